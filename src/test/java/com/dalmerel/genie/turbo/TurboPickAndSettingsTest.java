package com.dalmerel.genie.turbo;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.FileTransfer;
import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.turbo.pojo.SelectDirectoryItem;
import com.dalmerel.genie.turbo.pojo.TurboDefines;
import com.dalmerel.genie.turbo.service.TurboTransferService;
import com.dalmerel.genie.turbo.ui.TurboTransferAllFileActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferChangeDirActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferDeviceListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferReceiveFileActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferSendFileActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferSettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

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
 * Picking a file in the all-files browser and sending it to a peer, and choosing the folder
 * received files are saved to. The peer is a second engine in the same JVM on 127.0.0.1, set up
 * as in TurboTransferTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TurboPickAndSettingsTest {

    public static class Requests {
        final BlockingQueue<TransferRecord> received = new LinkedBlockingQueue<>();

        @Subscribe
        public void onRequest(TransferRecord record) {
            received.add(record);
        }
    }

    private final Requests requests = new Requests();
    private final Application app = RuntimeEnvironment.getApplication();
    private FileTransfer peer;
    private int port;
    private String saveDirBefore;
    private ActivityController<TurboTransferDeviceListActivity> list;

    @Before
    public void enginesOnAFreePortAndTheListOpen() throws Exception {
        MainThreadEvents.reset();
        DeviceCache.getDevices().clear();
        TransferState.reset();
        saveDirBefore = TransferState.getSaveDir();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        peer = new FileTransfer();
        peer.startListen(0, port, port);
        peer.stopListen(0);
        FileTransfer.getInstance().stopListen(0);
        FileTransfer.getInstance().startListen(0, port, port);
        EventBus.getDefault().register(requests);
        dropTransferManager();

        list = Robolectric.buildActivity(TurboTransferDeviceListActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TurboTransferService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(TurboTransferService.class, service).create();
    }

    @After
    public void stopListening() throws Exception {
        list.destroy();
        EventBus.getDefault().unregister(requests);
        FileTransfer.getInstance().stopListen(0);
        peer.stopListen(0);
        TransferState.setSaveDir(saveDirBefore);
        dropTransferManager();
    }

    /**
     * TurboTransferManager is made once, for the service that asks first, and opens the receive
     * screen from that service; Robolectric gives every test a new application, so each test here
     * starts and leaves without one.
     */
    private static void dropTransferManager() throws Exception {
        Field instance = TurboTransferManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object manager = instance.get(null);
        if (manager != null) {
            EventBus.getDefault().unregister(manager);
            instance.set(null, null);
        }
    }

    @Test
    public void aFilePickedInTheFileBrowserReachesThePeer() throws Exception {
        byte[] content = randomBytes();
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), content);
        File inbox = new File(app.getCacheDir(), "peer-inbox");
        inbox.mkdirs();
        // the peer now listens on the port; this device's engine, which the service asked for
        // 7777, sends to the port it listened on last
        FileTransfer.getInstance().stopListen(0);
        FileTransfer.getInstance().startListen(0, port, port);
        FileTransfer.getInstance().stopListen(0);
        peer.startListen(0, port, port);

        // the peer is found on the LAN, tapped, and "Files" chosen
        BonjourDevice found = new BonjourDevice();
        found.setId("127.0.0.1");
        found.setAddress("Peer phone");
        found.setUpdateDateTime("AndroidPhone");
        found.setKind(BonjourDevice.Kind.Turbo);
        EventBus.getDefault().post(found);
        ListView devices = (ListView) list.get().findViewById(R.id.tb_device_list);
        waitUntil(() -> devices.getAdapter().getCount() == 1);
        devices.performItemClick(null, 0, 0);
        clickDialogItem(3);
        ActivityController<TurboTransferAllFileActivity> browser =
                Robolectric.buildActivity(TurboTransferAllFileActivity.class, nextStartedActivity(TurboTransferAllFileActivity.class)).setup();

        AdapterView<?> files = (AdapterView<?>) browser.get().findViewById(R.id.tb_file_fileList);
        waitUntil(() -> positionOf(files, "notes.txt") >= 0);
        int row = positionOf(files, "notes.txt");
        View notes = files.getAdapter().getView(row, null, files);
        assertEquals("120KB", ((TextView) notes.findViewById(R.id.file_size)).getText().toString());
        files.performItemClick(notes, row, row);
        TextView ok = (TextView) browser.get().findViewById(R.id.tb_file_fileupload);
        waitUntil(() -> ok.getText().toString().endsWith("(1)"));
        ok.performClick();

        ActivityController<TurboTransferSendFileActivity> sending =
                Robolectric.buildActivity(TurboTransferSendFileActivity.class, nextStartedActivity(TurboTransferSendFileActivity.class)).setup();
        TransferRecord request = requests.received.poll(20, TimeUnit.SECONDS);
        assertEquals("notes.txt", request.getFilePath());
        peer.replyAccept(0, inbox.getPath(), 0);
        TextView title = (TextView) sending.get().findViewById(R.id.tb_send_title);
        String success = TurboDefines.getTurboMessage(TurboDefines.Turbo_Finish_Success);
        waitUntil(() -> success.equals(title.getText().toString()));
        assertArrayEquals(content, Files.readAllBytes(new File(inbox, "notes.txt").toPath()));

        sending.destroy();
        browser.destroy();
    }

    @Test
    public void aFolderChosenInTheSettingsIsWhereReceivedFilesLand() throws Exception {
        File chosen = new File(Environment.getExternalStorageDirectory(), "Inbox");
        chosen.mkdirs();

        list.get().findViewById(R.id.common_toolbar_rightbtn).performClick();
        ActivityController<TurboTransferSettingsActivity> settings =
                Robolectric.buildActivity(TurboTransferSettingsActivity.class, nextStartedActivity(TurboTransferSettingsActivity.class)).setup();
        settings.get().findViewById(R.id.turbo_settings_btn_change_dir).performClick();
        ActivityController<TurboTransferChangeDirActivity> changeDir =
                Robolectric.buildActivity(TurboTransferChangeDirActivity.class, nextStartedActivity(TurboTransferChangeDirActivity.class)).setup();

        ListView folders = (ListView) changeDir.get().findViewById(R.id.listview_directory);
        waitUntil(() -> folderPosition(folders, "Inbox") >= 0);
        int row = folderPosition(folders, "Inbox");
        folders.performItemClick(null, row, row);
        TextView current = (TextView) changeDir.get().findViewById(R.id.txt_currentpath);
        String chosenPath = chosen.getPath() + File.separator;
        waitUntil(() -> chosenPath.equals(current.getText().toString()));
        changeDir.get().findViewById(R.id.tb_changedir_btn_ok).performClick();
        assertTrue(changeDir.get().isFinishing());
        settings.pause().resume();
        assertEquals(chosenPath, ((TextView) settings.get().findViewById(R.id.tb_setting_savepath)).getText().toString());

        // a file sent from the peer and accepted lands in the chosen folder
        byte[] content = randomBytes();
        File sent = new File(app.getCacheDir(), "holiday.jpg");
        Files.write(sent.toPath(), content);
        peer.sendFiles(0, "127.0.0.1", new Object[]{sent.getPath()}, "Peer phone", "AndroidPhone",
                "This phone", "AndroidPhone", null);
        ActivityController<TurboTransferReceiveFileActivity> accepting = Robolectric.buildActivity(
                TurboTransferReceiveFileActivity.class, nextStartedActivity(TurboTransferReceiveFileActivity.class)).setup();
        assertEquals(chosenPath + "holiday.jpg", ((TextView) accepting.get().findViewById(R.id.tb_receive_savepath)).getText().toString());
        accepting.get().findViewById(R.id.tb_receive_accept).performClick();
        TextView message = (TextView) accepting.get().findViewById(R.id.tb_receive_message);
        String success = TurboDefines.getTurboMessage(TurboDefines.Turbo_Finish_Success);
        waitUntil(() -> success.equals(message.getText().toString()));
        assertArrayEquals(content, Files.readAllBytes(new File(chosen, "holiday.jpg").toPath()));

        accepting.destroy();
        changeDir.destroy();
        settings.destroy();
    }

    private static byte[] randomBytes() {
        byte[] content = new byte[120 * 1024];
        new Random(11).nextBytes(content);
        return content;
    }

    private static void clickDialogItem(int which) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, which, which);
    }

    /** the row of the browser that shows this name */
    private static int positionOf(AdapterView<?> view, String name) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            if (name.equals(((TextView) row.findViewById(R.id.file_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static int folderPosition(ListView view, String name) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (name.equals(((SelectDirectoryItem) view.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    private Intent nextStartedActivity(Class<?> screen) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && screen.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }
}
