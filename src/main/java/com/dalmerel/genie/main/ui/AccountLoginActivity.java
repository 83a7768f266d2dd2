package com.dalmerel.genie.main.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.main.ui.fragment.RemoteAccountLoginFragment;

/**
 * Cloud account sign-in on its own screen (account_login_activity.xml), for the places that lead
 * to signing in without the router tab: SSOIntroAccountActivity, LocalAccessActivity and the
 * change-password result. It holds the same form as LoginActivity's remote tab.
 */
public class AccountLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login_activity);

        ((TextView) findViewById(R.id.common_toolbar_title)).setText(R.string.main_account_login);
        ((ImageButton) findViewById(R.id.common_toolbar_leftbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's left button only closes this screen.
                finish();
            }
        });

        // Only on a fresh start: after recreation the fragment manager restores the form itself,
        // and adding it again would stack a second form.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.account_login_container, new RemoteAccountLoginFragment())
                    .commit();
        }
    }
}
