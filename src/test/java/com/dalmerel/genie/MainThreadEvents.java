package com.dalmerel.genie;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Test helper. EventBus's shared main-thread poster marks itself busy while its message waits in
 * the main looper; Robolectric clears the looper between tests, so a message left by an earlier
 * test would keep it busy and stop every later main-thread delivery. Each test starts it free.
 */
public final class MainThreadEvents {

    public static void reset() throws Exception {
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(poster, false);
    }

    private MainThreadEvents() {
    }
}
