/*
 * Lets the user choose a filter level for the device held in
 * NetworkMapMainActivity.selectedDevice, marks the active level with a check icon, and asks the
 * router to apply a change through EventBus. The starting level comes from the intent. A tap on a
 * row first passes through canChangeLevel. If the tapped level differs, the tap sets pendingLevel,
 * moves the icon at once and posts a request tagged with a callback key. onResponseInfoEvent
 * receives the reply on the main thread and either closes the screen or puts the icon back on
 * currentLevel and shows a toast. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy, so replies reach it only while it exists.
 */
package com.dalmerel.genie.networkmap;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ParentalRequests;
import unnamed.R;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonContext;

/**
 * Title: filter level activity
 */
public class NetWorkFilterLevelActivity extends AppCompatActivity {
    // Toolbar
    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView titleView;
    // views
    private RelativeLayout defaultLevelLayout;
    private ImageView defaultSelectedIcon;
    private RelativeLayout bypassLoginLayout;
    private ImageView bypassLoginSelectedIcon;
    private RelativeLayout noneLayout;
    private ImageView noneSelectedIcon;
    private RelativeLayout minimalLayout;
    private ImageView minimalSelectedIcon;
    private RelativeLayout lowLayout;
    private ImageView lowSelectedIcon;
    private RelativeLayout moderateLayout;
    private ImageView moderateSelectedIcon;
    private RelativeLayout highLayout;
    private ImageView highSelectedIcon;

    /**
     * The check icon now shown. showSelectedLevel hides it before showing the next one, so at most
     * one check is visible at a time.
     */
    private ImageView currentSelectedIcon;

    /**
     * Set only from the intent extra and never changed here, because a successful request closes
     * the activity. On failure the check icon is put back on this level.
     */
    private int currentLevel = 0;//the level: default,bypass,none,minimal,low,moderate,high
    /**
     * Stays empty when there is no selected device or its MAC is null, and is passed to the
     * request builders as is.
     */
    private String deviceMac = "";
    /**
     * The level the user just tapped. It must be set before sendLevelRequest, which uses it to
     * index RouterDefines.parental_controls.
     */
    private int pendingLevel = 0;

    /**
     * Callback keys that tag each request so the reply can be routed back; sendLevelRequest and
     * onResponseInfoEvent switch on these same keys.
     */
    private final int levelSettingKey = 33000;
    private final int levelResetKey = 33001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can be posted, so the matching ResponseInfo is delivered
        // to onResponseInfoEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.filter_level_activity);

        initToolbar();
        initViews();

        // Runs after initViews because that method reads currentLevel from the intent and looks up
        // the icons; before that every icon field is null.
        showSelectedLevel(currentLevel);
    }

    private void initViews() {
        // Defaults to 0 when the extra is missing. A value outside 0 to 6, for example 9, falls
        // into the default case of showSelectedLevel and shows the default icon.
        currentLevel = getIntent().getIntExtra("plc_index", 0);
        if (NetworkMapMainActivity.selectedDevice != null
                && NetworkMapMainActivity.selectedDevice.getMAC() != null) {
            deviceMac = StringUtils.normalizeMac(NetworkMapMainActivity.selectedDevice
                    .getMAC());
        }

        defaultLevelLayout = (RelativeLayout) findViewById(R.id.default_level);
        bypassLoginLayout = (RelativeLayout) findViewById(R.id.bypass_login);
        noneLayout = (RelativeLayout) findViewById(R.id.none);
        minimalLayout = (RelativeLayout) findViewById(R.id.minimal);
        lowLayout = (RelativeLayout) findViewById(R.id.low);
        moderateLayout = (RelativeLayout) findViewById(R.id.moderate);
        highLayout = (RelativeLayout) findViewById(R.id.high);

        defaultSelectedIcon = (ImageView) findViewById(R.id.default_selected);
        bypassLoginSelectedIcon = (ImageView) findViewById(R.id.bypass_login_selected);
        noneSelectedIcon = (ImageView) findViewById(R.id.none_selected);
        minimalSelectedIcon = (ImageView) findViewById(R.id.minimal_selected);
        lowSelectedIcon = (ImageView) findViewById(R.id.low_selected);
        moderateSelectedIcon = (ImageView) findViewById(R.id.moderate_selected);
        highSelectedIcon = (ImageView) findViewById(R.id.high_selected);

        // The default row posts levelResetKey, so sendLevelRequest builds a
        // deleteMacAddressRequest rather than a level setting.
        defaultLevelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canChangeLevel()) {
                    // Tapping the level already in force sends nothing.
                    if (currentLevel != 0) {//some changed
                        pendingLevel = 0;
                        // The icon moves before the router answers; a failed reply moves it back
                        // to currentLevel.
                        showSelectedLevel(pendingLevel);
                        sendLevelRequest(levelResetKey);
                    }
                }
            }
        });
        // This row only shows an information dialog and never sends a request, so level 1 can only
        // come from the intent.
        bypassLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog dialog = MessageDialog.create(NetWorkFilterLevelActivity.this, -1,
                        R.string.networkmap_bypass_message);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setNegativeButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        });
        // Rows 2 to 6 repeat one pattern: check the guard, skip if unchanged, set pendingLevel,
        // then send with levelSettingKey.
        noneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canChangeLevel()) {
                    if (currentLevel != 2) {//some changed
                        pendingLevel = 2;
                        showSelectedLevel(pendingLevel);
                        sendLevelRequest(levelSettingKey);
                    }
                }
            }
        });
        minimalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canChangeLevel()) {
                    if (currentLevel != 3) {//some changed
                        pendingLevel = 3;
                        showSelectedLevel(pendingLevel);
                        sendLevelRequest(levelSettingKey);
                    }
                }
            }
        });
        lowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canChangeLevel()) {
                    if (currentLevel != 4) {//some changed
                        pendingLevel = 4;
                        showSelectedLevel(pendingLevel);
                        sendLevelRequest(levelSettingKey);
                    }
                }
            }
        });
        moderateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canChangeLevel()) {
                    if (currentLevel != 5) {//some changed
                        pendingLevel = 5;
                        showSelectedLevel(pendingLevel);
                        sendLevelRequest(levelSettingKey);
                    }
                }
            }
        });
        highLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canChangeLevel()) {
                    if (currentLevel != 6) {//some changed
                        pendingLevel = 6;
                        showSelectedLevel(pendingLevel);
                        sendLevelRequest(levelSettingKey);
                    }
                }
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        titleView = (TextView) findViewById(R.id.common_toolbar_title);

        setSupportActionBar(toolbar);

        //set button
        backButton.setImageResource(R.drawable.commongenie_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without a result. After onDestroy unregisters, a reply to a pending
                // request is no longer delivered here.
                NetWorkFilterLevelActivity.this.finish();
            }
        });

        //set title
        titleView.setText(R.string.device_detail_filter_level);
    }

    //show the selected level,if no selected,show default level
    private void showSelectedLevel(int levelIndex) {
        // Hides the previous check before a new one is shown. On the first call this field is
        // still null.
        if (currentSelectedIcon != null) {
            currentSelectedIcon.setVisibility(View.GONE);
        }
        // Example: showSelectedLevel(4) hides the old icon, shows lowSelectedIcon and stores it as
        // current. Index 0 and any value not listed show the default icon.
        switch (levelIndex) {
            case 1:
                if (bypassLoginSelectedIcon != null) {
                    bypassLoginSelectedIcon.setVisibility(View.VISIBLE);
                }
                currentSelectedIcon = bypassLoginSelectedIcon;
                break;
            case 2:
                if (noneSelectedIcon != null) {
                    noneSelectedIcon.setVisibility(View.VISIBLE);
                }
                currentSelectedIcon = noneSelectedIcon;
                break;
            case 3:
                if (minimalSelectedIcon != null) {
                    minimalSelectedIcon.setVisibility(View.VISIBLE);
                }
                currentSelectedIcon = minimalSelectedIcon;
                break;
            case 4:
                if (lowSelectedIcon != null) {
                    lowSelectedIcon.setVisibility(View.VISIBLE);
                }
                currentSelectedIcon = lowSelectedIcon;
                break;
            case 5:
                if (moderateSelectedIcon != null) {
                    moderateSelectedIcon.setVisibility(View.VISIBLE);
                }
                currentSelectedIcon = moderateSelectedIcon;
                break;
            case 6:
                if (highSelectedIcon != null) {
                    highSelectedIcon.setVisibility(View.VISIBLE);
                }
                currentSelectedIcon = highSelectedIcon;
                break;
            default:
                if (defaultSelectedIcon != null) {
                    defaultSelectedIcon.setVisibility(View.VISIBLE);
                }
                currentSelectedIcon = defaultSelectedIcon;
                break;
        }

    }

    /**
     * Check whether level can be changed or not.
     * The "Bypass Login" level cannot be changed; a dialog tells the user so.
     */
    private boolean canChangeLevel() {
        // Returns false only when currentLevel is 1. It shows its own dialog in that case, so
        // callers just skip the change.
        boolean canChange = true;
        if (currentLevel == 1) {
            MessageDialog dialog = MessageDialog.create(NetWorkFilterLevelActivity.this, -1,
                    R.string.networkmap_bypass_toother_message);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setNegativeButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.show();
            canChange = false;
        }
        return canChange;
    }

    /**
     * Builds a request for the given key. Any other key leaves the request null, so nothing is
     * posted and no loading dialog appears.
     */
    private void sendLevelRequest(int callbackKey) {
        SoapParams request = null;
        switch (callbackKey) {
            case levelSettingKey:
                // pendingLevel is 2 to 6 on this path, since only those rows use levelSettingKey.
                request = ParentalRequests.setDnsMasqDeviceIdRequest(deviceMac,
                        RouterDefines.parental_controls[pendingLevel], true);
                break;
            case levelResetKey:
                request = ParentalRequests.deleteMacAddressRequest(deviceMac, true);
                break;
        }

        if (request != null) {
            // The loading dialog stays up until onResponseInfoEvent dismisses it on either
            // outcome.
            LoadingDialog.show(NetWorkFilterLevelActivity.this, R.string.common_loading);
            // The router layer copies this key into the ResponseInfo so the reply can be matched
            // in onResponseInfoEvent.
            request.setCallbackkey(callbackKey);
            EventBus.getDefault().post(request);
        }
    }

    /**
     * MAIN thread mode lets the handler touch views, dialogs and toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        if (info != null) {
            // Replies with any other key are ignored. The two cases differ only in the key they
            // match.
            switch (info.getCallbackkey()) {
                case levelSettingKey://setDnsMasqDeviceIdRequest

                    LoadingDialog.dismissCurrent();
                    if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                        // On success the activity closes without setting a result.
                        NetWorkFilterLevelActivity.this.finish();
                    } else {
                        // pendingLevel keeps the failed choice, but it is overwritten before the
                        // next request.
                        showSelectedLevel(currentLevel);//recover the current status.
                        CommonContext.CreateInstance().ShowToast(NetWorkFilterLevelActivity.this,
                                R.string.common_setting_fail);
                    }

                    break;
                case levelResetKey://deleteMacAddressRequest

                    LoadingDialog.dismissCurrent();
                    if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                        NetWorkFilterLevelActivity.this.finish();
                    } else {
                        showSelectedLevel(currentLevel);//recover the current status.
                        CommonContext.CreateInstance().ShowToast(NetWorkFilterLevelActivity.this,
                                R.string.common_setting_fail);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
