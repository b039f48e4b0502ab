/*
 * Connects the polling screen's layout to its activity: eleven views are stored into the
 * activity's fields, and eight views send clicks to its single onClick, which distinguishes them
 * by view id. Every lookup in source throws if the id is missing or, for typed fields, if the view
 * is not of the requested class, so the layout must contain all of them. unbind clears the same
 * eleven fields and detaches all eight listeners, leaving no reference from the views back to the
 * activity.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanovex.devframework.ui.widget.photo.ImagePickerGrid;
import com.quanovex.kmairport.operations.R;

public class MapPollingActivity_ViewBinding<T extends MapPollingActivity> extends BaseToolbarActivity_ViewBinding<T> {
  @UiThread
  public MapPollingActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    // Field names differ from the layout ids here: timeTxt comes from time, areaTimeTxt from
    // areaTime, and later startBtn, stopBtn and imageGrid from start, stop and imgGrid.
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTxt'", TextView.class);
    target.areaTimeTxt = Utils.findRequiredViewAsType(source, R.id.areaTime, "field 'areaTimeTxt'", TextView.class);
    // Views that need both a field and a listener are looked up once with findRequiredView, then
    // cast for the field and kept in this binding for unbind.
    view = Utils.findRequiredView(source, R.id.start, "field 'startBtn' and method 'onClick'");
    target.startBtn = Utils.castView(view, R.id.start, "field 'startBtn'", Button.class);
    startBtnView = view;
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
    target.checkContainer = Utils.findRequiredViewAsType(source, R.id.checkContainer, "field 'checkContainer'", LinearLayout.class);
    target.speedTxt = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speedTxt'", TextView.class);
    target.totalLengthTxt = Utils.findRequiredViewAsType(source, R.id.totalLength, "field 'totalLengthTxt'", TextView.class);
    // Declared as ViewGroup, so any container type in the layout passes the cast.
    target.mediaContainer = Utils.findRequiredViewAsType(source, R.id.mediaContainer, "field 'mediaContainer'", ViewGroup.class);
    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.imgGrid, "field 'imageGrid'", ImagePickerGrid.class);
    // switchBtn must be an ImageButton, unlike start and stop, which are cast to Button.
    view = Utils.findRequiredView(source, R.id.switchBtn, "field 'switchBtn' and method 'onClick'");
    target.switchBtn = Utils.castView(view, R.id.switchBtn, "field 'switchBtn'", ImageButton.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // point, photo, voice, video and clearBtn have no activity field; the binding's own fields are
    // the only handles kept for detaching their listeners.
    view = Utils.findRequiredView(source, R.id.point, "method 'onClick'");
    pointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo, "method 'onClick'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice, "method 'onClick'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video, "method 'onClick'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearBtn, "method 'onClick'");
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Takes target into a local before the base unbind so the fields below are cleared on the same
    // activity, regardless of how the base class handles its reference.
    T target = this.target;
    super.unbind();

    target.rootView = null;
    target.timeTxt = null;
    target.areaTimeTxt = null;
    target.startBtn = null;
    target.stopBtn = null;
    target.checkContainer = null;
    target.speedTxt = null;
    target.totalLengthTxt = null;
    target.mediaContainer = null;
    target.imageGrid = null;
    target.switchBtn = null;

    // Removing each listener stops clicks from reaching the activity after unbind; the fields are
    // nulled afterwards, so unbind runs once per binding.
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    stopBtnView.setOnClickListener(null);
    stopBtnView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    pointView.setOnClickListener(null);
    pointView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
  }

  private View startBtnView;

  private View stopBtnView;

  private View switchBtnView;

  private View pointView;

  private View photoView;

  private View voiceView;

  private View videoView;

  private View clearBtnView;
}
