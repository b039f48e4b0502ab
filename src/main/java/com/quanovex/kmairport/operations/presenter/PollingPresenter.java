/*
 * Stores and reads patrol track records in the local database and fetches patrol data from the
 * server, handing results to the view. Local work (saveCheckPoint, the two load methods and
 * mockLocalData) runs through an RxJava Observable on the computation scheduler and calls the view
 * back on the Android main thread. Server calls use this presenter as callback and are told apart
 * in httpSuccess by the integer tags below. When the server returns a track without check points,
 * mockLocalData rebuilds them from local records, grouping nearby positions through
 * convertLocalCheckPoint.
 */
package com.quanovex.kmairport.operations.presenter;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.http.args.CleanerArg;
import com.quanovex.kmairport.operations.http.args.ClearCheckArg;
import com.quanovex.kmairport.operations.http.args.PollingArg;
import com.quanovex.kmairport.operations.pojo.Cleaners;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingCheckPoint;
import com.quanovex.kmairport.operations.pojo.PollingTrackDetail;
import com.quanovex.kmairport.operations.pojo.PollingTrackInfo;
import com.quanovex.kmairport.operations.presenter.contract.PollingPresenterContract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PollingPresenter extends BaseHttpPresenter implements PollingPresenterContract.Presenter {
    /**
     * Request tags; httpSuccess switches on these, so each must stay distinct.
     */
    private final int HTTP_POLLING_TRACK_INFO = 1;
    private final int HTTP_POLLING_TASK_NEW_LIST = 2;
    private final int HTTP_ADD_CLEAR_CHECK = 3;
    private final int HTTP_LOAD_CLEANER_LIST = 4;
    private PollingPresenterContract.View view;

    public PollingPresenter(Context context, PollingPresenterContract.View view) {
        super(context, view);

        this.view = view;
        this.context = context;
    }

    @Override
    public void saveCheckPoint(final PollingTrackInfo trackInfo, final Location location) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The record copies the patrol identity from trackInfo and is typed "point", one
                // of the four types setPollingCheckPointInfo sorts into lists.
                PollingTrackPoint trackPoint = new PollingTrackPoint();
                trackPoint.setUserId(trackInfo.getUserId())
                        .setUserName(trackInfo.getUserName())
                        .setPlatform(trackInfo.getPlatform())
                        .setTrackNo(trackInfo.getTrackNo())
                        .setTrackTimeNo(trackInfo.getTrackTimeNo())
                        .setPollingTaskId(trackInfo.getPollingTaskId())
                        .setType("point")
                        .setLocation(location);
                PollingTrackDao.addTrackPoint(trackPoint);

                // Only onNext is emitted, so the view callback runs once per save.
                subscriber.onNext(true);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        view.saveCheckPointSuccess();
                    }
                });
    }

    @Override
    public void loadLocalTrackPoint(final PollingTrackForm.Search form) {
        // Type 0 selects plain track records; this overwrites the type on the caller's own form
        // object.
        form.setType(0);
        Observable.create(new Observable.OnSubscribe<List<TPollingTrack>>() {
            @Override
            public void call(Subscriber<? super List<TPollingTrack>> subscriber) {
                List<TPollingTrack> result = PollingTrackDao.findTrackPointList(form);
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TPollingTrack>>() {
                    @Override
                    public void call(List<TPollingTrack> result) {
                        view.loadLocalTrackPoint(result);
                    }
                });
    }

    @Override
    public void loadLocalCheckPoint(final PollingTrackForm.Search form) {
        // Type 1 selects the records that convertLocalCheckPoint groups into check points; as
        // above, the caller's form is changed.
        form.setType(1);
        Observable.create(new Observable.OnSubscribe<List<PollingCheckPoint>>() {
            @Override
            public void call(Subscriber<? super List<PollingCheckPoint>> subscriber) {
                List<TPollingTrack> list = PollingTrackDao.findTrackPointList(form);

                subscriber.onNext(convertLocalCheckPoint(list));
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PollingCheckPoint>>() {
                    @Override
                    public void call(List<PollingCheckPoint> list) {
                        view.loadLocalCheckPoint(list);
                    }
                });
    }

    @Override
    public void getPollingTrackInfo(final PollingArg.TrackInfo track) {
        // Only this request shows a progress dialog before sending.
        view.showDoingDialog("加载中");
        ApiHttpFactory.getAppApiHttp().getPollingTrackInfo(track).request(HttpTag.builder().setTag(HTTP_POLLING_TRACK_INFO).build(), this);
    }

    @Override
    public void getNewerPollingTaskList(long id) {
        ApiHttpFactory.getAppApiHttp().getNewerPollingTaskList(id).request(HttpTag.builder().setTag(HTTP_POLLING_TASK_NEW_LIST).build(), this);
    }

    @Override
    public void addClearCheck(ClearCheckArg.Add clearCheck) {
        ApiHttpFactory.getAppApiHttp().addClearCheck(clearCheck).request(HttpTag.builder().setTag(HTTP_ADD_CLEAR_CHECK).build(), this);
    }

    @Override
    public void loadCleaner(CleanerArg.Search search) {
        ApiHttpFactory.getAppApiHttp().findCleaner(search).request(HttpTag.builder().setTag(HTTP_LOAD_CLEANER_LIST).build(), this);
    }

    @Override
    void httpSuccess(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {
        switch (tag.getTag()) {
            case HTTP_POLLING_TRACK_INFO:
                // Each case casts the payload to the type its request returns; a tag not listed
                // here is ignored.
                PollingTrackDetail info = (PollingTrackDetail)result.getResult().getData();
                // The detail reaches the view through mockLocalData, which may first fill in check
                // points from local records.
                mockLocalData(info);
                break;
            case HTTP_POLLING_TASK_NEW_LIST:
                List info2 = (List)result.getResult().getData();
                view.getNewerPollingTaskListSuccess(info2);
                break;
            case HTTP_ADD_CLEAR_CHECK:
                view.addClearCheckSuccess();
                break;
            case HTTP_LOAD_CLEANER_LIST:
                Cleaners data = (Cleaners)result.getResult().getData();
                view.loadCleaner(data);
                break;
        }
    }

    private void mockLocalData(final PollingTrackDetail trackInfo) {
        // The server data is passed on unchanged when it has no track or already carries a
        // non-empty check-point list. Local records are only used for a track whose list is null
        // or empty.
        if (trackInfo.getTrack() == null || (trackInfo.getTrack().getCheckPointList() != null && !trackInfo.getTrack().getCheckPointList().isEmpty())) {
            view.loadPollingTrackInfo(trackInfo);
            return;
        }

        Observable.create(new Observable.OnSubscribe<PollingTrackDetail>() {
            @Override
            public void call(Subscriber<? super PollingTrackDetail> subscriber) {
                // Looks up local type-1 records with the same track number. The other server
                // fields on trackInfo are kept; only the check-point list is replaced.
                List<TPollingTrack> list = PollingTrackDao.findTrackPointList(new PollingTrackForm.Search()
                        .setType(1)
                        .setTrackNo(trackInfo.getTrack().getTrackNo()));
                // With no matching local records this sets the list to null, not to an empty list.
                trackInfo.getTrack().setCheckPointList(convertLocalCheckPoint(list));
                subscriber.onNext(trackInfo);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PollingTrackDetail>() {
                    @Override
                    public void call(PollingTrackDetail trackInfo) {
                        view.loadPollingTrackInfo(trackInfo);
                    }
                });
    }

    /**
     * Groups records in the order the DAO returns them. Each record is compared with the anchor of
     * the current check point, the position of the record that opened it: at a distance of 5 or
     * more it opens a new check point, otherwise it joins the current one. For example, A, then B
     * 3 from A, C 7 from A, and D 2 from C give {A, B} and {C, D}. A record near an earlier,
     * non-current check point still opens a new one.
     */
    private List<PollingCheckPoint> convertLocalCheckPoint(List<TPollingTrack> list) {
        // Returns null rather than an empty list, and callers pass that to the view as is.
        if (list == null || list.isEmpty()){
            return null;
        }
        List<PollingCheckPoint> checkPointList = new ArrayList<>();
        // The current check point; only its starting coordinates are used for distance, and they
        // never move toward later records.
        PollingCheckPoint checkPoint = null;
        for (TPollingTrack trackPoint : list){
            // The first record always opens a check point.
            if (checkPoint == null){
                checkPoint = createPollingCheckPoint(trackPoint);

                setPollingCheckPointInfo(checkPoint, trackPoint);

                checkPointList.add(checkPoint);
                continue;
            }
            // Distance runs from the current check point's anchor to this record's location, using
            // AMap's calculateLineDistance.
            double distance = CoordinateConverter.calculateLineDistance(new DPoint(checkPoint.getLat(), checkPoint.getLon()), new DPoint(trackPoint.getPoint().getLocation().getLat(), trackPoint.getPoint().getLocation().getLon()));
            if (distance >= 5){
                checkPoint = createPollingCheckPoint(trackPoint);
                setPollingCheckPointInfo(checkPoint, trackPoint);
                checkPointList.add(checkPoint);
            } else {
                setPollingCheckPointInfo(checkPoint, trackPoint);
            }
        }
        return checkPointList;
    }

    private PollingCheckPoint createPollingCheckPoint(TPollingTrack trackPoint) {
        PollingCheckPoint checkPoint = new PollingCheckPoint();
        // Each check point is anchored at its first record's coordinates and starts with empty
        // lists; the area list is never filled in this class.
        checkPoint.setTrackNo(trackPoint.getTrackNo())
                .setTrackTimeNo(trackPoint.getTrackTimeNo())
                .setLat(trackPoint.getPoint().getLocation().getLat())
                .setLon(trackPoint.getPoint().getLocation().getLon())
                .setAreaList(new ArrayList<>())
                .setPointList(new ArrayList<com.quanovex.kmairport.operations.pojo.PollingTrackPoint>())
                .setImgPointList(new ArrayList<com.quanovex.kmairport.operations.pojo.PollingTrackPoint>())
                .setVideoPointList(new ArrayList<com.quanovex.kmairport.operations.pojo.PollingTrackPoint>())
                .setVoicePointList(new ArrayList<com.quanovex.kmairport.operations.pojo.PollingTrackPoint>());
        return checkPoint;
    }

    private void setPollingCheckPointInfo(PollingCheckPoint checkPoint, TPollingTrack trackPoint) {
        com.quanovex.kmairport.operations.pojo.PollingTrackPoint item = new com.quanovex.kmairport.operations.pojo.PollingTrackPoint();
        // The URL field takes the record's URL when it is not blank, otherwise its local path, so
        // the item still points to a file.
        item.setTrackNo(trackPoint.getTrackNo())
                .setTrackTimeNo(trackPoint.getTrackTimeNo())
                .setType(trackPoint.getPoint().getType())
                .setContent(trackPoint.getPoint().getContent())
                .setUrl(StringUtils.isNotBlank(trackPoint.getPoint().getUrl()) ? trackPoint.getPoint().getUrl() : trackPoint.getPoint().getPath())
                .setLocationMode(trackPoint.getPoint().getLocation().getProvider())
                .setLocationTime(trackPoint.getPoint().getLocation().getTime())
                .setLat(trackPoint.getPoint().getLocation().getLat())
                .setLon(trackPoint.getPoint().getLocation().getLon())
                .setSpeed(trackPoint.getPoint().getLocation().getSpeed())
                .setAccuracy(trackPoint.getPoint().getLocation().getAccuracy())
                .setBearing(trackPoint.getPoint().getLocation().getBearing())
                .setAltitude(trackPoint.getPoint().getLocation().getAltitude())
                .setUserId(trackPoint.getPoint().getUserId())
                .setUserName(trackPoint.getPoint().getUserName())
                .setCreateTime(trackPoint.getCreateTime().getTime());

        // Sorts the item by type into the matching list of the check point. A type other than the
        // four listed is added to none of them, though that record still took part in grouping.
        switch (item.getType()){
            case "point":
                checkPoint.getPointList().add(item);
                break;
            case "img":
                checkPoint.getImgPointList().add(item);
                break;
            case "voice":
                checkPoint.getVoicePointList().add(item);
                break;
            case "video":
                checkPoint.getVideoPointList().add(item);
                break;
        }
    }
}
