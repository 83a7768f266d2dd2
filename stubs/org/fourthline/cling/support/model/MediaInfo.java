// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.model;

/**
 * The medium loaded in a renderer: its URI, DIDL metadata and duration.
 */
public class MediaInfo {

    private final String currentURI;
    private final String currentURIMetaData;
    private final String mediaDuration;
    private final String playMedium;

    public MediaInfo() {
        this("", "");
    }

    public MediaInfo(String currentURI, String currentURIMetaData) {
        this(currentURI, currentURIMetaData, "00:00:00", "NETWORK");
    }

    public MediaInfo(String currentURI, String currentURIMetaData, String mediaDuration, String playMedium) {
        this.currentURI = currentURI;
        this.currentURIMetaData = currentURIMetaData;
        this.mediaDuration = mediaDuration;
        this.playMedium = playMedium;
    }

    public String getCurrentURI() {
        return currentURI;
    }

    public String getCurrentURIMetaData() {
        return currentURIMetaData;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public String getPlayMedium() {
        return playMedium;
    }
}
