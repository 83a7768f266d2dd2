/*
 * Drives the traffic-meter screens under Robolectric against a RouterStandIn server on a loopback
 * port, then checks both what the screens show and what the router ended up holding. Setup logs in
 * over EventBus with a sticky SOAP login and waits until the feature list has given the session
 * the router's monthly traffic maximum. Each test opens screens through open(), which records
 * their controllers so that tearDown can destroy them before the server stops. onResponse collects
 * the callback key of every answer, and tests wait on particular keys before they read a screen.
 * Checks are made on both sides: views and drawn chart text in the app, and getters and the call
 * log on the router.
 */
package com.dalmerel.genie.trafficMeter;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.standin.RouterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DeviceInfoRequests;
import unnamed.ParentalRequests;
import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class TrafficMeterTest {

    /**
     * Callback key put on the login request, so onResponse can tell the login answer apart from
     * every other ResponseInfo posted on the bus.
     */
    private static final int LOGIN_KEY = 7001;

    private RouterStandIn router;
    /**
     * Every activity opened through open() is kept here, so tearDown can take each one through
     * pause, stop and destroy, including screens a test opened one after another.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Filled only by onResponse, and only for the LOGIN_KEY answer; setup polls until it is
     * non-null.
     */
    private ResponseInfo loginResponse;
    /** Callback keys of the answers handed out on the main thread, after the screens registered earlier. */
    private final List<Integer> answered = new CopyOnWriteArrayList<>();

    /**
     * Registered in setup before the login is posted, so no answer can arrive before this
     * subscriber exists; it records every key, not only the login one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(ResponseInfo info) {
        answered.add(info.getCallbackkey());
        if (info.getCallbackkey() == LOGIN_KEY) {
            loginResponse = info;
        }
    }

    /**
     * Order matters here: the server must be started on port 0, which picks a free port, before
     * that port is written into RouterSettings. The login must also succeed before the
     * feature-list request, because the router answers non-open calls with code 401 until someone
     * is logged in.
     */
    @Before
    public void loginToStandIn() throws Exception {
        MainThreadEvents.reset();
        router = new RouterStandIn();
        router.start(0);
        // Static global, so it points every test in this JVM at the loopback server.
        RouterDefines.defaulturl_router = "127.0.0.1";
        RouterSettings.getInstance().set_Loginport(router.getPort());
        RouterSession.setSelectedIndex(-1); // the port the last session answered on
        RouterSession.setLoginType(RouterDefines.LoginType.Local);

        // As MainActivity.tryConnectLocal and handleLocalLoginResponse do.
        EventBus.getDefault().register(this);
        // The login carries the router's own admin password. Posting it sticky lets a subscriber
        // that registers later still receive it, and removing it after the answer keeps it from
        // being handed to subscribers in later steps or tests.
        SoapParams login = ParentalRequests.loginRequest("admin", router.getAdminPassword());
        login.setCallbackkey(LOGIN_KEY);
        EventBus.getDefault().postSticky(login);
        waitUntil(() -> loginResponse != null);
        EventBus.getDefault().removeStickyEvent(login);
        assertEquals(ResponseInfo.ResponseCodeType.Success, loginResponse.getCodeType());
        // Turned back off in tearDown, because the flag lives in static session state shared by
        // every test.
        RouterSession.setAutoLogin(true);
        // The router's feature list holds MaxMonthlyTrafficlimitation 1000000. The wait ends only
        // once the session holds that value, and aLimitAboveTheRouterMaximumIsNotSent depends on
        // that maximum being loaded.
        EventBus.getDefault().post(DeviceInfoRequests.supportFeatureListXmlRequest());
        waitUntil(() -> RouterSession.getCurrentRouter().getMaxmonthlytrafficvalue() == 1000000);
    }

    /**
     * The subscriber is unregistered first, so answers still in flight cannot reach the list while
     * the screens are destroyed and the server is stopped.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        RouterSession.setAutoLogin(false);
        router.stop();
    }

    @Test
    public void showsTheRouterFiguresAndChangesTheLimit() throws Exception {
        // With the default 3720.00 download, last month would total 310 + 3720 = 4030. Raising it
        // to 4000 makes last month 4310, well above this month's 250 + 3000 = 3250, so the axis
        // label checked below can only come from the edited value.
        router.setTrafficStatistic("LastMonthDownload", "4000.00/129.03");
        TrafficMeterMainActivity main = open(TrafficMeterMainActivity.class, null);
        waitUntil(() -> answered.contains(1003)); // the screen's GetTrafficMeterStatistics answer
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_trafficmeter_main_total).getVisibility());
        // The switch is on because the router's meter is enabled unless a test turns it off.
        assertTrue(((SwitchCompat) main.findViewById(R.id.trafficmeter_switch_enable)).isChecked());

        // The Y axis tops at the largest day/week/month sum: last month 310 up + 4000 down.
        List<String> texts = drawnTexts(main.findViewById(R.id.histogram_char_trafficmeter_main_total));
        // texts.toString() is the failure message, so a failing check prints every string the
        // chart drew.
        assertTrue(texts.toString(), texts.contains("4310"));
        assertTrue(texts.toString(), texts.contains("Today") && texts.contains("Last month"));

        // The toolbar's right button starts the modify screen. The started Intent is taken from
        // the shadow and used to build that screen, as the system would.
        main.findViewById(R.id.common_toolbar_rightbtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        TrafficMeterModifyActivity modify = open(TrafficMeterModifyActivity.class, next);
        ((AppCompatSpinner) modify.findViewById(R.id.trafficmeter_modify_sp_limittype)).setSelection(1);
        ((EditText) modify.findViewById(R.id.trafficmeter_modify_edit_monthly)).setText("500");
        // The spinner is set to index 1 and the monthly field to 500 before Save. The router then
        // records the option text for that index ("Download only") and the limit through
        // SetTrafficMeterOptions.
        modify.findViewById(R.id.btn_trafficmeter_modify_save).performClick();

        // The modify screen finishing marks the end of the save round trip. Router state and
        // session state are only read after that.
        waitUntil(modify::isFinishing);
        assertEquals("500", router.getTrafficMonthlyLimit());
        assertEquals("Download only", router.getTrafficControlOption());
        // Besides the router, the session's cached traffic meter must also hold the new limit.
        assertEquals("500", RouterSession.getTrafficMeter().getMonthlyLimit());
    }

    @Test
    public void anAfternoonRestartHourConfirmedUnchangedStaysAfternoon() throws Exception {
        // An hour past noon checks that the value survives the time dialog unchanged: "15" must
        // come back as "15".
        router.setTrafficRestartHour("15");
        TrafficMeterMainActivity main = open(TrafficMeterMainActivity.class, null);
        // Waits until the main screen has its options answer, which carries RestartHour 15, before
        // the modify screen is opened.
        waitUntil(() -> answered.contains(1002)); // the screen's GetTrafficMeterOptions answer
        main.findViewById(R.id.common_toolbar_rightbtn).performClick();
        TrafficMeterModifyActivity modify = open(TrafficMeterModifyActivity.class, shadowOf(main).getNextStartedActivity());

        // The time dialog opens at 3 PM; OK without turning a wheel, then Save.
        TextView hour = (TextView) modify.findViewById(R.id.traffic_modify_time_hour_picker);
        hour.performClick();
        // The latest dialog is the time dialog opened by the click on the hour field.
        ShadowDialog.getLatestDialog().findViewById(R.id.traffic_time_dialog_picker_okbtn).performClick();
        assertEquals("15", hour.getText().toString());
        modify.findViewById(R.id.btn_trafficmeter_modify_save).performClick();

        waitUntil(modify::isFinishing);
        assertEquals("15", router.getTrafficRestartHour());
    }

    @Test
    public void aLimitAboveTheRouterMaximumIsNotSent() throws Exception {
        // Opened directly with no intent and no main screen, so no answer is waited for. The limit
        // is judged against the 1000000 maximum loaded in setup.
        TrafficMeterModifyActivity modify = open(TrafficMeterModifyActivity.class, null);
        ((AppCompatSpinner) modify.findViewById(R.id.trafficmeter_modify_sp_limittype)).setSelection(2);
        EditText limit = (EditText) modify.findViewById(R.id.trafficmeter_modify_edit_monthly);
        // 2000000 is twice the router's 1000000 maximum.
        limit.setText("2000000");
        modify.findViewById(R.id.btn_trafficmeter_modify_save).performClick();
        // Nothing answers on the bus here, so the main looper is drained to run whatever the Save
        // click posted.
        ShadowLooper.idleMainLooper();

        assertNotNull(limit.getError());
        assertFalse(modify.isFinishing());
        // The call log proves the options call never reached the router, not merely that its state
        // is unchanged.
        assertFalse(router.getCalls().contains("DeviceConfig:SetTrafficMeterOptions"));
    }

    @Test
    public void aMeterThatIsOffIsShownOffAndCanBeTurnedOn() throws Exception {
        // Set before the screen opens, so the first GetTrafficMeterEnabled answer is "0".
        router.setTrafficMeterEnabled(false);
        TrafficMeterMainActivity main = open(TrafficMeterMainActivity.class, null);
        waitUntil(() -> answered.contains(1001)); // the screen's GetTrafficMeterEnabled answer
        SwitchCompat enable = (SwitchCompat) main.findViewById(R.id.trafficmeter_switch_enable);
        assertFalse(enable.isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.traffic_linlayout_info).getVisibility());
        // While the meter is off, the screen must not ask for statistics at all.
        assertFalse(router.getCalls().contains("DeviceConfig:GetTrafficMeterStatistics"));

        // Turning it on asks first; OK sends it to the router and then fetches the figures.
        enable.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_msgdialog_button1).performClick();
        // The view is looked up once, outside the lambda, so the wait only polls its visibility.
        View totalCard = main.findViewById(R.id.layout_trafficmeter_main_total);
        waitUntil(() -> totalCard.getVisibility() == View.VISIBLE);
        // The router's EnableTrafficMeter handler stored the flag that the app sent.
        assertTrue(router.isTrafficMeterEnabled());
        assertTrue(router.getCalls().contains("DeviceConfig:GetTrafficMeterStatistics"));
    }

    /**
     * setup() takes the activity through its whole start-up lifecycle in one call. The controller
     * is recorded so that tearDown destroys the screen.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Lays the view out at 600 by 500, because a view that was never laid out has no size to draw
     * into. It then draws it on a bitmap canvas and returns, in draw order, every string recorded
     * by the canvas shadow.
     */
    private static List<String> drawnTexts(View view) {
        view.layout(0, 0, 600, 500);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The cast to ShadowLegacyCanvas holds only when Robolectric runs its legacy graphics
        // shadows.
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
