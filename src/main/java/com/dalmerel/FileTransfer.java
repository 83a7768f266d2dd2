package com.dalmerel;

import com.dalmerel.genie.turbo.pojo.TurboDefines;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import unnamed.IndexedItem;
import unnamed.TransferProgressEvent;
import unnamed.TransferRecord;
import unnamed.TransferRequest;

/**
 * Turbo transfer engine: sends files to a LAN peer and receives files from peers over TCP, one
 * transfer at a time. What happens is posted on the EventBus:
 * <ul>
 * <li>TransferRecord: a peer asks to send files. fileName is the peer's IP, thumbPath its name,
 * updateDateTime its device kind, filePath the name of the first item, fileSize the total bytes,
 * transportType the number of items and remark "F" for files or "D" for a folder. The request is
 * answered with replyAccept.</li>
 * <li>TransferProgressEvent: bytes done of the running transfer, in either direction.</li>
 * <li>TransferRequest: an item arrived (transportType 1, path where it was saved) or was sent (2,
 * its source path).</li>
 * <li>IndexedItem: the transfer ended, with a finish code of TurboDefines.</li>
 * </ul>
 * A request is a header (app key, sender name and kind, receiver name and kind, item count, total
 * bytes, first name, kind), answered "ACCEPT" or "REJECT"; the files follow on the same
 * connection, each as its path below the sent item, its length (-1 for a folder) and its bytes,
 * and the receiver confirms the end with "DONE". The handle arguments name the listener of the
 * callers; this engine has one per process.
 */
public class FileTransfer {

    private static final String APP_KEY = "GENIETURBO";
    private static final String ACCEPT = "ACCEPT";
    private static final String DONE = "DONE";
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int BUFFER_SIZE = 64 * 1024;

    private static FileTransfer instance;

    private ServerSocket serverSocket;
    private Thread acceptThread;
    private int listenPort = 7777;
    private int dataPort = 7778;
    private int nextId = 0;
    private final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
    private Session current;

    public static synchronized FileTransfer getInstance() {
        if (instance == null) {
            instance = new FileTransfer();
        }
        return instance;
    }

    /**
     * Stops listening and drops the engine; the next getInstance makes a new one.
     */
    public static synchronized void destroy(long handle) {
        if (instance != null) {
            instance.stopListen(handle);
            instance = null;
        }
    }

    /**
     * Accepts requests from peers on port. dataPort is remembered for restartListen only: the
     * files travel on the request connection.
     */
    public synchronized void startListen(long handle, int port, int dataPort) {
        this.listenPort = port;
        this.dataPort = dataPort;
        if (serverSocket != null) {
            return;
        }
        try {
            final ServerSocket server = new ServerSocket(port);
            serverSocket = server;
            acceptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!server.isClosed()) {
                        try {
                            final Socket socket = server.accept();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    receive(socket);
                                }
                            }, "TurboReceive").start();
                        } catch (IOException e) {
                            // closed by stopListen
                        }
                    }
                }
            }, "TurboListen");
            acceptThread.setDaemon(true);
            acceptThread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopListen(long handle) {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
            // the port is only free once the accepting thread has left accept
            try {
                acceptThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Listens again on the last ports, e.g. after the Wi-Fi network changed.
     */
    public void restartListen(long handle) {
        stopListen(handle);
        startListen(handle, listenPort, dataPort);
    }

    /**
     * Asks the peer at host to take the given files or folders. Returns the id of the transfer,
     * or -1 when the peer could not be reached. The answer and the files are handled in the
     * background.
     */
    public int sendFiles(long handle, String host, Object[] files, String ownName, String ownType,
                         String peerName, String peerType, String appKey) {
        if (host == null || files == null || files.length == 0) {
            return -1;
        }
        final List<File> items = new ArrayList<File>();
        final List<Entry> entries = new ArrayList<Entry>();
        long total = 0;
        for (Object path : files) {
            File item = new File(String.valueOf(path));
            if (!item.exists()) {
                continue;
            }
            items.add(item);
            total += collect(item, item.getName(), entries);
        }
        if (items.isEmpty()) {
            return -1;
        }

        final Session session;
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, listenPort), CONNECT_TIMEOUT);
            session = newSession(socket);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        try {
            synchronized (this) {
                if (current == null) {
                    current = session;
                }
            }
            session.out.writeUTF(appKey != null ? appKey : APP_KEY);
            session.out.writeUTF(str(ownName));
            session.out.writeUTF(str(ownType));
            session.out.writeUTF(str(peerName));
            session.out.writeUTF(str(peerType));
            session.out.writeInt(items.size());
            session.out.writeLong(total);
            session.out.writeUTF(items.get(0).getName());
            session.out.writeUTF(items.size() == 1 && items.get(0).isDirectory() ? "D" : "F");
            session.out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            drop(session);
            return -1;
        }

        final long totalBytes = total;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = session.in.readUTF();
                    if (!ACCEPT.equals(reply)) {
                        finish(session, TurboDefines.Turbo_Finish_Rejected);
                        return;
                    }
                    Progress progress = new Progress(totalBytes, items.size());
                    byte[] buffer = new byte[BUFFER_SIZE];
                    for (Entry entry : entries) {
                        session.out.writeBoolean(true);
                        session.out.writeUTF(entry.path);
                        if (entry.file.isDirectory()) {
                            session.out.writeLong(-1);
                            continue;
                        }
                        long length = entry.file.length();
                        session.out.writeLong(length);
                        InputStream input = new FileInputStream(entry.file);
                        try {
                            long left = length;
                            while (left > 0) {
                                int n = input.read(buffer, 0, (int) Math.min(buffer.length, left));
                                if (n < 0) {
                                    throw new IOException("file shrank while sending: " + entry.file);
                                }
                                session.out.write(buffer, 0, n);
                                left -= n;
                                progress.add(n, entry.file.getName());
                            }
                        } finally {
                            input.close();
                        }
                    }
                    session.out.writeBoolean(false);
                    session.out.flush();
                    if (DONE.equals(session.in.readUTF())) {
                        for (File item : items) {
                            TransferRequest request = new TransferRequest();
                            request.setName(item.getName());
                            request.setPath(item.getPath());
                            request.setTransportType(2);
                            EventBus.getDefault().post(request);
                        }
                        finish(session, TurboDefines.Turbo_Finish_Success);
                    } else {
                        finish(session, TurboDefines.Turbo_Finish_Failed);
                    }
                } catch (Exception e) {
                    failed(session, e);
                }
            }
        }, "TurboSend").start();
        return session.id;
    }

    /**
     * Answers the waiting request: Turbo_Reject declines it, any other text accepts it and is
     * where the files go (the file path for a single file, else the folder).
     */
    public void replyAccept(long handle, String reply, int id) {
        Session session = find(id);
        if (session == null) {
            return;
        }
        synchronized (session) {
            session.reply = reply != null ? reply : TurboDefines.Turbo_Reject;
            session.notifyAll();
        }
    }

    /**
     * Stops the transfer, from whichever side (TurboDefines.Turbo_FileSend or
     * Turbo_FileonAccept) asks: the connection is closed, so the peer sees the transfer stop too.
     */
    public void stopTransfer(long handle, int side, int id) {
        Session session = find(id);
        if (session == null) {
            return;
        }
        session.stopped = true;
        synchronized (session) {
            if (session.reply == null) {
                session.reply = TurboDefines.Turbo_Reject;
            }
            session.notifyAll();
        }
        close(session);
        finish(session, TurboDefines.Turbo_Finish_Stopped);
    }

    private void receive(Socket socket) {
        Session session;
        try {
            session = newSession(socket);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            String appKey = session.in.readUTF();
            String peerName = session.in.readUTF();
            String peerType = session.in.readUTF();
            session.in.readUTF(); // the name the peer knows this device by
            session.in.readUTF(); // and its kind
            int itemCount = session.in.readInt();
            long total = session.in.readLong();
            String firstName = session.in.readUTF();
            String kind = session.in.readUTF();
            if (!APP_KEY.equals(appKey)) {
                drop(session);
                return;
            }

            synchronized (this) {
                if (current != null) {
                    session.out.writeUTF(TurboDefines.Turbo_Reject);
                    session.out.flush();
                    drop(session);
                    EventBus.getDefault().post(new IndexedItem(TurboDefines.Turbo_Finish_Busy));
                    return;
                }
                current = session;
            }

            TransferRecord record = new TransferRecord();
            record.setFileName(socket.getInetAddress().getHostAddress());
            record.setThumbPath(peerName);
            record.setUpdateDateTime(peerType);
            record.setFilePath(firstName);
            record.setFileSize(total);
            record.setTransportType(itemCount);
            record.setRemark(kind);
            EventBus.getDefault().post(record);

            String reply;
            synchronized (session) {
                while (session.reply == null) {
                    session.wait();
                }
                reply = session.reply;
            }
            if (session.stopped) {
                return;
            }
            if (TurboDefines.Turbo_Reject.equals(reply)) {
                session.out.writeUTF(TurboDefines.Turbo_Reject);
                session.out.flush();
                drop(session);
                return;
            }
            session.out.writeUTF(ACCEPT);
            session.out.flush();

            File target = new File(reply);
            // a single file is saved at the given path, anything else below the given folder
            boolean singleFile = itemCount == 1 && "F".equals(kind) && !target.isDirectory();
            File base = singleFile ? target.getParentFile() : target;
            if (base != null && !base.exists()) {
                base.mkdirs();
            }
            String basePath = base.getCanonicalPath() + File.separator;
            Set<String> received = new LinkedHashSet<String>();
            Progress progress = new Progress(total, itemCount);
            byte[] buffer = new byte[BUFFER_SIZE];
            while (session.in.readBoolean()) {
                String path = session.in.readUTF();
                long length = session.in.readLong();
                File file = singleFile ? target : new File(base, path);
                // a path that leads out of the save folder is refused
                if (!file.getCanonicalPath().startsWith(basePath)) {
                    throw new IOException("path outside the save folder: " + path);
                }
                received.add(singleFile ? file.getPath() : new File(base, path.split("/")[0]).getPath());
                if (length < 0) {
                    file.mkdirs();
                    continue;
                }
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                OutputStream output = new FileOutputStream(file);
                try {
                    long left = length;
                    while (left > 0) {
                        int n = session.in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0) {
                            throw new EOFException();
                        }
                        output.write(buffer, 0, n);
                        left -= n;
                        progress.add(n, file.getName());
                    }
                } finally {
                    output.close();
                }
            }
            session.out.writeUTF(DONE);
            session.out.flush();
            for (String path : received) {
                TransferRequest request = new TransferRequest();
                request.setName(new File(path).getName());
                request.setPath(path);
                request.setTransportType(1);
                EventBus.getDefault().post(request);
            }
            finish(session, TurboDefines.Turbo_Finish_Success);
        } catch (Exception e) {
            failed(session, e);
        }
    }

    /**
     * Adds the entries of a file, or of a folder and all it holds, under the given path; returns
     * their bytes.
     */
    private long collect(File file, String path, List<Entry> entries) {
        entries.add(new Entry(file, path));
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += collect(child, path + "/" + child.getName(), entries);
            }
        }
        return size;
    }

    private synchronized Session newSession(Socket socket) throws IOException {
        Session session = new Session(++nextId, socket);
        sessions.put(session.id, session);
        return session;
    }

    /**
     * The session with this id, else the running one.
     */
    private synchronized Session find(int id) {
        Session session = sessions.get(id);
        return session != null ? session : current;
    }

    private void failed(Session session, Exception e) {
        if (session.stopped) {
            // stopTransfer has reported it
            return;
        }
        e.printStackTrace();
        boolean connectionLost = e instanceof EOFException || e instanceof SocketException;
        finish(session, connectionLost ? TurboDefines.Turbo_Finish_Stopped : TurboDefines.Turbo_Finish_Failed);
    }

    private void finish(Session session, int code) {
        synchronized (this) {
            if (session.finished) {
                return;
            }
            session.finished = true;
        }
        drop(session);
        EventBus.getDefault().post(new IndexedItem(code));
    }

    /**
     * Forgets the session and closes its connection.
     */
    private void drop(Session session) {
        synchronized (this) {
            sessions.remove(session.id);
            if (current == session) {
                current = null;
            }
        }
        close(session);
    }

    private void close(Session session) {
        try {
            session.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String str(String s) {
        return s != null ? s : "";
    }

    private class Session {
        final int id;
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        volatile String reply;
        volatile boolean stopped = false;
        boolean finished = false;

        Session(int id, Socket socket) throws IOException {
            this.id = id;
            this.socket = socket;
            this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream(), BUFFER_SIZE));
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), BUFFER_SIZE));
        }
    }

    private static class Entry {
        final File file;
        final String path;

        Entry(File file, String path) {
            this.file = file;
            this.path = path;
        }
    }

    /**
     * Posts the bytes done each time another percent is reached, and at the end.
     */
    private static class Progress {
        final long total;
        final int fileCount;
        long done = 0;
        long posted = -1;

        Progress(long total, int fileCount) {
            this.total = total;
            this.fileCount = fileCount;
        }

        void add(long bytes, String fileName) {
            done += bytes;
            long step = Math.max(total / 100, 1);
            if (posted < 0 || done - posted >= step || done >= total) {
                posted = done;
                TransferProgressEvent event = new TransferProgressEvent();
                event.setTotalBytes(total);
                event.setTransferredBytes(done);
                event.setFileName(fileName);
                event.setFileCount(fileCount);
                EventBus.getDefault().post(event);
            }
        }
    }
}
