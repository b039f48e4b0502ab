/*
 * Linear layout whose measured size comes from its first child alone, measured with the parent's
 * specs, with the height capped at MAX_HEIGHT.
 */
package com.quanovex.kmairport.operations.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @Description: 自定义最大高度的线性布局
 */
public class QuanovexLinearLayout extends LinearLayout {
    /**
     * These are raw pixels, not dp, because the value goes straight into setMeasuredDimension.
     */
    private static final int MAX_HEIGHT = 300; // 设置成你想要设置的高度

    public QuanovexLinearLayout(Context context) {
        super(context);
    }

    public QuanovexLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuanovexLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuanovexLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = getChildAt(0);
        view.measure(widthMeasureSpec, heightMeasureSpec); // 测量第一个子view，高度不超过最大值
        // At least one child is needed, since getChildAt(0) is used unguarded. For example, a
        // child measuring 450 high gives 300, and one measuring 120 keeps 120.
        setMeasuredDimension(view.getMeasuredWidth(), Math.min(view.getMeasuredHeight(),MAX_HEIGHT));
    }
}
