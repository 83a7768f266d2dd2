/*
 * Three callbacks can each be the last to make the camera usable: onResume, surfaceCreated and the
 * permission reply. All three call openCamera, which acts only once the surface exists, permission
 * is held and no camera is open; onPause and surfaceDestroyed release the camera. onPreviewFrame
 * hands at most one frame at a time to an AsyncTask on the single decoder thread, and its result
 * comes back on the UI thread through onPostExecute. The scanning and decoding flags decide which
 * frames get decoded.
 */
package com.dalmerel.genie.qrcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.product.qrcode.view.ViewfinderRegistView;
import com.dalmerel.genie.product.qrcode.view.ViewfinderResultPointCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QR code tile (tile 9). The back camera's preview is shown under a viewfinder and its frames are
 * decoded with zxing, one at a time off the UI thread; the first text found goes to
 * QRcodeConnectWifi, which offers to join the Wi-Fi, open the link or show the text. Decoding stays
 * stopped while its dialog is up; QRcodeConnectWifi calls drawViewfinder and startQR to resume it.
 */
public class QRCodeMainActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * One worker thread, so tasks run in order and the shared reader never decodes two frames at
     * once.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Reused for every frame and keeps the hints set in onCreate, which is why frames go through
     * decodeWithState and are followed by reset.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    private SurfaceHolder holder;
    private ViewfinderRegistView viewfinderView;
    /**
     * Set only by the surface callbacks, because the preview cannot be attached before the surface
     * exists.
     */
    private boolean hasSurface;
    private boolean scanning = true;
    /**
     * True while a frame is with the decoder; onPostExecute clears it.
     */
    private boolean decoding;

    Camera camera;
    /**
     * Landscape size of the preview frames, read when the camera opens; the decoder and the
     * viewfinder's point mapping both rely on it.
     */
    private Camera.Size previewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_main);

        ((TextView) findViewById(R.id.common_toolbar_title)).setText(R.string.main_function_qr_code);
        ImageButton leftButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        leftButton.setImageResource(R.drawable.commongenie_close);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewfinderView = (ViewfinderRegistView) findViewById(R.id.qrcode_viewfinder);
        // Only QR codes are searched for, and each point the reader finds while searching is
        // passed to the viewfinder to be drawn as a dot.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
        reader.setHints(hints);

        holder = ((SurfaceView) findViewById(R.id.qrcode_preview)).getHolder();
        holder.addCallback(this);
        // The request is made here, but openCamera refuses to run until permission is granted and
        // is tried again from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the decoder thread from taking new tasks; a task already submitted still runs.
        decoder.shutdown();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called whatever the answer is; openCamera checks the permission itself, so a denial just
        // leaves the preview off.
        openCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    /**
     * Nothing to do here, since the preview size is fixed when the camera opens.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    /**
     * Starts the preview once the screen is shown, its surface exists and the camera may be used.
     * A phone without a back camera, or one whose camera is busy, shows no preview.
     */
    private void openCamera() {
        // Any of these may still be missing when one of the three callers runs; the non-null check
        // also keeps a second call from opening the camera twice.
        if (camera != null || !hasSurface || isFinishing()
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only where it is supported; other phones keep their default
            // mode, and setParameters is not called.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            previewSize = parameters.getPreviewSize();
            viewfinderView.setFrameSize(previewSize.width, previewSize.height);
            // Turns only the shown image to portrait; the frame bytes stay landscape, which is why
            // the viewfinder gets the unturned size.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera that opened but failed later, for example in setPreviewDisplay,
            // and leaves camera null so a later call can try again.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed first so no frame reaches onPreviewFrame from a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Reset to null so openCamera opens the camera again on the next resume.
            camera = null;
        }
    }

    /**
     * Decodes one frame at a time; frames that come while one is decoded, or while a result's
     * dialog is up, are skipped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!scanning || decoding) {
            return;
        }
        decoding = true;
        final int width = previewSize.width;
        final int height = previewSize.height;
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                try {
                    // The luminance source reads only the first width times height bytes, which is
                    // the Y plane of the default NV21 preview format, over the whole unturned
                    // frame.
                    return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                            new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
                } catch (ReaderException e) {
                    // No code in this frame.
                    return null;
                } finally {
                    // Clears the reader's per-decode state whether or not a code was found, ready
                    // for the next frame.
                    reader.reset();
                }
            }

            @Override
            protected void onPostExecute(Result result) {
                // Cleared first so the next frame can be taken even when this one held no code.
                decoding = false;
                if (result != null && scanning) {
                    onScanned(result.getText());
                }
            }
        }.executeOnExecutor(decoder);
    }

    private void onScanned(String text) {
        // Frames keep arriving from the camera, but onPreviewFrame drops them from here on.
        scanning = false;
        new QRcodeConnectWifi(this, text);
    }

    /**
     * Clears the points the last frames left on the viewfinder.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Resumes decoding preview frames.
     */
    public void startQR() {
        scanning = true;
    }
}
