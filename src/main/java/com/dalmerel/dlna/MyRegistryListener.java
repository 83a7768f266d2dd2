/*
 * Mirrors remote UPnP devices found by Cling into MediaRegistry and announces each change on
 * EventBus. remoteDeviceAdded and remoteDeviceRemoved check the device type and wrap a media
 * server or renderer in its Dlna model. They then add it to or remove it from the registry and
 * post a DeviceEvent with ADD or REMOVE. Local devices and discovery start or failure are ignored,
 * and updates and shutdown are only logged.
 */
package com.dalmerel.dlna;

import android.util.Log;

import com.dalmerel.dlna.api.model.DlnaMediaRender;
import com.dalmerel.dlna.api.model.DlnaMediaServer;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;
import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceEvent;
import unnamed.DeviceEventType;
import unnamed.MediaRegistry;

public class MyRegistryListener implements RegistryListener {

    private static final String LOGGER = MyRegistryListener.class.getSimpleName();

    private MediaRegistry devicesManager;

    private EventBus eventBus;

    private static MyRegistryListener instance = new MyRegistryListener();

    public static MyRegistryListener getInstance(){
        return instance;
    }
    /**
     * Looks up the registry and the bus once; the eager static instance means this runs when the
     * class loads.
     */
    private MyRegistryListener() {
        devicesManager = MediaRegistry.getInstance();
        eventBus = EventBus.getDefault();
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
    }


    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, final RemoteDevice device, final Exception ex) {
    }

    @Override
    public void remoteDeviceAdded(Registry registry, final RemoteDevice device) {

        try {
            Log.i(LOGGER, "remoteDeviceAdded:" + device.getDetails().getFriendlyName()+",url:"+device.getDetails().getBaseURL());
            // The server and renderer checks run independently, so a device of either type is
            // wrapped in the matching model.
            if (isMediaServer(device)) {
                DlnaMediaServer dlnaMediaServer = new DlnaMediaServer(device);
                devicesManager.addDevice(dlnaMediaServer);

                eventBus.post(new DeviceEvent(dlnaMediaServer, DeviceEventType.ADD));
            }

            if (isMediaRenderer(device)) {
                DlnaMediaRender dlnaMediaRender = new DlnaMediaRender(device);
                devicesManager.addDevice(dlnaMediaRender);
                eventBus.post(new DeviceEvent(dlnaMediaRender, DeviceEventType.ADD));
            }
        } catch (Exception e) {
            // Errors are caught as well as exceptions, so a failure while wrapping one device does
            // not reach Cling's calling code.
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }

    }

    public static boolean isMediaServer(Device device) {
        // Compares only the type-name part of the UPnP device type, e.g. MediaServer from
        // urn:schemas-upnp-org:device:MediaServer:1, ignoring namespace and version.
        return device.getType().getType().equals(DLNAConstants.MEDIASERVER_DEVICE_TYPE);
    }

    public static boolean isMediaRenderer(Device device) {
        return device.getType().getType().equals(DLNAConstants.MEDIARENDER_DEVICE_TYPE);
    }

    @Override
    public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
        Log.i(LOGGER, "remoteDeviceUpdated:" + device.getDetails().getFriendlyName()+",url:"+device.getDetails().getBaseURL());
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {

        try {
            Log.i(LOGGER, "remoteDeviceRemoved:" + device.getDetails().getFriendlyName()+",url:"+device.getDetails().getBaseURL());
            if (isMediaServer(device)) {
                // removeDevice receives a new wrapper around the same device, not the object
                // stored when the device was added.
                DlnaMediaServer dlnaMediaServer = new DlnaMediaServer(device);

                devicesManager.removeDevice(dlnaMediaServer);
                eventBus.post(new DeviceEvent(dlnaMediaServer, DeviceEventType.REMOVE));
            }

            if (isMediaRenderer(device)) {
                DlnaMediaRender dlnaMediaRender = new DlnaMediaRender(device);
                devicesManager.removeDevice(dlnaMediaRender);
                eventBus.post(new DeviceEvent(dlnaMediaRender, DeviceEventType.REMOVE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }
    }

    /**
     * Local devices are not mirrored here; CustomAndroidUpnpService adds the local renderer and
     * server to MediaRegistry directly.
     */
    @Override
    public void localDeviceAdded(Registry registry, LocalDevice device) {
    }

    @Override
    public void localDeviceRemoved(Registry registry, LocalDevice device) {
    }

    @Override
    public void beforeShutdown(Registry registry) {
        Log.i(LOGGER, "beforeShutdown");
    }

    @Override
    public void afterShutdown() {
        Log.i(LOGGER, "afterShutdown");
    }
}
