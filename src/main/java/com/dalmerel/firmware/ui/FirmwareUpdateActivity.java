/*
 * Screen that shows the router's model, icon and shortened firmware version from
 * GenieSoap.dictionary, and lets the user check for and then install new firmware. A single button
 * does both jobs: its label and Firmware_SoapValue.isupdate decide whether it sends
 * CheckNewFirmware or starts an update, and the Handler switches among four panels based on the
 * check reply. Installing asks for confirmation, opens a 300-second countdown dialog and sends
 * UpdateNewFirmware; a nonzero reply stops the countdown, otherwise the countdown's end shows a
 * success dialog that finishes with result 12. Before a command is sent, a logged-out MainActivity
 * redirects the user to LoginActivity.
 */
package com.dalmerel.firmware.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.GenieRequest;
import com.dalmerel.genie.main.ui.LoginActivity;
import com.dalmerel.GenieSoap;
import com.dalmerel.R;
import com.dalmerel.firmware.soap.Firmware_SoapValue;
import com.dalmerel.firmware.soap.tast.SoapFirmwareTask;
import com.dalmerel.statistics.StatisticsInfoManager;
import com.talvorix.pojo.NetworkMap_ApplicationValue;
import com.meltanex.widget.CustomProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 固件更新.
 * 
 * 
 */
public class FirmwareUpdateActivity extends Activity {

    public TextView firmware_version;// 固件版本号
    public TextView firmware_router_model;// 路由器型号
    public ImageView firmware_routermodel_image;// 路由型号的图片
    public TextView firmware_update_note;// 固件更新文档

    public TextView firmware_new_version;// 固件最新版本号
    public TextView firmware_nodateorfail;// 已是最新或检查失败的提示
    public Button Checking_version;// 检查版本
    public LinearLayout firmware_check_fail_view;// 检查结果页面
    public LinearLayout firmware_updatenote_view;// 固件更新说明页面
    public LinearLayout firmware_note_view;// 固件更新提示页面
    public LinearLayout firmware_no_suppert_view;// 路由器暂不支持固件更新
    private final int LinearLayout_BaseID = 200;

    private Context context;

    /**
     * Holds the no-connection warning so a new warning can replace the one still shown.
     */
    private AlertDialog m_AlertDialog = null;
    /**
     * The update confirmation dialog; its Yes and Cancel buttons read this field to dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Spinner shown while a check request is pending.
     */
    private CustomProgressDialog loadingDialog;

    // 固件更新命令
    public final static int Cmd_Get_Check_NewFirmware = 10001;
    public final static int Cmd_Set_Update_NewFirmware = 10002;
    /**
     * Built while the Activity is being constructed on the main thread, so it uses that thread's
     * looper and handleMessage may touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                int result;
                // The task puts a boxed Integer response code in obj; anything else throws here
                // and the catch closes the spinner.
                result = (Integer) msg.obj;
                switch (msg.what) {
                case Cmd_Get_Check_NewFirmware:
                    // A zero code means Firmware_SoapValue was already filled from the reply
                    // before this message was posted.
                    if (result == 0) {
                        if (Firmware_SoapValue.isupdate) {
                            firmware_update_note.setText(Firmware_SoapValue.releasenote);
                            firmware_new_version.setText(Firmware_SoapValue.newversion);
                            Checking_version.setText(FirmwareUpdateActivity.this.getResources().getString(R.string.firmware_update));
                            // Argument order for set_View is check result, update note, note,
                            // unsupported, button; this shows the release notes and the button,
                            // now labelled for updating.
                            set_View(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
                        } else {
                            Checking_version.setText(FirmwareUpdateActivity.this.getResources().getString(R.string.firmware_check_version));
                            firmware_nodateorfail.setText(FirmwareUpdateActivity.this.getResources().getString(R.string.firmware_islastest));
                            set_View(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
                        }
                    } else {
                        // Any nonzero code, including a code read from a failed call, takes this
                        // path.
                        firmware_nodateorfail.setText(R.string.firmware_update_checkfail);
                        showToastView(FirmwareUpdateActivity.this, R.string.firmware_update_checkfail, Toast.LENGTH_SHORT);
                        set_View(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
                    }
                    closeLoadingDialog();
                    break;
                case Cmd_Set_Update_NewFirmware:
                    // An accepted update is reported by the countdown in ShowSecondDialog; a
                    // refused or failed one stops the countdown and says so.
                    closeLoadingDialog();
                    // A zero result only closes the spinner, leaving the countdown running.
                    if (result != 0) {
                        if (settimer != null) {
                            settimer.cancel();
                            settimer = null;
                        }
                        CloseSetProgressDialog();
                        showToastView(FirmwareUpdateActivity.this, R.string.firmwareupdate_update_fail, Toast.LENGTH_SHORT);
                    }
                    break;
                }

            } catch (Exception e) {
                closeLoadingDialog();
                e.printStackTrace();
            }
        }
    };

    /**
     * Countdown state shared between the Timer thread, which decrements seconds, and the UI
     * thread, which reads seconds when it updates the dialog.
     */
    private Timer settimer = null;
    private TimerTask task = null;
    private int seconds = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindowManager().getDefaultDisplay();

        int window_w = d.getWidth();
        int window_h = d.getHeight();
        // Both screen dimensions must be at least 854 pixels for the big theme and title bar; a
        // 480×854 screen gets the small ones because its width is under 854.
        if (window_w >= 854 && window_h >= 854) {
            setTheme(R.style.bigactivityTitlebarNoSearch);
        } else {
            setTheme(R.style.activityTitlebarNoSearch);
        }
        // The custom title feature must be requested before setContentView, and its layout is set
        // with setFeatureInt after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.firmware_update);
        if (window_w >= 854 && window_h >= 854) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_big);

        } else {

            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

        }

        initTitleView();
        initMainView();

        // Assigned after initMainView, which is fine because the button listener reads context
        // only when clicked, after onCreate has returned.
        context = this;

    }

    /**
     * 初始化标题.
     */
    public void initTitleView() {
        Button back = (Button) findViewById(R.id.back);
        Button about = (Button) findViewById(R.id.about);
        TextView title = (TextView) findViewById(R.id.netgeartitle);

        title.setText(R.string.firmware_router_update);
        back.setBackgroundResource(R.drawable.title_bt_bj);

        about.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirmwareUpdateActivity.this.finish();
                FirmwareUpdateActivity.this.overridePendingTransition(R.anim.no_slide, R.anim.slide_out_bottom);

            }
        });
    }

    /**
     * 初始化主显示区域.
     */
    private void initMainView() {
        firmware_check_fail_view = (LinearLayout) findViewById(R.id.firmware_check_fail_view);
        firmware_updatenote_view = (LinearLayout) findViewById(R.id.firmware_updatenote_view);
        firmware_note_view = (LinearLayout) findViewById(R.id.firmware_note_view);
        firmware_no_suppert_view = (LinearLayout) findViewById(R.id.firmware_no_suppert_view);
        firmware_version = (TextView) findViewById(R.id.firmware_version);
        firmware_router_model = (TextView) findViewById(R.id.firmware_router_model);
        firmware_routermodel_image = (ImageView) findViewById(R.id.firmware_routermodel_image);
        firmware_update_note = (TextView) findViewById(R.id.firmware_update_note);
        firmware_new_version = (TextView) findViewById(R.id.firmware_new_version);
        firmware_nodateorfail = (TextView) findViewById(R.id.firmware_nodateorfail);
        Checking_version = (Button) findViewById(R.id.firmware_check_button);
        Checking_version.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The button starts an update only while its label equals the update string and
                // the flag is still set; otherwise it sends a fresh check. Since Yes in
                // isUpdateFirmware clears the flag, the next press checks again.
                if (Checking_version.getText().toString().trim().equals(context.getResources().getString(R.string.firmware_update).trim()) && Firmware_SoapValue.isupdate) {
                    StatisticsInfoManager.getIntance().addRecord("RU2", 1);
                    isUpdateFirmware();
                } else {
                    StatisticsInfoManager.getIntance().addRecord("RU1", 1);
                    showLoadingDialog();
                    // Null parameters make the task substitute its default single-String argument.
                    inSoapData("CheckNewFirmware", null, Cmd_Get_Check_NewFirmware);
                }
            }
        });

        // A supported SOAP version shows the note panel and the button; otherwise only the
        // unsupported panel appears and the button is hidden.
        if (soapapi_version()) {
            set_View(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        } else {
            set_View(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }
        // Runs after the panels are set, so a flag left from an earlier check can switch the
        // screen straight to the update panel.
        InitRouter();
    }

    /**
     * Each argument is a View visibility constant, applied in the order: check result, update
     * note, note, unsupported, button.
     */
    public void set_View(int Checkvisible, int updatenote, int noetview, int nosuppert, int checkbutton) {
        firmware_check_fail_view.setVisibility(Checkvisible);
        firmware_updatenote_view.setVisibility(updatenote);
        firmware_note_view.setVisibility(noetview);
        firmware_no_suppert_view.setVisibility(nosuppert);
        Checking_version.setVisibility(checkbutton);
    }

    /**
     * 显示加载动画.
     * 
     */
    private void showLoadingDialog() {
        // Any previous spinner is closed first, so only one is ever referenced.
        closeLoadingDialog();
        loadingDialog = new CustomProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.pleasewait) + "...");
        // Cancelling only closes the spinner; the request keeps running and its reply is still
        // handled.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {

            }
        });
        loadingDialog.show();
    }

    /**
     * 隐藏加载动画.
     */
    private void closeLoadingDialog() {
        // Only a showing dialog is dismissed and cleared; a hidden one stays referenced until
        // showLoadingDialog replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void showToastView(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        // The toast uses a custom layout whose text view is set to the same string resource,
        // replacing makeText's default view.
        View view = LayoutInflater.from(context).inflate(R.layout.pr_alertdialog_content, null);
        TextView txt_msg = (TextView) view.findViewById(R.id.pr_alert_info);
        txt_msg.setText(resId);
        toast.setView(view);
        toast.show();
    }

    /**
     * 返回时关闭页面并播放退出动画.
     */
    @Override
    public void onBackPressed() {

        // The slide-out animation is applied after the Activity is finished, so the exit uses it.
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(R.anim.no_slide, R.anim.slide_out_bottom);

    }

    /**
     * Activity 销毁时.
     */
    @Override
    protected void onDestroy() {
        // The countdown is stopped before teardown so the Timer thread stops ticking for a
        // finished screen.
        if (settimer != null) {
            settimer.cancel();
            settimer = null;
        }
        CloseSetProgressDialog();
        super.onDestroy();
    }

    public void InitRouter() {
        // A missing or blank model name shows N/A, but the raw value, even null, is still passed
        // to the icon lookup.
        String routerMode = GenieSoap.dictionary.get("ModelName");
        if (routerMode == null || "".equals(routerMode.trim()))
            firmware_router_model.setText("N/A");
        else {
            firmware_router_model.setText(GenieSoap.dictionary.get("ModelName"));
        }
        String Version_text = GenieSoap.dictionary.get("Firmwareversion");
        int iconId = getRouterTypeIco(routerMode);
        // -1 means no table entry matched the model, so the generic gateway icon is used.
        if (iconId != -1) {
            firmware_routermodel_image.setImageResource(iconId);
        } else {
            firmware_routermodel_image.setImageResource(R.drawable.gatewaydev);
        }

        // Shortens the version at the first '-', or failing that at the first '_', or keeps it
        // whole: "V1.2.3-ab_c" becomes "V1.2.3" and "V1.2.3_4" becomes "V1.2.3". A null version
        // becomes "".
        StringBuffer temp = new StringBuffer(Version_text != null ? Version_text : "");
        int dashPos = temp.indexOf("-");
        String shortVersion;
        if (dashPos > -1) {
            shortVersion = temp.substring(0, dashPos);
        } else {
            int underscorePos = temp.indexOf("_");
            if (underscorePos > -1) {
                shortVersion = temp.substring(0, underscorePos);
            } else {
                shortVersion = temp.substring(0, temp.length());

            }
        }

        // shortVersion cannot be null here; it is blank when the version is missing or starts with
        // a separator, and then N/A is shown.
        if (shortVersion == null || "".equals(shortVersion.trim())) {
            firmware_version.setText("N/A");
        } else {
            firmware_version.setText(shortVersion);
        }
        // The flag is static, so an update found by an earlier visit is shown again without a new
        // check.
        if (Firmware_SoapValue.isupdate) {
            firmware_update_note.setText(Firmware_SoapValue.releasenote);
            firmware_new_version.setText(Firmware_SoapValue.newversion);
            Checking_version.setText(FirmwareUpdateActivity.this.getResources().getString(R.string.firmware_update));
            set_View(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
        }
    }

    /**
     * 获得当前接口类型(API).
     * 
     * @return <code>true</code> if API 2.0 or above (or version 0), other is <code>false</code>
     */
    public static boolean soapapi_version() {
        // True only when SOAPVersion parses to exactly 0 or to 2.0 or more: "2.0" gives true,
        // "1.5" gives false, a missing key gives false, and an unparsable value throws inside the
        // try and also gives false.
        boolean supported = false;
        try {

            String soapversion = GenieSoap.dictionary.get("SOAPVersion");

            if (soapversion == null) {
                supported = false;
            } else {

                Double version = Double.valueOf(soapversion);
                if (version.doubleValue() == 0 || version >= 2.0) {
                    supported = true;
                } else {
                    supported = false;
                }

            }
        } catch (Exception e) {
            supported = false;
        }
        return supported;
    }

    /**
     * 得到路由器的类型ID.
     * 
     * @param routeName
     *            路由器的型号
     * @return ico
     */
    private int getRouterTypeIco(String routeName) {
        String routertype = routeName;
        int ret = -1;
        if (routertype == null) {
            return ret;
        } else {
            // Matching is done on the upper-cased, trimmed name, so the table entries are compared
            // against that form.
            routertype = routertype.toUpperCase().trim();
        }
        // The two tables are parallel arrays; the first entry contained in the model name wins, so
        // their order decides ties, and the icon comes from the same index.
        for (int i = 0; i < NetworkMap_ApplicationValue.m_Routertype.length; i++) {
            if (routertype.contains(NetworkMap_ApplicationValue.m_Routertype[i])) {
                ret = NetworkMap_ApplicationValue.RouterType_ICO[i];
                break;
            }
        }
        return ret;
    }

    /**
     * 执行 Soap 命令.
     * 
     * @param soapCmd
     *            Method
     * @param paramValues
     *            Attribute
     * @param ret_code
     *            返回值
     */
    public void inSoapData(String soapCmd, String[] paramValues, int ret_code) {

        MainActivity view = MainActivity.getInstance();

        // The login check runs only when a MainActivity instance exists; without one the command
        // is sent regardless.
        if (view != null) {
            if (!view.isLogin()) {
                // Closes the countdown dialog that the update path opens before calling here; the
                // timer itself is cancelled in onDestroy once this Activity finishes.
                CloseSetProgressDialog();
                ShowSmartNetworkLoginView();
                return;
            }
        }

        SoapFirmwareTask sopatask = new SoapFirmwareTask(this, handler, "FirmwareUpdate", soapCmd, paramValues, ret_code);
        // The argument passed here is not read by the task's doInBackground.
        sopatask.runTask("");
    }

    /**
     * SmartNetworkLogin 显示界面.
     * 
     */
    public void ShowSmartNetworkLoginView() {
        if (MainActivity.getInstance() != null) {
            Intent intent = new Intent();

            // The extras and request code are read by LoginActivity and MainActivity; this screen
            // only passes them on and then finishes itself.
            intent.putExtra("LIST_TYPE", 10005);

            intent.putExtra("CLICK_ID", 212);

            intent.setClass(MainActivity.getInstance(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);// 已存在时移到前台

            MainActivity.getInstance().startActivityForResult(intent, 10003);

            finish();

        }
    }

    public void ShowSecondDialog() {

        ShowSetProgressDialog();
        // Countdown of 300 one-second ticks, starting one second after scheduling, so the success
        // dialog appears after about 301 seconds unless the update reply reports a failure.
        seconds = 300;
        settimer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {

                try {
                    // Runs on the Timer thread: each tick decrements seconds and posts a dialog
                    // update. At zero it closes the dialog, cancels the timer and posts the
                    // success dialog to the UI thread.
                    if (seconds > 0) {
                        seconds--;
                        SetProgressDialogMassage();
                    } else {
                        CloseSetProgressDialog();
                        settimer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared on the UI thread, matching the other places that reset
                                // settimer.
                                settimer = null;
                                new AlertDialog.Builder(FirmwareUpdateActivity.this).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Result code 12 is returned to whichever Activity started
                                        // this one.
                                        FirmwareUpdateActivity.this.setResult(12);
                                        FirmwareUpdateActivity.this.finish();
                                    }
                                }).setMessage(R.string.firmware_update_success).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };
        // First tick after 1000 ms, then every 1000 ms, with 301 runs before the success branch is
        // reached.
        settimer.schedule(task, 1000, 1000);
    }

    private ProgressDialog progressSetDialog = null;

    public void ShowSetProgressDialog() {

        CloseSetProgressDialog();
        // Indeterminate and not cancelable, so the back key cannot close it; the initial "300 S"
        // text is replaced on each tick by the remaining count.
        progressSetDialog = ProgressDialog.show(this, null, getResources().getString(R.string.pleasewait) + "... 300 S", true, false);
    }

    public void CloseSetProgressDialog() {
        if (progressSetDialog != null) {
            progressSetDialog.dismiss();
            progressSetDialog = null;
        }
    }

    /**
     * Called from the Timer thread, so the update is posted to the UI thread and reads seconds
     * when it runs there, not when it was posted.
     */
    public void SetProgressDialogMassage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressSetDialog != null) {
                    progressSetDialog.setMessage(getResources().getString(R.string.pleasewait) + "... " + seconds);
                    progressSetDialog.setProgress(seconds);
                }

            }
        });

    }

    public void isUpdateFirmware() {
        try {
            // Without a WiFi link, only a warning is shown and no confirmation or command follows.
            if (GenieRequest.wifiIsClose()) {

                ShowLoginAlartInfoVisible(R.string.noconnectrouter);

            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.filechooese, null);
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                TextView txt_mess = (TextView) view.findViewById(R.id.txt_mess);
                txt_mess.setText(context.getResources().getString(R.string.router_reboot_info));
                Button yesButton = (Button) view.findViewById(R.id.butt_ok);
                Button canclButton = (Button) view.findViewById(R.id.butt_cannel);
                yesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before anything else so the button rechecks next
                        // time; the countdown is shown before the command is sent so the wait is
                        // visible at once.
                        dialog.dismiss();
                        Firmware_SoapValue.isupdate = false;
                        ShowSecondDialog();
                        // Two values, so the task looks up a method with two String parameters.
                        inSoapData("UpdateNewFirmware", new String[] { "1", "20000" }, Cmd_Set_Update_NewFirmware);
                    }
                });
                canclButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The custom view is installed on the window after show(), so it replaces the
                // content AlertDialog sets up when it is first shown.
                dialog = b.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void ShowLoginAlartInfoVisible(int id) {
        // Only non-negative resource ids produce a dialog.
        if (id >= 0) {

            // Any earlier warning is dismissed and dropped so only one is on screen.
            if (m_AlertDialog != null) {
                if (m_AlertDialog.isShowing()) {
                    m_AlertDialog.dismiss();
                }
                m_AlertDialog = null;
            }
            AlertDialog.Builder dialog_wifiset = new AlertDialog.Builder(FirmwareUpdateActivity.this);
            dialog_wifiset.setIcon(R.drawable.icon);
            dialog_wifiset.setTitle(R.string.login);
            dialog_wifiset.setMessage(id);
            dialog_wifiset.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    m_AlertDialog = null;
                }
            });

            // The back key cannot close it; only the Close button does, and that button clears the
            // stored reference.
            dialog_wifiset.setCancelable(false);

            m_AlertDialog = dialog_wifiset.create();
            m_AlertDialog.show();
        }
    }
}
