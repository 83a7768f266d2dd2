/*
 * Holds a MediaListEntry named paret together with a list of MediaListEntry values named data, set
 * through the constructor or the setters and read back unchanged.
 */
package com.dalmerel.genie.mymedia.bean;

import java.util.List;

import unnamed.MediaListEntry;

public class RefreshItem {

    private MediaListEntry paret;
    private List<MediaListEntry> data;

    public MediaListEntry getParet() {
        return paret;
    }

    public void setParet(MediaListEntry paret) {
        this.paret = paret;
    }

    public List<MediaListEntry> getData() {
        return data;
    }

    public void setData(List<MediaListEntry> data) {
        this.data = data;
    }

    public RefreshItem(MediaListEntry paret, List<MediaListEntry> data) {
        this.paret = paret;
        this.data = data;
    }
}
