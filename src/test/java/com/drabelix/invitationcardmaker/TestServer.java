/*
 * Shares one content server across all tests in the JVM, points the app at it through a system
 * property, and lets tests run the app's main-thread work while they poll for a condition.
 */
package com.drabelix.invitationcardmaker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/** Starts the content server stand-in on a free port, points the keys at it, and waits on the app. */
public final class TestServer {

    private static ContentServer server;

    private TestServer() {
    }

    public static synchronized void start() throws Exception {
        if (server == null) {
            // Port 0 lets the server choose a free port. Later calls reuse the same server.
            server = new ContentServer(0);
        }
        // Set on every call, because other tests change the same property.
        System.setProperty("invitation.server", "http://localhost:" + server.getPort());
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            // Advances Robolectric's paused main looper by 100 ms of its clock, running posted and
            // due delayed tasks. The short sleep gives server and background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
