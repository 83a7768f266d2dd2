package com.dalmerel.genie.qrcode;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * A decoded QR code handed to the QR code screen: a Wi-Fi code joins that network, a link opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
    }

    @Test
    public void aWifiCodeJoinsItsNetworkAndOneWithoutPasswordIsRefused() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

        scanned("WIRELESS:Home-5G;PASSWORD:s3cret;pw");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.common_msgdialog_msg)).getText().toString().contains("Home-5G"));
        dialog.findViewById(R.id.common_msgdialog_button3).performClick();
        waitUntil(() -> wifi.getConfiguredNetworks().size() == 1);
        WifiConfiguration network = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Home-5G\"", network.SSID);
        assertEquals("\"s3cret;pw\"", network.preSharedKey);

        scanned("WIRELESS:Cabin");
        String warning = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_msgdialog_msg)).getText().toString();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qrcode_resul), warning);
        assertEquals(1, wifi.getConfiguredNetworks().size());
    }

    @Test
    public void aLinkOpensInTheBrowser() throws Exception {
        QRCodeMainActivity screen = Robolectric.buildActivity(QRCodeMainActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.qrcode_text)).setText("https://example.org/router?x=1");
        screen.findViewById(R.id.qrcode_scan_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_msgdialog_button3).performClick();

        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/router?x=1", view.getDataString());
    }

    /** The screen as the scanner opens it with a decoded text. */
    private static QRCodeMainActivity scanned(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeMainActivity.class);
        intent.putExtra("qrcode_text", text);
        return Robolectric.buildActivity(QRCodeMainActivity.class, intent).setup().get();
    }
}
