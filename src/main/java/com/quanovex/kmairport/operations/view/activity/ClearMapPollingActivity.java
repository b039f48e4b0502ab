/*
 * Runs a map-based cleaning patrol. The user picks a car type and then a car in a dialog. Starting
 * stores a "begin" track point through PollingTrackDao and starts PollingTrackService; stopping
 * stores an "end" point, starts the point upload service and stops the track service. Bus events
 * come into receiverLocationEvent and either update location and speed, ask the presenters to
 * reload the stored track and check points (their callbacks redraw the polyline and markers), or
 * feed area results to doTrackUploadResult. A 10 ms Timer posts elapsed patrol time and time spent
 * in an area to the UI. The running flag gates exit, start, stop, speed display and area tracking.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.quanovex.devframework.common.encrypt.MD5;
import com.quanovex.devframework.common.utils.ConvertUtils;
import com.quanovex.devframework.common.utils.lang3.time.DateFormatUtils;
import com.quanovex.devframework.common.utils.math.MathUtils;
import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.kmairport.operations.MainApplication;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.http.args.CarArg;
import com.quanovex.kmairport.operations.http.args.DictionaryArg;
import com.quanovex.kmairport.operations.pojo.AreaInfo;
import com.quanovex.kmairport.operations.pojo.Car;
import com.quanovex.kmairport.operations.pojo.Cleaners;
import com.quanovex.kmairport.operations.pojo.ClearTask;
import com.quanovex.kmairport.operations.pojo.Dictionary;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingCheckPoint;
import com.quanovex.kmairport.operations.pojo.PollingTrackInfo;
import com.quanovex.kmairport.operations.pojo.TrackUploadResult;
import com.quanovex.kmairport.operations.pojo.User;
import com.quanovex.kmairport.operations.presenter.CarPresenter;
import com.quanovex.kmairport.operations.presenter.PollingPresenter;
import com.quanovex.kmairport.operations.presenter.contract.CarPresenterContract;
import com.quanovex.kmairport.operations.presenter.contract.PollingPresenterContract;
import com.quanovex.kmairport.operations.rn.module.ActivityModule;
import com.quanovex.kmairport.operations.service.PollingCheckPointUploadService;
import com.quanovex.kmairport.operations.service.PollingTrackPointUploadService;
import com.quanovex.kmairport.operations.service.PollingTrackService;
import com.quanovex.kmairport.operations.utils.EventAction;
import com.quanovex.kmairport.operations.view.widget.CommonAdapter;
import com.quanovex.kmairport.operations.view.widget.Wrapper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ClearMapPollingActivity extends BaseMapActivity implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, AdapterView.OnItemClickListener, CarPresenterContract.View, View.OnClickListener {

    /**
     * The task goes under the "clearTask" extra, the same key onInitView reads back with
     * getSerializableExtra, so the two keys must stay in step.
     */
    public static void start(Context context, ClearTask task,Boolean isNew) {
        Intent intent = new Intent(context, ClearMapPollingActivity.class);
        intent.putExtra("clearTask", task);
        context.startActivity(intent);
    }

    /**
     * Created in onInitView; used to load the stored track points and check points that belong to
     * the current trackInfo.
     */
    PollingPresenterContract.Presenter presenter;
    @BindView(R.id.speed)
    TextView speedTxt;

    @BindView(R.id.start)
    Button startBtn;
    @BindView(R.id.stop)
    Button stopBtn;
    @BindView(R.id.time)
    TextView timeTxt;
    @BindView(R.id.totalLength)
    TextView totalLengthTxt;
    @BindView(R.id.areaTime)
    TextView areaTimeTxt;

    /**
     * Set to 5dp in pixels in onCreate and later used as the polyline width.
     */
    private int pointPx;
    private int iconWidth;


    /**
     * Latest fix from a LOCATION event. It stays null until the first fix, and start, startPolling
     * and photo all refuse to run while it is null.
     */
    Location location;


    /**
     * Built fresh on each startPolling and kept after stop. While it is null, stopPolling and the
     * trace and media events do nothing.
     */
    PollingTrackInfo trackInfo;

    ClearTask clearTask;

    /**
     * Set by tapping the car grid and reset to null whenever a new car list loads. okBtn requires
     * it before calling startPolling.
     */
    private Car currentCar;

    private CommonAdapter<Dictionary> carTypeAdapter;
    private CommonAdapter<Car> carAdapter;

    private View dialogView;

    private GridView carTypeGrid;
    private GridView carGrid;

    private Button okBtn;
    private Button cancelBtn;
    private AlertDialog dialog;

    private CarPresenterContract.Presenter carPresenter;

    private List<ClearTask> taskList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pointPx = ConvertUtils.dip2px(this, 5);
        iconWidth = ConvertUtils.dip2px(this, 35);

        // The dialog content is inflated once here and reused by the dialog that onClick builds
        // lazily, so the grids keep their selection between openings.
        dialogView = LayoutInflater.from(this).inflate(R.layout.activity_car_view, null);

        carTypeGrid = dialogView.findViewById(R.id.carTypeGrid);
        carGrid = dialogView.findViewById(R.id.carGrid);
        okBtn = dialogView.findViewById(R.id.okBtn);
        cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        // okBtn and cancelBtn share onClick with the Butter Knife-bound start and stop buttons,
        // and the switch tells them apart by view id.
        this.okBtn.setOnClickListener(this);
        this.cancelBtn.setOnClickListener(this);

        // Starts with a null list that loadCarType fills. The row's activated state mirrors the
        // selected flag, so after onItemClick changes flags, notifyDataSetChanged redraws the
        // highlight.
        this.carTypeAdapter = new CommonAdapter<Dictionary>(this, R.layout.grid_item_car, null) {
            @Override
            public void convert(Wrapper<Dictionary> holder, Dictionary element) {
                TextView textView = holder.getView(R.id.text);
                textView.setText(element.getDicName());
                textView.setActivated(element.isSelected());
            }
        };
        this.carTypeGrid.setAdapter(this.carTypeAdapter);

        // Both grids use this activity as their item listener, and onItemClick tells them apart by
        // comparing the parent view.
        this.carTypeGrid.setOnItemClickListener(this);
        this.carGrid.setOnItemClickListener(this);
        this.carAdapter = new CommonAdapter<Car>(this, R.layout.grid_item_car, null) {
            @Override
            public void convert(Wrapper<Car> holder, Car element) {
                TextView textView = holder.getView(R.id.text);
                textView.setText(element.getCarNo());
                textView.setActivated(element.isSelected());
            }
        };
        this.carGrid.setAdapter(this.carAdapter);

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(4);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.car2));
        myLocationStyle.showMyLocation(true);
        // The style is applied before the location layer is enabled, so the blue dot appears with
        // the car icon and the 2000 ms interval.
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops tick tasks that would otherwise keep posting to the
        // views of a finished activity.
        clearTimer();
        ActivityModule.stopMapPolling();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_clear_map_polling;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        this.presenter = new PollingPresenter(this, this);
        this.carPresenter = new CarPresenter(this, this);
        // clearTask must be non-null by the time startPolling calls getId on it.
        this.clearTask = (ClearTask) getIntent().getSerializableExtra("clearTask");

        // Registering on the bus is what delivers events to the @Subscribe method
        // receiverLocationEvent.
        setRegisterEventBus(true);
        setToolbarTitle("保洁巡检");


        resetView();


        // The service is created once per screen; exit calls destroy when leaving, while start and
        // stop run for each patrol in between.
        PollingTrackService.create(this);
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("为了提高定位精准度，请打开GPS功能")
                    .setPositiveButton("确定", null)
                    .create()
                    .show();
        }
        // Only car types load at first. Their result arrives in loadCarType, and tapping a type in
        // onItemClick loads the cars of that type.
        this.carPresenter.loadCarTypeList(new DictionaryArg.Search().setPlatform("baojie").setParentCode("CarType"));

    }

    /**
     * clearTimer runs first so only one Timer ever ticks. Ticks run every 10 ms on the Timer
     * thread. running is set after scheduling, which still works because the posted runnables run
     * on the UI thread only after this call returns.
     */
    private void startTimer() {
        clearTimer();
        textTimer = new Timer();
        textTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                showTime();
            }
        }, 0, 10);
        running = true;
    }


    /**
     * A duration in millis is formatted as a time of day in GMT+0 so no local offset is added, and
     * the last digit is cut to show hundredths. For example, t = 3723456 becomes "01:02:03.456"
     * and then "01:02:03.45".
     */
    private void showTime() {
        timeTxt.post(new Runnable() {
            @Override
            public void run() {

                if (running) {
                    long t = System.currentTimeMillis() - beginTime;
                    String sTime = DateFormatUtils.format(t, "HH:mm:ss.SSS", TimeZone.getTimeZone("GMT+0"));
                    timeTxt.setText(sTime.substring(0, sTime.length() - 1));

                    // Copied to locals because doTrackUploadResult may replace these fields while
                    // this runnable runs.
                    TipArea curTipArea = ClearMapPollingActivity.this.curTipArea;
                    TipArea lastTipArea = ClearMapPollingActivity.this.lastTipArea;
                    // The current area shows the time since entry. Otherwise a left area shows its
                    // stay length, outTime minus inTime; outTime > 0 marks that it was left. With
                    // neither, the label is hidden.
                    if (curTipArea != null && curTipArea.getAreaInfo() != null) {
                        areaTimeTxt.setVisibility(View.VISIBLE);

                        long tt = System.currentTimeMillis() - curTipArea.inTime;
                        String sT = DateFormatUtils.format(tt, "HH:mm:ss.SSS", TimeZone.getTimeZone("GMT+0"));
                        areaTimeTxt.setText(String.format("已进入：%s\n%s", curTipArea.areaInfo.getName(), sT.substring(0, sTime.length() - 1)));
                    } else if (lastTipArea != null && lastTipArea.getAreaInfo() != null && lastTipArea.getOutTime() > 0) {
                        areaTimeTxt.setVisibility(View.VISIBLE);

                        long tt = lastTipArea.getOutTime() - lastTipArea.getInTime();
                        String sT = DateFormatUtils.format(tt, "HH:mm:ss.SSS", TimeZone.getTimeZone("GMT+0"));
                        areaTimeTxt.setText(String.format("已退出：%s\n%s", lastTipArea.areaInfo.getName(), sT.substring(0, sTime.length() - 1)));
                    } else {
                        areaTimeTxt.setVisibility(View.GONE);
                    }


                } else {
                    // A tick still queued after clearTimer sees running false and puts the idle
                    // labels back.
                    resetView();
                }

            }
        });

    }

    Timer textTimer;

    /**
     * Setting running false makes any tick already posted reset the view instead of updating it.
     * Clearing both areas means the next patrol starts with no area.
     */
    private void clearTimer() {
        running = false;

        curTipArea = null;
        lastTipArea = null;
        if (textTimer != null) {
            textTimer.cancel();
            textTimer = null;
        }

    }

    private void resetView() {
        // This only drops the reference; startPolling's aMap.clear removes the markers from the
        // map.
        this.curCheckPointMarker = null;
        areaTimeTxt.setVisibility(View.GONE);
        stopBtn.setVisibility(View.GONE);
        startBtn.setVisibility(View.VISIBLE);
        // The idle text shows two decimal places, the same as the trimmed timer text.
        timeTxt.setText("00:00:00.00");
        speedTxt.setText("速度：0 km/h");
        totalLengthTxt.setText("里程：0 km");
        areaTimeTxt.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar home button and the back key both go through exit, so neither can leave
        // during a patrol.
        if (i == android.R.id.home) {
            exit();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The track service is destroyed only when no patrol is running, and then the activity
     * finishes.
     */
    public void exit() {
        if (running) {
            ToastUtils.showShort(this, "巡检正在进行中，不能退出");
        } else {
            PollingTrackService.destroy(getApplicationContext());
            finish();
        }

    }


    /**
     * 开始轨迹服务
     */
    private synchronized void startPolling() {
        if (running) {
            ToastUtils.showShort(this, "保洁已经开始");
            return;
        }
        if (this.location == null) {
            ToastUtils.showShort(this, "定位尚未成功，无法开始");
            return;
        }
        beginTime = System.currentTimeMillis();

        Location location = this.location;
        User user = MainApplication.getUserInfo();

        this.trackInfo = new PollingTrackInfo();
        this.trackInfo
                .setPlatform(user.getPlatform())
                .setUserId(user.getUserId())
                .setUserName(user.getName())
                .setClearTaskId(this.clearTask.getId())
                .setTrackNo(MD5.md5Hex(UUID.randomUUID().toString()));
        this.trackInfo.setTrackTimeNo(DateFormatUtils.format(beginTime, "yyyyMMddHHmmss"));

        PollingTrackPoint trackPoint = new PollingTrackPoint();
        trackPoint
                .setUserId(this.trackInfo.getUserId())
                .setUserName(this.trackInfo.getUserName())
                .setPlatform(this.trackInfo.getPlatform())
                .setTrackNo(this.trackInfo.getTrackNo())
                .setTrackTimeNo(this.trackInfo.getTrackTimeNo())
                .setClearTaskId(this.trackInfo.getClearTaskId())
                .setType("begin")
                .setBeginTime(this.beginTime)
                .setLocation(location);
        // okBtn makes sure a car is selected, but the fields are still null-guarded.
        if (this.currentCar != null) {
            trackPoint.setCarType(currentCar.getTypeName());
            trackPoint.setCarNo(this.currentCar.getCarNo());
        }

        PollingTrackDao.addTrackPoint(trackPoint);

        PollingTrackService.start(this, trackInfo);


        resetView();
        startBtn.setVisibility(View.GONE);
        stopBtn.setVisibility(View.VISIBLE);

        // Removes the previous patrol's polyline and markers before the new track is drawn.
        aMap.clear();

        startTimer();


    }

    private synchronized void stopPolling() {
        stopPolling(true);
    }

    /**
     * 结束保洁服务
     */
    private synchronized void stopPolling(boolean clear) {
        // A stop while idle only shows a toast; a missing trackInfo returns silently.
        if (!running) {
            ToastUtils.showShort(this, "已经停止巡检");
            return;
        }

        if (this.trackInfo == null) return;


        // The end point uses the last known fix, the same as the begin point.
        this.endTime = (new Date().getTime());

        Location location = this.location;


        PollingTrackPoint trackPoint = new PollingTrackPoint();
        trackPoint
                .setUserId(this.trackInfo.getUserId())
                .setUserName(this.trackInfo.getUserName())
                .setPlatform(this.trackInfo.getPlatform())
                .setTrackNo(this.trackInfo.getTrackNo())
                .setTrackTimeNo(this.trackInfo.getTrackTimeNo())
                .setClearTaskId(this.trackInfo.getClearTaskId())
                .setType("end")
                .setEndTime(this.endTime)
                .setLocation(location);
        if (this.currentCar != null) {
            trackPoint.setCarType(currentCar.getTypeName());
            trackPoint.setCarNo(this.currentCar.getCarNo());
        }
        // The end point is stored before the upload service starts, so that upload pass can
        // include it; the track service stops after.
        PollingTrackDao.addTrackPoint(trackPoint);
        PollingTrackPointUploadService.start(this);

        PollingTrackService.stop(this);

        startBtn.setVisibility(View.VISIBLE);
        stopBtn.setVisibility(View.GONE);
        // clearTimer sets running false and clears the areas. trackInfo is kept, so later trace
        // and media events still reload this finished track.
        clearTimer();
        resetView();

    }

    /**
     * 开始时间
     */
    long beginTime;
    /**
     * 结束时间
     */
    long endTime;

    /**
     * 是否运行中
     */
    boolean running = false;

    Marker curMarker;
    /**
     * 当前检查点
     */
    Marker curCheckPointMarker;
    /**
     * 历史检查点
     */
    List<Marker> checkPointMarker;

    /**
     * 轨迹线
     */
    Polyline trackLine;


    /**
     * Both are written in doTrackUploadResult under calTrackResultLock and read in showTime
     * without the lock. curTipArea is the area the user is in now; lastTipArea is the one most
     * recently left.
     */
    TipArea lastTipArea = null;
    TipArea curTipArea = null;

    /**
     * Makes each doTrackUploadResult run as one whole step, so two upload results cannot
     * interleave while the area state changes.
     */
    final Object calTrackResultLock = new Object();

    /**
     * One stay inside an area. inTime is the entry time in millis, and outTime stays 0 until the
     * stay ends, which showTime uses to pick which label to show.
     */
    class TipArea {


        private long outTime;

        public TipArea(AreaInfo areaInfo, long inTime) {
            this.areaInfo = areaInfo;
            this.inTime = inTime;
        }

        private AreaInfo areaInfo;
        private long inTime;

        public AreaInfo getAreaInfo() {
            return areaInfo;
        }

        public TipArea setAreaInfo(AreaInfo areaInfo) {
            this.areaInfo = areaInfo;
            return this;
        }

        public long getInTime() {
            return inTime;
        }

        public TipArea setInTime(long inTime) {
            this.inTime = inTime;
            return this;
        }

        public long getOutTime() {
            return outTime;
        }

        public TipArea setOutTime(long outTime) {
            this.outTime = outTime;
            return this;
        }
    }

    /**
     * Does nothing unless a patrol is running. With no current area, it enters the first
     * tip-enabled area in the result. With a current area, that area becomes lastTipArea and gets
     * an exit time. If the result still lists the current area it stays current; otherwise the
     * first tip-enabled area becomes current, or none does. An entry uses the point time, or now
     * when that time is 0 or less.
     */
    private void doTrackUploadResult(TrackUploadResult result) {
        synchronized (this.calTrackResultLock) {
            if (!this.running || result == null) return;

            TipArea curTipArea = this.curTipArea;
            if (curTipArea == null) {
                List<TrackUploadResult.InArea> curAreaList = result.getCurAreaList();
                if (curAreaList == null || curAreaList.isEmpty()) {
                    return;
                }
                AreaInfo shouldTip = null;
                for (TrackUploadResult.InArea inArea : curAreaList) {
                    if (inArea.isTip()) {
                        shouldTip = inArea.getArea();
                        break;
                    }
                }
                if (shouldTip == null) return;
                this.curTipArea = new TipArea(shouldTip, result.getPointTime() <= 0 ? System.currentTimeMillis() : result.getPointTime());


                return;
            } else {

                // The current area is marked as left first, before the result is checked, so it
                // gets an exit time even if the user is still inside it.
                TipArea lastTipArea = this.lastTipArea = curTipArea;
                lastTipArea.setOutTime(System.currentTimeMillis());

                List<TrackUploadResult.InArea> curAreaList = result.getCurAreaList();
                if (curAreaList == null || curAreaList.isEmpty()) {

                    this.curTipArea = null;
                    return;
                } else {
                    // With a non-empty area list, the exit time is replaced by the point's time,
                    // falling back to now as on entry. With an empty list, the wall-clock exit
                    // time set above is kept.
                    lastTipArea.setOutTime(result.getPointTime() <= 0 ? System.currentTimeMillis() : result.getPointTime());

                    boolean curInTheTipArea = false;//在可提示范围内
                    AreaInfo shouldTip = null;
                    // Example: current area 7, result [3 (tip), 7]. Area 3 is recorded as a
                    // candidate, then 7 matches and the loop breaks, so area 7 stays current. With
                    // result [3 (tip)], nothing matches, and area 3 becomes current with the
                    // point's time.
                    for (TrackUploadResult.InArea inArea : curAreaList) {

                        if (curTipArea != null && curTipArea.getAreaInfo() != null && inArea.getArea().getId() == curTipArea.areaInfo.getId()) {
                            //当前就在一个可提示范围内
                            curInTheTipArea = true;
                            break;
                        }

                        if (shouldTip == null && inArea.isTip()) {
                            shouldTip = inArea.getArea();
                        }
                    }

                    // When staying, lastTipArea is the same object as curTipArea, but showTime
                    // checks curTipArea first, so the entry time keeps showing.
                    if (curInTheTipArea) {

                        return;
                    } else {

                        //找出第一个支持提示的

                        if (shouldTip == null) {
                            this.curTipArea = null;
                        } else {
                            curTipArea = this.curTipArea = new TipArea(shouldTip, result.getPointTime() <= 0 ? System.currentTimeMillis() : result.getPointTime());
                        }

                    }

                }
            }
        }


    }


    /**
     * The old line is removed, then the whole track is drawn again from the full list. Points with
     * no location, or with accuracy above 30, are skipped. The distance adds the straight-line
     * distances between points that are kept one after another.
     */
    private void drawTrackPath(List<TPollingTrack> pointList) {

        if (this.trackLine != null) {
            this.trackLine.remove();
        }
        if (this.curMarker != null) {
            this.curMarker.remove();
        }

        if (pointList == null || pointList.isEmpty()) return;


        List<LatLng> latLngList = new ArrayList<LatLng>();
        Location p1 = null;
        double d = 0;
        for (TPollingTrack point : pointList) {
            Location p = point.getPoint().getLocation();
            if (p == null) continue;
            if (p.getAccuracy() > 30) continue;
            latLngList.add(new LatLng(p.getLat(), p.getLon()));
            if (p1 != null) {
                d += CoordinateConverter.calculateLineDistance(new DPoint(p1.getLat(), p1.getLon()), new DPoint(p.getLat(), p.getLon()));
            }
            p1 = p;
        }

        // If every point was skipped, the method returns before the mileage label, so the label
        // keeps its last value.
        if (latLngList.isEmpty()) return;

        // The sum is in metres and is divided by 1000. For example, legs of 400 and 600 give d =
        // 1000, shown as 1.0 km rounded to three decimals.
        totalLengthTxt.setText(String.format("里程：%s km", MathUtils.round(d / 1000, 3)));


        this.trackLine = this.aMap.addPolyline(new PolylineOptions()
                .addAll(latLngList)
                .width(this.pointPx)
                .color(Color.argb(255, 73, 135, 239)));

    }

    /**
     * Removes the highlighted marker and every earlier marker, then adds one red pin for each
     * point. Each pin carries its PollingCheckPoint as its object, so click handlers can read it
     * back.
     */
    private void drawCheckPoint(List<PollingCheckPoint> pointList) {


        if (this.curCheckPointMarker != null) {
            this.curCheckPointMarker.remove();
            this.curCheckPointMarker = null;
        }
        if (this.checkPointMarker != null) {
            for (Marker marker : this.checkPointMarker) {
                marker.remove();
            }
            this.checkPointMarker = null;
        }

        if (pointList == null || pointList.isEmpty()) return;


        this.checkPointMarker = new ArrayList<Marker>();
        for (PollingCheckPoint point : pointList) {
            MarkerOptions options = new MarkerOptions();
            // An anchor of (0.5, 0.9) puts the bottom-centre of the pin icon on the coordinate.
            options.position(new LatLng(point.getLat(), point.getLon()))
                    .anchor(0.5f, 0.9f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red_a700_24dp));
            Marker m = this.aMap.addMarker(options);
            this.checkPointMarker.add(m);
            m.setObject(point);
        }

    }

    /**
     * The camera is centred on the first fix at zoom 18 only once; later fixes leave the camera
     * alone.
     */
    boolean firstMove = false;
    private float mapZoom = 18f;

    @Override
    public void onLocationChanged(Location location) {
        if (!this.firstMove) {
            this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLat(), location.getLon()), this.mapZoom));
            this.firstMove = true;
        }
        if (this.running) {
            // Multiplying by 3600/1000 turns metres per second into km/h, rounded to a whole
            // number. For example, 5.0 becomes 18.
            long s = Math.round((location.getSpeed() * 3600.0) / 1000D);
            this.speedTxt.setText(String.format("速度：%s km/h", s));
        }
    }


    @Override
    public void loadLocalTrackPoint(List<TPollingTrack> pointList) {
        drawTrackPath(pointList);
    }

    @Override
    public void loadLocalCheckPoint(List<PollingCheckPoint> pointList) {
        drawCheckPoint(pointList);
    }

    @Override
    public void saveCheckPointSuccess() {
        // A successful save starts the check point upload service and shows a toast.
        PollingCheckPointUploadService.start(getApplicationContext());
        ToastUtils.showShort(this, "打点成功");
    }

    @Subscribe
    public void receiverLocationEvent(EventAction<Object> event) {
        switch (event.getType()) {
            case LOCATION:
                this.location = (Location) event.getData();
                onLocationChanged(this.location);
                break;
            case POLLING_TRACE:

                if (this.trackInfo == null) return;
                this.presenter.loadLocalTrackPoint(new PollingTrackForm.Search().setPollingTaskId(this.trackInfo.getPollingTaskId()).setTrackNo(this.trackInfo.getTrackNo()).setUserId(this.trackInfo.getUserId()));
                break;
            case POLLING_TRACE_UPLOAD:
                doTrackUploadResult((TrackUploadResult) event.getData());
                break;

            case POLLING_TRACE_UPLOAD_MEDIA:
                if (this.trackInfo == null) return;
                this.presenter.loadLocalCheckPoint(new PollingTrackForm.Search().setPollingTaskId(this.trackInfo.getPollingTaskId()).setTrackNo(this.trackInfo.getTrackNo()).setUserId(this.trackInfo.getUserId()));

                break;
            default:
                return;
        }
    }


    @OnClick({R.id.start, R.id.stop})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:

                if (this.location == null) {
                    ToastUtils.showShort(this, "定位尚未成功，无法开始");
                    return;
                }

                if (this.dialog == null) {
                    this.dialog = new AlertDialog.Builder(this)
                            .setView(dialogView)
                            .setTitle("选择保洁车辆")
                            .create();
                }
                this.dialog.show();
                break;
            case R.id.stop:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定结束地图巡检吗？")
                        .setNegativeButton("否", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ClearMapPollingActivity.this.stopPolling();
                            }
                        })
                        .create()
                        .show();
                break;

            case R.id.okBtn:
                if (this.currentCar == null) {
                    ToastUtils.showShort(this, "请选择保洁车辆");
                    return;
                }
                this.startPolling();
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                break;
            case R.id.cancelBtn:
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                break;
            case R.id.photo:


                Location loca = this.location;
                if (loca == null) {

                    ToastUtils.showShort(this, "定位尚未成功");
                    return;
                }


                // trackInfo is passed as it is, which is null before the first patrol starts.
                MapPollingCameraActivity.start(this, loca, trackInfo);
                break;
            default:

                // Any other view id only gets the placeholder toast.
                ToastUtils.showShort(this, "功能调试中，敬请期待");
                return;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        PollingCheckPoint pt = (PollingCheckPoint) object;
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }


    /**
     * Moves the highlight. The highlighted marker is swapped back for a red pin that keeps the
     * same object, and the given marker is swapped for a larger orange pin. Both are new markers,
     * and the old ones are removed.
     */
    private void replaceCheckPointMark(Marker marker) {
        if (this.curCheckPointMarker != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(this.curCheckPointMarker.getPosition().latitude, this.curCheckPointMarker.getPosition().longitude))
                    .anchor(0.5f, 0.9f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red_a700_24dp));
            this.aMap.addMarker(options).setObject(this.curCheckPointMarker.getObject());

            this.curCheckPointMarker.remove();
            this.curCheckPointMarker = null;
        }

        if (marker != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude))
                    .anchor(0.5f, 0.9f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_orange_700_36dp));

            this.curCheckPointMarker = this.aMap.addMarker(options);
            this.curCheckPointMarker.setObject(marker.getObject());
            marker.remove();
        }
    }

    /**
     * Asks for newer tasks for the current task's id, or for -1 when there is no task.
     */
    public class NewPollingTaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            presenter.getNewerPollingTaskList(clearTask==null?-1:clearTask.getId());
        }
    }

    /**
     * Each grid allows only one selection: the tapped row is selected and every other row is
     * cleared. Picking a type loads the cars of that type id; picking a car sets currentCar.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == this.carTypeGrid) {
            List<Dictionary> list = this.carTypeAdapter.getList();
            if (list == null || list.isEmpty()) return;
            Dictionary cur = list.get(position);
            for (int i = 0; i < list.size(); i++) {
                Dictionary dictionary = list.get(i);
                if (i == position) {
                    dictionary.setSelected(true);
                } else {
                    dictionary.setSelected(false);
                }
            }
            this.carTypeAdapter.notifyDataSetChanged();
            this.carPresenter.loadCarList(new CarArg.Search().setTypeId(cur.getId()));
        } else if (parent == this.carGrid) {
            List<Car> list = this.carAdapter.getList();
            if (list == null || list.isEmpty()) return;
            for (int i = 0; i < list.size(); i++) {
                Car car = list.get(i);
                if (i == position) {
                    car.setSelected(true);
                    this.currentCar = car;
                } else {
                    car.setSelected(false);
                }
            }
            this.carAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void loadCar(List<Car> carList) {
        // Cleared because the car chosen before may not be in the new list, so okBtn asks for a
        // fresh choice.
        this.currentCar = null;
        this.carAdapter.setList(carList, true);
    }

    @Override
    public void loadCarType(List<Dictionary> carTypeList) {
        this.carTypeAdapter.setList(carTypeList, true);
    }

    @Override
    public void loadCleaner(Cleaners cleaners) {

    }


    @Override
    public void addClearCheckSuccess() {

    }
}
