/*
 * Carries the Android UPnP service to listeners once it becomes available, so they can reach its
 * control point.
 */
package com.dalmerel.dlna.event;

import org.fourthline.cling.android.AndroidUpnpService;

public class AndroidUpnpServiceAvailableEvent {
	private AndroidUpnpService androidUpnpService;

	public AndroidUpnpServiceAvailableEvent(AndroidUpnpService service) {
		this.androidUpnpService = service;

	}

	public AndroidUpnpService getAndroidUpnpService() {
		return androidUpnpService;
	}

}
