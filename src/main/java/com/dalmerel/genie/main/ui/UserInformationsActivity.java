/*
 * Decides signed-in state from RouterSession's e-mail together with the SSO login type, and
 * redraws the header and the sign-in/out row from it each time the screen resumes. While signed in
 * with a token, it also requests the profile over the EventBus, tagged with its own callback key.
 * A successful reply only triggers showUserInfo again, which reads RouterSession. Signing out
 * clears the session fields locally and switches the login type to SkipSSO, and the redraw then
 * shows the signed-out state.
 */
package com.dalmerel.genie.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmerel.R;
import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.common.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.OCCloudRequestFactory;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.StringUtils;

/**
 * The account screen opened from MainActivity's user button (user_informations_activity.xml).
 * Signed in, it shows the profile the account service holds (ocGetUserProfile_GDPR) and offers
 * changing the password and signing out; signed out, it offers signing in.
 */
public class UserInformationsActivity extends AppCompatActivity {

    CircleImageView userInfoCircleIcon;
    TextView userInfoUsername;
    TextView userInfoUseremail;
    LinearLayout userInfoTopLayout;
    LinearLayout userInfoChangePwdLayout;
    LinearLayout userInfoSupportLayout;
    LinearLayout userInfoAboutLayout;
    LinearLayout userInfoSingInOrOutLayout;
    ImageButton commonToolbarLeftbtn;
    TextView commonToolbarTitle;
    ImageButton commonToolbarRightbtn;
    Toolbar toolbar;
    ImageView userInfoSignOrOutIcon;
    TextView userInfoSignOrOutTxt;
    TextView user_info_support_txt;
    LinearLayout layout_remote_login;
    TextView txt_remote_login;
    ListView listview_remote_device;
    ImageView imageView_remote_arrow;
    LinearLayout layout_local_login;
    LinearLayout layout_firmware_update;
    TextView txt_new_firmware_ver;
    LinearLayout layout_parental_controls;
    TextView txt_new_parental_ver;

    /**
     * Tags this screen's profile request; replies with other keys belong to other subscribers.
     */
    private final int profileCallbackKey = 15105;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_informations_activity);
        ButterKnife.bind(this);
        // Registered before onResume can post the profile request, so its reply is not missed.
        EventBus.getDefault().register(this);

        setSupportActionBar(toolbar);
        commonToolbarTitle.setText(R.string.main_user_info_title);
        // The toolbar's right button has no use on this screen.
        commonToolbarRightbtn.setVisibility(View.GONE);
        commonToolbarLeftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Rows whose screens are not part of this account page stay hidden.
        listview_remote_device.setVisibility(View.GONE);
        userInfoSupportLayout.setVisibility(View.GONE);
        layout_firmware_update.setVisibility(View.GONE);
        layout_parental_controls.setVisibility(View.GONE);

        userInfoChangePwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.startActivity(UserInformationsActivity.this,
                        new Intent(UserInformationsActivity.this, ChangePasswordActivity.class), null);
            }
        });
        userInfoSingInOrOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row follows the current state: sign out when signed in, otherwise open
                // AccountLoginActivity; onResume redraws when the user comes back.
                if (isSignedIn()) {
                    signOut();
                } else {
                    ActivityCompat.startActivity(UserInformationsActivity.this,
                            new Intent(UserInformationsActivity.this, AccountLoginActivity.class), null);
                }
            }
        });
        userInfoAboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.startActivity(UserInformationsActivity.this,
                        new Intent(UserInformationsActivity.this, AboutActivity.class), null);
            }
        });
        layout_local_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin(0);
            }
        });
        layout_remote_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin(2);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawn before the profile request, so the stored values show at once.
        showUserInfo();
        // The profile is fetched again on each visit, so names changed elsewhere show up.
        if (isSignedIn() && !StringUtils.isNullOrEmpty(RouterSession.getSsoUserInfo().getToken())) {
            OCCloudParams params = OCCloudRequestFactory.userProfileParams();
            params.setCallbackkey(profileCallbackKey);
            EventBus.getDefault().post(params);
        }
    }

    private boolean isSignedIn() {
        // An e-mail alone is not enough: a stored e-mail with any other login type counts as
        // signed out.
        return !StringUtils.isNullOrEmpty(RouterSession.getEmail())
                && RouterSettings.getInstance().getLoginType() == RouterDefines.LoginType.SSO;
    }

    private void showUserInfo() {
        if (isSignedIn()) {
            SSOUserInfo userInfo = RouterSession.getSsoUserInfo();
            // trim drops the joining space when a name part is empty: "A" and "" give "A".
            userInfoUsername.setText((userInfo.getFirst_Name() + " " + userInfo.getLast_Name()).trim());
            userInfoUseremail.setText(RouterSession.getEmail());
            userInfoChangePwdLayout.setVisibility(View.VISIBLE);
            userInfoSignOrOutTxt.setText(R.string.main_sign_out);
        } else {
            userInfoUsername.setText(R.string.main_user_info_not_signed_in);
            userInfoUseremail.setText("");
            userInfoChangePwdLayout.setVisibility(View.GONE);
            userInfoSignOrOutTxt.setText(R.string.main_sign_in);
        }
    }

    /**
     * Forgets the account session as the sign-in tab's sign-out does; the saved e-mail stays so
     * the sign-in form is filled in next time.
     */
    private void signOut() {
        // The session fields are cleared first and the login type changed next; showUserInfo reads
        // both, so the redraw shows the signed-out state.
        RouterSession.setPwd("");
        RouterSession.setCloudAccount("");
        RouterSession.setEmail("");
        RouterSession.getCloudDevices().clear();
        RouterSession.setTokenValid(false);
        RouterSession.setAutoLogin(false);
        // SkipSSO makes isSignedIn false whatever e-mail is stored.
        RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SkipSSO);
        showUserInfo();
    }

    private void openLogin(int loginType) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The caller's value goes to LoginActivity unchanged under the "LoginType" key.
        intent.putExtra("LoginType", loginType);
        ActivityCompat.startActivity(this, intent, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo) {
        if (responseInfo.getCallbackkey() == profileCallbackKey
                && responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
            showUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here, so a reply that arrives after the screen closes does not touch its
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
