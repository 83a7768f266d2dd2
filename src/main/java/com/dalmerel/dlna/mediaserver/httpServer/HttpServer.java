/*
 * Serves shared media files over HTTP/1.1 on the host from ContentTree.getServerHost and the given
 * port. start binds the socket and starts an accept thread, which gives each connection its own
 * thread running handle. stop closes the socket, and that ends the accept loop. handle reads one
 * request, maps the Base64 path through sharedFile to a file that ContentTree lists, writes a
 * header and then the bytes, and closes the connection. start and stop are synchronized with each
 * other.
 */
package com.dalmerel.dlna.mediaserver.httpServer;

import android.util.Base64;
import android.util.Log;

import com.dalmerel.dlna.mediaserver.ContentNode;
import com.dalmerel.dlna.mediaserver.ContentTree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * The phone's media HTTP server. "GET /<URL-safe Base64 of a path>" answers with that file, but
 * only when ContentTree shares it; anything else gets 404. One thread per connection.
 */
public class HttpServer {
    private static final String TAG = "Http Server";

    private final int port;
    /**
     * Non-null means the server is running. The field is volatile so that getPort, called from
     * other threads, sees the changes made by start and stop.
     */
    private volatile ServerSocket serverSocket;
    private Thread acceptThread;

    public HttpServer(int port) {
        this.port = port;
    }

    /**
     * Does nothing while already running.
     */
    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        final ServerSocket socket = new ServerSocket();
        // Address reuse has to be set before bind to take effect. It lets a restart bind the port
        // again while old connections are still closing.
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(ContentTree.getServerHost()), port));
        serverSocket = socket;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop checks the captured local socket, not the field. It therefore ends when
                // this socket closes, even after stop clears the field or a later start creates a
                // new socket.
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(client);
                            }
                        }, "Http Server Connection").start();
                    } catch (SocketException e) {
                        // accept throws SocketException once stop has closed the socket, and that
                        // ends the thread. Any other I/O error is only logged, and accepting
                        // continues.
                        break;
                    } catch (IOException e) {
                        Log.w(TAG, "accept failed: " + e.getMessage());
                    }
                }
            }
        }, "Http Server");
        acceptThread.start();
    }

    public synchronized void stop() throws IOException, InterruptedException {
        if (serverSocket == null) {
            return;
        }
        serverSocket.close();
        // Waits at most two seconds for the accept thread. After the fields are cleared, start can
        // bind again.
        acceptThread.join(2000);
        serverSocket = null;
        acceptThread = null;
    }

    public int getPort() {
        // While the server is bound this is the real local port, which differs from the field when
        // 0 was asked for. Otherwise it is the configured port.
        return serverSocket != null ? serverSocket.getLocalPort() : port;
    }

    private void handle(Socket client) {
        try {
            // ISO-8859-1 maps every byte to one char, so the request line is read byte for byte.
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
            String requestLine = reader.readLine();
            String line;
            // The loop stops at the blank line that ends the headers, or at the end of the stream.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                // headers are not used
            }
            OutputStream out = client.getOutputStream();
            // A request such as "GET /<encoded path> HTTP/1.1" splits into method, path and
            // version.
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            boolean head = parts.length > 1 && "HEAD".equals(parts[0]);
            // A missing request line, or any method other than GET or HEAD, gets 405 with an empty
            // body. HEAD gets the GET headers without the body.
            if (parts.length < 2 || !("GET".equals(parts[0]) || head)) {
                writeStatus(out, "405 Method Not Allowed", "text/plain", 0);
                return;
            }
            File file = sharedFile(parts[1]);
            if (file == null) {
                writeStatus(out, "404 Not Found", "text/plain", 0);
                return;
            }
            ContentNode node = ContentTree.getNodeByPath(file.getPath());
            // The content type is the MIME type stored with the item's first resource when the
            // tree was built.
            String mimeType = node.getItem().getFirstResource().getProtocolInfo().getContentFormat();
            // Content-Length is the file's size at this moment.
            writeStatus(out, "200 OK", mimeType, file.length());
            if (!head) {
                InputStream in = new FileInputStream(file);
                try {
                    // The file is copied in 8 KB chunks, so a large video is never held in memory
                    // whole.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            // A client that drops the connection partway through ends up here. The socket is still
            // closed in the finally block.
            Log.w(TAG, "request failed: " + e.getMessage());
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The file a request path names, or null when it is not valid Base64, not shared by
     * ContentTree, or not on disk.
     */
    private File sharedFile(String requestPath) {
        // The leading slash and any query string are removed, because only the path part carries
        // the encoded file path.
        String encoded = requestPath.startsWith("/") ? requestPath.substring(1) : requestPath;
        int query = encoded.indexOf('?');
        if (query >= 0) {
            encoded = encoded.substring(0, query);
        }
        String path;
        try {
            // The decoded bytes are read with the default charset, just as ContentTree encodes
            // them with path.getBytes().
            path = new String(Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Only paths that ContentTree currently lists are served. A valid encoding of any other
        // path still gets 404.
        if (ContentTree.getNodeByPath(path) == null) {
            return null;
        }
        File file = new File(path);
        // A listed path whose file is gone, or is a directory, also yields null.
        return file.isFile() ? file : null;
    }

    private static void writeStatus(OutputStream out, String status, String contentType, long length) throws IOException {
        // Connection: close matches handle closing the socket after one response. Error replies
        // send a length of 0.
        String header = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(header.getBytes("ISO-8859-1"));
    }
}
