/*
 * Connects the pick-point screen's layout to its activity: four views are stored into the
 * activity's fields, and five views send their clicks to the activity's single onClick, which
 * tells them apart by view id. The constructor must run after the layout is inflated, because each
 * lookup in source throws if the id is absent and uses the quoted description in its message.
 * unbind reverses every step, clearing the activity's fields and detaching each listener so the
 * views no longer reference the activity.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanovex.kmairport.operations.R;

public class MapPickPointActivity_ViewBinding<T extends MapPickPointActivity> extends BaseToolbarActivity_ViewBinding<T> {
  @UiThread
  public MapPickPointActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // clearBtn needs both a field and a listener, so the view is looked up once, cast for the
    // field, and also kept in clearBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.clearBtn, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = Utils.castView(view, R.id.clearBtn, "field 'clearBtn'", Button.class);
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkContainer = Utils.findRequiredViewAsType(source, R.id.checkContainer, "field 'checkContainer'", LinearLayout.class);
    target.opContainer = Utils.findRequiredViewAsType(source, R.id.opContainer, "field 'opContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.markBtn, "field 'markBtn' and method 'onClick'");
    target.markBtn = Utils.castView(view, R.id.markBtn, "field 'markBtn'", Button.class);
    markBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // okBtn, curLocation and imageLocation get only a listener; the binding's own fields are the
    // only references used to detach them later.
    view = Utils.findRequiredView(source, R.id.okBtn, "method 'onClick'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.curLocation, "method 'onClick'");
    curLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageLocation, "method 'onClick'");
    imageLocationView = view;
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
    // activity, whatever the base class does with its own reference.
    T target = this.target;
    super.unbind();

    target.clearBtn = null;
    target.checkContainer = null;
    target.opContainer = null;
    target.markBtn = null;

    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    markBtnView.setOnClickListener(null);
    markBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    curLocationView.setOnClickListener(null);
    curLocationView = null;
    imageLocationView.setOnClickListener(null);
    imageLocationView = null;
  }

  private View clearBtnView;

  private View markBtnView;

  private View okBtnView;

  private View curLocationView;

  private View imageLocationView;
}
