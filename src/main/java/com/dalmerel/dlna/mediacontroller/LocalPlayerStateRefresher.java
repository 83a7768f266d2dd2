/*
 * Runs the poll on a java.util.Timer whose task fires at once and then every 1000 ms. The
 * isStarted flag makes a second start a no-op. Stop cancels the Timer and discards it, so the next
 * start builds a fresh one.
 */
package com.dalmerel.dlna.mediacontroller;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls the local player once per second on its own Timer thread while started.
 */
public class LocalPlayerStateRefresher {
    private Timer timer;
    private volatile boolean isStarted = false;
    private LocalMediaControler controller;

    public LocalPlayerStateRefresher(LocalMediaControler controller) {
        this.controller = controller;
    }

    public void start() {
        if (timer == null) {
            timer = new Timer("Local Media Player State Refresher");
        }
        if (!isStarted) {
            timer.schedule(new RefreshTask(), 0, 1000);
            isStarted = true;
        }
    }

    public void stop() {
        if (isStarted) {
            // A cancelled Timer cannot schedule again, which is why the field is cleared below.
            timer.cancel();
            isStarted = false;
        }
        timer = null;
    }

    class RefreshTask extends TimerTask {

        private RefreshTask() {
        }

        @Override
        public void run() {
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
