/*
 * Shows live bandwidth statistics for the router or for one attached device as a pie chart and a
 * line chart, refreshed by polling over SOAP. onCreate reads the device from the intent extras,
 * builds the views and starts a timer that calls refreshBandwidthData every 5 seconds after a 2
 * second delay. Each poll picks a SOAP command from isGateway and appordevcie_value and sends it
 * through inSoapData, and results come back on soaphandler. That handler redraws both charts from
 * the static map NetworkMap_ApplicationValue.bandwidth, which the spinners clear whenever the
 * direction or grouping changes. Uplink and downlink limits are fetched every few polls into
 * fields of NetworkMap_MainView and shown as text by initBandWidthDetail.
 */
package com.talvorix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.genie.main.ui.LoginActivity;
import com.dalmerel.GenieSoap;
import com.dalmerel.R;
import com.dalmerel.routericon.GetRouterIcon;
import com.dalmerel.statistics.StatisticsInfoManager;
import com.dalmerel.genie.common.pojo.BandWidth;
import com.dalmerel.genie.common.routermodel.RouterDeviceType;
import com.talvorix.pojo.NetworkMap_ApplicationValue;
import com.talvorix.widget.ChartLine;
import com.talvorix.widget.ChartPie;
import com.calnetra.tast.SoapTask;
import com.tools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.GraphicalView;

public class NetworkMap_StatisticsActivity extends Activity
{
	/**
	 * Request codes passed to SoapTask as ret_code and matched against msg.what in soaphandler.
	 * The eighth code, 600008, is declared further down as a final instance field.
	 */
	public static final int Cmd_GetCurrentBandwidthByMAC = 600001;
	public static final int Cmd_GetHistoricalTrafficByMAC = 600002;
	public static final int Cmd_GetCurrentAppBandwidth = 600003;
	public static final int Cmd_GetHistoricalAppTraffic = 600004;
	public static final int Cmd_GetCurrentAppBandwidthByMAC = 600005;
	public static final int Cmd_GetHistoricalAppTrafficByMAC = 600006;
	public static final int Cmd_GetCurrentDeviceBandwidth = 600007;
	/**
	 * Set in onCreate and returned by getInstance. It keeps pointing at the most recently created
	 * instance.
	 */
	static private NetworkMap_StatisticsActivity currentInstance;

	private Context context;
	private final int LinearLayout_BaseID = 200;
	private Timer timer = new Timer();
	private String currentAttachDeviceName;
	private int currentAttachDeviceType;
	private String devicemac;
	private boolean isGateway = false;
	private Handler handler = new Handler();
	private TimerTask task;
	int xv[] = new int[100];
	int yv[] = new int[100];
	private int window_w = 0;
	private Spinner historySpinner;
	private Spinner perSpinner;
	private Spinner upordownloadSpinner;
	private ChartLine chartLine;
	private ChartPie chartPie;
	private GraphicalView lineChartView;
	private GraphicalView pieChartView;
	private TextView text_download;
	private TextView text_upload;
	/**
	 * Counts polls since the last GetBandwidthControlOptions request; refreshBandwidthData uses it
	 * to fetch the limits every fifth poll.
	 */
	private int getBandwidthTimes = 0;
	/**
	 * At most one SoapTask is kept, because inSoapData stops this one before starting the next.
	 */
	public SoapTask sopatask = null;
	private Timer autoBandwidthTimer = null;
	public List<BandWidth> currentapps = null;
	/**
	 * Spinner index 0 gives "2" and index 1 gives "1". The value is passed to SoapTask and is also
	 * the first request parameter.
	 */
	public  String upordownload_value = "";
	/**
	 * Either "APP" or "Device", set by perSpinner; it decides which gateway command
	 * refreshBandwidthData sends.
	 */
	public  String appordevcie_value = "";
	public  String history_value = "";
	private String []  paramValues = null;
	/**
	 * A final field with a constant initializer is a constant variable, so it can serve as a case
	 * label in soaphandler.
	 */
	public final int Cmd_GetBandwidthControlOptions = 600008;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		currentInstance = this;

		Display d = getWindowManager().getDefaultDisplay();
		window_w = d.getWidth();
		int window_h = d.getHeight();
		// Screens at least 854 pixels in both dimensions get the big theme and title bar. setTheme
		// has to run before setContentView for the theme to apply.
		if ((window_w >= 854) && (window_h >= 854))
		{
			setTheme(R.style.bigactivityTitlebarNoSearch);
		}
		else
		{
			setTheme(R.style.activityTitlebarNoSearch);
		}
		// The custom title feature must be requested before setContentView, and its layout can
		// only be set after it.
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.nm_statistics_view);
		if ((window_w >= 854) && (window_h >= 854))
		{
			super.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_big);
		}
		else
		{
			super.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		}

		// Without extras the name and MAC stay null and isGateway stays false, so device polling
		// sends a null MAC.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			currentAttachDeviceName = bundle.getString("CurrentAttachDevice_Name");
			currentAttachDeviceType = bundle.getInt("CurrentAttachDevice_Type");
			isGateway = bundle.getBoolean("IsGateway");
			devicemac = bundle.getString("CurrentAttachDevice_Mac");
		}

		// Drops data left from an earlier visit so the charts start empty.
		if (NetworkMap_ApplicationValue.bandwidth != null)
			NetworkMap_ApplicationValue.bandwidth.clear();
		// initMainView ends with a GetBandwidthControlOptions request, so that request is sent
		// while upordownload_value is still "". The defaults are assigned only afterwards.
		initTitleView();
		initMainView();
		upordownload_value = "2";
		appordevcie_value = "APP";
		startScanTimer();
		initBandWidthDetail();

	}

	public void initTitleView()
	{
		Button back = (Button) findViewById(R.id.back);
		Button about = (Button) findViewById(R.id.about);
		TextView title = (TextView) findViewById(R.id.netgeartitle);
		title.setText(R.string.nm_qos_label_statistics);
		about.setText(R.string.refresh);
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				NetworkMap_StatisticsActivity.this.finish();

			}
		});
		about.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Logs a usage record under key ST5 before the manual refresh.
				StatisticsInfoManager.getIntance().addRecord("ST5", 1);
				refreshBandwidthData();
			}
		});
	}

	private void initMainView()
	{

		TextView txt_devicelabel = (TextView) findViewById(R.id.nm_statistics_devicelabel);
		text_download = (TextView) findViewById(R.id.nm_statistics_downloadspeed);
		text_upload = (TextView) findViewById(R.id.nm_statistics_uploadspeed);
		setCurrentDeviceInfo();
		LinearLayout chart_view = (LinearLayout) findViewById(R.id.nm_statistics_chartview);
		chartLine = new ChartLine(this);
		lineChartView = chartLine.getView();
		// The line chart is a fixed 700 pixels tall. The pie chart is three quarters of the screen
		// width tall, for example 360 on a 480 pixel wide screen.
		chart_view.addView(lineChartView, ViewGroup.LayoutParams.FILL_PARENT, 700);
		chartPie = new ChartPie(this);
		pieChartView = chartPie.getView();
		chart_view.addView(pieChartView, ViewGroup.LayoutParams.FILL_PARENT, window_w * 3 / 4);

		upordownloadSpinner = (Spinner) findViewById(R.id.spinner_upordownload_type);
		ArrayAdapter<CharSequence> upordownloadAdapter = ArrayAdapter.createFromResource(this, R.array.nm_qos_arr_upordownload_type,
				android.R.layout.simple_spinner_item);
		upordownloadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		upordownloadSpinner.setAdapter(upordownloadAdapter);
		upordownloadSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			// Index 0 sets "2" and logs ST2 or ST4, otherwise "1" and ST1 or ST3, depending on the
			// grouping. The map and its cache are then cleared and both charts redrawn empty, so
			// series from the other direction are not mixed in.
			public void onItemSelected(AdapterView<?> arg0, View arg1, int select, long arg3)
			{
				String functionkey;
				if (select == 0)
				{
					upordownload_value = "2";
					if ("APP".equals(appordevcie_value))
						functionkey = "ST2";
					else
						functionkey = "ST4";
				}
				else
				{
					upordownload_value = "1";
					if ("APP".equals(appordevcie_value))
						functionkey = "ST1";
					else
						functionkey = "ST3";
				}
				StatisticsInfoManager.getIntance().addRecord(functionkey, 1);
				if (NetworkMap_ApplicationValue.bandwidth == null){
					NetworkMap_ApplicationValue.bandwidth = new HashMap<>();
				}
				
				NetworkMap_ApplicationValue.bandwidth.clear();
				NetworkMap_ApplicationValue.cacheBandWidthList.clear();
				if (NetworkMap_ApplicationValue.bandwidth != null)
				{
					if (chartPie != null)
						chartPie.updateCharts(NetworkMap_ApplicationValue.bandwidth);
					if (chartLine != null)
						chartLine.updateCharts(NetworkMap_ApplicationValue.bandwidth);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});

		perSpinner = (Spinner) findViewById(R.id.spinner_per_type);
		ArrayAdapter<CharSequence> perAdapter = ArrayAdapter.createFromResource(this, R.array.nm_qos_arr_per_type,
				android.R.layout.simple_spinner_item);
		perAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		perSpinner.setAdapter(perAdapter);
		perSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			// Switching between per-app and per-device grouping clears the data and charts in the
			// same way as the direction spinner.
			public void onItemSelected(AdapterView<?> arg0, View arg1, int select, long arg3)
			{
				if (select == 0)
				{
					appordevcie_value = "APP";
				}
				else
				{
					appordevcie_value = "Device";

				}
				if (NetworkMap_ApplicationValue.bandwidth == null){
					NetworkMap_ApplicationValue.bandwidth = new HashMap<>();
				}
				NetworkMap_ApplicationValue.bandwidth.clear();
				NetworkMap_ApplicationValue.cacheBandWidthList.clear();
				if (NetworkMap_ApplicationValue.bandwidth != null)
				{
					if (chartPie != null)
						chartPie.updateCharts(NetworkMap_ApplicationValue.bandwidth);
					if (chartLine != null)
						chartLine.updateCharts(NetworkMap_ApplicationValue.bandwidth);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});

		historySpinner = (Spinner) findViewById(R.id.spinner_history_type);
		ArrayAdapter<CharSequence> historyAdapter = ArrayAdapter.createFromResource(this, R.array.nm_qos_arr_history_type,
				android.R.layout.simple_spinner_item);
		historyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		historySpinner.setAdapter(historyAdapter);
		// The history spinner is hidden, and its selection is not read anywhere in this class.
		historySpinner.setVisibility(View.GONE);

		// Only the router offers the app/device choice. For a single device, refreshBandwidthData
		// always sends GetCurrentAppBandwidthByMAC.
		if (isGateway)
		{
			txt_devicelabel.setText(R.string.nm_qos_label_router);
			perSpinner.setVisibility(View.VISIBLE);

		}
		else
		{
			txt_devicelabel.setText(R.string.nm_qos_label_device);
			perSpinner.setVisibility(View.GONE);

		}
		inSoapData("GetBandwidthControlOptions",null, Cmd_GetBandwidthControlOptions);
	}

	@Override
	public void onDestroy()
	{
		// Cancels both timers so no poll runs after the activity is gone, then empties the shared
		// map and cache.
		if (timer != null)
		{
			timer.cancel();
		}

		stopScanTimer();
		NetworkMap_ApplicationValue.bandwidth.clear();
		NetworkMap_ApplicationValue.cacheBandWidthList.clear();
		super.onDestroy();
	}

	public void inSoapData(String soapCmd,String [] paramValues, int ret_code)

	{
		// If MainActivity exists and reports that the user is not logged in, the login screen
		// opens instead of sending a request. If MainActivity is null, the request is sent anyway.
		MainActivity mainActivity = MainActivity.getInstance();
		if(mainActivity != null && !mainActivity.isLogin()){
			ShowSmartNetworkLoginView();
		}else{
		// A poll is sent every 5 seconds, so a request still running when the next one starts is
		// stopped and replaced.
		if(sopatask != null){
			sopatask.StopTask();
			sopatask = null;
		}
		String devicename;
		// The device name is used when set, and the MAC is the fallback when the name is null or
		// empty.
		if(currentAttachDeviceName != null && !"".equals(currentAttachDeviceName)){
			devicename = currentAttachDeviceName;
		}else{
			devicename = devicemac;
		}
		sopatask = new SoapTask(this,soaphandler,"NetworkMap",soapCmd,paramValues,ret_code,upordownload_value,devicename);
		sopatask.runTask();
		}
	}
	
	
	public Handler soaphandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.obj is expected to carry an Integer result code. The cases below treat 0 as
			// success.
			int result = (Integer) msg.obj;
			try
			{
				switch (msg.what)
				{
				// These response codes reach the handler without any action.
				case Cmd_GetHistoricalTrafficByMAC:
					break;
				case Cmd_GetCurrentBandwidthByMAC:
					break;
				case Cmd_GetCurrentAppBandwidth:
				{
					if (result == 0)
					{
						if (NetworkMap_ApplicationValue.bandwidth != null)
						{
							if (chartPie != null)
								chartPie.updateCharts(NetworkMap_ApplicationValue.bandwidth);
							if (chartLine != null)
								chartLine.updateCharts(NetworkMap_ApplicationValue.bandwidth);
						}
					}
				}
					break;
				case Cmd_GetHistoricalAppTraffic:
					break;
				case Cmd_GetHistoricalAppTrafficByMAC:
					break;
				case Cmd_GetCurrentDeviceBandwidth:
				{
					if (result == 0)
					{
						if (NetworkMap_ApplicationValue.bandwidth != null)
						{
							if (chartPie != null)
								chartPie.updateCharts(NetworkMap_ApplicationValue.bandwidth);
							if (chartLine != null)
								chartLine.updateCharts(NetworkMap_ApplicationValue.bandwidth);
						}
					}
				}
					break;
				case Cmd_GetCurrentAppBandwidthByMAC:
				{
					if (result == 0)
					{
						if (NetworkMap_ApplicationValue.bandwidth != null)
						{
							if (chartPie != null)
								chartPie.updateCharts(NetworkMap_ApplicationValue.bandwidth);
							if (chartLine != null)
								chartLine.updateCharts(NetworkMap_ApplicationValue.bandwidth);
						}

					}
				}
					break;
				// Copies the uplink, downlink and setting method from map_value into
				// NetworkMap_MainView, then refreshes the speed labels. A non-numeric setting
				// method makes parseInt throw, and the catch below absorbs it.
				case Cmd_GetBandwidthControlOptions:
					if (result == 0)
					{
						if(NetworkMap_ApplicationValue.map_value != null && NetworkMap_MainView.getInstance() != null){
							
							NetworkMap_MainView.getInstance().ook_uplingband = (String) NetworkMap_ApplicationValue.map_value.get("NewUplinkBandwidth");
							NetworkMap_MainView.getInstance().ook_downlinkband = (String) NetworkMap_ApplicationValue.map_value.get("NewDownlinkBandwidth");
							NetworkMap_MainView.getInstance().ook_method = Integer.parseInt(NetworkMap_ApplicationValue.map_value.get("NewSettingMethod").toString());
							
						}
						
						initBandWidthDetail();
						
					}
					
					break;
					 // Shows the no-internet message. The dialog's only button stops polling and
					 // closes this screen.
					 case 1010001:{
						 ShowMessageDialog(R.string.nm_qos_msg_notconn_internet);
						break;
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	private void startScanTimer()
	{
		try
		{
			// Cancels any earlier timer so that restarting never leaves two polls running.
			if (autoBandwidthTimer != null)
			{
				autoBandwidthTimer.cancel();
				autoBandwidthTimer = null;
			}
			autoBandwidthTimer = new Timer();
			// The task runs on the Timer's background thread, which is why refreshBandwidthData
			// posts its view updates through handler.
			autoBandwidthTimer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					refreshBandwidthData();
				}
			}, 2000, 5000);
		}
		catch (Exception e)
		{

		}
		catch (Error e)
		{

		}
	}

	private void stopScanTimer()
	{
		try
		{
			if (autoBandwidthTimer != null)
			{
				autoBandwidthTimer.cancel();
				autoBandwidthTimer = null;
			}
		}
		catch (Exception e)
		{

		}
		catch (Error e)
		{

		}
	}

	/**
	 * Called from the timer thread and from the refresh button. The router sends [direction,
	 * "20000"], and a device sends [direction, MAC, "20000"].
	 */
	private void refreshBandwidthData()
	{
		try
		{
			if (isGateway)
			{
				if ("APP".equals(appordevcie_value))
				{
					paramValues = new String[]
					{ upordownload_value, "20000" };
					inSoapData("GetCurrentAppBandwidth", paramValues, Cmd_GetCurrentAppBandwidth);
			
				}
				else
				{
					paramValues = new String[]
					{ upordownload_value, "20000" };
					inSoapData("GetCurrentDeviceBandwidth",paramValues, Cmd_GetCurrentDeviceBandwidth);
				}
				// fill in the router info when the gateway has no name yet
				if (isGateway && (currentAttachDeviceName == null || "".equals(currentAttachDeviceName) || "N/A".equals(currentAttachDeviceName)))
				{
					currentAttachDeviceName = GenieSoap.dictionary.get("ModelName");
					int routerTypeID = GetRouterTypeID();
					if (routerTypeID == -1)
					{
						routerTypeID = RouterDeviceType.Device_Route;
					}
					currentAttachDeviceType = routerTypeID;
					handler.post(new Runnable()
					{
						public void run()
						{
							setCurrentDeviceInfo();
						}
					});
				}
			}
			else
			{
				paramValues = new String[]
				{ upordownload_value, devicemac, "20000" };
				inSoapData("GetCurrentAppBandwidthByMAC", paramValues, Cmd_GetCurrentAppBandwidthByMAC);
			}
			// The speed labels are refreshed on every poll, so new limits show up as soon as they
			// arrive.
			handler.post(new Runnable()
			{
				public void run()
				{
					initBandWidthDetail();
				}
			});
			// Trace: calls 1 to 5 raise the counter from 0 to 5. Call 6 requests the options,
			// resets to 0 and increments to 1, and call 11 requests again. After the first request
			// this repeats every fifth poll, about 25 seconds, and manual refreshes count too.
			if(getBandwidthTimes >= 5){
				getBandwidthTimes = 0;
				inSoapData("GetBandwidthControlOptions",null, Cmd_GetBandwidthControlOptions);
			}
			getBandwidthTimes ++;
		}
		catch (Exception e)
		{

		}
		catch (Error e)
		{

		}
	}

	/**
	 * Touches views, so it must run on the UI thread; refreshBandwidthData posts it through
	 * handler.
	 */
	private void setCurrentDeviceInfo()
	{
		ImageView img_deviceico = (ImageView) findViewById(R.id.nm_statistics_deviceico);
		TextView txt_devicename = (TextView) findViewById(R.id.nm_statistics_devicename);
		if (currentAttachDeviceName != null)
		{
			txt_devicename.setText(currentAttachDeviceName);
		}
		else
		{
			txt_devicename.setText("N/A");
		}
		try
		{
			// Device types are offset by 700 to index the image table, so type 705 uses image[5].
			// An index of 0 or below, or exactly 24, uses the cached router icon, or gatewaydev if
			// none is cached. An out-of-range index throws, the catch absorbs it, and the icon
			// stays unchanged.
			int index = currentAttachDeviceType - 700;
			if ((index > 0) && (index != 24))
			{
				img_deviceico.setImageResource(NetworkMap_ApplicationValue.image[index]);
			}
			else
			{
				Bitmap routericon = GetRouterIcon.FindCacheRouterIcon(currentAttachDeviceName);
				if (routericon == null)
				{
					img_deviceico.setImageResource(R.drawable.gatewaydev);
				}
				else
				{
					img_deviceico.setImageBitmap(routericon);
				}
			}
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Upper-cases ModelName and returns the id paired with the first m_Routertype entry it starts
	 * with. Entries are compared as stored, not upper-cased. The result is -1 when there is no
	 * model name or no match.
	 */
	private int GetRouterTypeID()
	{
		int ret = -1;
		String routertype = GenieSoap.dictionary.get("ModelName");
		if (routertype != null)
		{
			routertype = routertype.toUpperCase();

		}
		else
			return ret;

		for (int i = 0; i < NetworkMap_ApplicationValue.m_Routertype.length; i++)
		{
			if (routertype.startsWith(NetworkMap_ApplicationValue.m_Routertype[i]))
			{
				ret = NetworkMap_ApplicationValue.m_RouterTypeId[i];
				return ret;
			}
		}
		return ret;
	}

	public static NetworkMap_StatisticsActivity getInstance()
	{
		return currentInstance;
	}
	
	/**
	 * Opens LoginActivity from MainActivity with request code 10003, then closes this screen and
	 * NetworkMap_MainView. If MainActivity is null, nothing happens.
	 */
	public void ShowSmartNetworkLoginView()
	{
		if (MainActivity.getInstance() != null)
		{
			Intent intent = new Intent();
			intent.putExtra("LIST_TYPE", 10005);
			intent.putExtra("CLICK_ID", 202);
			intent.setClass(MainActivity.getInstance(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			MainActivity.getInstance().startActivityForResult(intent, 10003);
			NetworkMap_StatisticsActivity.this.finish();
			if(NetworkMap_MainView.getInstance() != null){
				NetworkMap_MainView.getInstance().finish();
			}
			
		}
	}
	
	/**
	 * Shows each limit as "<value>Mbps", or "N/A" when it is null or empty. If NetworkMap_MainView
	 * is null, the labels are left as they are.
	 */
	private void initBandWidthDetail(){
		if(NetworkMap_MainView.getInstance() != null){
			if (text_upload != null) {
					if(NetworkMap_MainView.getInstance().ook_uplingband != null && !"".equals(NetworkMap_MainView.getInstance().ook_uplingband)){
						text_upload.setText(NetworkMap_MainView.getInstance().ook_uplingband+"Mbps");
					}else{
						text_upload.setText("N/A");
					}
			}

			if (text_download != null) {
				if(NetworkMap_MainView.getInstance().ook_downlinkband != null && !"".equals(NetworkMap_MainView.getInstance().ook_downlinkband)){
					text_download.setText(NetworkMap_MainView.getInstance().ook_downlinkband+"Mbps");
				}else{
					text_download.setText("N/A");
				}
			}
			
		}
	}
	
	/**
	 * Redraws both charts from the current map after a configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (chartPie != null)
			chartPie.updateCharts(NetworkMap_ApplicationValue.bandwidth);
		if (chartLine != null)
			chartLine.updateCharts(NetworkMap_ApplicationValue.bandwidth);
	}
	
	/**
	 * The dialog cannot be cancelled, so it only closes through OK, which stops polling and
	 * finishes the activity.
	 */
	private void ShowMessageDialog(int id)
	{
		Tools.writelog("ping ----弹窗口\n", false, "PING");
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		
		dialog.setMessage(getResources().getString(id));
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				NetworkMap_StatisticsActivity.this.stopScanTimer();
				NetworkMap_StatisticsActivity.this.finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
		
		
	}
}
