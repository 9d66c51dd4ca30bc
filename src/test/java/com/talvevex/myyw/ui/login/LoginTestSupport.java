package com.talvevex.myyw.ui.login;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevex.myyw.XChatApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app's server stand-in on a free loopback port, the app started against it, and waits. */
final class LoginTestSupport {
    private static AppServer server;
    private static final AtomicInteger PHONES = new AtomicInteger();

    private LoginTestSupport() {
    }

    /** Starts the server (once) and runs the app's own start-up, pointed at it. */
    static void startApp() throws IOException {
        if (server == null) {
            server = AppServer.start(0, Paths.get("stubs/appserver/seed.json"));
        }
        String setting = System.getProperty("app.server");
        System.setProperty("app.server", server.baseUrl());
        ((XChatApplication) RuntimeEnvironment.getApplication()).initApp();
        if (setting == null) {
            System.clearProperty("app.server");
        } else {
            System.setProperty("app.server", setting);
        }
        pause();
    }

    /** A phone number no other test has used. */
    static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + PHONES.incrementAndGet()) % 100_000_000);
    }

    /** Lets time pass on the main thread (taps closer than the fast-click window are dropped). */
    static void pause() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Runs the main thread until the condition holds (server replies arrive on it). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** What the server answers for a GET (its "data"), read straight from it. */
    static JsonObject serverData(String pathAndQuery) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The SMS code the server recorded as sent to the phone and not used yet, or null. */
    static String smsCodeOrNull(String phone) {
        try {
            JsonObject sms = serverData("/acc/sms/last?phone=" + phone);
            return sms == null ? null : sms.get("code").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
