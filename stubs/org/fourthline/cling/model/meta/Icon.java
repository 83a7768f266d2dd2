// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.meta;

import java.net.URI;

public class Icon {

    private final URI uri;

    public Icon(URI uri) {
        this.uri = uri;
    }

    public URI getUri() {
        return uri;
    }
}
