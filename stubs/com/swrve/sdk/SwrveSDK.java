// Stand-in for the Swrve analytics SDK, written from the app's calls (SplashActivity,
// SwrveEventBus, SwrveEventUploader). Nothing is sent anywhere: the identified user and the
// user attributes are only kept in memory.
package com.swrve.sdk;

import java.util.HashMap;
import java.util.Map;

public class SwrveSDK {

    private static final SwrveSDK instance = new SwrveSDK();

    private String userId;
    private final Map<String, String> userAttributes = new HashMap<String, String>();

    public static SwrveSDK getInstance() {
        return instance;
    }

    // The user is taken as given and the callback answers at once with success, so the app
    // goes on to send its user updates (which stay here).
    public static void identify(String userId, SwrveIdentityResponse response) {
        synchronized (instance) {
            instance.userId = userId;
        }
        if (response != null) {
            response.onSuccess("local", userId);
        }
    }

    public synchronized void userUpdate(Map<String, String> attributes) {
        userAttributes.putAll(attributes);
    }
}
