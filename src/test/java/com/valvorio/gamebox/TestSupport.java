package com.valvorio.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.Server;

/** What the screen tests share: the stand-in server on this machine, reached through the proxy settings, and waiting for replies. */
public final class TestSupport {

    private static int port;

    private TestSupport() {
    }

    /** Starts the stand-in server once and points the app's HTTP traffic at it. */
    public static synchronized void startServer() {
        if (port == 0) {
            try {
                port = Server.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    /** Runs the main looper until the condition holds (background calls post their results there). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
