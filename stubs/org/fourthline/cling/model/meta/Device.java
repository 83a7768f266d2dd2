// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.meta;

/**
 * A device is known by its unique device name and carries a friendly name and a device type.
 */
public abstract class Device {

    private final String udn;
    private final String deviceType;
    private final String friendlyName;

    protected Device(String udn, String deviceType, String friendlyName) {
        this.udn = udn;
        this.deviceType = deviceType;
        this.friendlyName = friendlyName;
    }

    public String getUdn() {
        return udn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
