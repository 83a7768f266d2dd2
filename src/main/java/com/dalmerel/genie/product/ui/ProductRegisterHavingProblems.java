/*
 * Shows the result of a product registration attempt and, after a failure, lets the user send the
 * registration again. The success flag and failure message arrive as intent extras (normally set
 * by ProductRegistrationActivity) and are read once in onCreate after the views are bound. A retry
 * posts a request on the shared EventBus tagged with CALLBACK_KEY. The reply comes back on the
 * main thread as either a ResponseInfo or a ProductRegisterEvent. Success records the serial as
 * registered; any other result hides the progress overlay and brings the result panel back.
 */
package com.dalmerel.genie.product.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.webservice.pojo.WebserviceParams;
import com.zhy.autolayout.AutoLayoutActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ProductRegisterEvent;
import unnamed.R;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.OCCloudRequestFactory;
import unnamed.StringUtils;
import com.dalmerel.genie.product.api.ProductAPI;

public class ProductRegisterHavingProblems extends AutoLayoutActivity {

    private LinearLayout congratulationsLayout;
    private LinearLayout havingProblemsLayout;

    private EditText serialEdit;

    private AppCompatButton registerButton;
    private AppCompatButton useScannerButton;
    private AppCompatButton maybeLaterButton;

    private TextView deviceInfoText;
    private TextView stateText;
    private ImageView stateImage;
    private TextView successAccountText;
    private AppCompatButton closeButton;
    private AppCompatButton tryAgainButton;
    private FrameLayout progressLayout;
    private ColorStateList blueTint;
    private ColorStateList transparentTint;

    private Boolean serialRegistered;

    private boolean isSuccess = false;

    /**
     * Holds a string resource id for the failure text; -1 means the sender gave none, so the
     * generic failure string is used.
     */
    private int failMessageId=-1;

    /**
     * Extra keys shared with ProductRegistrationActivity, which writes them before starting this
     * screen.
     */
    public static String SUCCESS_EXTRA = "Register_Success";
    public static String DESCRIPTION_EXTRA = "Register_Des";

    /**
     * Tags the requests this screen posts so its subscribers react only to replies to them and
     * ignore other traffic on the shared bus.
     */
    private final int CALLBACK_KEY = 2007;

    /**
     * Built while the activity is constructed on the main thread, so delayed runnables posted to
     * it can change views directly.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any post so replies to a retry can reach the subscribers; it
        // is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.product_having_trouble_activity);
        bindViews();
        // Must run after bindViews, because it uses the view fields and blueTint set there.
        showResult();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void bindViews() {
        congratulationsLayout = (LinearLayout) findViewById(R.id.congraulations_ui);
        havingProblemsLayout = (LinearLayout) findViewById(R.id.having_problems_ui);
        serialEdit = (EditText) findViewById(R.id.product_edit_serial);
        registerButton = (AppCompatButton) findViewById(R.id.product_btn_register);
        useScannerButton = (AppCompatButton) findViewById(R.id.product_btn_usescanner);
        maybeLaterButton = (AppCompatButton) findViewById(R.id.product_btn_maybelater);
        deviceInfoText = (TextView) findViewById(R.id.product_register_deviceinfo);
        stateText = (TextView) findViewById(R.id.product_register_txt_state);
        stateImage = (ImageView) findViewById(R.id.product_register_image_state);
        successAccountText = (TextView) findViewById(R.id.product_register_successaccount);
        tryAgainButton = (AppCompatButton) findViewById(R.id.product_try_again);
        progressLayout = (FrameLayout) findViewById(R.id.try_registeing_progress);

        blueTint = ContextCompat.getColorStateList(ProductRegisterHavingProblems.this, R.color.commongenie_button_colorbg_blue_selector);
        registerButton.setSupportBackgroundTintList(blueTint);
        ViewCompat.setElevation(registerButton, 4.0F);

        transparentTint = ContextCompat.getColorStateList(ProductRegisterHavingProblems.this, R.color.commongenie_button_colorbg_transparent_selector);
        useScannerButton.setSupportBackgroundTintList(transparentTint);
        ViewCompat.setElevation(useScannerButton, 4.0F);

        maybeLaterButton.setSupportBackgroundTintList(transparentTint);
        ViewCompat.setElevation(maybeLaterButton, 4.0F);

        closeButton = (AppCompatButton) findViewById(R.id.product_close);
        ViewCompat.setElevation(closeButton, 4.0F);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        serialRegistered = RouterSettings.getInstance().getRegistration(RouterSession.getRouterInfo().getSerialNumber());

    }

    private void showResult() {
        // With the defaults false and -1, a launch without extras shows the failure state with the
        // generic message.
        isSuccess = this.getIntent().getBooleanExtra(SUCCESS_EXTRA, false);
        failMessageId = this.getIntent().getIntExtra(DESCRIPTION_EXTRA, -1);


        if (isSuccess) {
            stateImage.setBackgroundResource(R.drawable.commongenie_success);
            successAccountText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.commongenie_congratulations);
            // Fills the two placeholder tokens in the congratulation text with the model and
            // serial of the current router session.
            String deviceInfo = ProductRegisterHavingProblems.this.getResources().getString(R.string.congratulation_content_line1).
                    replaceAll("<model name>", RouterSession.getRouterInfo().getRoutermodel()).
                    replaceAll("<serial number>", RouterSession.getRouterInfo().getSerialNumber());
            deviceInfoText.setText(deviceInfo);

        } else {
            stateImage.setBackgroundResource(R.drawable.commongenie_fail);
            successAccountText.setVisibility(View.GONE);
            stateText.setText(R.string.product_register_fail);
            // A failure id passed by the sender takes priority over the generic failure string.
            if (failMessageId != -1) {
                deviceInfoText.setText(failMessageId);
            } else {
                deviceInfoText.setText(R.string.product_registerproduct_fail);
            }
            tryAgainButton.setVisibility(View.VISIBLE);
            tryAgainButton.setSupportBackgroundTintList(blueTint);
            ViewCompat.setElevation(tryAgainButton, 4.0F);
            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Shows the progress overlay and hides the result panel before anything is
                        // sent; every failure path below reverses this.
                        progressLayout.setVisibility(View.VISIBLE);
                        congratulationsLayout.setVisibility(View.GONE);

                        // When there is no usable serial, no request is sent. The overlay stays
                        // for 1000 ms and then the panel comes back, so the tap still gives
                        // visible feedback.
                        if (StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getSerialNumber())) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressLayout.setVisibility(View.GONE);
                                    congratulationsLayout.setVisibility(View.VISIBLE);
                                }
                            }, 1000);
                        } else {
                            // skipSetup picks the webservice API over the OC cloud request. Both
                            // carry the same callback key, so either reply lands in the handlers
                            // below.
                            if(RouterSession.skipSetup){
                                WebserviceParams params = ProductAPI.RegistrationCreate(RouterSession.getRouterInfo().getSerialNumber());
                                params.setCallbackkey(CALLBACK_KEY);
                                EventBus.getDefault().post(params);
                            }else{
                                OCCloudParams params = OCCloudRequestFactory.productRegistrationParams(RouterSession.getRouterInfo().getSerialNumber());
                                params.setCallbackkey(CALLBACK_KEY);
                                EventBus.getDefault().post(params);
                            }


                            // Runs only after a request has been posted, not on the no-serial
                            // path.
                            RouterSession.setFirstRun(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Delivered on the main thread, so the handler can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        // Replies tagged with any other key belong to other screens on the bus and are skipped.
        switch (info.getCallbackkey()) {

            case CALLBACK_KEY:
                if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    // Stores the registered flag for this serial. Nothing on screen changes on
                    // this path.
                    RouterSettings.getInstance().setRegistration(RouterSession.getRouterInfo().getSerialNumber(), true);
                } else {
                    progressLayout.setVisibility(View.GONE);
                    congratulationsLayout.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Mirrors onResponseInfoEvent for replies that come back as a ProductRegisterEvent instead of
     * a ResponseInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgainRequstproductEventEvent(ProductRegisterEvent event) {
        switch (event.getCallbackkey()) {
            case CALLBACK_KEY:
                if (event.getResult() == ProductRegisterEvent.RegisterResult.Success) {
                    RouterSettings.getInstance().setRegistration(RouterSession.getRouterInfo().getSerialNumber(), true);
                } else {
                    progressLayout.setVisibility(View.GONE);
                    congratulationsLayout.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so no later reply is delivered to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
