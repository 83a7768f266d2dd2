// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling;

import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.transport.spi.StreamClient;

public interface UpnpServiceConfiguration {

    int getRegistryMaintenanceIntervalMillis();

    StreamClient createStreamClient();

    ServiceType[] getExclusiveServiceTypes();
}
