/*
 * Runs a once-per-second countdown through one lazily created shared instance, optionally shown in
 * the shared loading dialog. The show methods store the Context, Handler, seconds, string id and
 * listener. startTimer then schedules a java.util.Timer whose task posts each tick to the given
 * Handler, so field changes, view updates and listener calls run on that Handler's thread. Each
 * tick lowers the count and reports it, and a tick that finds zero closes everything and calls
 * finished. closeLoadingTimeDialog stops the Timer and closes the shared CommonLoadingDialog,
 * whichever caller opened it.
 */
package com.dalmerel.common.widget;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/*
* Shows a loading dialog with a countdown timer
*/
public class CommonTimerDialog {
    /**
     * Returned by CreateInstance; each new countdown overwrites the settings of the previous one.
     */
    private static CommonTimerDialog commonTimerDialog;
    private OnTimerFinishedListener onTimerFinishedListener;
    private CommonLoadingDialog commonLoadingDialog;
    private int timedeconds = 0;
    private int stringid = -1;
    private Timer settimer = null;
    private TimerTask task = null;
    private Handler handler ;
    private Context context ;
    private boolean isflag = false;

    public static CommonTimerDialog CreateInstance() {
        if (commonTimerDialog == null) {
            commonTimerDialog = new CommonTimerDialog();
        }
        return commonTimerDialog;
    }

    public void ShowTimerDialog(Context context, Handler handler, int time, int stringid,
                                OnTimerFinishedListener OnTimerFinishedListener){
        this.context = context;
        this.handler = handler;
        this.timedeconds = time ;
        this.stringid = stringid;
        this.onTimerFinishedListener = OnTimerFinishedListener;
        isflag = true;
        String showString = context.getResources().getString(stringid) + "("+timedeconds + ")...";
        // Goes through the shared loading dialog, so an open loading dialog with the same Context
        // is reused and keeps its old message until the first tick.
        commonLoadingDialog = CommonLoadingDialog.showDialog(context, showString);
        commonLoadingDialog.setCanceledOnTouchOutside(false);
        startTimer();
    }

    // 第二种形式
    public void ShowTimerNotDialog(Context context, Handler handler, int time, int stringid,
                                   OnTimerFinishedListener OnTimerFinishedListener){
        this.context = context;
        this.handler = handler;
        this.timedeconds = time ;
        this.stringid = stringid;
        this.onTimerFinishedListener = OnTimerFinishedListener;
        isflag = true;
        String showString = context.getResources().getString(stringid) + "("+timedeconds + ")...";
        // A second call while a timer runs cancels the first Timer before starting another.
        startTimer();
    }

    public interface OnTimerFinishedListener{
        void update(int time);
        void finished();
    }

    public void closeLoadingTimeDialog() {
        CommonLoadingDialog.closeDialog();
        stopTimer();
        commonLoadingDialog = null;
        isflag = false;
    }

    /**
     * Any previous Timer is cancelled first, so two countdowns never tick together. With time 3,
     * the ticks at 1, 2 and 3 seconds report 2, 1 and 0, and the tick at 4 seconds finds 0, closes
     * and calls finished.
     */
    private void startTimer() {
        stopTimer();
        settimer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (timedeconds > 0) {
                                isflag = true;
                                timedeconds-- ;
                                String showString = context.getResources().
                                        getString(stringid) + " (" + timedeconds + "s)...";
                                if(commonLoadingDialog != null){
                                    commonLoadingDialog.setMessage(showString);
                                }
                                if(onTimerFinishedListener != null){
                                    onTimerFinishedListener.update(timedeconds);
                                }
                            } else {
                                // This cancels the Timer, so this is the last tick; finished is
                                // called after the cleanup.
                                closeLoadingTimeDialog();
                                if(onTimerFinishedListener != null){
                                    onTimerFinishedListener.finished();
                                }
                            }
                        } catch (Exception e) {
                            // A failure during a tick ends the countdown without calling finished.
                            closeLoadingTimeDialog();
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        settimer.schedule(task, 1000, 1000);
    }

    private void stopTimer() {
        if (settimer != null) {
            settimer.cancel();
            settimer = null;
        }
    }

    /**
     * True from a show call until the countdown closes; each tick sets it back to true, and
     * setIsflag lets callers change it directly.
     */
    public boolean isflag() {
        return isflag;
    }

    public void setIsflag(boolean isflag) {
        this.isflag = isflag;
    }

}
