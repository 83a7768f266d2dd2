// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.avtransport.impl.state;

import java.net.URI;

import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.TransportState;

/**
 * The PAUSED_PLAYBACK state: the actions it takes are the ones declared here; others are refused.
 */
public abstract class PausedPlay<T extends AVTransport> extends AbstractState<T> {

    public PausedPlay(T transport) {
        super(transport);
    }

    @Override
    protected TransportState getTransportState() {
        return TransportState.PAUSED_PLAYBACK;
    }

    public abstract Class<? extends AbstractState> setTransportURI(URI uri, String metaData);

    public abstract Class<? extends AbstractState> stop();

    public abstract Class<? extends AbstractState> play(String speed);
}
