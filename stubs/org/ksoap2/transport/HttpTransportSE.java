// Small replacement for the ksoap2 library's HTTP transport, written from its callers
// (ProductWebService, WebServiceAPI, WebserviceRequestHandler, unnamed.TimeoutHttpTransport):
// posts the envelope's request to the URL and reads the reply into the envelope. A SOAP fault
// reply (also one sent with an HTTP error status) is set as bodyIn rather than thrown.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class HttpTransportSE {

    protected String url;
    /** Connect and read timeout in ms for the default connection. */
    protected int timeout = 20000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = envelope.createRequestData();
        ServiceConnection connection = getServiceConnection();
        try {
            connection.setRequestMethod("POST");
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type",
                        "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            } else {
                // Only the content type and SOAPAction headers are sent; the ksoap2 transport also
                // sends a User-Agent header and asks for a gzip reply, which it then unpacks.
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            }
            connection.connect();
            OutputStream out = connection.openOutputStream();
            out.write(request);
            out.close();

            byte[] reply;
            try {
                reply = readAll(connection.openInputStream());
            } catch (IOException e) {
                // An error status may still carry a SOAP fault; anything else is the error.
                InputStream error = connection.getErrorStream();
                if (error == null) {
                    throw e;
                }
                try {
                    envelope.parseResponse(new ByteArrayInputStream(readAll(error)));
                } catch (IOException notSoap) {
                    throw e;
                }
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    throw e;
                }
                return;
            }
            envelope.parseResponse(new ByteArrayInputStream(reply));
        } finally {
            connection.disconnect();
        }
    }

    public ServiceConnection getServiceConnection() throws IOException {
        return new UrlServiceConnection(url, timeout);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The default connection: java.net.HttpURLConnection. */
    private static class UrlServiceConnection implements ServiceConnection {

        private final HttpURLConnection connection;

        UrlServiceConnection(String url, int timeout) throws IOException {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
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
        public void setRequestMethod(String requestMethod) throws IOException {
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
            return connection.getErrorStream();
        }
    }
}
