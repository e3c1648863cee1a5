package com.renlevio.transport.driver;

import android.os.Looper;

import com.renlevio.transport.stub.server.Server;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The platform stand-in for tests: one server per test run on a free port, with the app's host
 * setting pointed at it before the app reads it.
 */
public final class PlatformStandIn {
    private static Server server;

    private PlatformStandIn() {
    }

    public static synchronized Server start() {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("app.host.url", server.url());
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds (answers from the server arrive on OkHttp's
     * threads and are posted to the main thread); fails after ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
