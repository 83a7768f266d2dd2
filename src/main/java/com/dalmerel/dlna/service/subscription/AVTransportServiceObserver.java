package com.dalmerel.dlna.service.subscription;

import org.fourthline.cling.model.meta.Service;

/**
 * Subscription to the AVTransport service of the renderer the controller is bound to, renewed
 * for the requested number of seconds.
 */
public class AVTransportServiceObserver extends AbstractServiceSubscriptionCallback {

    /**
     * requestedDurationSeconds is the subscription length asked of the renderer's AVTransport
     * service, in seconds.
     */
    public AVTransportServiceObserver(Service service, int requestedDurationSeconds) {
        super(service, requestedDurationSeconds);
    }
}
