/*
 * Drives the Turbo Transfer screens under Robolectric against a TurboPeer running in the same JVM,
 * and checks two flows end to end. Setup starts the peer and records the save folder so teardown
 * can put it back. It also reports external storage as mounted and opens the device list that both
 * tests start from. One test writes a file to external storage, finds and selects it in the
 * all-files browser, sends it, and compares the bytes the peer accepted. The other picks a folder
 * through settings, then has the peer send a file, and checks that the file is saved in that
 * folder.
 */
package com.dalmerel.genie.turbo;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static com.dalmerel.genie.turbo.TurboPeer.clickDialogItem;
import static com.dalmerel.genie.turbo.TurboPeer.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.turbo.pojo.SelectDirectoryItem;
import com.dalmerel.genie.turbo.ui.TurboTransferAllFileActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferChangeDirActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferDeviceListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferReceiveFileActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import unnamed.TransferState;

/**
 * Picking a file in the all-files browser and sending it to a peer, and choosing the folder
 * received files are saved to. The peer is a second engine in the same JVM on 127.0.0.1, set up
 * as in TurboTransferTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TurboPickAndSettingsTest {

    private final TurboPeer peer = new TurboPeer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The settings test changes the shared TransferState save folder, so its value from before the
     * test is kept here and restored in stopListening; without that the new folder would leak into
     * later tests.
     */
    private String saveDirBefore;
    /**
     * Device list screen opened in setup; both tests start their flow from it, and teardown
     * destroys it.
     */
    private ActivityController<TurboTransferDeviceListActivity> list;

    @Before
    public void enginesOnAFreePortAndTheListOpen() throws Exception {
        peer.start();
        saveDirBefore = TransferState.getSaveDir();
        // Both tests put their files and folders under Environment.getExternalStorageDirectory(),
        // so storage must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        peer.watchRequests();
        list = TurboPeer.openList();
    }

    @After
    public void stopListening() throws Exception {
        // The save folder is restored last, so the next test starts from the value read in setup.
        list.destroy();
        peer.stop();
        TransferState.setSaveDir(saveDirBefore);
    }

    @Test
    public void aFilePickedInTheFileBrowserReachesThePeer() throws Exception {
        // The browser row for this file is later expected to show 120KB, which ties to the first
        // argument here.
        byte[] content = TurboPeer.randomBytes(120, 11);
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), content);
        // Created before anything is sent and passed to sentAndAccepted below.
        File inbox = new File(app.getCacheDir(), "peer-inbox");
        inbox.mkdirs();
        // the peer now listens on the port; this device's engine, which the service asked for
        // 7777, sends to the port it listened on last
        peer.listens();

        // the peer is found on the LAN, tapped, and "Files" chosen
        TurboPeer.announce();
        ListView devices = (ListView) list.get().findViewById(R.id.tb_device_list);
        // The list fills asynchronously after the announcement, so the test waits for exactly one
        // device before tapping row 0.
        waitUntil(() -> devices.getAdapter().getCount() == 1);
        devices.performItemClick(null, 0, 0);
        // Picks the dialog entry at index 3, which leads to the all-files browser opened on the
        // next line.
        clickDialogItem(3);
        ActivityController<TurboTransferAllFileActivity> browser = open(TurboTransferAllFileActivity.class);

        AdapterView<?> files = (AdapterView<?>) browser.get().findViewById(R.id.tb_file_fileList);
        // The browser loads its rows asynchronously; polling until the name appears avoids reading
        // an adapter that is still empty.
        waitUntil(() -> positionOf(files, "notes.txt") >= 0);
        int row = positionOf(files, "notes.txt");
        // A fresh row view is built so its size label can be checked and the same view passed to
        // performItemClick.
        View notes = files.getAdapter().getView(row, null, files);
        assertEquals("120KB", ((TextView) notes.findViewById(R.id.file_size)).getText().toString());
        files.performItemClick(notes, row, row);
        TextView ok = (TextView) browser.get().findViewById(R.id.tb_file_fileupload);
        // The upload button's text ends in the selected count, so "(1)" confirms exactly one file
        // is picked before sending.
        waitUntil(() -> ok.getText().toString().endsWith("(1)"));
        ok.performClick();

        // The peer's saved copy of notes.txt must match, byte for byte, what was written to
        // external storage.
        assertArrayEquals(content, peer.sentAndAccepted(inbox, "notes.txt"));

        browser.destroy();
    }

    @Test
    public void aFolderChosenInTheSettingsIsWhereReceivedFilesLand() throws Exception {
        // The folder picker shows this folder without any navigation, so it is created directly
        // under external storage.
        File chosen = new File(Environment.getExternalStorageDirectory(), "Inbox");
        chosen.mkdirs();

        // The device list's right toolbar button opens the settings screen.
        list.get().findViewById(R.id.common_toolbar_rightbtn).performClick();
        ActivityController<TurboTransferSettingsActivity> settings = open(TurboTransferSettingsActivity.class);
        settings.get().findViewById(R.id.turbo_settings_btn_change_dir).performClick();
        ActivityController<TurboTransferChangeDirActivity> changeDir = open(TurboTransferChangeDirActivity.class);

        ListView folders = (ListView) changeDir.get().findViewById(R.id.listview_directory);
        waitUntil(() -> folderPosition(folders, "Inbox") >= 0);
        int row = folderPosition(folders, "Inbox");
        // Tapping a folder enters it, and the path label then shows its path with a trailing
        // separator. That is why chosenPath appends File.separator: a storage root of /sdcard
        // gives "/sdcard/Inbox/".
        folders.performItemClick(null, row, row);
        TextView current = (TextView) changeDir.get().findViewById(R.id.txt_currentpath);
        String chosenPath = chosen.getPath() + File.separator;
        waitUntil(() -> chosenPath.equals(current.getText().toString()));
        changeDir.get().findViewById(R.id.tb_changedir_btn_ok).performClick();
        // OK must both keep the choice and close the picker.
        assertTrue(changeDir.get().isFinishing());
        // Settings is cycled through pause and resume before its save-path label is checked
        // against the new folder.
        settings.pause().resume();
        assertEquals(chosenPath, ((TextView) settings.get().findViewById(R.id.tb_setting_savepath)).getText().toString());

        // a file sent from the peer and accepted lands in the chosen folder
        byte[] content = TurboPeer.randomBytes(120, 11);
        File sent = new File(app.getCacheDir(), "holiday.jpg");
        Files.write(sent.toPath(), content);
        peer.send(sent);
        ActivityController<TurboTransferReceiveFileActivity> accepting = open(TurboTransferReceiveFileActivity.class);
        // The receive screen's save path is the chosen folder plus the sent file name, for example
        // "/sdcard/Inbox/" gives "/sdcard/Inbox/holiday.jpg".
        assertEquals(chosenPath + "holiday.jpg", ((TextView) accepting.get().findViewById(R.id.tb_receive_savepath)).getText().toString());
        TurboPeer.accept(accepting);
        // Reading straight from the chosen folder shows the data landed there and not in the
        // earlier save folder.
        assertArrayEquals(content, Files.readAllBytes(new File(chosen, "holiday.jpg").toPath()));

        // Only the screens this test opened are destroyed here; the list is left for teardown.
        accepting.destroy();
        changeDir.destroy();
        settings.destroy();
    }

    /** the row of the browser that shows this name */
    private static int positionOf(AdapterView<?> view, String name) {
        // Builds each row view and matches on the displayed file_name text. Returns the first
        // matching position, or -1 when none matches, which the waits above poll on.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            if (name.equals(((TextView) row.findViewById(R.id.file_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches on the adapter item's getName() rather than on a row view. Every item must be a
     * SelectDirectoryItem or the cast throws; the first match wins, and -1 means absent.
     */
    private static int folderPosition(ListView view, String name) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (name.equals(((SelectDirectoryItem) view.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }
}
