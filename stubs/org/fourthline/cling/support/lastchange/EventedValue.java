// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.lastchange;

/**
 * A changed state variable, named by its class, with its new value.
 */
public abstract class EventedValue<V> {

    private final V value;

    public EventedValue(V value) {
        this.value = value;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public V getValue() {
        return value;
    }
}
