package com.dalmerel.dlna.mediaserver;

import android.content.Context;
import android.os.Build;

import com.dalmerel.dlna.DLNAConstants;

import java.util.UUID;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.types.UDAServiceType;

/**
 * Builds the phone's own MediaServer device, which offers a ContentDirectory service.
 */
public class CustomMediaServer {
    private LocalDevice localDevice;

    /**
     * An empty udn is replaced by one derived from the device model, so it stays the same
     * across runs.
     */
    public void generateMediaServerDevice(Context context, String udn) {
        if (udn == null || udn.length() == 0) {
            udn = "uuid:" + UUID.nameUUIDFromBytes((DLNAConstants.MEDIASERVER_DEVICE_TYPE + Build.MODEL).getBytes());
        }
        LocalService contentDirectory = new LocalService(new UDAServiceType(DLNAConstants.CONTENT_DIRECTORY_SERVICE));
        localDevice = new LocalDevice(udn, "urn:schemas-upnp-org:device:" + DLNAConstants.MEDIASERVER_DEVICE_TYPE + ":1",
                Build.MODEL + " " + DLNAConstants.MEDIASERVER_DEVICE_TYPE, contentDirectory);
    }

    public LocalDevice getLocalDevice() {
        return localDevice;
    }
}
