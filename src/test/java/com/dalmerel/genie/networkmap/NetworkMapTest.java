/*
 * Checks that the map lists the router's devices and that one device can be blocked. The block row
 * on a device's detail screen shows only once access control is turned on from the map. Blocking
 * one device changes only that device, both on the router and in the list the map reads after a
 * refresh.
 */
package com.dalmerel.genie.networkmap;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static com.dalmerel.genie.networkmap.MapScreens.count;
import static com.dalmerel.genie.networkmap.MapScreens.device;
import static com.dalmerel.genie.networkmap.MapScreens.names;
import static com.dalmerel.genie.networkmap.MapScreens.openDetail;
import static com.dalmerel.genie.networkmap.MapScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;
import unnamed.RouterSession;

@RunWith(RobolectricTestRunner.class)
public class NetworkMapTest {

    /**
     * The tablet is the device these tests block; its MAC must match the value given to
     * addAttachedDevice.
     */
    private static final String TABLET_MAC = "02:AA:00:00:00:21";

    private RouterStandIn router;
    private final MapScreens screens = new MapScreens();

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        RouterInfo.clearRouterLocal(); // a router the app has not asked anything yet
        // The app logs in first, then the two devices are added, so the map's first read lists
        // both.
        router = RouterLogin.startAndLogIn();
        router.addAttachedDevice("127.0.0.20", "Laptop", "02:AA:00:00:00:20", "wired");
        router.addAttachedDevice("127.0.0.21", "Tablet", TABLET_MAC, "5GHz");
    }

    @After
    public void close() {
        // Screens close before the router stops, so it still answers what they send while closing.
        screens.close();
        RouterSession.setAutoLogin(false);
        RouterInfo.clearRouterLocal();
        router.stop();
    }

    @Test
    public void listsTheRoutersDevicesAndBlocksOne() throws Exception {
        NetworkMapMainActivity map = screens.open(NetworkMapMainActivity.class, null);
        // The list arrives asynchronously; once the tablet is shown, the laptop is checked without
        // waiting again.
        waitUntil(() -> names(map).contains("Tablet"));
        assertTrue(names(map).contains("Laptop"));

        // Tapping the tablet opens its menu, whose details entry opens the detail screen. While
        // access control is off on the router, the device cannot be blocked.
        DeviceDetailActivity detail = screens.open(DeviceDetailActivity.class, openDetail(map, "Tablet"));
        assertEquals(TABLET_MAC, text(detail, R.id.device_detail_mac));
        // Access control is still off, so the detail screen hides the block row.
        assertEquals(View.GONE, detail.findViewById(R.id.device_detail_block_layout).getVisibility());
        detail.onBackPressed();

        // The map shows access control off; turning it on turns it on in the router.
        SwitchCompat accessControl = (SwitchCompat) map.findViewById(R.id.nm_accesscontrol_enable);
        // The access control row shows only after the map has read the router's setting.
        waitUntil(() -> map.findViewById(R.id.nm_layout_accesscontrol).getVisibility() == View.VISIBLE);
        assertFalse(accessControl.isChecked());
        accessControl.setChecked(true);
        // Both the router and the session's cached flag must read on before the detail screen
        // reopens, since the block row depends on it.
        waitUntil(() -> router.isBlockDeviceEnabled() && RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());

        // A fresh detail screen is opened so it reads the flag that is now on.
        detail = screens.open(DeviceDetailActivity.class, openDetail(map, "Tablet"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.device_detail_block_layout).getVisibility());
        ((SwitchCompat) detail.findViewById(R.id.device_detail_block_switch)).setChecked(true);
        waitUntil(() -> router.isBlocked(TABLET_MAC));
        // Only the tablet is blocked; the laptop is unaffected.
        assertFalse(router.isBlocked("02:AA:00:00:00:20"));

        // Back on the map, a refresh reads the device list again and shows the tablet blocked.
        int reads = count(router.getCalls(), "DeviceInfo:GetAttachDevice2");
        map.findViewById(R.id.common_toolbar_rightbtn).performClick();
        waitUntil(() -> count(router.getCalls(), "DeviceInfo:GetAttachDevice2") > reads
                && device(map, "Tablet").getAllowOrBlock_boolean());
        // The laptop stays allowed in the refreshed list.
        assertFalse(device(map, "Laptop").getAllowOrBlock_boolean());
    }
}
