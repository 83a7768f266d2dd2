package com.dalmerel.wifianalytics.api;

/**
 * network status API
 */
public class NetworkStatusAPI {
    /**
     * instance
     */
    private static NetworkStatusAPI networkStatusAPI = null;

    /**
     * create instance
     *
     * @return network status api
     */
    public static NetworkStatusAPI CreateInstance() {
        // Lazy singleton without synchronization; it is meant to be called from one thread.
        if (networkStatusAPI == null) {
            networkStatusAPI = new NetworkStatusAPI();
        }
        return networkStatusAPI;
    }

    /**
     * private construct
     */
    private NetworkStatusAPI() {
    }
}
