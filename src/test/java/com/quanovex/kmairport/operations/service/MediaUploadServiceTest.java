/*
 * Runs the two upload services against the test server. Each test stores a record through a DAO,
 * enqueues the service with its static start, and runs the service built by Robolectric from that
 * queued intent. It then polls until the server or the DAO shows the upload finished. darkPhoto
 * makes input JPEGs, download fetches an uploaded file for inspection, and sentClearChecks waits
 * for the clear-check queue to empty. Native graphics mode is used so Bitmap encode, decode and
 * pixel reads work on real pixels.
 */
package com.quanovex.kmairport.operations.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.gson.JsonObject;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.db.dao.ClearCheckDao;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.ClearCheckForm;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.http.ApiHttp;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.args.ClearCheckArg;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.utils.ImageUtilsTest;
import com.quanovex.kmairport.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Check points and clear checks with photos, uploaded by their services (compressed, watermarked)
 * to the server stand-in, as the camera and report screens start them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaUploadServiceTest {

    /**
     * Shared by every test in the class, so the server also holds records from other tests.
     * Results are filtered by track number or note.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = TestApp.server();
    }

    /** A dark, noisy camera-like JPEG of 2000 x 1000 px. */
    private File darkPhoto(String name) throws Exception {
        // Each pixel is a grey value from 0 to 59, drawn from a Random seeded with 1, so every run
        // produces the same image. The darkness lets a bright watermark stand out, and the noise
        // keeps the JPEG large enough that compression visibly shrinks it.
        Bitmap bitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        int[] row = new int[2000];
        for (int y = 0; y < 1000; y++) {
            for (int x = 0; x < 2000; x++) {
                int v = random.nextInt(60);
                row[x] = Color.rgb(v, v, v);
            }
            // Writes one full row of 2000 pixels at y, reusing the same row buffer.
            bitmap.setPixels(row, 0, 2000, 0, y, 2000, 1);
        }
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    private Intent nextStarted(Class<? extends Service> cls) {
        // Pops the oldest queued service intent and checks its class. If nothing was started, the
        // intent is null and getComponent throws.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static byte[] download(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies until read returns -1 at end of stream. A buffer of 8192 bytes never causes a
        // read of 0 before then.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Waits until no clear check is pending, then gives those the server got with this note. */
    private static List<JsonObject> sentClearChecks(String note) {
        // Polls until the DAO counts zero clear checks with upload false, so every stored check
        // has been sent.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ClearCheckDao.findClearCheckCount(new ClearCheckForm.Search().setUpload(false)) == 0;
            }
        });
        List<JsonObject> checks = new ArrayList<>();
        for (JsonObject check : server.getClearChecks()) {
            // Filters by note, since the shared server keeps checks from other tests.
            if (note.equals(check.get("note").getAsString())) {
                checks.add(check);
            }
        }
        return checks;
    }

    @Test
    public void checkPointPhotoIsUploadedCompressedWithTheFixTimeDrawnAtBottomRight() throws Exception {
        File photo = darkPhoto("check.jpg");
        // A point of type img that points at the photo, with a fix time of 1704160800000 ms.
        PollingTrackDao.addTrackPoint(new PollingTrackPoint().setTrackNo("C1").setTrackTimeNo("20240102100000")
                .setUserId(7).setUserName("张三").setPollingTaskId(1L).setType("img").setPath(photo.getPath())
                .setLocation(new Location.Builder().setLat(25.0985).setLon(102.93).setTime(1704160800000L).createLocation()));

        // start only enqueues an intent. The service runs once it is built from that intent and
        // given a start command.
        PollingCheckPointUploadService.start(app);
        Robolectric.buildService(PollingCheckPointUploadService.class, nextStarted(PollingCheckPointUploadService.class))
                .create().startCommand(0, 1);
        final List<JsonObject> points = new ArrayList<>();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Collects on each poll, but points stays empty until the first poll that finds
                // C1, so it is filled exactly once.
                for (JsonObject point : server.getTrackPoints()) {
                    if ("C1".equals(point.get("trackNo").getAsString())) {
                        points.add(point);
                    }
                }
                return !points.isEmpty();
            }
        });

        assertEquals("img", points.get(0).get("type").getAsString());
        byte[] uploaded = download(points.get(0).get("url").getAsString());
        // A smaller upload than the original shows the photo was recompressed.
        assertTrue(uploaded.length < photo.length());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the upload is still a JPEG.
        assertEquals((byte) 0xFF, uploaded[0]);
        assertEquals((byte) 0xD8, uploaded[1]);
        Bitmap image = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // The width of 1000, half of the 2000 px source, shows the image was scaled down.
        assertEquals(1000, image.getWidth());
        // Bright pixels in the area starting at (700, 460) show the fix time drawn near the bottom
        // right. The top-left area has none, so nothing is drawn elsewhere.
        assertTrue(ImageUtilsTest.brightPixels(image, 700, 460, 1000, 500) > 50);
        assertEquals(0, ImageUtilsTest.brightPixels(image, 0, 0, 500, 250));
    }

    @Test
    public void clearCheckIsSentWithTheUrlsOfItsUploadedPhotosAndSkipsMissingOnes() throws Exception {
        File first = darkPhoto("clear1.jpg");
        File second = darkPhoto("clear2.jpg");
        // Three comma-joined paths, where the middle file, gone.jpg, is never created.
        ClearCheckDao.addClearCheck(new ClearCheckArg.Add().setTaskId(5L).setTaskName("早班保洁").setCheckAreaId(101L)
                .setCheckAreaName("出发大厅A区").setResult("不合格").setNote("地面有积水")
                .setImgUrls(first.getPath() + "," + new File(app.getCacheDir(), "gone.jpg").getPath() + "," + second.getPath()));

        PollingClearCheckUploadService.start(app);
        Robolectric.buildService(PollingClearCheckUploadService.class, nextStarted(PollingClearCheckUploadService.class))
                .create().startCommand(0, 1);
        List<JsonObject> checks = sentClearChecks("地面有积水");

        List<String> answered = new ArrayList<>();
        for (JsonObject resource : server.getResources()) {
            answered.add(resource.get("url").getAsString());
        }
        // The server received the photo urls as one comma-joined string.
        List<String> sent = Arrays.asList(checks.get(0).get("imgUrls").getAsString().split(","));
        assertEquals(1, checks.size());
        // Two urls for three paths: the missing file is skipped, not sent and not failing the
        // check.
        assertEquals(2, sent.size());
        // Every url sent is one the resource server actually handed out.
        assertTrue(answered.containsAll(sent));
        assertEquals("出发大厅A区", checks.get(0).get("checkAreaName").getAsString());
    }

    @Test
    public void clearCheckWaitsWhileItsPhotoCannotBeUploadedAndIsSentWithItLater() throws Exception {
        File photo = darkPhoto("clear3.jpg");
        ClearCheckDao.addClearCheck(new ClearCheckArg.Add().setTaskId(5L).setCheckAreaId(102L).setCheckAreaName("到达大厅")
                .setResult("不合格").setNote("垃圾桶已满").setImgUrls(photo.getPath()));

        // the resource server can't be reached for now
        ApiHttpFactory.createResApi(app, "http://127.0.0.1:1/resource");
        // The resource api now points at port 1 on localhost, where the connection should fail.
        PollingClearCheckUploadService.start(app);
        final ServiceController<PollingClearCheckUploadService> failing = Robolectric.buildService(
                PollingClearCheckUploadService.class, nextStarted(PollingClearCheckUploadService.class))
                .create().startCommand(0, 1);
        // The failing run has to end with the service stopping itself, not hanging.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(failing.get()).isStoppedBySelf();
            }
        });
        // The check stays pending after the failed photo upload, so the service does not send it
        // without its photo.
        assertEquals(1, ClearCheckDao.findClearCheckCount(new ClearCheckForm.Search().setUpload(false)));

        // Restores the resource api to the test server's address before the retry.
        ApiHttpFactory.createResApi(app, ApiHttpFactory.server(ApiHttp.resApi));
        PollingClearCheckUploadService.start(app);
        Robolectric.buildService(PollingClearCheckUploadService.class, nextStarted(PollingClearCheckUploadService.class))
                .create().startCommand(0, 1);
        List<JsonObject> checks = sentClearChecks("垃圾桶已满");
        assertEquals(1, checks.size());
        // The url sent with the check must come from the working server's /resource/files/ path,
        // so the photo was uploaded on the retry.
        assertTrue(checks.get(0).get("imgUrls").getAsString().startsWith(server.getBaseUrl() + "/resource/files/"));
    }
}
