/*
 * Opens MapPointActivity for given coordinates and checks that the first marker sits exactly
 * there. It then supplies a location fix, taps the current-location button, and checks that the
 * camera target moved to that fix.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.Manifest;
import android.app.Activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapPointActivityTest {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void showsThePointAndGoesToTheCurrentFixOnTap() {
        // Location permissions are granted before the screen is built, so the current-location
        // button can use a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapPointActivity.startActivity(host, 25.1012, 102.9241);
        MapPointActivity activity = Robolectric.buildActivity(MapPointActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        assertEquals(new LatLng(25.1012, 102.9241), map.getMapScreenMarkers().get(0).getPosition());

        // The fix differs from the shown point, so a camera move to it can only come from the tap.
        Screens.fix(25.0985, 102.930278);
        Screens.click(activity.findViewById(R.id.curLocation));

        // Exact LatLng equality: the camera target must be the fix itself, unchanged.
        assertEquals(new LatLng(25.0985, 102.930278), map.getCameraPosition().target);
    }
}
