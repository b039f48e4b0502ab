/*
 * Checks that SlidingCloseCompatActivity wraps the content view it is given in a
 * SlidingPaneLayout, the decor view's first child. Dragging that pane right to two thirds of its
 * width is expected to open it and finish the activity with the right-exit animation.
 */
package com.quanovex.devframework.ui.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovex.devframework.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlidingCloseCompatActivityTest {

    @Test
    public void swipingRightClosesTheScreen() {
        SlidingCloseCompatActivity activity = Robolectric.buildActivity(SlidingCloseCompatActivity.class).setup().get();
        TextView content = new TextView(activity);
        content.setText("content");
        activity.setContentView(content);
        // Idling runs layout, so the pane has a real width and height before the drag positions
        // are computed from them.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        SlidingPaneLayout pane = (SlidingPaneLayout) decor.getChildAt(0);
        int width = pane.getWidth();
        assertFalse(pane.isOpen());

        long down = SystemClock.uptimeMillis();
        float y = pane.getHeight() / 2f;
        // Touch-down at x 10, near the left edge, halfway down the pane.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Ten moves, 10 ms apart, each a fifteenth of the width further right. With width 1080
        // each step is 72, so the last move reaches 10 + 720 = 730; the time gaps give the drag a
        // velocity.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10 + i * width / 15f, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10 + width * 2 / 3f, y, 0));
        // nothing is drawn here, so the settling slide is stepped frame by frame by hand
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pane.computeScroll();
        }

        // Open means the slide settled at the right; the finish and exit animation are checked
        // after it.
        assertTrue(pane.isOpen());
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.rui_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
