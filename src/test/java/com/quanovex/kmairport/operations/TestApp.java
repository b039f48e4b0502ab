package com.quanovex.kmairport.operations;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.server.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start command share: the server stand-in on 127.0.0.1 (the app is
 * pointed at it through ApiHttpFactory's setting before Robolectric creates the application), the
 * React context of the running app, a promise that keeps what it got, and waiting for work that
 * other threads post to the main looper.
 */
public final class TestApp {

    private static StubServer server;

    private TestApp() {
    }

    /** Call from @BeforeClass, so that MainApplication.onCreate reads the setting. */
    public static StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // each Robolectric sandbox has its own copy of this class, and its own server
        System.setProperty(ApiHttpFactory.SERVER_SETTING, server.getBaseUrl());
        return server;
    }

    public static ReactContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /** Idles the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the first value a native module resolves its promise with; React Native ignores the rest. */
    public static final class RecordingPromise implements Promise {
        private volatile Object value;
        private volatile boolean resolved;

        @Override
        public synchronized void resolve(Object value) {
            if (!resolved) {
                this.value = value;
                this.resolved = true;
            }
        }

        /** Waits for the promise, then gives its value. */
        public Object await() {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return resolved;
                }
            });
            return value;
        }
    }
}
