/*
 * Checks that EventAction's static helpers post typed events to a registered subscriber and stop
 * delivering once it is unregistered. The test object is itself the subscriber, so each event
 * lands in a list whose order, types and payload are then asserted.
 */
package com.quanovex.kmairport.operations.utils;

import com.quanovex.kmairport.operations.pojo.Location;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class EventActionTest {

    /**
     * Only the subscriber method below fills this list, in delivery order. JUnit makes a new
     * instance for each test method, so the list starts empty each time.
     */
    private final List<EventAction<Object>> received = new ArrayList<>();

    @Subscribe
    public void receiverLocationEvent(EventAction<Object> event) {
        received.add(event);
    }

    @Test
    public void postedEventReachesSubscriberUntilUnregistered() {
        Location location = new Location.Builder().setLat(25.1).setLon(102.9).createLocation();
        EventAction.register(this);
        EventAction.createLocationChange(location);
        EventAction.createPollingTrace();
        EventAction.unregister(this);
        // This is posted after unregister, so it must not become a third entry; the size check of
        // 2 is what shows delivery stopped.
        EventAction.createPollingTrace();

        assertEquals(2, received.size());
        assertEquals(EventAction.EventType.LOCATION, received.get(0).getType());
        // assertSame rather than assertEquals: the event must carry the very Location object that
        // was passed in.
        assertSame(location, received.get(0).getData());
        assertEquals(EventAction.EventType.POLLING_TRACE, received.get(1).getType());
    }
}
