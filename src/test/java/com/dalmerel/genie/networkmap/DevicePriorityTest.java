package com.dalmerel.genie.networkmap;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialog;
import unnamed.R;
import unnamed.RouterSession;

/** A device's QoS priority, and editing the device, with QoS on at the router. */
@RunWith(RobolectricTestRunner.class)
public class DevicePriorityTest {

    private RouterStandIn router;
    private RouterStandIn.AttachedDevice laptop;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private NetworkMapMainActivity map;

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        RouterInfo.clearRouterLocal();
        forgetQos();
        router = RouterLogin.startAndLogIn();
        router.setQosEnabled(true);
        laptop = router.addAttachedDevice("192.168.1.40", "Laptop", "02:AA:00:00:00:40", "wired");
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
        forgetQos();
        router.stop();
    }

    private static void forgetQos() {
        RouterQosInfo qos = RouterQosInfo.CreateInstance();
        qos.setIsEnabled(RouterQosInfo.QosDisEnabled.None);
        qos.clear();
    }

    @Test
    public void setsADevicesPriority() throws Exception {
        DeviceDetailActivity detail = openDetail("Laptop");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.device_detail_qos_layout).getVisibility());
        assertEquals("High", text(detail, R.id.device_detail_qos));

        Intent toPriority = next(detail, R.id.device_detail_qos_layout, DevicePriorityQosActivity.class);
        DevicePriorityQosActivity priorities = open(DevicePriorityQosActivity.class, toPriority);
        ListView list = (ListView) priorities.findViewById(R.id.commongenie_listview);
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list) // High, the router's value
                .findViewById(R.id.commongenie_list_select).getVisibility());
        list.performItemClick(null, 0, 0); // Highest
        waitUntil(priorities::isFinishing);
        assertEquals("1", laptop.qosPriority);

        shadowOf(detail).receiveResult(toPriority, shadowOf(priorities).getResultCode(),
                shadowOf(priorities).getResultIntent());
        assertEquals("Highest", text(detail, R.id.device_detail_qos));
        assertEquals("1", device(map, "Laptop").getQosPriority());
    }

    @Test
    public void renamesADeviceWithQosOn() throws Exception {
        // Another device: the phone keeps the names it saves.
        RouterStandIn.AttachedDevice tablet = router.addAttachedDevice("192.168.1.41", "Tablet", "02:AA:00:00:00:41", "5GHz");
        DeviceDetailActivity detail = openDetail("Tablet");
        Intent toEdit = next(detail, R.id.device_detail_edit, NetworkDetailEditSettingsActivity.class);
        NetworkDetailEditSettingsActivity edit = open(NetworkDetailEditSettingsActivity.class, toEdit);
        ((EditText) edit.findViewById(R.id.network_setting_customname)).setText("Kids Tablet");
        edit.findViewById(R.id.network_detail_setting_save).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("Kids Tablet", tablet.name);

        shadowOf(detail).receiveResult(toEdit, Activity.RESULT_CANCELED, null);
        assertEquals("Kids Tablet", text(detail, R.id.device_detail_name));
    }

    /** Opens the map, refreshes it so it reads the QoS status, and opens the device's details. */
    private DeviceDetailActivity openDetail(String name) throws Exception {
        map = open(NetworkMapMainActivity.class, null);
        waitUntil(() -> names(map).contains(name) && !LoadingDialog.isShowing());
        map.findViewById(R.id.common_toolbar_rightbtn).performClick();
        waitUntil(() -> RouterSession.getQosInfo().getIsEnabled_boolean() && !LoadingDialog.isShowing());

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
        Intent toDetail = shadowOf(map).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        return open(DeviceDetailActivity.class, toDetail);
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
}
