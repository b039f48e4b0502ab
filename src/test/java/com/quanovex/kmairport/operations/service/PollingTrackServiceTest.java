/*
 * Covers recording and uploading a patrol track. fix() feeds GPS fixes through the shadow
 * LocationManager, and receiverLocationEvent records every event posted on the EventAction bus.
 * Tests read stored points through PollingTrackDao and received points from the test server.
 * Services are driven by their static start, stop and destroy helpers, each queuing an intent that
 * is handed to a service built by Robolectric. The restart tests call onStartCommand with a null
 * intent and check which saved track, if any, is resumed.
 */
package com.quanovex.kmairport.operations.service;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanovex.devframework.common.utils.PreferencesUtils;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingTrackInfo;
import com.quanovex.kmairport.operations.pojo.TrackUploadResult;
import com.quanovex.kmairport.operations.utils.EventAction;
import com.quanovex.kmairport.operations.utils.Fields;
import com.quanovex.kmairport.server.StubServer;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patrol track: PollingTrackService records it from GPS fixes (given through Android's
 * LocationManager, which the AMap client stand-in listens to) and PollingTrackPointUploadService
 * sends it to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingTrackServiceTest {

    /**
     * Base fix time in milliseconds, and a base position in degrees.
     */
    private static final long T = 1704160800000L;
    private static final double LAT = 25.0985;
    private static final double LON = 102.93;

    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every bus event since setUp, in arrival order. count and the result lookup read from it.
     */
    private final List<EventAction<Object>> events = new ArrayList<>();
    /**
     * The receipt clock in milliseconds, advanced only by fix().
     */
    private long elapsed;

    @BeforeClass
    public static void startServer() {
        server = TestApp.server();
    }

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registers media info for the raw "empty" resource, so a MediaPlayer given it can be
        // prepared under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.empty)), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Subscribes this instance to the bus. tearDown unsubscribes it so a finished test stops
        // receiving events.
        EventAction.register(this);
    }

    @After
    public void tearDown() {
        EventAction.unregister(this);
    }

    @Subscribe
    public void receiverLocationEvent(EventAction<Object> event) {
        events.add(event);
    }

    private Intent nextStarted(Class<? extends Service> cls) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static PollingTrackInfo trackInfo(String trackNo) {
        return new PollingTrackInfo().setTrackNo(trackNo).setTrackTimeNo("20240102100000").setUserId(7)
                .setUserName("张三").setPlatform("polling").setPollingTaskId(1L);
    }

    private static PollingTrackPoint point(String trackNo, String type, double lat, long time) {
        return new PollingTrackPoint().setTrackNo(trackNo).setTrackTimeNo("20240102100000").setUserId(7)
                .setUserName("张三").setPlatform("polling").setPollingTaskId(1L).setType(type)
                .setLocation(new Location.Builder().setLat(lat).setLon(LON).setTime(time).createLocation());
    }

    /** A GPS fix at the given fix time; the device's receipt clock moves 1 s per fix. */
    private void fix(double lat, long time) {
        android.location.Location location = new android.location.Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(LON);
        location.setTime(time);
        // Receipt time moves exactly 1 s per fix whatever fix time is given, so the fix time alone
        // decides the spacing the service sees.
        elapsed += 1000;
        location.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(elapsed));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the queued main-thread work, so location listeners have handled the fix before
        // fix() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(EventAction.EventType type) {
        int n = 0;
        for (EventAction<Object> event : events) {
            if (event.getType() == type) {
                n++;
            }
        }
        return n;
    }

    private static List<JsonObject> serverPoints(String trackNo) {
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject point : server.getTrackPoints()) {
            if (trackNo.equals(point.get("trackNo").getAsString())) {
                points.add(point);
            }
        }
        return points;
    }

    private static List<TPollingTrack> storedTrack(String trackNo) {
        return PollingTrackDao.findTrackPointList(new PollingTrackForm.Search().setTrackNo(trackNo).setType(0));
    }

    @Test
    public void recordedTrackKeepsOnlyPlausibleFixesAndIsUploadedWithTheAreaTip() {
        // as the patrol screen does: begin point, then the service starts recording
        PollingTrackDao.addTrackPoint(point("P1", "begin", LAT, T));
        PollingTrackService.start(app, trackInfo("P1"));
        ServiceController<PollingTrackService> track = Robolectric.buildService(PollingTrackService.class,
                nextStarted(PollingTrackService.class)).create().startCommand(0, 1);

        fix(LAT, T);                 // first fix: seeds
        fix(LAT + 0.0001, T + 500);  // < 1 s after the last kept fix: dropped
        fix(LAT + 0.00135, T + 1900); // 150 m in 1 whole second: drift, dropped
        fix(LAT, T + 2500);          // lat/lon unchanged: dropped
        fix(LAT + 0.0004, T + 4500); // 44 m in 4 s: kept
        // Measured from the seed at T, the last kept fix: 1900 ms counts as 1 whole second, so 150
        // m is 150 m/s and is dropped. 4500 ms counts as 4 s, so 44 m is 11 m/s and is kept. That
        // gives one POLLING_TRACE.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(EventAction.EventType.POLLING_TRACE) == 1;
            }
        });
        // Only two of the five fixes are posted as LOCATION events.
        assertEquals(2, count(EventAction.EventType.LOCATION));

        // stop: end point, upload, service stops recording
        PollingTrackDao.addTrackPoint(point("P1", "end", LAT + 0.0004, T + 5000));
        // Clears queued intents, so the next started service is the upload requested below.
        shadowOf(app).clearStartedServices();
        PollingTrackPointUploadService.start(app);
        Intent upload = nextStarted(PollingTrackPointUploadService.class);
        PollingTrackService.stop(app);
        // stop queues an intent for the service already running. It is delivered to the same
        // controller as start id 2.
        track.withIntent(nextStarted(PollingTrackService.class)).startCommand(0, 2);
        // Stopping removes the saved track info, so a later restart has nothing to resume.
        assertNull(PreferencesUtils.getString(app, Fields.trackInfo));
        fix(LAT + 0.0008, T + 7000);  // after stop: a location, not a track point
        // The fix after stop raises the LOCATION count to 3, while the stored track stays at
        // begin, track and end.
        assertEquals(3, count(EventAction.EventType.LOCATION));
        assertEquals(3, storedTrack("P1").size());

        // The upload runs only now, after the end point is stored, so all three points go in one
        // run.
        Robolectric.buildService(PollingTrackPointUploadService.class, upload).create().startCommand(0, 1);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(EventAction.EventType.POLLING_TRACE_UPLOAD) == 1;
            }
        });

        List<JsonObject> points = serverPoints("P1");
        assertEquals(3, points.size());
        assertEquals("begin", points.get(0).get("type").getAsString());
        assertEquals("track", points.get(1).get("type").getAsString());
        // The track point carries the kept fix's latitude and fix time, not the receipt time.
        assertEquals(LAT + 0.0004, points.get(1).get("lat").getAsDouble(), 1e-9);
        assertEquals(T + 4500, points.get(1).get("locationTime").getAsLong());
        assertEquals("end", points.get(2).get("type").getAsString());
        // No point is left with upload false once the upload event arrives.
        assertEquals(0, PollingTrackDao.findTrackPointCount(new PollingTrackForm.Search().setUpload(false)));

        TrackUploadResult result = null;
        // Keeps the data of the last upload event.
        for (EventAction<Object> event : events) {
            if (event.getType() == EventAction.EventType.POLLING_TRACE_UPLOAD) {
                result = (TrackUploadResult) event.getData();
            }
        }
        // The result's point time is the end point's time, T + 5000.
        assertEquals(T + 5000, result.getPointTime());
        List<String> tipAreas = new ArrayList<>();
        for (TrackUploadResult.InArea inArea : result.getCurAreaList()) {
            if (inArea.isTip()) {
                tipAreas.add(inArea.getArea().getName());
            }
        }
        assertEquals(1, tipAreas.size());
        // The area flagged as tip is expected to be the first area with tip true in the server's
        // seed data.
        assertEquals(firstTipAreaOfSeed(), tipAreas.get(0));
    }

    private static String firstTipAreaOfSeed() {
        // Returns null when the seed has no area with tip true.
        for (JsonElement area : server.getSeed().getAsJsonArray("areas")) {
            if (area.getAsJsonObject().get("tip").getAsBoolean()) {
                return area.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    /** A first fix that seeds, then one 44 m on in 2 s, kept as a track point. */
    private void recordOnePoint() {
        fix(LAT, T);
        // 44 m in 2 s from the seed is 22 m/s, so the point is kept as a track point.
        fix(LAT + 0.0004, T + 2000);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(EventAction.EventType.POLLING_TRACE) == 1;
            }
        });
    }

    @Test
    public void restartAfterAKillResumesTheSavedTrackAndStopsWhenNoneIsSaved() {
        PollingTrackService.start(app, trackInfo("R1"));
        // Started with R1, then destroyed as a kill would, leaving R1 saved.
        Robolectric.buildService(PollingTrackService.class, nextStarted(PollingTrackService.class))
                .create().startCommand(0, 1).destroy();

        // the system recreates the sticky service with a null intent
        ServiceController<PollingTrackService> restarted = Robolectric.buildService(PollingTrackService.class).create();
        // With a null intent the service still answers START_STICKY and resumes the saved R1.
        assertEquals(Service.START_STICKY, restarted.get().onStartCommand(null, 0, 1));
        recordOnePoint();
        assertEquals(1, storedTrack("R1").size());
        assertEquals("track", storedTrack("R1").get(0).getPoint().getType());
        // Recording a point also queues the upload service. Popping it lets nextStarted below find
        // the PollingTrackService intent.
        nextStarted(PollingTrackPointUploadService.class);

        PollingTrackService.destroy(app);
        // destroy queues an intent for the running service, which must stop itself on it.
        restarted.withIntent(nextStarted(PollingTrackService.class)).startCommand(0, 2);
        assertTrue(shadowOf(restarted.get()).isStoppedBySelf());
        restarted.destroy();

        // With no track saved, a null-intent restart stops the service at once.
        PollingTrackService again = Robolectric.buildService(PollingTrackService.class).create().get();
        again.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(again).isStoppedBySelf());
    }

    @Test
    public void restartAfterAKillResumesTheTrackSwitchedTo() {
        PollingTrackService.start(app, trackInfo("S1"));
        ServiceController<PollingTrackService> track = Robolectric.buildService(PollingTrackService.class,
                nextStarted(PollingTrackService.class)).create().startCommand(0, 1);
        PollingTrackService.start(app, trackInfo("S2"));
        // The switch to S2 reaches the running service before it is killed.
        track.withIntent(nextStarted(PollingTrackService.class)).startCommand(0, 2).destroy();

        // The restart resumes S2, the track switched to, not S1, the one first started.
        Robolectric.buildService(PollingTrackService.class).create().get().onStartCommand(null, 0, 1);
        recordOnePoint();
        assertEquals(1, storedTrack("S2").size());
        assertEquals(0, storedTrack("S1").size());
    }
}
