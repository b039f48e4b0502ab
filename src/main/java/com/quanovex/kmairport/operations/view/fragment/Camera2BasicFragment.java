/*
 * Opens the first back-facing camera once the fragment is resumed and its texture exists, streams
 * a continuous-autofocus preview into the texture, and on each click sends one still capture to an
 * ImageReader whose listener writes the JPEG. Camera callbacks, capture results and image delivery
 * all run on a HandlerThread that onResume creates and onPause quits after closeCamera. openCamera
 * asks for the camera permission when it is missing, and a grant retries it only if the texture is
 * ready. cameraDevice, captureSession and imageReader are shared between the UI thread and the
 * background thread.
 */
package com.quanovex.kmairport.operations.view.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.quanovex.devframework.common.utils.StorageUtils;
import com.quanovex.kmairport.operations.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

/**
 * Camera2 preview of the back camera in an AutoFitTextureView; the button captures a JPEG into
 * the dated DCIM folder and hands the file to ITakePicture (on the camera's background thread).
 * Without a camera, or without access to it, nothing happens.
 */
public class Camera2BasicFragment extends Fragment implements View.OnClickListener,
        TextureView.SurfaceTextureListener, ImageReader.OnImageAvailableListener {

    /**
     * Called only after the whole JPEG has been written; a failed write skips it.
     */
    public interface ITakePicture {
        void onTakePicture(File imageFile);
    }

    /**
     * Matched in onRequestPermissionsResult to tell this fragment's request apart.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    /**
     * Held only in memory and may be null, so onImageAvailable checks it before calling.
     */
    private ITakePicture takePictureCallBack;
    /**
     * Set in onCreateView; openCamera and the file write both need it, so onCreateView must run
     * before onResume opens the camera.
     */
    private Context appContext;
    private AutoFitTextureView textureView;
    /**
     * Recreated on every onResume and cleared in onPause; openCamera passes the handler to the
     * camera, so the thread must exist before it runs.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    /**
     * Set in onOpened, cleared on disconnect, error or close; null means no open camera, which
     * onClick and onConfigured check.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Holds at most two images; onImageAvailable closes each one right after copying its bytes.
     */
    private ImageReader imageReader;
    /**
     * Chosen in openCamera and used by startPreview as the texture buffer size.
     */
    private Size previewSize;
    /**
     * Sensor rotation in degrees, 0 when the camera does not report it; it feeds the JPEG
     * orientation in onClick.
     */
    private int sensorOrientation;

    public static Camera2BasicFragment newInstance(ITakePicture takePicture) {
        Camera2BasicFragment fragment = new Camera2BasicFragment();
        fragment.setTakePictureCallBack(takePicture);
        return fragment;
    }

    public void setTakePictureCallBack(ITakePicture takePicture) {
        this.takePictureCallBack = takePicture;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = inflater.getContext().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_camera2_basic, container, false);
        textureView = view.findViewById(R.id.texture);
        view.findViewById(R.id.picture).setOnClickListener(this);
        return view;
    }

    /**
     * When the texture is not ready yet, onSurfaceTextureAvailable opens the camera later instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void onPause() {
        // Closes the camera before the thread quits; quitSafely still runs messages that are
        // already queued.
        closeCamera();
        backgroundThread.quitSafely();
        backgroundThread = null;
        backgroundHandler = null;
        super.onPause();
    }

    private void openCamera() {
        // Returns without opening; onRequestPermissionsResult retries after a grant.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        CameraManager manager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Skips cameras that are not back-facing or have no stream map; when none qualifies,
            // no camera opens and the preview stays empty.
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (facing == null || facing != CameraCharacteristics.LENS_FACING_BACK || map == null) {
                    continue;
                }
                // No width limit, so this is the largest JPEG size, e.g. 4032x3024 over 1920x1080.
                Size largest = largest(map.getOutputSizes(ImageFormat.JPEG), Integer.MAX_VALUE);
                imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
                imageReader.setOnImageAvailableListener(this, backgroundHandler);
                // Preview width is capped at 1920, e.g. from 4032x3024, 1920x1080 and 1280x720 it
                // picks 1920x1080.
                previewSize = largest(map.getOutputSizes(SurfaceTexture.class), 1920);
                // Sizes are reported in landscape, so in portrait the view's ratio is swapped,
                // e.g. 1920x1080 becomes 1080:1920.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                } else {
                    textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                }
                Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                sensorOrientation = orientation == null ? 0 : orientation;
                // The result arrives in stateCallback on the background handler.
                manager.openCamera(cameraId, stateCallback, backgroundHandler);
                return;
            }
        } catch (CameraAccessException e) {
            // no usable camera: the preview stays empty
        }
    }

    /**
     * The largest size (by area) no wider than maxWidth, or the first when none fits.
     */
    private static Size largest(Size[] sizes, int maxWidth) {
        // A size replaces best when it fits and either best does not fit or it has a larger area.
        // With maxWidth 1920 and sizes 4032x3024, 1280x720, 1920x1080, best moves to 1280x720 and
        // then to 1920x1080. Areas are multiplied as long so large sizes cannot overflow int. An
        // empty array throws at sizes[0].
        Size best = sizes[0];
        for (Size size : sizes) {
            if (size.getWidth() <= maxWidth && (best.getWidth() > maxWidth
                    || (long) size.getWidth() * size.getHeight() > (long) best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial leaves the preview empty; a grant before the texture is ready relies on the
        // surface listener instead.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && textureView.isAvailable()) {
            openCamera();
        }
    }

    /**
     * Runs on the background handler passed to openCamera.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraDevice = camera;
            startPreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // Clearing cameraDevice makes onClick and a late onConfigured return early.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
        }
    };

    /**
     * The texture buffer is set to previewSize so the stream matches the chosen size. The session
     * lists the ImageReader surface as well, because a capture request may target only surfaces
     * configured in its session.
     */
    private void startPreview() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // The device may have been closed while the session was being
                            // configured, e.g. by onPause.
                            if (cameraDevice == null) {
                                return;
                            }
                            captureSession = session;
                            try {
                                // The repeating request keeps the preview running until the
                                // session is closed.
                                session.setRepeatingRequest(builder.build(), null, backgroundHandler);
                            } catch (CameraAccessException e) {
                                // the camera went away
                            }
                        }

                        // captureSession stays null, so clicks are ignored.
                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException e) {
            // the camera went away
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the preview session is configured do nothing.
        if (cameraDevice == null || captureSession == null) {
            return;
        }
        try {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // rotation is the display rotation constant 0 to 3, so it is multiplied by 90 to get
            // degrees, and adding 360 keeps the result non-negative. With sensor 90: rotation 0
            // gives 90 and rotation 1 gives 0. With sensor 0 and rotation 3 it gives
            // (0-270+360)%360 = 90.
            builder.set(CaptureRequest.JPEG_ORIENTATION, (sensorOrientation - rotation * 90 + 360) % 360);
            // The image reaches onImageAvailable, not this call's result callback.
            captureSession.capture(builder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            // the camera went away
        }
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // A JPEG has one plane holding all its bytes; the bytes are copied out and the image is
        // closed before the file write, which frees one of the reader's two slots.
        Image image = reader.acquireNextImage();
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        image.close();
        // Named with a random UUID inside the dated DCIM folder.
        File file = new File(StorageUtils.wrapperDate(StorageUtils.getAppStorageDcimDir(appContext)),
                UUID.randomUUID().toString() + ".jpg");
        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(bytes);
        } catch (IOException e) {
            return;
        }
        if (takePictureCallBack != null) {
            takePictureCallBack.onTakePicture(file);
        }
    }

    /**
     * Closes the session, then the device, then the reader, and nulls each one, so a repeated call
     * does nothing and openCamera starts from fresh objects.
     */
    private void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
