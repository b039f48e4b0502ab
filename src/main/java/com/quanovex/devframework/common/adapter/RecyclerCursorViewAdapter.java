package com.quanovex.devframework.common.adapter;

import android.content.Context;
import android.database.Cursor;

public abstract class RecyclerCursorViewAdapter<H extends RecyclerViewHolder<Cursor>> extends RecyclerBaseViewAdapter<Cursor, RecyclerViewHolder<Cursor>> {

    public RecyclerCursorViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getRealItemCount() {
        return data == null ? 0 : data.getCount();
    }

    @Override
    public Cursor getItemData(int position) {
        // The shared cursor is moved and the same object is returned, so it must be read before
        // any further move.
        data.moveToPosition(position);
        return data;
    }

    public abstract void onBindItemView(H holder, Cursor data, int position);

    @Override
    public void onBindView(RecyclerViewHolder<Cursor> holder, Object data, int position) {
        Cursor cursor = (Cursor) data;
        // The cursor is repositioned because other binds may have moved it since getItemData.
        cursor.moveToPosition(position);
        onBindItemView((H) holder, cursor, position);
    }

    @Override
    public final void setData(Cursor data) {
        // 在这里需要 对原始数据进行一次 清理
        if (this.data != null && this.data != data) {
            // The previous cursor is closed before being replaced, so it must not be used after
            // this call. The same cursor given again is kept open.
            this.data.close();
        }
        super.setData(data);
    }

    @Override
    public final void setData(Cursor data, boolean isNotifyData) {
        // 在这里需要 对原始数据进行一次 清理
        if (this.data != null && this.data != data) {
            this.data.close();
        }
        super.setData(data, isNotifyData);
    }
}
