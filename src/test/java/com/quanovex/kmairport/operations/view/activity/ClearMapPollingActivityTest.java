/*
 * Covers the cleaning-task run screen. startRun signs in and opens the screen for task 2 through
 * its own start helper. It then runs the track service with a GPS fix and picks a car in the start
 * dialog. One test stops the run and expects begin and end rows for user 7, tagged with the task
 * id and car number. The other destroys the screen mid-run and checks that its timer was
 * cancelled.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.pojo.ClearTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClearMapPollingActivityTest {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /** Opens the screen for cleaning task 2 and starts a run with the second car of the first type. */
    private static ActivityController<ClearMapPollingActivity> startRun() {
        Screens.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClearMapPollingActivity.start(host, new ClearTask().setId(2L), true);
        // The screen is built from the intent the host actually started, so its extras are the
        // ones ClearMapPollingActivity.start puts there.
        ActivityController<ClearMapPollingActivity> screen = Robolectric.buildActivity(ClearMapPollingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // The service and a fix are put in place before Start is pressed, so the run has a
        // location to record from its first point.
        Screens.runTrackService();
        Screens.fix(25.0985, 102.9300);

        Screens.click(screen.get().findViewById(R.id.start));
        Dialog dialog = ShadowDialog.getLatestDialog();
        final GridView types = dialog.findViewById(R.id.carTypeGrid);
        final GridView cars = dialog.findViewById(R.id.carGrid);
        // Both grids fill asynchronously, and the car grid only after a type is chosen. Each wait
        // must therefore come before its click.
        TestApp.waitFor(() -> types.getCount() == 2);
        types.performItemClick(null, 0, 0);
        TestApp.waitFor(() -> cars.getCount() == 2);
        // Picks the second car (position 1) of the first type; its number is the one the first
        // test expects on the stored rows.
        cars.performItemClick(null, 1, 1);
        Screens.click(dialog.findViewById(R.id.okBtn));
        return screen;
    }

    @Test
    public void aRunWithTheChosenCarStoresItsBeginAndEnd() {
        ClearMapPollingActivity activity = startRun().get();
        Screens.click(activity.findViewById(R.id.stop));
        // Stop asks for confirmation first, and the positive button confirms it.
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));

        List<String> points = new ArrayList<>();
        for (TPollingTrack row : PollingTrackDao.findTrackPointList(new PollingTrackForm.Search().setUserId(7L))) {
            points.add(row.getPoint().getType() + ":" + row.getClearTaskId() + ":" + row.getCarNo());
        }
        // Exactly two rows, in order, each formatted as type:clearTaskId:carNo.
        assertEquals("[begin:2:云A·D1022, end:2:云A·D1022]", points.toString());
    }

    @Test
    public void closingTheScreenDuringARunStopsItsClock() {
        ActivityController<ClearMapPollingActivity> screen = startRun();
        // The timer reference is taken before destroy so it can still be probed afterwards.
        Timer clock = screen.get().textTimer;
        screen.pause().stop().destroy();
        try {
            // java.util.Timer.schedule throws IllegalStateException once the timer has been
            // cancelled. If scheduling succeeds, the clock is still running.
            clock.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the clock still ticks");
        } catch (IllegalStateException cancelled) {
            // a cancelled Timer takes no more tasks
        }
    }
}
