package com.quanovex.kmairport.operations.view.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 一个 [TextureView] 可以按照比例自定义自身的固定长宽比，尺寸为2D。
 */
public class AutoFitTextureView extends TextureView {

    /**
     * Both ratio values start at 0, meaning no ratio has been set yet.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置 AutoFitTextureView 的长宽比例
     * 比例不能是负值，比例设置之后，无论何时都回调用 View 的系统，重新布局元素尺寸
     * @param width  相对宽度
     *               - The relative width of the AutoFitTextureView.
     * @param height 相对高度
     *               - The relative height of the AutoFitTextureView.
     */
    public void setAspectRatio(int width, int height) {
        // Only negative values are rejected, so 0 stays a legal value for either side.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        // Asks for a new measure and layout pass now that the stored ratio has changed.
        requestLayout();
    }

    /**
     * Fits the stored ratio inside the space given; without a ratio it takes all of it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * mRatioWidth / mRatioHeight) {
            setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
        } else {
            setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
        }
    }
}
