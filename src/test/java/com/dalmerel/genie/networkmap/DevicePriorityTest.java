package com.dalmerel.genie.networkmap;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static com.dalmerel.genie.networkmap.MapScreens.device;
import static com.dalmerel.genie.networkmap.MapScreens.forgetQos;
import static com.dalmerel.genie.networkmap.MapScreens.names;
import static com.dalmerel.genie.networkmap.MapScreens.next;
import static com.dalmerel.genie.networkmap.MapScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LoadingDialog;
import unnamed.R;
import unnamed.RouterSession;

/** A device's QoS priority, with QoS on at the router. */
@RunWith(RobolectricTestRunner.class)
public class DevicePriorityTest {

    private RouterStandIn router;
    private RouterStandIn.AttachedDevice laptop;
    /**
     * Tracks the screens opened through it, so close() can shut them all after each test.
     */
    private final MapScreens screens = new MapScreens();
    /**
     * Set by openDetail and read after a result returns, to check that the map's own device model
     * was updated too.
     */
    private NetworkMapMainActivity map;

    @Before
    public void logIn() throws Exception {
        // Event, router and QoS state is static, so it is reset before login rather than relying
        // on a new instance.
        MainThreadEvents.reset();
        RouterInfo.clearRouterLocal();
        forgetQos();
        router = RouterLogin.startAndLogIn();
        router.setQosEnabled(true);
        // The router starts this device at priority "2", which the screens show as "High"; tapping
        // row 0 ("Highest") should change it to "1".
        laptop = router.addAttachedDevice("127.0.0.40", "Laptop", "02:AA:00:00:00:40", "wired");
    }

    @After
    public void close() {
        // Screens are closed first, then static state is cleared, and the router is stopped last.
        screens.close();
        RouterSession.setAutoLogin(false);
        RouterInfo.clearRouterLocal();
        forgetQos();
        router.stop();
    }

    @Test
    public void setsADevicesPriority() throws Exception {
        DeviceDetailActivity detail = openDetail("Laptop");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.device_detail_qos_layout).getVisibility());
        assertEquals("High", text(detail, R.id.device_detail_qos));

        Intent toPriority = next(detail, R.id.device_detail_qos_layout, DevicePriorityQosActivity.class);
        DevicePriorityQosActivity priorities = screens.open(DevicePriorityQosActivity.class, toPriority);
        ListView list = (ListView) priorities.findViewById(R.id.commongenie_listview);
        // Row 1 carries the select mark because the router reports "2" (High) for this device.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list) // High, the router's value
                .findViewById(R.id.commongenie_list_select).getVisibility());
        list.performItemClick(null, 0, 0); // Highest
        // The list finishes only after the router call completes, so the stored priority is read
        // after that.
        waitUntil(priorities::isFinishing);
        assertEquals("1", laptop.qosPriority);

        // Robolectric does not deliver activity results, so the list's result is passed back with
        // the same Intent that started it.
        shadowOf(detail).receiveResult(toPriority, shadowOf(priorities).getResultCode(),
                shadowOf(priorities).getResultIntent());
        assertEquals("Highest", text(detail, R.id.device_detail_qos));
        assertEquals("1", device(map, "Laptop").getQosPriority());
    }

    @Test
    public void backWithoutChoosingKeepsThePriority() throws Exception {
        DeviceDetailActivity detail = openDetail("Laptop");
        Intent toPriority = next(detail, R.id.device_detail_qos_layout, DevicePriorityQosActivity.class);
        DevicePriorityQosActivity priorities = screens.open(DevicePriorityQosActivity.class, toPriority);
        // The toolbar's left button backs out without choosing a row.
        priorities.findViewById(R.id.common_toolbar_leftbtn).performClick();
        assertTrue(priorities.isFinishing());
        // Even on back, the result carries the current priority under the "device_name" extra, so
        // the detail screen keeps "High".
        assertEquals("High", shadowOf(priorities).getResultIntent().getStringExtra("device_name"));

        shadowOf(detail).receiveResult(toPriority, shadowOf(priorities).getResultCode(),
                shadowOf(priorities).getResultIntent());
        assertEquals("High", text(detail, R.id.device_detail_qos));
        assertEquals("2", laptop.qosPriority);
    }

    @Test
    public void aRowTappedWithNoSelectedDeviceSendsNothing() throws Exception {
        // With no selected device, a tapped row has no MAC to send.
        NetworkMapMainActivity.selectedDevice = null; // the process was recreated with this screen on top
        DevicePriorityQosActivity priorities = screens.open(DevicePriorityQosActivity.class,
                new Intent().putExtra("device_qos", "High"));
        ListView list = (ListView) priorities.findViewById(R.id.commongenie_listview);
        list.performItemClick(null, 0, 0); // Highest
        // Waits for the loading dialog to close, so the checks below see the finished tap and not
        // one still in progress.
        waitUntil(() -> !LoadingDialog.isShowing());
        assertFalse(priorities.isFinishing());
        assertFalse(router.getCalls().toString().contains("SetDevicePriorityByMAC"));
        assertEquals("2", laptop.qosPriority);
    }

    /** Opens the map, refreshes it so it reads the QoS status, and opens the device's details. */
    private DeviceDetailActivity openDetail(String name) throws Exception {
        map = screens.open(NetworkMapMainActivity.class, null);
        // The map lists devices before its loading dialog closes, so both conditions are needed
        // before tapping.
        waitUntil(() -> names(map).contains(name) && !LoadingDialog.isShowing());
        map.findViewById(R.id.common_toolbar_rightbtn).performClick();
        // The detail screen shows the QoS row only once the session's QoS info says enabled.
        waitUntil(() -> RouterSession.getQosInfo().getIsEnabled_boolean() && !LoadingDialog.isShowing());

        return screens.open(DeviceDetailActivity.class, MapScreens.openDetail(map, name));
    }
}
