// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * The devices known to this process, kept in memory; listeners hear each change.
 */
public class Registry {

    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<RegistryListener>();
    private final List<LocalDevice> localDevices = new CopyOnWriteArrayList<LocalDevice>();
    private final List<RemoteDevice> remoteDevices = new CopyOnWriteArrayList<RemoteDevice>();

    public void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public void addDevice(LocalDevice device) {
        if (localDevices.contains(device)) {
            return;
        }
        localDevices.add(device);
        // Listeners are called here on the caller's thread before addDevice returns, whereas
        // Cling's registry hands these notifications to its listener executor.
        for (RegistryListener listener : listeners) {
            listener.localDeviceAdded(this, device);
        }
    }

    public boolean removeDevice(LocalDevice device) {
        if (!localDevices.remove(device)) {
            return false;
        }
        for (RegistryListener listener : listeners) {
            listener.localDeviceRemoved(this, device);
        }
        return true;
    }

    /**
     * A remote device already present is stored and announced again, whereas Cling's registry
     * treats a known device as an update and does not add a duplicate.
     */
    public void addDevice(RemoteDevice device) {
        remoteDevices.add(device);
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceAdded(this, device);
        }
    }

    public void removeAllRemoteDevices() {
        for (RemoteDevice device : new ArrayList<RemoteDevice>(remoteDevices)) {
            remoteDevices.remove(device);
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceRemoved(this, device);
            }
        }
    }

    public List<LocalDevice> getLocalDevices() {
        return new ArrayList<LocalDevice>(localDevices);
    }

    public List<RemoteDevice> getRemoteDevices() {
        return new ArrayList<RemoteDevice>(remoteDevices);
    }

    public void shutdown() {
        for (RegistryListener listener : listeners) {
            listener.beforeShutdown(this);
        }
        localDevices.clear();
        remoteDevices.clear();
        for (RegistryListener listener : listeners) {
            listener.afterShutdown();
        }
    }
}
