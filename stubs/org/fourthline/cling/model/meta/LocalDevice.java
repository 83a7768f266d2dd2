// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.meta;

import java.util.Arrays;
import java.util.List;

public class LocalDevice extends Device {

    private final List<LocalService> services;

    public LocalDevice(String udn, String deviceType, String friendlyName, LocalService... services) {
        super(udn, deviceType, friendlyName);
        this.services = Arrays.asList(services);
    }

    public List<LocalService> getServices() {
        return services;
    }
}
