/*
 * Drives ClearDutyActivity against the shared test server. It waits for the list to load two
 * groups, then reads the second staff row of the first group. Clicking that row must finish the
 * screen with result code 111 and the chosen ClearDuty serialized under "data".
 */
package com.quanovex.kmairport.operations.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.operations.pojo.ClearDuty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClearDutyActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class; the activity loads its list from this server.
        TestApp.server();
    }

    @Test
    public void tappingAStaffRowReturnsThatDuty() {
        // as MapPollingActivity opens it (request 112)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearDutyActivity.class);
        ClearDutyActivity activity = Robolectric.buildActivity(ClearDutyActivity.class, intent).setup().get();
        final ExpandableListView list = activity.findViewById(R.id.listView);
        // The list fills asynchronously, so the test polls for both groups rather than asserting
        // straight after setup.
        TestApp.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);

        list.expandGroup(0);
        // The row is built straight from the adapter (group 0, child 1) so its label can be read
        // without layout.
        View row = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
        assertEquals("出发大厅B区保洁岗", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // Position 2 is the flat position with group 0 expanded: header at 0, child 0 at 1, child
        // 1 at 2. The id 1 matches the child index.
        list.performItemClick(row, 2, 1);

        assertEquals(111, shadowOf(activity).getResultCode());
        ClearDuty duty = (ClearDuty) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("孙丽", duty.getPostUser());
    }
}
