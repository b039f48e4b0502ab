/*
 * Two download tests for FileDownLoadActivity. The first uploads a small text file to the test
 * server and builds an Attachment from the returned URL. It then downloads through the screen and
 * checks that the open button fires a VIEW intent on a file with the same text. The second starts
 * a raw socket server that announces a 10000-byte body but sends only a few bytes before closing.
 * It downloads twice and expects a failure toast both times, so a truncated file from the first
 * try is never treated as complete.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.pojo.Attachment;
import com.quanovex.kmairport.operations.pojo.Resource;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileDownLoadActivityTest {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void downloadsTheFileAndOpensIt() throws Exception {
        // A non-ASCII name and content check that the text survives upload, storage and download
        // unchanged.
        File upload = new File(RuntimeEnvironment.getApplication().getCacheDir(), "通知.txt");
        FileUtils.writeStringToFile(upload, "明日停水", StandardCharsets.UTF_8);
        // The upload runs synchronously; the returned resource URL is where the test server serves
        // the file back.
        Resource resource = ApiHttpFactory.getResApiHttp().uploadFile(upload).request().getResult().getData();
        // The Attachment is parsed from JSON, the same way the screen's argument would normally
        // arrive.
        Attachment attachment = GsonUtils.parseJson("{\"fileUrl\":\"" + resource.getUrl()
                + "\",\"fileType\":\"txt\",\"fileName\":\"通知.txt\"}", Attachment.class);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FileDownLoadActivity.start(host, attachment);
        FileDownLoadActivity activity = Robolectric.buildActivity(FileDownLoadActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final View open = activity.findViewById(R.id.open);
        Screens.click(activity.findViewById(R.id.downLoad));
        // The open button becomes visible only after the download completes, so the test polls for
        // it.
        TestApp.waitFor(() -> open.getVisibility() == View.VISIBLE);
        Screens.click(open);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/*", view.getType());
        // The intent's data path is the local copy that was downloaded.
        File file = new File(view.getData().getPath());
        assertEquals("明日停水", FileUtils.readFileToString(file, StandardCharsets.UTF_8));
    }

    @Test
    public void aDownloadCutOffMidwayIsNotTakenForTheFileNextTime() throws Exception {
        // a server whose connection drops partway through the body it announced
        ServerSocket cutOff = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        // Serves one connection at a time in a loop. Closing cutOff makes accept throw, and the
        // thread then returns.
        new Thread(() -> {
            while (true) {
                try (Socket socket = cutOff.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    // Reads and discards the request headers up to the blank line, so the response
                    // is only sent once the request has arrived.
                    while ((line = request.readLine()) != null && !line.isEmpty()) {
                    }
                    // Content-Length claims 10000 bytes, but only the 6 UTF-8 bytes of two CJK
                    // characters follow. Try-with-resources then closes the socket, so the client
                    // sees the body end early.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10000\r\n\r\n明日".getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        Attachment attachment = GsonUtils.parseJson("{\"fileUrl\":\"http://127.0.0.1:" + cutOff.getLocalPort()
                + "/plan.txt\",\"fileType\":\"txt\",\"fileName\":\"plan.txt\"}", Attachment.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FileDownLoadActivity.start(host, attachment);
        FileDownLoadActivity activity = Robolectric.buildActivity(FileDownLoadActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final View downLoad = activity.findViewById(R.id.downLoad);
        final View open = activity.findViewById(R.id.open);

        // Two rounds: the second would wrongly succeed if the partial file left by the first were
        // taken as already downloaded.
        for (int i = 0; i < 2; i++) {
            Screens.click(downLoad);
            // Waits until either the button is enabled again or the open button shows; the toast
            // then tells which of the two happened.
            TestApp.waitFor(() -> downLoad.isEnabled() || open.getVisibility() == View.VISIBLE);
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        }
        // Closing the server socket ends the accept loop in the helper thread.
        cutOff.close();
    }
}
