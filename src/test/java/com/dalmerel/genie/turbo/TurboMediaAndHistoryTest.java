/*
 * Sends media and history files between this device's Turbo Transfer engine and a TurboPeer engine
 * that share one local port, with MediaStandIn answering the media queries. Setup resets the peer
 * and the port, mounts external storage, registers the provider, collects the peer's requests and
 * gives CommonContext this test's application before opening the device list. Each test hands the
 * port to the peer with listens(), picks the device, chooses a source in the dialog and ends in
 * sentAndAccepted, which returns the bytes the peer stored.
 */
package com.dalmerel.genie.turbo;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static com.dalmerel.genie.turbo.TurboPeer.clickDialogItem;
import static com.dalmerel.genie.turbo.TurboPeer.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.turbo.pojo.TBPhotoInfo;
import com.dalmerel.genie.turbo.ui.TurboTransferAlbumsListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferDeviceListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferHistoryFileActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferMusicListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferPhotoListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferReceiveFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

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
            // There is one table per media kind, each named after its URI path segment, so a URI
            // selects its table directly.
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
            // The row id returned by SQLiteDatabase.insert is appended to the URI, as
            // ContentResolver.insert callers expect; a failed insert gives -1.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final TurboPeer peer = new TurboPeer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The peer's engine accepts files into this directory, and sentAndAccepted reads the received
     * bytes back from here.
     */
    private final File inbox = new File(app.getCacheDir(), "peer-inbox");
    private ActivityController<TurboTransferDeviceListActivity> list;

    @Before
    public void enginesOnAFreePortAndTheListOpen() throws Exception {
        // The peer starts first because TurboPeer.start resets events, found devices and transfer
        // state, and points both engines at one new free port.
        peer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        inbox.mkdirs();
        // Registers the collector of the peer's incoming requests on EventBus and clears any
        // TurboTransferManager left over from an earlier test.
        peer.watchRequests();
        // CommonContext keeps the first application it is given, which is an earlier test's; the
        // manager opens the history database through it
        Field kept = CommonContext.class.getDeclaredField("commonContext");
        kept.setAccessible(true);
        // Clearing the static field lets the CreateInstance call below keep this application
        // instead.
        kept.set(null, null);
        CommonContext.CreateInstance(app);
        // openList also checks that the list started TurboTransferService, and creates that
        // service.
        list = TurboPeer.openList();
    }

    @After
    public void stopListening() throws Exception {
        // The list is destroyed before the peer stops, because peer.stop ends both engines'
        // listening and drops the transfer manager.
        list.destroy();
        peer.stop();
    }

    @Test
    public void aPhotoFromAnAlbumAndASongReachThePeer() throws Exception {
        // Each file is 100 KiB (100 × 1024 = 102400 bytes), made from a different seed so that the
        // photo and the song differ.
        byte[] photo = TurboPeer.randomBytes(100, 1);
        byte[] song = TurboPeer.randomBytes(100, 2);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/beach.jpg", photo);
        addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3", song);
        // From here on, the peer's engine holds the port and this device's engine sends to it.
        peer.listens();
        TurboPeer.announce();
        ListView devices = (ListView) list.get().findViewById(R.id.tb_device_list);
        waitUntil(() -> devices.getAdapter().getCount() == 1);

        // Photos: the album DCIM, then its photo
        devices.performItemClick(null, 0, 0);
        // Tapping the device opens a dialog of sources. Item 0 is photos, and the later picks show
        // that item 1 is music and item 4 is the transfer history.
        clickDialogItem(0);
        // open waits until an activity of this class has been started, then builds it from that
        // intent.
        ActivityController<TurboTransferAlbumsListActivity> albums = open(TurboTransferAlbumsListActivity.class);
        AdapterView<?> albumGrid = (AdapterView<?>) albums.get().findViewById(R.id.tb_albums_list);
        waitUntil(() -> albumGrid.getAdapter().getCount() == 1);
        View album = albumGrid.getAdapter().getView(0, null, albumGrid);
        assertEquals("DCIM", ((TextView) album.findViewById(R.id.albums_name)).getText().toString());
        // The album is named after the folder the photo was written into and counts its one photo.
        assertEquals("(1)", ((TextView) album.findViewById(R.id.albums_picnum)).getText().toString());
        albumGrid.performItemClick(album, 0, 0);
        ActivityController<TurboTransferPhotoListActivity> photos = open(TurboTransferPhotoListActivity.class);
        AdapterView<?> photoGrid = (AdapterView<?>) photos.get().findViewById(R.id.tb_photo_list1);
        // The grid may hold cells that are not photos, so the photo's position is searched for
        // rather than assumed.
        waitUntil(() -> photoCell(photoGrid) >= 0);
        int cell = photoCell(photoGrid);
        photoGrid.performItemClick(photoGrid.getAdapter().getView(cell, null, photoGrid), cell, cell);
        TextView photoOk = (TextView) photos.get().findViewById(R.id.tb_photo_ok);
        // The OK label ends with the number of picked items, here one.
        assertTrue(photoOk.getText().toString().endsWith("(1)"));
        photoOk.performClick();
        // sentAndAccepted waits up to 20 seconds for the peer's request and checks the file name.
        // It then accepts into the inbox, waits for the success title and returns the stored
        // bytes.
        assertArrayEquals(photo, peer.sentAndAccepted(inbox, "beach.jpg"));

        // Music: the song
        devices.performItemClick(null, 0, 0);
        clickDialogItem(1);
        ActivityController<TurboTransferMusicListActivity> music = open(TurboTransferMusicListActivity.class);
        ListView songs = (ListView) music.get().findViewById(R.id.turbo_audiolist);
        waitUntil(() -> songs.getAdapter().getCount() == 1);
        View row = songs.getAdapter().getView(0, null, songs);
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.tb_musicitem_name)).getText().toString());
        songs.performItemClick(row, 0, 0);
        TextView musicOk = (TextView) music.get().findViewById(R.id.tb_audio_okbtn);
        assertTrue(musicOk.getText().toString().endsWith("(1)"));
        musicOk.performClick();
        assertArrayEquals(song, peer.sentAndAccepted(inbox, "song.mp3"));

        music.destroy();
        photos.destroy();
        albums.destroy();
    }

    @Test
    public void aReceivedFileIsInTheHistoryAndPickedThereIsSentOn() throws Exception {
        byte[] content = TurboPeer.randomBytes(100, 3);
        File sent = new File(app.getCacheDir(), "holiday.jpg");
        Files.write(sent.toPath(), content);
        // This device's engine still holds the port from setup, so the peer's send reaches it, and
        // TurboTransferManager opens the receive screen from the service.
        peer.send(sent);
        ActivityController<TurboTransferReceiveFileActivity> accepting = open(TurboTransferReceiveFileActivity.class);
        TurboPeer.accept(accepting);

        // the history from the device list's toolbar lists it among the received files
        list.get().findViewById(R.id.common_toolbar_righttxt).performClick();
        ActivityController<TurboTransferHistoryFileActivity> history = open(TurboTransferHistoryFileActivity.class);
        ListView rows = (ListView) history.get().findViewById(R.id.tb_history_list);
        // There is exactly one row: the file just received.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("holiday.jpg", ((TextView) row.findViewById(R.id.tb_historyitem_name)).getText().toString());
        // When the history is opened from the toolbar, its rows offer no check box.
        assertEquals(View.GONE, row.findViewById(R.id.tb_historyitem_check).getVisibility());
        history.destroy();

        // chosen as what to send to the peer, the history lets it be checked and sent
        peer.listens();
        ListView devices = (ListView) list.get().findViewById(R.id.tb_device_list);
        waitUntil(() -> devices.getAdapter().getCount() == 1);
        devices.performItemClick(null, 0, 0);
        clickDialogItem(4);
        ActivityController<TurboTransferHistoryFileActivity> picking = open(TurboTransferHistoryFileActivity.class);
        ListView pickRows = (ListView) picking.get().findViewById(R.id.tb_history_list);
        TextView ok = (TextView) picking.get().findViewById(R.id.tb_history_ok);
        // OK stays disabled until a row is checked.
        assertFalse(ok.isEnabled());
        // OK becoming enabled shows that a click on a newly built row view still reaches the
        // screen.
        pickRows.getAdapter().getView(0, null, pickRows).findViewById(R.id.tb_historyitem_check).performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertArrayEquals(content, peer.sentAndAccepted(inbox, "holiday.jpg"));

        picking.destroy();
        accepting.destroy();
    }

    /** A file under the external storage and its row in the media database. */
    private void addMedia(Uri kind, String path, byte[] content) throws Exception {
        // The path is relative to the external storage directory that setup mounted, and parent
        // folders are made first.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", file.getName());
        row.put("_display_name", file.getName());
        // The size is read after writing, so it equals the content length: 102400 bytes for the
        // tests' files.
        row.put("_size", file.length());
        row.put("date_added", System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(kind, row);
    }

    /** the grid cell that shows the photo */
    private static int photoCell(AdapterView<?> grid) {
        // Returns the first position whose item is a TBPhotoInfo, or -1 while none is shown; the
        // caller's wait polls for that.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof TBPhotoInfo) {
                return i;
            }
        }
        return -1;
    }
}
