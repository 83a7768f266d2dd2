/*
 * Device and service type names used in discovery and configuration, plus an HTTP server port
 * number.
 */
package com.dalmerel.dlna;

public interface DLNAConstants {
    String MEDIARENDER_DEVICE_TYPE = "MediaRenderer";
    String MEDIASERVER_DEVICE_TYPE = "MediaServer";
    String AV_TRANSPORT_SERVICE = "AVTransport";
    String CONTENT_DIRECTORY_SERVICE = "ContentDirectory";
    String RENDERING_CONTROL_SERVICE = "RenderingControl";


    int HTTPSERVER_PORT = 10080;
}
