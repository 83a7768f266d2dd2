package com.dalmerel.genie.turbo.pojo;

import java.io.Serializable;

/**
 * A LAN peer that can receive turbo transfers, as listed on the device list and handed to the
 * pickers under the extra "ReceivedDeviceInfo".
 */
public class TurboDeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceName = "";
    private String ip = "";
    /** device kind reported by the peer, e.g. "androidphone" or "windows" */
    private String type = "";

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TurboDeviceInfo)) {
            return false;
        }
        TurboDeviceInfo other = (TurboDeviceInfo) o;
        // All three fields must match. String.valueOf keeps a field set to null from throwing
        // here.
        return String.valueOf(ip).equals(String.valueOf(other.ip))
                && String.valueOf(deviceName).equals(String.valueOf(other.deviceName))
                && String.valueOf(type).equals(String.valueOf(other.type));
    }

    @Override
    public int hashCode() {
        // Hashes the IP alone, which stays consistent with equals because equal objects share the
        // IP. Peers with one IP but different names land in the same bucket.
        return String.valueOf(ip).hashCode();
    }
}
