/*
 * Stand-in for the remote service (genie-remote), for tests and runs: a small HTTP server on
 * loopback that answers the calls the app's CloudRequests builds: devices?t=<token> (the routers
 * of the account holding that token, as the JSON array CloudResponseUtil reads; the token is one
 * the account stand-in, AccountStandIn, handed out at sign-in, and the routers are kept per account),
 * releaseDevice?t=<token>&d=<device id>, and notify/<device id>?t=<token>, which relays the SOAP
 * request in its body (an HTTP request written out as text) to the router given for that device,
 * a RouterStandIn, and answers with the router's reply. Errors are an HTTP status with an
 * X-Error-Code header: 401 for an unknown token, 404 for a device not in the account, 6002 for a
 * router not connected to the service. A router joins an account by claiming itself (claim, called
 * by RouterStandIn's genie.cgi). Usable inside Robolectric tests in the same JVM
 * (start/stop/getPort); the app reaches it through the genie.remote.url setting.
 */
package com.dalmerel.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteStandIn extends LoopbackHttpServer {

    /** The access token is unknown. */
    public static final String ERROR_BAD_TOKEN = "401";
    /** The device is not in the account. */
    public static final String ERROR_NO_DEVICE = "404";
    /** The router is not connected to the service. */
    public static final String ERROR_ROUTER_OFFLINE = "6002";

    /** One router of an account, with the fields the app's device list reads. */
    public static class Device {
        public String deviceId;
        public String model;
        public String serial;
        public String friendly_name;
        /** Where notify relays to; null means the router is not connected. */
        public transient RouterStandIn router;
    }

    /** The account service whose sign-in tokens this service accepts. */
    private final AccountStandIn accountService;
    /** Account e-mail -> the account's routers. */
    private final Map<String, List<Device>> accounts = new HashMap<String, List<Device>>();
    private final List<String> calls = new ArrayList<String>();
    private final Gson gson = new Gson();

    public RemoteStandIn(AccountStandIn accountService) {
        this.accountService = accountService;
    }

    // ---------------------------------------------------------------- server

    /** Starts on 127.0.0.1; port 0 picks a free port (see getPort). */
    public synchronized void start(int port) throws IOException {
        serve(InetAddress.getLoopbackAddress(), port, Collections.<String, Route>singletonMap("/genie-remote/", this::handle));
    }

    /** The base URL to give the app (genie.remote.url). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---------------------------------------------------------------- state

    /** Adds a router to the account with this e-mail; router may be null (not connected). */
    public synchronized Device addDevice(String email, String deviceId, String model, String serial,
                                         String friendlyName, RouterStandIn router) {
        Device device = new Device();
        device.deviceId = deviceId;
        device.model = model;
        device.serial = serial;
        device.friendly_name = friendlyName;
        device.router = router;
        devicesOf(email).add(device);
        return device;
    }

    /**
     * A router claiming itself for the account holding token (its genie.cgi call): it joins the
     * account's routers, or stays there, as "dev-<serial>"; null for a token no sign-in handed out.
     */
    public synchronized Device claim(String token, RouterStandIn router) {
        String email = accountService.emailFor(token);
        if (email == null) {
            return null;
        }
        for (Device device : devicesOf(email)) {
            if (device.serial.equals(router.getSerialNumber())) {
                device.router = router;
                return device;
            }
        }
        return addDevice(email, "dev-" + router.getSerialNumber(), router.getModel(), router.getSerialNumber(),
                router.getModel(), router);
    }

    /** The routers of the account with this e-mail (empty when none). */
    public synchronized List<Device> getDevices(String email) {
        return new ArrayList<Device>(devicesOf(email));
    }

    private List<Device> devicesOf(String email) {
        List<Device> devices = accounts.get(email);
        if (devices == null) {
            devices = new ArrayList<Device>();
            accounts.put(email, devices);
        }
        return devices;
    }

    public synchronized List<String> getCalls() {
        return new ArrayList<String>(calls);
    }

    // ---------------------------------------------------------------- calls

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.indexOf("/genie-remote/") + "/genie-remote/".length());
        String query = exchange.getRequestURI().getRawQuery();
        String body = readAll(exchange.getRequestBody());
        String email = accountService.emailFor(queryValue(query, "t"));
        List<Device> devices;
        synchronized (this) {
            calls.add(call);
            devices = email == null ? null : devicesOf(email);
        }
        if (devices == null) {
            error(exchange, 401, ERROR_BAD_TOKEN);
        } else if ("devices".equals(call)) {
            String list;
            synchronized (this) {
                list = gson.toJson(devices);
            }
            reply(exchange, 200, "application/json", list);
        } else if ("releaseDevice".equals(call)) {
            Device device = find(devices, queryValue(query, "d"));
            if (device == null) {
                error(exchange, 404, ERROR_NO_DEVICE);
            } else {
                synchronized (this) {
                    devices.remove(device);
                }
                reply(exchange, 200, "application/json", "");
            }
        } else if (call.startsWith("notify/")) {
            Device device = find(devices, call.substring("notify/".length()));
            if (device == null) {
                error(exchange, 404, ERROR_NO_DEVICE);
            } else if (device.router == null) {
                error(exchange, 503, ERROR_ROUTER_OFFLINE);
            } else {
                try {
                    reply(exchange, 200, "text/xml", relay(device.router, body));
                } catch (IOException e) {
                    error(exchange, 503, ERROR_ROUTER_OFFLINE);
                }
            }
        } else {
            error(exchange, 404, ERROR_NO_DEVICE);
        }
    }

    private synchronized Device find(List<Device> devices, String deviceId) {
        for (Device device : devices) {
            if (device.deviceId.equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    /**
     * The body is "POST /soap/server_sa/ HTTP/1.0", header lines, a blank line and the SOAP
     * envelope; the SOAPAction and Cookie headers and the envelope go on to the router.
     */
    private static String relay(RouterStandIn router, String request) throws IOException {
        int split = request.indexOf("\r\n\r\n");
        String head = split == -1 ? request : request.substring(0, split);
        String envelope = split == -1 ? "" : request.substring(split + 4);
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + router.getPort() + "/soap/server_sa/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            String name = colon == -1 ? "" : line.substring(0, colon).trim();
            if ("SOAPAction".equalsIgnoreCase(name) || "Cookie".equalsIgnoreCase(name)) {
                connection.setRequestProperty(name, line.substring(colon + 1).trim());
            }
        }
        OutputStream os = connection.getOutputStream();
        os.write(envelope.getBytes("UTF-8"));
        os.close();
        try (InputStream in = connection.getInputStream()) {
            return readAll(in);
        } finally {
            connection.disconnect();
        }
    }

    private static void error(HttpExchange exchange, int status, String code) throws IOException {
        exchange.getResponseHeaders().set("X-Error-Code", code);
        reply(exchange, status, "application/json", "");
    }

    private static String queryValue(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
