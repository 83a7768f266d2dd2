package com.dalmerel.genie.guestaccess;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CountdownHelper;

@RunWith(RobolectricTestRunner.class)
public class GuestModifyTest {

    private RouterStandIn router;
    private ActivityController<GuestSettingsMainActivity> main;
    private ActivityController<GuestSettingsModifyActivity> modify;

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        RouterGuesAccessInfo.clearLocalData();
        router = RouterLogin.startAndLogIn();
    }

    @After
    public void close() {
        CountdownHelper.getInstance().stop();
        if (modify != null) {
            modify.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        router.stop();
    }

    @Test
    public void theGuestCardOpensTheEditScreenWhoseSaveChangesTheRoutersGuestNetwork() throws Exception {
        RouterStandIn.Guest guest = router.getWlan(RouterStandIn.BAND_2G).guest;
        guest.enabled = true;
        guest.securityMode = "WPA-PSK/WPA2-PSK";
        guest.key = "oldguestkey";
        main = Robolectric.buildActivity(GuestSettingsMainActivity.class).setup();
        waitUntil(() -> "StandIn-2.4G-Guest".equals(((TextView) main.get().findViewById(R.id.guestsettings_txt_ssid)).getText().toString()));

        main.get().findViewById(R.id.guest_cardview_info).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuestSettingsModifyActivity.class.getName(), next.getComponent().getClassName());
        modify = Robolectric.buildActivity(GuestSettingsModifyActivity.class, next).setup();
        GuestSettingsModifyActivity screen = modify.get();
        EditText ssid = (EditText) screen.findViewById(R.id.guestsettings_edit_ssid);
        EditText password = (EditText) screen.findViewById(R.id.guestsettings_edit_password);
        AppCompatSpinner security = (AppCompatSpinner) screen.findViewById(R.id.guestsettings_spinner_security);
        assertEquals("StandIn-2.4G-Guest", ssid.getText().toString());
        assertEquals("oldguestkey", password.getText().toString());
        assertEquals(2, security.getSelectedItemPosition());

        ssid.setText("Visitors");
        security.setSelection(1);
        password.setText("newguestkey");
        screen.findViewById(R.id.guestsettings_btn_modify_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_msgdialog_button3).performClick();

        waitUntil(() -> "Visitors".equals(router.getWlan(RouterStandIn.BAND_2G).guest.ssid));
        assertEquals("WPA2-PSK", guest.securityMode);
        assertEquals("newguestkey", guest.key);
        assertTrue(guest.enabled);
        assertTrue(router.getCalls().contains("WLANConfiguration:SetGuestAccessNetwork"));
    }
}
