/*
 * Tracks the current network type and the BSSID of the connected access point, and publishes them
 * as sticky WifiState events on the default EventBus. Connectivity broadcasts reach onReceive,
 * which calls updateNetworkState. That method asks ConnectivityManager for the active network,
 * classifies it, compares the BSSID with lastBssid and decides whether to post. One shared
 * instance lives in a static field that every constructor call overwrites, and the getters read
 * the last classified state or refresh WifiManager and WifiInfo on demand.
 */
package com.dalmerel.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.greenrobot.eventbus.EventBus;

import com.dalmerel.common.system.CommonContext;
import unnamed.StringUtils;
import unnamed.WifiState;

public class WifiReceiver extends BroadcastReceiver {

    public static String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private static WifiReceiver instance;

    /**
     * Starts as CommonContext's context and is replaced by the application context on each
     * broadcast received.
     */
    private Context context = CommonContext.getInstance();

    private ConnectivityManager connectivityManager;

    private NetworkInfo activeNetworkInfo;

    private WifiManager wifiManager;

    private WifiInfo wifiInfo;

    /**
     * BSSID of the last access point for which a Wi-Fi event was posted. Comparing against it
     * stops duplicate events for the same access point.
     */
    private String lastBssid = "";

    public enum NetworkType {
        CLOSE, MOBILE, WIFI, ETHERNET
    }

    /**
     * Stays CLOSE until the first broadcast is handled; this class never assigns ETHERNET.
     */
    private NetworkType networkType = NetworkType.CLOSE;

    /**
     * The same states as NetworkType, for callers that read the state through getWifitype.
     */
    public enum WifiType {
        CLOSE, MOBILE, WIFI, ETHERNET
    }

    /**
     * Returns whichever instance was constructed last, and creates one only if none exists yet.
     */
    public static WifiReceiver getInstance() {
        if (instance == null) {
            instance = new WifiReceiver();
        }
        return instance;
    }

    public static WifiReceiver CreateInstance() {
        return getInstance();
    }

    /**
     * When Android constructs this receiver itself, this assignment makes that object the one
     * getInstance returns afterwards.
     */
    public WifiReceiver() {
        instance = this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context.getApplicationContext(); // the system may create this receiver before the Application
        String action = intent.getAction();

        if (action.equals(CONNECTIVITY_ACTION)) {
            updateNetworkState();
        }
    }


    private void updateNetworkState() {

        // Starts as not connected; only a newly seen BSSID sets connected, and that flag later
        // decides whether a WIFI state is posted.
        WifiState wifiState = new WifiState();

        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo != null) {

                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = NetworkType.WIFI;

                    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    wifiInfo = wifiManager.getConnectionInfo();

                    // Reconnecting to the same access point leaves lastBssid equal to the reported
                    // BSSID, so connected stays false and the finally block posts nothing.
                    if (!StringUtils.isNullOrNotAvailable(wifiInfo.getBSSID())) {
                        if (!lastBssid.equals(wifiInfo.getBSSID())) {
                            lastBssid = wifiInfo.getBSSID();
                            wifiState.setConnected(true);
                        }
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = NetworkType.MOBILE;
                    // Clearing lastBssid here means a later switch back to Wi-Fi, even to the same
                    // access point, is treated as new and gets posted.
                    lastBssid = "";

                    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    wifiInfo = wifiManager.getConnectionInfo();

                    if (activeNetworkInfo.isConnected()) {
                        if (!StringUtils.isInvalidSsid(wifiInfo.getBSSID())) {
                            // A mobile connection with a usable BSSID is still treated as Wi-Fi
                            networkType = NetworkType.WIFI;

                            // lastBssid was just cleared, so any available BSSID other than the
                            // empty string differs from it and marks the state connected.
                            if (!StringUtils.isNullOrNotAvailable(wifiInfo.getBSSID())) {
                                if (!lastBssid.equals(wifiInfo.getBSSID())) {
                                    lastBssid = wifiInfo.getBSSID();
                                    wifiState.setConnected(true);

                                }
                            }
                        }
                    }
                } else {

                    // Any other active network type, Ethernet for example, is classified as WIFI
                    // and follows the same new-BSSID rule.
                    networkType = NetworkType.WIFI;

                    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    wifiInfo = wifiManager.getConnectionInfo();

                    if (!StringUtils.isNullOrNotAvailable(wifiInfo.getBSSID())) {
                        if (!lastBssid.equals(wifiInfo.getBSSID())) {
                            lastBssid = wifiInfo.getBSSID();
                            wifiState.setConnected(true);
                        }
                    }
                }
            } else {
                // With no active network, clearing lastBssid makes the next Wi-Fi access point
                // count as new.
                networkType = NetworkType.CLOSE;
                lastBssid = "";
            }

        } catch (Exception e) {
            // After a failure, the finally block still decides whether to post, using whatever
            // state had been reached.
            e.printStackTrace();
        } finally {
            // CLOSE and MOBILE states are posted on every broadcast, but WIFI only when a new
            // BSSID was seen. Two broadcasts on one access point post once, and two mobile
            // broadcasts post twice.
            if (NetworkType.WIFI != networkType || wifiState.isConnected()) {
                wifiState.setWifiName(lastBssid);
                wifiState.setState(networkType);
                postNetworkEvent(wifiState);
            }

        }
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public WifiType getWifitype() {
        // Maps by constant name, so both enums must keep identical names. A constant present only
        // in NetworkType would make valueOf throw IllegalArgumentException.
        return WifiType.valueOf(networkType.name());
    }

    /**
     * Refreshes wifiInfo only when a WifiManager was already obtained; otherwise it returns the
     * stored value, which is null before the first Wi-Fi lookup.
     */
    public WifiInfo getWifiInfo() {
        try {
            if (wifiManager != null)
                wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiInfo;
    }

    /**
     * Fetches the system service from the current context on each call; if that throws, the
     * previously stored manager is returned.
     */
    public WifiManager refreshWifiManager() {
        try {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiManager;
    }

    public WifiManager getWifiManager() {
        return refreshWifiManager();
    }

    private void postNetworkEvent(WifiState wifiState) {
        // Posting as sticky keeps the latest WifiState in EventBus, so subscribers that register
        // later receive it at once.
        EventBus.getDefault().postSticky(wifiState);
    }
}
