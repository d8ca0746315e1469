package com.selnero.doctor.sixhundredthirtysix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test helper: the server stand-in, started before the app is created (the app posts at its
 * start), the app installed signed as on a device, and the app's looper run until a condition
 * holds.
 */
public abstract class AppRun {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedInstall() throws Exception {
        // A fresh install each test: AppPreferences keeps the preferences of the first
        // Application it saw, and Robolectric keeps static state from test to test.
        Field prefs = AppPreferences.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        AppGlobals.is_permission_allow = false;
        AppGlobals.isMaintenanceDialogOpen = false;
        AppGlobals.isUpdateDialogOpen = false;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).signatures = new Signature[]{new Signature("3082010a")};
    }

    /**
     * Lets the requests still under way end, and their replies run, in the test that sent them: a
     * reply left over would otherwise reach the next test and bind AppPreferences to this test's
     * install. Waits at most 10 s.
     */
    @After
    public void repliesLand() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (and so the app's background replies) until the condition holds, at most 10 s. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until the app has started this screen, at most 10 s; the intent it was
     * started with. Robolectric lists the starts of all activities, latest first, so other starts
     * are passed over: the home screen the splash opens, and the system's permission request
     * (no component) that each resume of a BaseActivity makes once the splash allowed the chain.
     */
    protected static Intent started(Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (found[0] == null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}
