/*
 * Assembles the phone's MediaServer as a cling LocalDevice with a single ContentDirectory service,
 * whose actions go to ContentDirectoryService. generateMediaServerDevice must run before
 * getLocalDevice returns a device.
 */
package com.dalmerel.dlna.mediaserver;

import android.content.Context;
import android.os.Build;

import com.dalmerel.dlna.DLNAConstants;

import java.util.UUID;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.Icon;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceId;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;

/**
 * Builds the phone's own MediaServer device, which offers a ContentDirectory service that answers
 * Browse.
 */
public class CustomMediaServer {
    private LocalDevice localDevice;

    /**
     * An empty udn is replaced by one derived from the device model, so it stays the same
     * across runs.
     */
    public void generateMediaServerDevice(Context context, String udn) {
        if (udn == null || udn.length() == 0) {
            // nameUUIDFromBytes derives a name-based UUID from these bytes. The same device type
            // and model text therefore always give the same udn.
            udn = UUID.nameUUIDFromBytes((DLNAConstants.MEDIASERVER_DEVICE_TYPE + Build.MODEL).getBytes()).toString();
        }
        // The service type and the service id are both built from the same constant.
        LocalService contentDirectory = new LocalService(new UDAServiceType(DLNAConstants.CONTENT_DIRECTORY_SERVICE),
                ServiceId.valueOf(DLNAConstants.CONTENT_DIRECTORY_SERVICE));
        contentDirectory.setExecutor(new ContentDirectoryService());
        // The friendly name is the phone model followed by the device type. The device has no
        // icons.
        localDevice = new LocalDevice(new DeviceIdentity(new UDN(udn)), new DeviceType(DLNAConstants.MEDIASERVER_DEVICE_TYPE),
                new DeviceDetails(null, Build.MODEL + " " + DLNAConstants.MEDIASERVER_DEVICE_TYPE), new Icon[0],
                new LocalService[]{contentDirectory});
    }

    /**
     * Returns null until generateMediaServerDevice has run. Each later call to that method
     * replaces the device.
     */
    public LocalDevice getLocalDevice() {
        return localDevice;
    }
}
