/*
 * Drives a device's detail screen and the edit, type list and filter level screens it opens,
 * against a RouterStandIn that lists two attached devices. Each test opens the map through
 * MapScreens and waits for the device list to arrive, because openDetail can only tap a device the
 * map already holds. It then opens the child screen and hands the child's result back to its
 * parent with receiveResult, so the parent reacts as it would on a device. Assertions check both
 * what the app stores and what the router's device records end up holding. Teardown closes every
 * screen before stopping the router, and resets the session's auto-login and parental-enable
 * state, which are class-level and would otherwise carry into the next test.
 */
package com.dalmerel.genie.networkmap;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static com.dalmerel.genie.networkmap.MapScreens.count;
import static com.dalmerel.genie.networkmap.MapScreens.device;
import static com.dalmerel.genie.networkmap.MapScreens.names;
import static com.dalmerel.genie.networkmap.MapScreens.next;
import static com.dalmerel.genie.networkmap.MapScreens.openDetail;
import static com.dalmerel.genie.networkmap.MapScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DeviceCatalog;
import unnamed.LoadingDialog;
import unnamed.R;
import unnamed.RouterSession;
import unnamed.RouterSettings;

/** What a user changes for one device from its detail screen: name and type, filter level, blocking. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * Both MACs key the app's stored device settings and the router's per-device filter level and
     * block state, so every lookup must use the same value passed to addAttachedDevice.
     */
    private static final String LAPTOP_MAC = "02:AA:00:00:00:30";
    private static final String TABLET_MAC = "02:AA:00:00:00:31";

    private RouterStandIn router;
    /**
     * These are the router's own device records, so a test can read name and deviceType straight
     * after the app writes them, with no further call to the router.
     */
    private RouterStandIn.AttachedDevice laptop;
    private RouterStandIn.AttachedDevice tablet;
    /**
     * Holds every activity a test opens, so close() can take each one down after the test.
     */
    private final MapScreens screens = new MapScreens();

    @Before
    public void logIn() throws Exception {
        // MainThreadEvents is reset through a static call, so its state is shared by the whole run
        // and must start clean for each test.
        MainThreadEvents.reset();
        // Cached router info is cleared before logging in, so the login and the map ask the router
        // afresh instead of reusing a previous test's answers.
        RouterInfo.clearRouterLocal();
        router = RouterLogin.startAndLogIn();
        // Devices are added after login but before any map opens, so they appear in the first list
        // the map reads.
        laptop = router.addAttachedDevice("127.0.0.30", "Laptop", LAPTOP_MAC, "wired");
        tablet = router.addAttachedDevice("127.0.0.31", "Tablet", TABLET_MAC, "5GHz");
    }

    @After
    public void close() {
        // Screens are closed first, while the router still answers whatever they send as they
        // pause, stop and are destroyed.
        screens.close();
        RouterSession.setAutoLogin(false);
        RouterInfo.clearRouterLocal();
        // Parental enable goes back to Empty because the filter level tests turn it on through the
        // map, and the session keeps it across tests.
        RouterSession.getRouterPlcInfo().setParentalEnable(RouterDefines.RouterDisEnabled.Empty);
        router.stop();
    }

    @Test
    public void renamesAndRetypesADevice() throws Exception {
        NetworkMapMainActivity map = screens.open(NetworkMapMainActivity.class, null);
        // The device list arrives asynchronously, and openDetail throws an AssertionError if the
        // name is not yet on the map.
        waitUntil(() -> names(map).contains("Laptop"));
        Intent toDetail = openDetail(map, "Laptop");
        DeviceDetailActivity detail = screens.open(DeviceDetailActivity.class, toDetail);

        // next clicks the edit button and fails unless the started intent targets
        // NetworkDetailEditSettingsActivity.
        Intent toEdit = next(detail, R.id.device_detail_edit, NetworkDetailEditSettingsActivity.class);
        NetworkDetailEditSettingsActivity edit = screens.open(NetworkDetailEditSettingsActivity.class, toEdit);
        EditText name = (EditText) edit.findViewById(R.id.network_setting_customname);
        // The name field starts filled with the name the router reported.
        assertEquals("Laptop", name.getText().toString());
        name.setText("Kids Laptop");
        ((AppCompatSpinner) edit.findViewById(R.id.network_detail_type_spinner)).setSelection(21); // MacBook
        edit.findViewById(R.id.network_detail_setting_save).performClick();
        // Saving completes asynchronously; the edit screen finishing marks that the save went
        // through.
        waitUntil(edit::isFinishing);

        // The phone keeps the name and type, and the router holds them too.
        int macBook = DeviceCatalog.devices.get(21).getCode();
        // The phone stores the name, the separator "-;-" and the type code as one string; for a
        // code of 7 it would read "Kids Laptop-;-7".
        assertEquals("Kids Laptop-;-" + macBook, RouterSettings.getInstance().get_RouterDevcieInfo(LAPTOP_MAC));
        assertEquals("Kids Laptop", laptop.name);
        // The router record keeps the type as a decimal string, hence the "" + macBook.
        assertEquals("" + macBook, laptop.deviceType);

        // A cancelled result with no data is enough for the detail screen to show the new name and
        // type.
        shadowOf(detail).receiveResult(toEdit, Activity.RESULT_CANCELED, null);
        assertEquals("Kids Laptop", text(detail, R.id.device_detail_name));
        assertEquals(DeviceCatalog.getDeviceName(macBook), text(detail, R.id.device_detail_type));

        // Back on the map the device shows its new name and type, also after reading the list again.
        detail.onBackPressed();
        // The detail screen's own result code and intent are passed to the map, as on a device.
        shadowOf(map).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The map's entry carries the new type before any refresh.
        assertEquals(macBook, device(map, "Kids Laptop").getDeviceType());
        // The read count is taken before the refresh, and the wait needs it to grow, so the final
        // check runs against a freshly read list rather than the one the map already updated.
        int reads = count(router.getCalls(), "DeviceInfo:GetAttachDevice2");
        map.findViewById(R.id.common_toolbar_rightbtn).performClick();
        waitUntil(() -> count(router.getCalls(), "DeviceInfo:GetAttachDevice2") > reads
                && names(map).contains("Kids Laptop"));
        assertEquals(macBook, device(map, "Kids Laptop").getDeviceType());
    }

    @Test
    public void renamingOnlyKeepsTheTypeAndAnEmptyNameIsRefused() throws Exception {
        // This third device is added after setup and before the map opens, so it appears in the
        // map's first read.
        RouterStandIn.AttachedDevice console = router.addAttachedDevice("127.0.0.32", "Console", "02:AA:00:00:00:32", "wired");
        console.deviceType = "12"; // a game console
        NetworkMapMainActivity map = screens.open(NetworkMapMainActivity.class, null);
        waitUntil(() -> names(map).contains("Console"));
        DeviceDetailActivity detail = screens.open(DeviceDetailActivity.class, openDetail(map, "Console"));
        Intent toEdit = next(detail, R.id.device_detail_edit, NetworkDetailEditSettingsActivity.class);
        NetworkDetailEditSettingsActivity edit = screens.open(NetworkDetailEditSettingsActivity.class, toEdit);
        EditText name = (EditText) edit.findViewById(R.id.network_setting_customname);

        // An empty name must be refused before anything is sent to the router.
        name.setText("");
        edit.findViewById(R.id.network_detail_setting_save).performClick();
        // The refusal shows as the field's error text, and the screen stays open.
        assertEquals(edit.getString(R.string.commongenie_name_isempty), name.getError().toString());
        assertFalse(edit.isFinishing());

        name.setText("Games");
        edit.findViewById(R.id.network_detail_setting_save).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("Games", console.name);
        // Saving with only the name changed leaves the router's type code as it was.
        assertEquals("12", console.deviceType);
    }

    @Test
    public void picksADeviceTypeFromTheList() throws Exception {
        NetworkMapMainActivity map = screens.open(NetworkMapMainActivity.class, null);
        waitUntil(() -> names(map).contains("Tablet"));
        DeviceDetailActivity detail = screens.open(DeviceDetailActivity.class, openDetail(map, "Tablet"));

        // Tapping the type row starts the type list instead of the edit screen.
        Intent toList = next(detail, R.id.device_detail_type_layout, DeviceListActivity.class);
        DeviceListActivity list = screens.open(DeviceListActivity.class, toList);
        ListView types = (ListView) list.findViewById(R.id.commongenie_listview);
        // Row 26 of the list shows the name of catalogue entry 26, so the list follows the
        // catalogue's order.
        String printer = DeviceCatalog.devices.get(26).getName();
        assertEquals(printer, ((TextView) types.getAdapter().getView(26, null, types)
                .findViewById(R.id.commongenie_list_name)).getText().toString());
        // No row view is passed; the position and the id are both 26.
        types.performItemClick(null, 26, 26);
        // The list finishes at once on the click, with no wait for the router.
        assertTrue(list.isFinishing());

        // The code is found from the name, the same way the chosen name maps back to a code.
        int printerCode = DeviceCatalog.getDeviceCodeByName(printer);
        shadowOf(detail).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The detail screen sends the type to the router after it gets the list's result, so the
        // label is polled until it changes.
        waitUntil(() -> printer.equals(text(detail, R.id.device_detail_type)));
        assertEquals("" + printerCode, tablet.deviceType);
        // Changing the type alone keeps the router's name.
        assertEquals("Tablet", tablet.name);
        // The map's entry takes the new type too, with no refresh.
        assertEquals(printerCode, device(map, "Tablet").getDeviceType());
    }

    @Test
    public void setsAndResetsTheFilterLevel() throws Exception {
        // Parental control is turned on in the router, so the map reads it as enabled.
        router.setParentalControlEnabled(true);
        // The router as the Wi-Fi probe of its currentsetting.htm records it; the map asks whether
        // parental controls are on.
        RouterInfo.CreateInstance_Local().setParentalSupport("1");
        // Setting the session's value to Empty makes the map ask the router again rather than
        // trust a cached answer.
        RouterSession.getRouterPlcInfo().setParentalEnable(RouterDefines.RouterDisEnabled.Empty);
        NetworkMapMainActivity map = screens.open(NetworkMapMainActivity.class, null);
        // All three conditions must hold before the detail screen opens, since it shows the filter
        // row only when parental control reads as on.
        waitUntil(() -> names(map).contains("Tablet") && RouterSession.getRouterPlcInfo().getParentalEnables()
                && router.getCalls().contains("ParentalControl:GetAllMACAddresses"));
        DeviceDetailActivity detail = screens.open(DeviceDetailActivity.class, openDetail(map, "Tablet"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.device_detail_filter_layout).getVisibility());
        // With no level stored on the router for the device, the screen shows "default".
        assertEquals("default", text(detail, R.id.device_detail_filter));

        Intent toLevel = next(detail, R.id.device_detail_filter_layout, NetWorkFilterLevelActivity.class);
        NetWorkFilterLevelActivity levels = screens.open(NetWorkFilterLevelActivity.class, toLevel);
        // The level screen marks the current level and hides the marks of the others.
        assertEquals(View.VISIBLE, levels.findViewById(R.id.default_selected).getVisibility());
        assertEquals(View.GONE, levels.findViewById(R.id.low_selected).getVisibility());
        levels.findViewById(R.id.low).performClick();
        waitUntil(levels::isFinishing);
        // Choosing low stores "low" for the tablet on the router.
        assertEquals("low", router.getFilterLevel(TABLET_MAC));

        // The detail screen reads the level back from the router, and the level screen marks it.
        shadowOf(detail).receiveResult(toLevel, Activity.RESULT_CANCELED, null);
        // The level is read back asynchronously, so the label is polled until it reads "low".
        waitUntil(() -> "low".equals(text(detail, R.id.device_detail_filter)));
        toLevel = next(detail, R.id.device_detail_filter_layout, NetWorkFilterLevelActivity.class);
        levels = screens.open(NetWorkFilterLevelActivity.class, toLevel);
        assertEquals(View.VISIBLE, levels.findViewById(R.id.low_selected).getVisibility());
        assertEquals(View.GONE, levels.findViewById(R.id.default_selected).getVisibility());

        // Going back to default removes the device's entry on the router.
        levels.findViewById(R.id.default_level).performClick();
        waitUntil(levels::isFinishing);
        // Default is not stored as a level; the router no longer has any entry for the device.
        assertNull(router.getFilterLevel(TABLET_MAC));
        shadowOf(detail).receiveResult(toLevel, Activity.RESULT_CANCELED, null);
        waitUntil(() -> "default".equals(text(detail, R.id.device_detail_filter)));
    }

    @Test
    public void theBlockSwitchKeepsTheValueSentWhenTheFilterLevelAnswersFirst() throws Exception {
        // Blocking and parental control are both on, so the detail screen shows the block switch
        // and also asks for the filter level as it opens.
        router.setBlockDeviceEnabled(true);
        router.setParentalControlEnabled(true);
        RouterInfo.CreateInstance_Local().setParentalSupport("1");
        NetworkMapMainActivity map = screens.open(NetworkMapMainActivity.class, null);
        waitUntil(() -> names(map).contains("Tablet") && RouterSession.getRouterPlcInfo().getParentalEnables()
                && RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());
        Intent toDetail = openDetail(map, "Tablet");
        DeviceDetailActivity detail;
        synchronized (router) { // the filter level that the screen asks for on opening is answered after it opened
            detail = screens.open(DeviceDetailActivity.class, toDetail);
        }
        // The call log shows when the filter level request has reached the router; the answer
        // itself is still held back.
        while (!router.getCalls().contains("ParentalControl:GetDNSMasqDeviceID")) {
            Thread.sleep(20);
        }
        Thread.sleep(500); // its answer waits for the main thread
        SwitchCompat block = (SwitchCompat) detail.findViewById(R.id.device_detail_block_switch);
        // The switch is flipped while the filter level answer is about to be handled, which is the
        // order this test sets up.
        block.setChecked(true);
        // Waiting for both the router's block state and the loading dialog to close means the
        // block reply and the filter level answer have both been handled.
        waitUntil(() -> router.isBlocked(TABLET_MAC) && !LoadingDialog.isShowing());
        assertTrue(block.isChecked());
        // The device the map holds as selected is marked blocked as well, not only the switch.
        assertTrue(NetworkMapMainActivity.selectedDevice.getAllowOrBlock_boolean());
    }
}
