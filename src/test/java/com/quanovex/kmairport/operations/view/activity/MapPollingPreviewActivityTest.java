/*
 * Robolectric tests of MapPollingPreviewActivity. Each test first uploads a patrol track through
 * the app's own HTTP API: a begin, a track and an end point, one second apart, plus an image point
 * in the first test. It then opens the activity through its static start helper, as a calling
 * screen would, and waits until markers appear on the AMap before acting on it. The first test
 * picks a check point and reads it back from the result intent. The second test closes the page
 * during playback and checks that the moving marker then stays where it was.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.args.PollingArg;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingCheckPoint;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapPollingPreviewActivityTest {

    /**
     * Runs once before any test in the class, so the HTTP calls in every test go through
     * TestApp.server() set up the same way.
     */
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Builds one upload for track "P7", task 1 and user 7, with a location at the given
     * coordinates and time. It returns the builder, so a caller can chain another setter, as the
     * second test does with setTrackNo("P8").
     */
    private static PollingArg.PointUpload point(String type, double lat, double lon, long time) {
        return new PollingArg.PointUpload().setPollingTaskId(1L).setTrackNo("P7").setUserId(7L).setType(type)
                .setLocation(new Location.Builder().setLat(lat).setLon(lon).setTime(time).createLocation());
    }

    /**
     * The test counts a marker as a check point when an object is attached to it. It returns the
     * first such marker, or null while the map has none.
     */
    private static Marker checkPointMarker(AMap map) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() != null) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void pickingACheckPointOfTheTrackReturnsIt() {
        // The image point at now + 1500 falls between the track point and the end point, and it
        // sits at the same coordinates as the track point (25.0990, 102.9305).
        long now = System.currentTimeMillis();
        ApiHttpFactory.getAppApiHttp().pollingTrackUploadBat(new PollingArg.BatAddTrack().setTrackPointList(Arrays.asList(
                point("begin", 25.0985, 102.9300, now), point("track", 25.0990, 102.9305, now + 1000),
                point("end", 25.0995, 102.9310, now + 2000)))).request();
        ApiHttpFactory.getAppApiHttp().pollingTrackUpload(point("img", 25.0990, 102.9305, now + 1500)
                .setUrl("http://127.0.0.1/p7.jpg")).request();

        // startPickCheckPoint needs a calling Activity. Robolectric records the intent it starts
        // rather than launching it, so the page is built from that recorded intent on the next two
        // lines.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapPollingPreviewActivity.startPickCheckPoint(300, host, "P7");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        MapPollingPreviewActivity activity = Robolectric.buildActivity(MapPollingPreviewActivity.class, started.intent).setup().get();
        final AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // The markers are not on the map yet when setup() returns, so the test polls until a
        // marker with an attached object exists.
        TestApp.waitFor(() -> checkPointMarker(map) != null);

        // Clicking the marker selects the check point, and the button confirms the choice.
        // Screens.click idles the main looper, so the result is set before the asserts below run.
        activity.onMarkerClick(checkPointMarker(map));
        Screens.click(activity.findViewById(R.id.checkPointBtn));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PollingCheckPoint point = MapPollingPreviewActivity.getCheckPoint(shadowOf(activity).getResultIntent());
        // A delta of 0 demands exactly 25.0990, the latitude shared by the track point and the
        // image point. The URL on the next line comes from the image point.
        assertEquals(25.0990, point.getLat(), 0);
        assertEquals("http://127.0.0.1/p7.jpg", point.getImgPointList().get(0).getUrl());
    }

    @Test
    public void closingThePageDuringPlaybackStopsTheMovingMarker() {
        long now = System.currentTimeMillis();
        ApiHttpFactory.getAppApiHttp().pollingTrackUploadBat(new PollingArg.BatAddTrack().setTrackPointList(Arrays.asList(
                point("begin", 25.0985, 102.9300, now).setTrackNo("P8"),
                point("track", 25.0990, 102.9305, now + 1000).setTrackNo("P8"),
                point("end", 25.0995, 102.9310, now + 2000).setTrackNo("P8")))).request();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The task id is 1L, the track is "P8" and the last argument is null. This is a plain
        // start, not a start for result, so the next started activity is read instead.
        MapPollingPreviewActivity.start(host, 1L, "P8", null);
        ActivityController<MapPollingPreviewActivity> page = Robolectric.buildActivity(MapPollingPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        final AMap map = ((MapView) page.get().findViewById(R.id.map)).getMap();
        TestApp.waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        final Button playBack = page.get().findViewById(R.id.playBack);
        Screens.click(playBack);
        // The label turns to 停止 once playback has begun, and only then is the moving marker
        // picked.
        TestApp.waitFor(() -> "停止".equals(playBack.getText().toString()));
        // during playback the moving marker is the only one on the map
        Marker moving = map.getMapScreenMarkers().get(0);

        // Runs the page through pause, stop and destroy, as leaving it would. The position is
        // recorded only after that, so any step still scheduled would move the marker during the
        // one second of main-looper time idled next.
        page.pause().stop().destroy();
        LatLng at = moving.getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(at.latitude, moving.getPosition().latitude, 0);
        assertEquals(at.longitude, moving.getPosition().longitude, 0);
    }
}
