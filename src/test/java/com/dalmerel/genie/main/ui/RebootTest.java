/*
 * Tests the reboot tile on the main screen under Robolectric. Setup logs in to a RouterStandIn and
 * builds MainActivity. Each test records a SOAP version in the local RouterInfo, clicks the tile
 * in the laid-out function grid, and reads the dialog that opens. With 3.43, "Yes" leads the
 * router to log a DeviceConfig:Reboot call and starts the countdown. With 1.10, a version-too-low
 * message with one button shows and no reboot call is made. Teardown stops the countdown, clears
 * RebootController's static instance, clears the recorded version and stops the router.
 */
package com.dalmerel.genie.main.ui;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.standin.RouterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.CountdownHelper;
import unnamed.MainFunctionItem;
import unnamed.MainFunctionsFactory;
import unnamed.RebootController;
import unnamed.RouterSession;

@RunWith(RobolectricTestRunner.class)
public class RebootTest {

    private RouterStandIn router;
    private ActivityController<MainActivity> screen;

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        router = RouterLogin.startAndLogIn();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void close() throws Exception {
        // Stopped first, so a countdown started by the confirm test is not left running after it.
        CountdownHelper.getInstance().stop();
        // The controller keeps the screen it was first asked from until a countdown ends.
        Field instance = RebootController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The instance is set only once a reboot was asked for. The default EventBus is
        // process-wide, so it is unregistered before the field is cleared; otherwise the object
        // would keep receiving later tests' events.
        if (instance.get(null) != null) {
            EventBus.getDefault().unregister(instance.get(null));
            instance.set(null, null);
        }
        screen.pause().stop().destroy();
        RouterSession.setAutoLogin(false);
        // The empty version undoes the one each test records.
        routerFound("");
        router.stop();
    }

    /** The SOAP version as the Wi-Fi probe of currentsetting.htm records it (the stand-in is not on port 80). */
    private void routerFound(String soapVersion) {
        RouterInfo.CreateInstance_Local().setSoapvesion(soapVersion);
    }

    @Test
    public void confirmingTheRebootTileRebootsTheRouter() throws Exception {
        routerFound("3.43");
        clickRebootTile();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(screen.get().getString(R.string.reboot_dialog_info), message(ask));
        ask.findViewById(R.id.common_msgdialog_button3).performClick(); // "Yes"

        // The reboot is not made during the click itself, so the test polls until the router
        // reports it is rebooting.
        waitUntil(router::isRebooting);
        assertTrue(router.getCalls().contains("DeviceConfig:Reboot"));
        // The countdown is expected to start once the reboot request has gone through.
        waitUntil(CountdownHelper.getInstance()::isRunning);
    }

    @Test
    public void aRouterBelowSoap111IsNotRebooted() throws Exception {
        routerFound("1.10");
        clickRebootTile();
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(screen.get().getString(R.string.reboot_versionlow), message(error));
        // The first button is hidden, so the error dialog offers only the OK button.
        assertEquals(View.GONE, error.findViewById(R.id.common_msgdialog_button1).getVisibility());
        error.findViewById(R.id.common_msgdialog_button3).performClick(); // "OK"
        // Work posted by the OK click runs here, before the check that no reboot call was made.
        ShadowLooper.idleMainLooper();
        assertFalse(router.getCalls().contains("DeviceConfig:Reboot"));
    }

    private void clickRebootTile() {
        MainActivity main = screen.get();
        List<MainFunctionItem> functions = MainFunctionsFactory.getMainFunctions(main);
        // The loop has no break, so if several tiles carried the tag, the last one would be used.
        int position = -1;
        for (int i = 0; i < functions.size(); i++) {
            if ("RouterReboot".equals(functions.get(i).getTag())) {
                position = i;
            }
        }
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.main_functionlist_recyclerview);
        // Scrolling, then measuring and laying out at a fixed 900 by 1200, makes the grid bind a
        // view holder for that position.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 1200);
        // Earlier starts, such as those from the screen's creation, are cleared, so the check
        // below sees only what the click started.
        shadowOf(main).clearNextStartedActivities();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(main).getNextStartedActivity()); // the tile opens no screen
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.common_msgdialog_msg)).getText().toString();
    }
}
