/*
 * Tests reaching a router through the cloud service under Robolectric. A class-wide setup starts
 * one RouterStandIn, an AccountStandIn with one account, and a RemoteStandIn listing two devices
 * for that account: "dev-home", backed by the router, and "dev-cabin", with none. Before each test
 * the app's cloud base URLs are pointed at these services, a connectivity broadcast is delivered
 * and the account's token is stored. The tests walk from the main screen through sign-in, the
 * device list and the remote login to the dashboard; post cloud requests on the EventBus and read
 * the mapped replies; and check the error shown for a device with no router.
 */
package com.dalmerel.genie.main.ui;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.standin.AccountStandIn;
import com.dalmerel.standin.RemoteStandIn;
import com.dalmerel.standin.RouterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.CloudEventHandler;
import unnamed.CloudLoginCache;
import unnamed.CloudRequests;
import unnamed.OCCloudRequestFactory;
import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class RemoteDevicesTest {

    private static final String EMAIL = "ann@example.com";
    /**
     * Static because all tests share them; they are started once in startService and stopped in
     * stopService.
     */
    private static AccountStandIn accounts;
    private static RemoteStandIn service;
    private static RouterStandIn router;

    /**
     * Collects every ResponseInfo posted on the bus while registered; EventBus needs the public
     * subscriber method to find it.
     */
    public static class Replies {
        /**
         * Holds at most 10 unread replies; add throws IllegalStateException when the queue is
         * full.
         */
        final BlockingQueue<ResponseInfo> received = new ArrayBlockingQueue<>(10);

        @Subscribe
        public void onResponse(ResponseInfo info) {
            received.add(info);
        }
    }

    @BeforeClass
    public static void startService() throws Exception {
        router = new RouterStandIn();
        router.start(0);
        accounts = new AccountStandIn();
        accounts.start(0);
        accounts.addAccount(EMAIL, "Pass1234", "Ann", "Lee", "US", true);
        service = new RemoteStandIn(accounts);
        service.start(0);
        // Set for app classes loaded after this point; the per-test setup assigns the URLs
        // directly as well.
        System.setProperty("genie.remote.url", service.getUrl());
        service.addDevice(EMAIL, "dev-home", "STANDIN1", "STANDIN0000001", "Home router", router);
        // The cabin device is given no router, so the service has nothing behind it.
        service.addDevice(EMAIL, "dev-cabin", "STANDIN1", "STANDIN0000002", "Cabin router", null);
    }

    @AfterClass
    public static void stopService() {
        service.stop();
        accounts.stop();
        router.stop();
    }

    @Before
    public void signedInOnANetwork() throws Exception {
        MainThreadEvents.reset();
        // The setting is read when the class loads, which may have been in an earlier test.
        CloudRequests.baseUrl = service.getUrl();
        // The account service's URL is assigned each time for the same reason as the line above.
        OCCloudRequestFactory.baseUrl = accounts.getUrl();
        new WifiReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(WifiReceiver.CONNECTIVITY_ACTION));
        CloudEventHandler.getInstance();
        useToken(accounts.signIn(EMAIL));
        // Emptied so the device list comes only from what this test fetches.
        RouterSession.getCloudDevices().clear();
    }

    @Test
    public void signInPickARouterGiveItsPasswordAndItsWifiShows() throws Exception {
        // Skip-SSO login type, empty email and password, no cached SSO user or router credentials
        // and no cloud device data, so the main screen starts signed out.
        RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SkipSSO);
        RouterSession.setEmail("");
        RouterSession.setPwd("");
        CloudLoginCache.getInstance().clearSSOUserInfo();
        CloudLoginCache.getInstance().saveRouterCredentials("", "");
        RouterDeviceInfo.clearCloudData();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_login_to_manage_relativelayout).performClick();
        Activity login = next(main);
        ((ViewPager) login.findViewById(R.id.login_viewpager)).setCurrentItem(1);
        waitUntil(() -> login.findViewById(R.id.login_address) != null);
        ((EditText) login.findViewById(R.id.login_address)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.login_pwd)).setText("Pass1234");
        login.findViewById(R.id.main_accountlogin_btn_login).performClick();

        // The login screen finishes once sign-in succeeds, and then the device list it started is
        // built.
        waitUntil(login::isFinishing);
        DevicesListActivity list = (DevicesListActivity) next(login);
        ListView rows = (ListView) list.findViewById(R.id.devicelist_remote_devices);
        // Both devices of the account are listed, with "Home router" in row 0.
        assertEquals(2, rows.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row to read.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Home router", ((TextView) row.findViewById(R.id.remote_device_name)).getText().toString());

        // No admin password is remembered: the router refuses the login through the service.
        rows.performItemClick(row, 0, 0);
        // Picking the row finishes the list and sets the session host address to the device's id.
        waitUntil(list::isFinishing);
        assertEquals("dev-home", RouterSession.getHostAddress());
        RemoteLoginActivity ask = (RemoteLoginActivity) next(list);
        logInTo(ask, "not-the-password");
        waitUntil(() -> failShown() != null);
        assertEquals(ask.getString(R.string.commongenie_login_badpassword), failShown());
        // The failure dialog is closed before the second attempt, so failShown reads nothing
        // stale.
        ShadowDialog.getLatestDialog().findViewById(R.id.local_but_loginclose).performClick();

        logInTo(ask, router.getAdminPassword());
        waitUntil(ask::isFinishing);
        Activity dashboard = next(ask);
        TextView ssid = (TextView) dashboard.findViewById(R.id.main_loginin_view_ssid);
        // The SSID reaches the dashboard from the router through the service, so the test polls
        // for it.
        waitUntil(() -> "StandIn-2.4G".equals(ssid.getText().toString()));
        // The service logged a notify for the home device.
        assertTrue(service.getCalls().contains("notify/dev-home"));
    }

    @Test
    public void anExpiredTokenOrAnUnknownRouterIsReportedAsTheCodeMapsIt() throws Exception {
        // "expired" was never issued by the account service.
        useToken("expired");
        ResponseInfo reply = send(CloudRequests.devicesParams());
        assertEquals(ResponseInfo.ResponseCodeType.TokenInvalid, reply.getCodeType());
        // The expired token and the unknown device below both map to the same generic message id.
        assertEquals(R.string.commongenie_cloud_xcode_other, reply.getStringID());

        useToken(accounts.signIn(EMAIL));
        RouterSession.setHostAddress("dev-unknown");
        reply = send(CloudRequests.releaseDeviceParams());
        assertEquals(ResponseInfo.ResponseCodeType.Fail, reply.getCodeType());
        assertEquals(R.string.commongenie_cloud_xcode_other, reply.getStringID());
    }

    @Test
    public void theAdminPasswordOfARouterThatIsNotConnectedIsRefused() throws Exception {
        // The cabin device was registered without a router.
        RouterSession.setHostAddress("dev-cabin");
        RemoteLoginActivity screen = Robolectric.buildActivity(RemoteLoginActivity.class).setup().get();
        logInTo(screen, "password");

        waitUntil(() -> failShown() != null);
        // Here the reply maps to the 6002 message, not the generic one.
        assertEquals(screen.getString(R.string.commongenie_cloud_xcode_6002), failShown());
        assertTrue(service.getCalls().contains("notify/dev-cabin"));
    }

    /** The screen the activity started last, created as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded from the intent's component and built with that same intent, so its
        // extras reach the new screen; the cast is what the unchecked warning covers.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void logInTo(RemoteLoginActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.remote_access_password)).setText(password);
        screen.findViewById(R.id.remote_access_login).performClick();
    }

    /** The text of the login failure dialog on screen, or null while none shows. */
    private static String failShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog exists or the latest one is not showing.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.local_login_txt_fail);
        return text == null ? null : text.getText().toString();
    }

    /** The signed-in account's token, kept as the app keeps it. */
    private static void useToken(String token) {
        SSOUserInfo userInfo = RouterSession.getSsoUserInfo();
        userInfo.setToken(token);
        CloudLoginCache.getInstance().saveSSOUserInfo(userInfo);
    }

    /** Posts a request through the app's cloud worker and returns its answer. */
    private static ResponseInfo send(CloudParams params) throws Exception {
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        try {
            // The key marks this request, so the loop below can drop replies to other work on the
            // bus.
            params.setCallbackkey(7001);
            EventBus.getDefault().post(params);
            ResponseInfo reply;
            do {
                // Waits up to 20 seconds for each reply.
                reply = replies.received.poll(20, TimeUnit.SECONDS);
            } while (reply.getCallbackkey() != 7001);
            return reply;
        } finally {
            // Always unregistered, so the collector does not stay on the process-wide default bus.
            EventBus.getDefault().unregister(replies);
        }
    }
}
