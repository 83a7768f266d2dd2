// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.android;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.transport.impl.jetty.StreamClientConfigurationImpl;
import org.fourthline.cling.transport.impl.jetty.StreamClientImpl;
import org.fourthline.cling.transport.spi.StreamClient;

public class AndroidUpnpServiceConfiguration implements UpnpServiceConfiguration {

    private ExecutorService executorService;

    public int getRegistryMaintenanceIntervalMillis() {
        return 3000;
    }

    public StreamClient createStreamClient() {
        return new StreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService(), 10));
    }

    public ServiceType[] getExclusiveServiceTypes() {
        return new ServiceType[0];
    }

    public synchronized ExecutorService getSyncProtocolExecutorService() {
        if (executorService == null) {
            executorService = createDefaultExecutorService();
        }
        return executorService;
    }

    protected ExecutorService createDefaultExecutorService() {
        return Executors.newCachedThreadPool();
    }
}
