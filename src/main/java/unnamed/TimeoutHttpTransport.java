/*
 * Extends the ksoap2 HTTP transport so that every connection it opens for a SOAP call gets the
 * connect timeout held in timeoutMillis, 60000 ms (one minute).
 */
package unnamed;

import java.io.IOException;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;

public class TimeoutHttpTransport extends HttpTransportSE {

    private int timeoutMillis = 60000;

    public TimeoutHttpTransport(String url) {
        super(url);
    }

    @Override
    public ServiceConnection getServiceConnection() throws IOException {

        HttpServiceConnection conn = new HttpServiceConnection(this.url);

        conn.setConnectTimeout(this.timeoutMillis);

        return conn;
    }

}
