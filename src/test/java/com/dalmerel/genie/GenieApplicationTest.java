/*
 * Runs the application under Robolectric against one RouterStandIn that both tests share. It
 * starts before the class, on the port it reports through getPort, and stops after the class. The
 * first test posts a device-info request on the default EventBus and waits for the ResponseInfo
 * that the app's SOAP worker posts back. The second sends a connectivity broadcast and runs the
 * main looper until the app has read the router's model. Each test sets the static session and
 * router URL itself, because these outlive a single test.
 */
package com.dalmerel.genie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.standin.RouterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.DeviceInfoRequests;
import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class GenieApplicationTest {

    private static RouterStandIn router;

    public static class Responses {
        /**
         * Bounded to 10 entries; add throws IllegalStateException once the queue is full, so more
         * than ten responses in one test would break the subscriber.
         */
        final BlockingQueue<ResponseInfo> received = new ArrayBlockingQueue<>(10);

        @Subscribe
        public void onResponse(ResponseInfo info) {
            received.add(info);
        }
    }

    @BeforeClass
    public static void startRouter() throws Exception {
        router = new RouterStandIn();
        router.start(0);
        System.setProperty("genie.router.host", "127.0.0.1");
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void applicationStartsTheSoapWorker() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GenieApplication);
        RouterSettings.getInstance().set_Loginport(router.getPort());
        RouterSession.setSelectedIndex(-1);
        RouterSession.setLoginType(RouterDefines.LoginType.Local);
        RouterDefines.defaulturl_router = "127.0.0.1";
        Responses responses = new Responses();
        EventBus.getDefault().register(responses);

        EventBus.getDefault().post(DeviceInfoRequests.infoRequest());

        // poll returns null if no response comes within 20 seconds, and getCodeType on that null
        // then ends the test with a NullPointerException.
        ResponseInfo info = responses.received.poll(20, TimeUnit.SECONDS);
        assertEquals(ResponseInfo.ResponseCodeType.Success, info.getCodeType());
        assertTrue(router.getCalls().contains("DeviceInfo:GetInfo"));
        assertEquals(router.getModel(), RouterSession.getRouterInfo().getNoaccessModel());
    }

    @Test
    public void aConnectivityBroadcastMakesTheAppReadTheRoutersModel() throws Exception {
        // Here the port is part of the URL itself, unlike the first test, which passes it through
        // RouterSettings.
        RouterDefines.defaulturl_router = "127.0.0.1:" + router.getPort();
        RouterLogin.joinWifi(router);
        MainThreadEvents.waitUntil(() -> router.getModel().equals(RouterSession.getLocalRouterInfo().getRoutermodel()));
        new WifiReceiver(); // the next test starts off any network, as the app does
    }
}
