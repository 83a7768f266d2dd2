/*
 * Lets the user choose between two parental-control options. Enabling Circle sends a SOAP request
 * over EventBus, then opens the Circle app or its store page. Signing in with OpenDNS goes to
 * ParentalControlsMainActivity. The Circle result comes back as a ResponseInfo event that is
 * matched on callbackKey. The activity is subscribed to the bus from onCreate until finish() or
 * onDestroy, whichever comes first.
 */
package com.dalmerel.genie.parentalContral;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.SwUploadInfo;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FeatureNames;
import unnamed.FeatureUsageTracker;
import unnamed.LoadingDialog;
import unnamed.ParentalRequests;
import com.dalmerel.R;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import com.dalmerel.common.system.CommonContext;

public class ChooseParentalControlsActivity extends AppCompatActivity {

    private AppCompatButton installAndEnableButton;
    private AppCompatButton opendnsSignInButton;
    private TextView circleNewIco;

    /**
     * Tags the Circle enable request so that onResponseInfoEvent handles only the reply to it and
     * ignores other ResponseInfo events on the bus. A final int with a constant initializer is a
     * compile-time constant, which the switch case label needs.
     */
    private final int callbackKey = 622000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_parental_controls);
        // Registration here is paired with unregister in finish(), so the activity stops receiving
        // events as soon as it starts closing, and in onDestroy for recreation without finish().
        EventBus.getDefault().register(this);

        initToolbar();
        initViews();
        updateCircleVisibility();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((ImageButton) findViewById(R.id.common_toolbar_leftbtn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        ((TextView) findViewById(R.id.common_toolbar_title))
                .setText(R.string.lpc_parentalcontrl);
    }

    private void initViews() {
        circleNewIco = (TextView) findViewById(R.id.circle_new_ico);

        // 安装Circle按钮
        ColorStateList csl = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
        installAndEnableButton = (AppCompatButton) findViewById(R.id.btn_circle_install_and_enable);
        installAndEnableButton.setSupportBackgroundTintList(csl);
        installAndEnableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeatureUsageTracker.trackFeature(FeatureNames.circle, FeatureNames.circle);
                // The dialog is dismissed only in the callbackKey branch of onResponseInfoEvent,
                // so it stays up until a response carrying this key arrives.
                LoadingDialog.show(ChooseParentalControlsActivity.this, R.string.common_loading);
                SoapParams params = ParentalRequests.enableCircleParentalControlRequest(true, true);
                params.setCallbackkey(callbackKey);
                // The request goes to whatever subscriber handles SoapParams, and its outcome
                // returns later as a ResponseInfo event on the main thread.
                EventBus.getDefault().post(params);
            }
        });

        // 注册Opendns按钮
        opendnsSignInButton = (AppCompatButton) findViewById(R.id.btn_opendns_signin_and_enable);
        opendnsSignInButton.setSupportBackgroundTintList(csl);
        opendnsSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 转到家寓控制主页面
                Intent intent = new Intent(ChooseParentalControlsActivity.this, ParentalControlsMainActivity.class);
                // ParentalControlsMainActivity receives the integer under "GotoFunctionCircle".
                // Finishing right after start removes this chooser from the back stack, so Back
                // from the main page does not return here.
                intent.putExtra("GotoFunctionCircle", 2);
                ActivityCompat.startActivity(ChooseParentalControlsActivity.this , intent, null);
                ChooseParentalControlsActivity.this.finish();
            }
        });
    }

    private void updateCircleVisibility() {
        // The flag is read before hideIcon() clears it. Reversing the two calls would always hide
        // the marker.
        if (RouterSettings.getInstance().isShowIcon()) {
            circleNewIco.setVisibility(View.VISIBLE);
        } else {
            circleNewIco.setVisibility(View.GONE);
        }
        // 类似Android状态栏白点是否显示一样，状态值修改一次以后就不再显示
        RouterSettings.getInstance().hideIcon();
    }

    /**
     * Opens the installed app through its launch intent. If the package is not installed, it tries
     * the market: URI first. If no activity handles that scheme, it falls back to the Play Store
     * web URL. Any other exception is swallowed, and finally closes this activity on every path.
     */
    private void openAppOrMarket(String name) {
        PackageManager pm =getPackageManager();
        try{
            Intent launchIntent =pm.getLaunchIntentForPackage(name);
            if(launchIntent == null){
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + name)));
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + name)));
                }
            }else{
                startActivity(launchIntent.addCategory(Intent.CATEGORY_LAUNCHER));
            }
        } catch(Exception e){
        }finally {
            finish();
        }
    }

    /**
     * MAIN delivery means dismissing the dialog and showing a toast run on the UI thread, even
     * when the response was posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(final ResponseInfo info) {
        if (info == null) {
            return;
        }

        switch (info.getCallbackkey()) {
            case callbackKey:
                LoadingDialog.dismissCurrent();
                if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    // On success the session records Circle as enabled. A single-entry map is
                    // posted in which both key and value are prefixed with the router model. For
                    // example, model "R7000" gives key "R7000_circleEnabled" and value
                    // "R7000_true". The Circle package is then opened, which also finishes this
                    // activity.
                    RouterSession.getRouterPlcInfo().setCircle(RouterDefines.RouterDisEnabled.Enable);
                    Map<String, String> lanIpMap = new HashMap<>();
                    lanIpMap.put(RouterSession.getRouterInfo().getRoutermodel() + "_circleEnabled",
                            RouterSession.getRouterInfo().getRoutermodel() + "_true");
                    SwUploadInfo up = new SwUploadInfo(SwUploadInfo.EnevtType.Cirele_Enable, lanIpMap);
                    EventBus.getDefault().post(up);
                    openAppOrMarket("com.circlemedia.circlehome");
                } else { // 启用出现问题
                    // On failure only a toast is shown. The activity stays open, so the user can
                    // tap the button again.
                    CommonContext.CreateInstance().ShowLongToast(this, R.string.commongenie_cloud_xcode_other);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // finish() normally unregisters first, so the check prevents a second unregister. It still
        // unregisters when the activity is destroyed without finish(), for example on recreation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
