/*
 * Notifies a caller when the bound UPnP service becomes available or when the connection to it is
 * lost.
 */
package com.dalmerel.dlna;

import org.fourthline.cling.android.AndroidUpnpService;

public interface AndroidUpnpServiceCallback {

    void onServiceAvailable(AndroidUpnpService androidUpnpService);

    void onServiceDisappear();
}
