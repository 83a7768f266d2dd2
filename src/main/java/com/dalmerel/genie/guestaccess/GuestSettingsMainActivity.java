package com.dalmerel.genie.guestaccess;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDefines.WifiBand;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.service.StopGuestAccessService;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLauncher;
import unnamed.CountdownHelper;
import unnamed.CustomDialog;
import unnamed.FeatureNames;
import unnamed.FeatureUsageTracker;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import com.dalmerel.common.preferences.PreferencesManager;
import unnamed.QrCodeGenerator;
import unnamed.R;
import unnamed.RouterSession;
import unnamed.StringUtils;
import unnamed.TimePeriodItem;
import com.dalmerel.common.system.CommonContext;
import unnamed.WifiBandSelector;
import unnamed.WlanSoapParams;

import static com.dalmerel.genie.common.pojo.RouterDefines.LoginType.Cloud;
import static com.dalmerel.genie.common.pojo.RouterDefines.LoginType.Local;
import static com.dalmerel.genie.common.pojo.RouterDefines.WifiBand.Wifi_2GHZ;
import static com.dalmerel.genie.common.pojo.RouterDefines.WifiBand.Wifi_CLOUD_2GHZ;
import static com.dalmerel.genie.common.pojo.RouterDefines.WifiBand.Wifi_CLOUD_GUEST_2GHZ;
import static com.dalmerel.genie.common.pojo.RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5GHZ;
import static com.dalmerel.genie.common.pojo.RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5_2GHZ;
import static com.dalmerel.genie.common.pojo.RouterDefines.WifiBand.Wifi_GUEST_2GHZ;
import static com.dalmerel.genie.common.pojo.RouterDefines.WifiBand.Wifi_GUEST_5GHZ;
import static com.dalmerel.genie.common.pojo.RouterDefines.WifiBand.Wifi_GUEST_5_2GHZ;
import static com.dalmerel.genie.common.pojo.RouterGuesAccessInfo.GuestAccessDisEnabled.Disenabled;
import static com.dalmerel.genie.common.pojo.RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled;
import static com.dalmerel.genie.common.pojo.RouterGuesAccessInfo.GuestAccessDisEnabled.None;
import static com.dalmerel.genie.common.pojo.RouterGuesAccessInfo.GuestAccessDisEnabled.Notsupoport;
import static com.dalmerel.genie.common.pojo.RouterInfo.SuppertType.Suppert;

/**
 * Band changes from the WifiBandSelector arrive through onBandSelected, which restarts the refresh
 * for the new band.
 */
public class GuestSettingsMainActivity extends AppCompatActivity implements WifiBandSelector.OnWifiBandSelectedListener
{
    public ImageView backButton;
    private TextView saveText, timePeriodNameView;
    private RadioButton timePeriodRadio;
    private TextView titleView;
    private Toolbar toolbar;
    private EditText passwordEdit, ssidEdit;

    /**
     * Each key tags an outgoing request in sendRequest and is read back from
     * ResponseInfo.getCallbackkey(); they must stay distinct so onResponseInfoEvent can route
     * responses, and being final ints with constant initializers they can serve as case labels in
     * both switches.
     */
    private final int loadBandCallbackKey = 3000;
    private final int loadAccessCallbackKey = 3001;
    private final int loadSecurityCallbackKey = 3002;
    private final int saveAccessCallbackKey = 3003;
    private final int saveSettingCallbackKey = 3005;
    private final int saveSecurityCallbackKey = 3006;

    private SwitchCompat enableSwitch;
    private WifiBandSelector wifiBandSelector;
    private CardView infoCard;

    private LinearLayout qrCodeLayout;
    private ImageView qrCodeImage;
    private LinearLayout keyLayout;
    private LinearLayout timePeriodLayout, wifiBandLayout;
    private TextView securityValue;
    private TextView timePeriodValue;

    private CustomDialog securityDialog;
    private RadioButton noneRadio, wpa2Radio, wpaRadio;

    /**
     * Values sent in save requests: ssid and password are copied from the edit fields in
     * updateSaveState, ssid is also set by loadGuestSettings, and securityMode is picked from
     * RouterDefines.m_security_GuestModes only when Save is confirmed.
     */
    private String ssid = "", password = "", securityMode = "";
    /**
     * Security index derived from the router's reported mode in loadGuestSettings; updateSaveState
     * treats any difference from securityIndex as a change worth saving.
     */
    private int initialSecurity = 0;
    /**
     * -1 means not yet derived from the router; 0, 1 and 2 are the none, WPA2 and WPA rows of the
     * security dialog and also index securityLabels.
     */
    private int securityIndex = -1;
    /**
     * When false, the next onCheckedChanged call is swallowed and only sets this back to true, so
     * switch changes made by code skip the card and Save logic.
     */
    private boolean switchListening = true;

    private String[] securityLabels;
    /**
     * -1 means no period chosen yet; otherwise an index into timePeriods, whose items pair with
     * timePeriodSeconds by position.
     */
    private int selectedTimePeriodIndex = -1;
    /**
     * True makes the next refresh always ask the router for guest status; onBandSelected sets it
     * false so that one refresh may reuse RouterSession data, and onRefresh sets it back.
     */
    private boolean needsFullLoad = true;
    /**
     * True only while the synchronous part of onRefresh runs, so the text cleared there does not
     * trigger validation errors or enable Save.
     */
    private boolean refreshing = false;
    /**
     * Duration sent in scheduled save requests; filled by scheduleStopAlarm from the chosen row,
     * with the Always row sent as 0.
     */
    private long selectedTimePeriodSeconds = 0L;

    private CustomDialog timePeriodDialog;
    private ListView timePeriodListView;
    private TimePeriodAdapter timePeriodAdapter;

    private TextView ssidErrorView, passwordErrorView;

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Label of the period last loaded from the router or preferences; on schedule-capable routers
     * Save is enabled when the shown label differs from it.
     */
    private String savedTimePeriodLabel = "";

    private List<TimePeriodItem> timePeriods;
    private static final String[] timePeriodLabels = {"Always", "1 Hour", "5 Hours", "10 Hours", "1 Day", "1 Week"};
    /**
     * -1 marks the Always row, which scheduleStopAlarm turns into 0 seconds or an alarm cancel;
     * the rest are whole seconds, e.g. index 2 is 18000, five hours.
     */
    private static final int[] timePeriodSeconds = {-1, 3600, 18000, 36000, 86400, 604800};

    private CustomDialog bandDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before any request is posted so responses to the requests sent from
        // initTimePeriods and startRefresh reach this instance; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_guest_settings_main);
        // Order matters: setupSaveButton uses toolbar and titleView found in initViews, and
        // startRefresh can reach loadGuestSettings and updateSaveState, which need timePeriods
        // from initTimePeriods and saveText from setupSaveButton.
        initViews();
        setupSaveButton();
        initTimePeriods();
        addTextWatchers();
        startRefresh();
    }

    private void initViews()
    {
        ssidErrorView = (TextView) this.findViewById(R.id.guestsettings_txt_ssid_error_msg);
        passwordErrorView = (TextView) this.findViewById(R.id.guestsettings_txt_password_error_msg);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.guestsetting_pullToRefresh);
        refreshLayout.setColorSchemeResources(R.color.commongenie_blue);
        // Runs on pull-to-refresh and directly from startRefresh. It clears the form, then either
        // requests guest status (full load, or status still None) or rebuilds the form from
        // RouterSession, requesting only security details when the SSID is missing. Paths that
        // send a request leave the spinner running until the response handler calls stopRefresh.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Band pager scrolling is allowed while loading; stopRefresh sets it back to
                // false.
                wifiBandSelector.getViewPager().setScrollble(true);
                // Forces loadGuestSettings to derive the security index again from the router's
                // mode string instead of keeping the last pick.
                securityIndex = -1;
                refreshing = true;
                // The switch is locked and its next callback ignored, so the state set by
                // refreshSwitchState does not count as a user toggle.
                switchListening = false;
                enableSwitch.setEnabled(false);
                ssidEdit.setText("");
                passwordEdit.setText("");

                if (needsFullLoad)
                {
                    sendRequest(loadAccessCallbackKey);
                }
                else
                {
                    // Reset so only this one refresh after a band change can skip the status
                    // request.
                    needsFullLoad = true;
                    // Status for this band is not known yet, so the router must be asked first.
                    if(RouterSession.getGuestAccessInfo().getDisenabled() == None)
                    {
                        sendRequest(loadAccessCallbackKey);
                    }
                    else if (RouterSession.getGuestAccessInfo().getDisenabled() == Enabled)
                    {
                        refreshSwitchState();

                        // Guest network on but no usable SSID cached: fetch the security details,
                        // and handleSecurityResponse fills the form and stops the spinner;
                        // otherwise fill the form now and stop at once.
                        if (StringUtils.isNullOrNotAvailable(RouterSession.getGuestAccessInfo().getSSID()))
                        {
                            sendRequest(loadSecurityCallbackKey);
                        }
                        else
                        {
                            loadGuestSettings();
                            stopRefresh();
                        }
                    }
                    else
                    {
                        // Guest network off or unsupported: details are requested only when the
                        // SSID is empty, but the spinner is stopped here either way.
                        if (StringUtils.isNullOrEmpty(RouterSession.getGuestAccessInfo().getSSID()))
                        {
                            sendRequest(loadSecurityCallbackKey);
                        }
                        refreshSwitchState();
                        stopRefresh();
                    }
                }

                // Cleared at the end of the synchronous work; until stopRefresh runs, the spinner
                // state still keeps updateSaveState from enabling Save.
                refreshing = false;
            }
        };

        refreshLayout.setOnRefreshListener(refreshListener);

        wifiBandLayout = (LinearLayout) this.findViewById(R.id.guestsettings_wifiband_layout);
        wifiBandSelector = WifiBandSelector.create(this);
        wifiBandSelector.setMode(WifiBandSelector.WifiMode.Guest);
        wifiBandSelector.setWifiOnItemSelectedListener(this);
        // Pull-to-refresh is switched off while the band pager scrolls and back on when it is
        // idle, so the two gestures do not act together.
        wifiBandSelector.setWifiOnItemChangeListener(new WifiBandSelector.OnWifiScrollListener()
        {
            @Override
            public void onScrollStateChanged(WifiBandSelector.ScrollState scrollState)
            {
                if(scrollState == WifiBandSelector.ScrollState.STATE_IDLE)
                {
                    if (refreshLayout != null)
                    {
                        refreshLayout.setEnabled(true);
                    }
                }
                else if(scrollState == WifiBandSelector.ScrollState.STATE_SCROLLING)
                {
                    if(refreshLayout != null && refreshLayout.isEnabled())
                    {
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        });

        wifiBandLayout.addView(wifiBandSelector.getView(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Fills the selector with the guest bands; called again when the 5 GHz support response
        // arrives in onResponseInfoEvent.
        wifiBandSelector.loadBands();

        keyLayout = (LinearLayout) this.findViewById(R.id.guest_key);
        timePeriodLayout = (LinearLayout) this.findViewById(R.id.guest_timeperiod);

        timePeriodLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePeriodDialog();
            }
        });

        timePeriodValue = (TextView) this.findViewById(R.id.guestsettings_txt_timeperiod);
        passwordEdit = (EditText) this.findViewById(R.id.guestsettings_txt_password);
        ssidEdit = (EditText) this.findViewById(R.id.guestsettings_txt_ssid);
        backButton = (ImageButton) this.findViewById(R.id.common_toolbar_leftbtn);
        backButton.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View view)
            {
                onBackPressed();
            }
        });

        titleView = (TextView) this.findViewById(R.id.common_toolbar_title);

        enableSwitch = (SwitchCompat) this.findViewById(R.id.guestsetting_switch_enable);
        // A user toggle re-checks Save and shows or hides the info card; turning on also refills
        // the fields from RouterSession. A toggle while switchListening is false is treated as
        // made by code and only re-arms the flag.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                if (switchListening)
                {
                    updateSaveState();
                    if (isChecked)
                    {
                        infoCard.setVisibility(View.VISIBLE);
                        loadGuestSettings();
                    }
                    else
                    {
                        infoCard.setVisibility(View.GONE);
                    }
                }
                else
                {
                    switchListening = true;
                }
            }
        });

        qrCodeLayout = (LinearLayout) this.findViewById(R.id.guestsetting_layout_qrcode);
        qrCodeImage = (ImageView) this.findViewById(R.id.guestsetting_image_qrcode);
        infoCard = (CardView) this.findViewById(R.id.guest_cardview_info);

        securityValue = (TextView) this.findViewById(R.id.guest_security_value);
        securityValue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showSecurityDialog();
            }
        });

        timePeriodValue = (TextView) this.findViewById(R.id.guestsettings_txt_timeperiod);
        // Indexed by securityIndex 0 to 2 in loadGuestSettings and applySecurityChoice, so the
        // array needs at least three entries.
        securityLabels = getResources().getStringArray(R.array.commongenie_arr_security);
    }

    /**
     * Both fields re-run validation and Save enabling after every edit, including the setText
     * calls made by code; updateSaveState ignores those while refreshing or while the spinner
     * shows.
     */
    private void addTextWatchers()
    {
        passwordEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                updateSaveState();
            }
        });

        ssidEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                updateSaveState();
            }
        });
    }
    
    /**
     * A new dialog and adapter are built on every open. Picking a row stores its index, shows its
     * label and re-checks Save; the alarm and the router duration are not touched until Save is
     * confirmed.
     */
    private void showTimePeriodDialog()
    {
        timePeriodDialog = CustomDialog.create(this);
        timePeriodDialog.setContentLayout(R.layout.guest_time_period_dialog_view);
        timePeriodListView = (ListView) timePeriodDialog.findViewById(R.id.guest_time_choose_listview);
        timePeriodAdapter = new TimePeriodAdapter();
        timePeriodListView.setAdapter(timePeriodAdapter);
        timePeriodListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                selectedTimePeriodIndex = i;
                timePeriodValue.setText(timePeriods.get(selectedTimePeriodIndex).getLabel());
                timePeriodAdapter.notifyDataSetChanged();
                updateSaveState();
                timePeriodDialog.dismiss();
            }
        });
        timePeriodDialog.show();
    }

    /**
     * Sets up the toolbar title and the Save control with its two confirmation flows. Save starts
     * disabled and only updateSaveState enables it; any exception during setup is just logged.
     */
    private void setupSaveButton()
    {
        try
        {
            setSupportActionBar(toolbar);
            titleView.setText(R.string.guest_access);

            saveText = (TextView) this.findViewById(R.id.common_toolbar_righttxt);
            saveText.setVisibility(View.VISIBLE);
            // German locale shows the save icon instead of the text label.
            if ("de".equalsIgnoreCase(Locale.getDefault().getLanguage()))
            {
                saveText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.commongenie_save_selector, 0);
                saveText.setText("");
            }
            else
            {
                saveText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                saveText.setText(R.string.commongenie_save);
            }
            saveText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The router has guest access on and the user switched it off: confirm first.
                    // On OK, schedule-capable routers get a scheduled settings save, others an
                    // access request.
                    if (RouterSession.getGuestAccessInfo().getDisenabled() == Enabled && !enableSwitch.isChecked())
                    {
                        MessageDialog dialog = MessageDialog.create(GuestSettingsMainActivity.this, -1, R.string.commongenie_guestsetting_dialog_txt);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setNegativeButton(R.string.commongenie_dismiss, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                // Dismiss restores the switch and the fields from RouterSession,
                                // undoing the user's toggle.
                                refreshSwitchState();
                                loadGuestSettings();

                            }
                        });
                        dialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                FeatureUsageTracker.trackFeature(FeatureNames.guestAccess, FeatureNames.guestAccess);
                                if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                                {
                                    // -1 (never derived) falls back to the first guest mode; index
                                    // 0 also clears the password so no key goes out with an open
                                    // network.
                                    if (securityIndex == -1)
                                    {
                                        securityMode = RouterDefines.m_security_GuestModes[0];
                                    }
                                    else
                                    {
                                        securityMode = RouterDefines.m_security_GuestModes[securityIndex];
                                    }

                                    if (securityIndex == 0)
                                    {
                                        password = "";
                                    }

                                    dialogInterface.dismiss();
                                    // Must run before sendRequest: on schedule-capable routers it
                                    // fills selectedTimePeriodSeconds, which the scheduled request
                                    // reads.
                                    scheduleStopAlarm(selectedTimePeriodIndex);
                                    sendRequest(saveSettingCallbackKey);
                                }
                                else
                                {
                                    sendRequest(saveAccessCallbackKey);
                                }

                            }
                        });
                        dialog.show();
                    }
                    else
                    {
                        // Any other change: confirm, then store the chosen period locally, set the
                        // alarm or duration, and send a security update if guest access is already
                        // on, else an enable-with-settings request.
                        MessageDialog dialog = MessageDialog.create(GuestSettingsMainActivity.this, -1, R.string.guestsettings_modify_dialog);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setNegativeButton(R.string.commongenie_dismiss, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {

                            }
                        });
                        dialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                if (securityIndex == -1)
                                {
                                    securityMode = RouterDefines.m_security_GuestModes[0];
                                }
                                else
                                {
                                    securityMode = RouterDefines.m_security_GuestModes[securityIndex];
                                }

                                if (securityIndex == 0)
                                {
                                    password = "";
                                }

                                dialogInterface.dismiss();
                                // Stored per band and router serial so loadSavedTimePeriod can
                                // compare against it on later visits.
                                saveTimePeriod(RouterSession.getWifiBand(), selectedTimePeriodIndex);
                                // Like the branch above, this comes before sendRequest so
                                // selectedTimePeriodSeconds is current when the request is built.
                                scheduleStopAlarm(selectedTimePeriodIndex);
                                FeatureUsageTracker.trackFeature(FeatureNames.guestAccess, FeatureNames.guestAccess);

                                if (RouterSession.getGuestAccessInfo().getDisenabled() == Enabled)
                                {
                                    sendRequest(saveSecurityCallbackKey);
                                }
                                else
                                {
                                    sendRequest(saveSettingCallbackKey);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            });
            saveText.setEnabled(false);
        }
        catch(Exception x)
        {
            x.printStackTrace();
        }
    }

    /**
     * Decides whether Save is clickable and shows field errors. During any refresh it is disabled
     * and errors hidden. With the switch on and guest access already Enabled, Save needs a valid
     * change in SSID, security, key or period; with guest access not yet Enabled, a valid SSID and
     * key are enough. With the switch off it follows the session's checked flag.
     */
    private void updateSaveState()
    {
        if(!refreshing && !refreshLayout.isRefreshing())
        {
            if (enableSwitch.isChecked())
            {
                if (RouterSession.getGuestAccessInfo().getDisenabled() == Enabled)
                {
                    // Start disabled; every early return below leaves Save off with one error
                    // message shown.
                    saveText.setEnabled(false);
                    saveText.setClickable(false);
                    ssid = ssidEdit.getText().toString();
                    password = passwordEdit.getText().toString();
                    boolean enabled = false;

                    // Validation runs only when the SSID differs from the router's or is empty.
                    // Example: an unchanged name passes silently, while a 33-character name shows
                    // the length error and returns.
                    if (!ssid.equals(RouterSession.getGuestAccessInfo().getSSID()) || StringUtils.isNullOrEmpty(ssid))
                    {
                        if (ssid.length() < 1 || ssid.length() > 32)
                        {
                            ssidErrorView.setText(R.string.commongenie_ssid_limitmsg);
                            ssidErrorView.setVisibility(View.VISIBLE);
                            return;
                        }
                        else if (!StringUtils.isPrintableAscii(ssid))
                        {
                            ssidErrorView.setText(R.string.commongenie_ssid_notallowed);
                            ssidErrorView.setVisibility(View.VISIBLE);
                            return;
                        }
                        else
                        {
                            ssidErrorView.setVisibility(View.GONE);
                            enabled = true;
                        }
                    }
                    else
                    {
                        ssidErrorView.setVisibility(View.GONE);
                    }

                    // A changed security choice alone is enough, as long as the SSID and key
                    // checks do not return early.
                    if (initialSecurity != securityIndex)
                    {
                        enabled = true;
                    }

                    // Keys are checked only for secured modes, index 1 or 2, and only when changed
                    // or empty: 8 to 64 characters pass, so a 5-character key shows the length
                    // error and returns.
                    if (securityIndex > 0)
                    {
                        if (!password.equals(RouterSession.getGuestAccessInfo().getKey()) || StringUtils.isNullOrEmpty(password))
                        {
                            if (password.length() < 8 || password.length() > 64)
                            {
                                passwordErrorView.setText(R.string.commongenie_key_limitmsg);
                                passwordErrorView.setVisibility(View.VISIBLE);
                                return;
                            }
                            else if (!StringUtils.isPrintableAscii(password))
                            {
                                passwordErrorView.setText(R.string.commongenie_pwd_notallowed);
                                passwordErrorView.setVisibility(View.VISIBLE);
                                return;
                            }
                            else
                            {
                                passwordErrorView.setVisibility(View.GONE);
                                enabled = true;
                            }
                        }
                    }
                    else
                    {
                        passwordErrorView.setVisibility(View.GONE);
                    }

                    // Schedule-capable routers compare the shown label with the loaded one; others
                    // compare the picked index with the one stored in preferences for this band
                    // and router.
                    if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                    {
                        if (!timePeriodValue.getText().toString().equals(savedTimePeriodLabel))
                        {
                            enabled = true;
                        }
                    }
                    else
                    {
                        if (loadSavedTimePeriod(RouterSession.getWifiBand()) != selectedTimePeriodIndex)
                        {
                            enabled = true;
                        }
                    }

                    if (enabled)
                    {
                        saveText.setEnabled(true);
                        saveText.setClickable(true);
                    }
                }
                else
                {
                    // Guest access not yet on: the same SSID and key checks apply, but no change
                    // is required, so Save turns on once they pass.
                    saveText.setEnabled(false);
                    saveText.setClickable(false);
                    ssid = ssidEdit.getText().toString();
                    password = passwordEdit.getText().toString();

                    if (!ssid.equals(RouterSession.getGuestAccessInfo().getSSID()) || StringUtils.isNullOrEmpty(ssid))
                    {
                        if (ssid.length() < 1 || ssid.length() > 32)
                        {
                            ssidErrorView.setText(R.string.commongenie_ssid_limitmsg);
                            ssidErrorView.setVisibility(View.VISIBLE);
                            return;
                        }
                        else if (!StringUtils.isPrintableAscii(ssid))
                        {
                            ssidErrorView.setText(R.string.commongenie_ssid_notallowed);
                            ssidErrorView.setVisibility(View.VISIBLE);
                            return;
                        }
                        else
                        {
                            ssidErrorView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        ssidErrorView.setVisibility(View.GONE);
                    }

                    if (securityIndex > 0)
                    {
                        if (!password.equals(RouterSession.getGuestAccessInfo().getKey()) || StringUtils.isNullOrEmpty(password))
                        {
                            if (password.length() < 8 || password.length() > 64)
                            {
                                passwordErrorView.setText(R.string.commongenie_key_limitmsg);
                                passwordErrorView.setVisibility(View.VISIBLE);
                                return;
                            }
                            else if (!StringUtils.isPrintableAscii(password))
                            {
                                passwordErrorView.setText(R.string.commongenie_pwd_notallowed);
                                passwordErrorView.setVisibility(View.VISIBLE);
                                return;
                            }
                            else
                            {
                                passwordErrorView.setVisibility(View.GONE);
                            }
                        }
                    }
                    else
                    {
                        passwordErrorView.setVisibility(View.GONE);
                    }

                    saveText.setEnabled(true);
                    saveText.setClickable(true);
                }
            }
            else
            {
                // refreshSwitchState sets the switch from this same flag, so a checked flag with
                // the switch off means the user turned it off, which is a change to save.
                if (RouterSession.getGuestAccessInfo().getChecked())
                {
                    saveText.setEnabled(true);
                    saveText.setClickable(true);
                }
                else
                {
                    saveText.setEnabled(false);
                    saveText.setClickable(false);
                }
            }
        }
        else
        {
            saveText.setEnabled(false);
            saveText.setClickable(false);
            ssidErrorView.setVisibility(View.GONE);
            passwordErrorView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Resets the session band to the 2.4 GHz guest band, shows the unsupported dialog if needed
     * and, when logged in with guest access not marked unsupported and 5 GHz support still Empty,
     * asks the router about 5 GHz. It then builds timePeriods from the access-time string array,
     * which must not have more entries than timePeriodSeconds.
     */
    private void initTimePeriods()
    {
        RouterSession.setWifiBand(Wifi_GUEST_2GHZ);
        checkRouterSupport();

        if (RouterSession.isLoggedIn())
        {
            if ((RouterSession.getLoginType() == Cloud || RouterSession.isLoggedIn()) &&
                    RouterSession.getGuestAccessInfo().getDisenabled() != Notsupoport
                    && RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Empty)
            {
                sendRequest(loadBandCallbackKey);
            }
        }

        timePeriods = new ArrayList<>();
        String[] labels = getResources().getStringArray(R.array.guestsettings_arr_accesstime);
        for (int i = 0; i < labels.length; i++)
        {
            // Each item's id is its position, so a list-view position maps straight to
            // timePeriodSeconds.
            TimePeriodItem item = new TimePeriodItem(i, labels[i], timePeriodSeconds[i]);
            timePeriods.add(item);
        }
    }
    
    /**
     * switchListening is lowered only around setChecked so the listener ignores this change, then
     * restored whether or not setChecked fired the listener; card and QR code show only for
     * Enabled.
     */
    private void refreshSwitchState()
    {
        switchListening = false;
        enableSwitch.setChecked(RouterSession.getGuestAccessInfo().getChecked());
        switchListening = true;
        if (RouterSession.getGuestAccessInfo().getDisenabled() == Enabled)
        {
            infoCard.setVisibility(View.VISIBLE);
            qrCodeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            infoCard.setVisibility(View.GONE);
            qrCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the form from RouterSession, derives securityIndex and the period index if they are
     * unset, and sets the matching labels. Exceptions, such as an index outside timePeriods, are
     * only logged, leaving the form partly filled.
     */
    private void loadGuestSettings()
    {
        try
        {
            if (RouterSession.getGuestAccessInfo().getDisenabled() == Enabled)
            {
                if (!StringUtils.isNullOrEmpty(RouterSession.getGuestAccessInfo().getSSID()) && ssidEdit != null)
                {
                    ssidEdit.setText(RouterSession.getGuestAccessInfo().getSSID());
                    ssidEdit.setSelection(ssidEdit.getText().length());
                }

                if (!StringUtils.isNullOrEmpty(RouterSession.getGuestAccessInfo().getKey()))
                {
                    passwordEdit.setText(RouterSession.getGuestAccessInfo().getKey());
                }

                showQrCode(RouterSession.getGuestAccessInfo().getSSID(),
                        RouterSession.getGuestAccessInfo().getKey());
            }
            else
            {
                // Guest network off: with no usable SSID a default is shown by band, ROUTER_GUEST
                // for the 2.4 GHz guest bands and ROUTER_5G_GUEST for the rest.
                ssid = RouterSession.getGuestAccessInfo().getSSID();
                if (StringUtils.isNullOrNotAvailable(ssid))
                {
                    if ((RouterSession.getWifiBand() == Wifi_GUEST_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_2GHZ))
                    {
                        ssid = "ROUTER_GUEST";
                    }
                    else
                    {
                        ssid = "ROUTER_5G_GUEST";
                    }
                }

                if (ssidEdit != null)
                {
                    ssidEdit.setText(ssid);
                    ssidEdit.setSelection(ssid.length());
                }

                if (!StringUtils.isNullOrEmpty(RouterSession.getGuestAccessInfo().getKey()))
                {
                    passwordEdit.setText(RouterSession.getGuestAccessInfo().getKey());
                }
            }

            // Derived once per load from the mode string: WPA2-PSK or WEP modes give 1,
            // WPA-PSK/WPA2-PSK, WPA-PSK or Mixed WPA give 2, none in any case gives 0, and any
            // other text gives 2. An empty mode leaves -1, shown as the first label.
            if (securityIndex == -1)
            {
                String mode = RouterSession.getGuestAccessInfo().getSecurityMode();
                if (!StringUtils.isNullOrEmpty(mode))
                {
                    if ("WPA2-PSK".equals(mode) || "WEP64".equals(mode) || "WEP128".equals(mode))
                    {
                        initialSecurity = 1;
                    }
                    else if ("WPA-PSK/WPA2-PSK".equals(mode) || "WPA-PSK".equals(mode) || "Mixed WPA".equals(mode))
                    {
                        initialSecurity = 2;
                    }
                    else if ("none".equalsIgnoreCase(mode))
                    {
                        initialSecurity = 0;
                    }
                    else
                    {
                        initialSecurity = 2;
                    }
                    securityIndex = initialSecurity;
                }
            }

            if (securityIndex <= 0)
            {
                keyLayout.setVisibility(View.GONE);
                securityValue.setText(securityLabels[0]);
            }
            else
            {
                keyLayout.setVisibility(View.VISIBLE);
                securityValue.setText(securityLabels[securityIndex]);
            }

            // Row checked flags are cleared, but TimePeriodAdapter draws its radios from
            // selectedTimePeriodIndex.
            clearTimePeriodChecks();
            // Schedule-capable routers report the period and each GuestAccessTime maps to its row,
            // e.g. Hours_10 to 3; any other value leaves the index as it was.
            if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
            {
                RouterGuesAccessInfo.GuestAccessTime timeperiod = RouterSession.getGuestAccessInfo().getTimeperiod();
                switch (timeperiod)
                {
                    case Hours_1:
                    {
                        selectedTimePeriodIndex = 1;
                        break;
                    }
                    case Hours_5:
                    {
                        selectedTimePeriodIndex = 2;
                        break;
                    }
                    case Hours_10:
                    {
                        selectedTimePeriodIndex = 3;
                        break;
                    }
                    case Day_1:
                    {
                        selectedTimePeriodIndex = 4;
                        break;
                    }
                    case Day_7:
                    {
                        selectedTimePeriodIndex = 5;
                        break;
                    }
                    case Always:
                    {
                        selectedTimePeriodIndex = 0;
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
            else
            {
                // Other routers use the index stored in preferences, but only when none is chosen
                // yet, so a pick made earlier in this session survives a refresh; -1 falls back to
                // row 0.
                if (selectedTimePeriodIndex == -1)
                {
                    selectedTimePeriodIndex = loadSavedTimePeriod(RouterSession.getWifiBand());
                    if (selectedTimePeriodIndex == -1)
                    {
                        selectedTimePeriodIndex = 0;
                    }
                }
            }

            // The label is also kept as the baseline updateSaveState compares against.
            if (selectedTimePeriodIndex != -1)
            {
                timePeriodValue.setText(timePeriods.get(selectedTimePeriodIndex).getLabel());
                savedTimePeriodLabel = timePeriods.get(selectedTimePeriodIndex).getLabel();
            }
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
    }

    /**
     * For models in RouterDefines.allorbi the answer comes from
     * RouterSession.isFirmwareUpTo("1.4"); for any other model it is the session's Notsupoport
     * status. When unsupported, a dialog that cannot be cancelled finishes the activity on OK.
     */
    private void checkRouterSupport()
    {
        boolean notSupport ;

        if (RouterDefines.allorbi.contains(RouterSession.getRouterInfo().getRoutermodel()))
        {
            notSupport = RouterSession.isFirmwareUpTo("1.4");
        }
        else
        {
            notSupport = RouterSession.getGuestAccessInfo().getDisenabled() == Notsupoport;
        }

        if (notSupport)
        {
            MessageDialog dialog = MessageDialog.create(this, -1, R.string.commongenie_router_not_support_guest);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        }
    }
    
    /**
     * Builds one text payload from the SSID and key, turns it into a bitmap with QrCodeGenerator
     * and shows it; an empty SSID leaves the current image, and generation errors are only logged.
     */
    private void showQrCode(String ssid, String password)
    {
        if (!"".equals(ssid))
        {
            try
            {
                Bitmap qr = QrCodeGenerator.generate("WIRELESS:" + ssid + ";PASSWORD:" + password);
                qrCodeImage.setImageBitmap(qr);
            }
            catch (Exception wx)
            {
                wx.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume()
    {
        // A lost router connection leaves the screen through onBackPressed, so the session band is
        // reset as well.
        super.onResume();
        if (!RouterSession.isRouterConnected())
        {
            onBackPressed();
        }
    }

    /**
     * Setting the spinner by code does not call the refresh listener, so onRefresh is invoked
     * directly; the spinner itself is posted and shows on the next UI pass, then Save is
     * re-checked.
     */
    private void startRefresh()
    {
        refreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                refreshLayout.setRefreshing(true);
                updateSaveState();
            }
        });
        refreshListener.onRefresh();
    }

    /**
     * Posted so it runs after a pending startRefresh post on the same queue; it then re-enables
     * the switch and re-checks Save now that loading is over.
     */
    private void stopRefresh()
    {
        refreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                refreshLayout.setRefreshing(false);
                wifiBandSelector.getViewPager().setScrollble(false);
                enableSwitch.setEnabled(true);
                updateSaveState();
            }
        });
    }

    /**
     * Next step after a successful status response: unsupported shows the dialog and ends loading;
     * Enabled fetches security details and leaves the spinner for handleSecurityResponse;
     * Disenabled fetches details but stops the spinner at once; any other status only stops it.
     * Switch and card are then synced to the status.
     */
    private void reloadAfterCloud()
    {
        if(RouterSession.getGuestAccessInfo().getDisenabled() == Notsupoport)
        {
            checkRouterSupport();
            stopRefresh();
        }
        else
        {
            if (RouterSession.getGuestAccessInfo().getDisenabled() == Enabled)
            {
                sendRequest(loadSecurityCallbackKey);
            }
            else if(RouterSession.getGuestAccessInfo().getDisenabled() == Disenabled)
            {
                sendRequest(loadSecurityCallbackKey);
                stopRefresh();
            }
            else
            {
                stopRefresh();
            }
            refreshSwitchState();
        }
    }

    /**
     * Builds the request for key from the session's band, 5 GHz support and schedule support, tags
     * it with key and posts it on the EventBus. A key with no case posts nothing. The three save
     * keys also show the loading dialog, which handleSaveResponse dismisses.
     */
    private void sendRequest(int key)
    {
        SoapParams soapParams = null;
        switch (key)
        {
            case loadBandCallbackKey:
            {
                soapParams = WlanSoapParams.isFiveGSupported();
                break;
            }

            // Band mapping used by every case: 2.4 GHz guest bands, local or cloud, use the 2G
            // call; 5 GHz guest bands use the 5G1 variant when the router reports Suppert5G, else
            // 5G; the 5_2 bands use 5G; any other band falls back to 2G.
            case loadAccessCallbackKey:
            {
                if ((RouterSession.getWifiBand() == Wifi_GUEST_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_2GHZ))
                {
                    soapParams = WlanSoapParams.getGuestAccessStatus2G();
                }
                else if ((RouterSession.getWifiBand() == Wifi_GUEST_5GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_5GHZ))
                {
                    if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
                    {
                        soapParams = WlanSoapParams.getGuestAccessStatus5G1();
                    }
                    else
                    {
                        soapParams = WlanSoapParams.getGuestAccessStatus5G();
                    }
                }
                else if ((RouterSession.getWifiBand() == Wifi_GUEST_5_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_5_2GHZ))
                {
                    soapParams = WlanSoapParams.getGuestAccessStatus5G();
                }
                else
                {
                    soapParams = WlanSoapParams.getGuestAccessStatus2G();
                }
                break;
            }
            case loadSecurityCallbackKey:
            {
                if ((RouterSession.getWifiBand() == Wifi_GUEST_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_2GHZ))
                {
                    soapParams = WlanSoapParams.getGuestAccessInfo2G();
                }

                else if ((RouterSession.getWifiBand() == Wifi_GUEST_5GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_5GHZ))
                {
                    if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
                    {
                        soapParams = WlanSoapParams.getGuestAccessInfo5G1();
                    }
                    else
                    {
                        soapParams = WlanSoapParams.getGuestAccessInfo5G();
                    }
                }
                else if ((RouterSession.getWifiBand() == Wifi_GUEST_5_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_5_2GHZ))
                {
                    soapParams = WlanSoapParams.getGuestAccessInfo5G();
                }
                else
                {
                    soapParams = WlanSoapParams.getGuestAccessInfo2G();
                }
                break;
            }
            case saveAccessCallbackKey:
            {
                LoadingDialog.show(GuestSettingsMainActivity.this, R.string.common_loading);
                if ((RouterSession.getWifiBand() == Wifi_GUEST_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_2GHZ))
                {
                    soapParams = WlanSoapParams.setGuestAccessEnabled2G(true);
                }
                else if ((RouterSession.getWifiBand() == Wifi_GUEST_5GHZ) || (RouterSession.getWifiBand()== Wifi_CLOUD_GUEST_5GHZ))
                {
                    if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
                    {
                        soapParams = WlanSoapParams.setGuestAccessEnabled5G1(true);
                    }
                    else
                    {
                        soapParams = WlanSoapParams.setGuestAccessEnabled5G(true);
                    }
                }
                else if ((RouterSession.getWifiBand() == Wifi_GUEST_5_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_5_2GHZ))
                {
                    soapParams = WlanSoapParams.setGuestAccessEnabled5G(true);
                }
                else
                {
                    soapParams = WlanSoapParams.setGuestAccessEnabled2G(true);
                }
                break;
            }

            case saveSettingCallbackKey:
            {
                LoadingDialog.show(GuestSettingsMainActivity.this, R.string.common_loading);
                // True when guest access is not yet Enabled; passed as the first argument of the
                // scheduled enable calls.
                boolean isSecurityChanged = (RouterSession.getGuestAccessInfo().getDisenabled() == Enabled) ? false : true;

                if ((RouterSession.getWifiBand() == Wifi_GUEST_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_2GHZ))
                {
                    if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                    {
                        // Scheduled variants send selectedTimePeriodSeconds as text, e.g. "3600"
                        // for the 1 Hour row and "0" for Always, as set by scheduleStopAlarm.
                        soapParams = WlanSoapParams.setGuestNetworkEnabledScheduled2G(isSecurityChanged, ssid, securityMode, password, String.valueOf(selectedTimePeriodSeconds), true);
                    }
                    else
                    {
                        soapParams = WlanSoapParams.setGuestNetworkEnabled2G(ssid, securityMode, password, true);
                    }
                }
                else if ((RouterSession.getWifiBand() == Wifi_GUEST_5GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_5GHZ))
                {
                    if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
                    {
                        if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                        {
                            soapParams = WlanSoapParams.setGuestNetworkEnabledScheduled5G1(isSecurityChanged, ssid, securityMode, password, String.valueOf(selectedTimePeriodSeconds), true);
                        }
                        else
                        {
                            soapParams = WlanSoapParams.setGuestNetworkEnabled5G1(ssid, securityMode, password, true);
                        }
                    }
                    else
                    {
                        if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                        {
                            soapParams = WlanSoapParams.setGuestNetworkEnabledScheduled5G(isSecurityChanged, ssid, securityMode, password, String.valueOf(selectedTimePeriodSeconds), true);
                        }
                        else
                        {
                            soapParams = WlanSoapParams.setGuestNetworkEnabled5G(ssid, securityMode, password, true);
                        }
                    }
                }
                else if ((RouterSession.getWifiBand() == Wifi_GUEST_5_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_5_2GHZ))
                {
                    if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                    {
                        soapParams = WlanSoapParams.setGuestNetworkEnabledScheduled5G(isSecurityChanged, ssid, securityMode, password, String.valueOf(selectedTimePeriodSeconds), true);
                    }
                    else
                    {
                        soapParams = WlanSoapParams.setGuestNetworkEnabled5G(ssid, securityMode, password, true);
                    }
                }
                else
                {
                    if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                    {
                        soapParams = WlanSoapParams.setGuestNetworkEnabledScheduled2G(isSecurityChanged, ssid, securityMode, password, String.valueOf(selectedTimePeriodSeconds), true);
                    }
                    else
                    {
                        soapParams = WlanSoapParams.setGuestNetworkEnabled2G(ssid, securityMode, password, true);
                    }
                }
                break;
            }

            // Updates SSID, security mode and key of a guest network that is already on, using the
            // same band mapping, with the duration added on schedule-capable routers.
            case saveSecurityCallbackKey:
            {
                LoadingDialog.show(GuestSettingsMainActivity.this, R.string.common_loading);
                if ((RouterSession.getWifiBand() == Wifi_GUEST_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_2GHZ))
                {
                    if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                    {
                        soapParams = WlanSoapParams.setGuestNetworkScheduled2G(ssid, securityMode, password, String.valueOf(selectedTimePeriodSeconds), true);
                    }
                    else
                    {
                        soapParams = WlanSoapParams.setGuestNetwork2G(ssid, securityMode, password, true);
                    }
                }
                else if ((RouterSession.getWifiBand() == Wifi_GUEST_5GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_5GHZ))
                {
                    if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
                    {
                        if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                        {
                            soapParams = WlanSoapParams.setGuestNetworkScheduled5G1(ssid, securityMode, password, String.valueOf(selectedTimePeriodSeconds), true);
                        }
                        else
                        {
                            soapParams = WlanSoapParams.setGuestNetwork5G1(ssid, securityMode, password, true);
                        }
                    }
                    else
                    {
                        if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                        {
                            soapParams = WlanSoapParams.setGuestNetworkScheduled5G(ssid, securityMode, password, String.valueOf(selectedTimePeriodSeconds), true);
                        }
                        else
                        {
                            soapParams = WlanSoapParams.setGuestNetwork5G(ssid, securityMode, password, true);
                        }
                    }
                }
                else if ((RouterSession.getWifiBand() == Wifi_GUEST_5_2GHZ) || (RouterSession.getWifiBand() == Wifi_CLOUD_GUEST_5_2GHZ))
                {
                    if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                    {
                        soapParams = WlanSoapParams.setGuestNetworkScheduled5G(ssid, securityMode, password, String.valueOf(selectedTimePeriodSeconds), true);
                    }
                    else
                    {
                        soapParams = WlanSoapParams.setGuestNetwork5G(ssid, securityMode, password,  true);
                    }
                }
                else
                {
                    if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
                    {
                        soapParams = WlanSoapParams.setGuestNetworkScheduled2G(ssid, securityMode, password, String.valueOf(selectedTimePeriodSeconds), true);
                    }
                    else
                    {
                        soapParams = WlanSoapParams.setGuestNetwork2G(ssid, securityMode, password, true);
                    }
                }
            }
            default:
                break;
        }

        // A null here means the key matched no case, so nothing is posted.
        if (soapParams != null)
        {
            soapParams.setCallbackkey(key);
            EventBus.getDefault().post(soapParams);
        }
    }

    /**
     * Receives every ResponseInfo posted on the bus, on the main thread, and routes it by callback
     * key; null events and keys not sent by this screen are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo)
    {
        if (responseInfo == null)
        {
            return;
        }
        switch (responseInfo.getCallbackkey())
        {
            case loadBandCallbackKey:
            {
                // A 5 GHz support answer reloads the selector's band list.
                if (wifiBandSelector != null)
                {
                    wifiBandSelector.loadBands();
                }
                break;
            }

            case loadAccessCallbackKey:
            {
                handleGuestInfoResponse(responseInfo);
                break;
            }

            case loadSecurityCallbackKey:
            {
                handleSecurityResponse(responseInfo);
                break;
            }

            case saveAccessCallbackKey:
            case saveSettingCallbackKey:
            case saveSecurityCallbackKey:
            {
                handleSaveResponse(responseInfo);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Success refills the form from RouterSession; failure shows a toast. Loading ends in both
     * cases.
     */
    private void handleSecurityResponse(ResponseInfo responseInfo)
    {
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success)
        {   
            loadGuestSettings();
        }
        else
        {
            CommonContext.CreateInstance().ShowToast(this, R.string.commongenie_cloud_xcode_other);
        }

        stopRefresh();
    }

    /**
     * On success, dismisses the loading dialog and starts CountdownHelper with 90 and a loading
     * text; when it finishes, a dialog asks the user to log in again and, on OK, stores the
     * period, turns off auto-login, sets the alarm, clears cached local or cloud router data and
     * launches the main activity. On failure, dismisses the loading dialog and shows a
     * settings-failed dialog.
     */
    private void handleSaveResponse(ResponseInfo responseInfo)
    {
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success)
        {
            LoadingDialog.dismissCurrent();
            CountdownHelper.getInstance().start(GuestSettingsMainActivity.this, new Handler(), 90, R.string.commongenie_loading,
                    new CountdownHelper.CountdownListener()
                    {
                        @Override
                        public void onTick(int timeRemaining)
                        {

                        }

                        @Override
                        public void onFinish()
                        {
                            MessageDialog dialog = MessageDialog.create(GuestSettingsMainActivity.this, -1, R.string.commongenie_guestsetting_relogin);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    saveTimePeriod(RouterSession.getWifiBand(), selectedTimePeriodIndex);
                                    RouterSession.setAutoLogin(false);
                                    scheduleStopAlarm(selectedTimePeriodIndex);
                                    // Only the cached data for the current login type is cleared,
                                    // local or cloud.
                                    if (RouterSession.getLoginType() == Local)
                                    {
                                        RouterDeviceInfo.clearLocalData();
                                        RouterGuesAccessInfo.clearLocalData();
                                    }
                                    else
                                    {
                                        RouterDeviceInfo.clearCloudData();
                                        RouterGuesAccessInfo.clearCloudData();
                                    }
                                    AppLauncher.launchMainActivity(GuestSettingsMainActivity.this);
                                }
                            });
                            dialog.show();
                        }
                    });
        }
        else
        {
            LoadingDialog.dismissCurrent();
            final MessageDialog dialog = MessageDialog.create(this, R.string.settingFailed);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setPositiveButton(R.string.commongenie_cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Success continues in reloadAfterCloud; failure re-arms the switch listener, shows a toast
     * and ends loading.
     */
    private void handleGuestInfoResponse(ResponseInfo responseInfo)
    {
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success)
        {
            reloadAfterCloud();
        }
        else
        {
            switchListening = true;
            CommonContext.CreateInstance().ShowToast(this, R.string.commongenie_cloud_xcode_other);
            stopRefresh();
        }
    }
    
    /**
     * Builds the dialog, wires each row to set securityIndex (none 0, WPA2 1, WPA 2) and apply it,
     * then calls applySecurityChoice once to mark the current choice before showing.
     */
    private void showSecurityDialog()
    {
        securityDialog = CustomDialog.create(this);
        securityDialog.setContentLayout(R.layout.dialog_guest_security_layout);
        noneRadio = (RadioButton) securityDialog.findViewById(R.id.guest_none_radio);
        wpa2Radio = (RadioButton) securityDialog.findViewById(R.id.guest_wpa2_radio);
        wpaRadio = (RadioButton) securityDialog.findViewById(R.id.guest_wpa_radio);

        RelativeLayout none = (RelativeLayout) securityDialog.findViewById(R.id.guest_security_none);
        none.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                securityIndex = 0;
                applySecurityChoice();
            }
        });

        RelativeLayout wpa2 = (RelativeLayout) securityDialog.findViewById(R.id.guest_security_wpa2);
        wpa2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                securityIndex = 1;
                applySecurityChoice();
            }
        });

        RelativeLayout wpa = (RelativeLayout) securityDialog.findViewById(R.id.guest_security_wpa);
        wpa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                securityIndex = 2;
                applySecurityChoice();
            }
        });
        applySecurityChoice();
        securityDialog.show();
    }
    
    /**
     * Syncs the radios, key row and label with securityIndex, then re-checks Save and closes the
     * dialog. Choosing none, or -1, also clears the key stored in RouterSession and the pending
     * password, so this writes shared session state before anything is saved.
     */
    private void applySecurityChoice()
    {
        switch (securityIndex)
        {
            case -1:
            case 0:
            {
                noneRadio.setChecked(true);
                wpa2Radio.setChecked(false);
                wpaRadio.setChecked(false);
                keyLayout.setVisibility(View.GONE);
                RouterSession.getGuestAccessInfo().setKey("");
                password = RouterSession.getGuestAccessInfo().getKey();
                securityValue.setText(securityLabels[0]);
                break;
            }
            case 1:
            {
                noneRadio.setChecked(false);
                wpa2Radio.setChecked(true);
                wpaRadio.setChecked(false);
                keyLayout.setVisibility(View.VISIBLE);
                securityValue.setText(securityLabels[1]);
                break;
            }
            case 2:
            {
                noneRadio.setChecked(false);
                wpa2Radio.setChecked(false);
                wpaRadio.setChecked(true);
                keyLayout.setVisibility(View.VISIBLE);
                securityValue.setText(securityLabels[2]);
                break;
            }
            default:
            {
                break;
            }
        }

        updateSaveState();

        if (securityDialog != null)
        {
            securityDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate so no further responses are delivered to this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switching band resets the derived security and period so loadGuestSettings reads them again,
     * and clears needsFullLoad so the refresh can reuse session data for the new band.
     */
    @Override
    public void onBandSelected(WifiBand band)
    {
        if (bandDialog != null && bandDialog.isShowing())
        {
            bandDialog.cancel();
        }

        needsFullLoad = false;
        RouterSession.setWifiBand(band);
        securityIndex = -1;
        initialSecurity = 0;
        selectedTimePeriodIndex = -1;

        startRefresh();
    }

    @Override
    public void finish()
    {
        // The loading dialog and any running countdown are stopped before finishing so neither is
        // left running after the activity; any exception or error is only logged.
        try
        {
            LoadingDialog.dismissCurrent();
            if (CountdownHelper.getInstance() != null)
            {
                CountdownHelper.getInstance().stop();
            }
            super.finish();
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
        catch (Error x)
        {
            x.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Puts the session back on the main 2.4 GHz band for the login type, since this screen
        // switched it to a guest band.
        if (RouterSession.getLoginType() == Local)
        {
            RouterSession.setWifiBand(Wifi_2GHZ);
        }
        else
        {
            RouterSession.setWifiBand(Wifi_CLOUD_2GHZ);
        }

        try
        {
            super.onBackPressed();
            finish();
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
        catch (Error x)
        {
            x.printStackTrace();
        }
    }

    /**
     * Stores the period index under a key made of the band name and the upper-cased serial, e.g.
     * serial ab12 gives "<band name>(AB12)"; nothing is stored without a usable serial.
     */
    private void saveTimePeriod(WifiBand band, int index)
    {
        if (!StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getSerialNumber()))
        {
            String serial = RouterSession.getRouterInfo().getSerialNumber().toUpperCase();
            String KEY = band.getName() + "(" + serial + ")";
            PreferencesManager.CreateInstance().saveIntValue("guest_access_interval", KEY, index);
        }
    }

    /**
     * Reads the key built the same way as in saveTimePeriod; returns 0 when there is no serial or
     * nothing is stored.
     */
    private int loadSavedTimePeriod(WifiBand band)
    {
        int index = 0;
        if (!StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getSerialNumber()))
        {
            String serial = RouterSession.getRouterInfo().getSerialNumber().toUpperCase();
            String KEY = band.getName() + "(" + serial + ")";
            index = PreferencesManager.CreateInstance().getIntValue("guest_access_interval", KEY, 0);
        }
        return index;
    }

    /**
     * Schedule-capable routers: converts the chosen row to selectedTimePeriodSeconds, with Always
     * (-1) becoming 0, for the save request. Other routers: Always cancels the pending stop alarm,
     * and any other row sets an RTC_WAKEUP alarm that many seconds from now to start
     * StopGuestAccessService with the band name. Errors, such as an index of -1, are only logged.
     */
    private void scheduleStopAlarm(int timeperiodIndex)
    {
        try
        {
            int seconds = timePeriods.get(timeperiodIndex).getSeconds();

            if (RouterSession.getRouterInfo().getIsSupportGuestSchedule() == Suppert)
            {
                selectedTimePeriodSeconds = timePeriods.get(selectedTimePeriodIndex).getSeconds();
                if (selectedTimePeriodSeconds == -1)
                {
                    selectedTimePeriodSeconds = 0L;
                }
            }
            else
            {
                if (seconds == -1)
                {
                    Intent stopIntent = new Intent(this, StopGuestAccessService.class);
                    stopIntent.setAction("com.dalmerel.genie.guestaccess.action.STOP_GUEST_ACCESS");
                    ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(this, 0, stopIntent, 0));
                    return;
                }

                // Example: the 5 Hours row adds 18000 seconds to the current time.
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                instance.add(Calendar.SECOND, seconds);

                Intent intent = new Intent(this, StopGuestAccessService.class);
                intent.setAction("com.dalmerel.genie.guestaccess.action.STOP_GUEST_ACCESS");
                intent.putExtra("com.dalmerel.genie.guestaccess.extra.WIFI_BRAND", RouterSession.getWifiBand().getName());
                AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                PendingIntent pending = PendingIntent.getService(this, 0, intent, 0);
                manager.set(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), pending);
                manager.set(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), pending);
            }
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
    }

    private void clearTimePeriodChecks()
    {
        // Clears the checked flag on every item in the list.
        for (TimePeriodItem item : timePeriods)
        {
            item.setChecked(false);
        }
    }

    /**
     * Lists timePeriods; only the row equal to selectedTimePeriodIndex gets a checked radio, so
     * notifyDataSetChanged after a pick moves the mark.
     */
    class TimePeriodAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return timePeriods.size();
        }

        @Override
        public Object getItem(int i)
        {
            return timePeriods.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            if (view == null)
            {
                // Rows are recycled, so every bind sets both the label and the radio state.
                view = LayoutInflater.from(GuestSettingsMainActivity.this).inflate(R.layout.time_period_choose_item, null);
            }

            timePeriodNameView = (TextView) view.findViewById(R.id.time_period_name);
            timePeriodRadio = (RadioButton) view.findViewById(R.id.item_radiobtn);

            if (timePeriods != null && timePeriods.size() > 0)
            {
                TimePeriodItem item = timePeriods.get(i);
                timePeriodNameView.setText(item.getLabel());
                if (i == selectedTimePeriodIndex)
                {
                    timePeriodRadio.setChecked(true);
                }
                else
                {
                    timePeriodRadio.setChecked(false);
                }
            }
            return view;
        }
    }

}
