/*
 * Callbacks a gesture detector fires with drag deltas, fling start and velocity, and scale factor
 * about a focus point.
 */
package com.quanovex.devframework.ui.widget.photoview.gestures;

/**
 * 负责监听用户触发的手势
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);


    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
