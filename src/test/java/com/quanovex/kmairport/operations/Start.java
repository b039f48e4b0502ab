/*
 * Runs as a JUnit test but works as a manual launcher: it prints to standard output and asserts
 * nothing. start boots the launcher activity that the manifest declares, and settle waits until
 * the stub server has seen no new requests for a second. It then prints the services and requests,
 * and passes each non-blank line of the calls property to call. call splits out the module and
 * method name, reads lenient JSON arguments and binds them in order to the @ReactMethod
 * parameters, adding a recording promise where one is needed. It invokes the method through
 * reflection and prints the promise value and the events that are new since the call.
 */
package com.quanovex.kmairport.operations;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Pair;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quanovex.kmairport.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): `mvn -q test -Dtest=Start [-Dcalls='Module.method {json} ...']`.
 * Starts the server stand-in on 127.0.0.1, launches the app under Robolectric as Android would
 * (the manifest's application, then its launcher activity) and prints what started. Then it makes
 * each call of the "calls" property (one a line, written as JavaScript makes them) on the module
 * NativePackage created, and prints the first value its promise got and the events sent to JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Starts the stub server once, before the test method runs.
     */
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void start() throws Exception {
        final StubServer server = TestApp.server();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("server: " + server.getBaseUrl());
        System.out.println("application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so whatever the manifest declares as launcher is
        // started, not a fixed class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle(server);
        System.out.println("activity: " + activity.getClass().getName());
        if (activity instanceof ReactActivity) {
            ReactActivity reactActivity = (ReactActivity) activity;
            System.out.println("component: " + reactActivity.getReactActivityDelegate().getMainComponentName());
            System.out.println("launch props: " + reactActivity.getReactActivityDelegate().getAppProperties());
        }
        Intent service;
        // Drains every service start the launch recorded, printing each one in order.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("service started: " + service.getComponent().getClassName());
        }
        for (StubServer.Received request : server.getRequests()) {
            System.out.println("server asked: " + request.method + " " + request.path + " " + request.params);
        }

        ReactContext reactContext = TestApp.reactContext();
        // A missing property means no calls; the text is split on newlines and blank lines are
        // skipped.
        String calls = System.getProperty("calls", "");
        for (String line : calls.split("\n")) {
            if (!line.trim().isEmpty()) {
                call(reactContext, line.trim());
            }
        }
    }

    /** Lets the start's own requests and callbacks finish. */
    private static void settle(final StubServer server) {
        // One-element arrays let the anonymous Callable update these values. seen starts at -1, so
        // the first poll always counts as a change and restarts the quiet clock.
        final int[] seen = {-1};
        final long[] quietSince = {System.currentTimeMillis()};
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int now = server.getRequests().size();
                if (now != seen[0]) {
                    seen[0] = now;
                    quietSince[0] = System.currentTimeMillis();
                }
                // True once the request count has stayed the same for more than 1000 ms; counts of
                // 2, 2 and then 3 restart the wait at the 3.
                return System.currentTimeMillis() - quietSince[0] > 1000;
            }
        });
    }

    private static void call(ReactContext reactContext, String line) throws Exception {
        System.out.println("> " + line);
        // The text before the first space is Module.method; whatever follows, if anything, is the
        // argument list.
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        List<Object> args = new ArrayList<>();
        String json = space < 0 ? "" : line.substring(space).trim();
        JsonReader reader = new JsonReader(new StringReader(json));
        // Lenient mode reads several space-separated JSON values in a row. Through Gson each one
        // becomes a Map, List, String, Double, Boolean or null.
        reader.setLenient(true);
        while (!json.isEmpty() && reader.peek() != JsonToken.END_DOCUMENT) {
            args.add(new Gson().fromJson(JsonParser.parseReader(reader), Object.class));
        }
        // The text before the first dot names the module, and everything after it names the
        // method.
        NativeModule module = reactContext.getNativeModule(name.substring(0, name.indexOf('.')));
        String methodName = name.substring(name.indexOf('.') + 1);
        Method method = null;
        // Only methods annotated with @ReactMethod match; if several share the name, the last one
        // in getMethods order is used.
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)) {
                method = m;
            }
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        TestApp.RecordingPromise promise = null;
        int next = 0;
        // Promise parameters get a fresh recording promise and consume no JSON argument. Every
        // other parameter takes the next argument in turn, so the line must supply one for each
        // non-promise parameter.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                values[i] = promise = new TestApp.RecordingPromise();
            } else {
                Object arg = args.get(next++);
                // Objects become native maps for ReadableMap parameters. Gson reads every JSON
                // number as a Double, so int parameters get it truncated (3.0 becomes 3); other
                // values pass through unchanged.
                if (arg instanceof Map) {
                    values[i] = Arguments.makeNativeMap((Map<String, Object>) arg);
                } else if (arg instanceof Double && (types[i] == int.class || types[i] == Integer.class)) {
                    values[i] = ((Double) arg).intValue();
                } else {
                    values[i] = arg;
                }
            }
        }
        // Events are counted before the call so that only those emitted during it are printed
        // afterwards.
        int events = reactContext.getEmittedEvents().size();
        method.invoke(module, values);
        if (promise != null) {
            // An AssertionError from await is printed as not resolved instead of ending the run.
            try {
                System.out.println("promise: " + promise.await());
            } catch (AssertionError e) {
                System.out.println("promise: not resolved");
            }
        }
        List<Pair<String, Object>> emitted = reactContext.getEmittedEvents();
        for (Pair<String, Object> event : emitted.subList(events, emitted.size())) {
            System.out.println("event " + event.first + ": " + event.second);
        }
    }
}
