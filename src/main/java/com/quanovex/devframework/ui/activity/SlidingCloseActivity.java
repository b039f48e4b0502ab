/*
 * Makes an activity closable by swiping right. A SlidingPaneLayout is placed between the window's
 * decor view and its first child: an empty full-size view is the left pane and the original
 * content slides over it. Dragging the content fully open finishes the activity with a slide-out
 * animation.
 */
package com.quanovex.devframework.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;

import com.quanovex.devframework.ui.R;

import java.lang.reflect.Field;

public class SlidingCloseActivity extends Activity implements SlidingPaneLayout.PanelSlideListener {
    private SlidingPaneLayout slidingPane;

    private void setupSlidingPane() {
        slidingPane = new SlidingPaneLayout(this);
        try {
            // 通过反射改变mOverhangSize的值为0，这个mOverhangSize值为露出的部分窗口
            Field f_overHang = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            f_overHang.setAccessible(true);
            f_overHang.set(slidingPane, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        slidingPane.setPanelSlideListener(this);
        // 滑动是否有遮盖,0表示透明
        slidingPane.setSliderFadeColor(Color.TRANSPARENT);

        // 左侧占位
        View left = new View(this);
        left.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slidingPane.addView(left, 0);

        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundColor(Color.WHITE);
        decor.removeView(decorChild);
        decor.addView(slidingPane);

        slidingPane.addView(decorChild, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupSlidingPane();
        // The decor view is wrapped before the base onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelOpened(View panel) {
        finish();
        // An enter animation of 0 means only the slide-out of this activity plays.
        overridePendingTransition(0, R.anim.rui_out_right);
    }

    @Override
    public void onPanelClosed(View panel) {

    }
}
