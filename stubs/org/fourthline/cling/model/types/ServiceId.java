// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.types;

public class ServiceId {

    private final String id;

    public ServiceId(String id) {
        this.id = id;
    }

    public static ServiceId valueOf(String id) {
        return new ServiceId(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceId && id.equals(((ServiceId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "urn:upnp-org:serviceId:" + id;
    }
}
