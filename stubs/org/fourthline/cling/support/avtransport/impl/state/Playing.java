// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.avtransport.impl.state;

import java.net.URI;

import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.SeekMode;
import org.fourthline.cling.support.model.TransportState;

/**
 * The PLAYING state: the actions it takes are the ones declared here; others are refused.
 */
public abstract class Playing<T extends AVTransport> extends AbstractState<T> {

    public Playing(T transport) {
        super(transport);
    }

    @Override
    protected TransportState getTransportState() {
        return TransportState.PLAYING;
    }

    public abstract Class<? extends AbstractState> setTransportURI(URI uri, String metaData);

    public abstract Class<? extends AbstractState> stop();

    public abstract Class<? extends AbstractState> play(String speed);

    public abstract Class<? extends AbstractState> pause();

    public abstract Class<? extends AbstractState> seek(SeekMode unit, String target);
}
