/*
 * Builds AVTransport and renderer controllers over the UPnP service's control point. Every call
 * makes a new controller, so callers keep the instance they need.
 */
package com.dalmerel.dlna.mediacontroller;

import org.fourthline.cling.android.AndroidUpnpService;

import unnamed.AvTransportControllerImpl;
import unnamed.RendererControllerImpl;

public class ConrollerFactory {
	public static AVTransportController newAVTransportController(AndroidUpnpService upnpService) {
		return new AvTransportControllerImpl(upnpService.getControlPoint());
	}

	public static RendererController newRendererController(AndroidUpnpService upnpService) {
		return new RendererControllerImpl(upnpService.getControlPoint());
	}
}
