/*
 * Orders WifiChannel objects by ascending channel number for Collections.sort; equal channels
 * compare as 1, and if a cast or call fails the stack trace is printed and -1 is returned.
 */
package com.dalmerel.wifianalytics.bo;

import java.util.Comparator;

public class ComparatorWifiChannelObj implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        int flag = -1;
        WifiChannel entity1 = null;
        WifiChannel entity2 = null;
        try {
            entity1 = (WifiChannel) arg0;
            entity2 = (WifiChannel) arg1;
            if (entity1.getChannel() >= entity2.getChannel()) {
                flag = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

}
