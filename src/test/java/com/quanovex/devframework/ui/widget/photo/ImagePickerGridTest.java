/*
 * Tests ImagePickerGrid by tapping a cell, choosing the album entry in its popup and answering
 * with a result as PhotoAlbumActivity would, then reading the collected paths. The activity and
 * grid fields are shared with pickFromAlbum, so the test must set both before the first pick.
 */
package com.quanovex.devframework.ui.widget.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanovex.devframework.ui.R;
import com.quanovex.devframework.ui.activity.PhotoAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerGridTest {

    private Activity activity;
    private ImagePickerGrid grid;

    /**
     * Taps the cell, chooses the album in the popup and answers as PhotoAlbumActivity does.
     */
    private void pickFromAlbum(int cell, String path) {
        // Gets the cell view straight from the adapter; its first child is the tap target that
        // opens the source popup.
        ViewGroup picker = (ViewGroup) grid.getAdapter().getView(cell, null, grid);
        picker.getChildAt(0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumActivity.class.getName(), album.intent.getComponent().getClassName());

        // The result carries a one-path list under PhotoAlbumActivity's key, and the request code
        // is reused from the captured start.
        Intent result = new Intent().putExtra(PhotoAlbumActivity.resultImageListKey,
                new ArrayList<>(Collections.singletonList(path)));
        grid.onActivityResult(album.requestCode, Activity.RESULT_OK, result);
    }

    @Test
    public void givesBackThePickedPathsWithAnEmptyCellAfterThem() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new ImagePickerGrid(activity, null);
        // Four columns, auto max count and no scrolling, all set before the grid is attached and
        // laid out.
        grid.setColumnCount(4);
        grid.setAutoMaxCount(true);
        grid.setNoScroll(true);
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();

        // Cell 0 starts as the empty add cell; after one pick, cell 1 becomes the next empty one.
        pickFromAlbum(0, "/sdcard/DCIM/a.jpg");
        pickFromAlbum(1, "/sdcard/DCIM/b.jpg");

        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), grid.getImageList());
        // Two images plus one trailing empty cell give a count of 3.
        assertEquals(3, grid.getAdapter().getCount());
    }
}
