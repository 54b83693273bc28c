/*
 * Shared test plumbing. startServer readies the local server and media playback. waitFor drives
 * the main looper until a condition holds. host attaches a support fragment to a bare activity.
 */
package cn.lornelor.broadcast;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.lornelor.broadcast.stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in, the main looper, and media info for the host's MediaPlayer. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend stand-in (once per JVM) and lets the host's MediaPlayer take any stream. */
    public static void startServer() {
        try {
            StubServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Every source reports a 600000 ms duration with no preparation delay, so playback code
        // can prepare any URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /** Runs the main looper (and its clock, 50 ms a step) until the condition holds; false on time-out. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs the tasks due in the next 50 ms of looper time. The condition is checked only
            // after a step, so at least one step always runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            // The time-out is measured in wall-clock time. Looper time moves 50 ms for each pass
            // of at least 20 ms, so looper time runs ahead of the wall clock.
            if (System.currentTimeMillis() > end) return false;
            try {
                // The pause lets work on other threads, such as network calls, make progress
                // between steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Shows the fragment in a plain activity, as a screen of the app would hold it. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
