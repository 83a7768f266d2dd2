/*
 * Describes the phone as a UPnP MediaRenderer through Cling's LocalDevice.
 * generateMediaRendererDevice must run first: until then getLocalDevice returns null, and each
 * later call replaces both the device and the services published in DlnaGlobalState. The
 * AVTransport service's executor and its LastChange-aware manager come from the same
 * MyAVTransportService instance. As a result, transport changes are evented from the object that
 * also answers the actions.
 */
package com.dalmerel.dlna.mediarenderer;

import android.content.Context;
import android.os.Build;

import com.dalmerel.dlna.DLNAConstants;
import com.dalmerel.dlna.DlnaGlobalState;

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
import org.fourthline.cling.support.lastchange.LastChangeAwareServiceManager;

/**
 * Builds the phone's own MediaRenderer device with AVTransport and RenderingControl services,
 * and publishes those services in DlnaGlobalState. The services answer the actions sent to them.
 */
public class CustomMediaRenderer {
    private LocalDevice localDevice;

    public void generateMediaRendererDevice(Context context, String udn) {
        // With no UDN given, a name-based UUID is built from the device type plus the phone model,
        // so the same model always yields the same UDN across runs.
        if (udn == null || udn.length() == 0) {
            udn = UUID.nameUUIDFromBytes((DLNAConstants.MEDIARENDER_DEVICE_TYPE + Build.MODEL).getBytes()).toString();
        }
        LocalService<MyAVTransportService> avTransport =
                new LocalService<MyAVTransportService>(new UDAServiceType(DLNAConstants.AV_TRANSPORT_SERVICE),
                        ServiceId.valueOf(DLNAConstants.AV_TRANSPORT_SERVICE));
        LocalService<MyRenderingControl> renderingControl =
                new LocalService<MyRenderingControl>(new UDAServiceType(DLNAConstants.RENDERING_CONTROL_SERVICE),
                        ServiceId.valueOf(DLNAConstants.RENDERING_CONTROL_SERVICE));
        DlnaGlobalState.localService = avTransport;
        DlnaGlobalState.myRenderingControlLocalService = renderingControl;
        // This must be stored before the two lines below, which read it back to wire the executor
        // and the event manager.
        DlnaGlobalState.setAvTransportService(new MyAVTransportService());
        avTransport.setExecutor(DlnaGlobalState.getAvTransportService());
        avTransport.setManager(new LastChangeAwareServiceManager(DlnaGlobalState.getAvTransportService().getLastChange()));
        // The rendering-control executor is a fresh instance, and only its LocalService wrapper is
        // kept in DlnaGlobalState.
        renderingControl.setExecutor(new MyRenderingControl());
        // The friendly name is the model followed by the device type. The device has no icons and
        // no manufacturer details.
        localDevice = new LocalDevice(new DeviceIdentity(new UDN(udn)), new DeviceType(DLNAConstants.MEDIARENDER_DEVICE_TYPE),
                new DeviceDetails(null, Build.MODEL + " " + DLNAConstants.MEDIARENDER_DEVICE_TYPE), new Icon[0],
                new LocalService[]{avTransport, renderingControl});
    }

    public LocalDevice getLocalDevice() {
        return localDevice;
    }
}
