/*
 * Runs every app test under Robolectric with native graphics, so views render real pixels that
 * tests can read back. The static helpers open the app's preferences file and the external-storage
 * folder the board saves into. They also start an activity through setup(), pump the main looper
 * while waiting on asynchronous work, and fetch the next started intent or the intent wrapped
 * inside a chooser.
 */
package com.caltalia.digital_black_board;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** What the app's tests share: the preferences, the app folder, starting and waiting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    static SharedPreferences prefs() {
        // Tests write settings here before starting a screen and rely on the activities reading
        // this same file and mode.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.caltalia.schoolmaster", Context.MODE_PRIVATE);
    }

    static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Writing Board");
    }

    static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Runs the main looper, its clock too, until done or five seconds have passed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass advances the looper clock by 50 ms, then sleeps 20 ms of real time so other
        // threads can progress. The condition is checked before every pass. On timeout the loop
        // returns quietly, leaving the caller's own assertion to fail.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent inside a chooser. */
    static Intent chosen(Intent chooser) {
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
