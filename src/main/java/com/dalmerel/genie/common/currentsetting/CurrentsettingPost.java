/*
 * Carries a current-setting request to CurrentsettingHttp.getManualCurrentSetting. Its flags
 * choose between an extender probe and a router fetch, and decide whether a CurrentsettingEvent
 * reply is posted and whether a cached model is ignored.
 */
package com.dalmerel.genie.common.currentsetting;

import com.dalmerel.genie.common.pojo.AttachDevice;

public class CurrentsettingPost {
    private boolean iscallback = false;
    private boolean isExtender = false;
    /**
     * Read only when isExtender is true; its IP and MAC address the probe, and the same object is
     * updated in the device list.
     */
    private AttachDevice device;
    /**
     * Empty means fetch from the default router address, or reuse the cached model unless a
     * refresh is forced.
     */
    private String ip = "";
    private boolean isforcerefresh = false;

    public CurrentsettingPost() {

    }

    public CurrentsettingPost(boolean iscallback) {
        this.iscallback = iscallback;
    }

    public CurrentsettingPost(boolean iscallback, boolean isforcerefresh) {
        this.iscallback = iscallback;
        this.isforcerefresh = isforcerefresh;
    }

    public boolean iscallback() {
        return iscallback;
    }

    public void setIscallback(boolean iscallback) {
        this.iscallback = iscallback;
    }


    public boolean isExtender() {
        return isExtender;
    }

    public void setExtender(boolean extender) {
        isExtender = extender;
    }

    public AttachDevice getDevice() {
        return device;
    }

    public void setDevice(AttachDevice device) {
        this.device = device;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isforcerefresh() {
        return isforcerefresh;
    }

    public void setIsforcerefresh(boolean isforcerefresh) {
        this.isforcerefresh = isforcerefresh;
    }
}
