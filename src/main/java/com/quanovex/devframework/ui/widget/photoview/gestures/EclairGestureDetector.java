/*
 * Keeps track of which finger is the active one across multi-touch events, so that the superclass
 * reads the coordinates of one finger only. onTouchEvent updates the active pointer id on down,
 * up, cancel and pointer-up. It then looks up that id's index in the current event before passing
 * the event to the superclass, and getActiveX and getActiveY read from that index. When the active
 * finger lifts while another finger stays down, the other of the first two pointers becomes
 * active, and the inherited last-touch position moves to that finger.
 */
package com.quanovex.devframework.ui.widget.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import com.quanovex.devframework.ui.widget.photoview.Compat;

/**
 * 跟踪活动触摸点，使多点触摸时读取正确触摸点的坐标。
 */
@TargetApi(5)
public class EclairGestureDetector extends CupcakeGestureDetector {

    //不可用的指示器Id
    private static final int INVALID_POINTER_ID = -1;

    //活动点ID
    private int activePointerId = INVALID_POINTER_ID;
    //活动点索引
    private int activePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent ev) {
        // If reading by index throws, for example when activePointerIndex is -1 because
        // findPointerIndex did not find the id, the first pointer's x is used instead.
        try {
            //返回指定指针索引的x外观位置。
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            // 回退到旧的行为
            return ev.getX();
        }
    }

    @Override
    float getActiveY(MotionEvent ev) {
        try {
            //返回指定指针索引的y外观位置。
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            //回退到旧的行为
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer-index bits from the action, so a secondary finger's up event
        // matches ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The first finger down starts the gesture and becomes the active pointer.
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = Compat.getPointerIndex(event.getAction());
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Only indices 0 and 1 are candidates: if index 0 lifts, index 1 takes over,
                    // and if any other index lifts, index 0 takes over.
                    activePointerId = event.getPointerId(newPointerIndex);
                    // The last touch is moved to the new finger, so the next movement is measured
                    // from where that finger is, not where the lifted one was.
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                }
                break;
        }
        // The index is looked up again on each event because indices shift as pointers leave. With
        // no active pointer, id 0 is looked up, and an id that is absent gives -1.
        activePointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        try {
            // An IllegalArgumentException from the superclass is swallowed, and the event is
            // reported as consumed.
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // 阻止 IllegalArguments 异常
            return true;
        }
    }
}
