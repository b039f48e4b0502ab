/*
 * One Robolectric test of ScanCodeActivity. It hands two decoded QR results straight to
 * barcodeResult: the first is only spaces and the second has surrounding whitespace. The activity
 * must then be finishing, with RESULT_OK and the trimmed text under the "code" extra.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.quanovex.kmairport.operations.TestApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void theFirstNonBlankDecodeIsReturnedTrimmed() {
        // Camera permission is granted before the activity is built, so its setup runs with the
        // camera allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the beep: Robolectric's media player plays what it is told of
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class,
                new Intent(host, ScanCodeActivity.class)).setup().get();

        // what the scanner's decoder hands over for each frame it reads
        activity.barcodeResult(new BarcodeResult(new Result("  ", null, null, BarcodeFormat.QR_CODE), null));
        // " EQ-2041 \n" is expected back as "EQ-2041". The blank decode before it must not end the
        // scan, since the returned code is the one from this second call.
        activity.barcodeResult(new BarcodeResult(new Result(" EQ-2041 \n", null, null, BarcodeFormat.QR_CODE), null));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("EQ-2041", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }
}
