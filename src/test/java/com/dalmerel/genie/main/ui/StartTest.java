/*
 * Tests app start and the main screen's tiles under Robolectric. The test registers itself on the
 * default EventBus to record each DeviceSettingRequest and CloudParams posted. Before registering,
 * it sets the plain router address and clears the cached SSO user and the session. launch resolves
 * the manifest's launcher, runs SplashActivity through 1.5 seconds of main-looper time and returns
 * the intent it started; the two start tests use it to check the chosen login type and the
 * recorded requests, with and without a saved token. The tile tests lay out the function grid,
 * click the WiFiAnalytics tile, whose screen opens at once, and the WiFi tile, which first opens
 * LoginActivity for a result.
 */
package com.dalmerel.genie.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.SSOUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CloudLoginCache;
import unnamed.DeviceSettingRequest;
import unnamed.MainFunctionItem;
import unnamed.MainFunctionsFactory;
import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** What the start posts to the app's workers. */
    private final List<DeviceSettingRequest> settingRequests = new CopyOnWriteArrayList<>();
    /**
     * EventBus's default mode calls subscribers on the posting thread, which can be a worker, so
     * copy-on-write lists take adds and reads from different threads.
     */
    private final List<CloudParams> cloudRequests = new CopyOnWriteArrayList<>();

    /**
     * Public, so EventBus finds the subscriber.
     */
    @Subscribe
    public void onSettingRequest(DeviceSettingRequest request) {
        settingRequests.add(request);
    }

    @Subscribe
    public void onCloudRequest(CloudParams request) {
        cloudRequests.add(request);
    }

    @Before
    public void start() throws Exception {
        MainThreadEvents.reset();
        // Reset to the address without a port, since RemoteAccessTest changes it.
        RouterDefines.defaulturl_router = "127.0.0.1";
        CloudLoginCache.getInstance().clearSSOUserInfo();
        RouterSession.resetState();
        // Registered last, so only requests posted after the resets are recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistered, so this instance stops receiving events on the process-wide bus after its
        // test.
        EventBus.getDefault().unregister(this);
    }

    /** Runs the launcher activity of the manifest until it has gone on to the next screen. */
    private Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be the splash screen.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // Creating the splash starts nothing by itself.
        assertNull(shadow.getNextStartedActivity());
        // Runs 1500 ms of main-looper time, so work the splash posted with a delay up to that runs
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return shadow.getNextStartedActivity();
    }

    @Test
    public void theLauncherShowsTheSplashThenTheMainScreen() {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The router's settings page is asked for, and with no saved account the cloud is skipped.
        assertEquals(1, settingRequests.size());
        assertEquals(RouterDefines.LoginType.SkipSSO, RouterSettings.getInstance().getLoginType());
        assertTrue(cloudRequests.isEmpty());
    }

    @Test
    public void aSavedCloudSessionIsRestoredAndItsRoutersAskedFor() {
        SSOUserInfo user = new SSOUserInfo();
        user.setToken("token-7");
        // The saved token makes the start switch to SSO and post exactly one Devices request.
        CloudLoginCache.getInstance().saveSSOUserInfo(user);

        launch();
        assertEquals(RouterDefines.LoginType.SSO, RouterSettings.getInstance().getLoginType());
        assertEquals(1, cloudRequests.size());
        assertEquals(CloudParams.Type.Devices, cloudRequests.get(0).getType());
    }

    /** The main screen, with the starts of its creation (the permission request) set aside. */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void theMainScreenShowsTheTilesAndOpensOneWithoutLogin() {
        MainActivity main = openMain();
        List<MainFunctionItem> functions = MainFunctionsFactory.getMainFunctions(main);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.main_functionlist_recyclerview);
        // The grid shows one tile per item from the factory list.
        assertEquals(functions.size(), grid.getAdapter().getItemCount());

        MainFunctionItem analytics = find(functions, "WiFiAnalytics");
        // WiFiAnalytics has isEnabled false, and its click starts the tile's own screen directly.
        assertFalse(analytics.isEnabled());
        View tile = tile(grid, functions.indexOf(analytics));
        assertEquals(analytics.getTitle(), ((TextView) tile.findViewById(R.id.main_functionitem_name)).getText().toString());
        tile.performClick();
        assertEquals(analytics.getActivityClassName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGatedTileAsksForTheLoginAndOpensAfterIt() {
        MainActivity main = openMain();
        List<MainFunctionItem> functions = MainFunctionsFactory.getMainFunctions(main);
        MainFunctionItem wifi = find(functions, "WiFi");
        // WiFi has isEnabled true, and its click starts LoginActivity instead.
        assertTrue(wifi.isEnabled());

        tile((RecyclerView) main.findViewById(R.id.main_functionlist_recyclerview), functions.indexOf(wifi)).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The LayoutCode extra carries the tile's order; 0 is the default when the extra is
        // absent.
        assertEquals(wifi.getOrder(), login.getIntExtra("LayoutCode", 0));

        // Started for a result: the login screen answers with the tile's order, or 0 if cancelled.
        shadowOf(main).receiveResult(login, 0, null);
        // A result code of 0 starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        RouterSession.setAutoLogin(true);
        // With auto-login set, the tile's order as the result code starts the tile's screen.
        shadowOf(main).receiveResult(login, wifi.getOrder(), null);
        assertEquals(wifi.getActivityClassName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static MainFunctionItem find(List<MainFunctionItem> functions, String summary) {
        for (MainFunctionItem item : functions) {
            if (summary.equals(item.getSummary())) {
                return item;
            }
        }
        // Fails with the missing summary as the message, so a renamed tile is easy to spot.
        throw new AssertionError(summary);
    }

    /** The tile at position, laid out on a grid of a fixed size. */
    private static View tile(RecyclerView grid, int position) {
        // Scrolling, then measuring and laying out at a fixed 900 by 1200, makes the grid bind a
        // view holder for the position before it is looked up.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 1200);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
