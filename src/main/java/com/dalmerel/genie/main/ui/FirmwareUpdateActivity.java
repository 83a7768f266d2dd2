/*
 * Shows the connected router's model, icon and current firmware version, checks for newer
 * firmware, and starts either an upgrade or an upload of a named firmware file. Every network step
 * is requested by posting a parameter object on the default EventBus, tagged with a callback key.
 * The replies arrive as ResponseInfo, WithoutResponseInfo or FirmwareResponse events on the main
 * thread and are routed by that key. A version check first posts FirmwareParams, then falls back
 * to a check request whose parsed reply is cached per Wi‑Fi BSSID in RouterSettings and reread by
 * refreshView on every resume. The flags hasNewVersion, versionChecked and noNewVersion carry
 * state between these asynchronous steps, and an upgrade ends in a countdown dialog driven by a
 * Timer.
 */
package com.dalmerel.genie.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;
import com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine;
import com.dalmerel.android_genie_withoutsoap.data.FirmwareUpdateDataCenter;
import com.dalmerel.android_genie_withoutsoap.data.RouterBasicDataCenter;
import com.dalmerel.android_genie_withoutsoap.http.WithoutResponseInfo;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareParams;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareResponse;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceCatalog;
import unnamed.DeviceEntry;
import unnamed.DeviceInfo;
import unnamed.FeatureNames;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.FeatureUsageTracker;
import unnamed.RouterIconCache;
import unnamed.DeviceConfigRequests;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.StringUtils;

public class FirmwareUpdateActivity extends AppCompatActivity {
    /**
     * Key of the boolean intent extra read in initViews; when true, onResume closes the screen
     * unless RouterSession reports auto login.
     */
    public static String loginExtraKey = "LOGINTOFIRMWARE";
    /**
     * Posts countdown text updates from the Timer thread in showLoadingCountdown back to the
     * looper this Handler was created on.
     */
    private static final Handler uiHandler = new Handler();
    /**
     * These keys are final ints with literal initializers, which makes them constant variables;
     * only that lets them be used as case labels in the event switches. The same check key tags
     * both the FirmwareParams request and the check request posted by startUpdate; the event type
     * decides which handler sees the reply.
     */
    private final int checkCallbackKey = 73001;
    private final int reportCallbackKey = 73003;
    private final int upgradeCallbackKey = 73002;
    public final int requestCodeUpdate = 32010;
    /**
     * Chooses the path in startUpdate: true means the next tap upgrades; false means it runs a
     * version check first. Set by refreshView and showVersionInfo.
     */
    private boolean hasNewVersion = false;
    /**
     * Seconds left in the post-upgrade countdown; decremented on the Timer thread and read by the
     * Runnable it posts to the UI thread.
     */
    private int countdownSeconds = 300;
    /**
     * Set once a check reply has been parsed; lets startUpdate skip the extra check request and go
     * straight to requestUpgrade.
     */
    private boolean versionChecked = false;
    /**
     * Starts true but is replaced by the intent extra, default false, near the end of initViews.
     */
    private boolean loginRequired = true;
    /**
     * Remembers that the FirmwareParams reply said there is no new version, so a later failed
     * check request reports "latest" instead of "check failed".
     */
    private boolean noNewVersion = false;
    @BindView(R.id.common_toolbar_leftbtn)
    ImageButton btn_back;
    @BindView(R.id.btn_firmware_update)
    AppCompatButton btn_update;
    /**
     * Replaced by each showLoadingCountdown call and cancelled by stopLoading.
     */
    private Timer loadingTimer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_firmware_new_version)
    TextView txt_new_version;
    @BindView(R.id.common_toolbar_title)
    TextView txt_title;
    @BindView(R.id.txt_firmware_new_version_note)
    TextView txt_new_version_note;
    @BindView(R.id.txt_router_model)
    TextView txt_router_model;
    @BindView(R.id.btn_firmware_upload)
    AppCompatButton btn_upload;
    @BindView(R.id.txt_firmware_current_version)
    TextView txt_current_version;
    @BindView(R.id.layout_new_version_info)
    LinearLayout layout_new_version_info;
    @BindView(R.id.layout_firmware_router_info)
    LinearLayout layout_router_info;
    @BindView(R.id.imageview_router_ico)
    ImageView imageView_router_ico;
    @BindView(R.id.txt_firmware_file)
    TextInputLayout layout_firamware_file;
    /**
     * EditText inside the bound TextInputLayout, fetched in initViews; both upload paths read the
     * firmware file name from it.
     */
    private EditText firmwareFileEdit;
    private final int loginCallbackKey = 90051;

    /**
     * Registering before any request is posted ensures replies are received; ButterKnife.bind must
     * run before initToolbar and initViews because both use the bound view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update);
        FeatureUsageTracker.trackEnter("FirmwareUpdate");
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initToolbar();
        initViews();
    }

    /**
     * Any exception is only logged, so a missing view leaves the toolbar partly set up instead of
     * crashing the screen.
     */
    private void initToolbar() {
        try {
            setSupportActionBar(toolbar);
            txt_title.setText(R.string.main_function_firmware_update);
            btn_back.setImageResource(R.mipmap.commongenie_close);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons share one tint list taken from the blue selector.
     */
    private void initViews() {
        try {
            ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
            btn_update.setSupportBackgroundTintList(colorStateList);
            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUpdate();
                }
            });
            firmwareFileEdit = layout_firamware_file.getEditText();
            btn_upload.setSupportBackgroundTintList(colorStateList);
            btn_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An empty name only shows a toast; nothing is posted and no loading
                        // dialog appears.
                        String firmwareFileName = firmwareFileEdit.getText().toString();
                        if (!TextUtils.isEmpty(firmwareFileName)) {
                            WithoutSoapParams withoutSoapParams;
                            // With no firm on record, a login using the session credentials is
                            // posted first; the upload is then started from
                            // onWithoutResponseInfoEvent once the login succeeds, and the file
                            // name is read again at that point.
                            if (RouterBasicDataCenter.CreateInstance().getFirm() == null) {
                                withoutSoapParams = new WithoutSoapParams();
                                withoutSoapParams.setCallbackkey(loginCallbackKey);
                                withoutSoapParams.setResponseUtilType(ConfigureParamDefine.ResponseUtilType.Login);
                                withoutSoapParams.setUsername(RouterSession.getUsername());
                                withoutSoapParams.setPassword(RouterSession.getPassword());
                            } else {
                                withoutSoapParams = FirmwareUpdateDataCenter.CreateInstance().uploadFirmware();
                                FirmwareUpdateDataCenter.CreateInstance().setFirmware_file_name(firmwareFileName);
                            }
                            EventBus.getDefault().post(withoutSoapParams);
                            LoadingDialog.show(FirmwareUpdateActivity.this);
                        } else {
                            Toast.makeText(FirmwareUpdateActivity.this, R.string.commongenie_name_isempty, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Read last, so if anything above throws, loginRequired keeps its initial true.
            loginRequired = getIntent().getBooleanExtra(loginExtraKey, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every return to the screen, so the cached version info is re-evaluated and a version
     * check may be posted each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loginRequired && !RouterSession.isAutoLogin()) {
            onBackPressed();
        } else {
            refreshView();
        }
    }

    /**
     * Three outcomes: no known new version leads to a version check. A new version without auto
     * login, or with a legacy SOAP session, leads to the manual update dialog. Otherwise it leads
     * to an upgrade, directly if versionChecked, else after a check request whose success reply in
     * handleUpgradeResponse triggers requestUpgrade.
     */
    private void startUpdate() {
        try {
            FeatureUsageTracker.trackFeature(FeatureNames.firmwareUpdate, FeatureNames.firmwareUpdate);
            if (hasNewVersion) {
                if (!RouterSession.isAutoLogin() || isBusy()) {
                    showManualUpdateDialog();
                    return;
                }
                SoapParams soapParams;
                // A parsed check reply was already seen, so the upgrade is requested at once; its
                // reply is handled by handleUpgradeWait.
                if (versionChecked) {
                    LoadingDialog.show(this, getString(R.string.firmwareupdate_update) + "...");
                    requestUpgrade();
                    return;
                }
                // Tagged with the check key and posted as a SOAP request; the ResponseInfo reply
                // goes to handleUpgradeResponse, which performs the upgrade on success.
                soapParams = DeviceConfigRequests.checkNewFirmwareRequest();
                soapParams.setCallbackkey(checkCallbackKey);
                EventBus.getDefault().post(soapParams);
                LoadingDialog.show(this, getString(R.string.firmwareupdate_update) + "...");
                return;
            }
            requestVersionCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in model and current version ("N/A" when missing), then decides from the cached
     * firmware list whether to show the new-version panel or start a new check.
     */
    private void refreshView() {
        try {
            if (txt_router_model != null) {
                if (!StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getRoutermodel())) {
                    txt_router_model.setText(RouterSession.getRouterInfo().getRoutermodel());
                } else {
                    txt_router_model.setText("N/A");
                }
            }
            if (txt_current_version != null) {
                if (!StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getFirmwareversion())) {
                    txt_current_version.setText(RouterSession.getRouterInfo().getFirmwareversion());
                } else {
                    txt_current_version.setText("N/A");
                }
            }
            btn_update.setText(R.string.firmwareupdate_check_version);
            // Cached list for the current BSSID: index 0 is the newer version and index 2 the
            // release note, matching what handleVersionCheckResponse saves.
            String[] firmwareVersionList = RouterSettings.getInstance().getFirmwareVersionList(DeviceInfo.getWifiBssid());
            if (firmwareVersionList.length > 0) {
                // For example, a cached "1.0.2" against router version "1.0.1" shows the panel and
                // switches the button to Update; an equal or older cached version clears the cache
                // and checks again.
                if (StringUtils.isVersionGreater(firmwareVersionList[0], RouterSession.getLocalRouterInfo().getRouterversion())) {
                    layout_new_version_info.setVisibility(View.VISIBLE);
                    txt_new_version.setText(firmwareVersionList[0]);
                    // Only a present, non-null note is formatted; otherwise the note view keeps
                    // whatever text it had.
                    if (firmwareVersionList.length > 2 && firmwareVersionList[2] != null) {
                        txt_new_version_note.setText(formatReleaseNote(firmwareVersionList[2]));
                    }
                    hasNewVersion = true;
                    btn_update.setText(R.string.firmwareupdate_update);
                } else {
                    layout_new_version_info.setVisibility(View.GONE);
                    txt_new_version.setText("");
                    txt_new_version_note.setText("");
                    // Clearing first keeps a stale entry from showing again on the next resume,
                    // whatever the new check returns.
                    RouterSettings.getInstance().clearFirmwareInfo(DeviceInfo.getWifiBssid());
                    requestVersionCheck();
                }
            } else {
                layout_new_version_info.setVisibility(View.GONE);
                txt_new_version.setText("");
                txt_new_version_note.setText("");
            }
            // Known catalog models use their bundled drawable; other models use a cached bitmap if
            // one exists and fall back to the drawable for the model's router type.
            if (DeviceCatalog.routerModels.contains(new DeviceEntry(RouterSession.getLocalRouterInfo().getRoutermodel()))) {
                imageView_router_ico.setImageResource(DeviceCatalog.getRouterTypeForModel(RouterSession.getLocalRouterInfo().getRoutermodel()));
                return;
            }
            Bitmap imageIcon = RouterIconCache.getIcon(RouterSession.getLocalRouterInfo().getRoutermodel());
            if (imageIcon != null) {
                imageView_router_ico.setImageBitmap(imageIcon);
            } else {
                imageView_router_ico.setImageResource(DeviceCatalog.getRouterTypeForModel(RouterSession.getLocalRouterInfo().getRoutermodel()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the router's model and version via FirmwareParams; the FirmwareResponse reply is
     * handled in onFirmareUpdataEvent.
     */
    private void requestVersionCheck() {
        try {
            // Reset so that a "no new version" flag from an earlier check can't change how this
            // check's failure is reported.
            noNewVersion = false;
            FirmwareParams firmwareParams = new FirmwareParams();
            firmwareParams.setCallbackkey(checkCallbackKey);
            firmwareParams.setModel(RouterSession.getLocalRouterInfo().getNoaccessModel());
            firmwareParams.setVersion(RouterSession.getLocalRouterInfo().getNoaccessVersion());
            EventBus.getDefault().post(firmwareParams);
            LoadingDialog.show(this, getString(R.string.firmwareupdate_check_version) + "...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the upgrade request with the upgrade key; a ResponseInfo reply with that key starts
     * the countdown in handleUpgradeWait.
     */
    private void requestUpgrade() {
        SoapParams checkNewFirmwareRequest = DeviceConfigRequests.updateNewFirmwareRequest();
        checkNewFirmwareRequest.setCallbackkey(upgradeCallbackKey);
        checkNewFirmwareRequest.setIscallback(false);
        EventBus.getDefault().post(checkNewFirmwareRequest);
    }

    /**
     * Delivered on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo) {
        try {
            switch (responseInfo.getCallbackkey()) {
                case checkCallbackKey:
                    handleUpgradeResponse(responseInfo);
                    return;
                case upgradeCallbackKey:
                    handleUpgradeWait(responseInfo);
                    return;
                case reportCallbackKey:
                    handleVersionCheckResponse(responseInfo);
                    return;
                // Keys from other screens on the same bus fall through and are ignored.
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles replies to the login and to the firmware check, update and upload actions; unknown
     * keys are ignored because the switch has no default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithoutResponseInfoEvent(WithoutResponseInfo event) {
        try {
            switch (event.getCallbackkey()) {
                case loginCallbackKey:
                    // Read from the field again, not kept from the tap, so the name current when
                    // the login reply arrives is what gets uploaded.
                    String firmwareFileName = firmwareFileEdit.getText().toString();
                    if (event.getReCodeType() != WithoutResponseInfo.ResponseCodeType.Success) {
                        // The router refused the login (or did not answer): nothing is uploaded.
                        Toast.makeText(this, event.getReCodeType() == WithoutResponseInfo.ResponseCodeType.PasswordError ? R.string.commongenie_passworderror : R.string.firmwareupdate_update_fail, Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismissCurrent();
                    } else if (!TextUtils.isEmpty(firmwareFileName)) {
                        WithoutSoapParams withoutSoapParams = FirmwareUpdateDataCenter.CreateInstance().uploadFirmware();
                        FirmwareUpdateDataCenter.CreateInstance().setFirmware_file_name(firmwareFileName);
                        EventBus.getDefault().post(withoutSoapParams);
                    } else {
                        Toast.makeText(this, R.string.commongenie_name_isempty, Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismissCurrent();
                    }
                    break;

                // These codes come from the router-action path. The update check's success path
                // shows the fixed placeholder versions "1.0" and "2.0".
                case FirmwareUpdateDataCenter.Callback_Check_Firmware_Update:
                    if (event.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success) {
                        if (FirmwareUpdateDataCenter.CreateInstance().getHasUpdateFirmware()) {
                            showVersionInfo(true, "1.0", "2.0", "");
                        } else {
                            Toast.makeText(this, R.string.firmwareupdate_islastest, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.firmwareupdate_update_checkfail, Toast.LENGTH_LONG).show();
                    }
                    LoadingDialog.dismissCurrent();
                    break;
                // On success the screen closes after the toast; either way the loading dialog is
                // dismissed.
                case FirmwareUpdateDataCenter.Callback_Update_Firmware:
                    if (event.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success) {
                        Toast.makeText(this, R.string.firmwareupdate_update_success, Toast.LENGTH_LONG).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(this, R.string.firmwareupdate_update_fail, Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialog.dismissCurrent();
                    break;
                // Upload results only show a toast; the screen stays open.
                case FirmwareUpdateDataCenter.Callback_Upload_Firmware:
                    if (event.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success) {
                        Toast.makeText(this, R.string.firmwareupdate_update_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.firmwareupdate_update_fail, Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialog.dismissCurrent();
                    break;
            }
        } catch (Exception e) {
            // Dismissing here keeps a failure inside a handler from leaving the loading dialog up.
            e.printStackTrace();
            LoadingDialog.dismissCurrent();
        }
    }

    /**
     * Handles the FirmwareParams reply. Success rereads the cached list; "no new version" and any
     * other result fall back to a check request tagged with the report key, leaving the loading
     * dialog open until handleVersionCheckResponse dismisses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirmareUpdataEvent(FirmwareResponse firmwareResponse) {
        switch (firmwareResponse.getCallbackkey()) {
            case checkCallbackKey:  // 检查固件更新
                try {
                    RouterSession.setReady(false);
                    if (firmwareResponse.getResponseType() == SoapResponse.ResponseType.Success) {
                        // With no usable BSSID nothing is looked up and the panel is left
                        // unchanged; the loading dialog is still dismissed below.
                        if (!StringUtils.isNullOrNotAvailable(DeviceInfo.getWifiBssid())) {
                            String[] firmwareVersionList = RouterSettings.getInstance().getFirmwareVersionList(DeviceInfo.getWifiBssid());
                            // 如果获取到固件信息
                            boolean hasNewVer = false;
                            if (firmwareVersionList != null && firmwareVersionList.length > 0) {
                                if (firmwareVersionList != null && firmwareVersionList.length > 0) {
                                    // 检查现在的版本是否已经是最新版本
                                    hasNewVer = StringUtils.isVersionGreater(firmwareVersionList[0], RouterSession.getLocalRouterInfo().getRouterversion());
                                    if (!hasNewVer) {
                                        Toast.makeText(this, R.string.firmwareupdate_islastest, Toast.LENGTH_SHORT).show();
                                        RouterSettings.getInstance().clearFirmwareInfo(DeviceInfo.getWifiBssid());
                                    }
                                }
                            }
                            // A newer version is shown only when the list also holds a second
                            // entry; a list holding just the version shows nothing.
                            if (hasNewVer && firmwareVersionList.length > 1) {
                                String releaseNote;
                                // Cleared so the next Update tap sends the check request before
                                // upgrading, instead of upgrading straight away.
                                versionChecked = false;
                                if (firmwareVersionList.length > 2) {
                                    releaseNote = firmwareVersionList[2];
                                    showVersionInfo(true, RouterSession.getLocalRouterInfo().getRouterversion(), firmwareVersionList[0], formatReleaseNote(releaseNote));
                                } else {
                                    showVersionInfo(true, RouterSession.getLocalRouterInfo().getRouterversion(), firmwareVersionList[0], "N/A");
                                }
                            }
                        }
                        LoadingDialog.dismissCurrent();
                    } else if (firmwareResponse.getResponseType() == SoapResponse.ResponseType.NonewVersion) {
                        noNewVersion = true;
                        SoapParams checkNewFirmwareRequest = DeviceConfigRequests.checkNewFirmwareRequest();
                        checkNewFirmwareRequest.setCallbackkey(reportCallbackKey);
                        EventBus.getDefault().post(checkNewFirmwareRequest);
                    } else {
                        SoapParams checkNewFirmwareRequest = DeviceConfigRequests.checkNewFirmwareRequest();
                        checkNewFirmwareRequest.setCallbackkey(reportCallbackKey);
                        EventBus.getDefault().post(checkNewFirmwareRequest);
                    }
                    return;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            default:
        }
    }

    /**
     * Turns a raw release note into numbered lines. Non-breaking-space entities become spaces, the
     * text is split on a backslash character, blank pieces are skipped, and with more than one
     * piece each kept piece is prefixed "n." and separated by newlines. Example: "Fix A\Fix B"
     * becomes "1.Fix A\n2.Fix B"; a single piece is returned unnumbered.
     */
    private String formatReleaseNote(String note) {
        int i = 1;
        String[] stringArr = null;
        String newVersion;
        String empty = "";
        // The semicolon forms are replaced first; replacing "&nbsp" before "&nbsp;" would leave a
        // stray ";" behind.
        newVersion = note.replaceAll("&amp;nbsp;", " ").replaceAll("&nbsp;", " ").replaceAll("&amp;nbsp", " ").replaceAll("&nbsp", " ");
        // The Java literal "\\" is one backslash character, and the regex "\\\\" matches one
        // backslash.
        if (newVersion.contains("\\")) {
            stringArr = newVersion.split("\\\\");
        } else if (newVersion.contains("\\n")) {
            stringArr = newVersion.split("\\n");
        } else {
            stringArr = new String[]{newVersion};
        }

        if (stringArr != null && stringArr.length > 0) {
            newVersion = empty;
            // The counter i advances only for kept pieces, so leading or inner blank pieces leave
            // no gaps in the numbering.
            for (int j = 0; j < stringArr.length; j++) {
                if (stringArr[j] != null && !"".equals(stringArr[j].trim())) {
                    if (stringArr.length <= 1) {
                        newVersion = newVersion + stringArr[j];
                    } else if (j == stringArr.length - 1) {
                        newVersion = newVersion + i + "." + stringArr[j];
                        i++;
                    } else {
                        newVersion = newVersion + i + "." + stringArr[j] + "\n";
                        i++;
                    }
                }
            }
            return newVersion;
        }
        return empty;
    }

    /**
     * Reply to the check request from startUpdate: success requests the upgrade, closes the
     * loading dialog and shows the waiting dialog; failure shows a toast. A null reply does
     * nothing.
     */
    private void handleUpgradeResponse(ResponseInfo responseInfo) {
        try {
            if (responseInfo != null) {
                if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    requestUpgrade();
                    LoadingDialog.dismissCurrent();
                    showUpdateSuccessDialog();
                    return;
                }
                LoadingDialog.dismissCurrent();
                Toast.makeText(this, R.string.firmwareupdate_update_fail, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the check reply, an XML-like text read by tag name. It shows the result, sets
     * versionChecked, and saves or clears the per-BSSID cache. The finally block always closes the
     * loading dialog, including on the fallback paths from onFirmareUpdataEvent.
     */
    private void handleVersionCheckResponse(ResponseInfo responseInfo) {
        boolean result = false;
        try {
            if (responseInfo != null) {
                if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    String currentVersion = StringUtils.extractTagContent(responseInfo.getResponse(), "CurrentVersion");
                    String newVersion = StringUtils.extractTagContent(responseInfo.getResponse(), "NewVersion");
                    String releaseNote = "";
                    // Without a CurrentVersion tag, result stays false, so the panel is hidden,
                    // the cache cleared and "latest" shown.
                    if (!StringUtils.isNullOrEmpty(currentVersion)) {
                        // 对ReleaseNote内容进行处理
                        int i = 1;
                        // Splits before each "n." marker, where an optional whitespace character
                        // precedes digits 1–9 and a dot, then renumbers the pieces. Example:
                        // "1.Fix A 2.Fix B" splits into "", "Fix A", "Fix B" and becomes "1.Fix
                        // A\n2.Fix B". The class [1-9] excludes 0, so a marker like "10." is not
                        // split on.
                        String[] split = StringUtils.extractTagContent(responseInfo.getResponse(), "ReleaseNote").replaceAll("&amp;nbsp;", " ").replaceAll("&nbsp;", " ").replaceAll("&amp;nbsp", " ").replaceAll("&nbsp", " ").split("\\s?[1-9]+\\.");
                        if (split != null && split.length > 0) {
                            for (int j = 0; j < split.length; j++) {
                                if (split[j] != null && !"".equals(split[j].trim())) {
                                    if (split.length <= 1) {
                                        releaseNote = releaseNote + split[j];
                                    } else if (j == split.length - 1) {
                                        releaseNote = releaseNote + i + "." + split[j];
                                        i++;
                                    } else {
                                        releaseNote = releaseNote + i + "." + split[j] + "\n";
                                        i++;
                                    }
                                }
                            }
                        }
                        // 检查是否有新版本
                        if ((!StringUtils.isNullOrEmpty(newVersion) && StringUtils.isVersionGreater(newVersion, RouterSession.getLocalRouterInfo().getRouterversion())) || !StringUtils.isNullOrEmpty(releaseNote)) {
                            // A new version counts if NewVersion is greater than the router's
                            // version, or if any release note text was parsed, even when
                            // NewVersion is empty.
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                    // Set even when no new version was found; startUpdate only reads it while
                    // hasNewVersion is true.
                    versionChecked = true;
                    showVersionInfo(result, currentVersion, newVersion, releaseNote);
                    // Saved here so refreshView can show the new version on later visits without a
                    // network check.
                    if (result) {
                        RouterSettings.getInstance().saveFirmwareInfo(DeviceInfo.getWifiBssid(), newVersion, releaseNote);
                    } else {
                        Toast.makeText(this, R.string.firmwareupdate_islastest, Toast.LENGTH_SHORT).show();
                        RouterSettings.getInstance().clearFirmwareInfo(DeviceInfo.getWifiBssid());
                    }
                } else if (noNewVersion) {
                    // The FirmwareParams reply had already said there is no new version, so a
                    // failed check request is reported as "latest".
                    Toast.makeText(this, R.string.firmwareupdate_islastest, Toast.LENGTH_SHORT).show();
                    noNewVersion = false;
                } else {
                    Toast.makeText(this, R.string.firmwareupdate_update_checkfail, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A separate try keeps a failure while dismissing from escaping the handler.
            try {
                LoadingDialog.dismissCurrent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The upgrade reply's content is not inspected; any reply with this key swaps the loading
     * dialog for the countdown.
     */
    private void handleUpgradeWait(ResponseInfo responseInfo) {
        try {
            LoadingDialog.dismissCurrent();
            showLoadingCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With hasNew true, fills in the versions, shows the panel and sets the button to Update.
     * Otherwise it hides the panel and resets the button to Check, leaving the version texts as
     * they were.
     */
    private void showVersionInfo(boolean hasNew, String currentVersion, String newVersion, String releaseNote) {
        try {
            if (hasNew) {
                hasNewVersion = true;
                txt_current_version.setText(currentVersion);
                txt_new_version.setText(newVersion);
                // A null note leaves the previous note text in place.
                if (releaseNote != null) {
                    txt_new_version_note.setText(releaseNote);
                }
                layout_new_version_info.setVisibility(View.VISIBLE);
                btn_update.setText(R.string.firmwareupdate_update);
                return;
            }
            hasNewVersion = false;
            layout_new_version_info.setVisibility(View.GONE);
            btn_update.setText(R.string.firmwareupdate_check_version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the session query throws, which lets startUpdate go on to the upgrade path.
     */
    private boolean isBusy() {
        boolean result = false;
        try {
            result = RouterSession.isLegacySoap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows a loading dialog whose message counts down from 300 seconds, then closes it. Closing
     * the dialog any other way also cancels the timer through the dismiss listener.
     */
    private void showLoadingCountdown() {
        final LoadingDialog loading = LoadingDialog.show(this, R.string.common_loading);
        loading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                stopLoading();
            }
        });
        loadingTimer = new Timer();
        // Reset on each call, so a repeated upgrade starts a full countdown again.
        countdownSeconds = 300;
        // Ticks start at once and repeat every second. Ticks at 0..299 s post the message and
        // count down from 300 to 0; the tick at 300 s sees 0 and stops. The message reads the
        // shared counter when the Runnable runs, after the decrement may already have happened.
        loadingTimer.schedule(new TimerTask() {
            public void run() {
                if (countdownSeconds > 0) {
                    uiHandler.post(new Runnable() {
                        public void run() {
                            try {
                                if (loading != null) {
                                    loading.setMessage(getString(R.string.commongenie_loading2) + "(" + countdownSeconds + "s)");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    countdownSeconds--;
                    return;
                }
                // Runs on the Timer thread; stopLoading cancels this timer and dismisses the
                // dialog.
                stopLoading();
            }
        }, 0, 1000);
    }

    /**
     * May run twice, once directly and once from the dismiss listener it triggers;
     * java.util.Timer.cancel has no effect after the first call.
     */
    private void stopLoading() {
        try {
            if (loadingTimer != null) {
                loadingTimer.cancel();
            }
            LoadingDialog.dismissCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the update request code with RESULT_OK re-enters startUpdate; other results are
     * ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeUpdate && resultCode == RESULT_OK) {
            startUpdate();
        }
    }

    /**
     * The OK handler closes this screen and brings MainActivity forward; FLAG_ACTIVITY_CLEAR_TOP
     * removes any activities above an existing MainActivity instance.
     */
    private void showUpdateSuccessDialog() {
        try {
            MessageDialog create = MessageDialog.create(this);
            create.setMessage(R.string.firmwareupdate_update_succ_waiting);
            create.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        onBackPressed();
                        Intent intent = new Intent(FirmwareUpdateActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ActivityCompat.startActivity(FirmwareUpdateActivity.this, intent, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            create.setDismissOnClick(false);
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when an in-app upgrade is not possible; OK opens a fixed router web address with
     * ACTION_VIEW and finishes this screen.
     */
    private void showManualUpdateDialog() {
        try {
            MessageDialog create = MessageDialog.create(this);
            create.setMessage(R.string.firmwareupdate_complete_explain);
            create.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://routerlogin.example"));
                        ActivityCompat.startActivity(FirmwareUpdateActivity.this, intent, null);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            create.setDismissOnClick(false);
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with the register in onCreate; without it EventBus would keep a reference to the
     * destroyed activity and keep delivering events to it.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every exit in this screen goes through here: the toolbar close button, the login check in
     * onResume, a successful update and the success dialog.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
