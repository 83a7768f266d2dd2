package com.dalmerel.genie.mymedia.bean;

import java.util.List;

import unnamed.MediaDevice;

/**
 * Holds a parent device together with the device list shown under it; both fields may be null,
 * since nothing here checks them.
 */
public class RefreshItem {

    private MediaDevice paret;
    private List<MediaDevice> data;

    public MediaDevice getParet() {
        return paret;
    }

    public void setParet(MediaDevice paret) {
        this.paret = paret;
    }

    public List<MediaDevice> getData() {
        return data;
    }

    public void setData(List<MediaDevice> data) {
        this.data = data;
    }

    public RefreshItem(MediaDevice paret, List<MediaDevice> data) {
        this.paret = paret;
        this.data = data;
    }
}
