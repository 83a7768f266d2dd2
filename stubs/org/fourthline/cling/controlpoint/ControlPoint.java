// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.controlpoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;

/**
 * A search finds the stand-in devices running in this process (they announce themselves while
 * they run) and adds those the registry does not hold yet; actions run on the device's service,
 * and every subscription is reported as failed.
 */
public class ControlPoint {

    public static final String NO_DEVICE = "no device";

    private static final List<RemoteDevice> running = new CopyOnWriteArrayList<RemoteDevice>();

    /** A stand-in device starts answering searches. */
    public static void announce(RemoteDevice device) {
        if (!running.contains(device)) {
            running.add(device);
        }
    }

    /** A stand-in device stops answering searches. */
    public static void withdraw(RemoteDevice device) {
        running.remove(device);
    }

    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    public void search(UpnpHeader searchType) {
        for (RemoteDevice device : running) {
            if (!registry.getRemoteDevices().contains(device)) {
                registry.addDevice(device);
            }
        }
    }

    /**
     * Search for all devices.
     */
    public void search() {
        search(null);
    }

    /**
     * Runs the action on the calling thread before returning; Cling hands it to an executor and
     * returns a Future.
     */
    public void execute(ActionCallback callback) {
        callback.setControlPoint(this);
        callback.run();
    }

    public void execute(SubscriptionCallback callback) {
        callback.failed(NO_DEVICE);
    }
}
