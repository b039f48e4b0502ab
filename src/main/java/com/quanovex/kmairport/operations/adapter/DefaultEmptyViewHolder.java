/*
 * Builds a list's empty row. create returns an EmptyViewHolder that inflates recyclerview_empty
 * through Holder, and on each bind puts the captured message into its text view.
 */
package com.quanovex.kmairport.operations.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovex.devframework.common.adapter.RecyclerBaseViewAdapter;
import com.quanovex.devframework.common.adapter.RecyclerViewHolder;
import com.quanovex.kmairport.operations.R;

/**
 * The empty row of a list: recyclerview_empty showing the given message.
 */
public class DefaultEmptyViewHolder {

    public static RecyclerBaseViewAdapter.EmptyViewHolder create(final String message) {
        return new RecyclerBaseViewAdapter.EmptyViewHolder<Holder>() {
            @Override
            public Holder onCreateHolder(Context context, ViewGroup parent) {
                return new Holder(context, parent);
            }

            @Override
            public void onBindView(Holder holder) {
                holder.text.setText(message);
            }
        };
    }

    static class Holder extends RecyclerViewHolder<Object> {
        TextView text;

        Holder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.recyclerview_empty);
        }

        @Override
        public void initView(View itemView) {
            // onBindView relies on this lookup having found a TextView with id text in the layout.
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
