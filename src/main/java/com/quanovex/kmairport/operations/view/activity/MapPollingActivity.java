/*
 * Runs a map-based patrol session: it shows the user's position on an AMap map, records a track
 * between Start and Stop, and draws the track and the check points taken so far. Start asks for
 * location permissions, then startPolling stores a "begin" point and starts PollingTrackService.
 * An otto event bus delivers location fixes, track refreshes, upload results and media events, and
 * the presenter answers them through callbacks that redraw the polyline and markers. A 10 ms Timer
 * posts to the UI thread to show elapsed time and time spent in a flagged area; those area fields
 * are changed under calTrackResultLock. A separate dialog records a cleaning check, which is
 * stored locally and then uploaded by a service.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.quanovex.devframework.common.utils.MapUtils;
import com.quanovex.devframework.common.utils.lang3.time.DateFormatUtils;
import com.quanovex.devframework.common.utils.math.MathUtils;
import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.devframework.ui.widget.photo.ImagePickerGrid;
import com.quanovex.kmairport.operations.MainApplication;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.db.dao.ClearCheckDao;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.http.args.CleanerArg;
import com.quanovex.kmairport.operations.http.args.ClearCheckArg;
import com.quanovex.kmairport.operations.pojo.AreaInfo;
import com.quanovex.kmairport.operations.pojo.AreaPoi;
import com.quanovex.kmairport.operations.pojo.Cleaners;
import com.quanovex.kmairport.operations.pojo.ClearDuty;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingCheckPoint;
import com.quanovex.kmairport.operations.pojo.PollingTask;
import com.quanovex.kmairport.operations.pojo.PollingTrack;
import com.quanovex.kmairport.operations.pojo.PollingTrackInfo;
import com.quanovex.kmairport.operations.pojo.TrackUploadResult;
import com.quanovex.kmairport.operations.pojo.User;
import com.quanovex.kmairport.operations.presenter.AreaGisPresenter;
import com.quanovex.kmairport.operations.presenter.PollingPresenter;
import com.quanovex.kmairport.operations.presenter.contract.PollingPresenterContract;
import com.quanovex.kmairport.operations.rn.module.ActivityModule;
import com.quanovex.kmairport.operations.service.PollingCheckPointUploadService;
import com.quanovex.kmairport.operations.service.PollingClearCheckUploadService;
import com.quanovex.kmairport.operations.service.PollingTrackPointUploadService;
import com.quanovex.kmairport.operations.service.PollingTrackService;
import com.quanovex.kmairport.operations.utils.EventAction;
import com.quanovex.kmairport.operations.view.widget.CommonAdapter;
import com.quanovex.kmairport.operations.view.widget.Wrapper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Acts as the view for PollingPresenter and AreaGisPresenter, and as its own listener for marker
 * clicks, map clicks, grid item clicks and button clicks.
 */
public class MapPollingActivity extends BaseMapActivity implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Set after the camera is first centred on a fix and never reset, so later fixes leave the
     * camera where the user put it.
     */
    boolean firstMove = false;
    /**
     * Zoom level used only for that first camera move.
     */
    private float mapZoom = 18f;

    private int iconWidth;

    @BindView(R.id.start)
    Button startBtn;
    @BindView(R.id.stop)
    Button stopBtn;
    @BindView(R.id.switchBtn)
    ImageButton switchBtn;
    @BindView(R.id.time)
    TextView timeTxt;@BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.speed)
    TextView speedTxt;@BindView(R.id.areaTime)
    TextView areaTimeTxt;

    @BindView(R.id.totalLength)
    TextView totalLengthTxt;
    @BindView(R.id.checkContainer)
    LinearLayout checkContainer;
    @BindView(R.id.mediaContainer)
    ViewGroup mediaContainer;
    @BindView(R.id.imgGrid)
    ImagePickerGrid imageGrid;


    /**
     * True from startTimer until clearTimer. It gates starting and stopping, leaving the screen,
     * the speed text, the timer display and the handling of track upload results.
     */
    boolean running = false;
    Timer textTimer;

    /**
     * beginTime is set in startPolling and is the base for the elapsed-time display; endTime is
     * stamped onto the "end" track point.
     */
    long beginTime;
    long endTime;

    /**
     * Read from the intent in onInitView and replaced by changePollingTask when the user switches
     * tasks.
     */
    PollingTask pollingTask;
    /**
     * Identifies the current track (task id, track number, user id). stopPolling does not clear
     * it, so the report dialog and later events can still use the track that just stopped.
     */
    PollingTrackInfo trackInfo;
    private NewPollingTaskReceiver receiver;

    /**
     * The task travels as a Serializable extra under the key "pollingTask", which onInitView reads
     * back.
     */
    public static void start(Context context, PollingTask pollingTask) {
        Intent intent = new Intent(context, MapPollingActivity.class);
        intent.putExtra("pollingTask", pollingTask);
        context.startActivity(intent);
    }


    /**
     * Only the Start button requests permissions (request code 1), so granting both location
     * permissions leads straight to starting the patrol.
     */
    @Override
    protected void onRequestPermissionsAllSuccess(int requestCode, List<String> perms) {
        startPolling();
    }

    /**
     * Latest fix received from a LOCATION event. It is null until the first event and never
     * cleared afterwards; start, point, photo and clear check all refuse to act while it is null.
     */
    Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 5 dp in pixels, used as the width of the track polyline.
        pointPx = ConvertUtils.dip2px(this, 5);
        iconWidth = ConvertUtils.dip2px(this, 35);
        initClearDialogView();
        // Relies on aMap being ready once super.onCreate returns. The blue-dot style refreshes
        // every 2000 ms with the car icon; type 4 is passed to AMap as is.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(4);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.car2));
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        // The receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired.
        registerPollingReceiver();
    }

    /**
     * Inflated once and reused by the single dialog built on the first clear-check click.
     */
    private View dialogView;

    /**
     * Builds the two single-choice grids of the cleaning-check dialog. Each item is a Map with
     * "name", an optional "value" and a "selected" flag. The first item of each list starts
     * selected, so a commit without any tap still has both choices.
     */
    private void initClearDialogView() {
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_polling_fod_view, null);
        resultGrid = dialogView.findViewById(R.id.resultGrid);
        postSelectView = dialogView.findViewById(R.id.postSelectView);
        postSelectView.setOnClickListener(this);
        postGrid = dialogView.findViewById(R.id.postGrid);
        // Reads the same view again; the result is identical to the line above.
        postGrid = dialogView.findViewById(R.id.postGrid);
        areaNameTv = dialogView.findViewById(R.id.areaNameTv);
        postNameTv = dialogView.findViewById(R.id.postNameTv);
        contentTv = dialogView.findViewById(R.id.contentTv);
        commitBtn = dialogView.findViewById(R.id.commitBtn);
        closeBtn = dialogView.findViewById(R.id.closeBtn);
        dialogImageGrid = dialogView.findViewById(R.id.imageGrid);
        dialogImageGrid.setColumnCount(4);
        dialogImageGrid.setAutoMaxCount(true);
        dialogImageGrid.setNoScroll(true);
        commitBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // The post status numbers (1, 0, 2) are what commitClearCheck sends through setPost; the
        // names are only displayed.
        List<Map> postList = new ArrayList<>();
        Map normal = new HashMap();
        normal.put("name", "在岗");
        normal.put("value", 1);
        normal.put("selected", true);
        Map leave = new HashMap();
        leave.put("name", "离岗");
        leave.put("value", 0);
        Map out = new HashMap();
        out.put("name", "暂离");
        out.put("value", 2);
        postList.add(normal);
        postList.add(leave);
        postList.add(out);
        // Result items carry no "value"; commitClearCheck sends the selected item's name itself as
        // the result.
        List<Map> resultList = new ArrayList<>();
        Map result0 = new HashMap();
        result0.put("name", "优");
        result0.put("selected", true);
        Map result1 = new HashMap();
        result1.put("name", "良");
        Map result2 = new HashMap();
        result2.put("name", "中");
        Map result3 = new HashMap();
        result3.put("name", "差");
        resultList.add(result0);
        resultList.add(result1);
        resultList.add(result2);
        resultList.add(result3);
        // Appends a check mark to the selected item's label and sets the view activated, so the
        // item layout can style the chosen entry.
        resultAdapter = new CommonAdapter<Map>(this, R.layout.grid_clear_item, resultList) {
            @Override
            public void convert(Wrapper<Map> wrapper, Map item) {
                TextView tv = wrapper.getView(R.id.text);
                boolean selected = MapUtils.getBoolean(item, "selected");
                if (selected) {
                    tv.setText(MapUtils.getString(item, "name") + "√");
                } else {
                    tv.setText(MapUtils.getString(item, "name"));
                }
                tv.setActivated(selected);
            }
        };
        resultGrid.setAdapter(resultAdapter);
        resultGrid.setOnItemClickListener(this);
        postGrid.setOnItemClickListener(this);
        // Renders the post grid the same way as the result grid.
        postAdapter = new CommonAdapter<Map>(this, R.layout.grid_clear_item, postList) {
            @Override
            public void convert(Wrapper<Map> wrapper, Map item) {
                TextView tv = wrapper.getView(R.id.text);
                boolean selected = MapUtils.getBoolean(item, "selected");
                if (selected) {
                    tv.setText(MapUtils.getString(item, "name") + "√");
                } else {
                    tv.setText(MapUtils.getString(item, "name"));
                }
                tv.setActivated(selected);
            }
        };
        postGrid.setAdapter(postAdapter);
    }

    /**
     * Each "newTaskBroadCast" broadcast makes the receiver ask the presenter for tasks newer than
     * the current one.
     */
    private void registerPollingReceiver() {
        receiver = new NewPollingTaskReceiver();
        IntentFilter intentFilter = new IntentFilter("newTaskBroadCast");
        registerReceiver(receiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearTimer cancels the Timer thread so it no longer posts to views of a destroyed
        // activity.
        clearTimer();
        unregisterReceiver(receiver);
        ActivityModule.stopMapPolling();
    }

    /**
     * The presenter is created before the task check. A missing task finishes the screen before
     * the event bus is registered, so no events arrive for it.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        presenter = new PollingPresenter(this, this);
        pollingTask = (PollingTask) getIntent().getSerializableExtra("pollingTask");
        if (pollingTask == null) {
            ToastUtils.showShort(this, "巡检任务不存在");
            finish();
            return;
        }
        setRegisterEventBus(true);
        setToolbarTitle("地图巡检");
        imageGrid.setReadOnly(true);
        imageGrid.setColumnCount(4);
        imageGrid.setAutoMaxCount(true);
        imageGrid.setNoScroll(true);
        resetView();

        // Creates the track service here; exit destroys it.
        PollingTrackService.create(this);
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // A disabled GPS provider only brings up a hint dialog. Patrolling is still allowed, using
        // whatever fixes arrive.
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!ok) {//GPS模块不可用
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("为了提高定位精准度，请打开GPS功能")
                    .setPositiveButton("确定", null)
                    .create().show();
        }
    }

    /**
     * clearTimer runs first, so at most one Timer exists; note that it also sets running to false
     * and drops the area state before running is set true again. The task runs on the Timer's own
     * thread every 10 ms with no initial delay.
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
        // Setting running after scheduling is enough: showTime's runnable runs on the UI thread,
        // which is busy in startPolling, so running is already true by then.
        running = true;
    }

    /**
     * Runs on the Timer thread, so all view work is posted to the UI thread through timeTxt.
     */
    private void showTime() {
        timeTxt.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    long total = System.currentTimeMillis() - beginTime;
                    // Formatting a duration as a time in GMT+0 turns milliseconds into a clock
                    // reading. For example, 3 723 456 ms becomes "01:02:03.456", and dropping the
                    // last character gives "01:02:03.45", which matches the "00:00:00.00" reset
                    // text.
                    String time = DateFormatUtils.format(total, "HH:mm:ss.SSS", TimeZone.getTimeZone("GMT+0"));
                    timeTxt.setText(time.substring(0, time.length() - 1));
                    // The area fields are copied into locals so the checks and reads below use one
                    // reference each, even if doTrackUploadResult swaps the fields between them.
                    TipArea curArea = curTipArea;
                    TipArea lastArea = lastTipArea;
                    // Inside a flagged area, the counter runs from the area's entry time. After
                    // leaving one (outTime > 0), it shows the frozen stay from inTime to outTime.
                    // Otherwise the area line is hidden.
                    if (curArea != null && curArea.getAreaInfo() != null) {
                        areaTimeTxt.setVisibility(View.VISIBLE);
                        long areaTotal = System.currentTimeMillis() - curArea.inTime;
                        String areaTime = DateFormatUtils.format(areaTotal, "HH:mm:ss.SSS", TimeZone.getTimeZone("GMT+0"));
                        areaTimeTxt.setText(String.format("已进入：%s\n%s", curArea.areaInfo.getName(), areaTime.substring(0, time.length() - 1)));
                    } else {
                        if (lastArea != null && lastArea.getAreaInfo() != null && lastArea.getOutTime() > 0) {
                            areaTimeTxt.setVisibility(View.VISIBLE);
                            long areaTotal = lastArea.getOutTime() - lastArea.getInTime();
                            String areaTime = DateFormatUtils.format(areaTotal, "HH:mm:ss.SSS", TimeZone.getTimeZone("GMT+0"));
                            areaTimeTxt.setText(String.format("已退出：%s\n%s", lastArea.areaInfo.getName(), areaTime.substring(0, time.length() - 1)));
                        } else {
                            areaTimeTxt.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A tick that arrives after clearTimer set running to false resets the display
                    // instead of updating it.
                    resetView();
                }
            }
        });
    }

    private void clearTimer() {
        running = false;
        // Stopping also forgets the area state, so a new patrol starts without an entered or
        // exited area.
        curTipArea = null;
        lastTipArea = null;
        if (textTimer != null) {
            textTimer.cancel();
            textTimer = null;
        }
    }

    private void resetView() {
        // Only drops the reference to the highlighted marker; the map object itself is left alone
        // here. startPolling clears the map afterwards.
        curCheckPointMarker = null;
        mediaContainer.setVisibility(View.GONE);
        areaTimeTxt.setVisibility(View.GONE);
        stopBtn.setVisibility(View.GONE);
        startBtn.setVisibility(View.VISIBLE);
        checkContainer.setVisibility(View.GONE);
        timeTxt.setText("00:00:00.00");
        speedTxt.setText("速度：0 km/h");
        totalLengthTxt.setText("里程：0 km");
        areaTimeTxt.setText("");
    }

    /**
     * The toolbar home button and the Back key both go through exit, so neither can leave during a
     * patrol.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        if (running) {
            ToastUtils.showShort(this, "巡检正在进行中，不能退出");
            return;
        }
        // The track service is destroyed only on a permitted exit, that is, when no patrol is
        // running.
        PollingTrackService.destroy(getApplicationContext());
        finish();
    }

    private TextView areaNameTv;
    private EditText contentTv;
    private Button commitBtn;
    private ImageButton closeBtn;private ImagePickerGrid dialogImageGrid;
    private GridView resultGrid;
    private LinearLayout postSelectView;
    private TextView postNameTv;
    private GridView postGrid;
    private CommonAdapter<Map> resultAdapter;
    private CommonAdapter<Map> postAdapter;

    /**
     * The steps must stay in this order. First it refuses a second start or a start without a fix.
     * Then it builds trackInfo and stores the "begin" point before the service starts, clears old
     * map overlays, and finally starts the timer, which sets running.
     */
    private synchronized void startPolling() {
        if (running) {
            ToastUtils.showShort(this, "巡检已经开始");
            return;
        }
        Location loc = location;
        if (loc == null) {
            ToastUtils.showShort(this, "定位尚未成功，无法开始");
            return;
        }
        beginTime = System.currentTimeMillis();
        User user = MainApplication.getUserInfo();
        trackInfo = new PollingTrackInfo();
        trackInfo.setPlatform(pollingTask.getPlatform())
                .setUserId(user.getUserId())
                .setUserName(user.getName())
                .setPollingTaskId(pollingTask.getId())
                .setTrackNo(MD5.md5Hex(UUID.randomUUID().toString()));
        // trackTimeNo is a 14-digit local timestamp string taken from the same beginTime as the
        // begin point.
        trackInfo.setTrackTimeNo(DateFormatUtils.format(beginTime, "yyyyMMddHHmmss"));
        PollingTrackPoint beginP = new PollingTrackPoint();
        beginP.setUserId(trackInfo.getUserId())
                .setUserName(trackInfo.getUserName())
                .setPlatform(trackInfo.getPlatform())
                .setTrackNo(trackInfo.getTrackNo())
                .setTrackTimeNo(trackInfo.getTrackTimeNo())
                .setPollingTaskId(trackInfo.getPollingTaskId())
                .setType("begin")
                .setBeginTime(beginTime)
                .setLocation(loc);
        PollingTrackDao.addTrackPoint(beginP);
        PollingTrackService.start(this, trackInfo);
        resetView();
        startBtn.setVisibility(View.GONE);
        stopBtn.setVisibility(View.VISIBLE);
        checkContainer.setVisibility(View.VISIBLE);
        // Removes the previous track line and all markers from the map before the new track is
        // drawn.
        aMap.clear();
        startTimer();
    }

    private synchronized void stopPolling() {
        // The plain stop, used by the Stop confirmation, always offers the report dialog
        // afterwards.
        stopPolling(true);
    }

    /**
     * isAlert is false only for task switching, so no report dialog interrupts the restart. The
     * "end" point reuses the track identifiers and the latest fix. It is stored before
     * PollingTrackPointUploadService starts and before PollingTrackService stops.
     */
    private synchronized void stopPolling(boolean isAlert) {
        if (!running) {
            ToastUtils.showShort(this, "已经停止巡检");
            return;
        }
        PollingTrackInfo runInfo = trackInfo;
        // With running true, trackInfo was set by startPolling; this check simply stops without
        // recording anything if it is missing.
        if (runInfo == null) {
            return;
        }
        endTime = new Date().getTime();
        Location loc = location;
        PollingTrackPoint endP = new PollingTrackPoint();
        endP.setUserId(runInfo.getUserId())
                .setUserName(runInfo.getUserName())
                .setPlatform(runInfo.getPlatform())
                .setTrackNo(runInfo.getTrackNo())
                .setTrackTimeNo(runInfo.getTrackTimeNo())
                .setPollingTaskId(runInfo.getPollingTaskId())
                .setType("end")
                .setEndTime(endTime)
                .setLocation(loc);
        PollingTrackDao.addTrackPoint(endP);
        PollingTrackPointUploadService.start(this);
        PollingTrackService.stop(this);
        startBtn.setVisibility(View.VISIBLE);
        stopBtn.setVisibility(View.GONE);
        checkContainer.setVisibility(View.GONE);
        clearTimer();
        resetView();
        if (isAlert) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("本次地图巡检轨迹已记录\n是否发现问题需要上报？")
                    .setNegativeButton("否", null)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // trackInfo still holds the stopped track at this point, so the record
                            // page receives its track number together with the current task. This
                            // screen then finishes.
                            PollingTrack pollingTrack = new PollingTrack();
                            pollingTrack.setTrackNo(trackInfo.getTrackNo());
                            ActivityModule.startAddPollingRecordPage(pollingTask, pollingTrack);
                            finish();
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Works as a small state machine over the flagged ("tip") areas reported by each upload
     * result, and ignores results while no patrol runs. The entry and exit times come from the
     * result's point time, or from now when that time is zero or negative.
     */
    private void doTrackUploadResult(TrackUploadResult result) {
        synchronized (calTrackResultLock) {
            if (!running) {
                return;
            }
            if (result == null) {
                return;
            }
            // With no current area, the first tip area in the list becomes current. Non-tip areas
            // and empty lists change nothing.
            if (curTipArea == null) {
                List<TrackUploadResult.InArea> list = result.getCurAreaList();
                if (list == null || list.isEmpty()) {
                    return;
                }
                AreaInfo areaInfo = null;
                for (TrackUploadResult.InArea inArea : list) {
                    if (inArea.isTip()) {
                        areaInfo = inArea.getArea();
                        break;
                    }
                }
                if (areaInfo == null) {
                    return;
                }
                curTipArea = new TipArea(areaInfo, result.getPointTime() <= 0 ? System.currentTimeMillis() : result.getPointTime());
                return;
            }
            // The current area becomes the last one and is stamped with an exit time of now. An
            // empty list means every area was left, so there is no current area afterwards.
            lastTipArea = curTipArea;
            lastTipArea.setOutTime(System.currentTimeMillis());
            List<TrackUploadResult.InArea> list = result.getCurAreaList();
            if (list == null || list.isEmpty()) {
                curTipArea = null;
                return;
            }
            // When areas are reported, the point time replaces "now" as the exit time, unless it
            // is not positive.
            lastTipArea.setOutTime(result.getPointTime() <= 0 ? System.currentTimeMillis() : result.getPointTime());
            // Walk-through: current area A (id 5) was entered at t=1000. A result with [A] at 4000
            // sets last=cur=A with out 4000, and A stays current. A later result with [B, tip] at
            // 6000 makes B current from 6000. A result with [C, not tip] at 8000 clears current,
            // so the display shows B exited after 2000 ms.
            AreaInfo areaInfo = null;
            boolean exist = false;
            // The match check for an entry runs before its tip check, so staying in the current
            // area wins over any other tip area in the same result.
            for (TrackUploadResult.InArea inArea : list) {
                if (curTipArea != null && curTipArea.getAreaInfo() != null
                        && inArea.getArea().getId() == curTipArea.areaInfo.getId()) {
                    exist = true;
                    break;
                }
                if (areaInfo == null && inArea.isTip()) {
                    areaInfo = inArea.getArea();
                }
            }
            if (exist) {
                // The area is unchanged; curTipArea keeps its inTime, and lastTipArea is the same
                // object, which the display ignores while it is still current.
                return;
            }
            if (areaInfo == null) {
                curTipArea = null;
                return;
            }

            curTipArea = new TipArea(areaInfo, result.getPointTime() <= 0 ? System.currentTimeMillis() : result.getPointTime());
        }
    }

    private int pointPx;

    /**
     * Redraws the whole track from the stored points instead of appending to it. The old line and
     * curMarker are removed first, so an empty or fully filtered list leaves no line and keeps the
     * previous mileage text.
     */
    private void drawTrackPath(List<TPollingTrack> localTrackPointList) {
        Polyline last = trackLine;
        if (last != null) {
            last.remove();
        }
        Marker lastMark = curMarker;
        if (lastMark != null) {
            lastMark.remove();
        }
        if (localTrackPointList == null || localTrackPointList.isEmpty()) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<>();
        double meters = 0;
        Location preP = null;
        for (TPollingTrack point : localTrackPointList) {
            // This local shadows the activity's location field, which is not changed here.
            Location location = point.getPoint().getLocation();
            // skip points without a location or with poor accuracy
            if (location == null || location.getAccuracy() > 30) {
                continue;
            }
            LatLng latLng = new LatLng(location.getLat(), location.getLon());
            latLngList.add(latLng);
            // Mileage adds the straight-line distances between consecutive kept points only, so a
            // skipped point is bridged by the next kept one. For example, kept legs of 734 m and
            // 500 m give 1234 m, shown as 1.234 km.
            if (preP != null) {
                meters += CoordinateConverter.calculateLineDistance(new DPoint(preP.getLat(), preP.getLon()), new DPoint(location.getLat(), location.getLon()));
            }
            preP = location;
        }
        if (latLngList.isEmpty()) {
            return;
        }
        totalLengthTxt.setText(String.format("里程：%s km", MathUtils.round(meters / 1000, 3)));
        // Opaque blue line, pointPx (5 dp) wide.
        trackLine = aMap.addPolyline(new PolylineOptions()
                .addAll(latLngList)
                .width(pointPx)
                .color(Color.argb(255, 73, 135, 239)));
    }


    /**
     * Removes the highlighted marker and every previous check-point marker, then adds a red pin
     * for each point. Each pin carries its PollingCheckPoint through setObject, which
     * onMarkerClick and replaceCheckPointMark read back.
     */
    private void drawCheckPoint(List<PollingCheckPoint> checkPointList) {
        if (curCheckPointMarker != null) {
            curCheckPointMarker.remove();
            curCheckPointMarker = null;
        }
        if (checkPointMarker != null) {
            for (Marker last : checkPointMarker) {
                last.remove();
            }
            checkPointMarker = null;
        }
        if (checkPointList == null || checkPointList.isEmpty()) {
            return;
        }
        checkPointMarker = new ArrayList<>();
        for (PollingCheckPoint point : checkPointList) {
            MarkerOptions options = new MarkerOptions();
            // An anchor of (0.5, 0.9) places the pin's lower tip, rather than the icon's centre,
            // at the coordinate.
            options.position(new LatLng(point.getLat(), point.getLon())).anchor(0.5f, 0.9f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red_a700_24dp));
            Marker marker = aMap.addMarker(options);
            checkPointMarker.add(marker);

            marker.setObject(point);
        }
    }


    @Override
    public void onLocationChanged(Location loc) {

        // Only the first fix moves the camera.
        if (!firstMove) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLat(), loc.getLon()), mapZoom));
            firstMove = true;
        }
        if (running) {
            // m/s -> km/h
            long speed = Math.round(loc.getSpeed() * 3600.0 / 1000);
            speedTxt.setText(String.format("速度：%s km/h", speed));
        }
    }


    /**
     * Guards the area transitions in doTrackUploadResult. showTime reads the fields without it
     * through local copies, and clearTimer writes them without it.
     */
    final Object calTrackResultLock = new Object();


    /**
     * lastTipArea is the area just left, shown with its frozen stay; curTipArea is the area the
     * user is in now. Both are null when neither applies.
     */
    TipArea lastTipArea = null;
    TipArea curTipArea = null;

    /**
     * inTime and outTime are epoch milliseconds. outTime stays 0 until an exit is recorded, and
     * showTime uses outTime > 0 to tell a finished stay.
     */
    class TipArea {
        private AreaInfo areaInfo;
        private long inTime;
        private long outTime;

        public TipArea(AreaInfo areaInfo, long inTime) {
            this.areaInfo = areaInfo;
            this.inTime = inTime;
        }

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
     * trackLine is the polyline drawn by drawTrackPath and replaced on every redraw.
     */
    PollingPresenterContract.Presenter presenter;Polyline trackLine;
    /**
     * curCheckPointMarker is the orange, highlighted check-point marker, or null when none is
     * highlighted.
     */
    Marker curMarker;Marker curCheckPointMarker;
    /**
     * Red markers added by drawCheckPoint; set to null when there are none.
     */
    List<Marker> checkPointMarker;

    /**
     * Recreated on every clear-check click; its answer arrives in loadAreaPoiInfo.
     */
    private AreaGisPresenter gisPresenter;
    /**
     * Newer tasks offered by the switch button. It is replaced by each presenter answer and may
     * become null.
     */
    private List<PollingTask> taskList = new ArrayList<>();

    @Override
    public void loadLocalTrackPoint(List<TPollingTrack> localTrackPointList) {
        drawTrackPath(localTrackPointList);
    }

    @Override
    public void loadLocalCheckPoint(List<PollingCheckPoint> checkPointList) {
        drawCheckPoint(checkPointList);
    }

    /**
     * An empty or null answer hides the switch button; otherwise the button appears and the user
     * is told a new task exists.
     */
    @Override
    public void getNewerPollingTaskListSuccess(List<PollingTask> taskList) {
        this.taskList = taskList;
        if (taskList == null || taskList.isEmpty()) {
            switchBtn.setVisibility(View.GONE);
        } else {
            switchBtn.setVisibility(View.VISIBLE);
            ToastUtils.showShort(this, "您有新的巡检任务");
        }
    }

    @Override
    public void saveCheckPointSuccess() {
        // The check point is already saved, so only the upload is started here.
        PollingCheckPointUploadService.start(getApplicationContext());
        ToastUtils.showShort(this, "打点成功");
    }

    @Override
    public void addClearCheckSuccess() {
        ToastUtils.showShort(this, "添加保洁检查成功");
    }

    private Cleaners currentCleaners;

    /**
     * The cleaner found for the area named in the dialog; a null answer keeps the current
     * selection.
     */
    @Override
    public void loadCleaner(Cleaners cleaners) {
        if (cleaners == null) {
            return;
        }
        currentCleaners = cleaners;
        postNameTv.setText(cleaners.getPostName() + " " + cleaners.getPostUser());
    }

    /**
     * Delivered by otto once setRegisterEventBus(true) has run in onInitView. Only LOCATION
     * updates the field and speed; the three polling events are ignored until a track has been
     * started.
     */
    @Subscribe
    public void receiverLocationEvent(EventAction<Object> eventAction) {
        switch (eventAction.getType()) {
            case LOCATION:
                Location loc = (Location) eventAction.getData();
                location = loc;
                onLocationChanged(loc);
                break;
            case POLLING_TRACE:
                if (trackInfo == null) {
                    return;
                }
                // Reloads every stored point of the current track, matched by task, track number
                // and user, and loadLocalTrackPoint then redraws the full path.
                presenter.loadLocalTrackPoint(new PollingTrackForm
                        .Search()
                        .setPollingTaskId(trackInfo.getPollingTaskId())
                        .setTrackNo(trackInfo.getTrackNo())
                        .setUserId(trackInfo.getUserId())
                );
                break;
            case POLLING_TRACE_UPLOAD:
                TrackUploadResult result = (TrackUploadResult) eventAction.getData();
                doTrackUploadResult(result);
                break;
            case POLLING_TRACE_UPLOAD_MEDIA:
                if (trackInfo == null) {
                    return;
                }
                // Reloads the check points of the current track, so newly uploaded media show up
                // on their markers.
                presenter.loadLocalCheckPoint(
                        new PollingTrackForm
                                .Search()
                                .setPollingTaskId(trackInfo.getPollingTaskId())
                                .setTrackNo(trackInfo.getTrackNo())
                                .setUserId(trackInfo.getUserId())
                );
                break;
        }
    }

    @Override
    @OnClick({R.id.stop, R.id.start, R.id.point, R.id.photo, R.id.postSelectView, R.id.commitBtn, R.id.clearBtn, R.id.switchBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                // The patrol does not start here; it starts in onRequestPermissionsAllSuccess once
                // both permissions are granted.
                requestEasyPermissions("请开启定位权限", 1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                break;
            case R.id.stop:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定结束地图巡检吗？")
                        .setNegativeButton("否", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                stopPolling();
                            }
                        })
                        .create().show();
                break;
            case R.id.point:
                if (location == null) {
                    ToastUtils.showShort(this, "定位尚未成功");
                    return;
                }
                // Saves a check point at the latest fix for the current track;
                // saveCheckPointSuccess then starts the upload.
                presenter.saveCheckPoint(trackInfo, location);
                break;
            case R.id.photo:
                if (location == null) {
                    ToastUtils.showShort(this, "定位尚未成功");
                    return;
                }
                MapPollingCameraActivity.start(this, location, trackInfo);
                break;
            case R.id.switchBtn:
                switchPollingTask();
                break;
            case R.id.postSelectView:
                Intent intent = new Intent(this, ClearDutyActivity.class);
                // Request code 112 is what onActivityResult checks to read the chosen duty.
                startActivityForResult(intent, 112);
                break;
            case R.id.commitBtn:
                commitClearCheck();
                break;
            case R.id.closeBtn:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.clearBtn:
                if (location == null) {
                    ToastUtils.showShort(this, "定位尚未成功");
                    return;
                }
                // Resets the dialog for a new check, then starts an area lookup at the current
                // fix. Its answer fills the area name and then triggers the cleaner lookup.
                currentAreaInfo = null;
                currentCleaners = null;
                contentTv.setText("");
                postNameTv.setText("无保洁人员,点击选择");
                dialogImageGrid.clearImage();
                gisPresenter = new AreaGisPresenter(this, this);
                gisPresenter.getAreaPoiInfo(location, 0);
                // The dialog is built once and reused. Wrapping dialogView in a second dialog
                // would give the view a second parent, which Android rejects.
                if (dialog == null) {
                    dialog = new android.support.v7.app.AlertDialog.Builder(this)
                            .setView(dialogView)
                            .create();
                }
                dialog.show();
                break;
            default:
                ToastUtils.showShort(this, "功能调试中，敬请期待");
                break;
        }
    }

    /**
     * Takes the selected post and result items, requires a cleaner, and falls back to an area
     * named "其他区域" when no area lookup succeeded. It stores the check through ClearCheckDao before
     * starting the upload service.
     */
    private void commitClearCheck() {
        Map postMap = null;
        for (Map map : postAdapter.getList()) {
            if (MapUtils.getBoolean(map, "selected")) {
                postMap = map;
                break;
            }
        }
        Map resultMap = null;
        for (Map map : resultAdapter.getList()) {
            if (MapUtils.getBoolean(map, "selected")) {
                resultMap = map;
                break;
            }
        }
        if (postMap == null) {
            ToastUtils.showShort(this, "请选择在岗情况");
            return;
        }
        if (resultMap == null) {
            ToastUtils.showShort(this, "请选择评价");
            return;
        }
        if (currentCleaners == null) {
            ToastUtils.showShort(this, "无保洁人员信息,请点击选择");
            return;
        }
        if (currentAreaInfo == null) {
            currentAreaInfo = new AreaInfo();
            currentAreaInfo.setName("其他区域");
        }
        ClearCheckArg.Add arg = new ClearCheckArg.Add();
        arg.setTaskId(pollingTask.getId()).setTaskName(pollingTask.getTaskTypeName());
        arg.setPost(MapUtils.getInt(postMap, "value"));
        arg.setResult(MapUtils.getString(resultMap, "name"));
        arg.setCheckAreaId(currentAreaInfo.getId());
        arg.setCheckAreaName(currentAreaInfo.getName());
        arg.setPostId(currentCleaners.getPostId());
        arg.setPostName(currentCleaners.getPostName());
        arg.setPostUser(currentCleaners.getPostUser());
        arg.setNote(this.contentTv.getText().toString());
        List<String> images = dialogImageGrid.getImageList();
        // Image paths are joined with commas, for example ["a.jpg", "b.jpg"] becomes
        // "a.jpg,b.jpg"; with no images the argument is not set.
        if (images != null && !images.isEmpty()) {
            StringBuilder imgSb = new StringBuilder();
            boolean first = true;
            for (String str : images) {
                if (!first) {
                    imgSb.append(",");
                }
                imgSb.append(str);
                first = false;
            }
            arg.setImgUrls(imgSb.toString());
        }
        ClearCheckDao.addClearCheck(arg);
        PollingClearCheckUploadService.start(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private AlertDialog dialog;
    private AreaInfo currentAreaInfo;

    /**
     * Takes the first entry of the main area list as the checked area and asks for its cleaner,
     * whose answer arrives in loadCleaner. A null or empty answer leaves the previous area
     * unchanged.
     */
    @Override
    public void loadAreaPoiInfo(AreaPoi poi) {
        if (poi == null) {
            return;
        }
        if (poi.getMainList() == null || poi.getMainList().isEmpty()) {
            return;
        }
        currentAreaInfo = poi.getMainList().get(0);
        String areaName = currentAreaInfo.getName();
        areaNameTv.setText(areaName);
        presenter.loadCleaner(new CleanerArg.Search().setAreaId(currentAreaInfo.getId()));
    }

    /**
     * A single newer task goes straight to the confirmation; several tasks first show a list to
     * pick from.
     */
    private void switchPollingTask() {
        if (taskList == null || taskList.isEmpty()) {
            switchBtn.setVisibility(View.GONE);
            return;
        }
        if (taskList.size() == 1) {
            if (taskList == null || taskList.isEmpty()) {
                return;
            }
            showChangeConfirm(taskList.get(0));
        } else {
            showTaskList();
        }
    }

    /**
     * The task is captured by the listener, and changePollingTask runs only on confirmation.
     */
    private void showChangeConfirm(PollingTask task) {
        new AlertDialog.Builder(this)
                .setTitle("是否确定切换任务？")
                .setMessage("切换任务将停止本次巡检，开始新的巡检任务")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changePollingTask(task);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * List labels come from each task's polling range. The tapped index maps back to taskList,
     * which is read at tap time.
     */
    private void showTaskList() {
        String[] sArray = new String[taskList.size()];
        for (int i = 0; i < taskList.size(); i++) {
            sArray[i] = taskList.get(i).getPollingRange();
        }
        new AlertDialog.Builder(this)
                .setTitle("巡检任务")
                .setItems(sArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < 0) {
                            return;
                        }
                        PollingTask task = taskList.get(which);
                        showChangeConfirm(task);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }


    public class NewPollingTaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is passed when no task is loaded.
            presenter.getNewerPollingTaskList(pollingTask == null ? -1 : pollingTask.getId());
        }
    }

    /**
     * Ends the current track without the report dialog, then starts a new track for the chosen
     * task. If nothing was running, stopPolling only shows a toast and startPolling still runs.
     * The success toast appears 1 s later.
     */
    private void changePollingTask(PollingTask task) {
        if (task == null) {
            return;
        }
        switchBtn.setVisibility(View.GONE);
        stopPolling(false);
        pollingTask = task;
        startPolling();
        switchBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(MapPollingActivity.this, "任务切换成功");
            }
        }, 1000);
    }

    /**
     * Returning true marks every marker click as handled by this listener. A marker without a
     * point object only hides the media panel. A point without images is still highlighted, with a
     * toast instead of the panel.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        PollingCheckPoint point = (PollingCheckPoint) marker.getObject();
        if (point != null) {
            List<String> images = null;
            if (point.getImgPointList() != null && !point.getImgPointList().isEmpty()) {
                images = new ArrayList<>();
                for (int i = 0; i < point.getImgPointList().size(); i++) {
                    // Fully qualified because this class is the pojo one, while the imported
                    // PollingTrackPoint is the database one.
                    com.quanovex.kmairport.operations.pojo.PollingTrackPoint item = point.getImgPointList().get(i);
                    images.add(item.getUrl());
                }
            }
            if (images == null) {
                mediaContainer.setVisibility(View.GONE);
                replaceCheckPointMark(marker);
                ToastUtils.showShort(this, "该采集点没有相关素材");
                return true;
            }
            mediaContainer.setVisibility(View.VISIBLE);
            if (images == null) {
                imageGrid.setVisibility(View.GONE);
            } else {
                imageGrid.setVisibility(View.VISIBLE);
                imageGrid.setImageList(images);
            }
            replaceCheckPointMark(marker);
        } else {
            mediaContainer.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the map background hides the media panel and turns the highlighted marker back
        // into a red pin.
        mediaContainer.setVisibility(View.GONE);
        replaceCheckPointMark(null);
    }

    /**
     * The icon swaps by replacing markers. The previously highlighted marker goes back to a red
     * pin, and the clicked marker is replaced by an orange one. The point object is carried across
     * in both cases, so a later click still finds it. A click on the highlighted marker changes
     * nothing.
     */
    private void replaceCheckPointMark(Marker markerItem) {
        if (markerItem != null && markerItem == curCheckPointMarker) {
            return;
        }
        // With a null argument, as from onMapClick, only this restoring step runs.
        if (curCheckPointMarker != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(curCheckPointMarker.getPosition().latitude, curCheckPointMarker.getPosition().longitude)).anchor(0.5f, 0.9f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red_a700_24dp));
            Marker marker = aMap.addMarker(options);
            marker.setObject(curCheckPointMarker.getObject());
            curCheckPointMarker.remove();
            curCheckPointMarker = null;
        }
        if (markerItem != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(markerItem.getPosition().latitude, markerItem.getPosition().longitude)).anchor(0.5f, 0.9f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_orange_700_36dp));
            curCheckPointMarker = aMap.addMarker(options);
            curCheckPointMarker.setObject(markerItem.getObject());
            markerItem.remove();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_map_polling;
    }


    /**
     * Both grids share this listener and are told apart by identity. The tapped item's Map is
     * marked selected and every other item unselected, so exactly one stays selected;
     * commitClearCheck reads the same Maps.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == postGrid) {
            List<Map> list = postAdapter.getList();
            for (int i = 0; i < list.size(); i++) {
                Map item = list.get(i);
                if (i == position) {
                    item.put("selected", true);
                } else {
                    item.put("selected", false);
                }
            }
            postAdapter.notifyDataSetChanged();
        } else if (parent == resultGrid) {
            List<Map> list = resultAdapter.getList();
            for (int i = 0; i < list.size(); i++) {
                Map item = list.get(i);
                if (i == position) {
                    item.put("selected", true);
                } else {
                    item.put("selected", false);
                }
            }
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 111 for request 112 carries a ClearDuty under "data"; it replaces the
        // cleaner with its post id, name and user.
        if (requestCode == 112 && resultCode == 111) {
            ClearDuty duty = (ClearDuty) data.getSerializableExtra("data");
            Cleaners cleaners = new Cleaners();
            cleaners.setPostId(duty.getPostId());
            cleaners.setPostName(duty.getPostName());
            cleaners.setPostUser(duty.getPostUser());
            currentCleaners = cleaners;
            postNameTv.setText(cleaners.getPostName());
        }
        // Every result, including this one, is passed on to the dialog's image grid, which handles
        // its own image-picking requests.
        dialogImageGrid.onActivityResult(requestCode, resultCode, data);
    }
}
