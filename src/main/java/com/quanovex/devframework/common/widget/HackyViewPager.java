/*
 * ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown while
 * handling touch, for example during multi-finger zoom with PhotoView. The event is then treated
 * as unhandled instead of crashing.
 */
package com.quanovex.devframework.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决ViewPager多点触控或数组越界问题
 * 双手进行缩放 或滑动，释放时松的不一致的时候, 我们在使用 PhotoView+ViewPager 可能会抛出导致一个IllegalArgumentException异常  ArrayIndexOutOfBoundsException
 *
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // On either exception it returns false. For interception, that means the pager does not
        // take the gesture, and the child keeps it.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {

            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
