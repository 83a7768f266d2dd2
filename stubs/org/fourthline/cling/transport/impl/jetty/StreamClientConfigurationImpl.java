// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.transport.impl.jetty;

import java.util.concurrent.ExecutorService;

import org.fourthline.cling.model.ServerClientTokens;

public class StreamClientConfigurationImpl {

    private final ExecutorService requestExecutorService;
    private final int timeoutSeconds;

    public StreamClientConfigurationImpl(ExecutorService requestExecutorService, int timeoutSeconds) {
        this.requestExecutorService = requestExecutorService;
        this.timeoutSeconds = timeoutSeconds;
    }

    public String getUserAgentValue(int majorVersion, int minorVersion) {
        return new ServerClientTokens(majorVersion, minorVersion).toString();
    }
}
