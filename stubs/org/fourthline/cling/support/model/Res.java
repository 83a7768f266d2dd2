// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.model;

/**
 * A resource of a DIDL object: where it is fetched from, its format, size and play time.
 */
public class Res {

    private final ProtocolInfo protocolInfo;
    private final Long size;
    private final String value;
    private String duration;

    public Res(ProtocolInfo protocolInfo, Long size, String value) {
        this.protocolInfo = protocolInfo;
        this.size = size;
        this.value = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public Long getSize() {
        return size;
    }

    /** Play time as H:MM:SS(.F), or null when not known. */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getValue() {
        return value;
    }
}
