/*
 * Exercises the NativeActivity module under Robolectric. Each test calls a module method the way
 * JavaScript does and takes the Intent the app started from the shadow application. It then builds
 * that activity from the Intent and drives its views or map markers. Last, it hands the screen's
 * result back to MainActivity so the waiting promise gets its answer. Tests that need a polling
 * track first post one to the test server through the app's own HTTP API, so the preview screens
 * have points and a check point to draw. Map contents load asynchronously, so the tests poll with
 * TestApp.waitFor until the expected marker or panel appears before clicking.
 */
package com.quanovex.kmairport.operations.rn;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.args.PollingArg;
import com.quanovex.kmairport.operations.pojo.Attachment;
import com.quanovex.kmairport.operations.pojo.ClearTask;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingCheckPoint;
import com.quanovex.kmairport.operations.rn.module.ActivityModule;
import com.quanovex.kmairport.operations.view.activity.ClearMapPollingActivity;
import com.quanovex.kmairport.operations.view.activity.ClearMapPreviewActivity;
import com.quanovex.kmairport.operations.view.activity.FileDownLoadActivity;
import com.quanovex.kmairport.operations.view.activity.MapPickPointActivity;
import com.quanovex.kmairport.operations.view.activity.MapPointActivity;
import com.quanovex.kmairport.operations.view.activity.MapPollingActivity;
import com.quanovex.kmairport.operations.view.activity.MapPollingPreviewActivity;
import com.quanovex.kmairport.operations.view.activity.MapTowerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** NativeActivity: the native screens JavaScript opens, what they answer and the events they send. */
@RunWith(RobolectricTestRunner.class)
public class ActivityModuleTest extends ModuleTest {

    /**
     * Gives the module instance registered under this name in the shared React context, which is
     * the same instance the running app uses.
     */
    private ActivityModule activities() {
        return module("NativeActivity");
    }

    private static JsonObject json(Object data) {
        // Answers that carry JSON come back as strings, so the cast throws ClassCastException if
        // data is anything else.
        return JsonParser.parseString((String) data).getAsJsonObject();
    }

    /** A track on the server with a begin and a track point and, at the second, a photo (a check point). */
    private static void uploadTrack(String trackNo) {
        // The three points share one base time and are spaced a second apart, so ordering by time
        // gives begin, then track, then img.
        long now = System.currentTimeMillis();
        // The begin and track points go up together in one batch request, while the img point goes
        // alone with a photo url. That img point is the check point that the pick test expects
        // back.
        PollingArg.PointUpload begin = point(trackNo, "begin", 25.0985, 102.9300, now);
        PollingArg.PointUpload track = point(trackNo, "track", 25.0986, 102.9302, now + 1000);
        ApiHttpFactory.getAppApiHttp().pollingTrackUploadBat(new PollingArg.BatAddTrack()
                .setTrackPointList(Arrays.asList(begin, track))).request();
        // The photo url is built on the test server's base url, so any fetch of it goes to that
        // server.
        ApiHttpFactory.getAppApiHttp().pollingTrackUpload(point(trackNo, "img", 25.0986, 102.9302, now + 2000)
                .setUrl(server.getBaseUrl() + "/x.jpg")).request();
    }

    private static PollingArg.PointUpload point(String trackNo, String type, double lat, double lon, long time) {
        // Task id 1 and user 7 are fixed, and the preview test checks that task id 1 reaches the
        // record page.
        return new PollingArg.PointUpload().setPollingTaskId(1L).setTrackNo(trackNo).setType(type).setUserId(7L)
                .setLocation(new Location.Builder().setLat(lat).setLon(lon).setTime(time).setProvider("gps").createLocation());
    }

    @Test
    public void finishCurrentActivityClosesTheScreenInFront() {
        // main is the MainActivity launched in ModuleTest's setup, so it is the screen in front.
        activities().finishCurrentActivity();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachNativeScreenOpensWithWhatJavaScriptGave() {
        ActivityModule activities = activities();
        TestApp.RecordingPromise opened = new TestApp.RecordingPromise();
        // Showing a map point answers code 0 at once, without waiting for the screen to return,
        // and passes lat and lon into the extras as given.
        activities.showMapPoint(args("lat", 25.0985, "lon", 102.93), opened);
        assertEquals(0, ((Number) result(opened).get("code")).intValue());
        assertEquals(102.93, started(MapPointActivity.class).getDoubleExtra("lon", 0), 1e-9);

        // clearTask arrives as JSON text, and the screen receives it as a Serializable ClearTask.
        // The module therefore has to parse it before starting the screen.
        activities.startClearMapPolling(args("clearTask", "{\"id\":5,\"title\":\"早班保洁\"}", "viewArea", true), opened = new TestApp.RecordingPromise());
        assertEquals(0, ((Number) result(opened).get("code")).intValue());
        assertEquals("早班保洁", ((ClearTask) started(ClearMapPollingActivity.class).getSerializableExtra("clearTask")).getTitle());

        // Even when only an id is given, the parsed ClearTask still carries that id, as the Long
        // 6.
        activities.startClearMapPreview(args("clearTask", "{\"id\":6}"), opened = new TestApp.RecordingPromise());
        assertEquals(0, ((Number) result(opened).get("code")).intValue());
        assertEquals(Long.valueOf(6), ((ClearTask) started(ClearMapPreviewActivity.class).getSerializableExtra("clearTask")).getId());

        // startMapTower takes no promise, and started fails the test unless the next started
        // activity is MapTowerActivity.
        activities.startMapTower();
        started(MapTowerActivity.class);

        // JavaScript numbers arrive as doubles. 1700000000000.0 must reach the screen as the Long
        // 1700000000000, which a double holds exactly because it is below 2^53.
        activities.startMapPollingPreview(args("pollingTaskId", 1700000000000.0, "trackNo", "T9-L"), opened = new TestApp.RecordingPromise());
        assertEquals(0, ((Number) result(opened).get("code")).intValue());
        assertEquals(Long.valueOf(1700000000000L), started(MapPollingPreviewActivity.class).getSerializableExtra("pollingTaskId"));

        // downloadFile takes raw JSON text rather than a map, and its success is checked through
        // the message in data.
        TestApp.RecordingPromise download = new TestApp.RecordingPromise();
        activities.downloadFile("{\"fileUrl\":\"" + server.getBaseUrl() + "/plan.pdf\",\"fileName\":\"plan.pdf\"}", download);
        assertEquals("调用成功", result(download).get("data"));
        assertEquals("plan.pdf", ((Attachment) started(FileDownLoadActivity.class).getSerializableExtra("file")).getFileName());
    }

    @Test
    public void downloadFileWithAttachmentThatDoesNotParseIsRefused() {
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // Text cut off inside an object is not valid JSON, so the answer is code -1 with the
        // invalid-file message.
        activities().downloadFile("{fileUrl:", promise);
        assertError("文件信息无效", promise);
    }

    @Test
    public void mapPollingScreenTellsJavaScriptWhenItCloses() {
        // The server seed's first polling task is passed as JSON text, the form JavaScript sends
        // it in.
        String task = server.getSeed().getAsJsonArray("pollingTasks").get(0).toString();
        activities().startMapPolling(args("pollingTask", task), new TestApp.RecordingPromise());
        // Replaying the started Intent through Robolectric runs the real screen through create,
        // start and resume.
        ActivityController<MapPollingActivity> polling = Robolectric.buildActivity(MapPollingActivity.class, started(MapPollingActivity.class)).setup();

        // Destroying the screen is what sends onMapPollingEvent with event stop.
        polling.pause().stop().destroy();
        assertEquals("stop", lastEvent("onMapPollingEvent").get("event"));
    }

    @Test
    public void mapPollingPreviewAsksJavaScriptForTheRecordPage() {
        // The preview loads this track by task id 1 and track number T9-R. The test waits for the
        // operation panel to become visible before clicking.
        uploadTrack("T9-R");
        // Here pollingTaskId is passed as the int 1 rather than as a double.
        activities().startMapPollingPreview(args("pollingTaskId", 1, "trackNo", "T9-R"), new TestApp.RecordingPromise());
        final MapPollingPreviewActivity preview = Robolectric.buildActivity(MapPollingPreviewActivity.class,
                started(MapPollingPreviewActivity.class)).setup().get();
        // waitFor repeats the check until it returns true, so the click below only happens after
        // loading has shown the panel.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preview.findViewById(R.id.opContainer).getVisibility() == View.VISIBLE;
            }
        });

        // The record button sends onPageStart for addPollingRecord, with the task and the track
        // packed as JSON in params, and then finishes the preview.
        preview.findViewById(R.id.recordBtn).performClick();
        Map<String, Object> event = lastEvent("onPageStart");
        assertEquals("addPollingRecord", event.get("page"));
        JsonObject params = json(event.get("params"));
        // Task id 1 matches the setPollingTaskId(1L) that point uses for every uploaded point.
        assertEquals(1, params.getAsJsonObject("task").get("id").getAsInt());
        assertEquals("T9-R", params.getAsJsonObject("track").get("trackNo").getAsString());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void startMapPickPointAnswersWithThePointAndItsAreas() {
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // The latitude passed here, 25.0995, is the one the answer is expected to keep.
        activities().startMapPickPoint(args("lat", 25.0995, "lon", 102.93), promise);
        Intent started = started(MapPickPointActivity.class);
        MapPickPointActivity pick = Robolectric.buildActivity(MapPickPointActivity.class, started).setup().get();
        // The AMap behind the screen's MapView is read directly so the test can inspect its
        // markers.
        final AMap map = ((MapView) pick.findViewById(R.id.map)).getMap();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A marker whose snippet is the area name shows that the screen has looked up the
                // areas around the point. The same name is then expected as the first entry of
                // mainAreas.
                for (Marker marker : map.getMapScreenMarkers()) {
                    if ("出发大厅B区".equals(marker.getSnippet())) {
                        return true;
                    }
                }
                return false;
            }
        });

        // OK finishes the screen with its result. returnToMain checks that the screen is finishing
        // and hands the result to MainActivity, which answers the promise.
        pick.findViewById(R.id.okBtn).performClick();
        returnToMain(started, pick);

        // data is JSON text of the picked point, holding a location object and a mainAreas array.
        JsonObject point = json(result(promise).get("data"));
        assertEquals(25.0995, point.getAsJsonObject("location").get("lat").getAsDouble(), 1e-9);
        assertEquals("出发大厅B区", point.getAsJsonArray("mainAreas").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void pickPointLeftWithBackIsAnError() {
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        activities().startMapPickPoint(args("lat", 25.0995, "lon", 102.93), promise);
        Intent started = started(MapPickPointActivity.class);
        MapPickPointActivity pick = Robolectric.buildActivity(MapPickPointActivity.class, started).setup().get();

        // Leaving with Back finishes the screen without OK. The result handed back turns into code
        // -1 with the cancelled message.
        pick.onBackPressed();
        returnToMain(started, pick);
        assertError("已取消", promise);
    }

    @Test
    public void startMapPollingPickCheckPointAnswersWithTheTappedCheckPoint() {
        // Each test uses its own track number, so one test's points don't show up in another's
        // screen.
        uploadTrack("T9-P");
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // Only trackNo is given, and the module opens the same preview screen class used for plain
        // previewing.
        activities().startMapPollingPickCheckPoint(args("trackNo", "T9-P"), promise);
        Intent started = started(MapPollingPreviewActivity.class);
        MapPollingPreviewActivity preview = Robolectric.buildActivity(MapPollingPreviewActivity.class, started).setup().get();
        // A one-element array lets the anonymous Callable store the marker, since a captured local
        // has to be effectively final.
        final Marker[] checkPoint = {null};
        final AMap map = ((MapView) preview.findViewById(R.id.map)).getMap();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Goes through every marker on screen and keeps the last one whose attached object
                // is a PollingCheckPoint, skipping the rest.
                for (Marker marker : map.getMapScreenMarkers()) {
                    if (marker.getObject() instanceof PollingCheckPoint) {
                        checkPoint[0] = marker;
                    }
                }
                return checkPoint[0] != null;
            }
        });

        // Calling onMarkerClick directly acts as a tap, selecting the check point before its
        // button is pressed.
        preview.onMarkerClick(checkPoint[0]);
        preview.findViewById(R.id.checkPointBtn).performClick();
        returnToMain(started, preview);

        JsonObject point = json(result(promise).get("data"));
        // The answer carries the track number and the longitude of the uploaded img point,
        // 102.9302.
        assertEquals("T9-P", point.get("trackNo").getAsString());
        assertEquals(102.9302, point.get("lon").getAsDouble(), 1e-9);
    }
}
