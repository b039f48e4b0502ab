/*
 * Shows airport towers both as markers on a satellite map and as a list below it, and keeps the
 * two in step. onInitView sets up the map and the list, then asks the presenter for towers. The
 * presenter answers through loadTowerList, which places a marker for each tower, moves the camera
 * and fills the adapter. Tapping a marker highlights and scrolls to the matching row, tapping a
 * row opens that tower's detail page, and the search field opens a search page. The MapView needs
 * every activity lifecycle stage forwarded to it.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.quanovex.devframework.common.adapter.RecyclerListViewAdapter;
import com.quanovex.devframework.common.adapter.RecyclerViewHolder;
import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.RnActivity;
import com.quanovex.kmairport.operations.adapter.DefaultEmptyViewHolder;
import com.quanovex.kmairport.operations.pojo.Tower;
import com.quanovex.kmairport.operations.presenter.TowerPresenter;
import com.quanovex.kmairport.operations.presenter.contract.TowerPresenterContract;

import java.util.HashMap;
import java.util.List;

public class MapTowerActivity extends BaseToolbarActivity implements
    TowerPresenterContract.View, AMap.OnMarkerClickListener {

  @BindView(R.id.map)
  MapView mapView;
  private AMap aMap;
  @BindView(R.id.listView)
  RecyclerView mListView;

  private TowerPresenter presenter;
  private TowerAdapter adapter;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_map_tower;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The map view restores itself from the saved state here; onResume, onPause and onDestroy
    // below pass on the other stages in the same way.
    mapView.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }

  @Override
  public void onInitView() {
    super.onInitView();

    toolbar.setTitle("地图概览");
    // aMap is only assigned here, so loadTowerList and onMarkerClick depend on onInitView having
    // run first.
    aMap = mapView.getMap();
    aMap.getUiSettings().setScaleControlsEnabled(true);
    aMap.getUiSettings().setZoomControlsEnabled(false);
    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
    aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
    aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

    mListView.setLayoutManager(new LinearLayoutManager(this));

    presenter = new TowerPresenter(this, this);
    adapter = new TowerAdapter(this);
    // Supplies the placeholder row, with its message, for when the adapter holds no towers.
    adapter.setEmptyViewHolder(DefaultEmptyViewHolder.create("暂无塔台数据"));
    mListView.setAdapter(adapter);

    // The request comes last because the answer writes into aMap and adapter, and both must
    // already exist.
    presenter.loadTowerList();

  }

  @OnClick(R.id.search_et_input)
  public void onClick(View view) {
    // The binding wires only the search field to this method, so the default branch is reached
    // only if some other view is passed in.
    switch (view.getId()) {
      case R.id.search_et_input:
        RnActivity.start(this, new RnActivity.RnPage().setRouterName("SpareSearchPage"));
        break;
      default:
        ToastUtils.showShort(this, "功能调试中，敬请期待");
        break;
    }
  }

  @Override
  public void loadTowerList(List<Tower> towerList) {
    // A null or empty list leaves the map, the camera and the list untouched, and no marker click
    // listener is set.
    if (towerList == null || towerList.isEmpty()) {
      return;
    }
    double lat = 0;
    double lng = 0;
    // A tower that lacks either coordinate gets no marker but still appears in the list, because
    // the whole towerList goes to the adapter.
    for (Tower tower : towerList) {
      Double tmpLat = tower.getLat();
      Double tmpLng = tower.getLon();
      if (tower == null || tmpLat == null || tmpLng == null) {
        continue;
      }
      // lat and lng end up holding the last tower that had both coordinates, and the camera
      // centres there. For towers A, B without a longitude, and C, the camera centres on C. If no
      // tower has both coordinates, the camera goes to 0,0.
      lat = tmpLat.doubleValue();
      lng = tmpLng.doubleValue();
      LatLng towerPosition = new LatLng(tmpLat.doubleValue(), tmpLng.doubleValue());
      Marker marker = aMap.addMarker(
          new MarkerOptions()
              .position(towerPosition)
              .title(tower.getName()));
      // The tower rides along with the marker so that onMarkerClick can find its list row.
      marker.setObject(tower);
    }
    aMap.moveCamera(
        CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15)
    );

    // The listener is set only after the markers exist.
    aMap.setOnMarkerClickListener(this);

    adapter.setData(towerList);
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // A marker with no attached object is ignored.
    Object object = marker.getObject();
    if (object == null) {
      return false;
    }

    List<Tower> towerList = adapter.getData();
    if (towerList == null) {
      return false;
    }

    Tower tower = (Tower) object;
    int position = -1;

    // Rows are matched by id, not by object identity. Every row that does not match is cleared, so
    // the selection is exclusive. position keeps the index of the last match.
    for (int i = 0; i < towerList.size(); i++) {
      Tower towerModel = towerList.get(i);
      if (towerModel.getId() == tower.getId()) {
        towerModel.setSelected(true);
        position = i;
      } else {
        towerModel.setSelected(false);
      }
    }
    // The whole list is rebound so that both the newly selected row and the previously selected
    // row repaint.
    adapter.notifyDataSetChanged();
    mListView.smoothScrollToPosition(position);
    // Returning false leaves the event unconsumed, so the map's default marker handling still
    // runs.
    return false;
  }

  class TowerAdapter extends RecyclerListViewAdapter<Tower, TowerAdapter.Holder> {

    public TowerAdapter(Context context) {
      super(context);
    }

    @Override
    public void onBindItemView(Holder holder, Tower tower, int position) {
      // The background is set in both branches because a recycled row view keeps the colour of the
      // tower it showed before.
      if (tower.isSelected()) {
        holder.getItemView()
            .setBackgroundColor(MapTowerActivity.this.getResources().getColor(android.R.color.darker_gray));
      } else {
        holder.getItemView()
            .setBackgroundColor(MapTowerActivity.this.getResources().getColor(android.R.color.white));
      }
      holder.mTowerNameTv.setText(tower.getName());
      // String.valueOf turns the counts into text. A raw int passed to setText would be read as a
      // string resource id.
      holder.mSpareTypeCount.setText(String.valueOf(tower.getSpareAmount()));
      holder.mTotalCount.setText(String.valueOf(tower.getDeviceAmount()));
    }

    @Override
    public RecyclerViewHolder<Tower> onCreateHolder(Context context, ViewGroup viewGroup,
        int viewType) {
      return new Holder(context, viewGroup);
    }

    class Holder extends RecyclerViewHolder.ButterknifeViewHolder<Tower> implements
        RecyclerViewHolder.OnItemClickListener<Tower> {

      @BindView(R.id.towerNameTv)
      TextView mTowerNameTv;
      @BindView(R.id.spareTypeCount)
      TextView mSpareTypeCount;
      @BindView(R.id.totalCount)
      TextView mTotalCount;

      public Holder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.tower_list_item);

        // Each holder handles its own row's clicks.
        setOnItemClickListener(this);
      }

      @Override
      public void onItemClick(RecyclerViewHolder<Tower> holder) {
        Tower tower = holder.getItemData();
        if (tower == null) {
          return;
        }
        // The detail page receives the tower's id under the key "id".
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", holder.getItemData().getId());
        RnActivity.start(MapTowerActivity.this,
            new RnActivity.RnPage().setRouterName("TowerInfoPage").setParams(params));
      }
    }
  }


}
