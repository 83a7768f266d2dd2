package com.dalmerel.genie.turbo;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.FileTransfer;
import com.dalmerel.R;
import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.turbo.pojo.TBPhotoInfo;
import com.dalmerel.genie.turbo.pojo.TurboDefines;
import com.dalmerel.genie.turbo.service.TurboTransferService;
import com.dalmerel.genie.turbo.ui.TurboTransferAlbumsListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferDeviceListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferHistoryFileActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferMusicListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferPhotoListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferReceiveFileActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferSendFileActivity;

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
 * Sending a photo picked from an album and a song to a peer, and the transfer history (a received
 * file is listed, and picked there it is sent on). The peer is a second engine in the same JVM on
 * 127.0.0.1, set up as in TurboPickAndSettingsTest; the phone's media database is MediaStandIn.
 */
@RunWith(RobolectricTestRunner.class)
public class TurboMediaAndHistoryTest {

    /** The media database: a table per kind of media (content://media/external/KIND/media). */
    public static class MediaStandIn extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String kind : new String[]{"images", "audio", "video"}) {
                db.execSQL("create table " + kind + "(_id integer primary key, _data text, title text,"
                        + " _display_name text, _size integer, date_added integer, datetaken integer, duration integer)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static class Requests {
        final BlockingQueue<TransferRecord> received = new LinkedBlockingQueue<>();

        @Subscribe
        public void onRequest(TransferRecord record) {
            received.add(record);
        }
    }

    private final Requests requests = new Requests();
    private final Application app = RuntimeEnvironment.getApplication();
    private final File inbox = new File(app.getCacheDir(), "peer-inbox");
    private FileTransfer peer;
    private int port;
    private ActivityController<TurboTransferDeviceListActivity> list;

    @Before
    public void enginesOnAFreePortAndTheListOpen() throws Exception {
        MainThreadEvents.reset();
        DeviceCache.getDevices().clear();
        TransferState.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        inbox.mkdirs();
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
        // CommonContext keeps the first application it is given, which is an earlier test's; the
        // manager opens the history database through it
        Field kept = CommonContext.class.getDeclaredField("commonContext");
        kept.setAccessible(true);
        kept.set(null, null);
        CommonContext.CreateInstance(app);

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
        dropTransferManager();
    }

    /** As in TurboPickAndSettingsTest: each test starts and leaves without a TurboTransferManager. */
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
    public void aPhotoFromAnAlbumAndASongReachThePeer() throws Exception {
        byte[] photo = randomBytes(1);
        byte[] song = randomBytes(2);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/beach.jpg", photo);
        addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3", song);
        peerListens();
        BonjourDevice found = new BonjourDevice();
        found.setId("127.0.0.1");
        found.setAddress("Peer phone");
        found.setUpdateDateTime("AndroidPhone");
        found.setKind(BonjourDevice.Kind.Turbo);
        EventBus.getDefault().post(found);
        ListView devices = (ListView) list.get().findViewById(R.id.tb_device_list);
        waitUntil(() -> devices.getAdapter().getCount() == 1);

        // Photos: the album DCIM, then its photo
        devices.performItemClick(null, 0, 0);
        clickDialogItem(0);
        ActivityController<TurboTransferAlbumsListActivity> albums =
                Robolectric.buildActivity(TurboTransferAlbumsListActivity.class, nextStartedActivity(TurboTransferAlbumsListActivity.class)).setup();
        AdapterView<?> albumGrid = (AdapterView<?>) albums.get().findViewById(R.id.tb_albums_list);
        waitUntil(() -> albumGrid.getAdapter().getCount() == 1);
        View album = albumGrid.getAdapter().getView(0, null, albumGrid);
        assertEquals("DCIM", ((TextView) album.findViewById(R.id.albums_name)).getText().toString());
        assertEquals("(1)", ((TextView) album.findViewById(R.id.albums_picnum)).getText().toString());
        albumGrid.performItemClick(album, 0, 0);
        ActivityController<TurboTransferPhotoListActivity> photos =
                Robolectric.buildActivity(TurboTransferPhotoListActivity.class, nextStartedActivity(TurboTransferPhotoListActivity.class)).setup();
        AdapterView<?> photoGrid = (AdapterView<?>) photos.get().findViewById(R.id.tb_photo_list1);
        waitUntil(() -> photoCell(photoGrid) >= 0);
        int cell = photoCell(photoGrid);
        photoGrid.performItemClick(photoGrid.getAdapter().getView(cell, null, photoGrid), cell, cell);
        TextView photoOk = (TextView) photos.get().findViewById(R.id.tb_photo_ok);
        assertTrue(photoOk.getText().toString().endsWith("(1)"));
        photoOk.performClick();
        assertArrayEquals(photo, sentAndAccepted("beach.jpg"));

        // Music: the song
        devices.performItemClick(null, 0, 0);
        clickDialogItem(1);
        ActivityController<TurboTransferMusicListActivity> music =
                Robolectric.buildActivity(TurboTransferMusicListActivity.class, nextStartedActivity(TurboTransferMusicListActivity.class)).setup();
        ListView songs = (ListView) music.get().findViewById(R.id.turbo_audiolist);
        waitUntil(() -> songs.getAdapter().getCount() == 1);
        View row = songs.getAdapter().getView(0, null, songs);
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.tb_musicitem_name)).getText().toString());
        songs.performItemClick(row, 0, 0);
        TextView musicOk = (TextView) music.get().findViewById(R.id.tb_audio_okbtn);
        assertTrue(musicOk.getText().toString().endsWith("(1)"));
        musicOk.performClick();
        assertArrayEquals(song, sentAndAccepted("song.mp3"));

        music.destroy();
        photos.destroy();
        albums.destroy();
    }

    @Test
    public void aReceivedFileIsInTheHistoryAndPickedThereIsSentOn() throws Exception {
        byte[] content = randomBytes(3);
        File sent = new File(app.getCacheDir(), "holiday.jpg");
        Files.write(sent.toPath(), content);
        peer.sendFiles(0, "127.0.0.1", new Object[]{sent.getPath()}, "Peer phone", "AndroidPhone",
                "This phone", "AndroidPhone", null);
        ActivityController<TurboTransferReceiveFileActivity> accepting = Robolectric.buildActivity(
                TurboTransferReceiveFileActivity.class, nextStartedActivity(TurboTransferReceiveFileActivity.class)).setup();
        accepting.get().findViewById(R.id.tb_receive_accept).performClick();
        TextView message = (TextView) accepting.get().findViewById(R.id.tb_receive_message);
        String success = TurboDefines.getTurboMessage(TurboDefines.Turbo_Finish_Success);
        waitUntil(() -> success.equals(message.getText().toString()));

        // the history from the device list's toolbar lists it among the received files
        list.get().findViewById(R.id.common_toolbar_righttxt).performClick();
        ActivityController<TurboTransferHistoryFileActivity> history = Robolectric.buildActivity(
                TurboTransferHistoryFileActivity.class, nextStartedActivity(TurboTransferHistoryFileActivity.class)).setup();
        ListView rows = (ListView) history.get().findViewById(R.id.tb_history_list);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("holiday.jpg", ((TextView) row.findViewById(R.id.tb_historyitem_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tb_historyitem_check).getVisibility());
        history.destroy();

        // chosen as what to send to the peer, the history lets it be checked and sent
        peerListens();
        ListView devices = (ListView) list.get().findViewById(R.id.tb_device_list);
        waitUntil(() -> devices.getAdapter().getCount() == 1);
        devices.performItemClick(null, 0, 0);
        clickDialogItem(4);
        ActivityController<TurboTransferHistoryFileActivity> picking = Robolectric.buildActivity(
                TurboTransferHistoryFileActivity.class, nextStartedActivity(TurboTransferHistoryFileActivity.class)).setup();
        ListView pickRows = (ListView) picking.get().findViewById(R.id.tb_history_list);
        TextView ok = (TextView) picking.get().findViewById(R.id.tb_history_ok);
        assertFalse(ok.isEnabled());
        pickRows.getAdapter().getView(0, null, pickRows).findViewById(R.id.tb_historyitem_check).performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertArrayEquals(content, sentAndAccepted("holiday.jpg"));

        picking.destroy();
        accepting.destroy();
    }


    /** A file under the external storage and its row in the media database. */
    private void addMedia(Uri kind, String path, byte[] content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", file.getName());
        row.put("_display_name", file.getName());
        row.put("_size", file.length());
        row.put("date_added", System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(kind, row);
    }

    /** The peer now listens on the port; this device's engine sends to the port it listened on last. */
    private void peerListens() {
        FileTransfer.getInstance().stopListen(0);
        FileTransfer.getInstance().startListen(0, port, port);
        FileTransfer.getInstance().stopListen(0);
        peer.startListen(0, port, port);
    }

    /** The send screen opened by a picker; the peer accepts into its inbox; what it got. */
    private byte[] sentAndAccepted(String name) throws Exception {
        ActivityController<TurboTransferSendFileActivity> sending = Robolectric.buildActivity(
                TurboTransferSendFileActivity.class, nextStartedActivity(TurboTransferSendFileActivity.class)).setup();
        TransferRecord request = requests.received.poll(20, TimeUnit.SECONDS);
        assertEquals(name, request.getFilePath());
        peer.replyAccept(0, inbox.getPath(), 0);
        TextView title = (TextView) sending.get().findViewById(R.id.tb_send_title);
        String success = TurboDefines.getTurboMessage(TurboDefines.Turbo_Finish_Success);
        waitUntil(() -> success.equals(title.getText().toString()));
        sending.destroy();
        return Files.readAllBytes(new File(inbox, name).toPath());
    }

    /** the grid cell that shows the photo */
    private static int photoCell(AdapterView<?> grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof TBPhotoInfo) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] randomBytes(int seed) {
        byte[] content = new byte[100 * 1024];
        new Random(seed).nextBytes(content);
        return content;
    }

    private static void clickDialogItem(int which) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, which, which);
    }

    private Intent nextStartedActivity(Class<?> screen) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && screen.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }
}
