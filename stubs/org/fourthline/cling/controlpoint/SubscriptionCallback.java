// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.Service;

public abstract class SubscriptionCallback {

    protected final Service service;

    protected SubscriptionCallback(Service service) {
        this.service = service;
    }

    protected SubscriptionCallback(Service service, int requestedDurationSeconds) {
        // The duration is ignored; Cling requests it.
        this(service);
    }

    /**
     * Ends the subscription; with no events sent there is nothing to stop.
     */
    public void end() {
    }

    public Service getService() {
        return service;
    }

    protected abstract void failed(String defaultMsg);
}
