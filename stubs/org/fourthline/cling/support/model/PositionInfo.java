// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.model;

/**
 * Where a renderer is in its track; times are "H:MM:SS" strings, optionally with a fraction.
 */
public class PositionInfo {

    private final long track;
    private final String trackDuration;
    private final String trackMetaData;
    private final String trackURI;
    private final String relTime;

    public PositionInfo() {
        this(0, "", "");
    }

    public PositionInfo(long track, String trackMetaData, String trackURI) {
        this(track, "00:00:00", trackMetaData, trackURI, "00:00:00");
    }

    public PositionInfo(long track, String trackDuration, String trackMetaData, String trackURI, String relTime) {
        this.track = track;
        this.trackDuration = trackDuration;
        this.trackMetaData = trackMetaData;
        this.trackURI = trackURI;
        this.relTime = relTime;
    }

    public long getTrack() {
        return track;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getTrackMetaData() {
        return trackMetaData;
    }

    public String getTrackURI() {
        return trackURI;
    }

    public String getRelTime() {
        return relTime;
    }

    public long getTrackDurationSeconds() {
        return seconds(trackDuration);
    }

    public long getTrackElapsedSeconds() {
        return seconds(relTime);
    }

    /**
     * Sums any number of colon fields ("1:30" gives 90) and returns 0 for an empty string; Cling's
     * time parsing needs exactly three fields.
     */
    private static long seconds(String time) {
        if (time == null || time.length() == 0) {
            return 0;
        }
        int dot = time.indexOf('.');
        String[] parts = (dot == -1 ? time : time.substring(0, dot)).split(":");
        long seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds;
    }
}
