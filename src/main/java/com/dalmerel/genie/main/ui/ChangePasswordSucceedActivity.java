/*
 * Shows the result of a password change with two ways out: the toolbar back button just closes the
 * screen, while the sign-in button opens AccountLoginActivity.
 */
package com.dalmerel.genie.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalmerel.R;

/**
 * Told after ChangePasswordActivity succeeded (change_password_succeed_activity.xml). The saved
 * session was cleared with the old password, so the button leads to signing in with the new one.
 */
public class ChangePasswordSucceedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_succeed_activity);

        ((TextView) findViewById(R.id.common_toolbar_title)).setText(R.string.main_change_password);
        ((ImageButton) findViewById(R.id.common_toolbar_leftbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.change_pwd_succeed_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.startActivity(ChangePasswordSucceedActivity.this,
                        new Intent(ChangePasswordSucceedActivity.this, AccountLoginActivity.class), null);
                // Finishing after starting the sign-in screen removes this page from the back
                // stack, so Back from sign-in does not come back to it.
                finish();
            }
        });
    }
}
