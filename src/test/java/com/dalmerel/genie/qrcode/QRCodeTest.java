/*
 * Setup grants the camera permission, builds the QR code screen and fires the surface callbacks so
 * that the screen starts its camera preview. It keeps the shadow camera and the preview size for
 * the tests. Each test turns text into an NV21 frame through show(), feeds that frame to the
 * preview callback and then acts on the dialog the screen shows.
 */
package com.dalmerel.genie.qrcode;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;


/**
 * The QR code screen as a user holds a code before the camera: preview frames go through the
 * camera's preview callback; a Wi-Fi code joins that network, a link opens, a frame without a code
 * does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    private QRCodeMainActivity screen;
    private ShadowCamera camera;
    private Camera.Size size;

    @Before
    public void cameraPreviewRuns() throws Exception {
        MainThreadEvents.reset();
        // Granted before the screen is built, so the screen finds the permission already granted
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen = Robolectric.buildActivity(QRCodeMainActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.qrcode_preview)).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that adds or removes holder callbacks
        // while it runs does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            // Calling surfaceCreated by hand is what starts the preview that the next assertion
            // checks.
            callback.surfaceCreated(holder);
        }
        camera = shadowOf(screen.camera);
        assertTrue(camera.isPreviewing());
        size = screen.camera.getParameters().getPreviewSize();
    }

    @Test
    public void aFrameWithoutACodeDoesNothingAndAWifiCodeJoinsItsNetwork() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // An NV21 frame holds width×height luminance bytes plus half as many chroma bytes; for
        // example, 640×480 gives 307200 + 153600 = 460800. Filling every byte with 128 gives a
        // flat grey frame with no code in it.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(blank, (byte) 128);
        camera.invokePreviewCallback(blank);

        show("WIRELESS:Home-5G;PASSWORD:s3cret;pw");
        // One dialog after both frames means the blank frame produced none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.common_msgdialog_msg)).getText().toString().contains("Home-5G"));
        dialog.findViewById(R.id.common_msgdialog_button3).performClick();
        waitUntil(() -> wifi.getConfiguredNetworks().size() == 1);
        WifiConfiguration network = wifi.getConfiguredNetworks().get(0);
        // The SSID and key are stored in quotes, and the key keeps ';pw', so everything after
        // PASSWORD: is taken as the password.
        assertEquals("\"Home-5G\"", network.SSID);
        assertEquals("\"s3cret;pw\"", network.preSharedKey);
    }

    @Test
    public void aWifiCodeWithoutAPasswordIsRefused() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        show("WIRELESS:Cabin");
        String warning = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_msgdialog_msg)).getText().toString();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qrcode_resul), warning);
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }

    @Test
    public void aLinkOffersToOpenIt() throws Exception {
        show("https://example.org/router?x=1");
        ShadowDialog.getLatestDialog().findViewById(R.id.common_msgdialog_button3).performClick();

        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/router?x=1", view.getDataString());
    }

    /** Holds a QR code of the text before the camera (NV21 frames: luminance, then chroma) until it is read. */
    private void show(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luminance 0 and light ones 255 ((byte) 255 is -1), while the
                // chroma half stays 128. The code is encoded at the preview size, so module x,y
                // maps straight to pixel x,y.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Each poll hands the same frame to the preview callback again and stops once any dialog
        // is shown, so the test does not rely on the first frame being read.
        waitUntil(() -> {
            camera.invokePreviewCallback(frame);
            return ShadowDialog.getLatestDialog() != null;
        });
    }
}
