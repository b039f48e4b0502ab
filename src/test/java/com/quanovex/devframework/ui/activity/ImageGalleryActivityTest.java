/*
 * Drives ImageGalleryActivity under Robolectric the way a caller would. Its static start helpers
 * record an intent on a throwaway calling activity, and the test builds the gallery from that
 * captured intent. The tests cover deleting images and the positions reported back, and saving a
 * local file into the fake media store that FakeMediaStore installs. They also cover starting with
 * an empty list, which is expected to show an error toast and finish.
 */
package com.quanovex.devframework.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.quanovex.devframework.FakeMediaStore;
import com.quanovex.devframework.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

    /**
     * Lets startActivityForResult with request code 102 record its intent, then sets the gallery
     * up from that intent so the extras pass through the real start path.
     */
    private ImageGalleryActivity start(List<String> images, int position) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageGalleryActivity.startActivityForResult(caller, 102, images, position);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
    }

    @Test
    public void deletionsComeBackAsPositionsInTheShrinkingList() {
        ImageGalleryActivity gallery = start(new ArrayList<>(Arrays.asList("/p/a.jpg", "/p/b.jpg", "/p/c.jpg")), 2);

        // First delete, through the menu item: the list drops from 3 to 2 and the current item
        // falls back from 2 to 1.
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.delMenu));
        // the pager moves off the deleted last image, as with the delete view
        assertEquals(2, gallery.galleryPager.getAdapter().getCount());
        assertEquals(1, gallery.galleryPager.getCurrentItem());

        // Second delete, through the del view, removes index 1 of the two that remain, leaving one
        // image at index 0.
        gallery.findViewById(R.id.del).performClick();
        assertEquals(0, gallery.galleryPager.getCurrentItem());
        gallery.findViewById(R.id.back).performClick();

        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Positions come back in deletion order, each one taken from the list as it stood at that
        // delete: 2 in the three-image list, then 1 in the two-image list.
        assertEquals(Arrays.asList(2, 1), ImageGalleryActivity.getResultDelPosition(shadowOf(gallery).getResultIntent()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesALocalImageIntoTheMediaStore() throws Exception {
        // Installs the fake store before the gallery runs, so the save lands in a provider that
        // can be queried; the handle maps a row id to its stored file.
        final FakeMediaStore mediaStore = FakeMediaStore.install();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(image);
        // NATIVE graphics mode lets Bitmap really encode, so the 8 x 8 PNG gives the save a
        // non-empty file it can decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Started without a request code, so the intent is read with getNextStartedActivity rather
        // than the for-result variant.
        ImageGalleryActivity.startActivity(caller, Collections.singletonList(image.getAbsolutePath()));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();

        gallery.findViewById(R.id.save).performClick();
        // Polls until the latest toast matches the success text, so the query below runs only
        // after the save has reported success.
        FakeMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "图片存入相册成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        Cursor row = gallery.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.IS_PENDING},
                null, null, null);
        // Exactly one row is expected: the single saved image.
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("photo.png", row.getString(1));
        // IS_PENDING must be back at 0, meaning the entry was published rather than left pending.
        assertEquals(0, row.getInt(2));
        // The stored file behind that row id must hold bytes.
        assertTrue(mediaStore.imageFile(row.getLong(0)).length() > 0);
        row.close();
    }

    @Test
    public void startedWithoutImagesItSaysSoAndCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty list, not null, is the case checked here.
        ImageGalleryActivity.startActivity(caller, new ArrayList<String>());
        Intent intent = shadowOf(caller).getNextStartedActivity();

        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();

        // The gallery is expected to report the bad argument with a toast and finish during setup.
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.isFinishing());
    }
}
