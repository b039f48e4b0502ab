/*
 * Contract for a touch gesture detector: it is fed raw MotionEvents, reports whether a drag or
 * scale is in progress, and notifies one listener.
 */
package com.quanovex.devframework.ui.widget.photoview.gestures;

import android.view.MotionEvent;

/**
 *接口，它定义了触摸屏手势检测器的行为。
 */
public interface GestureDetector {

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent ev);
}
