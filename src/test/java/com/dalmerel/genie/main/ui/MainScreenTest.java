/*
 * Exercises MainActivity while the phone is on Wi-Fi and logged in to a RouterStandIn. An
 * UpdateServerStandIn runs for the whole class and serves the model list and one R7000 firmware;
 * the model list URL points at it before any test and is restored afterwards. Before each test,
 * the session, the local router record and the device data are cleared. Wi-Fi connectivity is then
 * reported to the app's WifiReceiver, a fresh RouterStandIn is started and logged in to, and the
 * local router is seeded as the Wi-Fi probe would record it. After each test, the screen is torn
 * down, the router is stopped, and the firmware and download URL properties are put back.
 */
package com.dalmerel.genie.main.ui;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.common.system.CommonSystem;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.standin.RouterStandIn;
import com.dalmerel.standin.UpdateServerStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;


import unnamed.ModelFetcher;
import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private RouterStandIn router;
    private ActivityController<MainActivity> screen;
    /**
     * Read when JUnit builds the instance for each test, before the test changes them, so close
     * can put them back.
     */
    private final String firmwareUrl = System.getProperty("genie.firmware.url");
    private final String downloadUrl = System.getProperty("genie.download.url");

    private static UpdateServerStandIn updates;
    private static String modelsUrl;

    /** The update server, set before the app starts (it fetches the model list on start). */
    @BeforeClass
    public static void startUpdateServer() throws Exception {
        updates = new UpdateServerStandIn();
        updates.start(0);
        // The firmware offered for R7000; the banner test relies on it being newer than the
        // version the RouterStandIn reports.
        updates.addFirmware("R7000", "1.0.9.88", "Security fixes", "firmware bytes".getBytes("UTF-8"));
        modelsUrl = ModelFetcher.modelsUrl;
        // The previous URL is kept in modelsUrl and restored in stopUpdateServer, so later classes
        // fetch from where they did before.
        ModelFetcher.modelsUrl = updates.getUrl() + "models.json";
    }

    @AfterClass
    public static void stopUpdateServer() {
        ModelFetcher.modelsUrl = modelsUrl;
        updates.stop();
    }

    @Before
    public void logInOnTheRoutersWifi() throws Exception {
        MainThreadEvents.reset();
        RouterSession.resetState();
        RouterInfo.clearRouterLocal();
        RouterDeviceInfo.clearLocalData();
        RouterSettings.getInstance().set_RateAppNumber(-1);
        // The phone is on the router's Wi-Fi.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The receiver is called directly here, unlike RouterLogin.joinWifi, which goes through a
        // system broadcast.
        new WifiReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(WifiReceiver.CONNECTIVITY_ACTION));
        // Starts a new RouterStandIn on its own port, points the app at it and logs in with the
        // admin password, asserting success.
        router = RouterLogin.startAndLogIn();
        router.setModel("R7000"); // a model the app knows, so it fetches no router icon
        // The local router as the Wi-Fi probe of its currentsetting.htm records it.
        RouterInfo.CreateInstance_Local().setRoutermodel(router.getModel());
        // With login method "2.0" the app uses DeviceConfig:SOAPLogin, as LoginTest checks, and
        // the logout test waits for DeviceConfig:SOAPLogout.
        RouterInfo.CreateInstance_Local().setLoginMethod("2.0");
        RouterInfo.CreateInstance_Local().setSoapvesion("3.43");
        // The 2.4 GHz band is chosen, so the screen first shows the 2.4G network's name and
        // password.
        RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_2GHZ);
    }

    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        router.stop();
        System.setProperty("genie.firmware.url", firmwareUrl);
        System.setProperty("genie.download.url", downloadUrl);
        new WifiReceiver(); // the next test starts off any network, as the app does
    }

    @Test
    public void showsTheChosenBandsNetworkAndTheConnectedDevices() throws Exception {
        // Two devices are added, so the list holds 2 rows and the count reads "(2)"; the test
        // expects row 0 to be the phone added first.
        router.addAttachedDevice("127.0.0.10", "Android-Phone", "AA:BB:CC:00:00:01", "2.4GHz");
        router.addAttachedDevice("127.0.0.11", "Living-Room-PC", "AA:BB:CC:00:00:02", "wired");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();

        // These values arrive from worker threads, so the test runs the main looper until the 2.4
        // GHz password shows.
        waitUntil(() -> "standin24pass".equals(text(R.id.main_loginin_view_password)));
        assertEquals("StandIn-2.4G", text(R.id.main_loginin_view_ssid));
        ListView devices = (ListView) main.findViewById(R.id.main_login_view_connectd_devices_lsv);
        waitUntil(() -> devices.getAdapter().getCount() == 2);
        assertEquals("(2)", text(R.id.main_login_view_connected_devices_counts));
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("Android-Phone", ((TextView) row.findViewById(R.id.main_login_bottom_view_connected_device_name)).getText().toString());

        // Once the router reports its 5 GHz band, swiping the band strip to it shows that network.
        ViewPager bands = (ViewPager) main.findViewById(R.id.common_wifiband_selector_viewpager);
        // The band strip gains its second page only once the router's 5 GHz band is known; page 1
        // is then that band.
        waitUntil(() -> bands.getAdapter().getCount() >= 2);
        bands.setCurrentItem(1);
        waitUntil(() -> "standin5gpass".equals(text(R.id.main_loginin_view_password)));
        assertEquals("StandIn-5G", text(R.id.main_loginin_view_ssid));
    }

    @Test
    public void logoutEndsTheRouterSessionThenThePickerAndAboutOpen() throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_loginout_view).getVisibility());

        main.findViewById(R.id.main_loginout_linearlayout).performClick();
        // Logout is asynchronous, so the test waits until the RouterStandIn has logged the SOAP
        // logout before it checks the session and the views.
        waitUntil(() -> router.getCalls().contains("DeviceConfig:SOAPLogout"));
        assertFalse(router.isLoggedIn());
        assertFalse(RouterSession.isAutoLogin());
        assertEquals(View.GONE, main.findViewById(R.id.main_loginout_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_loginin_view).getVisibility());

        // The router picker lists the local router; picking it, logged out, leads to the login.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.main_topview_selectrouter).performClick();
        // Runs the main looper so the picker's fragment transaction commits before the fragment is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        MainSelectDeviceListFragment picker = (MainSelectDeviceListFragment) main.getSupportFragmentManager().findFragmentByTag("SelectRouterList");
        ListView routers = (ListView) picker.getDialog().findViewById(R.id.main_select_device_list);
        // The row shows the model followed by the localized local label in brackets.
        assertEquals("R7000 (" + main.getString(R.string.commongenie_login_local) + ")", routers.getAdapter().getItem(0));
        // Clicked with no view and with position and id 0; while logged out, the pick starts
        // LoginActivity.
        routers.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.main_about_genie).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about page fills its version string with CommonSystem.getAppVersion().
        assertEquals(page.getString(R.string.about_version, CommonSystem.getAppVersion()),
                ((TextView) page.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void firmwareNewerThanTheRoutersShowsTheBanner() throws Exception {
        // The phone's Wi-Fi names the router's access point; the update server offers R7000 firmware.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID(router.getWlan(RouterStandIn.BAND_2G).mac);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        RouterInfo.CreateInstance_Local().setNoaccessModel(router.getModel());
        RouterInfo.CreateInstance_Local().setRouterversion(router.getFirmwareVersion());
        // Both version fields get the RouterStandIn's firmware version, and the no-access model
        // gets its model.
        RouterInfo.CreateInstance_Local().setNoaccessVersion(router.getFirmwareVersion());
        System.setProperty("genie.firmware.url", updates.getUrl());
        // Both URLs point at the update server; close restores the values read when the test
        // instance was built.
        System.setProperty("genie.download.url", updates.getUrl());
        // The list of models that get updates, as the app's start fetched it.
        waitUntil(() -> RouterSession.isSupportedModel(router.getModel()));

        screen = Robolectric.buildActivity(MainActivity.class).setup();
        View banner = screen.get().findViewById(R.id.main_firmupdate_layout);
        // The banner's visibility is the whole check: waitUntil fails the test if the banner stays
        // hidden for 30 seconds.
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        // Reads the view from the activity currently held in screen, so it works only after a test
        // has built that activity.
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }
}
