/*
 * Backs ScrollerProxy with the plain Scroller, which has no overscroll. A fling therefore stops at
 * the min and max bounds. Every method forwards directly to the Scroller, and only fling changes
 * its arguments, by dropping the two overscroll values.
 */
package com.quanovex.devframework.ui.widget.photoview.scrollerproxy;

import android.content.Context;
import android.widget.Scroller;

/**
 * 支持 Android 2.2早期的版本
 */
public class PreGingerScroller extends ScrollerProxy {

    /**
     * Created once in the constructor and reused for each fling, so a new fling replaces the one
     * in progress.
     */
    private final Scroller scroller;

    public PreGingerScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // Returns true while the animation is still running, and updates the positions that
        // getCurrX and getCurrY return.
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
                      int overX, int overY) {
        // Scroller has no overscroll, so overX and overY are ignored
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

}
