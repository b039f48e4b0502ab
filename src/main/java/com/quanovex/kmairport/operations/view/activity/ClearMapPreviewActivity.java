/*
 * Shows the areas of one cleaning task on the map as filled polygons with markers, coloured by
 * whether each area is covered. onInitView reads the task from the intent and asks the presenter
 * for its area list; loadClearTaskInfoList keeps that list and draws it, and the toolbar menu
 * opens a dialog that redraws it filtered to all, uncovered or covered areas. Each redraw of a
 * non-empty list clears the map and then moves the camera onto the last polygon point drawn.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.quanovex.devframework.common.utils.MapUtils;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.http.args.ClearDutyInfoArg;
import com.quanovex.kmairport.operations.pojo.ClearTask;
import com.quanovex.kmairport.operations.pojo.ClearTaskInfo;
import com.quanovex.kmairport.operations.pojo.DutyGroup;
import com.quanovex.kmairport.operations.presenter.ClearDutyPresenter;
import com.quanovex.kmairport.operations.presenter.contract.ClearDutyPresenterContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClearMapPreviewActivity extends BaseMapActivity implements ClearDutyPresenterContract.View {

    /**
     * Read from the "clearTask" extra; when absent no area list is requested and the map stays at
     * its starting view.
     */
    ClearTask clearTask;

    /**
     * Last list delivered by the presenter, kept so the filter dialog can redraw it without a new
     * request.
     */
    private List<ClearTaskInfo> currentList;

    private ClearDutyPresenterContract.Presenter taskPresenter;

    /**
     * Built on the first menu tap and reused afterwards.
     */
    private AlertDialog mAlertDialog;

    public static void start(Context context, ClearTask clearTask) {
        Intent intent = new Intent(context, ClearMapPreviewActivity.class);
        intent.putExtra("clearTask", clearTask);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitView() {
        super.onInitView();
        setToolbarTitle("机械保洁覆盖地图");

        clearTask = (ClearTask) getIntent().getSerializableExtra("clearTask");

        taskPresenter = new ClearDutyPresenter(this, this);
        if (clearTask != null) {
            taskPresenter.loadClearTaskInfoList(new ClearDutyInfoArg.Search().setTaskId(clearTask.getId()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clear_map_preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.changeBtn) {
            // 切换
            if (mAlertDialog == null) {
                mAlertDialog = new AlertDialog.Builder(ClearMapPreviewActivity.this)
                        .setTitle("切换显示区域")
                        .setSingleChoiceItems(new String[]{"全部区域", "未覆盖区域", "已覆盖区域"}, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice index is shifted into a status filter: 0 (all)
                                // becomes -1, 1 becomes status 0 (uncovered) and 2 becomes status
                                // 1 (covered).
                                showArea(currentList, which - 1);
                                dialog.dismiss();
                            }
                        }).create();
            }
            mAlertDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_clear_map_preview;
    }

    @Override
    public void loadClearDutyList(List<DutyGroup> list) {

    }

    @Override
    public void loadClearTaskInfoList(List<ClearTaskInfo> clearTaskInfoList) {
        currentList = clearTaskInfoList;
        // -1 means no status filter, so the first draw shows every area.
        showArea(currentList, -1);
    }

    private void showArea(List<ClearTaskInfo> clearTaskInfoList, int status) {
        // A null or empty list returns before clear(), so the map keeps whatever was drawn before.
        if (clearTaskInfoList == null || clearTaskInfoList.isEmpty()) {
            return;
        }

        aMap.clear();

        LatLng cLatLng = null;

        for (ClearTaskInfo info : clearTaskInfoList) {
            String pointJson = info.getPointJson();
            // An area with no outline is skipped entirely, marker included.
            if (StringUtils.isBlank(pointJson)) {
                continue;
            }
            Integer s = info.getStatus();
            // An area with a null status passes any filter; the Integer is unboxed for the
            // comparison.
            if (status != -1 && s != null && s != status) {
                continue;
            }
            LatLng center = new LatLng(info.getcLat().doubleValue(), info.getcLon().doubleValue());

            MarkerOptions markerOptions = new MarkerOptions().position(center).title(info.getAreaName());

            // Stays 0, a fully transparent fill, when the status is neither 0 nor 1.
            int color = 0;

            if (s != null && s == 0) {
                markerOptions.snippet("未覆盖");
                color = getResources().getColor(R.color.weifugai);
            }
            if (s != null && s == 1) {
                markerOptions.snippet("已覆盖");
                color = getResources().getColor(R.color.fugai);
            }
            aMap.addMarker(markerOptions);

            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.strokeWidth(3).strokeColor(Color.WHITE).fillColor(color);
            // pointJson is read as a JSON array of objects with lat and lon keys, each becoming
            // one polygon vertex in order.
            List<Map<String, Object>> list = GsonUtils.parseJson(pointJson, ArrayList.class);
            for (Map<String, Object> map : list) {
                double lat = MapUtils.getDouble(map, "lat");
                double lon = MapUtils.getDouble(map, "lon");
                // cLatLng keeps only the last vertex drawn, which becomes the camera target after
                // the loop.
                cLatLng = new LatLng(lat, lon);
                polygonOptions.add(cLatLng);
            }
            aMap.addPolygon(polygonOptions);
        }
        if (cLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cLatLng, 16));
        } else {
            // No area had an outline or none passed the filter, so the view falls back to the base
            // starting point at zoom 16.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(initLat, initLng), 16));
        }
    }
}
