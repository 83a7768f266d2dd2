// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.meta;

import java.net.URI;

import org.fourthline.cling.model.types.DeviceType;

public class RemoteDevice extends Device<Service> {

    public RemoteDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, Icon[] icons,
                        Service[] services) {
        super(identity, type, details, icons, services);
    }

    /**
     * A relative URI is resolved against the device's base URL.
     */
    public URI normalizeURI(URI relativeOrAbsoluteURI) {
        if (getDetails().getBaseURL() == null || relativeOrAbsoluteURI.isAbsolute()) {
            return relativeOrAbsoluteURI;
        }
        return URI.create(getDetails().getBaseURL().toString()).resolve(relativeOrAbsoluteURI);
    }
}
