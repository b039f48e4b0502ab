/*
 * Shows one recorded inspection track on an AMap map. onInitView asks the presenter for the track,
 * and loadPollingTrackInfo turns its points into LatLngs, sums their length, builds camera bounds,
 * fills the time labels, then draws the line, the start and end markers and the check-point
 * markers. The playback button alternates between playBackTrack, which clears the map down to the
 * line and moves a SmoothMoveMarker along a copy of the points, and stopPlayBackTrack, which
 * redraws everything. Tapping a check-point marker highlights it and shows its images; in pick
 * mode, opened by startPickCheckPoint, checkPointBtn returns the selected point, which
 * getCheckPoint reads back. Drawing and playback read trackLatLngList, checkPointList, fitBounds
 * and totalLength, which loadPollingTrackInfo fills, so they do nothing useful before that call.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.quanovex.devframework.common.utils.ConvertUtils;
import com.quanovex.devframework.common.utils.lang3.time.DateFormatUtils;
import com.quanovex.devframework.common.utils.math.MathUtils;
import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.devframework.ui.widget.photo.ImagePickerGrid;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.http.args.PollingArg;
import com.quanovex.kmairport.operations.pojo.Cleaners;
import com.quanovex.kmairport.operations.pojo.PollingCheckPoint;
import com.quanovex.kmairport.operations.pojo.PollingTrackDetail;
import com.quanovex.kmairport.operations.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.presenter.PollingPresenter;
import com.quanovex.kmairport.operations.presenter.contract.PollingPresenterContract;
import com.quanovex.kmairport.operations.rn.module.ActivityModule;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as its own marker-click and map-click listener; aMap comes from BaseMapActivity and is
 * hooked up in onCreate.
 */
public class MapPollingPreviewActivity extends BaseMapActivity implements AMap.OnMarkerClickListener, AMap.OnMapClickListener {
  private float mapZoom = 18;
  
  @Override
  public int getLayoutResId() {
    return R.layout.activity_map_polling_view;
  }
  
  PollingPresenterContract.Presenter presenter;
  /**
   * Null when the intent carried no id or a non-positive one, so the track request goes out
   * without it.
   */
  Long pollingTaskId;
  /**
   * A non-null value switches the toolbar title and keeps the record controls hidden in
   * loadPollingTrackInfo.
   */
  Long clearTaskId;
  String trackNo;
  
  /**
   * Polyline width in pixels, from 5 dp at the device density.
   */
  private int pointPx;
  private int iconWidth;
  
  /**
   * Same order as trackPointList; stays null until a track with at least one point is loaded,
   * which the draw and playback methods check for.
   */
  List<LatLng> trackLatLngList;
  List<PollingTrackPoint> trackPointList;
  
  /**
   * Kept so drawTrackPath can remove the previous line and redraws do not stack lines.
   */
  Polyline trackLine;
  @BindView(R.id.recordBtn)
  Button recordBtn;
  @BindView(R.id.opContainer)
  FrameLayout opContainer;
  
  @BindView(R.id.totalLength)
  TextView totalLengthTxt;
  /**
   * Metres, summed over consecutive point pairs. Example: legs of 400 m and 600 m give 1000 m,
   * shown as about 1 km, and a playback of 1000 / 10 = 100 seconds that is capped at 30.
   */
  double totalLength = 0;
  @BindView(R.id.totalTime)
  TextView totalTimeTxt;
  @BindView(R.id.beginTime)
  TextView beginTimeTxt;
  @BindView(R.id.endTime)
  TextView endTimeTxt;
  
  @BindView(R.id.playBack)
  Button playBackBtn;
  
  @BindView(R.id.mediaContainer)
  ViewGroup mediaContainer;
  
  @BindView(R.id.checkContainer)
  ViewGroup checkContainer;
  
  @BindView(R.id.imgGrid)
  ImagePickerGrid imageGrid;
  
  @BindView(R.id.checkPointBtn)
  Button checkPointBtn;
  
  /**
   * Last detail delivered to loadPollingTrackInfo; recordBtn passes its task and track on.
   */
  PollingTrackDetail trackInfo;
  /**
   * Rebuilt on every playback start, after the previous one is destroyed; onDestroy releases the
   * last one.
   */
  SmoothMoveMarker smoothMarker;
  
  /**
   * Each entry becomes a red marker whose object is the check point itself.
   */
  List<PollingCheckPoint> checkPointList;
  
  /**
   * Null when the track has no points, in which case fitMapBounds neither moves the camera nor
   * calls its callback.
   */
  LatLngBounds fitBounds;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pointPx = ConvertUtils.dip2px(this, 5);
    iconWidth = ConvertUtils.dip2px(this, 35);
    
    aMap.setOnMarkerClickListener(this);
    aMap.setOnMapClickListener(this);
  }

  @Override
  public void onDestroy() {
    // Null when playback never ran.
    if (smoothMarker != null) {
      smoothMarker.destroy();
    }
    super.onDestroy();
  }
  
  /**
   * Opens the preview of one track; onInitView treats a missing, null or non-positive id as
   * absent.
   */
  public static void start(Context context, Long pollingTaskId, String trackNo, Long clearTaskId) {
    Intent intent = new Intent(context, MapPollingPreviewActivity.class);
    intent.putExtra("pollingTaskId", pollingTaskId);
    intent.putExtra("clearTaskId", clearTaskId);
    intent.putExtra("trackNo", trackNo);
    context.startActivity(intent);
  }

  /**
   * Pick mode: no task ids are sent, only the track number, and the chosen point comes back as the
   * result for requestCode.
   */
  public static void startPickCheckPoint(int requestCode, Activity activity, String trackNo) {
    Intent intent = new Intent(activity, MapPollingPreviewActivity.class);
    intent.putExtra("trackNo", trackNo);
    intent.putExtra("pickCheckPoint", true);
    activity.startActivityForResult(intent, requestCode);
  }
  
  /**
   * Reads the point that checkPointBtn put into the result intent.
   */
  public static PollingCheckPoint getCheckPoint(Intent intent) {
    return (PollingCheckPoint) intent.getSerializableExtra("checkPoint");
  }
  
  private boolean pickCheckPoint;
  
  @Override
  public void onInitView() {
    super.onInitView();
    // Stays hidden until loadPollingTrackInfo decides whether record controls apply.
    opContainer.setVisibility(View.GONE);
    setToolbarTitle("地图巡检预览");
    presenter = new PollingPresenter(this, this);
    // getLongExtra returns 0 when the extra is missing, and 0 is turned into null below.
    pollingTaskId = getIntent().getLongExtra("pollingTaskId", 0);
    if (pollingTaskId <= 0) {
      pollingTaskId = null;
    }
    clearTaskId = getIntent().getLongExtra("clearTaskId", 0);
    if (clearTaskId <= 0) {
      clearTaskId = null;
    } else {
      setToolbarTitle("保洁巡检预览");
    }
    trackNo = getIntent().getStringExtra("trackNo");
    pickCheckPoint = getIntent().getBooleanExtra("pickCheckPoint", false);
    // Cleared until data arrives; the end and total labels stay empty if the track has no end
    // time.
    totalLengthTxt.setText("");
    totalTimeTxt.setText("");
    beginTimeTxt.setText("");
    endTimeTxt.setText("");
    playBackBtn.setText("回放");
    checkContainer.setVisibility(View.GONE);
    mediaContainer.setVisibility(View.GONE);
    imageGrid.setReadOnly(true);
    imageGrid.setColumnCount(4);
    imageGrid.setAutoMaxCount(true);
    imageGrid.setNoScroll(true);
    // The response arrives in loadPollingTrackInfo.
    presenter.getPollingTrackInfo(new PollingArg.TrackInfo()
      .setTrackNo(trackNo)
      .setPollingTaskId(pollingTaskId)
      .setClearTaskId(clearTaskId)
    );
  }
  
  /**
   * Pads the bounds by 100 px; the callback runs once the camera animation finishes.
   */
  private void fitMapBounds(AMap.CancelableCallback callback) {
    if (fitBounds != null) {
      aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(fitBounds, 100), callback);
    }
  }
  
  private void drawTrackPath() {
    if (trackLine != null) {
      trackLine.remove();
    }
    if (trackLatLngList == null || trackLatLngList.isEmpty()) {
      return;
    }
    trackLine = aMap.addPolyline(
      new PolylineOptions().addAll(trackLatLngList).width(pointPx)
        .color(Color.argb(255, 73, 135, 239))
    );
  }
  
  /**
   * A one-point track puts both markers at the same position; the icons are decoded again on every
   * call.
   */
  private void drawStartAndEnd() {
    if (trackLatLngList == null || trackLatLngList.isEmpty()) {
      return;
    }
    LatLng startPoint = trackLatLngList.get(0);
    LatLng endPoint = trackLatLngList.get(trackLatLngList.size() - 1);
    
    MarkerOptions endOption = new MarkerOptions();
    endOption.position(endPoint);
    endOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end)));
    aMap.addMarker(endOption);
    MarkerOptions startOption = new MarkerOptions();
    startOption.position(startPoint);
    startOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start)));
    aMap.addMarker(startOption);
  }
  
  /**
   * setObject tags each marker with its check point, which is how onMarkerClick tells these
   * markers apart from the start and end markers, which carry no object.
   */
  private void drawCheckPoint() {
    if (checkPointList == null || checkPointList.isEmpty()) {
      return;
    }
    for (PollingCheckPoint point : checkPointList) {
      MarkerOptions markOption = new MarkerOptions();
      markOption.position(new LatLng(point.getLat(), point.getLon()))
        .anchor(0.5f, 0.9f)
        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red_a700_24dp));
      aMap.addMarker(markOption).setObject(point);
    }
  }
  
  @Override
  public void loadPollingTrackInfo(PollingTrackDetail pollingInfo) {
    this.trackInfo = pollingInfo;
    // Without a track the summary and media views stay hidden and nothing is drawn.
    if (this.trackInfo.getTrack() == null) {
      ToastUtils.showShort(this, "轨迹不存在");
      return;
    }
    checkContainer.setVisibility(View.VISIBLE);
    // Total time is in seconds and formatted as a UTC clock. Example: 3725 s becomes 3,725,000 ms,
    // shown as 01:02:05.
    long pollingTime = this.trackInfo.getTrack().getTotalTime();
    long beginTime = this.trackInfo.getTrack().getBeginTime();
    long endTime = this.trackInfo.getTrack().getEndTime();
    beginTimeTxt.setText(DateFormatUtils.format(beginTime, "HH:mm"));
    // An end time of zero or less leaves the end and total labels empty.
    if (endTime > 0) {
      endTimeTxt.setText(DateFormatUtils.format(endTime, "HH:mm"));
      totalTimeTxt.setText(DateFormatUtils.format(pollingTime * 1000, "HH:mm:ss", TimeZone.getTimeZone("GMT+0")));
    }
    trackPointList = this.trackInfo.getTrack().getTrackPointList();
    checkPointList = this.trackInfo.getTrack().getCheckPointList();
  
    // After this only trackPointList holds the points, so the track that recordBtn passes on
    // carries no point list.
    this.trackInfo.getTrack().setTrackPointList(null);
    if (trackPointList != null && !trackPointList.isEmpty()) {
      trackLatLngList = new ArrayList<>();
      LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
      PollingTrackPoint last = null;
      for (PollingTrackPoint point : trackPointList) {
        LatLng latLng = new LatLng(point.getLat(), point.getLon());
        trackLatLngList.add(latLng);
        if (last != null) {
          // The first point has no predecessor and adds nothing; each later point adds its
          // straight-line distance from the one before.
          double length = CoordinateConverter.calculateLineDistance(new DPoint(last.getLat(), last.getLon()), new DPoint(point.getLat(), point.getLon()));
          totalLength += length;
        }
        boundBuilder.include(latLng);
        last = point;
      }
      // Metres to kilometres, rounded to 3 decimals.
      totalLengthTxt.setText(String.format("%s km", MathUtils.round(totalLength / 1000, 3)));
      fitBounds = boundBuilder.build();
    }
    
    if (pickCheckPoint) {
      opContainer.setVisibility(View.GONE);
    } else {
      // Record controls show only outside pick mode, for a polling task that is not finished, and
      // never for a cleaning task.
      if (this.trackInfo.getTask() != null && !this.trackInfo.getTask().isFinish() && clearTaskId == null) {
        opContainer.setVisibility(View.VISIBLE);
      } else {
        opContainer.setVisibility(View.GONE);
      }
    }
    drawTrackPath();
    drawStartAndEnd();
    drawCheckPoint();
    fitMapBounds(null);
  }
  
  @Override
  public void loadCleaner(Cleaners cleaners) {
  
  }
  
  @Override
  public void addClearCheckSuccess() {
  
  }
  
  @OnClick({R.id.recordBtn, R.id.playBack, R.id.checkPointBtn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.recordBtn:
        // 添加巡检记录
        ActivityModule.startAddPollingRecordPage(trackInfo.getTask(), trackInfo.getTrack());
        this.finish();
        break;
      case R.id.playBack:
        // The label is the state: the button shows its starting label when idle, and the stop
        // label after playback starts.
        if ("回放".equals(playBackBtn.getText().toString())) {
          playBackTrack();
        } else {
          stopPlayBackTrack();
        }
        break;
      case R.id.checkPointBtn:
        // Without a tapped check point the page stays open and returns nothing.
        if (selectedCheckPoint == null) {
          ToastUtils.showShort(this, "请选择采集点");
          return;
        }
        Intent intent = new Intent();
        intent.putExtra("checkPoint", selectedCheckPoint);
        this.setResult(RESULT_OK, intent);
        this.finish();
        break;
    }
  }
  
  private void stopPlayBackTrack() {
    // aMap.clear removes every overlay, including the highlight and the moving marker, so the
    // redraw rebuilds the normal view.
    smoothMarker.stopMove();
    playBackBtn.setText("回放");
    aMap.clear();
    drawTrackPath();
    drawStartAndEnd();
    drawCheckPoint();
    fitMapBounds(null);
  }
  
  private void playBackTrack() {
    if (trackLatLngList == null || trackLatLngList.isEmpty()) {
      return;
    }
    // A single point gives the moving marker nowhere to go.
    if (trackLatLngList.size() == 1) {
      return;
    }
    // Only the line stays visible during playback. Start, end and check-point markers come back in
    // stopPlayBackTrack, with no highlight.
    aMap.clear();
    // The highlighted marker was removed by clear, so its reference is dropped too.
    curCheckPointMarker = null;
    drawTrackPath();
    // Copied because the callback overwrites an entry and takes a sub-list, which must not change
    // trackLatLngList.
    final List<LatLng> points = new ArrayList<>(trackLatLngList);
    // The marker starts moving only after the camera has fitted the track; a cancelled animation
    // starts nothing.
    fitMapBounds(new AMap.CancelableCallback() {
      @Override
      public void onFinish() {
        if (smoothMarker != null) {
          smoothMarker.destroy();
        }
        smoothMarker = new SmoothMoveMarker(aMap);
        smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
          @Override
          public void move(double v) {
            // If the marker reaches or crosses the edge of the rectangle from farLeft to
            // nearRight, the camera recentres on it at the current zoom.
            VisibleRegion region = aMap.getProjection().getVisibleRegion();
            LatLng leftTop = region.farLeft;
            LatLng rightBottom = region.nearRight;
            LatLng markPoint = smoothMarker.getPosition();
            if (markPoint.latitude >= leftTop.latitude || markPoint.latitude <= rightBottom.latitude
              || markPoint.longitude <= leftTop.longitude || markPoint.longitude >= rightBottom.longitude
            ) {
              aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markPoint, aMap.getCameraPosition().zoom));
            }
            // v is the distance still to travel; the stop is posted through the button so that the
            // map and views are changed on the UI thread.
            if (v <= 0) {
              playBackBtn.post(new Runnable() {
                @Override
                public void run() {
                  stopPlayBackTrack();
                }
              });
            }
          }
        });
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.car2));
        LatLng startPoint = points.get(0);
        // The target is the first point itself, so the nearest index found is usually 0 and
        // subList usually covers the whole copy, with that entry set exactly to the start.
        Pair<Integer, LatLng> shortPair = SpatialRelationUtil.calShortestDistancePoint(points, startPoint);
        points.set(shortPair.first, startPoint);
        List<LatLng> subList = points.subList(shortPair.first, points.size());
        // Duration in seconds is one per 10 m, held between 1 and 30. Examples: 5 m gives 0,
        // raised to 1; 150 m gives 15; 800 m gives 80, capped at 30.
        int pollPointNum = (int) (totalLength / 10);
        if (pollPointNum <= 0) {
          pollPointNum = 1;
        } else if (pollPointNum > 30) {
          // 快进到30秒播放完成
          pollPointNum = 30;
        }
        smoothMarker.setPoints(subList);
        smoothMarker.setTotalDuration(pollPointNum);
        smoothMarker.startSmoothMove();
        playBackBtn.setText("停止");
      }
      
      @Override
      public void onCancel() {
      
      }
    });
  }
  
  PollingCheckPoint selectedCheckPoint;
  Marker curCheckPointMarker;
  
  /**
   * Returning true marks every marker tap as handled by this method.
   */
  @Override
  public boolean onMarkerClick(Marker marker) {
    selectedCheckPoint = (PollingCheckPoint) marker.getObject();
    if (selectedCheckPoint != null) {
      // Image URLs come from the point's image entries; a null list means the point has no media.
      List<PollingTrackPoint> imgPointList = selectedCheckPoint.getImgPointList();
      List<String> imgUrlList = null;
      if (imgPointList != null && !imgPointList.isEmpty()) {
        imgUrlList = new ArrayList<>();
        for (PollingTrackPoint point : imgPointList) {
          imgUrlList.add(point.getUrl());
        }
      }
      // When only viewing, a point without images is just highlighted, with a toast; in pick mode
      // the panel still opens so that checkPointBtn can be shown.
      if (!pickCheckPoint && imgUrlList == null) {
        mediaContainer.setVisibility(View.GONE);
        replaceCheckPointMark(marker);
        ToastUtils.showShort(this, "该采集点没有相关素材");
        return true;
      }
      mediaContainer.setVisibility(View.VISIBLE);
      if (imgUrlList == null) {
        imageGrid.setVisibility(View.GONE);
      } else {
        imageGrid.setVisibility(View.VISIBLE);
        imageGrid.setImageList(imgUrlList);
      }
      if (pickCheckPoint) {
        checkPointBtn.setVisibility(View.VISIBLE);
      } else {
        checkPointBtn.setVisibility(View.GONE);
      }
  
      replaceCheckPointMark(marker);
    } else {
      // 不是巡检路线上的标记移除对应的区域
      mediaContainer.setVisibility(View.GONE);
    }
    return true;
  }
  
  @Override
  public void onMapClick(LatLng latLng) {
    // selectedCheckPoint keeps its value, so checkPointBtn still returns the last tapped point.
    mediaContainer.setVisibility(View.GONE);
    replaceCheckPointMark(null);
  }
  
  /**
   * Swaps markers instead of changing icons. The previous highlight is replaced by a red marker,
   * and the tapped marker by a larger orange one. Both keep the same PollingCheckPoint object and
   * the same 0.5/0.9 anchor, so the pin tip stays on the point. At most one marker is highlighted,
   * and tapping it again changes nothing.
   */
  private void replaceCheckPointMark(Marker marker) {
    if (marker != null && marker == curCheckPointMarker) {
      return;
    }
    if (curCheckPointMarker != null) {
      MarkerOptions markOption = new MarkerOptions();
      markOption.position(new LatLng(curCheckPointMarker.getPosition().latitude, curCheckPointMarker.getPosition().longitude))
        .anchor(0.5f, 0.9f)
        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red_a700_24dp));
      // The check point moves to the new red marker before the old marker is removed, so tapping
      // that spot again still finds the point.
      aMap.addMarker(markOption).setObject(curCheckPointMarker.getObject());
      curCheckPointMarker.remove();
      curCheckPointMarker = null;
    }
  
    if (marker != null) {
      MarkerOptions markOption = new MarkerOptions();
      markOption.position(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude))
        .anchor(0.5f, 0.9f)
        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_orange_700_36dp));
      curCheckPointMarker = aMap.addMarker(markOption);
      curCheckPointMarker.setObject(marker.getObject());
      // The tapped marker goes only after its object has been copied to the orange marker.
      marker.remove();
    }
  }
}
