/*
 * Tests RemoteAccessActivity, which claims a router for a cloud account and releases it. Setup
 * logs in to a RouterStandIn and starts a RemoteStandIn backed by an AccountStandIn holding one
 * account. It links that service to the router, points CloudRequests at it and delivers a
 * connectivity broadcast. It then stores a signed-in token, saves the admin login and waits until
 * the session holds the router's serial. The first test switches access on and off and checks the
 * service's device list, the session host address and the status text. The second saves a wrong
 * admin password and expects a bad-password toast with nothing claimed.
 */
package com.dalmerel.genie.main.ui;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.standin.AccountStandIn;
import com.dalmerel.standin.RemoteStandIn;
import com.dalmerel.standin.RouterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import unnamed.CloudEventHandler;
import unnamed.CloudLoginCache;
import unnamed.CloudRequests;
import unnamed.DeviceInfoRequests;
import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class RemoteAccessTest {

    /**
     * The only account, whose token the session carries and under which devices are claimed.
     */
    private static final String EMAIL = "remote@example.com";

    private RouterStandIn router;
    private AccountStandIn accounts;
    private RemoteStandIn service;

    @Before
    public void signedInAndLoggedInToTheRouter() throws Exception {
        MainThreadEvents.reset();
        router = RouterLogin.startAndLogIn();
        accounts = new AccountStandIn();
        accounts.addAccount(EMAIL, "Pass1234", "Rem", "Ote", "US", true);
        service = new RemoteStandIn(accounts);
        // The URL is read only after start, so the port picked at start is the one CloudRequests
        // uses.
        service.start(0);
        router.setRemoteService(service);
        CloudRequests.baseUrl = service.getUrl();
        // The app's own connectivity receiver is run with the connectivity action, as if the
        // network had changed.
        new WifiReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(WifiReceiver.CONNECTIVITY_ACTION));
        // The result is unused; the call only makes sure the handler exists before any cloud
        // request is posted.
        CloudEventHandler.getInstance();
        SSOUserInfo userInfo = RouterSession.getSsoUserInfo();
        userInfo.setToken(accounts.signIn(EMAIL));
        CloudLoginCache.getInstance().saveSSOUserInfo(userInfo);
        // No cloud devices and an empty host address, so the account starts with no router
        // claimed.
        RouterSession.getCloudDevices().clear();
        RouterSession.setHostAddress("");

        // As the login screen does after a local login: the password is remembered, the serial read.
        RouterSettings.getInstance().saveRouterLogin("admin", router.getAdminPassword());
        // The serial is blanked first, so the wait below ends only when the info request posted on
        // the bus has filled in the router's own serial.
        RouterSession.getRouterInfo().setSerialNumber("");
        SoapParams info = DeviceInfoRequests.infoRequest();
        EventBus.getDefault().post(info);
        waitUntil(() -> router.getSerialNumber().equals(RouterSession.getRouterInfo().getSerialNumber()));
        // The router's web pages (genie.cgi) are on the stand-in's port, not on port 80.
        RouterDefines.defaulturl_router = "127.0.0.1:" + router.getPort();
    }

    @After
    public void stopStandIns() {
        // Back to the address without a port, which StartTest also uses.
        RouterDefines.defaulturl_router = "127.0.0.1";
        service.stop();
        router.stop();
    }

    @Test
    public void turningItOnClaimsTheRouterForTheAccountAndOffReleasesIt() throws Exception {
        RemoteAccessActivity screen = Robolectric.buildActivity(RemoteAccessActivity.class).setup().get();
        // The screen opens with access off.
        assertEquals(screen.getString(R.string.remote_access_off), status(screen));

        screen.findViewById(R.id.remote_access_change_btn).performClick();
        // Both must hold: the service lists one device for the account, and the host address is
        // "dev-" plus the serial, e.g. a serial X gives "dev-X".
        waitUntil(() -> service.getDevices(EMAIL).size() == 1 && ("dev-" + router.getSerialNumber()).equals(RouterSession.getHostAddress()));
        assertEquals(router.getSerialNumber(), service.getDevices(EMAIL).get(0).serial);
        assertEquals(screen.getString(R.string.remote_access_on), status(screen));

        screen.findViewById(R.id.remote_access_change_btn).performClick();
        // Release is awaited through the emptied device list and the status text turning back to
        // off.
        waitUntil(() -> service.getDevices(EMAIL).isEmpty() && screen.getString(R.string.remote_access_off).equals(status(screen)));
        assertTrue(service.getCalls().contains("releaseDevice"));
    }

    @Test
    public void aWrongRememberedAdminPasswordIsRefusedByTheRouter() throws Exception {
        // Overwrites the correct password saved in setup.
        RouterSettings.getInstance().saveRouterLogin("admin", "not-the-password");
        RemoteAccessActivity screen = Robolectric.buildActivity(RemoteAccessActivity.class).setup().get();
        screen.findViewById(R.id.remote_access_change_btn).performClick();

        // Waits for any toast and only then checks its text, since the refusal comes back after
        // the click.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.commongenie_login_badpassword), ShadowToast.getTextOfLatestToast());
        // Nothing was claimed, and the status stays off.
        assertTrue(service.getDevices(EMAIL).isEmpty());
        assertEquals(screen.getString(R.string.remote_access_off), status(screen));
    }

    private static String status(RemoteAccessActivity screen) {
        return ((TextView) screen.findViewById(R.id.remote_access_status_txt)).getText().toString();
    }
}
