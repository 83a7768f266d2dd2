// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.model;

import org.fourthline.cling.support.lastchange.LastChange;

/**
 * One transport instance of a renderer: what is loaded, where it is, its state, and the changes
 * waiting to be evented.
 */
public class AVTransport {

    private final long instanceId;
    private final LastChange lastChange;
    private MediaInfo mediaInfo = new MediaInfo();
    private PositionInfo positionInfo = new PositionInfo();
    private TransportInfo transportInfo = new TransportInfo(TransportState.NO_MEDIA_PRESENT, "OK", "1");

    public AVTransport(long instanceId, LastChange lastChange) {
        this.instanceId = instanceId;
        this.lastChange = lastChange;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public LastChange getLastChange() {
        return lastChange;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public TransportInfo getTransportInfo() {
        return transportInfo;
    }

    public void setTransportInfo(TransportInfo transportInfo) {
        this.transportInfo = transportInfo;
    }
}
