/*
 * Binds MapTowerActivity's map and list fields, and routes clicks on the search field to onClick,
 * on top of the toolbar bindings from the superclass. unbind keeps a local copy of target from
 * before super.unbind, then clears both fields and detaches the click listener.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.quanovex.kmairport.operations.R;

public class MapTowerActivity_ViewBinding<T extends MapTowerActivity> extends BaseToolbarActivity_ViewBinding<T> {

  private View searchInputView;

  @UiThread
  public MapTowerActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'",
        MapView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'",
        RecyclerView.class);

    searchInputView = Utils.findRequiredView(source, R.id.search_et_input, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap opens
    // the search page only once.
    searchInputView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapTowerActivity target = this.target;
    super.unbind();

    target.mapView = null;
    target.mListView = null;

    searchInputView.setOnClickListener(null);
    searchInputView = null;
  }
}
