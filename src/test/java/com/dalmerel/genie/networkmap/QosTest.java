package com.dalmerel.genie.networkmap;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static com.dalmerel.genie.networkmap.MapScreens.forgetQos;
import static com.dalmerel.genie.networkmap.MapScreens.mapView;
import static com.dalmerel.genie.networkmap.MapScreens.tap;
import static com.dalmerel.genie.networkmap.MapScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.RouterQosInfo;
import com.dalmerel.genie.networkmap.widget.DeviceMapChildView;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.CountdownHelper;
import unnamed.LoadingDialog;
import unnamed.R;
import unnamed.RouterSession;

/**
 * QoS starts off here, so each test that needs it on sets it on the router before opening a
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QosTest {

    private RouterStandIn router;
    private RouterStandIn.AttachedDevice laptop;
    private final MapScreens screens = new MapScreens();

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        RouterInfo.clearRouterLocal();
        forgetQos();
        router = RouterLogin.startAndLogIn();
        // The laptop's traffic and apps start empty; each statistics test fills them in before the
        // map reads them.
        laptop = router.addAttachedDevice("127.0.0.20", "Laptop", "02:AA:00:00:00:20", "wired");
    }

    @After
    public void close() {
        // CountdownHelper is one shared instance from getInstance, so a countdown left running is
        // stopped before the next test.
        CountdownHelper.getInstance().stop();
        screens.close();
        RouterSession.setAutoLogin(false);
        RouterInfo.clearRouterLocal();
        forgetQos();
        router.stop();
    }

    @Test
    public void turnsQosOnSetsManualBandwidthAndShowsTheSpeedTest() throws Exception {
        DynamicQoSActivity screen = screens.open(DynamicQoSActivity.class, null);
        // None means the screen has not read the router's QoS state yet; the switch's state is
        // only meaningful after that.
        waitUntil(() -> RouterSession.getQosInfo().getIsEnabled() != RouterQosInfo.QosDisEnabled.None);
        SwitchCompat enable = (SwitchCompat) screen.findViewById(R.id.dynamic_enable);
        assertFalse(enable.isChecked());

        // Turning QoS on turns it on in the router and shows the router's bandwidth.
        enable.performClick();
        waitUntil(() -> "100.0 Mbps".equals(text(screen, R.id.dynamic_download_speed_value)));
        assertTrue(router.isQosEnabled());
        assertEquals("20.0 Mbps", text(screen, R.id.dynamic_upload_speed_value));

        // Manual input, then apply: the router holds the entered bandwidth, set manually.
        enterManually(screen, "50", "8.5");
        // The entered "50" shows as "50.0 Mbps" on the screen before anything is applied.
        assertEquals("50.0 Mbps", text(screen, R.id.dynamic_download_speed_value));
        View apply = screen.findViewById(R.id.dynamic_speed_apply);
        apply.performClick();
        // The apply button turns disabled once the apply finishes, which marks when the router's
        // values can be read.
        waitUntil(() -> !apply.isEnabled());
        // Setting method "1" is the manual method; the stored bandwidth keeps one decimal, so "50"
        // is stored as "50.0".
        assertEquals("1", router.getQosSettingMethod());
        assertEquals("50.0", router.getQosDownlinkBandwidth());
        assertEquals("8.5", router.getQosUplinkBandwidth());

        // The speed test measures the router's link; its 55 s countdown is cut to the next tick.
        router.setLinkSpeeds("300.00", "30.00");
        runSpeedTest(screen);
        waitUntil(() -> "300.0 Mbps".equals(text(screen, R.id.dynamic_download_speed_value)));
        assertEquals("30.0 Mbps", text(screen, R.id.dynamic_upload_speed_value));
    }

    @Test
    public void aRejectedSpeedTestKeepsTheEnteredBandwidth() throws Exception {
        // QoS is already on, so the screen shows the router's bandwidth without using the switch.
        router.setQosEnabled(true);
        DynamicQoSActivity screen = screens.open(DynamicQoSActivity.class, null);
        waitUntil(() -> "100.0 Mbps".equals(text(screen, R.id.dynamic_download_speed_value)));
        enterManually(screen, "50", "8.5");

        // The router reports no link speed: the screen rejects the result.
        router.setLinkSpeeds("0.00", "0.00");
        runSpeedTest(screen);
        waitUntil(() -> screen.getString(R.string.networkmap_qos_speedfailed).equals(ShadowToast.getTextOfLatestToast()));

        View apply = screen.findViewById(R.id.dynamic_speed_apply);
        apply.performClick();
        waitUntil(() -> !apply.isEnabled());
        // After the rejected test, applying still sends the manual 50 and 8.5 and stores them with
        // the manual method.
        assertEquals("50.0 Mbps", text(screen, R.id.dynamic_download_speed_value));
        assertEquals("8.5 Mbps", text(screen, R.id.dynamic_upload_speed_value));
        assertEquals("1", router.getQosSettingMethod());
        assertEquals("50.0", router.getQosDownlinkBandwidth());
        assertEquals("8.5", router.getQosUplinkBandwidth());
    }

    @Test
    public void statisticsShowTheRoutersAppAndDeviceBandwidth() throws Exception {
        router.setQosEnabled(true);
        // Legend percentages are traffic over the router's 100 Mbps downlink: the app's 12 gives
        // 12.0%, the laptop's 25 gives 25.0% and the phone's 20 gives 20.0%.
        laptop.traffic.download = 25;
        RouterStandIn.Traffic video = new RouterStandIn.Traffic();
        video.download = 12;
        laptop.apps.put("Video", video);
        router.addAttachedDevice("127.0.0.22", "Phone", "02:AA:00:00:00:22", "2.4GHz").traffic.download = 20;

        NetworkMapStatisticsActivity statistics = openStatisticsFromTheRoutersMenu();

        // By application first, against the router's downlink bandwidth (100 Mbps), then by device.
        waitUntil(() -> legend(statistics).contains("Video(12.0%)"));
        ((TabLayout) statistics.findViewById(R.id.stastics_devicestyle_tab)).getTabAt(1).select();
        // Tab 1 switches the chart to per-device bandwidth, so the legend lists one row per
        // device.
        waitUntil(() -> legend(statistics).contains("Laptop(25.0%)") && legend(statistics).contains("Phone(20.0%)"));
        assertEquals("100.0 Mbps", text(statistics, R.id.network_statistics_downloadspeed));
    }

    @Test
    public void theLegendTakesTheHeightOfItsRows() throws Exception {
        router.setQosEnabled(true);
        RouterStandIn.Traffic video = new RouterStandIn.Traffic();
        video.download = 12;
        laptop.apps.put("Video", video);

        NetworkMapStatisticsActivity statistics = openStatisticsFromTheRoutersMenu();
        waitUntil(() -> legend(statistics).contains("Video(12.0%)"));
        shadowOf(Looper.getMainLooper()).idle(); // runs the layout the group posts for its new height

        ViewGroup group = (ViewGroup) statistics.findViewById(R.id.stastics_legendview);
        // The legend group's height must end exactly at the bottom of its last row.
        assertEquals(group.getChildAt(group.getChildCount() - 1).getBottom(), group.getHeight());
    }

    /** Opens the map, refreshes it (reads the QoS status), and opens the statistics from the router's menu. */
    private NetworkMapStatisticsActivity openStatisticsFromTheRoutersMenu() throws Exception {
        NetworkMapMainActivity map = screens.open(NetworkMapMainActivity.class, null);
        // router(map) returns null until the map view exists and holds the router, so this wait
        // also covers a map that is not laid out yet.
        waitUntil(() -> router(map) != null && mapView(map).devices.size() > 3 && !LoadingDialog.isShowing());
        map.findViewById(R.id.common_toolbar_rightbtn).performClick(); // refresh: reads the QoS status
        waitUntil(() -> RouterSession.getQosInfo().getIsEnabled_boolean());

        // The router's menu opens the statistics.
        tap(mapView(map), router(map));
        // The device menu opens as a PopupWindow, so its item is found through the application's
        // latest pop-up and not through the activity.
        View statisticsItem = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.nm_devicemenu_item_statistics);
        // The statistics item must be visible in the router's menu, with QoS on, before it is
        // clicked.
        assertEquals(View.VISIBLE, statisticsItem.getVisibility());
        statisticsItem.performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        return screens.open(NetworkMapStatisticsActivity.class, next);
    }

    /** Enters the bandwidth on the manual input screen and hands its result back. */
    private void enterManually(DynamicQoSActivity screen, String download, String upload) throws Exception {
        screen.findViewById(R.id.manual_input).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        NetworkManualInputActivity manual = screens.open(NetworkManualInputActivity.class, request);
        ((EditText) manual.findViewById(R.id.manual_download_speed_input)).setText(download);
        ((EditText) manual.findViewById(R.id.manual_upload_speed_input)).setText(upload);
        // Backing out of the manual input screen sets its result with the entered bandwidth.
        manual.onBackPressed();
        // The result is fed back with the same request Intent, as Robolectric does not deliver it.
        shadowOf(screen).receiveResult(request, shadowOf(manual).getResultCode(), shadowOf(manual).getResultIntent());
    }

    /** Starts the speed test and cuts its 55 s countdown to the next tick. */
    private static void runSpeedTest(DynamicQoSActivity screen) throws Exception {
        screen.findViewById(R.id.dynamic_speed_test).performClick();
        // The countdown field is zeroed only after the countdown has started.
        waitUntil(() -> CountdownHelper.getInstance().isRunning());
        // "remaining" is private, so reflection with setAccessible is needed to write it.
        Field remaining = CountdownHelper.class.getDeclaredField("remaining");
        remaining.setAccessible(true);
        remaining.setInt(CountdownHelper.getInstance(), 0);
    }

    /**
     * Returns the first device on the map that reports isRouter, or null when the map view is not
     * built yet or holds no router.
     */
    private static AttachDevice router(NetworkMapMainActivity map) {
        DeviceMapChildView view = mapView(map);
        if (view != null) {
            for (AttachDevice d : view.devices) {
                if (d.isRouter()) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The texts of the pie chart's legend rows. */
    private static List<String> legend(Activity statistics) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = (ViewGroup) statistics.findViewById(R.id.stastics_legendview);
        for (int i = 0; i < group.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) group.getChildAt(i);
            texts.add(((TextView) row.getChildAt(1)).getText().toString());
        }
        return texts;
    }
}
