/*
 * Adapts the platform OverScroller to the ScrollerProxy API by forwarding each call unchanged, so
 * a fling may run past its bounds by overX and overY. A caller starts a fling, then calls
 * computeScrollOffset on each frame and reads getCurrX and getCurrY, until isFinished is true or
 * forceFinished stops the animation.
 */
package com.quanovex.devframework.ui.widget.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class GingerScroller extends ScrollerProxy {

    /**
     * Protected so that subclasses can reach the OverScroller directly.
     */
    protected final OverScroller scroller;

    public GingerScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // Returns true while the animation is still running, and advances the positions that
        // getCurrX and getCurrY report.
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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
