/*
 * Runs the app from its launcher under Robolectric against the local config server and prints what
 * appears; it asserts nothing. start brings the server up on the replies in stubs/replies, then
 * calls launch. launch resolves the launcher activity, builds it and runs the main looper until
 * MainActivity's DPotrafiLn is set. start then prints the application class, the shown activity,
 * any dialog still showing and every intent the screen started, and stops the server whatever
 * happens. The tests reuse launch and idleUntil.
 */
package com.veltario.furniture_for_minecraft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import example.config.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The README's start, no test: with the config server's stand-in up on the replies in
 * stubs/replies, it launches the app as the launcher would, under Robolectric, and prints what it
 * shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Launches the manifest's launcher activity and idles until MainActivity's config reply is handled. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent. The cast in the next condition
        // therefore requires that launcher to be MainActivity, or a ClassCastException is thrown.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the screen is fully on show
        // before any idling.
        final Activity shown = Robolectric.buildActivity(launcher, launch).setup().get();
        idleUntil(() -> ((MainActivity) shown).DPotrafiLn != null);
        // Two more seconds of looper time let the work posted after the reply is stored run before
        // callers inspect the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shown;
    }

    /** Runs the main looper, as the phone would, until done holds or ten seconds have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give about ten seconds. The condition is checked before each round,
        // and a timeout returns silently, so callers must assert the outcome themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Sleeping gives background threads time to post their results, which only run when
            // the paused main looper is idled.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        // This relative path resolves against the working directory, so the run must start from
        // the project root.
        HttpsServer server = ConfigServer.start(Paths.get("stubs/replies"));
        try {
            Activity shown = launch();
            System.out.println("Application: " + shown.getApplication().getClass().getName());
            System.out.println("Shown: " + shown.getClass().getName());
            // Null means no AlertDialog was created in this run. The isShowing check skips one
            // already dismissed.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            }
            // Each call removes one intent from the queue, so the loop prints every started intent
            // once and stops at null.
            for (Intent started; (started = shadowOf(shown).getNextStartedActivity()) != null; ) {
                System.out.println("Started: " + started);
            }
        } finally {
            // A zero delay frees port 443 at once, so a later run can bind it.
            server.stop(0);
        }
    }
}
