/*
 * Asks the user to register the connected router, sends the registration request and passes the
 * outcome to ProductRegisterHavingProblems. onCreate registers with the EventBus, binds the views,
 * and may post a SOAP device-info request when the serial is still unknown. The register button
 * picks a path from three things: whether a serial is present, the login type and the current
 * cloud device. Registration requests are tagged REGISTER_CALLBACK_KEY. Their replies, as
 * ResponseInfo or ProductRegisterEvent, go to showResult, which starts the result screen and
 * finishes this one. "Maybe later" increments a counter kept in RouterSettings.
 */
package com.dalmerel.genie.product.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.webservice.pojo.WebserviceParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceInfo;
import unnamed.DeviceInfoRequests;
import unnamed.FeatureNames;
import unnamed.FeatureUsageTracker;
import unnamed.LoadingDialog;
import unnamed.OCCloudRequestFactory;
import unnamed.ProductRegisterEvent;
import unnamed.R;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.StringUtils;
import com.dalmerel.genie.product.api.ProductAPI;

public class ProductRegistrationActivity extends AppCompatActivity {

    private LinearLayout firstLayout;
    private FrameLayout progressLayout;
    private TextView neverAgainText;
    private AppCompatButton registerButton;
    private TextView maybeLaterText;

    /**
     * Two separate keys let one subscriber tell registration replies apart from device-info
     * replies.
     */
    private final int REGISTER_CALLBACK_KEY = 2000000;
    private final int SOAP_CALLBACK_KEY = 2000001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.product_rigestration_activity);

        bindViews();

        // Posted only after the EventBus registration above, so the device-info reply can reach
        // the SOAP_CALLBACK_KEY case.
        requestSoapRegistration();
    }

    // Asks the router for its device info when the serial number is not known yet.
    private void requestSoapRegistration() {
        try {
            // Goes on if any one of these holds: the phone is on Wi-Fi, the current SSID is valid,
            // or the login is through the cloud.
            if(WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.WIFI || !StringUtils.isInvalidSsid(DeviceInfo.getWifiSsid()) || RouterSession.getLoginType() == RouterDefines.LoginType.Cloud){
                if(RouterSession.getLoginType() == RouterDefines.LoginType.Local){
                    if(StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getSerialNumber())){
                        SoapParams params = DeviceInfoRequests.infoRequest();
                        params.setCallbackkey(SOAP_CALLBACK_KEY);
                        EventBus.getDefault().post(params);
                    }

                }else{
                    // For a cloud login, the request is sent only when both the session serial and
                    // the cloud device serial are empty. A null cloud device sends nothing.
                    if(StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getSerialNumber()) && RouterSession.getCurrentCloudDevice() != null
                            &&  StringUtils.isNullOrEmpty(RouterSession.getCurrentCloudDevice().getSerial())){
                        SoapParams params = DeviceInfoRequests.infoRequest();
                        params.setCallbackkey(SOAP_CALLBACK_KEY);
                        EventBus.getDefault().post(params);
                    }
                }

            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void bindViews() {
        progressLayout = (FrameLayout) findViewById(R.id.registeing_progress);
        firstLayout = (LinearLayout) findViewById(R.id.registe_first_ui);

        ColorStateList colorStateList = ContextCompat.getColorStateList(ProductRegistrationActivity.this, R.color.commongenie_button_colorbg_blue_selector);
        registerButton = (AppCompatButton) findViewById(R.id.register);
        neverAgainText = (TextView) findViewById(R.id.product_ratenever_again);
        registerButton.setSupportBackgroundTintList(colorStateList);
        ViewCompat.setElevation(registerButton, 4.0F);
        maybeLaterText = (TextView) findViewById(R.id.product_maybe_later);
        if (RouterSettings.getInstance().getProductNumber() >= 2 && RouterSettings.getInstance().getProductNumber() != -1) {
            neverAgainText.setVisibility(View.GONE);
        } else {
            neverAgainText.setVisibility(View.GONE);
        }

        neverAgainText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RouterSettings.getInstance().setProductNumber(-1);
                finish();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FeatureUsageTracker.trackFeature(FeatureNames.registerProduct, FeatureNames.registerProduct);
                    // Swaps the prompt for the progress overlay. Each branch below either posts a
                    // request or leaves through showResult.
                    firstLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);

                    if(StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getSerialNumber())){
                        // Starts as true and is cleared only when a cloud device exists and
                        // already has a serial.
                        boolean isError = true;
                        if(RouterSession.getLoginType() == RouterDefines.LoginType.Local){
                            // A local login without a serial cannot register, so the failure
                            // screen opens right away with the generic message.
                            progressLayout.setVisibility(View.GONE);
                            showResult(false,
                                    R.string.product_registerproduct_fail);
                        }else{
                            // A null cloud device leaves isError true, which leads to the failure
                            // screen.
                            if(RouterSession.getCurrentCloudDevice() != null){
                                if(StringUtils.isNullOrEmpty(RouterSession.getCurrentCloudDevice().getSerial())){
                                    // Posts a device-info request, but isError stays true, so the
                                    // failure screen still opens next.
                                    SoapParams params = DeviceInfoRequests.infoRequest();
                                    params.setCallbackkey(SOAP_CALLBACK_KEY);
                                    EventBus.getDefault().post(params);
                                }else{
                                    isError = false;
                                }
                            }
                            if(isError){
                                progressLayout.setVisibility(View.GONE);
                                showResult(false,
                                        R.string.product_registerproduct_fail);
                            }else{
                                // With skipSetup, the webservice request uses the cloud device
                                // serial. Otherwise, the OC cloud request is built from the
                                // session router serial.
                                if(RouterSession.skipSetup){
                                    WebserviceParams params = ProductAPI.RegistrationCreate(RouterSession.getCurrentCloudDevice().getSerial());
                                    params.setCallbackkey(REGISTER_CALLBACK_KEY);
                                    EventBus.getDefault().post(params);
                                }else{
                                    OCCloudParams params = OCCloudRequestFactory.productRegistrationParams(RouterSession.getRouterInfo().getSerialNumber());
                                    params.setCallbackkey(REGISTER_CALLBACK_KEY);
                                    EventBus.getDefault().post(params);
                                }

                            }
                        }
                    } else {
                        // With a known session serial, the OC cloud request is always used,
                        // whatever skipSetup is.
                        OCCloudParams params = OCCloudRequestFactory.productRegistrationParams(RouterSession.getRouterInfo().getSerialNumber());
                        params.setCallbackkey(REGISTER_CALLBACK_KEY);
                        EventBus.getDefault().post(params);

                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        });

        maybeLaterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bumps the product counter stored in RouterSettings, the same value checked when
                // the views are bound.
                RouterSettings.getInstance().incrementProductNumber();
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        // Replies tagged with other keys are ignored.
        switch (info.getCallbackkey()) {

            case REGISTER_CALLBACK_KEY:
                if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    // showResult calls finish(), which does not stop this method, so the
                    // registration flag is still stored on the next line.
                    showResult(true, -1);
                    RouterSettings.getInstance().setRegistration(RouterSession.getRouterInfo().getSerialNumber(), true);
                } else if (info.getCodeType() == ResponseInfo.ResponseCodeType.Registered) {
                    RouterSettings.getInstance().setRegistration(RouterSession.getRouterInfo().getSerialNumber(), true);
                    showResult(false, R.string.product_registerproduct_errormsg_4);
                } else {
                    // Passes the reply's string id on as the failure text. If it is -1, the result
                    // screen falls back to its generic message.
                    showResult(false, info.getStringID());
                }
                break;

            case SOAP_CALLBACK_KEY:
                // The device-info reply only closes the loading dialog. No serial is read from it
                // here.
                LoadingDialog.dismissCurrent();
                break;

            default:
                break;
        }
    }

    /**
     * Applies the same mapping as onResponseInfoEvent to replies that come back as a
     * ProductRegisterEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequstproductEventEvent(ProductRegisterEvent event) {
        switch (event.getCallbackkey()) {
            case REGISTER_CALLBACK_KEY:
                if (event.getResult() == ProductRegisterEvent.RegisterResult.Success) {
                    showResult(true, -1);
                    RouterSettings.getInstance().setRegistration(RouterSession.getRouterInfo().getSerialNumber(), true);
                } else if (event.getResult() == ProductRegisterEvent.RegisterResult.Registered) {
                    RouterSettings.getInstance().setRegistration(RouterSession.getRouterInfo().getSerialNumber(), true);
                    showResult(false, R.string.product_registerproduct_errormsg_4);
                } else {
                    showResult(false, event.getStringID());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Hands the outcome to the result screen through its extra keys, with -1 meaning no specific
     * failure text. It then finishes, so Back does not return to this prompt.
     */
    private void showResult(boolean isSucc, int failDesId) {
        Intent intent = new Intent(ProductRegistrationActivity.this,
                ProductRegisterHavingProblems.class);
        intent.putExtra(ProductRegisterHavingProblems.SUCCESS_EXTRA, isSucc);
        intent.putExtra(ProductRegisterHavingProblems.DESCRIPTION_EXTRA, failDesId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no late registration reply is delivered after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
