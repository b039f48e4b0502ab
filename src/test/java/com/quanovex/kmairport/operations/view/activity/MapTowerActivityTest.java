/*
 * One Robolectric test of MapTowerActivity. It opens the page, waits until the tower list has a
 * second row, and checks the second marker's title. Clicking that marker must turn list row 1 dark
 * gray. A click on row 0 must then start RnActivity on its "TowerInfoPage" route with id 1.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.RnActivity;
import com.quanovex.kmairport.operations.TestApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTowerActivityTest {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void towersShowOnMapAndListAndARowOpensItsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapTowerActivity activity = Robolectric.buildActivity(MapTowerActivity.class,
                new Intent(host, MapTowerActivity.class)).setup().get();
        final AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        final RecyclerView list = activity.findViewById(R.id.listView);
        // A view holder at position 1 exists only once at least two towers have loaded into the
        // list.
        TestApp.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("东塔台", map.getMapScreenMarkers().get(1).getTitle());

        activity.onMarkerClick(map.getMapScreenMarkers().get(1));
        // The row's background must be a ColorDrawable, or this cast throws. The loop ends when
        // its color equals darker_gray.
        TestApp.waitFor(() -> ((ColorDrawable) list.findViewHolderForAdapterPosition(1).itemView.getBackground())
                .getColor() == activity.getResources().getColor(android.R.color.darker_gray));
        // Row 0 is clicked, not the highlighted row, so the id 1 checked below belongs to the
        // first tower in the list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(RnActivity.class.getName(), page.getComponent().getClassName());
        RnActivity.RnPage rnPage = (RnActivity.RnPage) page.getSerializableExtra("launchRnPage");
        assertEquals("TowerInfoPage", rnPage.getRouterName());
        // The id is read through Number, so the check passes whether the params map holds it as an
        // Integer or a Long.
        assertEquals(1L, ((Number) rnPage.getParams().get("id")).longValue());
    }
}
