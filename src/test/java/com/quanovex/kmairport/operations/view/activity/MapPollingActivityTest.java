/*
 * Runs a full patrol on MapPollingActivity. It signs in, takes the first polling task from the
 * test server's seed data, and opens the screen through its start helper. With the track service
 * running on a fixed location, it presses start, point and stop. Stop needs two confirmations,
 * after which the screen finishes. The track store must then hold exactly begin, point and end
 * rows for that task, each at the fix's latitude.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.pojo.PollingTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapPollingActivityTest {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void aPatrolStoresItsBeginCheckPointAndEnd() {
        Screens.signIn();
        // The task comes from the same seed the server serves, so its id matches the server's
        // data.
        PollingTask task = new Gson().fromJson(TestApp.server().getSeed().getAsJsonArray("pollingTasks").get(0), PollingTask.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapPollingActivity.start(host, task);
        MapPollingActivity activity = Robolectric.buildActivity(MapPollingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Screens.runTrackService();
        Screens.fix(25.0985, 102.9300);

        Screens.click(activity.findViewById(R.id.start));
        Screens.click(activity.findViewById(R.id.point));
        // Check-in is confirmed asynchronously; stop is pressed only after this success toast,
        // once the point row is in place.
        TestApp.waitFor(() -> "打点成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.click(activity.findViewById(R.id.stop));
        // Two confirmation dialogs come in a row; each line clicks the latest one shown.
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));

        assertTrue(activity.isFinishing());
        List<String> types = new ArrayList<>();
        for (TPollingTrack row : PollingTrackDao.findTrackPointList(new PollingTrackForm.Search().setPollingTaskId(task.getId()))) {
            types.add(row.getPoint().getType() + "@" + row.getPoint().getLocation().getLat());
        }
        // Rows come back in the order they were stored, each at the fix's latitude of 25.0985.
        assertEquals("[begin@25.0985, point@25.0985, end@25.0985]", types.toString());
    }
}
