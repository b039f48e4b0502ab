/*
 * Wires the file download screen's views into its activity. The constructor looks up the name and
 * size labels, the progress bar and two buttons, failing if any is absent. It attaches debounced
 * click listeners that forward to downloadClick and openClick. unbind undoes this by nulling the
 * target's fields and detaching both listeners.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanovex.kmairport.operations.R;

public class FileDownLoadActivity_ViewBinding<T extends FileDownLoadActivity> extends BaseToolbarActivity_ViewBinding<T> {
  /**
   * The views that carry click listeners, kept so unbind can detach them.
   */
  private View downLoadClickView;
  private View openClickView;

  @UiThread
  public FileDownLoadActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTxt'", TextView.class);
    target.sizeTxt = Utils.findRequiredViewAsType(source, R.id.size, "field 'sizeTxt'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    View view;
    // The download button is looked up once and used both for the field cast and as the listener
    // host.
    view = Utils.findRequiredView(source, R.id.downLoad, "field 'downLoadBtn' and method 'downloadClick'");
    target.downLoadBtn = Utils.castView(view, R.id.downLoad, "field 'downLoadBtn'", Button.class);
    downLoadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.downloadClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.open, "field 'openBtn' and method 'openClick'");
    target.openBtn = Utils.castView(view, R.id.open, "field 'openBtn'", Button.class);
    openClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured first because super.unbind may release the stored reference.
    T target = this.target;
    super.unbind();

    target.nameTxt = null;
    target.sizeTxt = null;
    target.progressBar = null;
    target.downLoadBtn = null;
    target.openBtn = null;

    // Removing the listeners stops later clicks from reaching an activity whose fields are already
    // null.
    downLoadClickView.setOnClickListener(null);
    downLoadClickView = null;
    openClickView.setOnClickListener(null);
    openClickView = null;
  }
}
