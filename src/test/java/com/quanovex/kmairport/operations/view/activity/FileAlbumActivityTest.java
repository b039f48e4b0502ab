/*
 * Runs FileAlbumActivity's round trip. The host starts it for result with request code 0x67, and
 * it launches a GET_CONTENT picker on its own. The test answers that picker with the content Uri
 * of a fake media row. The album then finishes with RESULT_OK, handing back a Uri that getPath
 * turns into the file path.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quanovex.devframework.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileAlbumActivityTest {

    @Test
    public void theChosenFileComesBackAsItsUriAndPath() {
        // Registers a row in the fake media store; the returned id is used below to build the
        // content Uri that the picker "returns".
        long id = FakeMediaStore.install().addImage("/sdcard/Download/排班表.xlsx", "1", "Download", 1L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FileAlbumActivity.startActivityForResult(host, 0x67);
        FileAlbumActivity album = Robolectric.buildActivity(FileAlbumActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

        // The picker is already started by setup, with no tap needed.
        ShadowActivity.IntentForResult picker = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri chosen = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        shadowOf(album).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(chosen));

        // Receiving the result alone makes the album finish.
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Uri result = shadowOf(album).getResultIntent().getData();
        // getPath resolves the content Uri through the fake store back to the registered path.
        assertEquals("/sdcard/Download/排班表.xlsx", FileAlbumActivity.getPath(album, result));
    }
}
