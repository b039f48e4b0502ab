/*
 * Connects MapPollingPreviewActivity's annotated fields to views in the inflated layout by id and
 * routes clicks on recordBtn, playBack and checkPointBtn to target.onClick through
 * DebouncingOnClickListener. The constructor fills in every field, and unbind clears all of them.
 * The superclass binds the toolbar views first, and unbind hands back to it before clearing this
 * class's own fields.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanovex.devframework.ui.widget.photo.ImagePickerGrid;
import com.quanovex.kmairport.operations.R;

public class MapPollingPreviewActivity_ViewBinding<T extends MapPollingPreviewActivity> extends BaseToolbarActivity_ViewBinding<T> {
  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View checkPointBtnView;
  private View recordBtnView;
  private View playBackView;
  
  @UiThread
  public MapPollingPreviewActivity_ViewBinding(final T target, View source) {
    super(target, source);
    
    View view;
    view = Utils.findRequiredView(source, R.id.recordBtn, "field 'recordBtn' and method 'onClick'");
    target.recordBtn = Utils.castView(view, R.id.recordBtn, "field 'recordBtn'", Button.class);
    recordBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so one fast double tap does not, for
    // example, run the playback toggle twice.
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.onClick(p0);
              }
            });
    target.opContainer = Utils.findRequiredViewAsType(source, R.id.opContainer, "field 'opContainer'", FrameLayout.class);
    target.totalLengthTxt = Utils.findRequiredViewAsType(source, R.id.totalLength, "field 'totalLengthTxt'", TextView.class);
    target.totalTimeTxt = Utils.findRequiredViewAsType(source, R.id.totalTime, "field 'totalTimeTxt'", TextView.class);
    target.beginTimeTxt = Utils.findRequiredViewAsType(source, R.id.beginTime, "field 'beginTimeTxt'", TextView.class);
    target.endTimeTxt = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTimeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playBack, "field 'playBackBtn' and method 'onClick'");
    target.playBackBtn = Utils.castView(view, R.id.playBack, "field 'playBackBtn'", Button.class);
    playBackView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.onClick(p0);
              }
            });
    target.mediaContainer = Utils.findRequiredViewAsType(source, R.id.mediaContainer, "field 'mediaContainer'", ViewGroup.class);
    target.checkContainer = Utils.findRequiredViewAsType(source, R.id.checkContainer, "field 'checkContainer'", ViewGroup.class);
    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.imgGrid, "field 'imageGrid'", ImagePickerGrid.class);
    view = Utils.findRequiredView(source, R.id.checkPointBtn, "field 'checkPointBtn' and method 'onClick'");
    target.checkPointBtn = Utils.castView(view, R.id.checkPointBtn, "field 'checkPointBtn'", Button.class);
    checkPointBtnView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.onClick(p0);
              }
            });
  }
  
  @Override
  public void unbind() {
    // Held in a local so the fields can still be cleared after super.unbind.
    T target = this.target;
    
    super.unbind();
    target.recordBtn = null;
    target.opContainer = null;
    target.totalLengthTxt = null;
    target.totalTimeTxt = null;
    target.beginTimeTxt = null;
    target.endTimeTxt = null;
    target.playBackBtn = null;
    target.mediaContainer = null;
    target.checkContainer = null;
    target.imageGrid = null;
    target.checkPointBtn = null;
    // Removing the listeners ends the views' reference, through the listeners, to the activity.
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    playBackView.setOnClickListener(null);
    playBackView = null;
    checkPointBtnView.setOnClickListener(null);
    checkPointBtnView = null;
  }
}
