package com.dalmerel.genie.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.StringUtils;

/**
 * Logs in to the local router, then opens the screen named by the "GotoFunctionActivity" extra
 * (the main screen's firmware banner names FirmwareUpdateActivity). The login is LoginActivity,
 * started for a result: on success its local tab answers with the LayoutCode it was given, here
 * RESULT_OK; Back answers RESULT_CANCELED and nothing is opened.
 */
public class LocalLoginActivity extends Activity {

    /**
     * Results with any other request code are ignored and leave this screen open.
     */
    private static final int loginRequest = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the login screen is already open above this one.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("LayoutCode", RESULT_OK);
            startActivityForResult(intent, loginRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == loginRequest) {
            // The extra must be a fully qualified class name because Class.forName loads it. An
            // unknown name is only logged.
            String next = getIntent().getStringExtra("GotoFunctionActivity");
            if (resultCode == RESULT_OK && !StringUtils.isNullOrEmpty(next)) {
                try {
                    startActivity(new Intent(this, Class.forName(next)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Finishes on every login result, success or not. This screen sets no layout, so it
            // must not stay open.
            finish();
        }
    }
}
