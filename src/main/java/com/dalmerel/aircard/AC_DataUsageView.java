/*
 * Displays the aircard's data usage: monthly usage, session usage, roaming usage, a progress bar
 * of usage against the data limit, and the days left until the next billing date. onCreate picks a
 * theme and title bar by screen size, wires the title buttons and the two drill-down rows, fills
 * zero placeholders, then starts a request. Requests run through SoapTask, which reports back to
 * the handler with msg.what set to the request code. GetDataUsageEx is tried first, and
 * GetDataUsage is tried if it fails. Results are read from the static AirCard_SoapValue.datausgae,
 * and a cancelable loading dialog stays up while a request runs.
 */
package com.dalmerel.aircard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.genie.main.ui.LoginActivity;
import com.dalmerel.R;
import com.dalmerel.aircard.soap.AirCard_SoapValue;
import com.dalmerel.aircard.soap.pojo.DataUsage;
import com.dalmerel.aircard.soap.tast.SoapTask;
import com.meltanex.widget.CustomProgressDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AC_DataUsageView extends Activity {

    private final int LinearLayout_BaseID = 200;
    /**
     * The request in flight; cancelling the loading dialog stops it and clears this field.
     */
    private SoapTask soaptask;
    private String timeout = "20000";
    private CustomProgressDialog loadingDialog;

    /**
     * Request codes that come back as msg.what; the Ex code is sent first and the plain code only
     * as its fallback.
     */
    private final int Code_Get_Data_Usage = 10001;
    private final int Code_Get_Data_UsageEx = 10002;

    private TextView txt_monthlydata;
    private TextView txt_monthlyusage;
    private TextView txt_session;
    private ProgressBar pg_monthly;
    private TextView txt_roaming;
    private TextView txt_billingDays;

    /**
     * Gives at most one decimal and drops a trailing zero: 1536/1024 = 1.5 gives "1.5", and
     * 2048/1024 = 2.0 gives "2".
     */
    private DecimalFormat dataDf = new DecimalFormat("#.#");

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int window_w = metrics.widthPixels;
        int window_h = metrics.heightPixels;

        // Both sides must be at least 854 px for the big theme, so an 854x480 screen gets the
        // normal one.
        if (window_w >= 854 && window_h >= 854) {
            setTheme(R.style.bigactivityTitlebarNoSearch);
        } else {
            setTheme(R.style.activityTitlebarNoSearch);
        }
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.ac_datausage_view);
        if (window_w >= 854 && window_h >= 854) {
            // The custom title layout can only be installed after setContentView, and it must
            // match the theme chosen above.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_big);
        } else {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        }

        initTitleView();
        initMain();
        getDataUsage();
    }

    public void initTitleView() {
        Button back = (Button) findViewById(R.id.back);
        Button about = (Button) findViewById(R.id.about);
        TextView title = (TextView) findViewById(R.id.netgeartitle);
        title.setText(R.string.ac_datausage);
        back.setBackgroundResource(R.drawable.title_bt_bj);
        about.setBackgroundResource(R.drawable.title_bt_bj);
        // The second title button is relabelled as Refresh and reruns the same request as
        // onCreate.
        about.setText(R.string.refresh);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDataUsage();
            }
        });
    }

    private void initMain() {
        LinearLayout monthlyItem = (LinearLayout) findViewById(R.id.ac_datausage_monthlyitem);
        monthlyItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AC_DataUsageView.this, AC_MonthlyUsageView.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        LinearLayout sessionItem = (LinearLayout) findViewById(R.id.ac_datausage_sessionitem);
        sessionItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AC_DataUsageView.this, AC_SessionUsageView.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        pg_monthly = (ProgressBar) findViewById(R.id.ac_datausage_pb_monthly);
        txt_monthlydata = (TextView) findViewById(R.id.ac_datausage_monthlydata);
        txt_monthlyusage = (TextView) findViewById(R.id.ac_datausage_monthlyusage);
        txt_billingDays = (TextView) findViewById(R.id.ac_datausage_days);
        txt_session = (TextView) findViewById(R.id.ac_datausage_session);
        txt_roaming = (TextView) findViewById(R.id.ac_datausage_roaming);
        String str = getString(R.string.ac_monthlyusage_datainfo);
        // Zero placeholders stay visible until a successful response replaces them, or for good if
        // every request fails.
        str = str.replace("{current}", String.valueOf(0)).replace("{total}", String.valueOf(0) + " GB");
        txt_monthlydata.setText(str);
        str = getString(R.string.ac_monthlyusage_billingdays);
        str = str.replace("{days}", String.valueOf(0));
        txt_billingDays.setText(str);
        txt_session.setText("0.0 B");
        txt_roaming.setText("0.0 B");
        txt_monthlyusage.setText("0.0B");

    }

    /******** Loading Dialog ********/
    private void showLoadingDialog() {
        // Dismisses any earlier dialog first, so repeated refresh taps don't stack dialogs.
        closeLoadingDialog();
        loadingDialog = new CustomProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.pleasewait)
                + "...");
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (soaptask != null) {
                    soaptask.StopTask();
                    soaptask = null;
                }
            }
        });
        loadingDialog.show();
    }

    private void closeLoadingDialog() {
        // The reference is cleared only when the dialog was showing; a dialog already dismissed
        // stays referenced until the next showLoadingDialog replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /******** SOAP Data ********/
    private void getDataUsage() {
        showLoadingDialog();
        inSoapData("GetDataUsageEx", null, Code_Get_Data_UsageEx);
    }

    public void inSoapData(String soapCmd, String[] paramValues, int ret_code) {
        MainActivity view = MainActivity.getInstance();
        // If MainActivity has no instance, the request still goes ahead; the login screen appears
        // only when an instance exists and reports no login.
        if (view != null && !view.isLogin()) {
            closeLoadingDialog();
            ShowSmartNetworkLoginView();
        } else {
            // "AirCard" and soapCmd select the remote call, and ret_code comes back as msg.what so
            // the handler knows which step finished.
            soaptask = new SoapTask(this, handler,
                    "AirCard", soapCmd,
                    paramValues, ret_code);
            soaptask.runTask();
        }
    }

    /* Opens the smart network login screen and closes this view */
    public void ShowSmartNetworkLoginView() {
        if (MainActivity.getInstance() != null) {
            Intent intent = new Intent();
            intent.putExtra("CLICK_ID", 213);
            // The login screen is started from MainActivity, so its result goes there, and this
            // view finishes rather than waiting for it.
            intent.setClass(MainActivity.getInstance(),
                    LoginActivity.class);
            MainActivity.getInstance().startActivityForResult(intent,
                    10003);
            finish();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the request's Integer result, and 0 means success.
            int result = (Integer) msg.obj;
            switch (msg.what) {
            case Code_Get_Data_Usage:
                if (result == 0) {
                    initDataUsageValue(AirCard_SoapValue.datausgae);
                }
                // The plain request is the last step, so the dialog closes whether it succeeded or
                // not.
                closeLoadingDialog();
                break;
            case Code_Get_Data_UsageEx:
                if (result == 0) {
                    initDataUsageValue(AirCard_SoapValue.datausgae);
                    closeLoadingDialog();
                } else {
                    // fall back to the plain data usage request
                    inSoapData("GetDataUsage", null,
                            Code_Get_Data_Usage);
                }
                break;
            }
        }
    };

    /**
     * Every field is first reset to zero, so values from an earlier refresh don't linger when the
     * limit is invalid, usage exceeds it, or the date can't be used.
     */
    private void initDataUsageValue(DataUsage dataUsage) {
        if (dataUsage != null) {
            txt_monthlyusage.setText(getUsageSize(dataUsage.getMonthlyUsage()));
            if (dataUsage.isSessionActive()) {
                txt_session.setText(getUsageSize(dataUsage.getSessionUsage()));
            } else {
                txt_session.setText("0.0 B");
            }
            txt_roaming.setText(getUsageSize(dataUsage.getMonthlyRoamingUsage()));
            String str = getString(R.string.ac_monthlyusage_datainfo);
            str = str.replace("{current}", String.valueOf(0.0)).replace("{total}", String.valueOf(0.0) + " B");
            txt_monthlydata.setText(str);
            str = getString(R.string.ac_monthlyusage_billingdays);
            str = str.replace("{days}", String.valueOf(0));
            txt_billingDays.setText(str);
            if (dataUsage.isDataLimitValid()) {
                long totalUsage = dataUsage.getDataLimit();
                long currentUsage = dataUsage.getMonthlyUsage();
                // When usage exceeds the limit, the text keeps the reset zeros and the progress
                // bar keeps whatever max and progress it had before.
                if (currentUsage <= totalUsage) {
                    str = getString(R.string.ac_monthlyusage_datainfo);
                    // Both the current usage and the total are formatted by getUsageSize.
                    str = str.replace("{current}", getUsageSize(currentUsage)).replace("{total}", getUsageSize(totalUsage));
                    txt_monthlydata.setText(str);
                    // The bar works in KB so the values fit in an int: a 5 GB limit of 5368709120
                    // bytes becomes 5242880.
                    pg_monthly.setMax((int) (totalUsage / 1024.0));
                    pg_monthly.setProgress((int) (currentUsage / 1024.0));
                }
                String billingDateStr = dataUsage.getNextBillingdate();
                if (billingDateStr != null) {
                    try {
                        // A date such as 2024/03/15 parses to midnight UTC that day. On the
                        // billing day itself, midnight has usually passed, compareTo is negative,
                        // and the text stays at 0 days.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date billingDate = format.parse(billingDateStr);
                        if (billingDate.compareTo(new Date()) >= 0) {
                            str = getString(R.string.ac_monthlyusage_billingdays);
                            // daysBetween truncates, so a billing date 2.7 days away shows 2.
                            str = str.replace("{days}", String.valueOf(daysBetween(new Date(), billingDate)));
                            txt_billingDays.setText(str);
                        }
                    } catch (Exception e) {
                    }
                }


            }
        }
    }

    /**
     * Picks the largest binary unit the size reaches and formats it with dataDf. For example, 512
     * gives "512 B", 1536 gives "1.5 KB", and 3221225472 gives "3 G". Zero gives "0.0 B", and a
     * negative size takes the first branch, so -5 gives "-5 B".
     */
    private String getUsageSize(long _bytesize) {
        // Returned only if an exception or error is caught below.
        String ssize = "0 KB";
        try {
            long size = _bytesize;
            if (size < 1024) {
                if (size == 0) {
                    ssize = "0.0 B";
                } else {
                    ssize = size + " B";
                }
            } else if (size >= 1024 && size < 1024 * 1024) {
                ssize = dataDf.format(size / 1024.0) + " KB";
            } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
                ssize = dataDf.format(size / 1024.0 / 1024.0) + " MB";
            } else if (size >= 1024.0 * 1024 * 1024 && size < 1024.0 * 1024 * 1024 * 1024) {
                ssize = dataDf.format(size / 1024.0 / 1024 / 1024) + " G";
            } else {
                ssize = dataDf.format(size / 1024.0 / 1024 / 1024 / 1024) + " T";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return ssize;
    }

    /**
     * Subtracts the two instants in milliseconds and divides by 86,400,000, truncating toward
     * zero, so the result is negative when date2 is earlier. The Calendar only round-trips the
     * millis, and parseInt throws NumberFormatException when the day count doesn't fit in an int.
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date2);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * The superclass call already finishes the activity, so the extra finish() has no further
     * effect.
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

}
