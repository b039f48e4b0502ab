package com.quanovex.kmairport.operations.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.quanovex.kmairport.operations.MainActivity;
import com.quanovex.kmairport.operations.TestApp;
import com.quanovex.kmairport.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the module tests share: the running MainActivity started from the launcher, the modules
 * NativePackage made for it, arguments as JavaScript sends them and what comes back.
 */
public abstract class ModuleTest {

    protected static StubServer server;
    protected final Application app = RuntimeEnvironment.getApplication();
    protected MainActivity main;

    @BeforeClass
    public static void startServer() {
        server = TestApp.server();
    }

    @Before
    public void launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(app).clearNextStartedActivities();
    }

    /** Lets work the modules posted to the main looper finish, as it would in the app. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends NativeModule> T module(String name) {
        return (T) TestApp.reactContext().getNativeModule(name);
    }

    /** A JavaScript object from key, value pairs. */
    protected static ReadableMap args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return Arguments.makeNativeMap(map);
    }

    /** The {code, msg, data} the promise got. */
    protected static Map<String, Object> result(TestApp.RecordingPromise promise) {
        return ((ReadableMap) promise.await()).toHashMap();
    }

    protected static void assertError(String msg, TestApp.RecordingPromise promise) {
        Map<String, Object> result = result(promise);
        assertEquals(-1, ((Number) result.get("code")).intValue());
        assertEquals(msg, result.get("msg"));
    }

    /** The data of the last event of that name sent to JavaScript. */
    protected static Map<String, Object> lastEvent(String name) {
        List<Pair<String, Object>> events = TestApp.reactContext().getEmittedEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).first.equals(name)) {
                return ((ReadableMap) events.get(i).second).toHashMap();
            }
        }
        return null;
    }

    /** The activity the app started next, which must be of that class. */
    protected Intent started(Class<? extends Activity> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the finished screen's result back to MainActivity, as Android does. */
    protected void returnToMain(Intent started, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
