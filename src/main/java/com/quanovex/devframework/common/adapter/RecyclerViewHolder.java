/*
 * Serves as a RecyclerView holder base: it either inflates a layout or wraps a given view, tags
 * the item view with itself, and calls initView during construction. The adapter fills itemData
 * and itemPosition before each bind. The click and long-click listeners take the holder back from
 * the view tag and pass it to the callbacks. ButterknifeViewHolder binds its fields through
 * ButterKnife.bind.
 */
package com.quanovex.devframework.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class RecyclerViewHolder<D> extends RecyclerView.ViewHolder {

    protected final Context context;
    /**
     * Null until the adapter binds this holder to a data row.
     */
    protected D itemData;
    protected int itemPosition;
    private OnItemClickListener<D> itemClickListener;
    private OnItemLongClickListener<D> itemLongClickListener;

    public RecyclerViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflates with attachToRoot false so the parent's layout params apply while RecyclerView
        // itself attaches the view.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
        init();
    }

    public RecyclerViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        init();
    }

    /**
     * Runs inside the superclass constructor, before subclass field initializers; initView must
     * not depend on them, and a field with an explicit initializer overwrites whatever initView
     * assigned to it.
     */
    private void init() {
        // The click listeners read this tag to recover the holder.
        itemView.setTag(this);
        initView(itemView);
    }

    public abstract void initView(View itemView);

    public D getItemData() {
        return itemData;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public Context getContext() {
        return context;
    }

    public void setActivated(boolean activated) {
        this.itemView.setActivated(activated);
    }

    public View getItemView() {
        return itemView;
    }

    public void setOnItemClickListener(OnItemClickListener<D> itemClickListener) {
        this.itemClickListener = itemClickListener;
        // The anonymous listener checks the captured parameter; passing null still makes the view
        // clickable, but clicks do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    RecyclerViewHolder holder = (RecyclerViewHolder<D>) v.getTag();
                    itemClickListener.onItemClick(holder);
                }
            }
        });
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<D> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    RecyclerViewHolder holder = (RecyclerViewHolder<D>) v.getTag();
                    // Returns the callback's result so it can consume the long click; without a
                    // callback it returns false and the event is not consumed.
                    return itemLongClickListener.onItemLongClick(holder);
                }
                return false;
            }
        });
    }

    public interface OnItemClickListener<D> {
        void onItemClick(RecyclerViewHolder<D> holder);
    }

    public interface OnItemLongClickListener<D> {
        boolean onItemLongClick(RecyclerViewHolder<D> holder);
    }

    public static abstract class ButterknifeViewHolder<D> extends RecyclerViewHolder<D> {

        public ButterknifeViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        public ButterknifeViewHolder(Context context, View view) {
            super(context, view);
        }

        @Override
        public void initView(View view) {
            // Binds the annotated fields from the item view; this happens during construction,
            // through init.
            ButterKnife.bind(this, view);
        }
    }

}
