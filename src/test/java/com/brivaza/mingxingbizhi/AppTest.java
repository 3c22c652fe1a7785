/*
 * Shared Robolectric set-up for the app's tests. StubServer starts once, when the class loads.
 * Before each test, storage is mounted, the wallpaper shadow is cleared, both AppContext holders
 * are pointed at the new application, and FileProvider's root cache is emptied. Static helpers let
 * tests read preferences, wait on other threads while idling the main looper, and call the server
 * directly.
 */
package com.brivaza.mingxingbizhi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * Base of the app's tests: the backend stand-in runs in-process before any app class reads its address,
 * external storage is mounted, both context holders point at this test's application, and the host gaps of
 * {@link HostShadows} are filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.Wallpaper.class, HostShadows.Decoder.class})
public abstract class AppTest {

    static {
        // A static initialiser runs before any @Before or test of a subclass, so the server is up
        // before app code first asks for its address.
        StubServer.ensureStarted();
    }

    @Before
    public void setUpApp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears the recorded wallpaper and count, so each test sees only its own sets.
        HostShadows.Wallpaper.reset();
        // Robolectric gives each test a new application, so both holders must be reset here or
        // they keep the previous test's instance.
        app.image.loader.AppContext.init(RuntimeEnvironment.getApplication());
        com.ads.sdk.core.common.util.AppContext.init(RuntimeEnvironment.getApplication());
        try {
            // FileProvider keeps the storage roots of the first test's folders; each test has new ones
            Field roots = FileProvider.class.getDeclaredField("sCache");
            // sCache is a private static field, so reflection needs setAccessible before reading
            // it.
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Turns a reflection failure into a failed set-up rather than a skipped step.
            throw new AssertionError(e);
        }
    }

    /** The app's "user" preferences. */
    public static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file the app reads by this name.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
    }

    /** Idles the main looper until the condition holds (real threads do the network work meanwhile). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Sets a 20 s deadline. Each pass idles the main looper, checks the condition, then sleeps
        // 20 ms, so a condition already true returns after one idle.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only after the deadline passes, naming what was awaited.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls a path of the stand-in server (GET when form is null) and returns the body. */
    public static String server(String path, String form) {
        try {
            // The host comes from the mxbz.server.host system property, so requests reach the same
            // server the app uses.
            HttpURLConnection c = (HttpURLConnection) new URL("https://" + System.getProperty("mxbz.server.host") + path).openConnection();
            if (form != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A status of 400 or more reads the error stream, so an error reply's body is returned
            // instead of an IOException.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.toString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
