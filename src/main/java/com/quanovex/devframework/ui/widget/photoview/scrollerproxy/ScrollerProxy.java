/*
 * Declares the fling and position calls a scroller must offer. getScroller returns
 * PreGingerScroller below API level 9 (Gingerbread) and GingerScroller from then on.
 */
package com.quanovex.devframework.ui.widget.photoview.scrollerproxy;

import android.content.Context;
import android.os.Build;

/**
 * 惯性滑动的统一接口，按系统版本选用 OverScroller 或 Scroller
 */
public abstract class ScrollerProxy {

    public static ScrollerProxy getScroller(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new PreGingerScroller(context);
        }
        return new GingerScroller(context);
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                               int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();
}
