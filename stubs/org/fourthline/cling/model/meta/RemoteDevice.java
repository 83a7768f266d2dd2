// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.meta;

public class RemoteDevice extends Device {

    public RemoteDevice(String udn, String deviceType, String friendlyName) {
        super(udn, deviceType, friendlyName);
    }
}
