// Small replacement for the ksoap2 library's connection interface, written from its callers
// (HttpTransportSE here, unnamed.HttpServiceConnection, unnamed.TimeoutHttpTransport): the
// HTTP connection a transport sends one request over.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection {

    void connect() throws IOException;

    void disconnect();

    void setRequestProperty(String key, String value);

    void setRequestMethod(String requestMethod) throws IOException;

    OutputStream openOutputStream() throws IOException;

    InputStream openInputStream() throws IOException;

    InputStream getErrorStream();
}
