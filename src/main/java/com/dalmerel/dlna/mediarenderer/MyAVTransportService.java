package com.dalmerel.dlna.mediarenderer;

/**
 * The AVTransport service of the phone's own renderer; DlnaGlobalState holds the one in use.
 */
public class MyAVTransportService {
}
