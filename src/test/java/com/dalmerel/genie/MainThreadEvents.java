package com.dalmerel.genie;

import org.greenrobot.eventbus.EventBus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Test helper. EventBus's shared main-thread poster marks itself busy while its message waits in
 * the main looper; Robolectric clears the looper between tests, so a message left by an earlier
 * test would keep it busy and stop every later main-thread delivery. Each test starts it free.
 */
public final class MainThreadEvents {

    public static void reset() throws Exception {
        // These are EventBus's private field names; if they are absent, getDeclaredField throws
        // NoSuchFieldException.
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        // With false, the next post sends a new message instead of waiting on the one the looper
        // cleared.
        active.set(poster, false);
    }

    /** Runs the main looper until the condition holds (the app's workers answer on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is thirty seconds; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // A short sleep leaves time for the worker threads between looper runs.
            Thread.sleep(20);
        }
        // A last idle delivers what was posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainThreadEvents() {
    }
}
