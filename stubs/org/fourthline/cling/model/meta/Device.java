// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceId;

public abstract class Device<S extends Service> {

    private final DeviceIdentity identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private final Icon[] icons;
    private final S[] services;

    protected Device(DeviceIdentity identity, DeviceType type, DeviceDetails details, Icon[] icons, S[] services) {
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.icons = icons;
        this.services = services;
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public Icon[] getIcons() {
        return icons;
    }

    public S[] getServices() {
        return services;
    }

    /**
     * The service with this id, or null when the device has none.
     */
    public S findService(ServiceId serviceId) {
        if (services != null) {
            for (S service : services) {
                if (service.getServiceId().equals(serviceId)) {
                    return service;
                }
            }
        }
        return null;
    }
}
