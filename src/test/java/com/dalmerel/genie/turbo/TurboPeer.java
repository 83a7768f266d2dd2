package com.dalmerel.genie.turbo;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.FileTransfer;
import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.turbo.pojo.TurboDefines;
import com.dalmerel.genie.turbo.service.TurboTransferService;
import com.dalmerel.genie.turbo.ui.TurboTransferDeviceListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferReceiveFileActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferSendFileActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.BonjourDevice;
import unnamed.DeviceCache;
import unnamed.TransferRecord;
import unnamed.TransferState;
import unnamed.TurboTransferManager;

/**
 * The peer of the Turbo Transfer tests: a second engine in the same JVM on 127.0.0.1, on one free
 * port with this device's engine; and the steps these tests share on the screens.
 */
final class TurboPeer {

    /**
     * Collects every TransferRecord posted on the default bus while registered. A blocking queue
     * lets the test thread wait for a request with a timeout.
     */
    public static class Requests {
        final BlockingQueue<TransferRecord> received = new LinkedBlockingQueue<>();

        @Subscribe
        public void onRequest(TransferRecord record) {
            received.add(record);
        }
    }

    /**
     * The peer's own engine, separate from FileTransfer.getInstance(), which this device's screens
     * and manager use.
     */
    final FileTransfer engine = new FileTransfer();
    final Requests requests = new Requests();
    int port;

    /** Events, found devices and transfer state start empty; both engines on one free port. */
    void start() throws Exception {
        MainThreadEvents.reset();
        DeviceCache.getDevices().clear();
        TransferState.reset();
        // Port 0 asks the system for any free port. The probe socket is closed when the try block
        // ends, so both engines can bind that port afterwards.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // Every device listens on the same port and sends to it; the peer's engine learns the port
        // from a listen it ends at once, as this device's engine holds the port.
        engine.startListen(0, port, port);
        // Ending the listen at once leaves the port free for this device's engine to bind next.
        engine.stopListen(0);
        // this device's engine, which TurboTransferManager takes up, listens there instead of 7777
        FileTransfer.getInstance().stopListen(0);
        FileTransfer.getInstance().startListen(0, port, port);
    }

    /** The peer's requests are collected, and the test starts without a TurboTransferManager. */
    void watchRequests() throws Exception {
        EventBus.getDefault().register(requests);
        // Drops any manager left from a previous test before the screens create a new one.
        dropTransferManager();
    }

    void stop() throws Exception {
        // Undoes what start and watchRequests set up. This device's engine is stopped before the
        // peer's.
        EventBus.getDefault().unregister(requests);
        FileTransfer.getInstance().stopListen(0);
        engine.stopListen(0);
        dropTransferManager();
    }

    /**
     * TurboTransferManager is made once, for the service that asks first, and opens the receive
     * screen from that service; Robolectric gives every test a new application, so each test
     * starts and leaves without one.
     */
    static void dropTransferManager() throws Exception {
        // The singleton is held in a private static field, so it is reached by reflection.
        Field instance = TurboTransferManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object manager = instance.get(null);
        if (manager != null) {
            // The manager is unregistered before the field is cleared. Otherwise the old manager
            // would still receive events posted in the next test.
            EventBus.getDefault().unregister(manager);
            instance.set(null, null);
        }
    }

    /** The device list, and the service it starts made. */
    static ActivityController<TurboTransferDeviceListActivity> openList() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<TurboTransferDeviceListActivity> list =
                Robolectric.buildActivity(TurboTransferDeviceListActivity.class).setup();
        // Robolectric records a started service but does not create it, so the test builds the
        // service from that intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TurboTransferService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(TurboTransferService.class, service).create();
        return list;
    }

    /** The peer is found on the LAN. */
    static void announce() {
        BonjourDevice found = new BonjourDevice();
        found.setId("127.0.0.1");
        found.setAddress("Peer phone");
        found.setUpdateDateTime("AndroidPhone");
        found.setKind(BonjourDevice.Kind.Turbo);
        EventBus.getDefault().post(found);
    }

    /** The peer now listens on the port; this device's engine sends to the port it listened on last. */
    void listens() {
        // Both engines use one port, so this device's engine must let go of it before the peer
        // binds it.
        FileTransfer.getInstance().stopListen(0);
        FileTransfer.getInstance().startListen(0, port, port);
        FileTransfer.getInstance().stopListen(0);
        engine.startListen(0, port, port);
    }

    /** The peer sends the file to this device. */
    int send(File file) {
        return engine.sendFiles(0, "127.0.0.1", new Object[]{file.getPath()}, "Peer phone", "AndroidPhone",
                "This phone", "AndroidPhone", null);
    }

    /** The send screen opened by a picker; the peer accepts into its inbox; what it got. */
    byte[] sentAndAccepted(File inbox, String name) throws Exception {
        ActivityController<TurboTransferSendFileActivity> sending = open(TurboTransferSendFileActivity.class);
        // If no request arrives within 20 seconds, poll returns null and the next line fails the
        // test.
        TransferRecord request = requests.received.poll(20, TimeUnit.SECONDS);
        assertEquals(name, request.getFilePath());
        engine.replyAccept(0, inbox.getPath(), 0);
        TextView title = (TextView) sending.get().findViewById(R.id.tb_send_title);
        String success = TurboDefines.getTurboMessage(TurboDefines.Turbo_Finish_Success);
        waitUntil(() -> success.equals(title.getText().toString()));
        sending.destroy();
        return Files.readAllBytes(new File(inbox, name).toPath());
    }

    /** Accepts on the receive screen and waits until it shows success. */
    static void accept(ActivityController<TurboTransferReceiveFileActivity> accepting) throws Exception {
        accepting.get().findViewById(R.id.tb_receive_accept).performClick();
        TextView message = (TextView) accepting.get().findViewById(R.id.tb_receive_message);
        String success = TurboDefines.getTurboMessage(TurboDefines.Turbo_Finish_Success);
        waitUntil(() -> success.equals(message.getText().toString()));
    }

    /** The screen of this type started next, set up. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, nextStartedActivity(screen)).setup();
    }

    /**
     * Each call to getNextStartedActivity takes one intent off the queue. Intents for other
     * screens are discarded until one for the wanted screen shows up.
     */
    private static Intent nextStartedActivity(Class<?> screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && screen.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }

    static void clickDialogItem(int which) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, which, which);
    }

    /**
     * The same seed always gives the same bytes. For example, 120 kilobytes is 122880 bytes.
     */
    static byte[] randomBytes(int kilobytes, int seed) {
        byte[] content = new byte[kilobytes * 1024];
        new Random(seed).nextBytes(content);
        return content;
    }
}
