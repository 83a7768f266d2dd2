package com.dalmerel.genie.guestaccess;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.service.StopGuestAccessService;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.standin.RouterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.dalmerel.genie.RouterLogin;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.CountdownHelper;
import unnamed.ParentalRequests;
import unnamed.R;
import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class GuestAccessTest {

    private RouterStandIn router;
    private ActivityController<GuestSettingsMainActivity> screen;

    @Before
    public void logInAndOpenTheScreen() throws Exception {
        // Clears event and locally stored guest data left over from earlier tests before logging
        // in.
        MainThreadEvents.reset();
        RouterGuesAccessInfo.clearLocalData();
        router = RouterLogin.startAndLogIn();

        screen = Robolectric.buildActivity(GuestSettingsMainActivity.class).setup();
        // Waits for the router's guest name to appear, so each test starts from the values loaded
        // from the router.
        waitUntil(() -> "StandIn-2.4G-Guest".equals(text(R.id.guestsettings_txt_ssid)));
    }

    @After
    public void close() {
        CountdownHelper.getInstance().stop();
        screen.pause().stop().destroy();
        router.stop();
    }

    @Test
    public void turnsGuestAccessOnWithANameAndPassword() throws Exception {
        assertFalse(((SwitchCompat) screen.get().findViewById(R.id.guestsetting_switch_enable)).isChecked());
        enterGuestNetwork("Visitors", "guestpass1");
        save();

        waitUntil(() -> router.getWlan(RouterStandIn.BAND_2G).guest.enabled);
        RouterStandIn.Guest guest = router.getWlan(RouterStandIn.BAND_2G).guest;
        assertEquals("Visitors", guest.ssid);
        assertEquals("guestpass1", guest.key);
        // Choosing WPA2 in the security dialog is stored by the router as WPA2-PSK.
        assertEquals("WPA2-PSK", guest.securityMode);
    }

    @Test
    public void aTimeLimitSetsAnAlarmWhoseServiceTurnsGuestAccessOff() throws Exception {
        // A router without guest schedules: the app stops guest access itself when the time is up.
        RouterSession.getRouterInfo().setIsSupportGuestSchedule(RouterInfo.SuppertType.NoSuppert);
        enterGuestNetwork("Visitors", "guestpass1");
        screen.get().findViewById(R.id.guest_timeperiod).performClick();
        ListView periods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.guest_time_choose_listview);
        // Position 1 of the period list is the one-hour choice, as the next line checks. Position
        // 0 is Always.
        periods.performItemClick(null, 1, 1);
        assertEquals("1 hour", text(R.id.guestsettings_txt_timeperiod));
        save();
        waitUntil(() -> router.getWlan(RouterStandIn.BAND_2G).guest.enabled);

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // One hour is 3600 * 1000 = 3,600,000 ms. The L keeps the sum in long. The 60,000 ms
        // tolerance below covers the time between scheduling the alarm and this check.
        long inOneHour = System.currentTimeMillis() + 3600 * 1000L;
        assertTrue(Math.abs(alarm.triggerAtTime - inOneHour) < 60 * 1000L);

        // The alarm's PendingIntent carries the intent that will start the stop service.
        Intent stop = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(StopGuestAccessService.class.getName(), stop.getComponent().getClassName());
        // The alarm is not waited on. The service is created and its handleIntent run directly,
        // after which the router must report guest access off.
        Robolectric.buildIntentService(StopGuestAccessService.class, stop).create().handleIntent();
        waitUntil(() -> !router.getWlan(RouterStandIn.BAND_2G).guest.enabled);
    }

    @Test
    public void savingWithAlwaysCancelsTheEarlierTimeLimitAlarm() throws Exception {
        RouterSession.getRouterInfo().setIsSupportGuestSchedule(RouterInfo.SuppertType.NoSuppert);
        enterGuestNetwork("Visitors", "guestpass1");
        pickTimePeriod(1);
        assertEquals("1 hour", text(R.id.guestsettings_txt_timeperiod));
        save();
        waitUntil(() -> router.getWlan(RouterStandIn.BAND_2G).guest.enabled);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The one-hour save has to leave exactly one alarm scheduled.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        pickTimePeriod(0);
        assertEquals("Always", text(R.id.guestsettings_txt_timeperiod));
        save();

        // Checked without waiting, so the alarm must be cancelled while the second save's clicks
        // are handled.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    /**
     * Opens the period dialog and clicks a row. The position also serves as the row id.
     */
    private void pickTimePeriod(int position) {
        screen.get().findViewById(R.id.guest_timeperiod).performClick();
        ListView periods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.guest_time_choose_listview);
        periods.performItemClick(null, position, position);
    }

    /** Switches guest access on, types the name, picks WPA2 and types the password. */
    private void enterGuestNetwork(String ssid, String password) {
        Activity activity = screen.get();
        ((SwitchCompat) activity.findViewById(R.id.guestsetting_switch_enable)).setChecked(true);
        ((EditText) activity.findViewById(R.id.guestsettings_txt_ssid)).setText(ssid);
        // The security value opens a dialog whose WPA2 option is clicked on the latest dialog
        // shown.
        activity.findViewById(R.id.guest_security_value).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.guest_security_wpa2).performClick();
        ((EditText) activity.findViewById(R.id.guestsettings_txt_password)).setText(password);
    }

    private void save() {
        TextView save = (TextView) screen.get().findViewById(R.id.common_toolbar_righttxt);
        // Save must be enabled, which means the form as filled in has to be accepted by the
        // screen.
        assertTrue(save.isEnabled());
        save.performClick();
        // Saving asks for confirmation in a message dialog, and button1 of the latest dialog
        // confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_msgdialog_button1).performClick();
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }
}
