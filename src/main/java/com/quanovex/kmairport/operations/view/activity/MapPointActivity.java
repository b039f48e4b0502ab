/*
 * Shows one fixed point on the map and, once location fixes arrive, a straight line from the
 * device's position to it. startActivity passes the point as "lat" and "lon" extras; onCreate
 * turns them into markLocation, places its marker, enables the my-location layer and centers the
 * camera on the point. Each fix delivered to onLocationChanged replaces curLocation and redraws
 * the line, and the curLocation button moves the camera there or requests a fix if none has come
 * yet.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.quanovex.devframework.common.utils.ConvertUtils;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.pojo.Cleaners;
import com.quanovex.kmairport.operations.pojo.Location;

import java.util.Arrays;

/**
 * 轨迹查询到位置信息地图
 */
public class MapPointActivity extends BaseMapActivity {
    public static void startActivity(Context context, double lat, double lon) {
        Intent intent = new Intent(context, MapPointActivity.class);
        intent.putExtra("lat", lat)
                .putExtra("lon", lon);
        context.startActivity(intent);
    }

    private Location markLocation;
    private Location curLocation;
    private Marker pointMarker;//显示机位图标
    private Marker curMarker;//显示当前位置图标
    private int pointPx;
    private Polyline trackLine;//从当前点到机位点的轨迹线


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 5 dp converted to pixels for this screen's density; used as the connecting line's width.
        pointPx = ConvertUtils.dip2px(this, 5);

        // A missing extra reads as 0, so a start without coordinates puts the marker at 0,0.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lon = getIntent().getDoubleExtra("lon", 0);
        markLocation = new Location.Builder()
                .setLat(lat)
                .setLon(lon)
                .createLocation();


        drawMarkLocation();

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // My-location updates are requested every 2000 ms.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Frames the target point at zoom 16, not the user's position, which may not be known yet.
        moveCamera(markLocation, 16f);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_map_point;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        setToolbarTitle("位置信息");
    }

    @Override
    public void onLocationChanged(Location location) {
        this.curLocation = location;

        // Redraws on every fix, so the line always ends at the latest position.
        drawCurToMarkLocationLine();
    }

    @OnClick({R.id.curLocation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.curLocation:
                //定位当前位置
                if (curLocation == null) {
                    refreshLocation();
                    return;
                }
                // A null zoom keeps the map's current zoom level, so this only pans.
                moveCamera(curLocation, null);
                break;
            default:
                break;
        }
    }


    /**
     * 连接当前位置和目的位置的线段
     */
    private void drawCurToMarkLocationLine() {
        if (curLocation == null) {
            return;
        }
        // Removes the previous line so only one line from the point to the latest fix stays on the
        // map.
        if (trackLine != null) {
            trackLine.remove();
        }
        trackLine = aMap.addPolyline(new PolylineOptions().
                addAll(Arrays.asList(
                        new LatLng(markLocation.getLat(), markLocation.getLon()),
                        new LatLng(curLocation.getLat(), curLocation.getLon())))
                .width(pointPx)
                .color(Color.argb(255, 73, 135, 239)));
    }

    /**
     * 移动地图
     *
     * @param location
     * @param zoom     放大比例  可为null
     */
    private void moveCamera(Location location, Float zoom) {
        // A null zoom takes the camera's current zoom, so such calls only pan; a null location
        // moves nothing at all.
        if (zoom == null) {
            zoom = aMap.getCameraPosition().zoom;
        }
        if (location == null) {
            return;
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLat(), location.getLon()), zoom));
    }

    /**
     * 绘制机位坐标
     */
    private void drawMarkLocation() {
        // Adds the marker on the first call and only repositions it afterwards, so repeated calls
        // never stack markers; anchor (0.5, 1) puts the bottom-centre of the icon on the
        // coordinate.
        if (pointMarker == null) {
            MarkerOptions pointMarkerOptions = new MarkerOptions();
            pointMarkerOptions.position(new LatLng(markLocation.getLat(), markLocation.getLon()))
                    .anchor(0.5f, 1f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_signs));
            pointMarker = aMap.addMarker(pointMarkerOptions);
        } else {
            pointMarker.setPosition(new LatLng(markLocation.getLat(), markLocation.getLon()));
        }
    }

    /**
     * 绘制当前坐标
     */
    private void drawCurLocation() {
        // Same add-once-then-move pattern as drawMarkLocation; curLocation must be non-null, since
        // its coordinates are read without a check.
        if (curMarker == null) {
            MarkerOptions curMarkerOptions = new MarkerOptions();
            curMarkerOptions.position(new LatLng(curLocation.getLat(), curLocation.getLon()))
                    .anchor(0.5f, 1f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.point));
            curMarker = aMap.addMarker(curMarkerOptions);
        } else {
            curMarker.setPosition(new LatLng(curLocation.getLat(), curLocation.getLon()));
        }
    }

    @Override
    public void loadCleaner(Cleaners result) {

    }

    @Override
    public void addClearCheckSuccess() {

    }
}
