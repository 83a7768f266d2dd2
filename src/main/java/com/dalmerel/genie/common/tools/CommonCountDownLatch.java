/*
 * Starts a background thread that waits up to 60 seconds on a latch sized to the given count and
 * then calls the listener. Callers invoke runtask first, then count down once per finished unit
 * with removeCountDown, or release the waiter early with stopCountDownLatch. Until runtask creates
 * the latch, both count-down methods do nothing.
 */
package com.dalmerel.genie.common.tools;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CommonCountDownLatch {

    private int count = 0;//并发数
    private volatile CountDownLatch countDownLatch;
    private OnDownLatchListener onDownLatchListener;

    public CommonCountDownLatch(OnDownLatchListener onDownLatchListener, int n) {
        count = n;
        this.onDownLatchListener = onDownLatchListener;
    }

    public void runtask() {
        // With a count of zero or no listener, no latch or thread is made, so the count-down
        // methods stay no-ops.
        if (count != 0 && onDownLatchListener != null) {
            countDownLatch = new CountDownLatch(count);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The latch is created in runtask before this thread starts.
                    try {
                        // The boolean from await is ignored, so finished runs whether all counts
                        // arrived or the 60 seconds ran out.
                        countDownLatch.await(60, TimeUnit.SECONDS);// 最大允许60秒
                        onDownLatchListener.finished();
                    } catch (InterruptedException e) {
                        // On interruption the listener is never called.
                        e.printStackTrace();
                    }
                }
            });

            thread.start();
        }
    }

    public CountDownLatch getCountDownLatch() {
        return countDownLatch;
    }

    public void removeCountDown() {
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    public void stopCountDownLatch() {
        try {
            if (countDownLatch != null) {
                // Draining every remaining count releases the waiting thread at once, which then
                // calls finished.
                while (countDownLatch.getCount() > 0) {
                    countDownLatch.countDown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnDownLatchListener{
        void finished();
    }

}
