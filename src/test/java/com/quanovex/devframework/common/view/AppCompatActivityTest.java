/*
 * Checks AppCompatActivity's permission flow under Robolectric, using Screen, a small subclass
 * that records which permissions reach its granted and failed hooks. Each test builds the screen
 * and calls requestEasyPermissions. It then reads the request Robolectric captured and feeds a
 * result back through onRequestPermissionsResult, so the captured request code is the one passed
 * back. The denial test also expects a dialog whose positive button starts the app's details
 * settings page for a result.
 */
package com.quanovex.devframework.common.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.quanovex.devframework.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppCompatActivityTest {

    /**
     * Screen overrides the view hooks with no work. getLayoutResId only has to name an existing
     * layout so that setup can inflate it.
     */
    public static class Screen extends AppCompatActivity {
        /**
         * Filled by onRequestPermissionsAllSuccess; the granted test compares it with the
         * requested permissions, in order.
         */
        final List<String> allGranted = new ArrayList<>();
        /**
         * Filled by onRequestPermissionsFails with the denied permissions; the granted test
         * expects it to stay empty.
         */
        final List<String> failed = new ArrayList<>();

        @Override
        public int getLayoutResId() {
            return R.layout.rui_simple_progress_dialog;
        }

        @Override
        public void onCreateView(Bundle savedInstanceState) {
        }

        @Override
        public void onInitView() {
        }

        @Override
        protected void onRequestPermissionsAllSuccess(int requestCode, List<String> grantedPerms) {
            allGranted.addAll(grantedPerms);
        }

        @Override
        protected void onRequestPermissionsFails(int requestCode, List<String> deniedPerms) {
            failed.addAll(deniedPerms);
        }
    }

    /**
     * Two permissions, so the granted test checks that the whole array comes back in order, not
     * just one entry.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void grantedPermissionsReachTheAllGrantedHook() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.requestEasyPermissions("请打开\"定位\"权限", 1, LOCATION);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The captured request must hold exactly the requested permissions, in the same order,
        // before any result is simulated.
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // Robolectric does not answer permission requests by itself, so the result is delivered by
        // hand with the captured request code, both entries granted.
        screen.onRequestPermissionsResult(request.requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(Arrays.asList(LOCATION), screen.allGranted);
        assertTrue(screen.failed.isEmpty());
    }

    @Test
    public void deniedPermissionShowsTheDialogLeadingToTheAppSettings() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};

        screen.requestEasyPermissions("请开启相机权限", 7, camera);
        // the system's permission screen
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        // One denied permission out of one requested is enough to reach the fails hook instead of
        // the all-granted one.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, camera,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList(camera), screen.failed);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click queued before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings intent points at this app through a package: URI built from its own package
        // name.
        assertEquals("package:" + screen.getPackageName(), settings.intent.getData().toString());
        // The request code 7 given to requestEasyPermissions is reused for the settings activity,
        // so a caller can match the return to its request.
        assertEquals(7, settings.requestCode);
    }
}
