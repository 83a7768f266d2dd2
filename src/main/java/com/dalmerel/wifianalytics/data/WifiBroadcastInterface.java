/*
 * Three-method callback; WifiInfoManager.startScan calls onFailed when Wi-Fi is off.
 */
package com.dalmerel.wifianalytics.data;

/**
 * Wifi广播监听
 */
public interface WifiBroadcastInterface {
    void onSuccess(int level);
    
    void onChange();
    
    void onFailed();
}
