/*
 * Scroll view that can cap its own height at a maxHeight read from XML attributes. When the cap is
 * positive, onMeasure sizes the view from its first child, measured with the incoming specs, and
 * limits the height to the cap. Otherwise ScrollView measures as usual.
 */
package com.quanovex.kmairport.operations.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.quanovex.kmairport.operations.R;

/**
 * @Description: 自定义ScrollView
 */
public class QuanovexScrollView extends ScrollView {

    /**
     * 高最大值
     */
    private int MAX_HEIGHT;

    /**
     * Built from code there are no attributes, so MAX_HEIGHT stays 0 and the cap is off.
     */
    public QuanovexScrollView(Context context) {
        super(context);
    }

    public QuanovexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public QuanovexScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public QuanovexScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // defStyleRes is not passed on, so attributes are resolved with a style resource of 0.
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads the first attribute of R.styleable.quanovex as a dimension in pixels, truncated to int.
     * When that attribute is missing the value is 0, which turns the cap off.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.quanovex, defStyleAttr,0);
        MAX_HEIGHT = (int) typedArray.getDimension(R.styleable.quanovex_maxHeight,0);
        // Recycling hands the TypedArray back to the system, so it must come after the value is
        // read.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with maxHeight 200px, a child measuring 500 gives a view 200 high, and a child
        // of 150 keeps 150. A child must exist whenever the cap is set.
        if (MAX_HEIGHT > 0) {
            View view = getChildAt(0);
            view.measure(widthMeasureSpec, heightMeasureSpec); // 测量第一个子view，高度不超过最大值
            setMeasuredDimension(view.getMeasuredWidth(), Math.min(view.getMeasuredHeight(),MAX_HEIGHT));
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
