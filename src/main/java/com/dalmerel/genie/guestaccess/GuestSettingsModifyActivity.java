/*
 * Screen for editing the router's guest Wi-Fi name, security mode and password. onCreate registers
 * on the EventBus, reads the guest type from the intent, builds the views and fills them from
 * RouterSession. Save asks for confirmation, then validates the fields, shows a loading dialog and
 * posts SOAP params on the bus tagged with callback key 3100. The matching ResponseInfo is handled
 * on the main thread, where it starts a 90-second countdown that ends in a relogin prompt which
 * relaunches the main activity.
 */
package com.dalmerel.genie.guestaccess;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLauncher;
import unnamed.CountdownHelper;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.RouterSession;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonContext;
import unnamed.WlanSoapParams;

public class GuestSettingsModifyActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView titleView;
    private EditText ssidEdit;
    private EditText passwordEdit;
    private AppCompatSpinner timePeriodSpinner;
    private AppCompatSpinner securitySpinner;
    private LinearLayout passwordLayout;
    private AppCompatButton saveButton;

    /**
     * Trimmed copies of the field text, refreshed by the focus listeners and again by
     * saveGuestSettings before use.
     */
    private String ssid = "";
    private String password = "";
    /**
     * 1000 selects the enable-guest-network SOAP calls and 1001 the plain set calls; with any
     * other value saveGuestSettings posts nothing.
     */
    private int guestType = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can be posted so the 3100 reply is not missed; paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_guest_settings_modify);
        // Falls back to 1001 when the launching intent carries no Call_SetGuestType extra.
        guestType = getIntent().getIntExtra("Call_SetGuestType", 1001);
        // initViews must run before loadCurrentSettings, which writes into the edit texts and
        // spinners that initViews looks up.
        initViews();
        setupToolbar();
        loadCurrentSettings();
    }

    private void initViews() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        backButton = (ImageButton)findViewById(R.id.common_toolbar_leftbtn);
        backButton.setImageResource(R.mipmap.commongenie_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = (TextView)findViewById(R.id.common_toolbar_title);
        ssidEdit = (EditText)findViewById(R.id.guestsettings_edit_ssid);
        // saveButton is only assigned further down in initViews, but this listener runs on the UI
        // thread after initViews has returned, so the button is set by then.
        ssidEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    // The field is checked when it loses focus and again on save, since Save can
                    // be pressed before the field loses focus.
                    ssid = ssidEdit.getText().toString().trim();
                    if (StringUtils.isNullOrNotAvailable(ssid)) {
                        ssidEdit.setError(CommonContext.getInstance().getResources()
                                .getString(R.string.commongenie_name_isempty));
                        saveButton.setEnabled(false);
                    } else {
                        saveButton.setEnabled(true);
                    }
                }
            }
        });
        passwordEdit = (EditText)findViewById(R.id.guestsettings_edit_password);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    password = passwordEdit.getText().toString().trim();
                    // The security position that hides the password row (0) accepts an empty
                    // password; any other position requires one.
                    if (securitySpinner.getSelectedItemPosition() != 0
                            && StringUtils.isNullOrNotAvailable(password)) {
                        passwordEdit.setError(CommonContext.getInstance().getResources()
                                .getString(R.string.commongenie_name_isempty));
                        saveButton.setEnabled(false);
                    } else {
                        // Each listener sets the button from its own field only, so a valid
                        // password re-enables Save while the SSID is still flagged;
                        // saveGuestSettings checks both again.
                        saveButton.setEnabled(true);
                    }
                }
            }
        });
        passwordLayout = (LinearLayout)findViewById(R.id.guestsettings_relative_password);

        timePeriodSpinner = (AppCompatSpinner)findViewById(R.id.guestsettings_spinner_timeperiod);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item,
                    getResources().getStringArray(R.array.guestsettings_arr_accesstime));

        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        timePeriodSpinner.setAdapter(adapter);

        securitySpinner = (AppCompatSpinner)findViewById(R.id.guestsettings_spinner_security);
        ArrayAdapter<String> securityAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.guestsettings_arr_wifi_security));

        securityAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        securitySpinner.setAdapter(securityAdapter);
        securitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // GONE also removes the row's space from the layout, not just its drawing.
                if(position == 0) {
                    passwordLayout.setVisibility(View.GONE);
                } else {
                    passwordLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ColorStateList colorStateList = ContextCompat
                .getColorStateList(this,R.color.commongenie_button_colorbg_blue_selector);
        saveButton = (AppCompatButton)findViewById(R.id.guestsettings_btn_modify_save);
        saveButton.setSupportBackgroundTintList(colorStateList);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog dialog = MessageDialog
                        .create(GuestSettingsModifyActivity.this,-1,R.string.guestsettings_modify_dialog);
                dialog.setCanceledOnTouchOutside(false);
                // The roles differ from the labels: the positive button, labelled dismiss, only
                // closes the dialog, while the negative button, labelled OK, runs the save.
                dialog.setPositiveButton(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss
                    }
                });
                dialog.setNegativeButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveGuestSettings(guestType);
                    }
                });

                dialog.show();
            }
        });


    }

    private void loadCurrentSettings() {
        // When the router reports no guest SSID, a default name is chosen by band: the 2GHZ or
        // CLOUD_2GHZ band gets the 2.4 GHz default, any other band the 5 GHz one.
        String ssid = RouterSession.getGuestAccessInfo().getSSID();
        if(StringUtils.isNullOrNotAvailable(ssid)) {
            if(RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_2GHZ
                    || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
                ssid = "NETGEAR_GUEST";
            } else {
                ssid = "NETGEAR_5G_GUEST";
            }
        }
        ssidEdit.setText(ssid);
        // Places the cursor after the last character of the loaded name.
        ssidEdit.setSelection(ssid.length());
        passwordEdit.setText(RouterSession.getGuestAccessInfo().getKey());
        String securityMode = RouterSession.getGuestAccessInfo().getSecurityMode();
        // WPA2-PSK and both WEP modes map to security position 1, the WPA and mixed modes to
        // position 2; for example "Mixed WPA" selects 2, while an unlisted mode leaves security at
        // its default and sets the time-period spinner to 0.
        if("WPA2-PSK".equals(securityMode) || "WEP64".equals(securityMode)
                || "WEP128".equals(securityMode)) {
            securitySpinner.setSelection(1);
        } else if("WPA-PSK/WPA2-PSK".equals(securityMode) || "WPA-PSK".equals(securityMode)
                || "Mixed WPA".equals(securityMode)) {
            securitySpinner.setSelection(2);
        } else {
            timePeriodSpinner.setSelection(0);
        }

    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        titleView.setText("Guest Settings");
    }

    /**
     * Validates before anything is shown, returning early with a field error, so the loading
     * dialog appears only once the params are about to be posted.
     */
    private void saveGuestSettings(int guestType) {
        ssid = ssidEdit.getText().toString().trim();
        if (StringUtils.isNullOrNotAvailable(ssid)) {
            ssidEdit.setError(CommonContext.getInstance().getResources()
                    .getString(R.string.commongenie_name_isempty));
            return;
        }
        // Unescaped only after the emptiness check, so a typed "&amp;" is sent as "&".
        ssid = StringUtils.unescapeXml(ssid);
        password = passwordEdit.getText().toString().trim();
        if (securitySpinner.getSelectedItemPosition() != 0
                && StringUtils.isNullOrNotAvailable(password)) {
            passwordEdit.setError(CommonContext.getInstance().getResources()
                    .getString(R.string.commongenie_name_isempty));
            return;
        }
        password = StringUtils.unescapeXml(password);

        LoadingDialog.show(this,R.string.common_loading);
        // The spinner position indexes m_security_GuestModes directly, so that table and the
        // guestsettings_arr_wifi_security array must list the modes in the same order.
        String security = RouterDefines.m_security_GuestModes[securitySpinner.getSelectedItemPosition()];
        SoapParams params = null;
        switch (guestType) {
            case 1000:
                // Only plain 2.4 GHz (or its guest band) uses the 2G call; every other band, cloud
                // 2.4 GHz included, uses the 5G call.
                if(RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_GUEST_2GHZ) {
                    params = WlanSoapParams.setGuestNetworkEnabled2G(ssid,security,password,true);
                } else {
                    params = WlanSoapParams.setGuestNetworkEnabled5G(ssid,security,password,true);
                }

                // Key 3100 ties the reply to this request; onResponseInfoEvent acts only on a
                // ResponseInfo carrying the same key.
                params.setCallbackkey(3100);
                EventBus.getDefault().post(params);

                break;
            // Same band choice as case 1000, but using the set calls rather than the enable ones.
            case 1001:
                if(RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_GUEST_2GHZ) {
                    params = WlanSoapParams.setGuestNetwork2G(ssid,security,password,true);
                } else {
                    params = WlanSoapParams.setGuestNetwork5G(ssid,security,password,true);
                }

                params.setCallbackkey(3100);
                EventBus.getDefault().post(params);
                break;
            default:
                break;
        }
    }


    /**
     * Receives every ResponseInfo posted on the default bus while the activity is registered, on
     * the main thread; null responses and other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo response) {
        if (null != response) {
            switch (response.getCallbackkey()) {
                case 3100:
                    handleSaveResponse(response);
                    break;
            }
        }
    }

    private void handleSaveResponse(ResponseInfo response) {
        // Any reply carrying key 3100 counts as finished, because its status is not read; the
        // loading dialog is replaced by the countdown.
        LoadingDialog.dismissCurrent();

        // Runs for 90 seconds with a Handler created here on the main thread, since this
        // subscriber is delivered in MAIN mode; onTick does nothing, so only onFinish has an
        // effect.
        CountdownHelper.getInstance().start(this, new Handler(), 90, R.string.common_loading
                , new CountdownHelper.CountdownListener() {
                    @Override
                    public void onFinish() {
                        MessageDialog dialog = MessageDialog
                                .create(GuestSettingsModifyActivity.this,-1,R.string.commongenie_guestsetting_relogin);
                        // Touching outside does not dismiss the prompt; its only button relaunches
                        // the main activity.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setNegativeButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppLauncher.relaunchMainActivity(GuestSettingsModifyActivity.this);
                            }
                        });

                        dialog.show();
                    }

                    @Override
                    public void onTick(int seconds) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ResponseInfo delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
