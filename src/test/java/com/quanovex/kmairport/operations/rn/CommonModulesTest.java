/*
 * Checks NativeCommon, NativeLocation and NativeUI through the calls JavaScript makes. Answers are
 * read from recorded promises, from events sent to JavaScript, and from Robolectric shadows of the
 * download manager, location manager, toasts and dialogs. Work the modules post to the main looper
 * is run by idling it before each check. Location goes through the runtime permission flow: start
 * asks, the test grants and feeds the result to MainActivity, and only then does isStart report
 * true. The dialog tests first wait for the launcher's own start-up answers, because those close
 * the one shared waiting dialog.
 */
package com.quanovex.kmairport.operations.rn;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanovex.devframework.ui.widget.dialog.SimpleProgressDialog;
import com.quanovex.kmairport.operations.MainApplication;
import com.quanovex.kmairport.operations.RnActivity;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.db.dao.ContactsDao;
import com.quanovex.kmairport.operations.rn.module.CommonModule;
import com.quanovex.kmairport.operations.rn.module.LocationModule;
import com.quanovex.kmairport.operations.rn.module.UIModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NativeCommon, NativeLocation and NativeUI as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class CommonModulesTest extends ModuleTest {

    /**
     * The order matters, because the location test compares the second requested permission with
     * the entry at index 1.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void getPlatformGivesTheAppWebBase() {
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // The explicit type argument is needed because the module is used in a call chain, where
        // the return type can't be inferred.
        this.<CommonModule>module("NativeCommon").getPlatform(promise);

        JsonObject platform = JsonParser.parseString((String) result(promise).get("data")).getAsJsonObject();
        assertEquals("", platform.get("_product").getAsString());
        // The app web base is the server base url plus /appweb2, the same prefix that
        // requestAppWeb is seen using in the HTTP tests.
        assertEquals(server.getBaseUrl() + "/appweb2", platform.get("_appWeb").getAsString());
    }

    @Test
    public void loginAndRefreshKeepTheUserAndLoginOutClearsIt() {
        CommonModule common = module("NativeCommon");
        TestApp.RecordingPromise login = new TestApp.RecordingPromise();
        // login takes the user as JSON text and keeps it, so MainApplication.getUserInfo reads it
        // back.
        common.login("{\"id\":7,\"name\":\"张三\",\"platform\":\"baojie\"}", login);
        assertEquals(0, ((Number) result(login).get("code")).intValue());
        assertEquals("张三", MainApplication.getUserInfo().getName());

        TestApp.RecordingPromise refresh = new TestApp.RecordingPromise();
        // Refreshing with the same id replaces the stored name. The result is awaited only so that
        // the check below runs after the answer.
        common.refreshLoginUserInfo("{\"id\":7,\"name\":\"张三丰\",\"platform\":\"baojie\"}", refresh);
        result(refresh);
        assertEquals("张三丰", MainApplication.getUserInfo().getName());

        TestApp.RecordingPromise out = new TestApp.RecordingPromise();
        common.loginOut(out);
        assertEquals(0, ((Number) result(out).get("code")).intValue());
        assertNull(MainApplication.getUserInfo());
    }

    @Test
    public void blankLoginIsRefused() {
        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        // A blank string is refused with code -1 instead of being parsed.
        this.<CommonModule>module("NativeCommon").login(" ", promise);
        assertError("用户信息错误", promise);
    }

    @Test
    public void bindPushAnswersOnceWhenAccountAndTagAreBoundAndRefusesABlankPlatform() {
        final List<Map<String, Object>> answers = new ArrayList<>();
        // A plain Promise that collects every resolve lets the test prove the module answers only
        // once, even though binding covers both an account and a tag.
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                answers.add(((ReadableMap) value).toHashMap());
            }
        };
        this.<CommonModule>module("NativeCommon").bindPush(args("userId", 7, "platform", "baojie"), promise);
        // Idling the main looper runs the posted binding callbacks before the answers are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals("绑定阿里云推送成功", answers.get(0).get("data"));

        answers.clear();
        // A blank platform still resolves exactly once, with the error carried in msg.
        this.<CommonModule>module("NativeCommon").bindPush(args("userId", 7, "platform", " "), promise);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals("推送平台错误", answers.get(0).get("msg"));
    }

    @Test
    public void downLoadNewAppQueuesTheDownload() {
        this.<CommonModule>module("NativeCommon").downLoadNewApp(server.getBaseUrl() + "/resource/app/new.apk");

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow records every enqueued request. Index 0 is the first one, and this test
        // queues only that one.
        assertEquals(server.getBaseUrl() + "/resource/app/new.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("程序在后台下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationStartsOnceAllowedSendsFixesAndStops() {
        LocationModule location = module("NativeLocation");
        // start checks the permission first, and with none granted it asks MainActivity for both
        // location permissions.
        location.start();
        assertEquals(LOCATION[1], shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(app).grantPermissions(LOCATION);
        // The grant is fed back through MainActivity with request code 1, which passes it on so
        // the module starts.
        main.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestApp.RecordingPromise started = new TestApp.RecordingPromise();
        location.isStart(started);
        assertEquals(true, started.await());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.0985);
        fix.setLongitude(102.93);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // The shadow location manager hands the simulated fix to the registered listeners. The
        // idle below runs that delivery, which the module sends as onLocation with code 0 and
        // latitude, longitude and accuracy in data.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> event = lastEvent("onLocation");
        Map<?, ?> data = (Map<?, ?>) event.get("data");
        assertEquals(0, ((Number) event.get("code")).intValue());
        assertEquals(25.0985, (Double) data.get("latitude"), 1e-9);
        assertEquals(102.93, (Double) data.get("longitude"), 1e-9);
        assertEquals(5.0, (Double) data.get("accuracy"), 1e-6);

        // After stop, isStart answers false.
        location.stop();
        TestApp.RecordingPromise stopped = new TestApp.RecordingPromise();
        location.isStart(stopped);
        assertEquals(false, stopped.await());
    }

    @Test
    public void locationRefusedDoesNotStart() {
        LocationModule location = module("NativeLocation");
        location.start();
        // Denied results leave the module stopped, and no onLocation event is sent at all.
        main.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        TestApp.RecordingPromise promise = new TestApp.RecordingPromise();
        location.isStart(promise);
        assertEquals(false, promise.await());
        assertNull(lastEvent("onLocation"));
    }

    @Test
    public void waitingDialogShowsTheMessageAndCloses() {
        // the launcher's start-up answers close the shared waiting dialog: let them come first
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ContactsDao.getContacts(1001) != null);
        UIModule ui = module("NativeUI");
        // the dialog is one shared instance: drop one another test's screen left behind
        SimpleProgressDialog.stopProgressDialog();
        // The dialog is shown through the main looper, so the idle below is needed before it can
        // be found.
        ui.showWaitingDialog("正在提交...");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = null;
        // Several dialogs may have been shown, so the last SimpleProgressDialog among them is the
        // one checked.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof SimpleProgressDialog ? shown : dialog;
        }
        assertTrue(dialog.isShowing());
        assertEquals("正在提交...", ((TextView) dialog.findViewById(com.quanovex.devframework.ui.R.id.content)).getText().toString());

        // Closing twice must not fail, because the second call finds nothing open.
        ui.closeWaitingDialog();
        ui.closeWaitingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void waitingDialogOfAClosedScreenIsNotTheOneTheNextScreenShows() {
        // the launcher's start-up answers (version, address book) close the waiting dialog: let them come first
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ContactsDao.getContacts(1001) != null);
        UIModule ui = module("NativeUI");
        ui.showWaitingDialog("正在提交...");
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing main leaves the earlier dialog attached to a closed screen.
        main.finish();

        // A new RnActivity becomes the screen in front, and the next waiting dialog must be built
        // on it.
        RnActivity next = Robolectric.buildActivity(RnActivity.class).setup().get();
        ui.showWaitingDialog("正在保存...");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's context wraps an activity, so its base context is compared by identity with
        // the new screen.
        assertSame(next, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertTrue(dialog.isShowing());
        // The dialog is closed at the end so it doesn't carry over into later tests.
        ui.closeWaitingDialog();
    }
}
