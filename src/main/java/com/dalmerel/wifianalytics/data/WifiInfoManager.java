/*
 * Lazily created single instance that holds the WifiManager and the listener. Its context comes
 * from the main activity's instance when one exists, otherwise null. With a null context
 * wifiManager stays null, and every query below then returns its default (empty list, false, empty
 * string) instead of throwing. WifiDataUtils and WifiDataTools reach the system Wi-Fi service only
 * through getInstance().getWifiManager(). So whichever of getInstance or CreateInstance runs first
 * decides the context for the whole process.
 */
package com.dalmerel.wifianalytics.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.dalmerel.wifianalytics.WifiAnalyticsMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi状态相关的数据管理
 */
public class WifiInfoManager {
    /**
     * Shared by getInstance and CreateInstance; once set, it is never replaced.
     */
    private static WifiInfoManager wifiInfoManager = null;
    private ConnectivityManager mConnectivityManager;
    private WifiManager wifiManager;
    private NetworkInfo netInfo;
    private Context context;
    /**
     * Receives onFailed from startScan; replaced on every getInstance(listener) call, so only the
     * most recent listener is notified.
     */
    private WifiBroadcastInterface wifiBroadcastInterface;

    public static WifiInfoManager getInstance() {
        if (wifiInfoManager == null) {
            if (WifiAnalyticsMainActivity.getInstance() != null) {
                wifiInfoManager = new WifiInfoManager(WifiAnalyticsMainActivity.getInstance());
            } else {
                wifiInfoManager = new WifiInfoManager(null);
            }
        }
        return wifiInfoManager;
    }

    /**
     * Same lazy creation as getInstance(), but it also overwrites the listener even when the
     * instance already existed.
     */
    public static WifiInfoManager getInstance(WifiBroadcastInterface wifiBroadcastInterface) {
        if (wifiInfoManager == null) {
            if (WifiAnalyticsMainActivity.getInstance() != null) {
                wifiInfoManager = new WifiInfoManager(WifiAnalyticsMainActivity.getInstance());
            } else {
                wifiInfoManager = new WifiInfoManager(null);
            }
        }
        wifiInfoManager.setWifiBroadcastInterface(wifiBroadcastInterface);
        return wifiInfoManager;
    }

    /**
     * Returns null for a null context without touching the singleton. If an instance already
     * exists, it is returned unchanged, even one built earlier with a null context, so the given
     * context is then ignored.
     */
    public static WifiInfoManager CreateInstance(Context context) {
        WifiInfoManager wifiInfoManager = null;
        if (context == null) {
            return wifiInfoManager;
        }
        if (WifiInfoManager.wifiInfoManager == null) {
            WifiInfoManager.wifiInfoManager = new WifiInfoManager(context);
        }
        wifiInfoManager = WifiInfoManager.wifiInfoManager;
        return wifiInfoManager;
    }

    /**
     * Any exception from getSystemService is printed and swallowed, leaving wifiManager null.
     */
    private WifiInfoManager(Context context) {
        this.context = context;
        try {
            if (this.context != null) {
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When Wi-Fi is off or there is no manager, no scan is requested; the listener, if set, gets
     * onFailed instead.
     */
    public void startScan() {
        if (isWifiEnabled()) {
            wifiManager.startScan();
        } else {
            if (wifiBroadcastInterface != null) {
                wifiBroadcastInterface.onFailed();
            }
        }
    }

    public WifiBroadcastInterface getWifiBroadcastInterface() {
        return wifiBroadcastInterface;
    }

    public void setWifiBroadcastInterface(WifiBroadcastInterface wifiBroadcastInterface) {
        this.wifiBroadcastInterface = wifiBroadcastInterface;
    }

    /**
     * Starts as an empty list, so callers get an empty list rather than null when there is no
     * manager or the call throws.
     */
    public List<ScanResult> getWifiList() {
        List<ScanResult> lstWiFiInfo = new ArrayList<ScanResult>();
        try {
            if (wifiManager != null) {
                lstWiFiInfo = wifiManager.getScanResults();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lstWiFiInfo;
    }

    public boolean isWifiEnabled() {
        boolean bWIFIEnable = false;
        try {
            if (wifiManager != null) {
                bWIFIEnable = wifiManager.isWifiEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bWIFIEnable;
    }

    /**
     * Defaults to an empty string when there is no manager or the call throws.
     */
    public String getWifiBSSID() {
        String bssid = "";
        try {
            if (wifiManager != null) {
                bssid = wifiManager.getConnectionInfo().getBSSID();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bssid;
    }

    /**
     * Returns the empty string unless Wi-Fi is enabled. The platform reports names wrapped in
     * double quotes; when both ends are quotes, every quote character is removed, e.g. "\"Home\""
     * becomes "Home". WifiDataUtils compares this result with ScanResult.SSID.
     */
    public String getWifiSSID() {
        String ssid = "";
        try {
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                ssid = wifiManager.getConnectionInfo().getSSID();
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.replace("\"", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssid;
    }

    public int getWifiChannel() {
        int channel = -1;
        try {
            if (wifiManager != null) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    public NetworkInfo getNetInfo() {
        return netInfo;
    }

    public void setNetInfo(NetworkInfo netInfo) {
        this.netInfo = netInfo;
    }

    public ConnectivityManager getmConnectivityManager() {
        return mConnectivityManager;
    }

    public void setmConnectivityManager(ConnectivityManager mConnectivityManager) {
        this.mConnectivityManager = mConnectivityManager;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    /**
     * Replaces the manager used by every query in this class and by its callers through
     * getWifiManager.
     */
    public void setWifiManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
