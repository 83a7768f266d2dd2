/*
 * Shows and edits the router's wireless settings (SSID, security mode, WPA passphrase and channel)
 * for the band picked in a band selector, and sends every read and write as SOAP parameters posted
 * on EventBus. onCreate builds the views, asks for 5G and 60G support when it isn't known yet, and
 * calls refreshData, which runs the pull-to-refresh listener directly: that listener clears the
 * fields and requests the band's info. Responses come back to onResponseInfoEvent, which fills the
 * fields, chains a WPA key request when the mode isn't index 0 of m_security_Modes, and ends with
 * finishRefresh. The fields _channel, secuindx, newSecuindx, needRefresh and preInitFields carry
 * state between these callbacks, and validateInputs reads them to enable Save. A save goes through
 * a confirm dialog to saveSettings; a successful response starts a countdown and then forces a new
 * login.
 */
package com.dalmerel.genie.wirelesssettings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.ResponseInfo.ResponseCodeType;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDefines.LoginType;
import com.dalmerel.genie.common.pojo.RouterDefines.WifiBand;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo.SuppertType;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CountdownHelper;
import unnamed.CustomDialog;
import unnamed.FeatureNames;
import unnamed.FeatureUsageTracker;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.QrCodeGenerator;
import unnamed.R;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonContext;
import unnamed.AppLauncher;
import unnamed.WifiBandSelector;
import unnamed.WlanSoapParams;

public class WirelessSettingsMainActivity extends AppCompatActivity implements View.OnClickListener, WifiBandSelector.OnWifiBandSelectedListener {

    /**
     * Callback keys tag each posted request so onResponseInfoEvent can route its response. 2000 to
     * 2004 are reads and 2100 is the save. callbackKeyChannel is never set as a callback key: its
     * request is posted with setIscallback(false), and no case in onResponseInfoEvent handles it.
     */
    private final int callbackKeySpport5G = 2000;
    private final int callbackKeyInfo2G5G = 2001;
    private final int callbackKeyWPAKeys = 2002;
    private final int callbackKeyChannel = 2003;
    private final int callbackKeySpport60G = 2004;

    private final int callbackKeySetting = 2100;
    /**
     * Channel shown and edited here. It is overwritten from the router's WLAN info on each
     * refresh, cleared by onBandSelected, set from the channel picker's result, and sent in
     * saveSettings. validateInputs compares it as an int with the router's channel to decide
     * whether the channel changed.
     */
    private String _channel = "Auto";

    private Toolbar toolbar;
    private TextView title;
    private TextView ssidErrorMsg, keyErrorMsg;
    private LinearLayout wifiBandLayout;
    private WifiBandSelector wifiBandView;
    private LinearLayout layoutSsid, layoutChannel, layoutKeyPassword, layoutSecurity;
    private LinearLayout layoutQrCode;
    private CardView cardViewStrength;
    private TextView meterText, rateTxt, right_text;
    private EditText ssidEditText, keyEditText;
    private TextView channelTxt;
    private TextView securityTxt;
    private ImageButton backImg;
    private ImageView QrCodeImg;
    private SwipeRefreshLayout pullToRefresh;
    /**
     * Kept in a field so refreshData can call onRefresh itself. Setting the spinner from code does
     * not fire this listener.
     */
    private SwipeRefreshLayout.OnRefreshListener pullToRefreshLisener;

    /**
     * secuindx is the security index read from the router; newSecuindx is the user's choice. -1
     * means not loaded yet, which makes populateFields derive both from the router's encryption
     * mode. validateInputs treats any difference between the two as a change.
     */
    private int secuindx = 0;
    private int newSecuindx = -1;

    private RadioButton wpa2Rb;
    private RadioButton wpaRb;
    private RadioButton noneRb;
    private TextView wpaTxt;
    private CustomDialog securityDlg;
    private String[] arrSecuLst;
    /**
     * Captured by validateInputs from the edit fields; showSaveResult passes newSsid to
     * markLoginSsid after a successful save.
     */
    private String newSsid = "";
    private String newkey = "";
    /**
     * False only from onBandSelected until the refresh it starts. In that case the refresh
     * listener skips the full info request and calls handleSettingsState, which asks only for data
     * the session lacks.
     */
    private boolean needRefresh = true;
    /**
     * True while the refresh listener clears the edit fields. The TextWatchers then call
     * validateInputs, which sees the flag, disables Save and hides the errors instead of reporting
     * the empty text as invalid.
     */
    private boolean preInitFields = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request is posted, so the answers to the support queries in
        // initWifiBand can reach onResponseInfoEvent; onDestroy unregisters.
        EventBus.getDefault().register(WirelessSettingsMainActivity.this);
        setContentView(R.layout.activity_wireless_settings_main);

        // Order matters: initView creates every view that initWifiBand and refreshData use.
        // initWifiBand sets the session band to 2G first, so the first info request refreshData
        // sends targets 2G.
        initView();
        initRtRefreshBtn();
        initWifiBand();
        initEditTextEvent();
        refreshData();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        title = (TextView) findViewById(R.id.common_toolbar_title);
        title.setText(R.string.wirelesssetting_title);

        pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.wirelesssettings_pullToRefresh);
        pullToRefresh.setColorSchemeResources(R.color.common_blue);

        pullToRefreshLisener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override

            public void onRefresh() {
                // Starts from the channel cached in the session. populateFields only reloads
                // _channel when it is empty.
                _channel = RouterSession.getWlanInfo().getChannel();
                // Lets the band pager scroll during the refresh; finishRefresh locks it again.
                wifiBandView.getViewPager().setScrollble(true);
                // The clears below fire the TextWatchers, so preInitFields brackets them. Setting
                // newSecuindx to -1 makes populateFields derive the security choice again from the
                // router.
                preInitFields = true;
                keyEditText.setText("");
                ssidEditText.setText("");
                newSecuindx = -1;
                securityTxt.setText(arrSecuLst[0]);
                preInitFields = false;
                layoutKeyPassword.setVisibility(View.GONE);
                // On a normal refresh, request the band's info, and the channel list only if the
                // session has none cached. After a band change, reset the flag and reuse cached
                // data through handleSettingsState.
                if (needRefresh) {
                    requestData(callbackKeyInfo2G5G);
                    if (RouterSession.getChannelList() == null) {
                        requestData(callbackKeyChannel);
                    }
                } else {
                    needRefresh = true;
                    handleSettingsState();
                }
            }
        };

        pullToRefresh.setOnRefreshListener(pullToRefreshLisener);

        backImg = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WirelessSettingsMainActivity.this.onBackPressed();
            }
        });

        //error Msg
        ssidErrorMsg = (TextView) findViewById(R.id.wirelesssetting_name_error_msg);
        keyErrorMsg = (TextView) findViewById(R.id.wirelesssetting_key_error_msg);
        wifiBandLayout = (LinearLayout) findViewById(R.id.wirelesssetting_wifiband_layout);
        // The band selector is built in code and placed in wifiBandLayout. onBandSelected in this
        // class receives the user's band choice.
        wifiBandView = WifiBandSelector.create(this);
        wifiBandView.setViewPagerHeight(100);
        wifiBandView.setWifiOnItemSelectedListener(WirelessSettingsMainActivity.this);
        // Disables pull-to-refresh while the band pager scrolls, so a sideways swipe isn't taken
        // as a pull, and enables it again once scrolling is idle.
        wifiBandView.setWifiOnItemChangeListener(new WifiBandSelector.OnWifiScrollListener() {
            @Override
            public void onScrollStateChanged(WifiBandSelector.ScrollState state) {
                if (state == WifiBandSelector.ScrollState.STATE_IDLE) {
                    if (pullToRefresh != null) {
                        pullToRefresh.setEnabled(true);
                    }
                } else if (state == WifiBandSelector.ScrollState.STATE_SCROLLING) {
                    if (pullToRefresh != null && pullToRefresh.isEnabled()) {
                        pullToRefresh.setEnabled(false);
                    }
                }
            }
        });
        wifiBandLayout.addView(wifiBandView.getView(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Fills the selector with bands; it runs again when a 5G or 60G support answer arrives.
        wifiBandView.loadBands();

        layoutSsid = (LinearLayout) findViewById(R.id.wirelesssetting_ssid);
        layoutChannel = (LinearLayout) findViewById(R.id.wirelesssetting_channel);
        layoutChannel.setOnClickListener(this);
        layoutKeyPassword = (LinearLayout) findViewById(R.id.wirelesssetting_keypassword);
        layoutSecurity = (LinearLayout) findViewById(R.id.wirelesssettings_security);
        layoutSecurity.setOnClickListener(this);

        securityTxt = (TextView) findViewById(R.id.wirelesssetting_security_value);

        cardViewStrength = (CardView) findViewById(R.id.wirelesssetting_cardview_strength);

        meterText = (TextView) findViewById(R.id.signal_strength);
        rateTxt = (TextView) findViewById(R.id.link_rate);

        ssidEditText = (EditText) findViewById(R.id.wirelesssetting_name);
        channelTxt = (TextView) findViewById(R.id.wirelesssetting_channle);

        keyEditText = (EditText) findViewById(R.id.wirelesssetting_key);

        layoutQrCode = (LinearLayout) findViewById(R.id.wirelesssetting_layout_qrcode);
        QrCodeImg = (ImageView) findViewById(R.id.wirelesssetting_image_qrcode);

        // populateFields and updateSecurityChoice index this list with newSecuindx up to 2, so it
        // needs at least three entries. populateFields maps the router mode onto it only when its
        // length equals m_security_Modes.length.
        arrSecuLst = getResources().getStringArray(R.array.commongenie_arr_security);
        // Gives the band selector the shared-element transition name "Share_Function_Item"; a view
        // with the same name on another screen can animate into it.
        ViewCompat.setTransitionName(wifiBandView.getView(), "Share_Function_Item");

    }

    /**
     * 设置保存按钮
     */
    private void initRtRefreshBtn() {
        // Save starts disabled; only validateInputs enables it. Any exception while setting it up
        // is printed and the rest of the setup is skipped.
        try {
            right_text = (TextView) findViewById(R.id.common_toolbar_righttxt);
            right_text.setClickable(false);
            right_text.setEnabled(false);
            right_text.setVisibility(View.VISIBLE);
            // For a German locale the button shows the save drawable with no text; in every other
            // locale it shows the save string with no drawable.
            if ("de".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                right_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.commongenie_save_selector, 0);
                right_text.setText("");
            } else {
                right_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                right_text.setText(R.string.commongenie_save);
            }
            right_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When supportsSettingChange is false, Save only shows an information dialog
                    // and sends nothing.
                    if (supportsSettingChange()) {
                        MessageDialog dialog = MessageDialog.create(WirelessSettingsMainActivity.this, R.string.commongenie_change_settings, R.string.wirelesssettings_modify_dialog);
                        dialog.setCancelable(false);
                        dialog.setNegativeButton(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                        dialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Usage is tracked before the request is built, so a save that
                                // fails still counts.
                                FeatureUsageTracker.trackFeature(FeatureNames.wirelessSettings, FeatureNames.wirelessSettings);
                                saveSettings();
                            }
                        });
                        dialog.show();
                    } else {
                        MessageDialog dialog = MessageDialog.create(WirelessSettingsMainActivity.this, -1, R.string.wirelesssettings_not_support_5g_with_router);
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                        dialog.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @category 输入框事件监听
     */
    private void initEditTextEvent() {
        // Both watchers run validateInputs after each edit. This includes setText calls from
        // populateFields, fillPassphrase and the refresh listener.
        ssidEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable t) {
                validateInputs();
            }
        });
        keyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable t) {
                validateInputs();
            }
        });

    }

    /**
     * @category 检验输入有效性
     */
    private void validateInputs() {
        // While fields are being cleared or a refresh is running, Save stays off and no errors
        // show. finishRefresh runs this again after the spinner stops.
        if (preInitFields || pullToRefresh.isRefreshing()) {
            right_text.setClickable(false);
            right_text.setEnabled(false);
            ssidErrorMsg.setVisibility(View.GONE);
            keyErrorMsg.setVisibility(View.GONE);
            return;
        }

        // canEnableSave records whether anything differs from the router's values. Each failed
        // check returns early, so Save stays disabled after the reset just below.
        boolean canEnableSave = false;
        right_text.setClickable(false);
        right_text.setEnabled(false);

        newSsid = ssidEditText.getText().toString();
        // An unchanged, non-empty SSID is neither an error nor a change. Any other text must be 1
        // to 32 printable ASCII characters; for example, a cleared field has length 0 and shows
        // the limit message.
        if (newSsid.equals(RouterSession.getWlanInfo().getSSID()) && !StringUtils.isNullOrEmpty(newSsid)) {
            ssidErrorMsg.setVisibility(View.GONE);
        } else {
            canEnableSave = true;
            if (newSsid.length() < 1 || newSsid.length() > 32) {
                ssidErrorMsg.setText(R.string.commongenie_ssid_limitmsg);
                ssidErrorMsg.setVisibility(View.VISIBLE);
                return;
            }// Detect printable ascii rule
            if (!StringUtils.isPrintableAscii(newSsid)) {
                ssidErrorMsg.setText(R.string.commongenie_ssid_notallowed);
                ssidErrorMsg.setVisibility(View.VISIBLE);
                return;
            } else {
                ssidErrorMsg.setVisibility(View.GONE);
            }
        }

        // Picking another security option counts as a change even when the text fields are
        // unchanged.
        if ((newSecuindx != secuindx)) {
            canEnableSave = true;
        }

        newkey = keyEditText.getText().toString();
        // The key is checked only when the chosen index is above 0. An unchanged, non-empty key
        // passes; any other key must be 8 to 64 printable ASCII characters. For example, "abc" has
        // length 3 and shows the limit message.
        if (newSecuindx > 0) {
            if (newkey.equals(RouterSession.getWlanInfo().getWPAPassphrase()) && !StringUtils.isNullOrEmpty(newkey)) {
                keyErrorMsg.setVisibility(View.GONE);
            } else {
                canEnableSave = true;
                if (newkey.length() < 8 || newkey.length() > 64) {
                    keyErrorMsg.setText(R.string.commongenie_key_limitmsg);
                    keyErrorMsg.setVisibility(View.VISIBLE);
                    return;
                }
                if (!StringUtils.isPrintableAscii(newkey)) {
                    keyErrorMsg.setText(R.string.commongenie_pwd_notallowed);
                    keyErrorMsg.setVisibility(View.VISIBLE);
                    return;
                } else {
                    keyErrorMsg.setVisibility(View.GONE);
                }
            }
        } else {
            keyErrorMsg.setVisibility(View.GONE);
        }

        // Both channels go through StringUtils.toInt, so the check compares numbers, not strings.
        if (StringUtils.toInt(RouterSession.getWlanInfo().getChannel()) != StringUtils.toInt(_channel)) {
            canEnableSave = true;
        }

        // Save becomes clickable only when some value changed and no check returned early.
        if (canEnableSave) {
            right_text.setClickable(true);
            right_text.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Resets the session band to the 2G value that matches the login type, so the shared
        // session doesn't keep this screen's band choice.
        if (RouterSession.getLoginType() == LoginType.Local) {
            RouterSession.setWifiBand(WifiBand.Wifi_2GHZ);
        } else {
            RouterSession.setWifiBand(WifiBand.Wifi_CLOUD_2GHZ);
        }
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves the screen when the session is logged out, for example after the re-login dialog
        // in showSaveResult clears the flag.
        if (!RouterSession.isLoggedIn()) {
            onBackPressed();
        }
    }

    /**
     * 初始化WifiBand
     */
    private void initWifiBand() {
        //设置初始Band为2G
        RouterSession.setWifiBand(WifiBand.Wifi_2GHZ);
        // A support query is sent only when supportsSoap2() is true and the cached support flag is
        // still Empty, so an answer that is already known is not asked for again.
        if (RouterSession.supportsSoap2() && (RouterSession.getLoginType() == LoginType.Cloud || RouterSession.supportsSoap2()) && RouterSession.getRouterInfo().getIssuppert5G() == SuppertType.Empty) {
            //查询是否支持5G
            requestData(callbackKeySpport5G);
        }
        if (RouterSession.supportsSoap2() && (RouterSession.getLoginType() == LoginType.Cloud || RouterSession.supportsSoap2()) && RouterSession.getRouterInfo().getIssuppert60G() == SuppertType.Empty) {
            requestData(callbackKeySpport60G);
        }

        // The strength card shows data from the phone's own Wi-Fi connection (see
        // updateSignalInfo). It is hidden for cloud logins.
        if (RouterSession.getLoginType() == LoginType.Cloud) {
            cardViewStrength.setVisibility(View.GONE);
        }

    }

    /**
     * The posted runnable runs after this method returns. It shows the spinner and runs
     * validateInputs, which disables Save while isRefreshing is true. The signal figures are read
     * now, and onRefresh is called directly because setting the spinner from code does not trigger
     * it.
     */
    private void refreshData() {
        pullToRefresh.post(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.setRefreshing(true);
                validateInputs();
            }
        });
        updateSignalInfo();
        pullToRefreshLisener.onRefresh();
    }

    /**
     * Posted so it runs on the main looper after the current work. setRefreshing(false) has to
     * come before validateInputs, or validateInputs would return early on the refresh check.
     */
    private void finishRefresh() {
        pullToRefresh.post(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.setRefreshing(false);
                wifiBandView.getViewPager().setScrollble(false);
                validateInputs();
            }
        });
    }

    /**
     * 处理当前无线状态
     */
    private void handleSettingsState() {
        // Used after a band change. If the session has no SSID, the full info is requested. If the
        // mode isn't index 0 and the passphrase is missing, only the keys are requested. Otherwise
        // the cached values fill the form and the refresh ends at once.
        if (StringUtils.isNullOrNotAvailable(RouterSession.getWlanInfo().getSSID())) {
            requestData(callbackKeyInfo2G5G);
        } else if (!RouterDefines.m_security_Modes[0].equalsIgnoreCase(RouterSession.getWlanInfo().getBasicEncryptionModes()) && StringUtils.isNullOrNotAvailable(RouterSession.getWlanInfo().getWPAPassphrase())) {
            requestData(callbackKeyWPAKeys);
        } else {
            populateFields();
            finishRefresh();
        }

        // The channel list request is independent of the branches above and is sent whenever no
        // list is cached.
        if (RouterSession.getChannelList() == null) {
            requestData(callbackKeyChannel);
        }
    }

    /**
     * 填充控件内容
     */
    private void populateFields() {

        // Signal figures are read again on each fill.
        updateSignalInfo();

        String ssid = RouterSession.getWlanInfo().getSSID();
        // Setting the text fires the SSID watcher, and the cursor is moved to the end. If the SSID
        // is unavailable, the field keeps whatever it had, which is empty after a refresh.
        if (!StringUtils.isNullOrNotAvailable(ssid)) {
            try {
                if (ssidEditText != null) {
                    ssidEditText.setText(ssid);
                    ssidEditText.setSelection(ssid.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // update channel
        if (StringUtils.isNullOrEmpty(_channel)) {
            _channel = RouterSession.getWlanInfo().getChannel();
        }
        channelTxt.setText(_channel);

        // update security mode
        if (newSecuindx == -1 && !StringUtils.isNullOrEmpty(RouterSession.getWlanInfo().getBasicEncryptionModes())) {
            // 60 GHz has two states: index 0's mode maps to 0, and any other mode maps to 1.
            if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_60GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_60GHZ) {

                if (RouterDefines.m_security_Modes[0].equalsIgnoreCase(RouterSession.getWlanInfo().getBasicEncryptionModes())) {
                    secuindx = 0;
                } else {
                    secuindx = 1;
                }
            } else {
                if (arrSecuLst == null || arrSecuLst.length != RouterDefines.m_security_Modes.length) {
                } else {
                    // Case-insensitive match, and the last match wins. If nothing matches or the
                    // list lengths differ, secuindx keeps its earlier value, which onBandSelected
                    // has set to 0.
                    for (int i = 0; i < RouterDefines.m_security_Modes.length; i++) {
                        if (RouterDefines.m_security_Modes[i].equalsIgnoreCase(RouterSession.getWlanInfo().getBasicEncryptionModes())) {
                            secuindx = i;
                        }
                    }
                }
            }
            // Matching the two indexes means a freshly loaded mode doesn't count as a change in
            // validateInputs.
            newSecuindx = secuindx;
        }

        String strsecurity = "";
        // Any index of 0 or below, including -1 when no mode was reported, hides the key field and
        // shows the first label.
        if (newSecuindx <= 0) {
            layoutKeyPassword.setVisibility(View.GONE);
            strsecurity = arrSecuLst[0];
        } else {
            fillPassphrase();
            if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_60GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_60GHZ) {
                // On 60 GHz, index 1 is labelled with the GCMP string instead of arrSecuLst[1].
                if (newSecuindx == 1) {
                    strsecurity = getResources().getString(R.string.commongenie_wpa2_psk_gcmp);
                } else {
                    strsecurity = arrSecuLst[newSecuindx];
                }
            } else {
                strsecurity = arrSecuLst[newSecuindx];
            }
            layoutKeyPassword.setVisibility(View.VISIBLE);
        }
        securityTxt.setText(strsecurity);

        //刷新二维码
        showQrCode(ssid, RouterSession.getWlanInfo().getWPAPassphrase());
    }

    /**
     * 得到当前密码
     */
    private void fillPassphrase() {
        // The field is set only when the cached passphrase is available; otherwise it keeps what
        // it had.
        String wpaKey = RouterSession.getWlanInfo().getWPAPassphrase();
        if (!StringUtils.isNullOrNotAvailable(wpaKey)) {
            keyEditText.setText(wpaKey);
        }
    }

    /**
     * 展示二维码
     */
    private void showQrCode(String ssid, String password) {
        // Only an SSID equal to "" skips the code. The payload is built as, for example, ssid
        // "Home" and password "secret123" giving "WIRELESS:Home;PASSWORD:secret123". A generator
        // exception is printed and the previous image stays.
        if (!"".equals(ssid)) {
            try {
                String payload = "WIRELESS:" + ssid + ";" + "PASSWORD:" + password;
                Bitmap qrCode = QrCodeGenerator.generate(payload);
                QrCodeImg.setImageBitmap(qrCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 得到当前链接速度 当前信号强度
     */
    private void updateSignalInfo() {
        // Reads the phone's own connection, not the router. The figures are written only when an
        // active network is available and Wi-Fi is enabled; otherwise the text views keep their
        // earlier values.
        try {
            final ConnectivityManager connMgr = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        android.net.wifi.WifiInfo wi = wm.getConnectionInfo();
                        int rssi = wi.getRssi();
                        // calculateSignalLevel with 100 levels returns 0 to 99, which is shown
                        // with a percent sign.
                        int sigstren = WifiManager.calculateSignalLevel(rssi, 100);
                        meterText.setText(sigstren + " %");
                        int linkRate = wi.getLinkSpeed();
                        rateTxt.setText(linkRate + " Mbps");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * Submits a new request data call.
     * </p>
     *
     * @param type The callback key of the request.
     */
    private void requestData(int type) {
        // Each case builds band-specific SOAP parameters from the current session band and posts
        // them on EventBus. Responses come back as ResponseInfo carrying the same callback key.
        switch (type) {
            case callbackKeySpport5G://spport5G
            {
                SoapParams p = WlanSoapParams.isFiveGSupported();
                p.setCallbackkey(callbackKeySpport5G);
                EventBus.getDefault().post(p);
            }
            break;
            case callbackKeyInfo2G5G://获取ssid password
            {
                SoapParams p;

                // Mapping used by the info and key requests: the 2G values use 2G. Wifi_5GHZ uses
                // the "5G1" variant when Issuppert5G is Suppert5G, and "5G" otherwise. Wifi_5_2GHZ
                // always uses "5G". Any other band falls to 60G.
                if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
                    p = WlanSoapParams.getInfo2G();
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_5GHZ) {
                    //判断第一条5G存不存在
                    if (RouterSession.getRouterInfo().getIssuppert5G() == SuppertType.Suppert5G) {
                        p = WlanSoapParams.getInfo5G1();
                    } else {
                        p = WlanSoapParams.getInfo5G();
                    }
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ) {
                    p = WlanSoapParams.getInfo5G();
                } else {
                    p = WlanSoapParams.getInfo60G();
                }
                p.setCallbackkey(callbackKeyInfo2G5G);
                EventBus.getDefault().post(p);
            }


            break;
            case callbackKeyWPAKeys://PWD
            {
                SoapParams p = null;
                if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
                    p = WlanSoapParams.getWpaKeys2G();
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_5GHZ) {
                    if (RouterSession.getRouterInfo().getIssuppert5G() == SuppertType.Suppert5G) {
                        p = WlanSoapParams.getWpaKeys5G1();
                    } else {
                        p = WlanSoapParams.getWpaKeys5G();
                    }
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ) {
                    p = WlanSoapParams.getWpaKeys5G();
                } else {
                    p = WlanSoapParams.getWpaKeys60G();
                }

                p.setCallbackkey(callbackKeyWPAKeys);
                EventBus.getDefault().post(p);
            }

            break;
            case callbackKeyChannel://channel
            {
                SoapParams p;
                // Same mapping as above, except that 60 GHz is matched explicitly and an unmatched
                // band asks for 2G channels.
                if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
                    p = WlanSoapParams.getAvailableChannel(RouterDefines.Band_2G);
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_5GHZ) {
                    if (RouterSession.getRouterInfo().getIssuppert5G() == SuppertType.Suppert5G) {
                        p = WlanSoapParams.getAvailableChannel(RouterDefines.Band_5G1);
                    } else {
                        p = WlanSoapParams.getAvailableChannel(RouterDefines.Band_5G);
                    }
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ) {
                    p = WlanSoapParams.getAvailableChannel(RouterDefines.Band_5G);
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_60GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_60GHZ) {
                    p = WlanSoapParams.getAvailableChannel(RouterDefines.Band_60G);
                } else {
                    p = WlanSoapParams.getAvailableChannel(RouterDefines.Band_2G);
                }
                // Channel requests are posted without a callback, so no response reaches
                // onResponseInfoEvent for them.
                p.setIscallback(false);
                EventBus.getDefault().post(p);
            }
            break;
            case callbackKeySpport60G://spport60G
            {
                SoapParams p = WlanSoapParams.isSixtyGSupported();
                p.setCallbackkey(callbackKeySpport60G);
                EventBus.getDefault().post(p);
            }
            default:
                break;
        }
    }

    /**
     * 保存设置请求参数
     */
    private void saveSettings() {
        try {
            // The SSID and key come from the edit fields. Region and wireless mode are copied
            // unchanged from the router's current info.
            String ssid = ssidEditText.getText().toString();
            String key = keyEditText.getText().toString();
            String region = RouterSession.getWlanInfo().getRegion();
            String wireless = RouterSession.getWlanInfo().getWirelessMode();
            String securtitymode;
            // A valid newSecuindx picks its mode directly. Otherwise the mode falls back to index
            // 0 when no passphrase is known, and to index 2 when one is; for example, -1 with a
            // cached passphrase sends m_security_Modes[2].
            if (newSecuindx > -1 && newSecuindx < RouterDefines.m_security_Modes.length) {
                securtitymode = RouterDefines.m_security_Modes[newSecuindx];
            } else if (StringUtils.isNullOrNotAvailable(RouterSession.getWlanInfo().getWPAPassphrase())) {
                securtitymode = RouterDefines.m_security_Modes[0];
            } else {
                securtitymode = RouterDefines.m_security_Modes[2];
            }

            SoapParams soapParams;
            // The band picks the request family, with the same 5G1/5G split as requestData. Only
            // newSecuindx 0 sends the no-security request without a key; every other value, -1
            // included, sends the passphrase request.
            if (RouterSession.getWifiBand() == WifiBand.Wifi_2GHZ || RouterSession.getWifiBand() == WifiBand.Wifi_CLOUD_2GHZ) {
                // 2g
                if (newSecuindx == 0) {
                    soapParams = WlanSoapParams.setWlanNoSecurity2G(ssid, region, _channel, RouterSession.getWlanInfo().getWirelessMode(), true);
                } else {
                    soapParams = WlanSoapParams.setWlanWpaPskPassphrase2G(ssid, region, _channel, wireless, securtitymode, key, true);
                }
            } else if (RouterSession.getWifiBand() == WifiBand.Wifi_5GHZ || RouterSession.getWifiBand() == WifiBand.Wifi_CLOUD_5GHZ) {

                if (RouterSession.getRouterInfo().getIssuppert5G() == SuppertType.Suppert5G) {
                    //5 g no pwd
                    if (newSecuindx == 0) {
                        soapParams = WlanSoapParams.setWlanNoSecurity5G1(ssid, region, _channel, RouterSession.getWlanInfo().getWirelessMode(), true);
                    } else {
                        soapParams = WlanSoapParams.setWlanWpaPskPassphrase5G1(ssid, region, _channel, wireless, securtitymode, key, true);
                    }
                } else {
                    //5 g
                    if (newSecuindx == 0) {
                        soapParams = WlanSoapParams.setWlanNoSecurity5G(ssid, region, _channel, RouterSession.getWlanInfo().getWirelessMode(), true);
                    } else {
                        soapParams = WlanSoapParams.setWlanWpaPskPassphrase5G(ssid, region, _channel, wireless, securtitymode, key, true);
                    }

                }
            } else if (RouterSession.getWifiBand() == WifiBand.Wifi_5_2GHZ || RouterSession.getWifiBand() == WifiBand.Wifi_CLOUD_5_2GHZ) {

                //5 g
                if (newSecuindx == 0) {
                    soapParams = WlanSoapParams.setWlanNoSecurity5G(ssid, region, _channel, RouterSession.getWlanInfo().getWirelessMode(), true);
                } else {
                    soapParams = WlanSoapParams.setWlanWpaPskPassphrase5G(ssid, region, _channel, wireless, securtitymode, key, true);
                }

            } else {
                // 60 g
                if (newSecuindx == 0) {
                    soapParams = WlanSoapParams.setWlanNoSecurity60G(ssid, region, _channel, RouterSession.getWlanInfo().getWirelessMode(), true);
                } else {
                    soapParams = WlanSoapParams.setWlanWpaPskPassphrase60G(ssid, region, _channel, wireless, securtitymode, key, true);
                }

            }

            // The response is routed to showSaveResult by this key, and it dismisses the loading
            // dialog shown here. An exception while building the request is printed and no dialog
            // appears.
            soapParams.setCallbackkey(callbackKeySetting);
            EventBus.getDefault().post(soapParams);
            LoadingDialog.show(this, R.string.common_loading);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到事件订阅者事件的时候被调用 在UI线程上
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo evInfo) {
        // Runs on the main thread because of ThreadMode.MAIN, so it can touch views directly. Keys
        // not listed here are ignored.
        if (evInfo != null) {
            switch (evInfo.getCallbackkey()) {
                case callbackKeyWPAKeys://wpa pwd
                    // The WPA key answer is the last step of a refresh that the info response
                    // chained, so it ends the refresh whether it succeeds or fails.
                    if (evInfo.getCodeType() == ResponseCodeType.Success) {
                        // handle wpa pwd responnse
                        fillPassphrase();
                        showQrCode(RouterSession.getWlanInfo().getSSID(), RouterSession.getWlanInfo().getWPAPassphrase());
                    } else {
                        // handle fail
                        CommonContext.CreateInstance().ShowToast(WirelessSettingsMainActivity.this, R.string.commongenie_cloud_xcode_other);
                    }
                    finishRefresh();
                    break;
                case callbackKeyInfo2G5G://初始化详细信息（SSID 信道 密码）
                    // On success, _channel is taken from the new info before populateFields,
                    // because populateFields keeps any non-empty _channel. When the mode needs a
                    // key, finishRefresh is left to the WPA key response.
                    if (evInfo.getCodeType() == ResponseCodeType.Success) {
                        _channel = RouterSession.getWlanInfo().getChannel();
                        populateFields();
                        if (!RouterDefines.m_security_Modes[0].equalsIgnoreCase(RouterSession.getWlanInfo().getBasicEncryptionModes())) {
                            requestData(callbackKeyWPAKeys);
                        } else {
                            finishRefresh();
                        }
                    } else {
                        CommonContext.CreateInstance().ShowToast(WirelessSettingsMainActivity.this, R.string.commongenie_cloud_xcode_other);
                        finishRefresh();
                    }
                    break;
                case callbackKeySetting:
                    showSaveResult(evInfo);
                    break;

                case callbackKeySpport60G://spport60G
                // Either support answer reloads the selector so the bands shown follow the new
                // support flags.
                case callbackKeySpport5G://spport5G
                    if (wifiBandView != null) {
                        wifiBandView.loadBands();
                    }

                default:
                    break;
            }
        }
    }

    /**
     * 展示提交状态
     */
    private void showSaveResult(ResponseInfo evInfo) {
        // On failure the form stays as it is for another try. On success the SSID is recorded and
        // a countdown of 90 starts; when it finishes, a dialog that can't be cancelled forces a
        // new login.
        if (evInfo.getCodeType() != ResponseCodeType.Success) {
            LoadingDialog.dismissCurrent();
            CommonContext.CreateInstance().ShowToast(WirelessSettingsMainActivity.this, R.string.commongenie_cloud_xcode_other);
            return;
        }
        RouterSettings.getInstance().markLoginSsid(newSsid);
        LoadingDialog.dismissCurrent();
        CountdownHelper.getInstance().start(this, new Handler(), 90, R.string.commongenie_loading, new CountdownHelper.CountdownListener() {
            @Override
            public void onTick(int counterTime) {

            }

            @Override
            public void onFinish() {
                // Prompt the user to login again
                MessageDialog messageDialog = MessageDialog.create(WirelessSettingsMainActivity.this, -1, R.string.wirelesssettings_relogin);
                messageDialog.setCancelable(false);
                messageDialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the logged-in flag and the cached device and guest-access data
                        // for the current login type, then opens the main activity.
                        RouterSession.setLoggedIn(false);
                        if (RouterSession.getLoginType() == LoginType.Local) {
                            RouterDeviceInfo.clearLocalData();
                            RouterGuesAccessInfo.clearLocalData();
                        } else {
                            RouterDeviceInfo.clearCloudData();
                            RouterGuesAccessInfo.clearCloudData();
                        }
                        AppLauncher.launchMainActivity(WirelessSettingsMainActivity.this);
                    }
                });
                messageDialog.show();
            }
        });

    }

    /**
     * 展示安全选择
     */
    private void showSecurityDialog() {
        try {
            // A new dialog is built on each open, and the radio fields are reassigned to its
            // views. Each row's click sets newSecuindx (0, 1 or 2) and calls updateSecurityChoice,
            // which also closes the dialog.
            securityDlg = CustomDialog.create(this);
            securityDlg.setContentLayout(R.layout.wireless_security_view);
            noneRb = ((RadioButton) securityDlg.findViewById(R.id.wireless_none_radio));
            wpa2Rb = ((RadioButton) securityDlg.findViewById(R.id.wireless_wpa2_radio));
            wpaRb = ((RadioButton) securityDlg.findViewById(R.id.wireless_wpa_radio));

            wpaTxt = (TextView) securityDlg.findViewById(R.id.wireless_security_wpa_txt);

            // On 60 GHz the second row is labelled GCMP, and the third row is hidden below, so
            // only indexes 0 and 1 can be picked.
            if (RouterSession.getWifiBand() == WifiBand.Wifi_60GHZ || RouterSession.getWifiBand() == WifiBand.Wifi_CLOUD_60GHZ) {
                wpaTxt.setText(R.string.commongenie_wpa2_psk_gcmp);
            } else {
                wpaTxt.setText(R.string.commongenie_wpa2_psk);
            }

            ((RelativeLayout) securityDlg.findViewById(R.id.wireless_security_none)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    newSecuindx = 0;
                    updateSecurityChoice();
                }
            });
            ((RelativeLayout) securityDlg.findViewById(R.id.wireless_security_wpa2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    newSecuindx = 1;
                    updateSecurityChoice();
                }
            });


            RelativeLayout wpaLayout = (RelativeLayout) securityDlg.findViewById(R.id.wireless_security_wpa);
            if (RouterSession.getWifiBand() == WifiBand.Wifi_60GHZ || RouterSession.getWifiBand() == WifiBand.Wifi_CLOUD_60GHZ) {
                wpaLayout.setVisibility(View.GONE);
            } else {
                wpaLayout.setVisibility(View.VISIBLE);
                wpaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View arg0) {
                        newSecuindx = 2;
                        updateSecurityChoice();
                    }
                });
            }

            // Checks the radio that matches the current choice before the dialog is shown. Its
            // dismiss call happens while the dialog isn't showing yet.
            updateSecurityChoice();
            securityDlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新对话框中的选项状态
     */
    private void updateSecurityChoice() {
        try {
            // Index -1 goes to the default case, like 0, so an unloaded choice shows as the first
            // option and hides the key field.
            switch (newSecuindx) {
                case 1:
                    noneRb.setChecked(false);
                    wpa2Rb.setChecked(true);
                    wpaRb.setChecked(false);
                    layoutKeyPassword.setVisibility(View.VISIBLE);
                    if (RouterSession.getWifiBand() == WifiBand.Wifi_60GHZ || RouterSession.getWifiBand() == WifiBand.Wifi_CLOUD_60GHZ) {
                        securityTxt.setText(R.string.commongenie_wpa2_psk_gcmp);
                    } else {
                        securityTxt.setText(arrSecuLst[1]);
                    }
                    break;
                case 2:
                    noneRb.setChecked(false);
                    wpa2Rb.setChecked(false);
                    wpaRb.setChecked(true);
                    layoutKeyPassword.setVisibility(View.VISIBLE);
                    securityTxt.setText(arrSecuLst[2]);
                    break;
                default:
                    noneRb.setChecked(true);
                    wpa2Rb.setChecked(false);
                    wpaRb.setChecked(false);
                    layoutKeyPassword.setVisibility(View.GONE);
                    securityTxt.setText(arrSecuLst[0]);
                    break;
            }
            // Re-validates so Save reflects the new choice, then closes the dialog.
            validateInputs();
            if (securityDlg != null) {
                securityDlg.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据指定型号判断是否支持设置修改
     */
    private boolean supportsSettingChange() {
        // Returns false only when the band is exactly Wifi_5GHZ (not the cloud value) under legacy
        // SOAP and the model is in the fixed list. The model is upper-cased first, so a lowercase
        // report still matches.
        if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5GHZ && RouterSession.isLegacySoap()) {
            String currRouterModel = RouterSession.getRouterInfo().getRoutermodel();
            if (currRouterModel != null) {
                currRouterModel = currRouterModel.toUpperCase();
                if ("WNDR4500".equals(currRouterModel) || "R7000".equals(currRouterModel) || "WNDR3400V2".equals(currRouterModel) || "WNDR3400V3".equals(currRouterModel) || "WNDR4500V2".equals(currRouterModel) || "R6200V2".equals(currRouterModel) || "R6250".equals(currRouterModel) || "R6300V2".equals(currRouterModel)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_toolbar_leftbtn) {
            this.finish();
        } else if (view.getId() == R.id.wirelesssettings_security) {
            showSecurityDialog();
        } else if (view.getId() == R.id.wirelesssetting_channel) {
            // Opens the channel picker with the current channel under the key "channel" and
            // request code 0. The result is read in onActivityResult under "Channel".
            Intent intent = new Intent(this, WirelessSettingChannelChoseActivity.class);
            intent.putExtra("channel", _channel);
            ActivityCompat.startActivityForResult(this, intent, 0, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Always resets to the local 2G value, whatever the login type, then stops receiving
        // responses.
        RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_2GHZ);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onBandSelected(WifiBand wifiBand) {
        // Saves the new band to the session and resets the security state and channel so
        // populateFields derives them again for this band. needRefresh false makes the refresh
        // reuse cached data through handleSettingsState.
        RouterSession.setWifiBand(wifiBand);
        newSecuindx = -1;
        secuindx = 0;
        _channel = "";
        needRefresh = false;
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. With no data, such as when the picker is cancelled,
        // _channel is unchanged, but it is still shown again and the inputs are re-validated.
        if (data != null) {
            _channel = data.getStringExtra("Channel");
        }
        channelTxt.setText(_channel);
        validateInputs();
    }
}
