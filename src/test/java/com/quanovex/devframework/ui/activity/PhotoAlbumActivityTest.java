/*
 * Exercises PhotoAlbumActivity against a fake media store seeded with three images in two buckets.
 * The activity is started for a result with request code 100 and a limit of 9. open installs the
 * store and optionally grants the read permission. loadedGrid waits until the adapter holds all
 * three photos, then lays the grid out so that view holders exist to be clicked. The tests cover
 * picking photos and returning their paths, keeping the photos through a stop and restart, and
 * tapping the album button before anything has loaded.
 */
package com.quanovex.devframework.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanovex.devframework.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

    /** The album as started for a result, with three photos in two albums on the device. */
    private static ActivityController<PhotoAlbumActivity> open(boolean readGranted) {
        FakeMediaStore mediaStore = FakeMediaStore.install();
        // The test expects the grid to show the newest first: b (300), c (200), a (100). So
        // adapter positions 0 and 2 below are b and a.
        mediaStore.addImage("/sdcard/DCIM/Camera/a.jpg", "1", "Camera", 100);
        mediaStore.addImage("/sdcard/DCIM/Camera/b.jpg", "1", "Camera", 300);
        mediaStore.addImage("/sdcard/Pictures/Screenshots/c.jpg", "2", "Screenshots", 200);
        Application app = RuntimeEnvironment.getApplication();
        // Only the album-button test passes false, so that the button is tapped before any photos
        // have loaded.
        if (readGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoAlbumActivity.startActivityForResult(caller, 100, 9);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Returns the controller rather than the activity, so a test can drive later lifecycle
        // steps.
        return Robolectric.buildActivity(PhotoAlbumActivity.class, started.intent).setup();
    }

    /** Waits for the photos, then lays the grid out on a 1080 x 1920 screen. */
    private static RecyclerView loadedGrid(final PhotoAlbumActivity album) throws Exception {
        final RecyclerView grid = album.recyclerView;
        FakeMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the three items and the ok button, since the assertions read
                // both.
                return grid.getAdapter().getItemCount() == 3 && album.okButton != null;
            }
        });
        // RecyclerView creates view holders only during layout, so an exact 1080 x 1920 measure
        // and layout must happen before findViewHolderForAdapterPosition returns anything.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void picksPhotosFromMediaStoreNewestFirstAndReturnsTheirPaths() throws Exception {
        PhotoAlbumActivity album = open(true).get();
        RecyclerView grid = loadedGrid(album);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The button text counts the selected photos over the limit of 9 given at start.
        assertEquals("确定(2/9)", album.okButton.getText().toString());
        album.okButton.performClick();

        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent result = shadowOf(album).getResultIntent();
        // Paths come back in selection order: position 0 (b) first, then position 2 (a).
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/b.jpg", "/sdcard/DCIM/Camera/a.jpg"),
                PhotoAlbumActivity.getResultImageList(result));
    }

    @Test
    public void thePhotosStayAfterTheScreenIsLeftAndShownAgain() throws Exception {
        ActivityController<PhotoAlbumActivity> controller = open(true);
        loadedGrid(controller.get());

        // Leaves and shows the same instance again; the grid must be filled again with exactly
        // three items, neither emptied nor doubled.
        controller.pause().stop().restart().start().resume();
        RecyclerView grid = loadedGrid(controller.get());

        // The count starts from zero after the restart, so one pick reads 1/9.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("确定(1/9)", controller.get().okButton.getText().toString());
    }

    @Test
    public void theAlbumButtonBeforeThePhotosHaveLoadedSaysThereAreNoMoreAlbums() {
        PhotoAlbumActivity album = open(false).get();

        // There is no wait for the load here, so the bucket list is still empty when the button is
        // tapped.
        album.bucketButton.performClick();

        assertEquals("无更多相册", ShadowToast.getTextOfLatestToast());
    }
}
