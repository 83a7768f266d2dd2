/*
 * Static holder for the bound UPnP service and the local AV-transport and rendering-control
 * services, shared across the DLNA code. The service callback sets the service reference on
 * connect, and disappearance or unbind clears it.
 */
package com.dalmerel.dlna;

import com.dalmerel.dlna.mediarenderer.MyAVTransportService;
import com.dalmerel.dlna.mediarenderer.MyRenderingControl;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.LocalService;

public class DlnaGlobalState {
    /**
     * volatile makes a value written on one thread visible to the EventBus and Cling threads that
     * read it, without locking.
     */
    private static volatile AndroidUpnpService upnpService;

    /**
     * The private constructor prevents instances; all state is static.
     */
    private DlnaGlobalState() {
    }

    public static AndroidUpnpService getUpnpService() {
        return upnpService;
    }

    public static void setUpnpService(AndroidUpnpService upnpService) {
        DlnaGlobalState.upnpService = upnpService;
    }

    public static LocalService<MyAVTransportService> localService;

    private static MyAVTransportService avTransportService;

    public static LocalService<MyRenderingControl> myRenderingControlLocalService;

    public static MyAVTransportService getAvTransportService() {
        return avTransportService;
    }

    public static void setAvTransportService(MyAVTransportService avTransportService) {
        DlnaGlobalState.avTransportService = avTransportService;
    }
}
