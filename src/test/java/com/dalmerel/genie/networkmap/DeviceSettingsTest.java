package com.dalmerel.genie.networkmap;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatSpinner;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.networkmap.widget.DeviceMapChildView;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceCatalog;
import unnamed.R;
import unnamed.RouterSession;
import unnamed.RouterSettings;

/** What a user changes for one device from its detail screen: name and type, and filter level. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    private static final String LAPTOP_MAC = "02:AA:00:00:00:30";
    private static final String TABLET_MAC = "02:AA:00:00:00:31";

    private RouterStandIn router;
    private RouterStandIn.AttachedDevice laptop;
    private RouterStandIn.AttachedDevice tablet;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        RouterInfo.clearRouterLocal();
        router = RouterLogin.startAndLogIn();
        laptop = router.addAttachedDevice("192.168.1.30", "Laptop", LAPTOP_MAC, "wired");
        tablet = router.addAttachedDevice("192.168.1.31", "Tablet", TABLET_MAC, "5GHz");
    }

    @After
    public void close() {
        for (ActivityController<?> c : screens) {
            if (c.get() instanceof NetworkMapMainActivity) {
                c.get().onBackPressed(); // the map leaves EventBus only when backed out of
            }
            c.pause().stop().destroy();
        }
        RouterSession.setAutoLogin(false);
        RouterInfo.clearRouterLocal();
        RouterSession.getRouterPlcInfo().setParentalEnable(RouterDefines.RouterDisEnabled.Empty);
        router.stop();
    }

    @Test
    public void renamesAndRetypesADevice() throws Exception {
        NetworkMapMainActivity map = open(NetworkMapMainActivity.class, null);
        waitUntil(() -> names(map).contains("Laptop"));
        Intent toDetail = openDetail(map, "Laptop");
        DeviceDetailActivity detail = open(DeviceDetailActivity.class, toDetail);

        Intent toEdit = next(detail, R.id.device_detail_edit, NetworkDetailEditSettingsActivity.class);
        NetworkDetailEditSettingsActivity edit = open(NetworkDetailEditSettingsActivity.class, toEdit);
        EditText name = (EditText) edit.findViewById(R.id.network_setting_customname);
        assertEquals("Laptop", name.getText().toString());
        name.setText("Kids Laptop");
        ((AppCompatSpinner) edit.findViewById(R.id.network_detail_type_spinner)).setSelection(21); // MacBook
        edit.findViewById(R.id.network_detail_setting_save).performClick();
        waitUntil(edit::isFinishing);

        // The phone keeps the name and type, and the router holds them too.
        int macBook = DeviceCatalog.devices.get(21).getCode();
        assertEquals("Kids Laptop-;-" + macBook, RouterSettings.getInstance().get_RouterDevcieInfo(LAPTOP_MAC));
        assertEquals("Kids Laptop", laptop.name);
        assertEquals("" + macBook, laptop.deviceType);

        shadowOf(detail).receiveResult(toEdit, Activity.RESULT_CANCELED, null);
        assertEquals("Kids Laptop", text(detail, R.id.device_detail_name));
        assertEquals(DeviceCatalog.getDeviceName(macBook), text(detail, R.id.device_detail_type));

        // Back on the map the device shows its new name and type, also after reading the list again.
        detail.onBackPressed();
        shadowOf(map).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(macBook, device(map, "Kids Laptop").getDeviceType());
        int reads = count("DeviceInfo:GetAttachDevice2");
        map.findViewById(R.id.common_toolbar_rightbtn).performClick();
        waitUntil(() -> count("DeviceInfo:GetAttachDevice2") > reads && names(map).contains("Kids Laptop"));
        assertEquals(macBook, device(map, "Kids Laptop").getDeviceType());
    }

    @Test
    public void picksADeviceTypeFromTheList() throws Exception {
        NetworkMapMainActivity map = open(NetworkMapMainActivity.class, null);
        waitUntil(() -> names(map).contains("Tablet"));
        DeviceDetailActivity detail = open(DeviceDetailActivity.class, openDetail(map, "Tablet"));

        Intent toList = next(detail, R.id.device_detail_type_layout, DeviceListActivity.class);
        DeviceListActivity list = open(DeviceListActivity.class, toList);
        ListView types = (ListView) list.findViewById(R.id.commongenie_listview);
        String printer = DeviceCatalog.devices.get(26).getName();
        assertEquals(printer, ((TextView) types.getAdapter().getView(26, null, types)
                .findViewById(R.id.commongenie_list_name)).getText().toString());
        types.performItemClick(null, 26, 26);
        assertTrue(list.isFinishing());

        int printerCode = DeviceCatalog.getDeviceCodeByName(printer);
        shadowOf(detail).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitUntil(() -> printer.equals(text(detail, R.id.device_detail_type)));
        assertEquals("" + printerCode, tablet.deviceType);
        assertEquals("Tablet", tablet.name);
        assertEquals(printerCode, device(map, "Tablet").getDeviceType());
    }

    @Test
    public void setsAndResetsTheFilterLevel() throws Exception {
        router.setParentalControlEnabled(true);
        // The router as the Wi-Fi probe of its currentsetting.htm records it; the map asks whether
        // parental controls are on.
        RouterInfo.CreateInstance_Local().setParentalSupport("1");
        RouterSession.getRouterPlcInfo().setParentalEnable(RouterDefines.RouterDisEnabled.Empty);
        NetworkMapMainActivity map = open(NetworkMapMainActivity.class, null);
        waitUntil(() -> names(map).contains("Tablet") && RouterSession.getRouterPlcInfo().getParentalEnables()
                && router.getCalls().contains("ParentalControl:GetAllMACAddresses"));
        DeviceDetailActivity detail = open(DeviceDetailActivity.class, openDetail(map, "Tablet"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.device_detail_filter_layout).getVisibility());
        assertEquals("default", text(detail, R.id.device_detail_filter));

        Intent toLevel = next(detail, R.id.device_detail_filter_layout, NetWorkFilterLevelActivity.class);
        NetWorkFilterLevelActivity levels = open(NetWorkFilterLevelActivity.class, toLevel);
        assertEquals(View.VISIBLE, levels.findViewById(R.id.default_selected).getVisibility());
        assertEquals(View.GONE, levels.findViewById(R.id.low_selected).getVisibility());
        levels.findViewById(R.id.low).performClick();
        waitUntil(levels::isFinishing);
        assertEquals("low", router.getFilterLevel(TABLET_MAC));

        // The detail screen reads the level back from the router, and the level screen marks it.
        shadowOf(detail).receiveResult(toLevel, Activity.RESULT_CANCELED, null);
        waitUntil(() -> "low".equals(text(detail, R.id.device_detail_filter)));
        toLevel = next(detail, R.id.device_detail_filter_layout, NetWorkFilterLevelActivity.class);
        levels = open(NetWorkFilterLevelActivity.class, toLevel);
        assertEquals(View.VISIBLE, levels.findViewById(R.id.low_selected).getVisibility());
        assertEquals(View.GONE, levels.findViewById(R.id.default_selected).getVisibility());

        // Going back to default removes the device's entry on the router.
        levels.findViewById(R.id.default_level).performClick();
        waitUntil(levels::isFinishing);
        assertNull(router.getFilterLevel(TABLET_MAC));
        shadowOf(detail).receiveResult(toLevel, Activity.RESULT_CANCELED, null);
        waitUntil(() -> "default".equals(text(detail, R.id.device_detail_filter)));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Clicks the view and returns the screen it starts, checked to be of the given type. */
    private static Intent next(Activity from, int id, Class<?> expected) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the device on the map and its menu's details entry; returns the detail screen's intent. */
    private static Intent openDetail(NetworkMapMainActivity map, String name) {
        DeviceMapChildView view = mapView(map);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 960);
        AttachDevice d = device(map, name);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, d.x, d.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, d.x, d.y, 0));
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.nm_devicemenu_item_details).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static DeviceMapChildView mapView(NetworkMapMainActivity map) {
        return (DeviceMapChildView) map.findViewById(R.id.nm_main_viewpager).findViewWithTag("mainscroll");
    }

    private static List<String> names(NetworkMapMainActivity map) {
        List<String> names = new ArrayList<>();
        DeviceMapChildView view = mapView(map);
        if (view != null) {
            for (AttachDevice d : view.devices) {
                names.add(d.getName());
            }
        }
        return names;
    }

    private static AttachDevice device(NetworkMapMainActivity map, String name) {
        for (AttachDevice d : mapView(map).devices) {
            if (name.equals(d.getName())) {
                return d;
            }
        }
        throw new AssertionError(name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int count(String call) {
        int n = 0;
        for (String c : router.getCalls()) {
            if (c.equals(call)) {
                n++;
            }
        }
        return n;
    }
}
