/*
 * Checks the wireless settings screen against the router served by RouterStandIn, after a login
 * through RouterLogin. Setup first resets MainThreadEvents, the stored router device data and
 * RouterSession's channel lists, so earlier tests leave nothing behind. It then opens the screen
 * and waits until the router's 2.4G password has loaded. One test edits name, password and
 * channel, goes through the channel picker by hand, confirms the save dialog, and reads the
 * router's new 2.4G settings. The other checks that short or empty passwords disable saving and
 * never reach the router.
 */
package com.dalmerel.genie.wirelesssettings;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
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
import org.robolectric.android.controller.ActivityController;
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
public class WirelessSettingsTest {

    private RouterStandIn router;
    private ActivityController<WirelessSettingsMainActivity> screen;

    @Before
    public void logInAndOpenTheScreen() throws Exception {
        MainThreadEvents.reset();
        RouterDeviceInfo.clearLocalData();
        RouterSession.resetChannelLists();
        router = RouterLogin.startAndLogIn();

        screen = Robolectric.buildActivity(WirelessSettingsMainActivity.class).setup();
        // Tests start only after the router's password has reached the key field, so their reads
        // see loaded values.
        waitUntil(() -> "standin24pass".equals(text(R.id.wirelesssetting_key)));
    }

    @After
    public void close() {
        CountdownHelper.getInstance().stop();
        // The screen goes through pause and stop before destroy, and the router is stopped only
        // after the screen is gone.
        screen.pause().stop().destroy();
        router.stop();
    }

    @Test
    public void showsTheRoutersSettingsAndSavesANewNamePasswordAndChannel() throws Exception {
        Activity activity = screen.get();
        assertEquals("StandIn-2.4G", text(R.id.wirelesssetting_name));
        // wirelesssetting_channle shows the current channel; wirelesssetting_channel, clicked
        // below, opens the picker.
        assertEquals("6", text(R.id.wirelesssetting_channle));
        assertNotNull(((ImageView) activity.findViewById(R.id.wirelesssetting_image_qrcode)).getDrawable());

        ((EditText) activity.findViewById(R.id.wirelesssetting_name)).setText("HomeNet");
        ((EditText) activity.findViewById(R.id.wirelesssetting_key)).setText("newpassword1");

        // The channel picker lists the router's channels and hands the pick back.
        activity.findViewById(R.id.wirelesssetting_channel).performClick();
        // Robolectric does not launch the picker, so its Intent is taken from the queue and the
        // activity built from it. The Intent carries the current channel as an extra.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("6", pick.getStringExtra("channel"));
        WirelessSettingChannelChoseActivity picker =
                Robolectric.buildActivity(WirelessSettingChannelChoseActivity.class, pick).setup().get();
        ListView channels = (ListView) picker.findViewById(R.id.wirelesssetting_channel_listview);
        // The router's list has 11 channels; tapping position 10, the last, picks channel 11.
        assertEquals(11, channels.getCount());
        channels.performItemClick(null, 10, 10);
        assertTrue(picker.isFinishing());
        // The picker's result Intent is passed back by hand, which is how the settings screen
        // learns the pick.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("11", text(R.id.wirelesssetting_channle));

        TextView save = (TextView) activity.findViewById(R.id.common_toolbar_righttxt);
        // Saving is enabled because the 12-character password passes the length check that refuses
        // "short" in the other test.
        assertTrue(save.isEnabled());
        save.performClick();
        // The save asks for confirmation; button1 of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_msgdialog_button1).performClick();

        // The save reaches the router asynchronously, so the test waits on the SSID before reading
        // the rest of the record.
        waitUntil(() -> "HomeNet".equals(router.getWlan(RouterStandIn.BAND_2G).ssid));
        RouterStandIn.Wlan wlan = router.getWlan(RouterStandIn.BAND_2G);
        assertEquals("newpassword1", wlan.passphrase);
        assertEquals("11", wlan.channel);
        // The security mode is checked even though the test never edited it.
        assertEquals("WPA2-PSK", wlan.securityMode);
    }

    @Test
    public void aTooShortOrEmptyPasswordIsRefusedAndNothingIsSent() throws Exception {
        Activity activity = screen.get();
        EditText key = (EditText) activity.findViewById(R.id.wirelesssetting_key);
        TextView save = (TextView) activity.findViewById(R.id.common_toolbar_righttxt);

        // Five characters turn saving off and show the error line; emptying the field keeps saving
        // off.
        key.setText("short");
        assertFalse(save.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wirelesssetting_key_error_msg).getVisibility());
        key.setText("");
        assertFalse(save.isEnabled());

        // Sleeping and then draining the main looper lets any delayed or posted save run, so the
        // missing SetWLAN below means something.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // A SetWLAN entry in the router's call log would mean a save had been sent.
        assertFalse(router.getCalls().toString().contains("SetWLAN"));
        assertEquals("standin24pass", router.getWlan(RouterStandIn.BAND_2G).passphrase);
    }

    /**
     * Works for EditText fields too, since they extend TextView.
     */
    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }
}
