/*
 * Drives MapPollingCameraActivity against Robolectric's camera2 shadows, up to the capture
 * request. A fake back camera is registered with sensor orientation 90 and output sizes. The
 * screen is opened for a location and track info, its texture view is handed a surface, and the
 * picture button is pressed. RecordingSession replaces the capture-session shadow and keeps the
 * last repeating and single requests in static fields. The test polls those fields, then checks
 * the autofocus mode, the JPEG orientation and the texture's aspect.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Size;

import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingTrackInfo;
import com.quanovex.kmairport.operations.view.fragment.AutoFitTextureView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Robolectric's camera gives no frame, so this goes as far as the capture request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapPollingCameraActivityTest.RecordingSession.class)
public class MapPollingCameraActivityTest {

    /** Robolectric's capture session, keeping the requests it gets. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class RecordingSession extends ShadowCameraCaptureSessionImpl {
        /**
         * Static, because the shadow instance is not reachable from the test. Volatile, so that a
         * write made on the camera handler's thread is seen by the polling test thread.
         */
        static volatile CaptureRequest preview;
        static volatile CaptureRequest capture;

        /**
         * Returns 1 as the sequence id; the request is only recorded and no frame is ever
         * produced.
         */
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            preview = request;
            return 1;
        }

        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            capture = request;
            return 1;
        }
    }

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void thePreviewRunsAndTheButtonAsksForAJpeg() {
        Context app = RuntimeEnvironment.getApplication();
        // The camera permission is granted before the screen is built, so the activity can open
        // the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // The JPEG orientation asserted at the end must equal this sensor orientation of 90.
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // sizes by the camera's internal formats: 0x21 blob (JPEG), 0x22 implementation defined (preview)
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(4000, 3000)).addOutputSize(0x22, new Size(1280, 960)).build());
        // Registers the camera under id "0" as the only camera the manager reports.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapPollingCameraActivity.start(host, new Location.Builder().setLat(25.0985).setLon(102.93).createLocation(),
                new PollingTrackInfo().setUserId(7L).setTrackNo("C1").setPollingTaskId(1L));
        MapPollingCameraActivity activity = Robolectric.buildActivity(MapPollingCameraActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        AutoFitTextureView texture = activity.findViewById(R.id.texture);
        // The texture view gets no surface on its own here. The test makes one and calls the
        // listener with 1280x960 itself to start the preview setup.
        SurfaceTexture surface = new SurfaceTexture(false);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 960);
        // The preview starts asynchronously, so the test waits until its repeating request has
        // been recorded.
        TestApp.waitFor(() -> RecordingSession.preview != null);
        Screens.click(activity.findViewById(R.id.picture));
        TestApp.waitFor(() -> RecordingSession.capture != null);

        // The preview request must use continuous-picture autofocus.
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE, (int) RecordingSession.preview.get(CaptureRequest.CONTROL_AF_MODE));
        assertEquals(90, (int) RecordingSession.capture.get(CaptureRequest.JPEG_ORIENTATION));
        // The view is measured to the 1280x960 preview turned upright, so height ≈ width * 1280 /
        // 960 within 1 px. A width of 720, for example, gives a height of 960.
        assertEquals(texture.getMeasuredWidth() * 1280 / 960, texture.getMeasuredHeight(), 1);
    }
}
