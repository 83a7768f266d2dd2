/*
 * Checks the login gate that a firmware-update shortcut passes through. LocalLoginActivity, given
 * the target screen's class name as an extra, starts LoginActivity for a result. The login is
 * completed against a RouterStandIn, and the result is fed back so the gate finishes and opens the
 * target. Robolectric records the requested activity but does not start it, so the test builds
 * LoginActivity from the recorded intent and hands its result back by hand. The setup before each
 * test leaves a local router with a known model and an empty login method, so the login screen has
 * a router to log in to.
 */
package com.dalmerel.genie.main.ui;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowActivity;

import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class LocalLoginTest {

    private RouterStandIn router;
    private ActivityController<LoginActivity> login;

    @Before
    public void startRouter() throws Exception {
        // Must run first, so main-thread EventBus deliveries work even if an earlier test left the
        // poster busy.
        MainThreadEvents.reset();
        router = new RouterStandIn();
        router.start(0);
        RouterDefines.defaulturl_router = "127.0.0.1";
        RouterSettings.getInstance().set_Loginport(router.getPort());
        RouterSession.resetState();
        RouterSession.setSelectedIndex(-1);
        RouterInfo.clearRouterLocal();
        RouterInfo.CreateInstance_Local().setRoutermodel(router.getModel());
        RouterInfo.CreateInstance_Local().setLoginMethod("");
    }

    @After
    public void close() {
        login.pause().stop().destroy();
        router.stop();
    }

    @Test
    public void theFirmwareBannerLoggedOutLogsInFirstThenOpensTheUpdateScreen() throws Exception {
        // As the main screen's firmware banner starts it when not logged in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalLoginActivity.class);
        intent.putExtra("GotoFunctionActivity", FirmwareUpdateActivity.class.getName());
        LocalLoginActivity gate = Robolectric.buildActivity(LocalLoginActivity.class, intent).setup().get();

        ShadowActivity.IntentForResult forLogin = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent);
        // The calling activity has to be set before setup, while the activity is still uncreated,
        // so it sees the gate as its caller when it returns a result.
        shadowOf(login.get()).setCallingActivity(new ComponentName(gate, LocalLoginActivity.class));
        login.setup();
        LoginActivity screen = login.get();
        waitUntil(() -> screen.findViewById(R.id.local_access_password) != null);
        ((EditText) screen.findViewById(R.id.local_access_password)).setText(router.getAdminPassword());
        screen.findViewById(R.id.local_access_login).performClick();
        waitUntil(screen::isFinishing);
        assertTrue(router.isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Delivers the login screen's result code to the gate's onActivityResult, as if the login
        // screen had returned it.
        shadowOf(gate).receiveResult(forLogin.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(gate.isFinishing());
        assertEquals(FirmwareUpdateActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }
}
