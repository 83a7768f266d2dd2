// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.transport.impl.jetty;

import org.fourthline.cling.transport.spi.StreamClient;

/**
 * Holds its configuration; it never opens a connection.
 */
public class StreamClientImpl implements StreamClient {

    private final StreamClientConfigurationImpl configuration;

    public StreamClientImpl(StreamClientConfigurationImpl configuration) {
        this.configuration = configuration;
    }

    /**
     * Does nothing here, while Cling's Jetty stream client stops its HTTP client.
     */
    public void stop() {
    }
}
