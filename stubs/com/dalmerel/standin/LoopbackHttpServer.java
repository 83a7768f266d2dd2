/*
 * What the HTTP stand-ins (router, account service, remote service) share: a server on a loopback
 * address with its port, and reading a request body and writing a reply.
 */
package com.dalmerel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class LoopbackHttpServer {

    /** Answers one path; the exchange is closed after it. */
    protected interface Route {
        void handle(HttpExchange exchange) throws IOException;
    }

    /** The first is the one getPort names; serving again adds one more port with the same state. */
    private final List<HttpServer> servers = new ArrayList<HttpServer>();

    /** Binds address:port (port 0 picks a free port, see getPort) and serves each path with its route. */
    protected synchronized void serve(InetAddress address, int port, Map<String, Route> routes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            final Route route = entry.getValue();
            server.createContext(entry.getKey(), exchange -> {
                try {
                    route.handle(exchange);
                } finally {
                    exchange.close();
                }
            });
        }
        server.start();
        servers.add(server);
    }

    public void stop() {
        List<HttpServer> running;
        synchronized (this) { // not held while stopping: a request in flight waits for this lock
            running = new ArrayList<HttpServer>(servers);
            servers.clear();
        }
        for (HttpServer server : running) {
            server.stop(0);
        }
    }

    public synchronized int getPort() {
        return servers.isEmpty() ? -1 : servers.get(0).getAddress().getPort();
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** An empty body is sent as no body. */
    static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }
}
