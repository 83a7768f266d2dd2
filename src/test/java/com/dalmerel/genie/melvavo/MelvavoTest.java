package com.dalmerel.genie.melvavo;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.melvavo.pojo.ComputerConnInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MelvavoTest {

    /** The computer on the LAN: Samba's smbd, started by a test on 127.0.0.1 (see startSamba). */
    private Process smbd;
    /**
     * Temp folder holding smb.conf, Samba's state and both shared folders. It stays null in tests
     * that start no server, so stopSamba deletes nothing.
     */
    private File sambaDir;

    @Before
    public void reset() throws Exception {
        MainThreadEvents.reset();
    }

    @Test
    public void aComputerAddedThroughTheDialogIsListedAndKeptButNotOneWithoutAnAddress() {
        ActivityController<Melvavo_MainTab> screen = Robolectric.buildActivity(Melvavo_MainTab.class).setup();
        // An address of only spaces is not added, so the list stays empty.
        addComputer(screen.get(), "  ", "", "");
        assertEquals(0, computers(screen.get()).getAdapter().getCount());

        addComputer(screen.get(), "127.0.0.1", "guest", "secret");
        GridView grid = computers(screen.get());
        assertEquals(1, grid.getAdapter().getCount());
        // Each entry shows the typed address as its label.
        assertEquals("127.0.0.1", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.computername)).getText().toString());
        screen.pause().stop().destroy();

        // A fresh activity, built after the first is destroyed, shows that the computer was stored
        // and not only held in memory.
        screen = Robolectric.buildActivity(Melvavo_MainTab.class).setup();
        grid = computers(screen.get());
        assertEquals(1, grid.getAdapter().getCount());
        // The entry view's tag carries the stored connection, so the user name and password can be
        // checked too.
        ComputerConnInfo kept = (ComputerConnInfo) grid.getAdapter().getView(0, null, grid).getTag();
        assertEquals("127.0.0.1", kept.getIp());
        assertEquals("guest", kept.getUsername());
        assertEquals("secret", kept.getPassword());
        screen.pause().stop().destroy();
    }

    @After
    public void stopSamba() throws Exception {
        if (smbd != null) {
            // The child processes are gathered before smbd is destroyed, because once it has
            // exited they are no longer found as its descendants.
            List<ProcessHandle> children = smbd.toHandle().descendants().collect(Collectors.toList());
            smbd.destroy();
            // Waits at most 10 seconds, then stops the children whether or not smbd has ended.
            smbd.waitFor(10, TimeUnit.SECONDS);
            children.forEach(ProcessHandle::destroy);
        }
        if (sambaDir != null) {
            try (Stream<Path> paths = Files.walk(sambaDir.toPath())) {
                // Files.walk lists a folder before its contents. Reverse order deletes the
                // contents first, so each folder is empty when its own turn comes.
                paths.sorted(Collections.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    @Test
    public void aSavedComputerIsOpenedItsShareListedAndBrowsedAndARenameAndADeleteReachTheServer() throws Exception {
        File share = startSamba();
        Melvavo_MainTab screen = Robolectric.buildActivity(Melvavo_MainTab.class).setup().get();
        // Folders are listed with a trailing slash and before files.
        GridView files = openGuestShare(screen, Arrays.asList("sub/", "notes.txt"));

        // Position 1 is notes.txt.
        longPress(files, 1);
        screen.findViewById(R.id.melvavo_main_rename_btn).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) rename.findViewById(R.id.txt_rename);
        // The rename dialog opens with the selected file's current name.
        assertEquals("notes.txt", name.getText().toString());
        name.setText("renamed.txt");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listing reloads with the new name, and the file on disk keeps its content under that
        // name.
        waitForListing(screen, "smb://127.0.0.1/files/", Arrays.asList("sub/", "renamed.txt"));
        assertEquals("hello", new String(Files.readAllBytes(new File(share, "renamed.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(share, "notes.txt").exists());

        // After the rename, position 0 is still the folder sub, which is deleted through its
        // confirm dialog.
        longPress(files, 0);
        screen.findViewById(R.id.melvavo_main_delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForListing(screen, "smb://127.0.0.1/files/", Collections.singletonList("renamed.txt"));
        assertFalse(new File(share, "sub").exists());
    }

    @Test
    public void aRenameTheServerRefusesIsSaidAndTheFileStaysSelected() throws Exception {
        File share = startSamba();
        Files.write(new File(share, "todo.txt").toPath(), "milk".getBytes(StandardCharsets.UTF_8));
        Melvavo_MainTab screen = Robolectric.buildActivity(Melvavo_MainTab.class).setup().get();
        GridView files = openGuestShare(screen, Arrays.asList("sub/", "notes.txt", "todo.txt"));

        longPress(files, 1);
        screen.findViewById(R.id.melvavo_main_rename_btn).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.txt_rename)).setText("todo.txt");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the main looper is run here; no reload is awaited, since the listing should not
        // change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.rs_msg_rename_fail), ShadowToast.getTextOfLatestToast());
        // The rename button still showing means notes.txt is still selected.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.melvavo_main_rename_btn).getVisibility());
        assertEquals("hello", new String(Files.readAllBytes(new File(share, "notes.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void inAUsersShareANewFolderReachesTheServerAndAFileCopiedThereIsPastedIntoTheGuestShare() throws Exception {
        File share = startSamba();
        // This folder is served as [mine], to the test's user only.
        File mine = new File(sambaDir, "mine");
        byte[] report = new byte[3000];
        // A fixed seed gives the same 3000 bytes on each run.
        new Random(7).nextBytes(report);
        Files.write(new File(mine, "report.bin").toPath(), report);
        Melvavo_MainTab screen = Robolectric.buildActivity(Melvavo_MainTab.class).setup().get();
        // Logs on as the test's user with the password smbpasswd stored in startSamba, so [mine]
        // is open to it.
        addComputer(screen, "127.0.0.1", System.getProperty("user.name"), "secret");
        GridView computers = computers(screen);
        computers.performItemClick(computers.getAdapter().getView(0, null, computers), 0, 0);
        GridView files = (GridView) screen.findViewById(R.id.rs_filelist_gridview);
        // The share list at the computer's root. IPC$ appears beside the two shares, and the path
        // text here has no trailing slash.
        waitForListing(screen, "smb://127.0.0.1", Arrays.asList("files/", "IPC$/", "mine/"));
        // Position 2 is mine.
        files.performItemClick(files.getAdapter().getView(2, null, files), 2, 2);
        waitForListing(screen, "smb://127.0.0.1/mine/", Collections.singletonList("report.bin"));

        screen.findViewById(R.id.melvavo_main_add_btn).performClick();
        // Item 1 of the add menu opens the name dialog for a new folder.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.newfile_name_text)).setText("reports");
        // In this dialog, the negative button is the one that creates the folder, as the check on
        // disk below shows.
        name.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The new folder is listed before the file.
        waitForListing(screen, "smb://127.0.0.1/mine/", Arrays.asList("reports/", "report.bin"));
        assertTrue(new File(mine, "reports").isDirectory());

        // Position 1 is report.bin, which the copy button marks for pasting.
        longPress(files, 1);
        screen.findViewById(R.id.melvavo_main_copy_btn).performClick();
        // Back leaves the share for the share list, whose path now ends in a slash.
        screen.onBackPressed();
        waitForListing(screen, "smb://127.0.0.1/", Arrays.asList("files/", "IPC$/", "mine/"));
        // Position 0 is files.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        waitForListing(screen, "smb://127.0.0.1/files/", Arrays.asList("sub/", "notes.txt"));
        screen.findViewById(R.id.melvavo_main_paste_btn).performClick();
        waitForListing(screen, "smb://127.0.0.1/files/", Arrays.asList("sub/", "notes.txt", "report.bin"));
        // The pasted copy in the guest share must match the original byte for byte.
        assertArrayEquals(report, Files.readAllBytes(new File(share, "report.bin").toPath()));
    }

    /**
     * Starts smbd in the foreground with its own smb.conf in a temp folder, serving that folder's
     * "share" (a file notes.txt and a folder sub) as [files] to guests, and its empty folder "mine" as
     * [mine] to the user running the test only (password "secret"). It listens on 127.0.0.1:445:
     * the app logs on with SmbSession.logon on the typed address, which jcifs 1.3.17 connects to
     * on the SMB port only (an address with a port does not resolve). SMB1 (NT1), the only dialect
     * jcifs 1.3.17 speaks; share listing over RAP (no RPC helper daemons are started).
     */
    private File startSamba() throws Exception {
        sambaDir = Files.createTempDirectory("melvavo-samba").toFile();
        File share = new File(sambaDir, "share");
        assertTrue(new File(share, "sub").mkdirs());
        Files.write(new File(share, "notes.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // mkdir rather than mkdirs, asserted true, so each of these folders must be new. The
        // config below points Samba's state paths at them.
        for (String dir : new String[]{"mine", "private", "lock", "state", "cache", "run"}) {
            assertTrue(new File(sambaDir, dir).mkdir());
        }
        String d = sambaDir.getAbsolutePath();
        String conf = "[global]\n"
                + "server role = standalone server\n"
                + "smb ports = 445\n"
                + "interfaces = 127.0.0.1\n"
                + "bind interfaces only = yes\n"
                + "disable netbios = yes\n"
                + "server min protocol = NT1\n"
                + "map to guest = Bad User\n"
                + "guest account = nobody\n"
                + "rpc start on demand helpers = no\n"
                + "load printers = no\n"
                + "printcap name = /dev/null\n"
                + "private dir = " + d + "/private\n"
                + "lock directory = " + d + "/lock\n"
                + "state directory = " + d + "/state\n"
                + "cache directory = " + d + "/cache\n"
                + "pid directory = " + d + "/run\n"
                + "ncalrpc dir = " + d + "/run/ncalrpc\n"
                + "passdb backend = tdbsam:" + d + "/private/passdb.tdb\n"
                + "log file = " + d + "/log.%m\n"
                + "[files]\n"
                + "path = " + share.getAbsolutePath() + "\n"
                + "guest ok = yes\n"
                + "force user = " + System.getProperty("user.name") + "\n"
                + "read only = no\n"
                + "[mine]\n"
                + "path = " + d + "/mine\n"
                + "valid users = " + System.getProperty("user.name") + "\n"
                + "read only = no\n";
        File confFile = new File(sambaDir, "smb.conf");
        Files.write(confFile.toPath(), conf.getBytes(StandardCharsets.UTF_8));
        // smbpasswd -a adds the test's user to the passdb named in this config. -s makes it read
        // the new password twice from stdin instead of from a terminal.
        Process passwd = new ProcessBuilder("/usr/bin/smbpasswd", "-c", confFile.getAbsolutePath(), "-s", "-a",
                System.getProperty("user.name")).redirectErrorStream(true).start();
        passwd.getOutputStream().write("secret\nsecret\n".getBytes(StandardCharsets.UTF_8));
        // Closing stdin ends smbpasswd's input, so waitFor can return.
        passwd.getOutputStream().close();
        // Exit code 0 means the user was added; any other code fails the test here.
        assertEquals(0, passwd.waitFor());
        File log = new File(sambaDir, "smbd.out");
        // -F keeps smbd in the foreground, so this Process is smbd itself and stopSamba can
        // destroy it. Its output goes to smbd.out for the failure message below.
        smbd = new ProcessBuilder("/usr/sbin/smbd", "-F", "--debug-stdout", "-s", confFile.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(log).start();
        // Polls every 50 ms for up to 20 seconds. The test fails with smbd's log if smbd exits or
        // the deadline passes first.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            if (!smbd.isAlive() || System.currentTimeMillis() > end) {
                fail("smbd did not start:\n" + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
            }
            // A connection that succeeds means smbd is listening; try-with-resources closes the
            // socket at once.
            try (Socket socket = new Socket("127.0.0.1", 445)) {
                return share;
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
    }

    /** Waits until the screen's folder load has ended showing these names, then checks the path. */
    /** Adds the computer as a guest, opens it and its share "files", and waits for that share's listing. */
    private static GridView openGuestShare(Melvavo_MainTab screen, List<String> listing) throws Exception {
        // Guest access: jcifs 1.3.17 takes a guest logon only for the user name "guest".
        addComputer(screen, "127.0.0.1", "guest", "");
        GridView computers = computers(screen);
        // The computer just added is entry 0; the click opens its share list.
        computers.performItemClick(computers.getAdapter().getView(0, null, computers), 0, 0);

        GridView files = (GridView) screen.findViewById(R.id.rs_filelist_gridview);
        waitForListing(screen, "smb://127.0.0.1", Arrays.asList("files/", "IPC$/", "mine/"));
        assertEquals(View.VISIBLE, files.getVisibility());
        // Position 0 of the share list is files.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        waitForListing(screen, "smb://127.0.0.1/files/", listing);
        return files;
    }

    private static void waitForListing(Melvavo_MainTab screen, String path, List<String> names) throws Exception {
        // The browser fragment comes from getInstance, and its private loadThread is read by
        // reflection on each poll.
        Melvavo_Network_Fragment fragment = Melvavo_Network_Fragment.getInstance();
        GridView grid = (GridView) screen.findViewById(R.id.rs_filelist_gridview);
        waitUntil(() -> {
            Thread load = ReflectionHelpers.getField(fragment, "loadThread");
            // Besides the names matching, the thread must exist and have ended. This stops a
            // listing left over from an earlier folder from passing while a load is still running.
            return load != null && !load.isAlive() && names.equals(shown(grid));
        });
        // The path is checked once, after the wait.
        assertEquals(path, ((TextView) screen.findViewById(R.id.melvavo_main_path_txt)).getText().toString());
    }

    /**
     * Builds a fresh view for each adapter position and collects its file_name text in order.
     */
    private static List<String> shown(GridView grid) {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shown.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.file_name)).getText().toString());
        }
        return shown;
    }

    /** A long press on a file list entry: it becomes the selection. */
    private static void longPress(GridView grid, int position) {
        // The listener is called directly, without touch events. The main looper is then run so
        // the selection's buttons appear.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
    /** Add on the computer list, the address, user name and password typed, then OK. */
    private static void addComputer(Melvavo_MainTab screen, String ip, String username, String password) {
        screen.findViewById(R.id.melvavo_main_add_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.melvavo_add_ip)).setText(ip);
        ((EditText) dialog.findViewById(R.id.melvavo_add_username)).setText(username);
        ((EditText) dialog.findViewById(R.id.melvavo_add_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the dialog's result reach the list before the caller checks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView computers(Melvavo_MainTab screen) {
        View grid = screen.findViewById(R.id.rs_computerlist_gridview);
        // The computer list must be showing, or the test fails here.
        assertEquals(View.VISIBLE, grid.getVisibility());
        return (GridView) grid;
    }
}
