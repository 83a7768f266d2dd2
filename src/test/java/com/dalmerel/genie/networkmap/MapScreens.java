package com.dalmerel.genie.networkmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.RouterQosInfo;
import com.dalmerel.genie.networkmap.widget.DeviceMapChildView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/** The screens a network map test opens (closed after it), and the steps these tests share. */
final class MapScreens {

    /**
     * Kept in the order opened; close() takes them down in that order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the screen through create, start and resume. A null intent opens it as if
        // launched with no extras.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    void close() {
        for (ActivityController<?> c : screens) {
            if (c.get() instanceof NetworkMapMainActivity) {
                c.get().onBackPressed(); // the map leaves EventBus only when backed out of
            }
            // Every screen is taken down, even one already finished, so none stays registered into
            // the next test.
            c.pause().stop().destroy();
        }
    }

    /** Clicks the view and returns the screen it starts, checked to be of the given type. */
    static Intent next(Activity from, int id, Class<?> expected) {
        from.findViewById(id).performClick();
        return started(from, expected);
    }

    /** The screen the activity started last, checked to be of the given type. */
    static Intent started(Activity from, Class<?> expected) {
        // This removes the intent from the queue, so a second call sees the next one. If nothing
        // was started, it is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the device on the map and its menu's details entry; returns the detail screen's intent. */
    static Intent openDetail(NetworkMapMainActivity map, String name) {
        tap(mapView(map), device(map, name));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.nm_devicemenu_item_details).performClick();
        return started(map, DeviceDetailActivity.class);
    }

    static DeviceMapChildView mapView(NetworkMapMainActivity map) {
        // This is null until the map has drawn its devices. names() handles that; device() does
        // not.
        return (DeviceMapChildView) map.findViewById(R.id.nm_main_viewpager).findViewWithTag("mainscroll");
    }

    static List<String> names(NetworkMapMainActivity map) {
        List<String> names = new ArrayList<>();
        DeviceMapChildView view = mapView(map);
        if (view != null) {
            for (AttachDevice d : view.devices) {
                names.add(d.getName());
            }
        }
        return names;
    }

    static AttachDevice device(NetworkMapMainActivity map, String name) {
        for (AttachDevice d : mapView(map).devices) {
            if (name.equals(d.getName())) {
                return d;
            }
        }
        // The message is the missing name.
        throw new AssertionError(name);
    }

    /** A finger down and up on the device, the map laid out at a fixed size. */
    static void tap(DeviceMapChildView view, AttachDevice d) {
        // The map is measured and laid out at 720×960 before d.x and d.y are used, so the tap
        // lands where the device is placed at that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 960);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, d.x, d.y, 0));
        // The up event comes 50 ms after the down, at the same point, so it counts as a short tap
        // rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, d.x, d.y, 0));
        // Idling lets the device menu popup show before callers read it.
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts exact matches only; returns 0 for an empty list.
     */
    static int count(List<String> calls, String call) {
        int n = 0;
        for (String c : calls) {
            if (c.equals(call)) {
                n++;
            }
        }
        return n;
    }

    /** The app keeps the QoS state it last read across screens. */
    static void forgetQos() {
        // The state is reset to None with zero bandwidth. Waits on getIsEnabled() != None then see
        // a fresh read from the router.
        RouterQosInfo qos = RouterQosInfo.CreateInstance();
        qos.setIsEnabled(RouterQosInfo.QosDisEnabled.None);
        qos.setDownlinkBandwidth("0");
        qos.setUplinkBandwidth("0");
        qos.clear();
    }
}
