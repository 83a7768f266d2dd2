/*
 * Singleton callback that, when the UPnP service becomes available, stores it globally, attaches
 * MyRegistryListener to its registry and starts a device search. When the service disappears, it
 * clears the global reference.
 */
package com.dalmerel.dlna;

import org.fourthline.cling.android.AndroidUpnpService;

public class MyAndroidUpnpServiceCallback implements AndroidUpnpServiceCallback {


    private static MyAndroidUpnpServiceCallback instance = new MyAndroidUpnpServiceCallback();

    public static MyAndroidUpnpServiceCallback getInstance(){
        return instance;
    }

    private MyAndroidUpnpServiceCallback() {
    }

    @Override
    public void onServiceAvailable(AndroidUpnpService androidUpnpService) {
        DlnaGlobalState.setUpnpService(androidUpnpService);
        // The listener is attached before search, so devices that answer the search reach
        // MyRegistryListener.
        androidUpnpService.getRegistry().addListener(
                MyRegistryListener.getInstance()
        );

        androidUpnpService.getControlPoint().search();
    }

    @Override
    public void onServiceDisappear() {
        DlnaGlobalState.setUpnpService(null);
    }
}
