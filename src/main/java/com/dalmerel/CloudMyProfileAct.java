/*
 * Shows the signed-in user's profile, lets the user edit the first and last name, and lets them
 * request a password reset. onCreate starts an asynchronous profile fetch with
 * GenieApplication.token. Replies come back as broadcasts, which RemoteReceiver turns into
 * Messages for handler; handler fills the labels and edit fields through putData2UI or shows an
 * error. The title button is rebound as the screen changes state: at first it opens a popup menu,
 * switchUI turns it into Cancel in edit mode, and the text watchers turn it into Save once a name
 * differs from its label. The email shown comes from the launching intent, not from the fetched
 * profile.
 */
package com.dalmerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.cloud.RemoteApi;
import com.dalmerel.cloud.RequestResult;
import com.dalmerel.cloud.UserObj;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wififilemanage.util.LogUtil;

import java.io.UnsupportedEncodingException;

public class CloudMyProfileAct extends Activity {

    private static final String TAG = "CloudMyProfileAct";
    private CloudMyProfileAct selfAct;
    private TextView tvFirstName;
    private TextView tvLastName;
    private TextView tvEmail;
    private TextView tvTitle;
    private Button btBack;
    private Button btUpdate;
    private EditText etFirstName;
    private EditText etLastName;
    private ProgressDialog progressDialog;
    private RemoteReceiver m_remoteReceiver;
    private PopupWindow mPopupWindow;
    int mScreenHeight;
    int mScreenWidth;
    int mPopupWindowWidth;
    int mPopupWindowHeight;
    /**
     * Intent extra key read for two purposes: to display the email and as the address for a
     * password reset.
     */
    public static final String PARAM_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.activityTitlebarNoSearch);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.cloud_my_profile);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        initUI();
        selfAct = this;
        super.onCreate(savedInstanceState);
        showWaitingDialog();
        // The reply arrives as a broadcast with code 100003 and is handled by handler.
        RemoteApi.asyn_remote_getuserprofile(this, GenieApplication.token);
    }

    @Override
    protected void onPause() {
        unRegisterBroadcastReceiver();
        super.onPause();
    }

    @Override
    protected void onResume() {
        registerBroadcastReceiver();
        super.onResume();
    }

    /**
     * Parses the JSON into a UserObj with Gson and copies both names into the labels and the edit
     * fields. A null string does nothing. Any parse or lookup exception is printed and leaves the
     * views as they were.
     */
    private void putData2UI(String jsonStr) {
        LogUtil.info(TAG, "putData2UI", jsonStr);
        if (jsonStr != null) {
            try {
                jsonStr = new String(jsonStr.getBytes(), "UTF-8");
                Gson gson = new Gson();
                UserObj userObj = gson.fromJson(jsonStr, new TypeToken<UserObj>() {
                }.getType());
                // The labels are set before the edit fields. So when each edit field's watcher
                // fires, it finds the field equal to its label, and the title button is not
                // switched to Save by the load.
                tvFirstName.setText(userObj.getFirstName());
                tvLastName.setText(userObj.getLastName());
                etFirstName.setText(userObj.getFirstName());
                etLastName.setText(userObj.getLastName());
                // Without the extra, the email label keeps the text it already had.
                if (getIntent().getStringExtra(PARAM_EMAIL) != null) {
                    tvEmail.setText(getIntent().getStringExtra(PARAM_EMAIL));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initUI() {
        tvFirstName = (TextView) findViewById(R.id.tv_first_name_value);
        tvLastName = (TextView) findViewById(R.id.tv_last_name_value);
        tvEmail = (TextView) findViewById(R.id.tv_email_value);
        tvTitle = (TextView) findViewById(R.id.netgeartitle);
        etFirstName = (EditText) findViewById(R.id.et_first_name);
        etLastName = (EditText) findViewById(R.id.et_last_name);
        btBack = (Button) findViewById(R.id.back);
        // The title bar's about button serves as this screen's update, save or cancel button,
        // depending on the mode.
        btUpdate = (Button) findViewById(R.id.about);
        tvTitle.setText(R.string.profile_tit);
        btBack.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                selfAct.finish();
            }
        });
        btUpdate.setText(R.string.profile_update);
        btUpdate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Builds the popup on first use, or dismisses the one already built, before it is
                // shown below the button. The horizontal offset is the button width minus
                // mPopupWindowWidth.
                getPopupWindowInstance(arg0);
                try {
                    mPopupWindow.showAsDropDown(arg0, arg0.getWidth() - mPopupWindowWidth, 0);
                } catch (Exception e) {
                    // If showing with the computed offset throws, a fixed horizontal offset is
                    // used instead.
                    mPopupWindow.showAsDropDown(arg0, 152, 0);
                }
            }
        });

        // once a name differs from the shown value, the title button saves the edit
        etFirstName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares trimmed text, so adding or removing only surrounding spaces does not
                // count as a change. Only the differing case changes the button; editing back to
                // the label's value leaves Save bound.
                if (!etFirstName.getText().toString().trim()
                        .equals(tvFirstName.getText().toString().trim())) {
                    btUpdate.setText(R.string.save);
                    // Each call replaces whatever listener the button had, so every keystroke that
                    // keeps the names different binds a fresh save action.
                    btUpdate.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            canceInput();
                            showWaitingDialog();
                            // Both names are sent even when only one was edited, so the request
                            // always carries the full pair.
                            String firstName = etFirstName.getText().toString();
                            String lastName = etLastName.getText().toString();
                            try {
                                RemoteApi
                                        .asyn_remote_updateuserprofile(selfAct,
                                                GenieApplication.token,
                                                new String(firstName.getBytes(), "utf-8"),
                                                new String(lastName.getBytes(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Returns to view mode at once, before the reply. The labels change
                            // only when the 100004 reply succeeds and putData2UI parses its
                            // result.
                            switchUI();
                        }
                    });
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLastName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the first-name watcher with the operands reversed; either watcher
                // binds the same save action.
                if (!tvLastName.getText().toString().trim()
                        .equals(etLastName.getText().toString().trim())) {
                    btUpdate.setText(R.string.save);
                    btUpdate.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            canceInput();
                            showWaitingDialog();
                            String firstName = etFirstName.getText().toString();
                            String lastName = etLastName.getText().toString();
                            try {
                                RemoteApi
                                        .asyn_remote_updateuserprofile(selfAct,
                                                GenieApplication.token,
                                                new String(firstName.getBytes(), "utf-8"),
                                                new String(lastName.getBytes(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            switchUI();
                        }
                    });
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Toggles between view mode, where the labels show, and edit mode, where the edit fields show.
     * The first-name label's visibility decides how the title button is rebound. The last-name
     * pair is toggled by its own visibility, so the two stay in step as long as they were in the
     * same mode before the call.
     */
    private void switchUI() {
        if (tvFirstName.getVisibility() == View.VISIBLE) {
            tvFirstName.setVisibility(View.GONE);
            etFirstName.setVisibility(View.VISIBLE);
            // In edit mode the button cancels by toggling back; typing a differing name later
            // replaces this with Save.
            btUpdate.setText(R.string.cancel);
            btUpdate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    switchUI();
                }
            });
        } else {
            tvFirstName.setVisibility(View.VISIBLE);
            etFirstName.setVisibility(View.GONE);
            btUpdate.setText(R.string.profile_update);
            btUpdate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    getPopupWindowInstance(arg0);
                    // After a round trip through edit mode, the popup is shown with this fixed
                    // offset instead of the width-based one used at first.
                    mPopupWindow.showAsDropDown(arg0, 0, 20);
                }
            });
        }
        if (tvLastName.getVisibility() == View.VISIBLE) {
            tvLastName.setVisibility(View.GONE);
            etLastName.setVisibility(View.VISIBLE);
        } else {
            tvLastName.setVisibility(View.VISIBLE);
            etLastName.setVisibility(View.GONE);
        }
    }

    /**
     * Built in a field initializer with the no-argument constructor, so it runs on the looper of
     * the thread that creates the activity, the main thread, and may update views directly.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            RequestResult rResult = (RequestResult) (msg.getData().getSerializable("data"));
            // Each handled case closes the wait dialog. Unknown codes, including the -1 from a
            // broadcast without the value extra, reach only the super call.
            switch (msg.what) {
                // profile loaded
                case 100003:
                    // Success is the string code "200". Otherwise the server's error message is
                    // shown and the views keep their current text.
                    if (rResult.getCode().equals("200")) {
                        closeWaitingDialog();
                        putData2UI(rResult.getResult());
                    } else {
                        closeWaitingDialog();
                        Toast.makeText(selfAct, rResult.getxErrorMessage(), Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                // profile updated
                case 100004:
                    if (rResult.getCode().equals("200")) {
                        closeWaitingDialog();
                        // The update reply's result is parsed the same way as the profile fetch,
                        // so the labels show the names the server returned.
                        putData2UI(rResult.getResult());
                        Toast.makeText(selfAct, R.string.profile_save_success, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        closeWaitingDialog();
                        Toast.makeText(selfAct, rResult.getxErrorMessage(), Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                // password reset requested
                case 100006:
                    if (rResult.getCode().equals("200")) {
                        closeWaitingDialog();
                        // A successful reset request is confirmed with a dialog whose only button
                        // dismisses it.
                        new AlertDialog.Builder(selfAct)
                                .setTitle(getResources().getString(R.string.profile_reset_pass))
                                .setMessage(R.string.profile_reset_pass_desc)
                                .setPositiveButton(getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                    } else {
                        closeWaitingDialog();
                        Toast.makeText(selfAct, rResult.getxErrorMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                // request failed
                case 200001:
                    closeWaitingDialog();
                    // For a failed request, the toast text comes from rResult.getException.
                    Toast.makeText(selfAct, rResult.getException(), Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void showWaitingDialog() {
        // Dismissing any earlier dialog first keeps at most one on screen. The dialog is
        // indeterminate and cancelable, so the user can back out while a request is still pending.
        closeWaitingDialog();
        progressDialog = ProgressDialog.show(selfAct, null,
                new StringBuilder(getResources().getString(R.string.pleasewait)).append("...")
                        .toString(), true, true);
    }

    public void closeWaitingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void unRegisterBroadcastReceiver() {
        if (m_remoteReceiver != null) {
            unregisterReceiver(m_remoteReceiver);
            m_remoteReceiver = null;
        }
    }

    private void registerBroadcastReceiver() {
        // Unregistering first prevents a second registration if onResume runs again without a
        // matching onPause.
        unRegisterBroadcastReceiver();
        m_remoteReceiver = new RemoteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("REMOTE_BROADCAST_ACTION");
        // From Android 13 the flagged overload is used; RECEIVER_NOT_EXPORTED stops broadcasts
        // from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(m_remoteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(m_remoteReceiver, filter);
        }
    }

    private class RemoteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The int extra picks the handler case, and the serializable extra carries the
            // RequestResult into the message bundle under "data".
            int action = intent.getIntExtra("REMOTE_BROADCAST_VALUE", -1);
            RequestResult temp = (RequestResult) intent
                    .getSerializableExtra("REMOTE_BROADCAST_RESULT");
            Message msg = new Message();
            msg.what = action;
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", temp);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Hides the soft keyboard of the focused view's window before a save. With no focused view,
     * nothing happens.
     */
    private void canceInput() {
        if (selfAct.getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(selfAct.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the popup once and keeps it in mPopupWindow. Later calls only dismiss the existing
     * popup, so the caller can show it again at the anchor it passes.
     */
    private void getPopupWindowInstance(View view) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        } else {
            initPopuptWindow(view);
        }
    }

    private void initPopuptWindow(View view) {

        // Inflated without a parent; the popup's own WRAP_CONTENT arguments decide its size.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.cloud_pop_window, null);

        TextView updateName = (TextView) popupWindow_view.findViewById(R.id.tv_update_name);
        TextView resetPassword = (TextView) popupWindow_view.findViewById(R.id.tv_reset_pass);
        updateName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggles the mode through switchUI (entering edit mode when the labels are
                // showing) and closes the menu.
                switchUI();
                mPopupWindow.dismiss();
            }
        });
        resetPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showWaitingDialog();
                // The reset request is addressed by the intent's email rather than the token. Its
                // reply arrives with code 100006.
                RemoteApi.asyn_remote_requestPasswordReset(selfAct, getIntent().getStringExtra(PARAM_EMAIL));
            }
        });

        mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // getWidth returns the width given at construction, here the WRAP_CONTENT constant, not a
        // measured size.
        mPopupWindowWidth = mPopupWindow.getWidth();
        mPopupWindowHeight = mPopupWindow.getHeight();
        // Together with setOutsideTouchable and setFocusable, a background lets a touch outside
        // the popup close it.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_options_menu_bg));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

    }

}
