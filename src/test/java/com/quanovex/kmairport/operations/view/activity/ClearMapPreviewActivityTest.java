/*
 * Opens the area preview for cleaning task 1 and compares each marker's title:snippet pair: three
 * areas with their coverage state. The test then picks the second entry in the dialog opened from
 * the change menu. After that, only the two uncovered areas remain.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.pojo.ClearTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClearMapPreviewActivityTest {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Collects one "title:snippet" string per marker in the map's own marker order; the list's
     * toString is what the tests compare.
     */
    private static List<String> snippets(AMap map) {
        List<String> snippets = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            snippets.add(marker.getTitle() + ":" + marker.getSnippet());
        }
        return snippets;
    }

    @Test
    public void showsTheTaskAreasByCoverageAndFiltersThem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClearMapPreviewActivity.start(host, new ClearTask().setId(1L));
        ClearMapPreviewActivity activity = Robolectric.buildActivity(ClearMapPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // Markers appear only after an asynchronous load, so the test waits for exactly three.
        TestApp.waitFor(() -> map.getMapScreenMarkers().size() == 3);
        assertEquals("[出发大厅A区:已覆盖, 出发大厅B区:未覆盖, 到达通道:未覆盖]", snippets(map).toString());

        shadowOf(activity).clickMenuItem(R.id.changeBtn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // After choosing item 1, the covered area's marker is gone and the two uncovered ones stay
        // in the same order.
        dialog.getListView().performItemClick(null, 1, 1);

        assertEquals("[出发大厅B区:未覆盖, 到达通道:未覆盖]", snippets(map).toString());
    }
}
