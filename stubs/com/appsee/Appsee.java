// Stand-in for the Appsee analytics SDK, written from the app's calls (SplashActivity,
// FeatureUsageTracker). Nothing is sent anywhere: events are only kept in memory.
package com.appsee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Appsee {

    private static String apiKey;
    private static final List<String> eventNames = new ArrayList<String>();
    private static final List<Map<String, Object>> eventProperties = new ArrayList<Map<String, Object>>();

    public static synchronized void start(String key) {
        apiKey = key;
    }

    public static synchronized void addEvent(String name) {
        addEvent(name, null);
    }

    // The callers clear and reuse their maps, so a copy is kept.
    public static synchronized void addEvent(String name, Map<String, Object> properties) {
        eventNames.add(name);
        eventProperties.add(properties == null ? null : new HashMap<String, Object>(properties));
    }

    // No service to upload to: the recorded events stay as they are.
    public static synchronized void upload() {
    }
}
