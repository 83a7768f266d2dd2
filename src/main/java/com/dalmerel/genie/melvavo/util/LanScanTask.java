/*
 * Holds a context, a Handler and a list of address strings given at construction, as an AsyncTask.
 * Its background step returns null, and both private message helpers have empty bodies.
 */
package com.dalmerel.genie.melvavo.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

public class LanScanTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private Handler handler;
    private List<String> ipList;

    /**
     * Public int constants; nothing in this class sends them.
     */
    public static final int MSG_SUCC = 20130606;
    public static final int MSG_OVER = 2013060601;

    public LanScanTask(Context context, Handler handler, List<String> ipList) {
        this.context = context;
        this.handler = handler;
        this.ipList = ipList;
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }

    private void sendMessage(String returnMsg) {
    }

    private void sendMessageOver() {
    }

}
