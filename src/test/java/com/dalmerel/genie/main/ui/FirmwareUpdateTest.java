/*
 * Robolectric tests drive two firmware update screens against a RouterStandIn router that records
 * each call it receives. logIn clears shared state and logs in. It then stores the router's model
 * R7000 and current version as the local router and clears the cached firmware info for the Wi-Fi
 * BSSID. It also points the genie.firmware.url property at the router, so a version check falls
 * back to asking the router. Each test builds either screen or olderScreen, and close tears down
 * whichever it finds set, stops the router and restores the property. Background work is awaited
 * with waitUntil, and results are read from toasts, views and the router's call log.
 */
package com.dalmerel.genie.main.ui;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.GenieSoap;
import com.dalmerel.R;
import com.dalmerel.android_genie_withoutsoap.data.RouterBasicDataCenter;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;


import unnamed.DeviceInfo;
import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private RouterStandIn router;
    private ActivityController<FirmwareUpdateActivity> screen;
    /**
     * Set only by the older-screen test. When it is not null, close also removes that test's
     * SOAPVersion entry and sets the router address back to 127.0.0.1.
     */
    private ActivityController<com.dalmerel.firmware.ui.FirmwareUpdateActivity> olderScreen;
    /**
     * Read when the instance is built, before logIn overwrites the property, so close can restore
     * the value the run started with.
     */
    private final String firmwareUrl = System.getProperty("genie.firmware.url");

    @Before
    public void logIn() throws Exception {
        // Clearing events, session and router info before logging in keeps one test's state out of
        // the next.
        MainThreadEvents.reset();
        RouterSession.resetState();
        RouterInfo.clearRouterLocal();
        router = RouterLogin.startAndLogIn();
        router.setModel("R7000"); // a model the app knows, so it fetches no router icon
        // The local router as the Wi-Fi probe of its currentsetting.htm records it.
        RouterInfo.CreateInstance_Local().setRoutermodel(router.getModel());
        // Both the plain and the no-access model and version fields are filled from the router, so
        // each of the screen's paths sees the same router.
        RouterInfo.CreateInstance_Local().setNoaccessModel(router.getModel());
        RouterInfo.CreateInstance_Local().setRouterversion(router.getFirmwareVersion());
        RouterInfo.CreateInstance_Local().setNoaccessVersion(router.getFirmwareVersion());
        RouterInfo.CreateInstance_Local().setSoapvesion("3.43");
        // Cached firmware info is keyed by the Wi-Fi BSSID; clearing it makes each check start
        // afresh.
        RouterSettings.getInstance().clearFirmwareInfo(DeviceInfo.getWifiBssid());
        // The firmware file-info server: the router stand-in, which has no file info, so the
        // check falls back to asking the router.
        System.setProperty("genie.firmware.url", "http://127.0.0.1:" + router.getPort() + "/");
    }

    @After
    public void close() {
        // Only one controller is set per test, so this null check picks which screen to tear down.
        if (olderScreen != null) {
            olderScreen.pause().stop().destroy();
            GenieSoap.dictionary.remove("SOAPVersion");
            RouterDefines.defaulturl_router = "127.0.0.1";
        } else {
            screen.pause().stop().destroy();
        }
        router.stop();
        System.setProperty("genie.firmware.url", firmwareUrl);
    }

    @Test
    public void aNewerFirmwareTheRouterOffersIsShownAndInstalled() throws Exception {
        router.setNewFirmware("V1.0.0.12", "1.Security fixes 2.Faster Wi-Fi");
        screen = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup();
        FirmwareUpdateActivity activity = screen.get();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_new_version_info).getVisibility());

        // The same button first checks for a version. Once a newer one is found, it becomes the
        // update button that the second click uses.
        activity.findViewById(R.id.btn_firmware_update).performClick();
        waitUntil(() -> activity.findViewById(R.id.layout_new_version_info).getVisibility() == View.VISIBLE);
        assertEquals("V1.0.0.12", text(R.id.txt_firmware_new_version));
        assertEquals("1.Security fixes\n2.Faster Wi-Fi", text(R.id.txt_firmware_new_version_note));
        assertEquals(activity.getString(R.string.firmwareupdate_update), text(R.id.btn_firmware_update));

        activity.findViewById(R.id.btn_firmware_update).performClick();
        // The update counts as done only when the router itself reports the new version.
        waitUntil(() -> "V1.0.0.12".equals(router.getFirmwareVersion()));
    }

    @Test
    public void withNoNewerFirmwareItSaysTheRouterIsUpToDate() throws Exception {
        // No setNewFirmware here, so the router offers nothing newer than its own version.
        screen = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup();
        FirmwareUpdateActivity activity = screen.get();
        activity.findViewById(R.id.btn_firmware_update).performClick();

        waitUntil(() -> activity.getString(R.string.firmwareupdate_islastest).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_new_version_info).getVisibility());
        assertEquals(activity.getString(R.string.firmwareupdate_check_version), text(R.id.btn_firmware_update));
        // A check that finds nothing must not send the update call.
        assertFalse(router.getCalls().contains("DeviceConfig:UpdateNewFirmware"));
    }

    @Test
    public void aFirmwareFileIsUploadedToTheRoutersWebPagesAfterItsLogin() throws Exception {
        // A router without SOAP: its web pages on port 80 of a loopback address (binding 80 needs root).
        router.start(InetAddress.getByName("127.0.0.21"), 80);
        // The screen reaches the router's web pages at this address.
        RouterDefines.defaulturl_router = "127.0.0.21";
        RouterBasicDataCenter.CreateInstance().clearData(); // the router family is not known yet
        // Emptied so the final assertion shows that the value was filled in from the router after
        // the upload.
        RouterInfo.CreateInstance_Local().setNoaccessVersion("");
        // ISO-8859-1 turns each character into one byte. The CR LF, NUL and \1 bytes make the byte
        // comparison fail if the upload alters binary content.
        byte[] firmware = "a small firmware image\r\n\0\1".getBytes("ISO-8859-1");
        File file = new File(Environment.getExternalStorageDirectory(), "genie/R7000-V1.0.0.12.chk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), firmware);
        screen = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup();
        FirmwareUpdateActivity activity = screen.get();
        EditText name = ((TextInputLayout) activity.findViewById(R.id.txt_firmware_file)).getEditText();
        // Counts the calls made so far, so the wrong-password check below compares only the
        // requests the upload adds.
        int calls = router.getCalls().size();

        activity.findViewById(R.id.btn_firmware_upload).performClick();
        // An empty name is refused with a toast before any request is sent.
        assertEquals(activity.getString(R.string.commongenie_name_isempty), ShadowToast.getTextOfLatestToast());
        // Only the file name is typed; the screen finds the file in the genie folder of external
        // storage, where it was written above.
        name.setText(file.getName());
        RouterSession.setPassword("not-the-password");
        activity.findViewById(R.id.btn_firmware_upload).performClick();
        waitUntil(() -> activity.getString(R.string.commongenie_passworderror).equals(ShadowToast.getTextOfLatestToast()));
        // With the wrong password, the upload stops after two requests for the root page and sends
        // no firmware.
        assertEquals(Arrays.asList("/", "/"), router.getCalls().subList(calls, router.getCalls().size()));

        RouterSession.setPassword(router.getAdminPassword());
        activity.findViewById(R.id.btn_firmware_upload).performClick();
        waitUntil(() -> activity.getString(R.string.firmwareupdate_update_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(file.getName(), router.getUploadedFirmwareName());
        assertArrayEquals(firmware, router.getUploadedFirmware());
        // After a good upload, the no-access version is read back from the router and matches its
        // firmware version.
        assertEquals(router.getFirmwareVersion(), RouterInfo.CreateInstance_Local().getNoaccessVersion());
        // close restores the address only when olderScreen is set, so this test sets it back
        // itself.
        RouterDefines.defaulturl_router = "127.0.0.1";
    }

    @Test
    public void anUpdateTheRouterRefusesOnTheOlderScreenStopsTheCountdownAndSaysItFailed() throws Exception {
        router.setNewFirmware("V1.0.0.12", "1.Security fixes 2.Faster Wi-Fi");
        // The older screen sends its SOAP calls to port 5000 of the router's address, and offers
        // its check button for the SOAP version its older parsers keep.
        router.start(InetAddress.getByName("127.0.0.48"), 5000);
        RouterDefines.defaulturl_router = "127.0.0.48";
        GenieSoap.dictionary.put("SOAPVersion", "3.43");
        RouterLogin.joinWifi(router); // with no network the screen refuses to start an update
        olderScreen = Robolectric.buildActivity(com.dalmerel.firmware.ui.FirmwareUpdateActivity.class).setup();
        Activity activity = olderScreen.get();
        TextView button = (TextView) activity.findViewById(R.id.firmware_check_button);
        button.performClick();
        // The check button's label turns into the update label once the router's newer firmware is
        // found.
        waitUntil(() -> activity.getString(R.string.firmware_update).equals(button.getText().toString()));

        // Meanwhile the router's password is changed elsewhere, which ends the app's session.
        router.setAdminPassword("Changed123");
        // With the password changed and the session ended, the router refuses the update call.
        router.setLoggedIn(false);
        button.performClick();
        // OK on the confirmation dialog starts the update; the dialog shown after it is the
        // countdown.
        ShadowDialog.getLatestDialog().findViewById(R.id.butt_ok).performClick();
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        // The failure arrives as a custom toast in the pr_alert_info view, and by then the
        // countdown must be closed.
        waitUntil(() -> ShadowToast.showedCustomToast(activity.getString(R.string.firmwareupdate_update_fail), R.id.pr_alert_info));
        assertFalse(countdown.isShowing());
        // The update call did reach the router, which kept its version V1.0.0.10.
        assertTrue(router.getCalls().contains("DeviceConfig:UpdateNewFirmware"));
        assertEquals("V1.0.0.10", router.getFirmwareVersion());
    }

    /**
     * Reads from screen only, so it serves the newer screen's tests and not the older one's.
     */
    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }
}
