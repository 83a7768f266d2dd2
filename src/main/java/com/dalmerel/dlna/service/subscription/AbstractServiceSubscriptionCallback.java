package com.dalmerel.dlna.service.subscription;

import android.util.Log;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.meta.Service;

/**
 * Base for subscriptions to the state variables of one service; a failed subscription is logged.
 */
public abstract class AbstractServiceSubscriptionCallback extends SubscriptionCallback {

    /**
     * Leaves the subscription duration to the SubscriptionCallback default.
     */
    protected AbstractServiceSubscriptionCallback(Service service) {
        super(service);
    }

    protected AbstractServiceSubscriptionCallback(Service service, int requestedDurationSeconds) {
        super(service, requestedDurationSeconds);
    }

    /**
     * A failure only logs a warning. Nothing here retries or subscribes again.
     */
    @Override
    protected void failed(String defaultMsg) {
        Log.w("Dlna Subscription", "subscription failed: " + defaultMsg);
    }
}
