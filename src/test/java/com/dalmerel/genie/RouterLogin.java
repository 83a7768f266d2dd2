package com.dalmerel.genie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.standin.RouterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.ParentalRequests;
import unnamed.RouterSession;
import unnamed.RouterSettings;

/** Test helper: a router stand-in on loopback that the app has logged in to. */
public final class RouterLogin {

    /**
     * The callback key picks the login's reply out of every ResponseInfo on the bus; other replies
     * are ignored.
     */
    private static final int LOGIN_KEY = 199001;

    public static class LoginReply {
        final BlockingQueue<ResponseInfo> received = new LinkedBlockingQueue<>();

        @Subscribe
        public void onResponse(ResponseInfo info) {
            if (info.getCallbackkey() == LOGIN_KEY) {
                received.add(info);
            }
        }
    }

    /** The phone joins the router's Wi-Fi (its 2.4 GHz access point): the system's connectivity broadcast reaches the app. */
    public static void joinWifi(RouterStandIn router) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID(router.getWlan(RouterStandIn.BAND_2G).mac);
        shadowOf(wifi).setSSID(router.getWlan(RouterStandIn.BAND_2G).ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The broadcast goes last, after the network and connection info are set, so the receiver
        // reads the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Starts the stand-in, points the app at it, and logs in as MainActivity.tryConnectLocal and its success handler do. */
    public static RouterStandIn startAndLogIn() throws Exception {
        RouterStandIn router = new RouterStandIn();
        // Port 0 takes any free port, which is then handed to the app as its login port.
        router.start(0);
        RouterDefines.defaulturl_router = "127.0.0.1";
        RouterSettings.getInstance().set_Loginport(router.getPort());
        RouterSession.setSelectedIndex(-1); // the port of the last router reached, kept by the session
        RouterSession.setLoginType(RouterDefines.LoginType.Local); // an earlier test may have left a cloud login

        LoginReply reply = new LoginReply();
        // The subscriber is registered before the post, so a reply that comes quickly is not
        // missed.
        EventBus.getDefault().register(reply);
        SoapParams login = ParentalRequests.loginRequest("admin", router.getAdminPassword());
        login.setCallbackkey(LOGIN_KEY);
        EventBus.getDefault().post(login);
        // poll returns null after 20 seconds, and getCodeType then throws, failing the caller.
        ResponseInfo info = reply.received.poll(20, TimeUnit.SECONDS);
        // It is unregistered before the assert, so a failed login leaves no subscriber behind for
        // later tests.
        EventBus.getDefault().unregister(reply);
        assertEquals(ResponseInfo.ResponseCodeType.Success, info.getCodeType());
        // The password and auto login are stored only after a successful reply.
        RouterSession.setPassword(router.getAdminPassword());
        RouterSession.setAutoLogin(true);
        return router;
    }
}
