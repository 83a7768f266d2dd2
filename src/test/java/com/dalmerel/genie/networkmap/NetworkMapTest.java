package com.dalmerel.genie.networkmap;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.networkmap.widget.DeviceMapChildView;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.RouterSession;

@RunWith(RobolectricTestRunner.class)
public class NetworkMapTest {

    private static final String TABLET_MAC = "02:AA:00:00:00:21";

    private RouterStandIn router;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        RouterInfo.clearRouterLocal(); // a router the app has not asked anything yet
        router = RouterLogin.startAndLogIn();
        router.addAttachedDevice("192.168.1.20", "Laptop", "02:AA:00:00:00:20", "wired");
        router.addAttachedDevice("192.168.1.21", "Tablet", TABLET_MAC, "5GHz");
    }

    @After
    public void close() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        RouterSession.setAutoLogin(false);
        RouterInfo.clearRouterLocal();
        router.stop();
    }

    @Test
    public void listsTheRoutersDevicesAndBlocksOne() throws Exception {
        NetworkMapMainActivity map = open(NetworkMapMainActivity.class, null);
        waitUntil(() -> names(mapView(map)).contains("Tablet"));
        assertTrue(names(mapView(map)).contains("Laptop"));

        // Tapping the tablet opens its menu, whose details entry opens the detail screen. While
        // access control is off on the router, the device cannot be blocked.
        DeviceDetailActivity detail = openDetail(map, "Tablet");
        assertEquals(TABLET_MAC, textOf(detail, R.id.device_detail_mac));
        assertEquals(View.GONE, detail.findViewById(R.id.device_detail_block_layout).getVisibility());
        detail.onBackPressed();

        // The map shows access control off; turning it on turns it on in the router.
        SwitchCompat accessControl = (SwitchCompat) map.findViewById(R.id.nm_accesscontrol_enable);
        waitUntil(() -> map.findViewById(R.id.nm_layout_accesscontrol).getVisibility() == View.VISIBLE);
        assertFalse(accessControl.isChecked());
        accessControl.setChecked(true);
        waitUntil(() -> router.isBlockDeviceEnabled() && RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());

        detail = openDetail(map, "Tablet");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.device_detail_block_layout).getVisibility());
        ((SwitchCompat) detail.findViewById(R.id.device_detail_block_switch)).setChecked(true);
        waitUntil(() -> router.isBlocked(TABLET_MAC));
        assertFalse(router.isBlocked("02:AA:00:00:00:20"));

        // Back on the map, a refresh reads the device list again and shows the tablet blocked.
        int reads = count(router.getCalls(), "DeviceInfo:GetAttachDevice2");
        map.findViewById(R.id.common_toolbar_rightbtn).performClick();
        waitUntil(() -> count(router.getCalls(), "DeviceInfo:GetAttachDevice2") > reads
                && device(mapView(map), "Tablet").getAllowOrBlock_boolean());
        assertFalse(device(mapView(map), "Laptop").getAllowOrBlock_boolean());
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private DeviceDetailActivity openDetail(NetworkMapMainActivity map, String name) {
        tap(mapView(map), name);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.nm_devicemenu_item_details).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());
        return open(DeviceDetailActivity.class, next);
    }

    private static DeviceMapChildView mapView(NetworkMapMainActivity map) {
        return (DeviceMapChildView) map.findViewById(R.id.nm_main_viewpager).findViewWithTag("mainscroll");
    }

    private static List<String> names(DeviceMapChildView view) {
        List<String> names = new ArrayList<>();
        if (view != null) {
            for (AttachDevice d : view.devices) {
                names.add(d.getName());
            }
        }
        return names;
    }

    private static AttachDevice device(DeviceMapChildView view, String name) {
        for (AttachDevice d : view.devices) {
            if (name.equals(d.getName())) {
                return d;
            }
        }
        throw new AssertionError(name);
    }

    /** A finger down and up on the device, the map laid out at a fixed size. */
    private static void tap(DeviceMapChildView view, String name) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 960);
        AttachDevice d = device(view, name);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, d.x, d.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, d.x, d.y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static String textOf(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(List<String> calls, String call) {
        int n = 0;
        for (String c : calls) {
            if (c.equals(call)) {
                n++;
            }
        }
        return n;
    }
}
