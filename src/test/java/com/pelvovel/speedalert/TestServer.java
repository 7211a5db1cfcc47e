package com.pelvovel.speedalert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import speedalert.server.SpeedAlertServer;

/**
 * Test side of a run: the stand-in server on this machine with its default accounts and map, and
 * the system's part (starting the services the app asks for, running the main looper).
 */
final class TestServer {
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static SpeedAlertServer server;
    private static final Map<String, ServiceController<?>> services = new HashMap<>();
    private static int startId;

    private TestServer() {}

    /**
     * Also ends the services of an earlier test, whose application Robolectric has replaced.
     */
    static synchronized void start() throws IOException {
        for (ServiceController<?> service : services.values()) service.destroy();
        services.clear();
        if (server == null) {
            server = new SpeedAlertServer(Paths.get("stubs/server/accounts.txt"), Paths.get("stubs/server/map.txt"),
                    new PrintStream(printed, true));
            server.start();
        }
    }

    /** What the server printed so far. */
    static String printed() {
        return printed.toString();
    }

    /** How many times the server printed this text so far. */
    static int times(String text) {
        return printed().split(Pattern.quote(text), -1).length - 1;
    }

    /** Runs the services and the main looper for this long, as {@link #waitFor} does. */
    static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts each service the app asked for, as the system would, and hands it its intent. */
    @SuppressWarnings("unchecked")
    static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Runs the services and the main looper until the condition holds, for at most 30 s. */
    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; server printed:\n" + printed());
            Thread.sleep(50);
        }
    }
}
