package com.quanovex.devframework.ui.widget.photoview;

import android.view.MotionEvent;

/**
 * 版本兼容工具
 */
public final class Compat {

    private Compat() {
    }

    /**
     * The index of the pointer an ACTION_POINTER_DOWN/UP action refers to.
     */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
