/*
 * Hosts a camera fragment and stores each photo it takes as an "img" point of a polling track,
 * then triggers the media upload. The track info and a starting location arrive as extras; the
 * location is then replaced by every LOCATION event received after onInitView registers the event
 * bus. onTakePicture builds the point from the track identifiers, the file path and the current
 * location, writes it to the local database on a computation thread, and back on the main thread
 * posts the upload event and starts the upload service.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanovex.devframework.common.view.ButterknifeAppCompatActivity;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingTrackInfo;
import com.quanovex.kmairport.operations.service.PollingCheckPointUploadService;
import com.quanovex.kmairport.operations.utils.EventAction;
import com.quanovex.kmairport.operations.view.fragment.Camera2BasicFragment;
import com.squareup.otto.Subscribe;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MapPollingCameraActivity extends ButterknifeAppCompatActivity implements Camera2BasicFragment.ITakePicture {
    Camera2BasicFragment fragment;
    private Location location;
    private PollingTrackInfo trackInfo;

    /**
     * Both objects travel as serializable extras, matching the casts in onCreate.
     */
    public static void start(Context context, Location location, PollingTrackInfo trackInfo) {
        Intent starter = new Intent(context, MapPollingCameraActivity.class);
        starter.putExtra("location", location);
        starter.putExtra("track", trackInfo);
        context.startActivity(starter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        location = (Location) getIntent().getSerializableExtra("location");
        trackInfo = (PollingTrackInfo) getIntent().getSerializableExtra("track");
        // On first creation a new fragment is added with this activity as its callback; after
        // recreation the fragment manager has already restored the fragment, so the first fragment
        // in the list is taken and the callback is set on it again.
        if (savedInstanceState == null) {
            fragment = Camera2BasicFragment.newInstance(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            fragment = (Camera2BasicFragment) getSupportFragmentManager().getFragments().get(0);
            fragment.setTakePictureCallBack(this);
        }
    }

    @Override
    public void onInitView() {
        // Registration lets receiverLocationEvent receive LOCATION events; without it, location
        // stays at the intent value.
        setRegisterEventBus(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_camera;
    }


    @Override
    public void onTakePicture(final File imageFile) {
        // The database write runs on a computation thread so the UI is not blocked; onNext is
        // emitted only after addTrackPoint returns.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                PollingTrackPoint trackPoint = new PollingTrackPoint();
                // location is read when this runs, so the point carries the latest location
                // received before the write, not necessarily the one at shutter time.
                trackPoint.setUserId(trackInfo.getUserId())
                        .setUserName(trackInfo.getUserName())
                        .setPlatform(trackInfo.getPlatform())
                        .setTrackNo(trackInfo.getTrackNo())
                        .setTrackTimeNo(trackInfo.getTrackTimeNo())
                        .setPollingTaskId(trackInfo.getPollingTaskId())
                        .setType("img")
                        .setPath(imageFile.getAbsolutePath())
                        .setLocation(location);
                PollingTrackDao.addTrackPoint(trackPoint);
                subscriber.onNext(true);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // Runs on the main thread, and only after the point has been stored.
                            EventAction.createPollingTraceUploadMedia();
                            PollingCheckPointUploadService.start(getApplicationContext());
                        }
                    }
                });
    }

    @Subscribe
    public void receiverLocationEvent(EventAction<Object> event) {
        // Only LOCATION updates the stored location; other event types are ignored.
        switch (event.getType()) {
            case LOCATION:
                location = (Location) event.getData();
                break;
            default:
                break;
        }
    }
}
