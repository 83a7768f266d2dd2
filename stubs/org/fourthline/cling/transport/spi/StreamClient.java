// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.transport.spi;

public interface StreamClient {

    void stop();
}
