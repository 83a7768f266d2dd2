// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.avtransport.impl.state;

import org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable;
import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;

/**
 * A state of a renderer's transport. Entering it sets the transport's state and notes the change
 * in LastChange; its action methods return the class of the next state.
 */
public abstract class AbstractState<T extends AVTransport> {

    private final T transport;

    public AbstractState(T transport) {
        this.transport = transport;
    }

    public T getTransport() {
        return transport;
    }

    protected abstract TransportState getTransportState();

    public void onEntry() {
        transport.setTransportInfo(new TransportInfo(getTransportState(), "OK", "1"));
        transport.getLastChange().setEventedValue(transport.getInstanceId(),
                new AVTransportVariable.TransportState(getTransportState()));
    }
}
