/*
 * Logs in to a range extender from the network map and checks what the app keeps afterwards. The
 * router lists the extender as one of its devices, and a second RouterStandIn at the extender's
 * address answers both on the router's port and on port 80. A test waits for the extender to
 * appear on the map, taps it, picks the extender map entry from its popup menu, then fills and
 * submits the login screen. It then checks the extender's login state, the password the app
 * remembers and the devices shown on the extender's own map. Teardown clears the extender device
 * list, the remembered entry and the map's static extenderDevice, because these outlive a test and
 * would let the next map skip the login.
 */
package com.dalmerel.genie.networkmap;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static com.dalmerel.genie.networkmap.MapScreens.mapView;
import static com.dalmerel.genie.networkmap.MapScreens.started;
import static com.dalmerel.genie.networkmap.MapScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.networkmap.widget.DeviceMapChildView;
import com.dalmerel.genie.networkmap.widget.DeviceMapExtenderChildView;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.R;
import unnamed.RouterSession;
import unnamed.RouterSettings;

/**
 * A range extender on the home network, opened from the map: the router lists it at 127.0.0.2, where
 * a second stand-in answers its own page on port 80 and, on the router's port, the extender calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtenderTest {

    /**
     * This MAC links the router's device entry to the app's remembered password and to the
     * REMEMBERED entry.
     */
    private static final String EXTENDER_MAC = "02:AA:00:00:00:60";
    /** What the app keeps after reading the extender's own page: MAC and model. */
    private static final String REMEMBERED = EXTENDER_MAC + "-EXSTANDIN1";

    private RouterStandIn router;
    /**
     * A separate instance with its own model, password and device list, so the test can tell the
     * extender's answers from the router's.
     */
    private RouterStandIn extender;
    private final MapScreens screens = new MapScreens();

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        RouterInfo.clearRouterLocal();
        // The router is logged in first; the extender is then added as one of its devices, at the
        // address where the second instance listens.
        router = RouterLogin.startAndLogIn();
        router.addAttachedDevice("127.0.0.50", "Laptop", "02:AA:00:00:00:50", "wired");
        router.addAttachedDevice("127.0.0.2", "Extender", EXTENDER_MAC, "wired");
        extender = new RouterStandIn();
        extender.start(InetAddress.getByName("127.0.0.2"), router.getPort());
        extender.start(InetAddress.getByName("127.0.0.2"), 80); // its own page, where the app reads it
        // The model ends REMEMBERED and is the name the extender map shows for the extender
        // itself.
        extender.setModel("EXSTANDIN1");
        extender.setAdminPassword("extpass");
        // The camera is listed only by the extender, so seeing it on the extender map shows the
        // extender's list was read.
        extender.addAttachedDevice("127.0.0.61", "Camera", "02:AA:00:00:00:61", "2.4GHz");
    }

    @After
    public void close() {
        screens.close();
        RouterSession.setAutoLogin(false);
        RouterInfo.clearRouterLocal();
        // Extender devices, the remembered entry and extenderDevice are all class-level and would
        // outlive the test.
        RouterSession.getExtenderDevices().clear();
        RouterSettings.getInstance().setExtenderMac(REMEMBERED, false);
        NetworkMapMainActivity.extenderDevice = null;
        extender.stop();
        router.stop();
    }

    @Test
    public void logsInToTheExtenderAndShowsItsDevices() throws Exception {
        NetworkMapMainActivity map = screens.open(NetworkMapMainActivity.class, null);
        Intent toLogin = openExtenderLogin(map);
        ExtenderLoginActivity login = screens.open(ExtenderLoginActivity.class, toLogin);
        logIn(login, "extpass");
        waitUntil(login::isFinishing);
        // A correct login finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(extender.isLoggedIn());

        // Back on the map, the extender's own map shows the devices the extender lists.
        shadowOf(map).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // The extender map fills asynchronously, so the test polls until the camera appears.
        waitUntil(() -> extenderNames(map).contains("Camera"));
        assertTrue(extenderNames(map).contains("EXSTANDIN1"));
        // The extender's list is read with GetAttachedDevice, not the router's GetAttachDevice2
        // call.
        assertTrue(extender.getCalls().contains("DeviceInfo:GetAttachedDevice"));

        // The login was remembered: the next login screen for this extender comes filled in.
        assertEquals("extpass", RouterSettings.getInstance().getExtenderPassword(EXTENDER_MAC));
        // Reopening the same login intent shows what a successful login with the remember box
        // checked leaves behind.
        ExtenderLoginActivity again = screens.open(ExtenderLoginActivity.class, toLogin);
        assertEquals("admin", field(again, R.id.extender_username).getText().toString());
        assertEquals("extpass", field(again, R.id.extender_password).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.remember_pwd)).isChecked());

        // While the app stays logged in to the extender, the map opens its map without a login.
        NetworkMapMainActivity next = screens.open(NetworkMapMainActivity.class, null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // it draws the devices it holds after 1.5 s
        // This time the menu entry opens the extender map directly.
        tapExtenderMapEntry(next);
        // No login screen was started.
        assertNull(shadowOf(next).getNextStartedActivity());
        waitUntil(() -> extenderNames(next).contains("Camera"));
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        NetworkMapMainActivity map = screens.open(NetworkMapMainActivity.class, null);
        ExtenderLoginActivity login = screens.open(ExtenderLoginActivity.class, openExtenderLogin(map));
        logIn(login, "wrong");
        // The wait also requires the message view, so the loading dialog can't satisfy it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_msgdialog_msg) != null); // not the loading dialog
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_msgdialog_msg);
        assertEquals(login.getString(R.string.commongenie_passworderror), message.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(extender.isLoggedIn());
        // The session's record for the extender stays logged out as well.
        assertFalse(RouterSession.getExtenderInfo("127.0.0.2").islogin());
        // Even with the remember box checked, a failed login stores no password.
        assertEquals("", RouterSettings.getInstance().getExtenderPassword(EXTENDER_MAC));
    }

    /** Taps the extender on the map and its menu's extender map entry; returns the login screen started. */
    private Intent openExtenderLogin(NetworkMapMainActivity map) throws Exception {
        // openExtenderLogin expects the entry to start the login screen, so it only works while
        // the app is not logged in to the extender.
        tapExtenderMapEntry(map);
        return started(map, ExtenderLoginActivity.class);
    }

    private void tapExtenderMapEntry(NetworkMapMainActivity map) throws Exception {
        // The menu is only tried once the extender is on the map and isExtender() returns 1.
        waitUntil(() -> mapDevice(map, EXTENDER_MAC) != null && mapDevice(map, EXTENDER_MAC).isExtender() == 1);
        tap(mapView(map), mapDevice(map, EXTENDER_MAC));
        // The device menu is the application's latest popup window, not a view inside the
        // activity.
        View entry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.nm_devicemenu_item_extenedermap);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
    }

    private static void logIn(ExtenderLoginActivity login, String password) {
        field(login, R.id.extender_username).setText("admin");
        field(login, R.id.extender_password).setText(password);
        ((CheckBox) login.findViewById(R.id.remember_pwd)).setChecked(true);
        login.findViewById(R.id.extender_login_loginbtn).performClick();
    }

    private static EditText field(Activity activity, int layoutId) {
        // The id names a TextInputLayout, and the text lives in the EditText it wraps.
        return ((TextInputLayout) activity.findViewById(layoutId)).getEditText();
    }

    /**
     * Returns null when the map view is not built yet or lacks the MAC, so waitUntil can poll it;
     * MACs are compared ignoring case.
     */
    private static AttachDevice mapDevice(NetworkMapMainActivity map, String mac) {
        DeviceMapChildView view = mapView(map);
        if (view != null) {
            for (AttachDevice d : view.devices) {
                if (mac.equalsIgnoreCase(d.getMAC())) {
                    return d;
                }
            }
        }
        return null;
    }

    private static List<String> extenderNames(NetworkMapMainActivity map) {
        List<String> names = new ArrayList<>();
        // The extender map is looked up in networkmap_otherview by the same "mainscroll" tag, and
        // the list stays empty until that view is a DeviceMapExtenderChildView.
        View shown = map.findViewById(R.id.networkmap_otherview).findViewWithTag("mainscroll");
        if (shown instanceof DeviceMapExtenderChildView) {
            for (AttachDevice d : ((DeviceMapExtenderChildView) shown).devices) {
                names.add(d.getName());
            }
        }
        return names;
    }
}
