/*
 * Map screen for choosing one location, or an ordered series of locations in multiple mode, and
 * returning it to the caller with each point's area information. startPickPoint launches it with a
 * MapPickPointArg, and onCreate draws the initial marker from that argument. In edit mode each
 * camera move drags a single pick marker, which is queried for area data when the camera settles.
 * loadAreaPoiInfo accepts presenter results only for the current pick, and pickOk packs the pick
 * into the "point" or "pointList" extras that getPoint and getPointList read back.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.quanovex.devframework.common.utils.MapUtils;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.ui.activity.PhotoAlbumActivity;
import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.pojo.AreaInfo;
import com.quanovex.kmairport.operations.pojo.AreaPoi;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.MapPickPoint;
import com.quanovex.kmairport.operations.pojo.MapPickPointArg;
import com.quanovex.kmairport.operations.presenter.AreaGisPresenter;
import com.quanovex.kmairport.operations.presenter.contract.AreaGisPresenterContract;
import com.quanovex.kmairport.operations.utils.PhotoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
  * 模块名称:MapPickPointActivity
  * 模块说明: 地图点位选择模块
  */
public class MapPickPointActivity extends BaseMapActivity
        implements
        AMap.OnCameraChangeListener
        {

    @BindView(R.id.opContainer)
    FrameLayout opContainer;

    @BindView(R.id.checkContainer)
    LinearLayout checkContainer;

    @BindView(R.id.markBtn)
    Button markBtn;

    @BindView(R.id.clearBtn)
    Button clearBtn;

    /**
     * Model value under which the screen only shows points: controls are hidden and the camera is
     * not tracked.
     */
    private final String MODEL_VIEW = "view";

    private boolean multiple = false;
    /**
     * Area data per coordinate, filled from the argument's point list and from query results in
     * multiple mode; setPoiInfo looks points up here when returning.
     */
    private List<AreaPoi> poiList = new ArrayList<>();
    /**
     * Distinct marked points in marking order; marker titles and the drawn line follow this order.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    private List<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();

    AreaGisPresenterContract.Presenter gisPresenter;

    /**
     * The single pick marker, moved rather than recreated on each pick.
     */
    Marker curPointMarker;

    /**
     * Latest fix from location updates, used by the current-location button.
     */
    Location curLocation;
    /**
     * The location now under the pick marker; each drawPickMarker call replaces it.
     */
    Location pickLocation;
    /**
     * Area info for pickLocation; set to null whenever a new query starts, so it stays null until
     * that query's result arrives.
     */
    AreaPoi pickAreaPoi;
    MapPickPointArg pickArg;

    /**
     * Reads the single-mode result from the intent the caller receives in onActivityResult.
     */
    public static MapPickPoint getPoint(Intent intent){
        return (MapPickPoint)intent.getSerializableExtra("point");
    }

    /**
     * Multiple-mode counterpart of getPoint, an unchecked cast of the "pointList" extra.
     */
    public static ArrayList<MapPickPoint> getPointList(Intent intent){
        return (ArrayList<MapPickPoint>)intent.getSerializableExtra("pointList");
    }

    /**
     * The result comes back through the caller's onActivityResult with the given request code.
     */
    public static void startPickPoint(int requestCode, Activity activity, MapPickPointArg arg){
        Intent intent = new Intent(activity, MapPickPointActivity.class);
        intent.putExtra("arg", arg);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickArg = (MapPickPointArg)getIntent().getSerializableExtra("arg");

        gisPresenter = new AreaGisPresenter(this, this);

        // Without an argument the marker starts at initLat/initLng without moving the camera. No
        // camera listener is set, so panning cannot move the pick.
        if(pickArg == null){
            pickLocation = new Location.Builder().setLat(initLat).setLon(initLng).createLocation();
            drawPickMarker(pickLocation, false, true);
        }else{
            Boolean multiPoint = pickArg.getMultiple();
            MapPickPoint curPointInfo = pickArg.getPoint();
            ArrayList<Map> pointList = pickArg.getPointList();
            //显示设定点位
            if(curPointInfo != null){
                pickAreaPoi = new AreaPoi();
                pickAreaPoi.setLat(curPointInfo.getLocation().getLat()).setLon(curPointInfo.getLocation().getLon())
                        .setMainList(curPointInfo.getMainAreas()).setAssistList(curPointInfo.getAssistAreas());
                drawPickMarker(curPointInfo.getLocation(), true, true);

            }else if(pointList != null && !pointList.isEmpty()){

                // Each map entry supplies lat and lon, and a coordinate already in latLngs is
                // skipped. Markers are titled by 1-based position among distinct points; for
                // example, entries A, B, A, C give markers 1, 2, 3.
                for(int index = 0; index < pointList.size(); index++){
                    Map point = pointList.get(index);
                    double lat = MapUtils.getDouble(point, "lat");
                    double lon = MapUtils.getDouble(point, "lon");

                    LatLng latLng = new LatLng(lat, lon);
                    if(!latLngs.contains(latLng)){
                        latLngs.add(latLng);
                        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(latLngs.size())));
                        markers.add(marker);
                        if(!markers.contains(marker)){
                            markers.add(marker);
                        }
                    }

                    // The last entry, even a duplicate, becomes the pick marker and the camera
                    // target.
                    if(index == pointList.size() - 1){
                        Location loc = new Location.Builder().setLat(lat).setLon(lon).createLocation();
                        drawPickMarker(loc, true, true);
                    }
                }

                // Area data for these points is kept in poiList so pickOk can attach it when they
                // are returned.
                convertArgListToPoiList(pointList);

                // One line through all distinct points in order, width 10, nearly black.
                PolylineOptions lineOptions = new PolylineOptions()
                        .addAll(latLngs)
                        .width(10)
                        .color(Color.argb(255, 1, 1, 1));
                Polyline polyline = aMap.addPolyline(lineOptions);
                if(!polylines.contains(polyline)){
                    polylines.add(polyline);
                }
            }else if(pickArg.getInitLat() != null && pickArg.getInitLon() != null && !(pickArg.getInitLat() <= 0) && !(pickArg.getInitLon() <= 0)){
                pickLocation = new Location.Builder().setLat(pickArg.getInitLat()).setLon(pickArg.getInitLon()).createLocation();
                drawPickMarker(pickLocation, true, true);
            }else{
                pickLocation = new Location.Builder().setLat(initLat).setLon(initLng).createLocation();
                drawPickMarker(pickLocation, false, true);
            }

            // A null multiple flag means single mode.
            this.multiple = multiPoint == null? false: multiPoint;

            // In the view model the controls are hidden and neither a camera listener nor a
            // location refresh starts, so the shown marker stays put. Otherwise panning moves the
            // pick and a location refresh is requested.
            if(MODEL_VIEW.equals(pickArg.getModel())){
                opContainer.setVisibility(View.GONE);
                checkContainer.setVisibility(View.GONE);
            }else{
                opContainer.setVisibility(View.VISIBLE);
                checkContainer.setVisibility(View.VISIBLE);

                aMap.setOnCameraChangeListener(this);
                refreshLocation();
            }
        }

        // The mark and clear buttons are shown only in multiple mode.
        markBtn.setVisibility(multiple?View.VISIBLE: View.GONE);
        clearBtn.setVisibility(multiple?View.VISIBLE: View.GONE);

        // readOnly true hides both containers after the branch above set them, overriding that
        // choice; null or false leaves them as set.
        Boolean readOnly = pickArg == null ? null : pickArg.getReadOnly();
        if(readOnly != null && readOnly == true){
            checkContainer.setVisibility(View.GONE);
            opContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitView(){
        super.onInitView();
        setToolbarTitle("位置选择");
    }

    /**
     * While panning, the marker tracks the camera center without querying. moveTo is false because
     * moving the camera from its own change callback would start another change.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LatLng latLngTarget = cameraPosition.target;
        Location local = new Location.Builder().setLat(latLngTarget.latitude).setLon(latLngTarget.longitude).createLocation();
        drawPickMarker(local, false, false);
    }

    /**
     * Once the camera settles, the center is queried for area data.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng latLngTarget = cameraPosition.target;
        Location local = new Location.Builder().setLat(latLngTarget.latitude).setLon(latLngTarget.longitude).createLocation();
        drawPickMarker(local, false, true);
    }

    @Override
    public void onLocationChanged(Location location) {
        curLocation = location;
        if(pickLocation == null){
            drawPickMarker(location, true, true);
        }
    }

    /**
     * Shows the first main area's name as the marker snippet and hides the info window when that
     * name is blank or missing. Does nothing until both the marker and the area info exist.
     */
    private void drawPickMarkerInfo(){
        if(pickAreaPoi == null || curPointMarker == null){
            return;
        }
        String infoStr = "";
        if(pickAreaPoi.getMainList() != null && !pickAreaPoi.getMainList().isEmpty()) {
            infoStr = pickAreaPoi.getMainList().get(0).getName();
        }

        curPointMarker.setTitle("区域：");
        curPointMarker.setSnippet(infoStr);

        if(StringUtils.isBlank(infoStr)) {
            curPointMarker.hideInfoWindow();
        }else{
            curPointMarker.showInfoWindow();
        }

    }

    /**
     * Central pick step: records local as pickLocation and moves or creates the marker. It can
     * also animate the camera to the point at zoom 18 and start an area query whose result comes
     * back through loadAreaPoiInfo.
     */
    private void drawPickMarker(Location local, boolean moveTo, boolean queryInfo){
        pickLocation = local;

        if(curPointMarker != null) {
            // The old title and info window are cleared so area text from the previous spot is not
            // shown at the new one.
            curPointMarker.hideInfoWindow();
            curPointMarker.setTitle("");
            curPointMarker.setPosition(new LatLng(local.getLat(), local.getLon()));
        }else {
            // Anchored at bottom center so the tip of the sign marks the point.
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(pickLocation.getLat(), pickLocation.getLon()))
                    .anchor(0.5f, 1f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_signs));

            curPointMarker = aMap.addMarker(markerOption);
        }

        if(moveTo) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pickLocation.getLat(), pickLocation.getLon()), 18));
        }

        if(queryInfo) {
            // Cleared first so pickOk never pairs the new location with the previous spot's areas.
            pickAreaPoi = null;
            gisPresenter.getAreaPoiInfo(pickLocation, 0);
        }
    }

    private void pickOk(){
        Intent intent = new Intent();
        // Multiple mode returns every marked point rather than the current pick, and refuses to
        // finish with none marked.
        if(multiple){
            if(latLngs.isEmpty()){
                ToastUtils.showShort(this, "请至少标记一个位置！");
                return;
            }
            ArrayList<MapPickPoint> pointList = new ArrayList<>();
            for(LatLng latLng :latLngs){
                MapPickPoint point = new MapPickPoint();
                point.setLocation(new Location.Builder().setLat(latLng.latitude).setLon(latLng.longitude).createLocation());
                // Area data is matched from poiList by exact coordinates; points with no match are
                // returned without areas.
                setPoiInfo(point);
                pointList.add(point);
            }

            intent.putExtra("pointList", pointList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else {
            if(pickLocation == null){
                ToastUtils.showShort(this, "请标记位置！");
                return;
            }
            // Single mode returns pickLocation; its areas are attached only if the query for it
            // has already returned.
            MapPickPoint point = new MapPickPoint();
            point.setLocation(pickLocation);
            if(pickAreaPoi != null){
                point.setMainAreas(pickAreaPoi.getMainList())
                        .setAssistAreas(pickAreaPoi.getAssistList());
            }
            intent.putExtra("point", point);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Parses each argument map's lat and lon and its nested pickPoint.mainAreas and
     * pickPoint.assistAreas into an AreaPoi. Each area map becomes an AreaInfo through a JSON
     * round trip with Gson. Absent or empty area lists leave the poi's lists unset.
     */
    private void convertArgListToPoiList(List<Map> pointList){
        for(Map point: pointList){
            double lat = MapUtils.getDouble(point, "lat");
            double lon = MapUtils.getDouble(point, "lon");

            AreaPoi poi = new AreaPoi();
            poi.setLat(lat);
            poi.setLon(lon);

            Map pickPoint = MapUtils.getMap(point, "pickPoint");
            List mainAreas = MapUtils.getList(pickPoint, "mainAreas");
            List assistAreas = MapUtils.getList(pickPoint, "assistAreas");

            if(mainAreas != null && !mainAreas.isEmpty()){
                List<AreaInfo> areaList = new ArrayList<>();
                for(Object areaMap: mainAreas){
                    Map item = (Map)areaMap;
                    areaList.add(GsonUtils.parseJson(GsonUtils.toJson(item), AreaInfo.class));
                }
                poi.setMainList(areaList);
            }

            if(assistAreas != null && !assistAreas.isEmpty()){
                List<AreaInfo> areaList = new ArrayList<>();
                for(Object assistMap: assistAreas){
                    Map item = (Map)assistMap;
                    areaList.add(GsonUtils.parseJson(GsonUtils.toJson(item), AreaInfo.class));
                }
                poi.setAssistList(areaList);
            }

            poiList.add(poi);
        }
    }

    private void setPoiInfo(MapPickPoint point){
        for(AreaPoi poi: poiList){
            Location loc = point.getLocation();
            // Exact double comparison, so only coordinates carried over unchanged match. With
            // several matches the last one's areas win, since the loop does not stop.
            if(loc.getLat() == poi.getLat() && loc.getLon() == poi.getLon()){
                point.setMainAreas(poi.getMainList())
                        .setAssistAreas(poi.getAssistList());
            }
        }
    }

    /**
     * Jumps to the last fix, or shows a notice if none has arrived yet.
     */
    private void curLocation(){
        if(curLocation == null){
            ToastUtils.showShort(this, "定位尚未成功！");
            return;
        }
        drawPickMarker(curLocation, true, true);
    }

    private void pickImage(){
        PhotoAlbumActivity.startActivityForResult(this, 1, 1);
    }

    /**
     * Only the first chosen image is used. When PhotoUtils returns null for it, the pick is left
     * unchanged.
     */
    private void parseImage(List<String> images){
        if(images == null || images.isEmpty()){
            ToastUtils.showShort(this, "未选择图片");
            return;
        }

        String path = images.get(0);

        Location location = PhotoUtils.getLocation(path);
        if(location == null){
            ToastUtils.showShort(this, "图片无GPS信息");
            return;
        }

        drawPickMarker(location, true, true);
    }

    @OnClick(value = {R.id.curLocation, R.id.imageLocation, R.id.okBtn, R.id.markBtn, R.id.clearBtn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.curLocation:
                curLocation();
                break;
            case R.id.imageLocation:
                pickImage();
                break;
            case R.id.okBtn:
                pickOk();
                break;
            case R.id.markBtn:
                markPoint();
                break;
            case R.id.clearBtn:
                clearPoint();
                break;
        }
    }

            /**
             * Removes every marker and line from the map and empties the point lists. poiList is
             * kept, so earlier area data can still match a point re-marked at the same
             * coordinates.
             */
            private void clearPoint(){
                latLngs.clear();
                for(Marker marker: markers){
                    marker.remove();
                }
                for(Polyline polyline: polylines){
                    polyline.remove();
                }
                markers.clear();
                polylines.clear();
            }

            /**
             * Appends the current pick unless that coordinate is already marked, then draws a new
             * line through all points. Earlier lines stay on the map: after marking A, B and C
             * there are three lines (A, A-B and A-B-C) until clearPoint removes them.
             */
            private void markPoint(){
                if(pickLocation == null){
                    ToastUtils.showShort(this, "请标记位置！");
                    return;
                }

                LatLng latLng = new LatLng(pickLocation.getLat(), pickLocation.getLon());
                if(!latLngs.contains(latLng)){
                    latLngs.add(latLng);
                    Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(latLngs.size())));
                    markers.add(marker);
                    if(!markers.contains(marker)){
                        markers.add(marker);
                    }
                }

                PolylineOptions lineOptions = new PolylineOptions()
                        .addAll(latLngs)
                        .width(10)
                        .color(Color.argb(255, 1, 1, 1));
                Polyline polyline = aMap.addPolyline(lineOptions);

                if(!polylines.contains(polyline)){
                    polylines.add(polyline);
                }
            }

    /**
     * Every OK result is treated as an album selection, whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            List<String> images = PhotoAlbumActivity.getResultImageList(data);
            parseImage(images);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_map_pick_point;
    }

    /**
     * Drops a result unless its coordinates exactly match the current pickLocation, so answers for
     * spots the user has since left are ignored. In multiple mode the accepted data is also kept
     * in poiList for pickOk.
     */
    @Override
    public void loadAreaPoiInfo(AreaPoi poiInfo) {
        if(poiInfo == null || pickLocation == null  || poiInfo.getLat() != pickLocation.getLat() || poiInfo.getLon() != pickLocation.getLon()){
            return;
        }

        pickAreaPoi = poiInfo;

        if(multiple && !poiList.contains(pickAreaPoi)){
            poiList.add(pickAreaPoi);
        }

        drawPickMarkerInfo();
    }
}
