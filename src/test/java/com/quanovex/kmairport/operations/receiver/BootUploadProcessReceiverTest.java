/*
 * Checks that the boot-completed broadcast starts the two upload services when rows are waiting
 * and a connected network is reported, and starts none without a network. boot sends the broadcast
 * and idles the main looper so the receiver runs. nextStartedService takes the next entry from
 * Robolectric's record of started services, and returns null once it is empty.
 */
package com.quanovex.kmairport.operations.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quanovex.kmairport.operations.db.dao.ClearCheckDao;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.http.args.ClearCheckArg;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.service.PollingClearCheckUploadService;
import com.quanovex.kmairport.operations.service.PollingTrackPointUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootUploadProcessReceiverTest {

    /**
     * Robolectric creates the application before the test instance, so this field initializer
     * already gets it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Without idling, the broadcast is not delivered and no service is recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStartedService() {
        // Each call removes the entry it returns, so repeated calls walk through the services in
        // the order they were started.
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void bootStartsThePendingUploadsOnlyWithANetwork() {
        // a track point and a clear check wait for upload; no check point does
        PollingTrackDao.addTrackPoint(new PollingTrackPoint().setTrackNo("B1").setType("track")
                .setLocation(new Location.Builder().setLat(25.0985).setLon(102.93).setTime(1L).createLocation()));
        ClearCheckDao.addClearCheck(new ClearCheckArg.Add().setTaskId(5L).setNote("开机前未上传"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, so the receiver sees a network when it checks.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Clears any service starts made before the boot, so the checks below see only what the
        // broadcast started.
        shadowOf(app).clearStartedServices();

        boot();
        // Exactly two services start, track points first and clear checks second; the null on the
        // third call rules out any other.
        assertEquals(PollingTrackPointUploadService.class.getName(), nextStartedService());
        assertEquals(PollingClearCheckUploadService.class.getName(), nextStartedService());
        assertNull(nextStartedService());

        // With no active network, the second boot starts nothing, even though both rows are still
        // waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        boot();
        assertNull(nextStartedService());
    }
}
