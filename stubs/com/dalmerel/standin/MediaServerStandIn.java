/*
 * Stand-in for a DLNA media server on the LAN (a NAS or PC sharing a folder), for tests and runs: a
 * remote MediaServer device for the Cling stand-in's registry whose ContentDirectory answers
 * Browse in this process from a folder on disk it is given (folders as containers, files as items
 * with their type, size, play time for sound files, and the HTTP address it serves them at on a
 * loopback address). Between start and stop a search finds it.
 */
package com.dalmerel.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.Icon;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceId;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

public class MediaServerStandIn extends LoopbackHttpServer implements ActionExecutor {

    /** The ContentDirectory id of the shared folder itself. */
    public static final String ROOT_ID = "0";

    private final String udn;
    private final String friendlyName;
    private final File folder;
    private RemoteDevice device;
    private String base;

    public MediaServerStandIn(String udn, String friendlyName, File folder) {
        this.udn = udn;
        this.friendlyName = friendlyName;
        this.folder = folder;
    }

    /** Serves the folder's files on host (a loopback address) and answers searches. */
    public synchronized void start(String host) throws IOException {
        serve(InetAddress.getByName(host), 0, Collections.<String, Route>singletonMap("/", this::sendFile));
        base = "http://" + host + ":" + getPort() + "/";
        Service contentDirectory = new RemoteService(new UDAServiceType("ContentDirectory"), ServiceId.valueOf("ContentDirectory"));
        contentDirectory.setExecutor(this);
        device = new RemoteDevice(new DeviceIdentity(new UDN(udn)), new DeviceType("MediaServer"),
                new DeviceDetails(new URL(base), friendlyName), new Icon[0], new Service[]{contentDirectory});
        ControlPoint.announce(device);
    }

    @Override
    public void stop() {
        ControlPoint.withdraw(getDevice());
        super.stop();
    }

    public synchronized RemoteDevice getDevice() {
        return device;
    }

    /**
     * Only Browse is answered here, so GetSearchCapabilities, GetSortCapabilities and
     * GetSystemUpdateID, which a real ContentDirectory also offers, fail as Invalid Action. Filter
     * and SortCriteria are never read: each object carries all its fields, and children come in
     * the order of their sorted File paths.
     */
    @Override
    public void execute(ActionInvocation invocation) {
        if (!invocation.getAction().getName().equals("Browse")) {
            invocation.setFailure(new ActionException("Invalid Action"));
            return;
        }
        String id = String.valueOf(invocation.getInput("ObjectID"));
        File file = fileOf(id);
        BrowseFlag flag = BrowseFlag.valueOrNullOf(String.valueOf(invocation.getInput("BrowseFlag")));
        if (file == null || !file.exists()) {
            invocation.setFailure(new ActionException("No such object"));
            return;
        }
        if (flag == null || flag == BrowseFlag.DIRECT_CHILDREN && !file.isDirectory()) {
            invocation.setFailure(new ActionException("Invalid Args"));
            return;
        }
        List<File> children = flag == BrowseFlag.METADATA ? Collections.singletonList(file) : children(file);
        int first = (int) Math.min(children.size(), Long.parseLong(String.valueOf(invocation.getInput("StartingIndex"))));
        long requested = Long.parseLong(String.valueOf(invocation.getInput("RequestedCount")));
        List<File> page = children.subList(first, requested == 0 ? children.size() : (int) Math.min(children.size(), first + requested));
        DIDLContent content = new DIDLContent();
        for (File child : page) {
            String childId = idOf(child);
            String parentId = child.equals(folder) ? "-1" : idOf(child.getParentFile());
            if (child.isDirectory()) {
                Container container = new Container(childId, parentId, child.getName());
                container.setChildCount(children(child).size());
                content.getContainers().add(container);
            } else {
                content.addItem(item(child, childId, parentId));
            }
        }
        try {
            invocation.setOutput("Result", new DIDLParser().generate(content));
        } catch (Exception e) {
            invocation.setFailure(new ActionException(e.toString()));
            return;
        }
        invocation.setOutput("NumberReturned", String.valueOf(page.size()));
        invocation.setOutput("TotalMatches", String.valueOf(children.size()));
        // UpdateID is fixed at 1. A real server's value changes when a container's content
        // changes, but here edits to the folder on disk never change it.
        invocation.setOutput("UpdateID", "1");
    }

    private Item item(File file, String id, String parentId) {
        String type = contentType(file);
        String clazz = type.startsWith("image/") ? "object.item.imageItem"
                : type.startsWith("audio/") ? "object.item.audioItem"
                : type.startsWith("video/") ? "object.item.videoItem" : "object.item";
        StringBuilder url = new StringBuilder(base);
        for (String segment : id.split("/")) {
            url.append(url.length() == base.length() ? "" : "/").append(encode(segment));
        }
        Res res = new Res(new ProtocolInfo(type), file.length(), url.toString());
        res.setDuration(duration(file));
        return new Item(id, parentId, file.getName(), new DIDLObject.Class(clazz), res);
    }

    /** The file of an object id (its path under the folder), or null when it lies outside. */
    private File fileOf(String id) {
        File file = ROOT_ID.equals(id) ? folder : new File(folder, id);
        try {
            String root = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(root) || path.startsWith(root + File.separator) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    private String idOf(File file) {
        return file.equals(folder) ? ROOT_ID : folder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    private static List<File> children(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return Collections.emptyList();
        }
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    private static String contentType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    /** H:MM:SS of a sound file the JDK reads (WAV, AIFF, AU), else null. */
    private static String duration(File file) {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            long seconds = (long) (format.getFrameLength() / format.getFormat().getFrameRate());
            return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String segment) {
        try {
            return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET of a file's address: its bytes and type; 404 for anything else. */
    private void sendFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        File file = path.isEmpty() ? null : fileOf(path);
        if (file == null || !file.isFile() || !exchange.getRequestMethod().equals("GET")) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file));
        exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static class RemoteService extends Service {
        RemoteService(UDAServiceType serviceType, ServiceId serviceId) {
            super(serviceType, serviceId);
        }
    }
}
