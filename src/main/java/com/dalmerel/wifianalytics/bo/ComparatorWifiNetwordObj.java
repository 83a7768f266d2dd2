package com.dalmerel.wifianalytics.bo;

import java.util.Comparator;

public class ComparatorWifiNetwordObj implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        // Stays -1 if a cast fails, so the first argument sorts ahead.
        int flag = -1;
        NetworkstatusInfo entity1 = null;
        NetworkstatusInfo entity2 = null;
        try {
            entity1 = (NetworkstatusInfo) arg0;
            entity2 = (NetworkstatusInfo) arg1;
            // Whichever network is the current SSID goes first, and two current ones tie; otherwise the
            // stronger RSSI goes first and ties return 0.
            if (entity1.isCurrertssid() && entity2.isCurrertssid()) {
                flag = 0;
            } else if (entity1.isCurrertssid()) {
                flag = -1;
            } else if (entity2.isCurrertssid()) {
                flag = 1;
            } else if (entity1.getRssi() > entity2.getRssi()) {
                flag = -1;
            } else if (entity1.getRssi() < entity2.getRssi()) {
                flag = 1;
            } else {
                flag = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

}
