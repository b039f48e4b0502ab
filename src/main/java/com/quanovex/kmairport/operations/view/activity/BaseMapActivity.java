/*
 * Base screen for map pages. On create it sets up the map view, centres the camera on fixed
 * starting coordinates at zoom 18 in satellite mode, and wires a button that toggles between the
 * satellite and normal map types. The lifecycle overrides forward each activity event to the map
 * view, and onLocationChanged is an empty default for subclasses.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.pojo.Location;

public abstract class BaseMapActivity extends LocationBaseActivity {

    protected MapView mapView;

    protected AMap aMap;

    protected Button mapTypeBtn;

    /**
     * Starting centre, also used by subclasses as the fallback when they have no area points to
     * centre on.
     */
    protected final double initLat = 25.098500;

    protected final double initLng = 102.930278;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLocation();
        mapView = findViewById(R.id.map);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(initLat, initLng), 18));

        mapTypeBtn = findViewById(R.id.mapType);
        // The button always shows the name of the mode it will switch to, so it starts with the
        // plan-map label while the map is in satellite mode.
        mapTypeBtn.setText("平面图");

        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);

        mapTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only record of the current mode; changing either label
                // string without changing this comparison breaks the toggle.
                if ("卫星图".equals(mapTypeBtn.getText().toString())) {
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    mapTypeBtn.setText("平面图");
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    mapTypeBtn.setText("卫星图");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Empty so subclasses that ignore location updates need not override it.
     */
    @Override
    public void onLocationChanged(Location location) {
    }
}
