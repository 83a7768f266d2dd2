package com.dalmerel.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalmerel.common.system.CommonContext;

import org.greenrobot.eventbus.EventBus;

/**
 * Remembers whether the phone has internet access. Workers set it after a good answer and ask
 * for a check after a timeout; a change is posted as a NetworkEvent.
 */
public class InternetAccessChecker {

    private static InternetAccessChecker instance;

    /**
     * Starts true, so a first good answer posts nothing and a first failure posts a NetworkEvent.
     */
    private boolean hasInternetAccess = true;

    public static class NetworkEvent {
        private final boolean hasInternetAccess;

        public NetworkEvent(boolean hasInternetAccess) {
            this.hasInternetAccess = hasInternetAccess;
        }

        public boolean isHasInternetAccess() {
            return hasInternetAccess;
        }
    }

    /**
     * Synchronized so that workers asking at the same moment still share one instance.
     */
    public static synchronized InternetAccessChecker getInstance() {
        if (instance == null) {
            instance = new InternetAccessChecker();
        }
        return instance;
    }

    public boolean isHasInternetAccess() {
        return hasInternetAccess;
    }

    public void setHasInternetAccess(boolean hasInternetAccess) {
        // Posting only on a change keeps repeated good or bad answers from flooding subscribers.
        boolean changed = this.hasInternetAccess != hasInternetAccess;
        this.hasInternetAccess = hasInternetAccess;
        if (changed) {
            EventBus.getDefault().post(new NetworkEvent(hasInternetAccess));
        }
    }

    /** Looks at the active network: without a connected one there is no internet access. */
    public void checkInternetAccess() {
        Context context = CommonContext.getInstance();
        // Before the context exists, the remembered state stays as it is.
        if (context == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A connected network counts as access; whether the internet answers is not tested here.
        setHasInternetAccess(info != null && info.isConnected());
    }
}
