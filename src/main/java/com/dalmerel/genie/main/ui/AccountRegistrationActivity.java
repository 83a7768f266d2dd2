/*
 * Validates a sign-up form, then runs two cloud requests over the EventBus. register posts the
 * session request tagged with sessionCallbackKey. onResponseInfoEvent runs on the main thread and
 * answers a successful session reply by posting the registration request tagged with
 * registrationCallbackKey. The e-mail, password and country from the form are held in fields
 * between those steps. The loading dialog stays up from the first post until the second reply, or
 * until a failed first one. The country comes from the phone's locale or from a picker over all
 * ISO country codes.
 */
package com.dalmerel.genie.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmerel.R;
import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.SSOUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

import unnamed.LoadingDialog;
import unnamed.LoginFlowController;
import unnamed.MessageDialog;
import unnamed.OCCloudRequestFactory;
import unnamed.RouterSession;
import unnamed.StringUtils;

/**
 * Creates a cloud account (account_registration_activity.xml). It first opens a GDPR session
 * (user/session), then sends ocRegister_GDPR with that session token. A new account whose e-mail
 * is not confirmed yet goes on to RegistrationVerifyEmailActivity; a confirmed one is signed in.
 */
public class AccountRegistrationActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageButton btn_toolbar_left;
    ImageButton btn_toolbar_right;
    TextView txt_toolbar_title;
    AppCompatButton main_accountregistration_btn_login;
    EditText registration_first_name_edit;
    TextInputLayout registration_first_name;
    TextInputLayout registration_last_name;
    EditText registration_last_name_edit;
    TextInputLayout registration_email_address;
    EditText registration_email_address_edit;
    TextInputLayout registration_password;
    EditText registration_password_edit;
    TextInputLayout registration_confirm_password;
    EditText registration_confirm_password_edit;
    AppCompatCheckBox registration_promotional_discounts;
    AppCompatCheckBox registration_i_agree;
    AppCompatCheckBox registration_gdpr;
    LinearLayout terms_and_conditions;
    LinearLayout privacy_policy;
    TextView main_i_agree_dont_checked_error_txt;
    RelativeLayout registration_layout_country;
    TextView registration_country;
    TextView registration_choose_country_error;
    TextView txtTermsAndConditions;
    LinearLayout linlayout_sendemail;
    LinearLayout linlayout_iagree;
    LinearLayout linlayout_gpdr;

    /** Replies are told apart by these keys. */
    private final int sessionCallbackKey = 15101;
    /**
     * Both keys are final ints with constant initializers, which makes them constant expressions
     * that onResponseInfoEvent can use as case labels; a reply with any other key falls to default
     * and is ignored.
     */
    private final int registrationCallbackKey = 15102;

    /** ISO code of the chosen country; the phone's region until the user picks another. */
    private String countryCode = "";
    /**
     * Set by register and read again when the replies arrive, to build the registration request
     * and, after success, the sign-in credentials.
     */
    private String email;
    private String password;
    /**
     * Holds the LoginFlowController started after a successful registration.
     */
    private LoginFlowController loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_registration_activity);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so replies posted while the screen exists
        // reach onResponseInfoEvent.
        EventBus.getDefault().register(this);

        setSupportActionBar(toolbar);
        txt_toolbar_title.setText(R.string.main_registration_title);
        btn_toolbar_right.setVisibility(View.GONE);
        btn_toolbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Preselects the phone's region; if the locale has no country the field stays blank, and
        // register shows the country error until one is picked.
        setCountry(Locale.getDefault().getCountry());
        registration_layout_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCountry();
            }
        });

        main_accountregistration_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void setCountry(String code) {
        // Null becomes an empty code. For example "FR" shows France's name in the phone's
        // language, while an empty code shows nothing and leaves any country error as it was.
        countryCode = code == null ? "" : code;
        registration_country.setText(StringUtils.isNullOrEmpty(countryCode) ? "" : new Locale("", countryCode).getDisplayCountry());
        if (!StringUtils.isNullOrEmpty(countryCode)) {
            registration_choose_country_error.setVisibility(View.GONE);
        }
    }

    private void chooseCountry() {
        // Every ISO two-letter code gets its display name at the same index, so the chosen index
        // maps straight back to a code; checked stays -1, with no preselection, when the current
        // code is empty or not in that list.
        final String[] codes = Locale.getISOCountries();
        String[] names = new String[codes.length];
        int checked = -1;
        for (int i = 0; i < codes.length; i++) {
            names[i] = new Locale("", codes[i]).getDisplayCountry();
            if (codes[i].equals(countryCode)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_registration_choose_country)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Applies the pick, which also hides the country error, and closes the
                        // dialog at once without a confirm button.
                        setCountry(codes[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Checks the fields in screen order and stops at the first one that fails, showing its error;
     * the request goes out only when all pass.
     */
    private void register() {
        // Email and password go into fields rather than locals because the reply handler needs
        // them after this method returns; all inputs are trimmed first, so a password with
        // surrounding spaces is checked and sent without them.
        String firstName = registration_first_name_edit.getText().toString().trim();
        String lastName = registration_last_name_edit.getText().toString().trim();
        email = registration_email_address_edit.getText().toString().trim();
        password = registration_password_edit.getText().toString().trim();
        String confirm = registration_confirm_password_edit.getText().toString().trim();

        // Errors from an earlier attempt are cleared first, so only the first failing check of
        // this attempt is shown.
        clearErrors();
        if (StringUtils.isNullOrNotAvailable(firstName)) {
            registration_first_name.setError(getString(R.string.main_registration_name_is_empty));
            return;
        }
        if (StringUtils.isNullOrNotAvailable(lastName)) {
            registration_last_name.setError(getString(R.string.main_registration_name_is_empty));
            return;
        }
        if (StringUtils.isNullOrNotAvailable(email)) {
            registration_email_address.setError(getString(R.string.commongenie_email_is_empty));
            return;
        }
        if (StringUtils.isNotEmail(email)) {
            registration_email_address.setError(getString(R.string.commongenie_email_valid_error));
            return;
        }
        if (StringUtils.isNullOrNotAvailable(password)) {
            registration_password.setError(getString(R.string.commongenie_password_is_empty));
            return;
        }
        if (StringUtils.isWeakPassword(password)) {
            registration_password.setError(getString(R.string.commongenie_new_invalid_password));
            return;
        }
        if (StringUtils.isNullOrNotAvailable(confirm)) {
            registration_confirm_password.setError(getString(R.string.commongenie_repassword_is_empty));
            return;
        }
        // Compared after both are trimmed; for example "abc123 " and "abc123" count as matching
        // here.
        if (!confirm.equals(password)) {
            registration_confirm_password.setError(getString(R.string.commongenie_password_notmatch));
            return;
        }
        if (StringUtils.isNullOrEmpty(countryCode)) {
            registration_choose_country_error.setVisibility(View.VISIBLE);
            return;
        }
        // Both the terms box and the GDPR box must be ticked; the promotional box is optional and
        // is only passed on in the second request.
        if (!registration_i_agree.isChecked() || !registration_gdpr.isChecked()) {
            main_i_agree_dont_checked_error_txt.setVisibility(View.VISIBLE);
            return;
        }

        // The loading dialog opens here and is dismissed only in onResponseInfoEvent; the
        // credentials are stored in RouterSession before the first request goes out.
        LoadingDialog.show(this, R.string.commongenie_loading2);
        RouterSession.setEmail(email);
        RouterSession.setPwd(password);
        OCCloudParams params = OCCloudRequestFactory.userSessionParams(email, password);
        params.setCallbackkey(sessionCallbackKey);
        EventBus.getDefault().post(params);
    }

    private void clearErrors() {
        registration_first_name.setError(null);
        registration_last_name.setError(null);
        registration_email_address.setError(null);
        registration_password.setError(null);
        registration_confirm_password.setError(null);
        registration_choose_country_error.setVisibility(View.GONE);
        main_i_agree_dont_checked_error_txt.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo) {
        switch (responseInfo.getCallbackkey()) {
            case sessionCallbackKey:
                if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    // Session opened: the second request goes out with the same credentials, while
                    // the names and the promotional box are read again from the views at this
                    // moment; the loading dialog stays up.
                    OCCloudParams params = OCCloudRequestFactory.registrationParams(email, password,
                            registration_first_name_edit.getText().toString().trim(),
                            registration_last_name_edit.getText().toString().trim(),
                            countryCode, registration_promotional_discounts.isChecked());
                    params.setCallbackkey(registrationCallbackKey);
                    EventBus.getDefault().post(params);
                } else {
                    // A failed session ends the flow: the loading dialog closes and the reply's
                    // message is shown.
                    LoadingDialog.dismissCurrent();
                    showError(responseInfo.getStringID());
                }
                break;
            case registrationCallbackKey:
                // Every registration reply closes the loading dialog before its outcome is
                // handled.
                LoadingDialog.dismissCurrent();
                // An account that still needs its e-mail confirmed moves on to
                // RegistrationVerifyEmailActivity and this screen closes, so Back does not return
                // to the filled form.
                if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.EmailReconfirm) {
                    ActivityCompat.startActivity(this, new Intent(this, RegistrationVerifyEmailActivity.class), null);
                    finish();
                } else if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    // A confirmed account is signed in at once with the e-mail and password just
                    // registered.
                    SSOUserInfo userInfo = new SSOUserInfo(email);
                    userInfo.setPwd(password);
                    loginTask = new LoginFlowController(this, userInfo);
                    loginTask.login();
                } else {
                    showError(responseInfo.getStringID());
                }
                break;
            default:
                break;
        }
    }

    private void showError(int stringId) {
        // Shows the given message with a single OK button whose listener does nothing of its own.
        MessageDialog dialog = MessageDialog.create(this, -1, stringId);
        dialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops replies from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
