/*
 * RecyclerView that measures its full content height, for use inside a scrolling parent.
 */
package com.quanovex.devframework.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 不可滚动的RecyclerView，强制将内容的高度全部展开
 *
 */

public class NoScrollRecyclerView extends RecyclerView {
    public NoScrollRecyclerView(Context context) {
        super(context);
    }

    public NoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced. Integer.MAX_VALUE >> 2 is 536870911, which fits
        // within the size bits of a MeasureSpec. With AT_MOST, the RecyclerView may grow to fit
        // every item instead of being clipped to the parent's height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

}
