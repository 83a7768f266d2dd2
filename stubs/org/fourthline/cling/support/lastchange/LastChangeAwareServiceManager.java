// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.lastchange;

/**
 * The manager of a local service whose changes are evented through LastChange: firing turns the
 * pending changes into the service's LastChange event (nothing subscribes here).
 */
public class LastChangeAwareServiceManager {

    private final LastChange lastChange;

    public LastChangeAwareServiceManager(LastChange lastChange) {
        this.lastChange = lastChange;
    }

    public synchronized void fireLastChange() {
        // The event is dropped here, while Cling sends it to subscribers.
        lastChange.takeEvent();
    }
}
