/*
 * Adapts one HttpURLConnection to the ksoap2 ServiceConnection interface so a SOAP transport can
 * send requests through it, with each method forwarding to that wrapped connection.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import org.ksoap2.transport.ServiceConnection;

public class HttpServiceConnection implements ServiceConnection {

    private HttpURLConnection connection = null;

    public HttpServiceConnection(String url) throws IOException {
        URL serverUrl = new URL(url);
        // openConnection only prepares the connection, and no network traffic happens until
        // connect() runs or a stream is requested.
        connection = (HttpURLConnection) serverUrl.openConnection();
        connection.setUseCaches(false);
        // doOutput is needed so openOutputStream can write the SOAP body, and caches are off so
        // every call reaches the server.
        connection.setDoOutput(true);
        connection.setDoInput(true);
    }

    @Override
    public void connect() throws IOException {
        connection.connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    @Override
    public void setRequestMethod(String requestMethod) throws ProtocolException {
        connection.setRequestMethod(requestMethod);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        // Returns null when the server sent no error body.
        return connection.getErrorStream();
    }

    /**
     * Not part of ServiceConnection. HttpURLConnection throws IllegalStateException if this is
     * called after the connection is made.
     */
    public void setConnectTimeout(int timeoutMills) {
        connection.setConnectTimeout(timeoutMills);
    }

}
