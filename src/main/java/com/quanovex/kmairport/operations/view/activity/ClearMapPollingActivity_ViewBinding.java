/*
 * ButterKnife binding for ClearMapPollingActivity. It fills the time, area-time, speed and
 * total-length text fields and the start and stop buttons from the layout, and sends clicks on
 * both buttons to the activity's single onClick. unbind reverses this, clearing the fields and
 * detaching the listeners.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanovex.kmairport.operations.R;

public class ClearMapPollingActivity_ViewBinding<T extends ClearMapPollingActivity> extends BaseToolbarActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener after the target's button field has already been
   * nulled.
   */
  private View startBtnView;

  private View stopBtnView;

  @UiThread
  public ClearMapPollingActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTxt'", TextView.class);
    target.areaTimeTxt = Utils.findRequiredViewAsType(source, R.id.areaTime, "field 'areaTimeTxt'", TextView.class);
    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.start, "field 'startBtn' and method 'onClick'");
    target.startBtn = Utils.castView(view, R.id.start, "field 'startBtn'", Button.class);
    startBtnView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly; both buttons share one
    // handler that receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "field 'stopBtn' and method 'onClick'");
    target.stopBtn = Utils.castView(view, R.id.stop, "field 'stopBtn'", Button.class);
    stopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.speedTxt = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speedTxt'", TextView.class);
    target.totalLengthTxt = Utils.findRequiredViewAsType(source, R.id.totalLength, "field 'totalLengthTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.timeTxt = null;
    target.areaTimeTxt = null;
    target.startBtn = null;
    target.stopBtn = null;
    target.speedTxt = null;
    target.totalLengthTxt = null;

    // Listeners are detached so the views no longer call into the unbound activity.
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    stopBtnView.setOnClickListener(null);
    stopBtnView = null;
  }
}
