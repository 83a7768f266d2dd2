// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.lastchange;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The state variable changes of each instance not yet evented; a newer value of a variable
 * replaces the older one.
 */
public class LastChange {

    private final Map<Long, Map<String, EventedValue>> pending = new TreeMap<Long, Map<String, EventedValue>>();

    public synchronized void setEventedValue(long instanceId, EventedValue... values) {
        if (!pending.containsKey(instanceId)) {
            pending.put(instanceId, new LinkedHashMap<String, EventedValue>());
        }
        for (EventedValue value : values) {
            pending.get(instanceId).put(value.getName(), value);
        }
    }

    /**
     * The pending changes as a LastChange event document; they are no longer pending.
     */
    public synchronized String takeEvent() {
        StringBuilder xml = new StringBuilder("<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\">");
        for (Map.Entry<Long, Map<String, EventedValue>> instance : pending.entrySet()) {
            xml.append("<InstanceID val=\"").append(instance.getKey()).append("\">");
            for (EventedValue value : instance.getValue().values()) {
                // Values go in unescaped here, while Cling builds the event with DOM, which
                // escapes them.
                xml.append('<').append(value.getName()).append(" val=\"").append(value.getValue()).append("\"/>");
            }
            xml.append("</InstanceID>");
        }
        pending.clear();
        return xml.append("</Event>").toString();
    }
}
