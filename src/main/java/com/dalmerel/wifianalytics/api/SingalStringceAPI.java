/*
 * Runs a periodic Wi-Fi scan on a java.util.Timer and relays scan results to one registered
 * listener. setTime starts or restarts the timer, whose task calls startScan on WifiInfoManager
 * with this object as its callback; onSuccess and onFailed are then passed through to the
 * listener. Stopping the timer through onPause, onChange or replacing the listener also resets the
 * interval to -1, and the listener's own onChange is called when it is registered and on onResume.
 */
package com.dalmerel.wifianalytics.api;

import com.dalmerel.wifianalytics.data.WifiBroadcastInterface;
import com.dalmerel.wifianalytics.data.WifiInfoManager;

import java.util.Timer;
import java.util.TimerTask;

public class SingalStringceAPI implements WifiBroadcastInterface {
    private static SingalStringceAPI singalStringceAPI = null;

    /**
     * Cleared before a timer is cancelled, so a task run that checks it after cancellation skips
     * the scan; set again whenever a new timer starts.
     */
    private boolean isstoptime = true;

    public static SingalStringceAPI CreateInstance() {
        if (singalStringceAPI == null) {
            singalStringceAPI = new SingalStringceAPI();
        }
        return singalStringceAPI;
    }

    /**
     * listener of broadcast events
     */
    private WifiBroadcastInterface wifiBroadcastInterface;

    /**
     * Scan interval in milliseconds; stopTimer sets it to -1.
     */
    private int time = -1;

    public int getTime() {
        return time;
    }

    /**
     * Only a changed, positive value starts a timer: after a stop (time -1), setTime(5000) scans
     * immediately and then every 5000 ms, while calling setTime(5000) again does nothing. Other
     * values are just stored without starting a timer.
     */
    public void setTime(int time) {
        if (this.time != time) {
            if (time > 0) {
                this.time = time;
                startTimer();
            }
        }
        this.time = time;
    }

    private Timer timer = null;
    private TimerTask task = null;

    /**
     * starts a periodic wifi scan every {@code time} milliseconds
     */
    private void startTimer() {
        try {
            if (timer != null) {
                isstoptime = false;
                timer.cancel();
                timer = null;
            }
            if (time > 0) {
                timer = new Timer();
                isstoptime = true;
                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (isstoptime) {
                            WifiInfoManager.getInstance(SingalStringceAPI.this).startScan();
                        }
                    }
                };
                // The first run has no delay; later runs follow every time ms on the timer's own
                // background thread, so startScan is called off the caller's thread.
                timer.schedule(task, 0, time);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopTimer() {
        try {
            if (timer != null) {
                isstoptime = false;
                timer.cancel();
                timer = null;
            }
            // Resetting to -1 means the next setTime with any positive value, even the previous
            // interval, restarts scanning.
            time = -1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * get wifi broadcast interface
     *
     * @return current listener
     */
    public WifiBroadcastInterface getWifiBroadcastInterface() {
        return wifiBroadcastInterface;
    }

    /**
     * set wifi broadcast interface
     *
     * @param wifiBroadcastInterface new listener
     */
    public void setWifiBroadcastInterface(WifiBroadcastInterface wifiBroadcastInterface) {
        // Switching to a different listener stops scanning through onChange before the new
        // listener is stored; the new listener is then notified through its own onChange.
        if (wifiBroadcastInterface != this.wifiBroadcastInterface) {
            onChange();
        }
        this.wifiBroadcastInterface = wifiBroadcastInterface;
        if (wifiBroadcastInterface != null) {
            this.wifiBroadcastInterface.onChange();
        }
    }

    @Override
    public void onSuccess(int scanResultCount) {
        if (wifiBroadcastInterface != null) {
            wifiBroadcastInterface.onSuccess(scanResultCount);
        }
    }

    @Override
    public void onFailed() {
        if (wifiBroadcastInterface != null) {
            wifiBroadcastInterface.onFailed();
        }

    }

    @Override
    public void onChange() {
        stopTimer();
    }

    public void onPause() {
        stopTimer();
    }

    /**
     * Does not restart the timer itself; it only notifies the current listener through onChange.
     */
    public void onResume() {
        if (wifiBroadcastInterface != null) {
            wifiBroadcastInterface.onChange();
        }
    }
}
