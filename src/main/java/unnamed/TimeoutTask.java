package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits for a number of answers, with a time limit. Each stop() counts one answer; the listener is
 * told on the main thread once all have come, or when the time limit passes first. cancel() drops
 * the task without telling the listener.
 */
public class TimeoutTask {

    public interface Listener {
        void onFinish();
    }

    /** The time limit, the same as a SOAP request's default timeout. */
    private static final long TIMEOUT_MILLIS = 30000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private int count;
    private boolean finished = false;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * @param listener told once when the task ends
     * @param count the number of answers awaited
     */
    public TimeoutTask(Listener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    public void start() {
        // Calling start() twice posts the runnable twice; removeCallbacks in finish() and cancel()
        // drops every copy.
        handler.postDelayed(timeoutRunnable, TIMEOUT_MILLIS);
    }

    /** One answer has come; the last one ends the task. */
    public void stop() {
        count--;
        // The test is <= rather than ==, so a count of zero or less ends the task on the first
        // stop().
        if (count <= 0) {
            finish();
        }
    }

    public void cancel() {
        finished = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    private void finish() {
        // The flag keeps the listener to one call: a late stop() or timeout after finish() or
        // cancel() does nothing.
        if (!finished) {
            finished = true;
            handler.removeCallbacks(timeoutRunnable);
            listener.onFinish();
        }
    }
}
