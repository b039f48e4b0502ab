/*
 * Each test starts from the Robolectric application built from the manifest and from the stub
 * server started once for the class. It drives the app through its real entry points: the launch
 * intent, activity start helpers, and push broadcasts addressed to the app's own package. Started
 * activities are not launched automatically: nextStartedActivity takes the next recorded start and
 * checks its class, and the test then builds it. Background work is awaited with TestApp.waitFor
 * or by idling the main looper, and server traffic is checked against the request log through
 * asked.
 */
package com.quanovex.kmairport.operations;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Pair;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReadableMap;
import com.quanovex.kmairport.operations.db.dao.ContactsDao;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingTask;
import com.quanovex.kmairport.operations.service.PollingTrackPointUploadService;
import com.quanovex.kmairport.operations.view.activity.MapPollingActivity;
import com.quanovex.kmairport.operations.view.activity.PushMessagePopupActivity;
import com.quanovex.kmairport.server.StubServer;

import org.android.agoo.control.NotifManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start and its push paths, from Robolectric's application of the manifest, the
 * launcher activity and broadcasts to the declared receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Static so that the BeforeClass method can set it once and every test can read it.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = TestApp.server();
    }

    private ActivityController<MainActivity> launch() {
        // Asserts that the manifest's launcher is MainActivity before building it with the same
        // intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /**
     * Matches by suffix, so any logged request whose path ends with the fragment counts, whatever
     * its prefix or parameters.
     */
    private static boolean asked(String path) {
        for (StubServer.Received request : server.getRequests()) {
            if (request.path.endsWith(path)) {
                return true;
            }
        }
        return false;
    }

    private void aliNotification(String title, String extraMap) {
        // setPackage limits the broadcast to this app's receivers; idling then runs them on the
        // main looper.
        Intent intent = new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("summary", "新消息").putExtra("extraMap", extraMap);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStartedActivity(Class<? extends Activity> cls) {
        // Consumes one recorded start, so the next call returns the start after it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void appStartsIntoTheLauncherWhichUploadsChecksTheVersionAndSyncsTheAddressBook() {
        assertTrue(app instanceof MainApplication);
        assertNotNull(ApiHttpFactory.getAppApiHttp());
        // Stores a track point before launch; the launch is then expected to start
        // PollingTrackPointUploadService.
        PollingTrackDao.addTrackPoint(new PollingTrackPoint().setTrackNo("T9").setType("track")
                .setLocation(new Location.Builder().setLat(25.0985).setLon(102.93).setTime(1L).createLocation()));

        MainActivity activity = launch().get();

        assertEquals("KmAirportOperations", activity.getReactActivityDelegate().getMainComponentName());
        assertEquals(PollingTrackPointUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Waits until both the update dialog is shown and the contacts for id 1001 are stored.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ContactsDao.getContacts(1001) != null;
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the update is expected to queue a download of the seed's downLoadUrl, read
        // back as the first request the DownloadManager shadow recorded.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.getSeed().getAsJsonObject("appVersion").get("downLoadUrl").getAsString(),
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("程序在后台下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rnActivityOpensComponentRnAppWithItsPage() {
        // The page goes in through the start helper, and the built activity must carry it in its
        // launchRnPage prop.
        RnActivity.start(app, new RnActivity.RnPage().setRouterName("SpareSearchPage"));
        ReactActivity activity = Robolectric.buildActivity(RnActivity.class, nextStartedActivity(RnActivity.class)).setup().get();

        assertEquals("RnApp", activity.getReactActivityDelegate().getMainComponentName());
        assertTrue(activity.getReactActivityDelegate().getAppProperties().getString("launchRnPage").contains("SpareSearchPage"));
    }

    @Test
    public void pushReachesJavaScriptAsLaunchPropOnColdStartAndAsEventWhenRunning() {
        // Cold start: the push itself starts MainActivity, which is then built from that recorded
        // intent.
        aliNotification("停机位通知", "{\"type\":\"notice\",\"dataId\":\"12\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                nextStartedActivity(MainActivity.class)).setup();
        String pushNotice = controller.get().getReactActivityDelegate().getAppProperties().getString("pushNotice");
        // On a cold start the notice reaches JavaScript as a launch prop marked with alert true.
        assertTrue(pushNotice, pushNotice.contains("停机位通知") && pushNotice.contains("\"alert\":true"));

        // A second push while the app runs is delivered through newIntent and is expected as an
        // onPushMessage event.
        aliNotification("第二条", "{\"dataId\":\"13\",\"flow\":\"\"}");
        controller.newIntent(nextStartedActivity(MainActivity.class));
        // Only the most recent emitted event is checked, and the empty flow value must have been
        // dropped from its map.
        List<Pair<String, Object>> events = TestApp.reactContext().getEmittedEvents();
        Pair<String, Object> event = events.get(events.size() - 1);
        assertEquals("onPushMessage", event.first);
        ReadableMap map = (ReadableMap) event.second;
        assertEquals("第二条", map.getString("title"));
        assertEquals("13", map.getString("dataId"));
        assertFalse(map.toHashMap().containsKey("flow"));
    }

    @Test
    public void openedNotificationAndPopupOpenTheAppWithTheMessage() {
        // A tapped notification opens MainActivity from a non-activity context, which needs the
        // new-task flag, and its message is not marked as an alert.
        app.sendBroadcast(new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("title", "巡检任务").putExtra("summary", "请处理").putExtra("extraMap", "{\"type\":\"polling\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = nextStartedActivity(MainActivity.class);
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(((com.quanovex.kmairport.operations.pojo.PushMessage) opened.getSerializableExtra("pushNotice")).isAlert());

        Intent popup = new Intent(app, PushMessagePopupActivity.class).putExtra("title", "值班提醒")
                .putExtra("summary", "明日早班").putExtra("extraMap", "{\"dutyDate\":\"2024-01-02\"}");
        // The popup activity is expected to pass its extras on to MainActivity and finish at once,
        // during setup.
        Activity activity = Robolectric.buildActivity(PushMessagePopupActivity.class, popup).setup().get();
        assertTrue(activity.isFinishing());
        Intent fromPopup = nextStartedActivity(MainActivity.class);
        // Fields of the extraMap JSON end up in the message's extra map.
        assertEquals("2024-01-02", ((com.quanovex.kmairport.operations.pojo.PushMessage) fromPopup.getSerializableExtra("pushNotice"))
                .getExtra().get("dutyDate"));
    }

    @Test
    public void pollingPushWhileThePatrolScreenIsInFrontAsksForNewerTasks() {
        // Takes the first polling task from the server's seed, so the task matches the server's
        // data.
        PollingTask task = new com.google.gson.Gson().fromJson(server.getSeed().getAsJsonArray("pollingTasks").get(0), PollingTask.class);
        MapPollingActivity.start(launch().get(), task);
        // The patrol screen has to be set up, and so in front, before the push arrives.
        Robolectric.buildActivity(MapPollingActivity.class, nextStartedActivity(MapPollingActivity.class)).setup();

        aliNotification("新巡检任务", "{\"type\":\"polling\"}");

        // The last broadcast sent must be newTaskBroadCast, and the server must then eventually
        // see a request for newer tasks.
        assertEquals("newTaskBroadCast", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return asked("polling/task/new");
            }
        });
    }

    @Test
    public void huaweiPayloadAndTokenAreHandedOnToAliChannel() {
        // The message arrives as UTF-8 JSON bytes under msg, with extraMap itself a JSON string.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("msg", "{\"title\":\"华为通道\",\"summary\":\"内容\",\"extraMap\":\"{}\"}".getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = nextStartedActivity(MainActivity.class);
        assertEquals("华为通道", ((com.quanovex.kmairport.operations.pojo.PushMessage) opened.getSerializableExtra("pushNotice")).getTitle());

        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("device_token", "hw-token-1"));
        shadowOf(Looper.getMainLooper()).idle();
        // The device token is expected to be reported onward with an HW_TOKEN: prefix.
        assertEquals("HW_TOKEN:hw-token-1", NotifManager.getReportedToken());
    }
}
