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

import java.io.File;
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
        File upload = new File(RuntimeEnvironment.getApplication().getCacheDir(), "通知.txt");
        FileUtils.writeStringToFile(upload, "明日停水", StandardCharsets.UTF_8);
        Resource resource = ApiHttpFactory.getResApiHttp().uploadFile(upload).request().getResult().getData();
        Attachment attachment = GsonUtils.parseJson("{\"fileUrl\":\"" + resource.getUrl()
                + "\",\"fileType\":\"txt\",\"fileName\":\"通知.txt\"}", Attachment.class);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FileDownLoadActivity.start(host, attachment);
        FileDownLoadActivity activity = Robolectric.buildActivity(FileDownLoadActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final View open = activity.findViewById(R.id.open);
        Screens.click(activity.findViewById(R.id.downLoad));
        TestApp.waitFor(() -> open.getVisibility() == View.VISIBLE);
        Screens.click(open);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/*", view.getType());
        File file = new File(view.getData().getPath());
        assertEquals("明日停水", FileUtils.readFileToString(file, StandardCharsets.UTF_8));
    }
}
