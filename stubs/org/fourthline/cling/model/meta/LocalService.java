// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceId;
import org.fourthline.cling.model.types.ServiceType;

public class LocalService<T> extends Service {

    private Object manager;

    public LocalService(ServiceType serviceType, ServiceId serviceId) {
        super(serviceType, serviceId);
    }

    /**
     * What keeps the service's implementation and events (e.g. a LastChangeAwareServiceManager).
     */
    public Object getManager() {
        return manager;
    }

    public void setManager(Object manager) {
        this.manager = manager;
    }
}
