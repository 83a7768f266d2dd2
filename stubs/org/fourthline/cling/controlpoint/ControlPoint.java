// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.registry.Registry;

/**
 * Sends nothing: a search finds no remote device, and every action or subscription is reported
 * as failed because there is no device to answer it.
 */
public class ControlPoint {

    public static final String NO_DEVICE = "no device";

    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    public void search(UpnpHeader searchType) {
    }

    /**
     * Search for all devices; like the typed form it finds nothing.
     */
    public void search() {
    }

    public void execute(ActionCallback callback) {
        callback.setControlPoint(this);
        callback.run();
    }

    public void execute(SubscriptionCallback callback) {
        callback.failed(NO_DEVICE);
    }
}
