/*
 * Keeps two static registries of discovered devices keyed by IP address, one for Airplay-type
 * events and one for Turbo-type events. ChangeDevice adds an entry when the event says online and
 * removes it when it says offline, holding the shared lock for each check-then-change. An event is
 * posted again on the default EventBus only when it actually changed a registry, so repeated
 * online or offline reports for one address post nothing. Events of any other type are ignored,
 * and only the turbo map is exposed, as the map itself.
 */
package com.dalmerel.discover.airplay.tools;

import com.dalmerel.discover.airplay.eventBus.BonjourDeviceEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommonAirplayInfo {
    private static Map<String, BonjourDeviceEvent> turbo_device = new HashMap<>();
    private static Map<String, BonjourDeviceEvent> airplay_device = new HashMap<>();
    public static Map<String, BonjourDeviceEvent> getTurbo_deviceMap() {
        return turbo_device;
    }
    /**
     * Lock shared by both branches of ChangeDevice; being public, other code can also synchronize
     * on it.
     */
    public static Object object = new Object();
    public static void ChangeDevice(BonjourDeviceEvent device) {
        if (device.getBonjourType() == BonjourDeviceEvent.BonjourType.Airplay) {
            synchronized (object) {
                if (device.isonline()) {
                    // Only the first online event for an address is stored and posted; a later one
                    // for the same IP is dropped, so the stored entry stays the first one seen.
                    if (!airplay_device.containsKey(device.getAddressIP())) {
                        airplay_device.put(device.getAddressIP(), device);
                        EventBus.getDefault().post(device);
                    }
                } else {
                    if (airplay_device.containsKey(device.getAddressIP())) {
                        airplay_device.remove(device.getAddressIP());
                        EventBus.getDefault().post(device);
                    }
                }
            }
        }
        else if(device.getBonjourType() == BonjourDeviceEvent.BonjourType.Turbo){
            synchronized (object) {
                if (device.isonline()) {
                    if (!turbo_device.containsKey(device.getAddressIP())) {
                        turbo_device.put(device.getAddressIP(), device);
                        EventBus.getDefault().post(device);
                    }
                } else {
                    if (turbo_device.containsKey(device.getAddressIP())) {
                        turbo_device.remove(device.getAddressIP());
                        EventBus.getDefault().post(device);
                    }
                }
            }
        }

    }
}
