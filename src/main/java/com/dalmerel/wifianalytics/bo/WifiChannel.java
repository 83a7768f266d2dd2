/*
 * Describes one Wi-Fi channel and the device count on it, and maps that count to a quality rating,
 * a string resource and a colour for display. getChannelStatus recomputes the rating and caches it
 * in channelStatus. getChannelStatusString refreshes that cache before mapping it, while
 * getChannelStatusColor reads the cache as it stands, so the colour depends on an earlier refresh.
 * Equality goes by channel number and also accepts a bare Integer.
 */
package com.dalmerel.wifianalytics.bo;

import android.graphics.Color;

import com.dalmerel.wifianalytics.R;

public class WifiChannel {
    private int           channel         = 1;
    private int           devicenumber    = 1;
    /**
     * This cached rating stays Good until getChannelStatus runs, even though a fresh object with
     * one device would rate Best.
     */
    private ChannelStatus channelStatus   = ChannelStatus.Good;

    public enum ChannelStatus {
        Good, Great, Best, Average, Poor
    }

    public static WifiChannel CreateInstacnce() {
        return new WifiChannel();
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getDevicenumber() {
        return devicenumber;
    }

    public void setDevicenumber(int devicenumber) {
        this.devicenumber = devicenumber;
    }

    /**
     * Sorts the device count into bands: 1 or fewer is Best, 2 is Great, 3 is Good, 4 to 6 is
     * Average, and 7 or more is Poor. For example, 5 devices fail the >6 test, pass the >3 test
     * and give Average.
     */
    public ChannelStatus getChannelStatus() {
        if (devicenumber > 6) {
            channelStatus = ChannelStatus.Poor;
        } else if (devicenumber > 3) {
            channelStatus = ChannelStatus.Average;
        } else if (devicenumber > 2) {
            channelStatus = ChannelStatus.Good;
        } else if (devicenumber > 1) {
            channelStatus = ChannelStatus.Great;
        } else {
            channelStatus = ChannelStatus.Best;
        }
        return channelStatus;
    }

    public int getChannelStatusString() {
        int StringID = R.string.wifi_analy_s_label_good;
        // Refreshes the cached rating so the switch below sees the current device count.
        getChannelStatus();
        switch (channelStatus) {
            case Good:
                StringID = R.string.wifi_analy_s_label_good;
                break;
            case Great:
                StringID = R.string.wifi_analy_s_label_great;
                break;
            case Best:
                StringID = R.string.wifi_analy_s_label_best;
                break;
            case Average:
                StringID = R.string.wifi_analy_s_label_average;
                break;
            case Poor:
                StringID = R.string.wifi_analy_s_label_poor;
                break;

        }
        return StringID;
    }

    public int getChannelStatusColor() {
        int ColorID = Color.rgb(146, 208, 80);
        // Uses the cached rating without recomputing it, so call getChannelStatus or
        // getChannelStatusString first after changing the device count.
        switch (channelStatus) {
            case Good:
                ColorID = Color.rgb(146, 208, 80);
                break;
            case Great:
                ColorID = Color.rgb(51, 204, 51);
                break;
            case Best:
                ColorID = Color.rgb(0, 176, 80);
                break;
            case Average:
                ColorID = Color.rgb(255, 192, 0);
                break;
            case Poor:
                ColorID = Color.rgb(192, 0, 0);
                break;

        }
        return ColorID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        boolean flag = false;
        WifiChannel channel;
        if (o instanceof WifiChannel) {
            channel = (WifiChannel) o;
            if (channel.getChannel() == this.channel) {
                flag = true;
            }
        } else if (o instanceof Integer) {
            // Unboxes the Integer so a channel can match a boxed channel number, for example in a
            // list lookup.
            int cindex = (int) o;
            if (cindex == this.channel) {
                flag = true;
            }
        }

        return flag;
    }
}
