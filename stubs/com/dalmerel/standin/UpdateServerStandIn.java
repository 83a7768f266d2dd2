/*
 * Stand-in for the cloud update server (a service): the list of models that get firmware updates
 * (models.json), each model's file info and message table (<model>/ww/fileinfo.txt and
 * stringtable.dat) and the zipped firmware file (<MODEL>/<name>.zip), all answered from the
 * firmware it was given.
 */
package com.dalmerel.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateServerStandIn extends LoopbackHttpServer {

    private static class Firmware {
        String version;
        String note;
        byte[] bytes;

        String fileName(String model) {
            return model + "-V" + version + ".chk";
        }
    }

    /** By model, upper case. */
    private final Map<String, Firmware> firmware = new LinkedHashMap<String, Firmware>();

    /** Offers a firmware file for the model: it is listed in models.json and described in its file info. */
    public synchronized void addFirmware(String model, String version, String note, byte[] bytes) {
        Firmware f = new Firmware();
        f.version = version;
        f.note = note;
        f.bytes = bytes;
        firmware.put(model.toUpperCase(), f);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public void start(int port) throws IOException {
        serve(InetAddress.getLoopbackAddress(), port, Collections.<String, Route>singletonMap("/", this::handle));
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        if (path.length == 1 && path[0].equals("models.json")) {
            StringBuilder list = new StringBuilder();
            for (String model : firmware.keySet()) {
                list.append(list.length() == 0 ? "" : ",").append("{\"model\":\"").append(model).append("\"}");
            }
            reply(exchange, 200, "application/json", "{\"modelName2firmwareVersion\":[" + list + "]}");
            return;
        }
        Firmware f = path.length > 0 ? firmware.get(path[0].toUpperCase()) : null;
        String model = path[0].toUpperCase();
        if (f == null || path.length < 2) {
            reply(exchange, 404, "text/plain", "");
        } else if (path.length == 3 && path[1].equals("ww") && path[2].equals("fileinfo.txt")) {
            reply(exchange, 200, "text/plain", "[Major1]\r\nfile=" + f.fileName(model) + "\r\nmd5=" + md5(f.bytes)
                    + "\r\nsize=" + f.bytes.length + "\r\nmsg=MSG1\r\n");
        } else if (path.length == 3 && path[1].equals("ww") && path[2].equals("stringtable.dat")) {
            reply(exchange, 200, "text/plain", "MSG1=" + f.note + "\r\n");
        } else if (path.length == 2 && path[1].equals(f.fileName(model).replace(".chk", ".zip"))) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(zipped);
            zip.putNextEntry(new ZipEntry(f.fileName(model)));
            zip.write(f.bytes);
            zip.close();
            exchange.sendResponseHeaders(200, zipped.size());
            OutputStream os = exchange.getResponseBody();
            os.write(zipped.toByteArray());
            os.close();
        } else {
            reply(exchange, 404, "text/plain", "");
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
