package com.quanovex.kmairport.operations.view.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.quanovex.kmairport.operations.MainApplication;
import com.quanovex.kmairport.operations.pojo.User;
import com.quanovex.kmairport.operations.service.PollingTrackService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share. */
final class Screens {

    private Screens() {
    }

    /**
     * A tap on a view. ButterKnife's click listeners ignore further clicks until a message they
     * post has run, so the main looper is idled after each one.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A signed-in user allowed to locate; the track service's silent loop plays. */
    static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainApplication.setUserInfo(new Gson().fromJson("{\"id\":7,\"name\":\"王五\",\"platform\":\"baojie\"}", User.class));
    }

    /** Runs the track service a patrol screen asked for, as Android would. */
    static void runTrackService() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!PollingTrackService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(PollingTrackService.class, intent).create().startCommand(0, 1);
    }

    /** A GPS fix from the device. */
    static void fix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
