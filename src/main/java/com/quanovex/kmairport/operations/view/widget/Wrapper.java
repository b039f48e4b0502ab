/*
 * Row holder for CommonAdapter. It inflates the item layout once and tags the root view with
 * itself, so a recycled convertView leads back to it. Child views are cached by id in a
 * SparseArray, so findViewById runs once for each id that is found. The adapter stores the current
 * item and position on it before convert, and the chainable setters change child views through the
 * same cache.
 */
package com.quanovex.kmairport.operations.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Wrapper<T> {
    private final SparseArray<View> mViews;
    private View mView;
    private T data;
    private int position;

    /**
     * 构造函数
     * @param context  上下文
     * @param layoutId 布局 item
     * @param parent   item的父容器
     */
    private Wrapper(Context context, int layoutId, ViewGroup parent) {
        this.mViews = new SparseArray<View>();
        this.mView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.mView.setTag(this);
    }
    /**
     * With a convertView, the holder is read from its tag. A view that was never tagged returns
     * null, which CommonAdapter handles by building a new holder.
     */
    public static <T> Wrapper<T> get(Context context, View convertView, int layoutId, ViewGroup parent) {
        if (null == convertView) {
            return new Wrapper<T>(context, layoutId, parent);
        }
        return (Wrapper<T>) convertView.getTag();
    }

    /**
     * 根据id，返回item中的某个子view
     * @param viewId 子view的id
     * @return 子view
     */
    public <V extends View> V getView(int viewId) {
        // The cast is unchecked, so a wrong target type throws ClassCastException where the caller
        // assigns the result, not here.
        View view = this.mViews.get(viewId);
        if (null == view) {
            view = this.mView.findViewById(viewId);
            this.mViews.put(viewId, view);
        }
        return (V) view;
    }

    /**
     * 返回item的view 即根view
     * @return item的根view
     */
    public View getView() {
        return this.mView;
    }
    /**
     * 设置TextView的内容
     * @param viewId 子view的id
     * @param text   要设置的内容
     */
    public Wrapper setText(int viewId, String text) {
        // This method and setButtonUnClick need the id to name a TextView or a subclass of it;
        // otherwise the cast fails.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
    /**
     * 隐藏view
     * @param viewId 子view的id
     */
    public Wrapper setViewGone(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.GONE);
        return this;
    }
    public Wrapper setViewVisible(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.VISIBLE);
        return this;
    }
    public Wrapper setBackgroundColor(int viewId, String color) {
        View view = getView(viewId);
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a named color, and throws
        // IllegalArgumentException for anything else.
        view.setBackgroundColor(Color.parseColor(color));
        return this;
    }
    public Wrapper setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }
    /**
     * 设置view不可点击
     * @param viewId 子view的id
     */
    public Wrapper setButtonUnClick(int viewId) {
        TextView view = getView(viewId);
        view.setClickable(false);
        return this;
    }
    /**
     * 设置ImageView 的图片
     * @param viewId 子view的id
     * @param id     要设置的图片资源
     */
    public Wrapper setImageResource(int viewId, int id) {
        ImageView iv = getView(viewId);
        iv.setImageResource(id);
        return this;
    }
    public Wrapper setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    public int getPosition() {
        return position;
    }

    /**
     * CommonAdapter.getView sets this and the data each time the holder is bound to a row.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public SparseArray<View> getmViews() {
        return mViews;
    }

    public View getmView() {
        return mView;
    }

    /**
     * Replacing the root does not clear the id cache or move the tag, so cached children still
     * belong to the old view.
     */
    public void setmView(View mView) {
        this.mView = mView;
    }
}
