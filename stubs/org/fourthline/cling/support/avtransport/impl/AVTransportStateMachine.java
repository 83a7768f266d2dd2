// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.avtransport.impl;

import java.net.URI;

import org.fourthline.cling.support.model.SeekMode;

/**
 * The AVTransport actions a renderer's state machine takes; its current state answers each.
 */
public interface AVTransportStateMachine {

    void setTransportURI(URI uri, String uriMetaData);

    void stop();

    void play(String speed);

    void pause();

    void seek(SeekMode unit, String target);
}
