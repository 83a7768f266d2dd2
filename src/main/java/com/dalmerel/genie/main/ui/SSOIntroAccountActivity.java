/*
 * Shows the single-sign-on account handed over in the launching Intent and lets the user continue
 * with it or sign in with another account. onCreate binds the views, attaches the click handlers,
 * then builds an SSOUserInfo from the Intent extras. If there is no usable e-mail, it opens
 * MainActivity and finishes instead of showing the account. Tapping the connected account caches
 * the user info and starts login through a LoginFlowController that is created on the first tap.
 * The other option clears the session e-mail and opens AccountLoginActivity.
 */
package com.dalmerel.genie.main.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;
import com.dalmerel.genie.common.pojo.SSOUserInfo;

import unnamed.CloudLoginCache;
import unnamed.LoginFlowController;
import unnamed.RouterSession;
import unnamed.StringUtils;

public class SSOIntroAccountActivity extends AppCompatActivity {
    @BindView(R.id.sso_intro_connected_account_layout)
    RelativeLayout sso_intro_connected_account_layout;
    @BindView(R.id.sso_intro_account_name)
    TextView sso_intro_account_name;
    @BindView(R.id.sso_intro_account_email)
    TextView sso_intro_account_email;
    @BindView(R.id.sso_intro_defferent_account_signin_layout)
    RelativeLayout sso_intro_defferent_account_signin_layout;
    @BindView(R.id.main_nointernet_connection)
    LinearLayout main_nointernet_connection;
    private MediaPlayer mediaPlayer = null;
    private SSOUserInfo userInfo;

    private LoginFlowController ssoConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sso_intro_account_activity);
        ButterKnife.bind(this);
        bindClickListeners();
        // Must run after ButterKnife.bind, because it writes to the bound name and e-mail
        // TextViews. The handlers can be attached before userInfo exists because clicks only
        // arrive after onCreate returns.
        loadUserInfo();
    }

    private void bindClickListeners() {
        sso_intro_defferent_account_signin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SSOIntroAccountActivity.this, AccountLoginActivity.class));
            }
        });

        sso_intro_connected_account_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is created on the first tap and then reused, so later taps keep
                // the userInfo object it was given the first time.
                if (null == ssoConnector)
                    ssoConnector = new LoginFlowController(SSOIntroAccountActivity.this, userInfo);

                // The user info is cached before login() is called, and this happens again on
                // every tap.
                CloudLoginCache.getInstance().saveSSOUserInfo(userInfo);
                // The no-internet layout is given to the controller on each tap, before login()
                // runs.
                ssoConnector.setStatusLayout(main_nointernet_connection);
                ssoConnector.login();
            }
        });

        // Clears the session e-mail before the login screen opens. It then finishes this activity,
        // so pressing back does not return to the intro.
        sso_intro_defferent_account_signin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterSession.setEmail("");
                Intent intent = new Intent(SSOIntroAccountActivity.this, AccountLoginActivity.class);
                ActivityCompat.startActivity(SSOIntroAccountActivity.this, intent, null);
                finish();
            }
        });
    }


    private void loadUserInfo() {
        userInfo = new SSOUserInfo();
        userInfo.setToken(getIntent().getStringExtra("token"));
        userInfo.setEmail(getIntent().getStringExtra("email"));
        userInfo.setCustomer_ID(getIntent().getStringExtra("customer_ID"));
        userInfo.setCountryCode(getIntent().getStringExtra("countryCode"));
        userInfo.setX_cloudID(getIntent().getStringExtra("x_cloudID"));
        userInfo.setFirst_Name(getIntent().getStringExtra("first_Name"));
        userInfo.setLast_Name(getIntent().getStringExtra("last_Name"));
        if (StringUtils.isNullOrNotAvailable(userInfo.getEmail())) {
            // No e-mail: skip the intro and go straight to the main screen
            ActivityCompat.startActivity(this, new Intent(this, MainActivity.class), null);
            finish();
            return;
        }
        // Shows the last name first: first "Ana" and last "Lee" gives "Lee Ana". A missing name
        // part is joined as the text "null" by string concatenation.
        sso_intro_account_name.setText(userInfo.getLast_Name() + " " + userInfo.getFirst_Name());
        sso_intro_account_email.setText(userInfo.getEmail());
    }
}
