/*
 * Shows an air card's monthly data usage, the days left to the next billing date, the last reset
 * date and the billing start day, and lets the user change that day or reset the counters. Values
 * come from the shared cached AirCard_SoapValue.datausgae; onCreate first fills placeholders in
 * initMain, then initMonthlyUsage overwrites them from the cache. Each user action opens the
 * loading dialog and sends a SOAP command through inSoapData. The SoapTask reply reaches handler
 * with the callback code as msg.what and the result code in msg.obj, and handler chains follow-up
 * requests, redraws the screen and closes the dialog. The daysArr field, loaded in initMain, is
 * shared by the start-day label, the picker dialog and the handler.
 */
package com.dalmerel.aircard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Locale;
import java.util.TimeZone;

public class AC_MonthlyUsageView extends Activity{
	
	/**
	 * Only one loading dialog is kept: showLoadingDialog closes the previous one before replacing
	 * it, and closeLoadingDialog clears this field once it is dismissed.
	 */
	private CustomProgressDialog loadingDialog;
	private TextView txt_current_usage;		// monthly current used
	private TextView txt_nextbillingdays;	// monthly billing days
	private TextView txt_sinceDate;		// since date
	private TextView txt_startday;			// monthly start billing day
	
	/**
	 * Most recent SOAP task, kept so that cancelling the loading dialog can stop it.
	 */
	private SoapTask soaptask;
	/**
	 * Formats sizes with at most one decimal and drops it when it is zero, so 1536 bytes gives 1.5
	 * KB but 1024 gives 1 KB.
	 */
	private DecimalFormat dataDf = new DecimalFormat("#.#");
	
	/**
	 * Billing start day of the month, 1-based; 0 means none chosen, and only 1 to 31 are used as
	 * list positions (day minus one).
	 */
	private int selectBillingDay = 0;
	private Dialog selectDayDialog;
	
	// call back 
	private final int Callback_SetBillingDay = 10001;
	/**
	 * Each callback code is passed as ret_code to SoapTask and comes back as msg.what in handler;
	 * any other value, such as -1, matches no case there.
	 */
	private final int Callback_ResetUsageCounters = 10002;
	private final int Callback_GetDataUsage = 10003;
	private final int Callback_GetDataUsageEx = 10004;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Display display = getWindowManager().getDefaultDisplay();   
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int window_w = metrics.widthPixels;
		int window_h = metrics.heightPixels;
		// Displays at least 854 pixels in both width and height get the big theme and title bar;
		// the theme must be set before the content view is created.
		if(window_w >= 854 && window_h >= 854){
			setTheme(R.style.bigactivityTitlebarNoSearch);
		}else{
			setTheme(R.style.activityTitlebarNoSearch);
		}
		// The custom title feature has to be requested before setContentView, and its layout can
		// only be set with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ac_monthlyusage_view);
		if(window_w >= 854 && window_h >= 854){
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_big);
		}else{
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		}
		
		// initMain must run before initMonthlyUsage, because it looks up the text views and loads
		// daysArr, which the latter fills and reads.
		initTitleView();
		initMain();
		initMonthlyUsage();
	}
	
	public void initTitleView(){
		Button back = (Button) findViewById(R.id.back);
		Button about = (Button) findViewById(R.id.about);
		TextView title = (TextView) findViewById(R.id.netgeartitle);    
		title.setText(R.string.ac_monthlyusage);
		// The right title button is reused as a refresh button that re-reads the usage with
		// GetDataUsageEx.
		about.setText(R.string.refresh);
		back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		about.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				showLoadingDialog();
				inSoapData("GetDataUsageEx", null, Callback_GetDataUsageEx);
			}
		});
	}
	
	private void initMain(){
		// Loaded here because the picker dialog and the handler index into it without reloading
		// it.
		daysArr = this.getResources().getStringArray(R.array.ac_startdays);
		txt_current_usage = (TextView)findViewById(R.id.ac_monthly_current_used);
		txt_nextbillingdays = (TextView)findViewById(R.id.ac_monthly_nextbilling_days);
		txt_sinceDate = (TextView)findViewById(R.id.ac_monthly_sincedate);
		txt_startday = (TextView)findViewById(R.id.ac_monthly_startday);
		LinearLayout layout_startday = (LinearLayout)findViewById(R.id.ac_layout_monthlystartday);
		Button btn_resetCounter = (Button)findViewById(R.id.btn_resetcounter);
		
		// Placeholder texts stay on screen until initMonthlyUsage finds cached usage; with no
		// cache they remain.
		String str = getString(R.string.ac_monthlyusage_datainfo).replace("{current}", "0 GB");
		txt_current_usage.setText(str);
		
		str = getString(R.string.ac_monthlyusage_billingdays).replace("{days}", "0");
		txt_nextbillingdays.setText(str);
		
		str = getString(R.string.ac_since_date).replace("{date}", "");
		txt_sinceDate.setText(str);
		
		layout_startday.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showSelectStartDayView();
			}
		});
		
		btn_resetCounter.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showLoadingDialog();
				inSoapData("ResetUsageCounters", null, Callback_ResetUsageCounters);
			}
		});
		
		// Copies the cached preferred day; initMonthlyUsage sets it again whenever the cache is
		// present.
		if(AirCard_SoapValue.datausgae != null){
			selectBillingDay = AirCard_SoapValue.datausgae.getBillingDayPreference();
		}
	}
	
	/**
	 * init monthly usage data
	 */
	private void initMonthlyUsage(){
		// With no cached usage the placeholders from initMain are left as they are.
		if(AirCard_SoapValue.datausgae == null){
			return;
		}
		DataUsage dataUsage = AirCard_SoapValue.datausgae;
		String str = "";
		
		// Monthly data usage
		long currentUsage = dataUsage.getMonthlyUsage();
		// A negative usage value leaves the previous text unchanged.
		if(currentUsage >= 0){
			str = getString(R.string.ac_monthlyusage_datainfo);
			str = str.replace("{current}", getUsageSize(currentUsage));
			txt_current_usage.setText(str);
		}
		
		// Dates from the service are read as yyyy/MM/dd at midnight UTC.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// monthly billing days
		String billingDateStr = dataUsage.getNextBillingdate();
		if(billingDateStr != null){
			try {
				Date billingDate = format.parse(billingDateStr);
				// Only a billing date that is now or later is shown; for a past date the old day
				// count stays. For example, a date two days ahead at midnight UTC, seen at noon
				// UTC today, is 36 hours away and so gives 1 day in daysBetween.
				if(billingDate.compareTo(new Date()) >= 0){
					str = getString(R.string.ac_monthlyusage_billingdays);
					str = str.replace("{days}", String.valueOf(daysBetween(new Date(), billingDate)));
					txt_nextbillingdays.setText(str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// since date
		String lastBillingDateStr = dataUsage.getLastBillingReset();
		if(lastBillingDateStr != null){
			try {
				Date resetBillingDate = format.parse(lastBillingDateStr);
				// The parsed date is shown through the default Calendar and locale as the full
				// month name followed by the day of the month.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(resetBillingDate);
				if(txt_sinceDate != null){
					str = getString(R.string.ac_since_date);
					str = str.replace("{date}", calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.DAY_OF_MONTH));
					txt_sinceDate.setText(str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// monthly start billing day
		selectBillingDay = dataUsage.getBillingDayPreference();
		// Only days 1 to 31 that also fall inside the resource array are shown, at index day minus
		// one, so day 15 shows entry 14; the local array re-reads the same resource as the field.
		if(selectBillingDay > 0 && selectBillingDay <= 31){
			if(txt_startday != null){
				String[] daysArr = this.getResources().getStringArray(R.array.ac_startdays);
				if(selectBillingDay > 0 && selectBillingDay <= daysArr.length){
					txt_startday.setText(daysArr[selectBillingDay-1]);
				}
			}
		}
	}
	
	/**
	 * Whole days from date1 to date2, truncated toward zero and never negative: 47 hours gives 1,
	 * and a date2 before date1 gives 0. The long result is turned into an int by way of its
	 * decimal text.
	 */
	public static int daysBetween(Date date1, Date date2) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		long time1 = cal.getTimeInMillis();
		cal.setTime(date2);
		long time2 = cal.getTimeInMillis();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		if(between_days < 0){
			between_days = 0;
		}
		return Integer.parseInt(String.valueOf(between_days));
	}
	
	/**
	 * Turns a byte count into text, with 1024 as the step between units: 0 gives "0.0 B", 512
	 * gives "512 B", 1536 gives "1.5 KB" and 3 * 1024^3 gives "3 G". A negative count falls into
	 * the first branch and prints as plain bytes.
	 */
	private String getUsageSize(long bytesSize){
		String sizeStr = "";
		try {
			if(bytesSize < 1024){
				if(bytesSize == 0){
					sizeStr = "0.0 B";
				}else{
					sizeStr = bytesSize + " B";
				}
			}else if(bytesSize >= 1024 && bytesSize < 1024 * 1024){
				sizeStr = dataDf.format(bytesSize / 1024.0) + " KB";
			}else if(bytesSize >= (1024 * 1024) && bytesSize < (1024 * 1024 * 1024)){
				sizeStr = dataDf.format(bytesSize / (1024.0 * 1024.0)) + " MB";
			}else if(bytesSize >= (1024 * 1024 * 1024) && bytesSize < (1024 * 1024 * 1024 * 1024L)){
				sizeStr = dataDf.format(bytesSize / (1024.0 * 1024.0 * 1024.0)) + " G";
			}else{
				sizeStr = dataDf.format(bytesSize / (1024.0 * 1024.0 * 1024.0 * 1024.0)) + " T";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error err){
			err.printStackTrace();
		}
		return sizeStr;
	}
	
	// =====================================================================================================
	// SOAP result handler
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// The base call runs the default handling before the switch; msg.obj must carry an
			// Integer result, with 0 meaning success.
			super.dispatchMessage(msg);
			int result = (Integer)msg.obj;
			switch(msg.what){
			case Callback_SetBillingDay:
				if(result == 0){
					Toast.makeText(AC_MonthlyUsageView.this, R.string.networkmap_setting_success, Toast.LENGTH_SHORT).show();
					// re-get data usage value
					inSoapData("GetDataUsageEx", null, -1);
				}else{
					Toast.makeText(AC_MonthlyUsageView.this, R.string.networkmap_setting_fail, Toast.LENGTH_SHORT).show();
					// On failure the choice already shown by the picker is undone from the cached
					// preference.
					selectBillingDay = AirCard_SoapValue.datausgae.getBillingDayPreference();
					if(txt_startday != null){
						if(selectBillingDay > 0 && selectBillingDay <= daysArr.length){
							txt_startday.setText(daysArr[selectBillingDay - 1]);
						}
					}
				}
				closeLoadingDialog();
				break;
				
			case Callback_ResetUsageCounters:
				if(result == 0){
					Toast.makeText(AC_MonthlyUsageView.this, R.string.networkmap_setting_success, Toast.LENGTH_SHORT).show();
					// After a reset the dialog stays open while GetDataUsageEx refreshes the
					// numbers; that case then closes it.
					inSoapData("GetDataUsageEx", null, Callback_GetDataUsageEx);
				}else{
					Toast.makeText(AC_MonthlyUsageView.this, R.string.networkmap_setting_fail, Toast.LENGTH_SHORT).show();
					closeLoadingDialog();
				}
				break;
				
			case Callback_GetDataUsage:
				if(result == 0){
					initMonthlyUsage();
				}
				// GetDataUsage is the fallback request, so the dialog closes whatever its result.
				closeLoadingDialog();
				break;
				
			case Callback_GetDataUsageEx:
				if(result == 0){
					initMonthlyUsage();
					closeLoadingDialog();
				}else{
					// If GetDataUsageEx fails, the older GetDataUsage is tried with the dialog
					// still open.
					inSoapData("GetDataUsage", null, Callback_GetDataUsage);
				}
				break;
			}
		}
	};
	
	/**
	 * Labels for each selectable start day, indexed by day minus one; set in initMain.
	 */
	private String[] daysArr = null;
	private void showSelectStartDayView(){
		try {
			// A new dialog is built each time it opens, holding a single-choice list of daysArr.
			selectDayDialog = new Dialog(this, R.style.pr_dialogstyle);
			View view = LayoutInflater.from(this).inflate(R.layout.ac_select_startday_view, null);
			final ListView selectDayListView = (ListView)view.findViewById(R.id.ac_days_list);
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, daysArr);
			selectDayListView.setAdapter(arrayAdapter);
			selectDayListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			// The current day is pre-checked only when cached usage exists and the day is 1 to 31.
			if(AirCard_SoapValue.datausgae != null && selectBillingDay > 0 && selectBillingDay <= 31){
				selectDayListView.setItemChecked(selectBillingDay - 1, true);
			}
			selectDayListView.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					selectDayListView.setItemChecked(position, true);
					// List positions are 0-based, so position 14 selects day 15. The label changes
					// before the router answers, and a failed SetBillingDay restores it in
					// handler.
					selectBillingDay = position + 1;
					if(txt_startday != null){
						if(position > -1 && position < daysArr.length){
							txt_startday.setText(daysArr[position]);
						}
					}
					if(selectDayDialog != null && selectDayDialog.isShowing()){
						selectDayDialog.dismiss();
					}
					
					showLoadingDialog();
					// The request carries the chosen day and a second fixed value.
					inSoapData("SetBillingDay", 
							new String[]{String.valueOf(selectBillingDay), "25000"},
							Callback_SetBillingDay);
				}
			});
			selectDayDialog.setContentView(view);
			selectDayDialog.setCancelable(true);
			selectDayDialog.setCanceledOnTouchOutside(true);
			selectDayDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loading Dialog control
	 */
	private void showLoadingDialog(){
		// Closing first keeps only one loading dialog on screen.
		closeLoadingDialog();
		loadingDialog = new CustomProgressDialog(AC_MonthlyUsageView.this);
		loadingDialog.setMessage(getResources().getString(R.string.pleasewait) + "...");
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog stops the current task and drops the reference to it.
				if(soaptask != null){
					soaptask.StopTask();
					soaptask = null;
				}
			}
		});
		loadingDialog.show();
	}
	
	private void closeLoadingDialog(){
		// The field is cleared only when the dialog was showing; a hidden dialog leaves the field
		// set.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Sends soapCmd with its parameters and tags the reply with ret_code. When the main activity
	 * exists and reports no login, the request is dropped, the dialog is closed and the login
	 * screen opens instead; with no main activity the request is sent anyway.
	 */
	public void inSoapData(String soapCmd, String[] paramValues, int ret_code) {
		MainActivity view = MainActivity.getInstance();
		if (view != null) {
			if (view.isLogin() == false) {
				closeLoadingDialog();
				ShowSmartNetworkLoginView();
				return;
			}
		}
		// Keeping the task in soaptask lets the loading dialog's cancel listener stop it.
		soaptask = new SoapTask(AC_MonthlyUsageView.this, handler, "AirCard", soapCmd, paramValues, ret_code);
		soaptask.runTask();
	}
	
	/**
	 * Login is started from the main activity, so its result goes there, and this screen is
	 * closed; with no main activity nothing happens.
	 */
	public void ShowSmartNetworkLoginView(){
    	if(MainActivity.getInstance()!=null){
    		Intent intent = new Intent();
    		intent.setClass(MainActivity.getInstance(), LoginActivity.class);
    		MainActivity.getInstance().startActivityForResult( intent, 10003);
    		finish();
    	}
    }
	
	@Override
	public void onBackPressed() {
		// Finishes with the same slide-out animation as the back button.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
