/*
 * Drives the Wi-Fi analytics screen under Robolectric, using five shadowed scan results and, for
 * the room tests, a shadowed connection to HomeNet at 144 Mbps. Setup clears the shared ScanState
 * and MainThreadEvents, grants location permissions and installs the scan list. Each test then
 * builds the activity and switches pages through the toolbar menu dialog (openPage). It reads list
 * rows by building adapter views and pulling their text. screen always holds the most recently
 * opened activity; close() tears that one down together with the ScanScheduler singleton. The room
 * tests open the screen up to three times, checking that a rename and a measured result outlive
 * the activity that made them.
 */
package com.dalmerel.wifianalytics;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.genie.MainThreadEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.R;
import unnamed.ScanScheduler;
import unnamed.ScanState;

@RunWith(RobolectricTestRunner.class)
public class WifiAnalyticsTest {

    /**
     * Overwritten by every build in a test, so close() destroys only the last screen. The rename
     * test destroys its earlier screen itself.
     */
    private ActivityController<WifiAnalyticsMainActivity> screen;

    /**
     * ScanState and MainThreadEvents are singletons, so they are reset here before the scan list
     * for this test is installed.
     */
    @Before
    public void networksAround() throws Exception {
        MainThreadEvents.reset();
        ScanState.getInstance().reset();
        // Location permissions are granted up front, because Android ties access to Wi-Fi scan
        // results to them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Frequencies map to channels: 2412 MHz is channel 1, 2437 is 6, 5180 is 36 and 5500 is
        // 100. That gives channel 1 two access points (HomeNet's first point and Neighbour) and
        // the others one each, which is the count map checked at the end of the first test.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -45, 2412),
                ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60, 5180),
                ShadowScanResult.newInstance("Neighbour", "aa:bb:cc:00:00:03", "[WPA-PSK-TKIP][ESS]", -70, 2412),
                ShadowScanResult.newInstance("Cafe", "aa:bb:cc:00:00:04", "[ESS]", -80, 2437),
                ShadowScanResult.newInstance("Office5", "aa:bb:cc:00:00:05", "[WPA2-PSK-CCMP][ESS]", -65, 5500)));
    }

    /**
     * ScanScheduler is stopped as well, so a scan it scheduled cannot run into the next test.
     */
    @After
    public void close() {
        screen.pause().stop().destroy();
        ScanScheduler.getInstance().stop();
    }

    @Test
    public void aScanListsTheNetworksByBandAndCountsThemPerChannel() throws Exception {
        screen = Robolectric.buildActivity(WifiAnalyticsMainActivity.class).setup();
        // Runs the tasks the activity posted while starting, before any page is opened.
        shadowOf(Looper.getMainLooper()).idle();

        openPage(R.string.wifi_analy_net_status);
        ExpandableListView networks = (ExpandableListView) screen.get().findViewById(R.id.network_status_listview);
        screen.get().findViewById(R.id.network_status_scan_now).performClick();
        // The scan is started by the button, and the test waits until its result has filled the
        // adapter.
        waitUntil(() -> networks.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter rows = networks.getExpandableListAdapter();
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < rows.getGroupCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so the text read is the
            // current one.
            View row = rows.getGroupView(i, false, null, networks);
            shown.add(text(row, R.id.network_item_status_item_ssid));
        }
        // Five access points give four names, because HomeNet's two BSSIDs make a single row.
        assertEquals(new HashSet<>(Arrays.asList("HomeNet", "Neighbour", "Cafe", "Office5")), shown);
        assertEquals(4, rows.getGroupCount());
        // HomeNet is seen through two access points: its row opens onto both.
        assertEquals(2, rows.getChildrenCount(indexOf(rows, "HomeNet")));
        String[] bands = screen.get().getResources().getStringArray(R.array.wifianalytics_arr_wifitype);
        // Before any choice, the filter label shows the array's entry at index 2 after a colon.
        assertEquals(":" + bands[2], text(screen.get().getWindow().getDecorView(), R.id.network_status_filter_value));

        // The band filter keeps the networks above channel 13 (HomeNet is listed by its 2.4 GHz point).
        screen.get().findViewById(R.id.network_status_filter).performClick();
        ListView bandList = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wifi_band_list);
        // Position 1 picks the array's entry at index 1, which is the label checked below.
        bandList.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // rows is the adapter captured before filtering. This check therefore relies on the filter
        // updating that same adapter rather than installing a new one.
        assertEquals(1, rows.getGroupCount());
        assertEquals("Office5", ((unnamed.WifiNetwork) rows.getGroup(0)).getSsid());
        assertEquals(":" + bands[1], text(screen.get().getWindow().getDecorView(), R.id.network_status_filter_value));

        // The channel page counts all five access points, including the 2.4 GHz ones the band
        // filter just hid, so it does not apply that filter.
        openPage(R.string.wifi_analy_channl_inf);
        ListView channels = (ListView) screen.get().findViewById(R.id.channels_listview);
        ListAdapter channelRows = channels.getAdapter();
        Map<String, String> counts = new HashMap<>();
        for (int i = 0; i < channelRows.getCount(); i++) {
            View row = channelRows.getView(i, null, channels);
            counts.put(text(row, R.id.channel_interference_channel_value), text(row, R.id.wifi_numbers_of_this_channel));
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("1", "2");
        expected.put("6", "1");
        expected.put("36", "1");
        expected.put("100", "1");
        assertEquals(expected, counts);
    }

    @Test
    public void aTestedRoomShowsItsSignalAndLinkSpeed() throws Exception {
        // The rooms list can only show a link speed once a connection is set, and the room tests
        // rely on this for the 144 in the result.
        connectToHomeNetAt144Mbps();
        ListView rooms = openRooms();
        waitUntil(() -> rooms.getAdapter().getCount() > 0);
        // Each getView call builds a new row. The click therefore goes through the handler the
        // adapter binds, and the wait below rebuilds the row on every poll to see fresh text.
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.home_testing_test_btn).performClick();
        waitUntil(() -> text(rooms.getAdapter().getView(0, null, rooms), R.id.home_testing_now_result).contains("144"));
        String shown = text(rooms.getAdapter().getView(0, null, rooms), R.id.home_testing_now_result);
        // The pattern requires a percentage, then the speed at the end; for example, "Signal 75%,
        // 144 Mbps" matches.
        assertTrue(shown, shown.matches("\\D*\\d+%\\D*144 Mbps"));
    }

    @Test
    public void aRoomRenamedOnTheReopenedScreenKeepsItsMeasuredResult() throws Exception {
        connectToHomeNetAt144Mbps();
        ListView tested = openRooms();
        // openRooms replaces screen, so the first controller is kept here to pause it now and
        // destroy it later.
        ActivityController<WifiAnalyticsMainActivity> first = screen;
        // More than one row is needed, because row 1 is the room that is tested and renamed.
        waitUntil(() -> tested.getAdapter().getCount() > 1);
        tested.performItemClick(null, 1, 1);
        tested.getAdapter().getView(1, null, tested).findViewById(R.id.home_testing_test_btn).performClick();
        waitUntil(() -> text(tested.getAdapter().getView(1, null, tested), R.id.home_testing_now_result).endsWith(" 144 Mbps"));

        // The user leaves the screen and opens it again while the first one is still kept.
        first.pause().stop();
        ListView rooms = openRooms();
        // Row 1 is selected before the floating button and the edit button are used; the rename
        // applies to the selected room.
        rooms.performItemClick(null, 1, 1);
        screen.get().findViewById(R.id.home_testing_fab).performClick();
        screen.get().findViewById(R.id.home_testing_edit_btn).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.edit_add_room_name)).setText("Kitchen");
        rename.findViewById(R.id.common_customdialog_button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is the screen's own confirmation text, read from the newest activity's
        // resources.
        assertEquals(screen.get().getString(R.string.wifi_analy_edited_room_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Kitchen", text(rooms.getAdapter().getView(1, null, rooms), R.id.home_testing_room_name));

        // Reopened after both are closed, the page reads the rooms back from the store; a new
        // test shows the one measured before the rename as the last result.
        first.destroy();
        screen.pause().stop().destroy();
        ListView stored = openRooms();
        // Row 1 is re-tested, and the wait below ends only once the new 144 Mbps result is shown.
        waitUntil(() -> stored.getAdapter().getCount() > 1);
        assertEquals("Kitchen", text(stored.getAdapter().getView(1, null, stored), R.id.home_testing_room_name));
        stored.performItemClick(null, 1, 1);
        stored.getAdapter().getView(1, null, stored).findViewById(R.id.home_testing_test_btn).performClick();
        waitUntil(() -> text(stored.getAdapter().getView(1, null, stored), R.id.home_testing_now_result).endsWith(" 144 Mbps"));
        String last = text(stored.getAdapter().getView(1, null, stored), R.id.home_testing_last_result);
        assertTrue(last, last.matches("\\D*\\d+%\\D*144 Mbps"));
    }

    /** The phone is on HomeNet's 2.4 GHz point at a 144 Mbps link. */
    private static void connectToHomeNetAt144Mbps() {
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("HomeNet");
        shadowOf(connected).setBSSID("aa:bb:cc:00:00:01");
        shadowOf(connected).setLinkSpeed(144);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connected);
    }

    /** Opens the analytics screen on its home-testing page and returns the rooms list. */
    private ListView openRooms() throws Exception {
        screen = Robolectric.buildActivity(WifiAnalyticsMainActivity.class).setup();
        // Lets the tasks posted during start-up run before the menu is opened.
        shadowOf(Looper.getMainLooper()).idle();
        openPage(R.string.wifi_analy_home_test);
        return (ListView) screen.get().findViewById(R.id.homt_testing_rooms_listview);
    }

    /** Opens a page the way a user does: the toolbar's menu button, then the page's entry. */
    private void openPage(int title) throws Exception {
        // The looper is drained after each click, so the menu dialog exists before it is read and
        // the page switch has happened before the title is checked.
        screen.get().findViewById(R.id.common_toolbar_rightbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        // When no view in the menu carries the page title, findText returns null and the click on
        // the next line throws a NullPointerException.
        View entry = findText((ViewGroup) menu.getWindow().getDecorView(), screen.get().getString(title));
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toolbar title must then equal the page title, which confirms the right page opened.
        assertEquals(screen.get().getString(title), text(screen.get().getWindow().getDecorView(), R.id.common_toolbar_title));
    }

    /**
     * Depth-first search in child order. A child is tested as a TextView before its own children
     * are searched, the text must match exactly, and the first match is returned; null means no
     * match.
     */
    private static View findText(ViewGroup group, String wanted) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && wanted.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the position of the first group with that SSID, or -1 when none has it.
     */
    private static int indexOf(ExpandableListAdapter rows, String ssid) {
        for (int i = 0; i < rows.getGroupCount(); i++) {
            if (ssid.equals(((unnamed.WifiNetwork) rows.getGroup(i)).getSsid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Throws if the id is absent, because findViewById gives null, or if the view found is not a
     * TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
