/*
 * Starts the map point picker for request 301 with initial coordinates. It waits until the
 * picker's marker is labelled with the area found for that point, then confirms. The result intent
 * must carry the same coordinates, with that area as the first main area.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.pojo.MapPickPoint;
import com.quanovex.kmairport.operations.pojo.MapPickPointArg;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapPickPointActivityTest {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void confirmingReturnsThePickedPointWithItsArea() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapPickPointActivity.startPickPoint(301, host, new MapPickPointArg().setInitLat(25.0985).setInitLon(102.93));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The request code passed first to startPickPoint must reach the started intent unchanged.
        assertEquals(301, started.requestCode);
        MapPickPointActivity activity = Robolectric.buildActivity(MapPickPointActivity.class, started.intent).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // The marker exists straight after setup, but its snippet is filled in later from the
        // server, hence the wait.
        final Marker pick = map.getMapScreenMarkers().get(0);
        TestApp.waitFor(() -> "出发大厅A区".equals(pick.getSnippet()));

        Screens.click(activity.findViewById(R.id.okBtn));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MapPickPoint point = MapPickPointActivity.getPoint(shadowOf(activity).getResultIntent());
        // Delta 0: the point must come back exactly as given, with no rounding or fresh fix.
        assertEquals(25.0985, point.getLocation().getLat(), 0);
        assertEquals(102.93, point.getLocation().getLon(), 0);
        assertEquals("出发大厅A区", point.getMainAreas().get(0).getName());
    }
}
