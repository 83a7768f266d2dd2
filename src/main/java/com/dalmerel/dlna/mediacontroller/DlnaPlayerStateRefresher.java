/*
 * Polls a DlnaMediaController once a second on a java.util.Timer thread, calling its query methods
 * so that their results reach EventBus listeners.
 */
package com.dalmerel.dlna.mediacontroller;

import java.util.Timer;
import java.util.TimerTask;

public class DlnaPlayerStateRefresher {
    private Timer timer;
    private volatile boolean isStarted = false;
    private DlnaMediaController controller;

    public DlnaPlayerStateRefresher(DlnaMediaController controller) {
        this.controller = controller;
    }


    public void start() {
        if (timer == null) {
            timer = new Timer("Dlna Media Player State Refresher");
        }
        // The flag keeps repeated start calls from scheduling a second task.
        if (!isStarted) {
            timer.schedule(new RefreshTask(), 0, 1000);
            isStarted = true;
        }
    }

    public void stop() {
        if (isStarted) {
            timer.cancel();
            isStarted = false;
        }
        // A cancelled Timer cannot schedule again, so it is dropped and the next start builds a
        // new one.
        timer = null;
    }


    class RefreshTask extends TimerTask {

        private RefreshTask() {
        }

        @Override
        public void run() {
            // Any Throwable is caught, because one escaping run would end the Timer thread and all
            // later polling.
            try {
                controller.getMediaInfo();
                controller.getPositionInfo();
                controller.getPlayerState();
                controller.getVolume();
                controller.getMaxVolume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
