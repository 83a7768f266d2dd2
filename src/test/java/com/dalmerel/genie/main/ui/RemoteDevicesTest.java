package com.dalmerel.genie.main.ui;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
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
import unnamed.RouterSession;

@RunWith(RobolectricTestRunner.class)
public class RemoteDevicesTest {

    private static RemoteStandIn service;
    private static RouterStandIn router;

    public static class Replies {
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
        service = new RemoteStandIn();
        service.start(0);
        System.setProperty("genie.remote.url", service.getUrl());
        service.addDevice("token-1", "dev-home", "STANDIN1", "STANDIN0000001", "Home router", router);
        service.addDevice("token-1", "dev-cabin", "STANDIN1", "STANDIN0000002", "Cabin router", null);
    }

    @AfterClass
    public static void stopService() {
        service.stop();
        router.stop();
    }

    @Before
    public void signedInOnANetwork() throws Exception {
        MainThreadEvents.reset();
        // The setting is read when the class loads, which may have been in an earlier test.
        CloudRequests.baseUrl = service.getUrl();
        new WifiReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(WifiReceiver.CONNECTIVITY_ACTION));
        CloudEventHandler.getInstance();
        useToken("token-1");
        RouterSession.getCloudDevices().clear();
    }

    @Test
    public void theRouterListComesFromTheServiceAndAPickedRouterIsReachedThroughIt() throws Exception {
        DevicesListActivity screen = Robolectric.buildActivity(DevicesListActivity.class).setup().get();
        screen.findViewById(R.id.common_toolbar_rightbtn).performClick();
        ListView list = (ListView) screen.findViewById(R.id.devicelist_remote_devices);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Home router", ((TextView) row.findViewById(R.id.remote_device_name)).getText().toString());

        list.performItemClick(row, 0, 0);
        assertEquals("dev-home", RouterSession.getHostAddress());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> router.getCalls().contains("DeviceInfo:GetInfo"));
        assertTrue(service.getCalls().contains("notify/dev-home"));
    }

    @Test
    public void anExpiredTokenOrAnUnknownRouterIsReportedAsTheCodeMapsIt() throws Exception {
        useToken("expired");
        ResponseInfo reply = send(CloudRequests.devicesParams());
        assertEquals(ResponseInfo.ResponseCodeType.TokenInvalid, reply.getCodeType());
        assertEquals(R.string.commongenie_cloud_xcode_other, reply.getStringID());

        useToken("token-1");
        RouterSession.setHostAddress("dev-unknown");
        reply = send(CloudRequests.releaseDeviceParams());
        assertEquals(ResponseInfo.ResponseCodeType.Fail, reply.getCodeType());
        assertEquals(R.string.commongenie_cloud_xcode_other, reply.getStringID());
    }

    @Test
    public void theAdminPasswordOfARouterThatIsNotConnectedIsRefused() throws Exception {
        RouterSession.setHostAddress("dev-cabin");
        RemoteLoginActivity screen = Robolectric.buildActivity(RemoteLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.remote_access_password)).setText("password");
        screen.findViewById(R.id.remote_access_login).performClick();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.local_login_txt_fail) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.commongenie_cloud_xcode_6002),
                ((TextView) dialog.findViewById(R.id.local_login_txt_fail)).getText().toString());
        assertTrue(service.getCalls().contains("notify/dev-cabin"));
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
            params.setCallbackkey(7001);
            EventBus.getDefault().post(params);
            ResponseInfo reply;
            do {
                reply = replies.received.poll(20, TimeUnit.SECONDS);
            } while (reply.getCallbackkey() != 7001);
            return reply;
        } finally {
            EventBus.getDefault().unregister(replies);
        }
    }
}
