/*
 * Handles a broadcast by rebuilding the shared WifiHelper's connectivity manager, active network
 * info and Wi-Fi manager from the stored activity. It then starts a WifiScanner scan and notifies
 * either the WifiHelper listener or the optional ScanCallback monitor.
 */
package com.dalmerel.wifianalytics.data;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import unnamed.ScanCallback;
import unnamed.WifiScanner;
import unnamed.WifiHelper;

public class WifiReceiver extends BroadcastReceiver {
    private static WifiReceiver self = null;
    private Activity activity = null;

    private ScanCallback monitor = null;

    /**
     * Public constructor
     */
    public WifiReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static getter for self instance
     */
    public static WifiReceiver getInstance(Activity activity) {
        // Lazily creates one shared receiver. Later calls return that first instance and ignore
        // the activity argument.
        if (self == null) {
            self = new WifiReceiver(activity);
        }
        return self;
    }

    public ScanCallback getMonitor() {
        return this.monitor;
    }

    /**
     * Refreshes the Wi-Fi state and starts a scan when a broadcast is received
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The refresh runs only when WifiHelper already holds a context. If its listener
            // exists, the listener gets -1 and the method returns, so the monitor is skipped. The
            // monitor runs when there is no context, no listener, or any step throws.
            if (WifiHelper.getInstance().getContext() != null) {
                WifiHelper.getInstance().setConnectivityManager((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
                WifiHelper.getInstance().setNetworkInfo(WifiHelper.getInstance().getConnectivityManager().getActiveNetworkInfo());
                WifiHelper.getInstance().setWifiManager((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
                WifiScanner.getInstance().startScan();
                if (WifiHelper.getInstance().getListener() != null) {
                    WifiHelper.getInstance().getListener().onSignalUpdate(-1);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (getMonitor() != null) {
            getMonitor().onScan();
        }
    }
}
