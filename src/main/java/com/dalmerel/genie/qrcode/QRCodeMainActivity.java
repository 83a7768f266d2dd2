package com.dalmerel.genie.qrcode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalmerel.R;

/**
 * QR code tile (tile 9). The scanned text comes in as the "qrcode_text" extra or is typed into
 * the entry; QRcodeConnectWifi then offers to join the Wi-Fi, open the link or show the text.
 * Scanning stays stopped while its dialog is up; QRcodeConnectWifi calls drawViewfinder and
 * startQR to resume it.
 */
public class QRCodeMainActivity extends AppCompatActivity {

    private static final String EXTRA_TEXT = "qrcode_text";

    private EditText edit_text;
    private Button btn_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_main);

        edit_text = (EditText) findViewById(R.id.qrcode_text);
        btn_scan = (Button) findViewById(R.id.qrcode_scan_btn);
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanned(edit_text.getText().toString().trim());
            }
        });

        String text = getIntent().getStringExtra(EXTRA_TEXT);
        if (text != null) {
            onScanned(text);
        }
    }

    private void onScanned(String text) {
        btn_scan.setEnabled(false);
        new QRcodeConnectWifi(this, text);
    }

    /**
     * Clears the entry for the next code.
     */
    public void drawViewfinder() {
        edit_text.setText("");
    }

    /**
     * Resumes scanning.
     */
    public void startQR() {
        btn_scan.setEnabled(true);
    }
}
