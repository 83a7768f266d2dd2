/*
 * Drives LoginActivity the way a login-gated tile of the main screen opens it, against a
 * RouterStandIn started fresh on its own port for each test. The setup clears the session, the
 * local router record and the remember-password mode, so each test begins with no router found and
 * nothing remembered. routerFound then seeds the router record the way the Wi-Fi probe would. The
 * tests cover a good password with each login method, a wrong password and a missing router. They
 * read the activity's result code, the session flags, the calls the RouterStandIn logged and the
 * failure dialog.
 */
package com.dalmerel.genie.main.ui;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private RouterStandIn router;
    private ActivityController<LoginActivity> screen;

    @Before
    public void startRouter() throws Exception {
        MainThreadEvents.reset();
        router = new RouterStandIn();
        router.start(0);
        RouterDefines.defaulturl_router = "127.0.0.1";
        RouterSettings.getInstance().set_Loginport(router.getPort());
        // A fresh Wi-Fi session, as at app start.
        RouterSession.resetState();
        RouterSession.setSelectedIndex(-1);
        RouterInfo.clearRouterLocal();
        RouterSettings.getInstance().setRememberPasswordMode(false);
    }

    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        router.stop();
    }

    /** The model as the Wi-Fi probe of currentsetting.htm records it (the stand-in is not on port 80). */
    private void routerFound(String loginMethod) {
        // The login method picks the protocol: an empty one makes the app use
        // ParentalControl:Authenticate, and "2.0" makes it use DeviceConfig:SOAPLogin, as the
        // first two tests check.
        RouterInfo.CreateInstance_Local().setRoutermodel(router.getModel());
        RouterInfo.CreateInstance_Local().setLoginMethod(loginMethod);
    }

    /** LoginActivity as a login-gated tile of MainActivity opens it, waiting for LayoutCode 3. */
    private LoginActivity openLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // On success the app returns this LayoutCode as the result code, which the first test
        // reads back as 3.
        intent.putExtra("LayoutCode", 3);
        screen = Robolectric.buildActivity(LoginActivity.class, intent);
        // Set before setup, while the activity is not yet created, so it sees MainActivity as its
        // caller.
        shadowOf(screen.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
        screen.setup();
        // The password field is waited for rather than read at once; waitUntil runs the main
        // looper until the field exists, or fails after 30 seconds.
        waitUntil(() -> screen.get().findViewById(R.id.local_access_password) != null);
        return screen.get();
    }

    private void logIn(LoginActivity activity, String password, boolean remember) {
        ((EditText) activity.findViewById(R.id.local_access_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.local_access_remember_pwd)).setChecked(remember);
        activity.findViewById(R.id.local_access_login).performClick();
    }

    @Test
    public void logsInWithTheAdminPasswordAndReturnsTheTileCode() throws Exception {
        routerFound("");
        LoginActivity activity = openLogin();
        logIn(activity, router.getAdminPassword(), true);

        waitUntil(activity::isFinishing);
        assertEquals(3, shadowOf(activity).getResultCode());
        assertTrue(RouterSession.isAutoLogin());
        assertTrue(router.isLoggedIn());
        // The feature list is fetched after the screen has finished, so it gets its own wait
        // before the call log is checked.
        waitUntil(() -> router.getCalls().contains("DeviceInfo:GetSupportFeatureListXML"));
        assertTrue(router.getCalls().contains("ParentalControl:Authenticate"));
        assertFalse(router.getCalls().contains("DeviceConfig:SOAPLogin"));

        // Remembered: the next login screen holds the password.
        screen.pause().stop().destroy();
        LoginActivity again = openLogin();
        assertEquals(router.getAdminPassword(), ((EditText) again.findViewById(R.id.local_access_password)).getText().toString());
    }

    @Test
    public void aRouterReportingALoginMethodGetsSoapLogin() throws Exception {
        routerFound("2.0");
        LoginActivity activity = openLogin();
        logIn(activity, router.getAdminPassword(), false);

        waitUntil(activity::isFinishing);
        assertTrue(router.getCalls().contains("DeviceConfig:SOAPLogin"));
        assertFalse(router.getCalls().contains("ParentalControl:Authenticate"));
        assertFalse(RouterSettings.getInstance().migrateRememberPassword());
    }

    @Test
    public void aWrongPasswordSaysSoAndStaysLoggedOut() throws Exception {
        routerFound("");
        LoginActivity activity = openLogin();
        logIn(activity, "not-the-password", false);

        // failText stays null until the failure dialog is showing with its text view.
        waitUntil(() -> failText() != null);
        assertEquals(activity.getString(R.string.commongenie_login_badpassword), failText());
        assertFalse(activity.isFinishing());
        assertFalse(RouterSession.isAutoLogin());
        assertFalse(router.isLoggedIn());
        assertFalse(router.getCalls().contains("DeviceInfo:GetSupportFeatureListXML"));
    }

    @Test
    public void withNoRouterFoundItSaysSo() throws Exception {
        // routerFound is not called, so the local router record cleared in setup has no model, and
        // the app sends the RouterStandIn no call at all.
        LoginActivity activity = openLogin();
        logIn(activity, router.getAdminPassword(), false);

        waitUntil(() -> failText() != null);
        assertEquals(activity.getString(R.string.commongenie_login_no_netgear), failText());
        assertTrue(router.getCalls().isEmpty());
    }

    /** Text of the login failure dialog, or null while none is showing. */
    private static String failText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, when the latest one is no longer showing, or when it lacks
        // the failure text view, so waitUntil keeps polling in each case.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.local_login_txt_fail);
        return text == null ? null : text.getText().toString();
    }
}
