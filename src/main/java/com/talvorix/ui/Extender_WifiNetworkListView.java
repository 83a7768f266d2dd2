/*
 * Shows the Wi-Fi networks an extender can see, in a 2.4G list and, for dual-band devices, a 5G
 * list, and lets the user pick a network before continuing setup. initMain decides the band mode
 * and stores it in preferences as "1" or "2". It then sends a GetApInfo request through
 * inData_Extender. Each request carries a Cmd_ code that comes back to the handler as msg.what,
 * and the handler fills the lists and chains the next request. Continue sends ConfigurationStarted
 * when there is no session and then SetExtenderMode, which opens Extender_SetRouterView on
 * success. Lists and selections are static, and onDestroy resets only the selections.
 */
package com.talvorix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.genie.main.ui.LoginActivity;
import com.dalmerel.GenieSoap;
import com.dalmerel.R;
import com.talvorix.pojo.Extender_Wifi_Network;
import com.talvorix.soap.Extender_SoapValue;
import com.preferences.PreferencesManager;
import com.meltanex.widget.CustomProgressDialog;
import com.calnetra.api.SoapParser;
import com.calnetra.tast.extender.SoapExttenderTask;
import com.tools.Params_Defaultvalue;
import com.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class Extender_WifiNetworkListView extends Activity {
	/**
	 * Static, so it keeps its rows after the activity closes. The handler refills this same list
	 * in place from Extender_SoapValue.ext_wifi_2G, so the adapter built on it sees the new rows
	 * after notifyDataSetChanged.
	 */
	public static List<Extender_Wifi_Network> ext_2G_network = new ArrayList<Extender_Wifi_Network>();//2.4G
	private ListView listview_2G;
	private Extender_WifiNetworkListView_Adapter extender_list_2g_adapter = null;
	
	/**
	 * Same role as the 2.4G list, filled from Extender_SoapValue.ext_wifi_5G and shown only in
	 * dual-band mode.
	 */
	public static List<Extender_Wifi_Network> ext_5G_network = new ArrayList<Extender_Wifi_Network>();//5G
	
	private LinearLayout extender_5G_network_layout;
	private ListView listview_5G;
	private Extender_WifiNetworkListView_Adapter extender_list_5g_adapter = null;
	
	private Button ext_continue;
	/**
	 * Holds the entry tapped in the 2.4G list. It is public static so other screens can read it,
	 * and onDestroy replaces both selections with empty objects.
	 */
	public static Extender_Wifi_Network select_2g_wifi=new Extender_Wifi_Network();//选择的2G网络
	public static Extender_Wifi_Network select_5g_wifi=new Extender_Wifi_Network();//选择的5G网络
	
	private ImageView extender_refresh_2g;
	private ImageView extender_refresh_5g;
	
	private CustomProgressDialog loadingDialog;
	
	/**
	 * The first-load code is separate from Cmd_GetApInfo_2G so that only the first 2.4G reply
	 * chains the 5G query and keeps the dialog open, while a refresh just closes it.
	 */
	public static final int Cmd_GetApInfo_2g_frist=1000000;//把2.4g信息获取后显示
	public static final int Cmd_GetApInfo_2G=1000001;
	public static final int Cmd_GetApInfo_5G=1000002;
	public static final int Cmd_SetExtenderMode=1000004;//设置模式
	public static final int Cmd_ConfigurationStarted=1000003;
	/**
	 * Set in onCreate, cleared in onDestroy, and returned by getCurrentInstance, so it is null
	 * whenever no instance is alive.
	 */
	private static Extender_WifiNetworkListView currentInstance=null;
	private Handler handler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			try
			{
				// msg.obj is read as an Integer where 0 means success. A null or non-Integer obj
				// throws here, the catch below swallows it, and the message is ignored.
				int result=(Integer) msg.obj;
				switch(msg.what)
				{
				case Cmd_GetApInfo_2g_frist:
					if(result==0)//运行成功
					{
					// A missing or empty result leaves the old rows in place rather than clearing
					// the list.
					if(Extender_SoapValue.ext_wifi_2G!=null&&Extender_SoapValue.ext_wifi_2G.size()>0)
					{
						ext_2G_network.clear();
						for(Extender_Wifi_Network wifi : Extender_SoapValue.ext_wifi_2G)
					    ext_2G_network.add(wifi);
					
					if(extender_list_2g_adapter!=null)
					{
						extender_list_2g_adapter.notifyDataSetChanged();
						setLvHeight(listview_2G); 
					}
					}
					 // In dual band the loading dialog stays open while the 5G query runs, and the
					 // Cmd_GetApInfo_5G reply closes it. In single band it is closed here.
					 if("2".equals(PreferencesManager.getInstance().get_IsExtender())) 
						{
						   inData_Extender("GetApInfo", new String[] { Params_Defaultvalue.Extender_Wifi_5G, Params_Defaultvalue.Request_Timeout }, Cmd_GetApInfo_5G,Params_Defaultvalue.Extender_Wifi_5G);
						}
					 else//单频
					 {
						 closeLoadingDialog();
					 }
				   }
					else//运行失败
					{
						Tools.showToastView(R.string.nm_menu_ext_try_again,Toast.LENGTH_SHORT);
						closeLoadingDialog();//关闭 Loading
						// The list is still resized on failure so that any rows from earlier loads
						// are laid out fully.
						setLvHeight(listview_2G);
					}
					break;
				// A refresh closes the dialog whatever the outcome, unlike the first load.
				case Cmd_GetApInfo_2G://刷新
					if(result==0)
					{
						if(Extender_SoapValue.ext_wifi_2G!=null&&Extender_SoapValue.ext_wifi_2G.size()>0)
						{
							ext_2G_network.clear();
							for(Extender_Wifi_Network wifi : Extender_SoapValue.ext_wifi_2G)
						    ext_2G_network.add(wifi);
						
						if(extender_list_2g_adapter!=null)
						{
							extender_list_2g_adapter.notifyDataSetChanged();
							setLvHeight(listview_2G); 
						}
						}
					}
					else//运行失败 刷新失败 叫重试即可
					{
						Tools.showToastView(R.string.nm_menu_ext_try_again,Toast.LENGTH_SHORT);
						setLvHeight(listview_2G);
					}
					closeLoadingDialog();
					break;
				case Cmd_GetApInfo_5G://5G
					if(result==0)
					{
						if(Extender_SoapValue.ext_wifi_5G!=null&&Extender_SoapValue.ext_wifi_5G.size()>0)
						{
							ext_5G_network.clear();
							for(Extender_Wifi_Network wifi : Extender_SoapValue.ext_wifi_5G)
						    ext_5G_network.add(wifi);
						if(extender_list_5g_adapter!=null)
						{
							extender_list_5g_adapter.notifyDataSetChanged();
							setLvHeight(listview_5G); 
						}
						}
					}
					else//运行失败
					{
						Tools.showToastView(R.string.nm_menu_ext_try_again,Toast.LENGTH_SHORT);
						setLvHeight(listview_5G);
					}
					closeLoadingDialog();
					break;
				// After ConfigurationStarted succeeds, this sends the same SetExtenderMode call as
				// the Continue button. Dual band passes the 5G arguments; single band passes
				// Value_null in both band-specific slots and uses the 2.4G radio.
				case Cmd_ConfigurationStarted:
					if (result == 0) {
						String isExtender=PreferencesManager.getInstance().get_IsExtender();
						
						if("2".equals(isExtender))//双频
						{ 
							inData_Extender("SetExtenderMode",new String[] { Params_Defaultvalue.Extender_extender_mode,Params_Defaultvalue.Extender_Extender,Params_Defaultvalue.Extender_Extender,Params_Defaultvalue.Extender_Wifi_5G,Params_Defaultvalue.Request_Timeout}, Cmd_SetExtenderMode,Params_Defaultvalue.Extender_Wifi_5G);
							
						}else
						{
							inData_Extender("SetExtenderMode",new String[] { Params_Defaultvalue.Extender_extender_mode,Params_Defaultvalue.Extender_Extender,Params_Defaultvalue.Value_null,Params_Defaultvalue.Value_null,Params_Defaultvalue.Request_Timeout}, Cmd_SetExtenderMode,Params_Defaultvalue.Extender_Wifi_2G);
					
						}
					} else {
						Tools.showToastView(
								R.string.remote_cloud_XError_code_other,
								Toast.LENGTH_SHORT);
						closeLoadingDialog();
						
						// On 401 the code re-authenticates with the stored admin password. Because
						// ret_code is -1, which matches no case, the reply changes nothing on
						// screen, and the user has to press Continue again.
						if(result==401)
						{ 
							if(NetworkMap_MainView.currentExtender!=null&&!"".equals(NetworkMap_MainView.currentExtender.getAdminPassword()))
							{
								inData_Extender("Authenticate",new String[]  {"admin",NetworkMap_MainView.currentExtender.getAdminPassword()
								,Params_Defaultvalue.Request_Timeout}, -1,Params_Defaultvalue.Extender_Wifi_2G);
							}
						}
					}
					break;
				case Cmd_SetExtenderMode: 
					if (result == 0) {
						// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing Extender_SetRouterView
						// forward instead of stacking a new one.
						Intent wifinetwork=new Intent(Extender_WifiNetworkListView.this,Extender_SetRouterView.class);
						wifinetwork.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(wifinetwork);
					} else {
						Tools.showToastView(
								R.string.remote_cloud_XError_code_other,
								Toast.LENGTH_SHORT);
					}
					closeLoadingDialog();
					break;
				}
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			// This runs even after an exception, because the catch above does not return.
			super.handleMessage(msg);
		}	
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance=this;
		Display d = getWindowManager().getDefaultDisplay();
		int window_w = d.getWidth();
		int window_h = d.getHeight();
		// Both display sides must be at least 854 pixels to use the big theme and title bar. The
		// theme and requestWindowFeature must come before setContentView, and setFeatureInt must
		// come after it.
		if (window_w >= 854 && window_h >= 854) {
			setTheme(R.style.bigactivityTitlebarNoSearch);
		} else{
			setTheme(R.style.activityTitlebarNoSearch);
		}
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);    
		setContentView(R.layout.extender_networklist_view); 
		if (window_w >= 854 && window_h >= 854) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_big);
		}else{
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
		}
		initTitleView();
		// The dialog is shown before initMain sends the first query. It is closed later by the
		// handler, or by inData_Extender when login is needed.
		showLoadingDialog(R.string.nm_menu_ext_set_extender_search_wifi);
		initMain();
	}
	
	
	public void initTitleView() {
		Button back = (Button) findViewById(R.id.back);
		Button about = (Button) findViewById(R.id.about);
		TextView netgeartitletext = (TextView) findViewById(R.id.netgeartitle);
		netgeartitletext.setText(R.string.nm_menu_ext_networklist);
		back.setBackgroundResource(R.drawable.title_bt_bj);
		about.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Leaves with the same slide-out animation that onBackPressed uses.
				finish();
				overridePendingTransition(R.anim.no_slide,R.anim.slide_out_bottom);
			}
		});
	}
	private void initMain() {
		extender_list_2g_adapter = new Extender_WifiNetworkListView_Adapter(this,ext_2G_network);
		extender_list_5g_adapter = new Extender_WifiNetworkListView_Adapter(this,ext_5G_network);
		
		extender_5G_network_layout=(LinearLayout) findViewById(R.id.extender_5G_network);
		
		 // The band mode is taken from the current extender's device type when one is known, or
		 // else from the model name in Extender_SoapValue. Anything that fails the single-band
		 // test counts as dual band. The preference written here is what the handler and Continue
		 // read later.
		 if(NetworkMap_MainView.currentExtender!=null)
         {
        	  if(NetworkMap_MainView.currentExtender.getDeviceType()== 815)//单频
        	  {
        		 extender_5G_network_layout.setVisibility(View.GONE);
        		 PreferencesManager.getInstance().set_IsExtender("1");
           	  }else//默认双频
             {
        		 extender_5G_network_layout.setVisibility(View.VISIBLE); 
        		  PreferencesManager.getInstance().set_IsExtender("2");
             }
         }else{
         String RouterMode =Extender_SoapValue.Extender_ModeName;
         if(RouterMode!=null&&RouterMode.trim().toUpperCase().indexOf("1000RP")!=-1)//单频
         {
        	 extender_5G_network_layout.setVisibility(View.GONE);
        	 PreferencesManager.getInstance().set_IsExtender("1");
         }else//默认双频
         {
        	  extender_5G_network_layout.setVisibility(View.VISIBLE); 
        	  PreferencesManager.getInstance().set_IsExtender("2");
         }
         }
		// Both adapters already exist at this point, so an early reply can notify them. If
		// listview_2G is not assigned yet, setLvHeight returns early because of its null check.
		inData_Extender("GetApInfo", new String[] { Params_Defaultvalue.Extender_Wifi_2G, Params_Defaultvalue.Request_Timeout }, Cmd_GetApInfo_2g_frist,Params_Defaultvalue.Extender_Wifi_2G);
		
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.item_fade_open_over);
		animation.setDuration(300);
		LayoutAnimationController listAnimation2G = new LayoutAnimationController(animation);
		listAnimation2G.setOrder(LayoutAnimationController.ORDER_NORMAL);
		// The delay is a fraction of the 300 ms duration, so each row starts 0.6 × 300 = 180 ms
		// after the one before it.
		listAnimation2G.setDelay(0.6f);
		
		listview_2G = (ListView) findViewById(R.id.extender_2g_list);
		listview_2G.setSelector(R.color.transparent);
		listview_2G.setLayoutAnimation(listAnimation2G);
		listview_2G.setAdapter(extender_list_2g_adapter);
		
		extender_refresh_2g = (ImageView) findViewById(R.id.extender_refresh_2g);
		extender_refresh_2g.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				setRotateAnimation(arg0);
				showLoadingDialog(R.string.wait);
	            inData_Extender("GetApInfo", new String[] { Params_Defaultvalue.Extender_Wifi_2G, Params_Defaultvalue.Request_Timeout }, Cmd_GetApInfo_2G,Params_Defaultvalue.Extender_Wifi_2G);
			}
		});
		
			listview_2G.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					try
					{
					// ext_2G_network.get returns the list's own element, so setType("0") also
					// changes the entry stored in the list. An index out of range is caught and
					// only logged.
					extender_list_2g_adapter.setSelectedItem(arg2);
					select_2g_wifi=ext_2G_network.get(arg2);
					select_2g_wifi.setType("0");
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
				}
			});
		
		
		listview_5G = (ListView) findViewById(R.id.extender_5g_list);
		listview_5G.setSelector(R.color.transparent);
		// A second controller is needed per ListView, but both share the same Animation object.
		LayoutAnimationController listAnimation5G = new LayoutAnimationController(animation);
		listAnimation5G.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listAnimation5G.setDelay(0.6f);
		
		listview_5G.setLayoutAnimation(listAnimation5G);
		listview_5G.setAdapter(extender_list_5g_adapter);
		
		listview_5G.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
                try
                {
				extender_list_5g_adapter.setSelectedItem(arg2);
				select_5g_wifi=ext_5G_network.get(arg2);
				select_5g_wifi.setType("0");
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			}
		});
		extender_refresh_5g = (ImageView) findViewById(R.id.extender_refresh_5g);
		extender_refresh_5g.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				setRotateAnimation(arg0);
				showLoadingDialog(R.string.wait);
	            inData_Extender("GetApInfo", new String[] { Params_Defaultvalue.Extender_Wifi_5G, Params_Defaultvalue.Request_Timeout }, Cmd_GetApInfo_5G,Params_Defaultvalue.Extender_Wifi_5G);
			}
		});
		
		
		 ext_continue=(Button) findViewById(R.id.extender_continue);
		
		 ext_continue.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// -1 means no row is selected. Continue needs a selection in at least one list,
				// and one is enough even in dual band.
				int item_2g= extender_list_2g_adapter.getSelectedItem();
		    	int item_5g= extender_list_5g_adapter.getSelectedItem();
		    	if(item_2g==-1&&item_5g==-1)
		    	{
		    		SoapParser.Show_Toast(Extender_WifiNetworkListView.this,R.string.nm_ext_no_selectssid);
		    	}
		    	else
		    	{
		    		// No session ID means configuration has not started, so ConfigurationStarted
		    		// runs first and its handler case sends SetExtenderMode. With a session,
		    		// SetExtenderMode is sent directly, and this branch opens no loading dialog.
		    		if(Extender_SoapValue.sessionID==null||"".equals(Extender_SoapValue.sessionID)) {
		    			showLoadingDialog(R.string.wait);
		    			inData_Extender("ConfigurationStarted", null, Cmd_ConfigurationStarted,Params_Defaultvalue.Extender_Wifi_2G);
		    		}else
		    		{
		    			String isExtender=PreferencesManager.getInstance().get_IsExtender();
		    			if("2".equals(isExtender))//双频
		    			{ 
		    				inData_Extender("SetExtenderMode",new String[] { Params_Defaultvalue.Extender_extender_mode,Params_Defaultvalue.Extender_Extender,Params_Defaultvalue.Extender_Extender,Params_Defaultvalue.Extender_Wifi_5G,Params_Defaultvalue.Request_Timeout}, Cmd_SetExtenderMode,Params_Defaultvalue.Extender_Wifi_5G);	
		    			}else//单频
		    			{
		    				inData_Extender("SetExtenderMode",new String[] { Params_Defaultvalue.Extender_extender_mode,Params_Defaultvalue.Extender_Extender,Params_Defaultvalue.Value_null,Params_Defaultvalue.Value_null,Params_Defaultvalue.Request_Timeout}, Cmd_SetExtenderMode,Params_Defaultvalue.Extender_Wifi_2G);
		    				
		    			}
		    		}
		    	}
			}
		}); 
	}
	
	
	/**
	 * Sizes the ListView to show every row at once. Each row is measured unconstrained, and then
	 * (divider + 2) pixels are added between rows. For example, three 50 px rows with a 1 px
	 * divider give (1+2)×(3−1)+150 = 156 px.
	 */
	private void setLvHeight(ListView mListView){
        if (mListView == null)return;
        ListAdapter adapter = mListView.getAdapter();
        if (adapter == null) return;
        
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View itemView = adapter.getView(i, null, mListView);
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        layoutParams.height = (mListView.getDividerHeight()+2) * (adapter.getCount() - 1)+
                        totalHeight;
        mListView.setLayoutParams(layoutParams);
    }
	/**
	 * Closes any current dialog first so the field tracks only one. The cancel listener does
	 * nothing, so cancelling just dismisses the dialog.
	 */
	private void showLoadingDialog(int id) {
		closeLoadingDialog();
		loadingDialog = new CustomProgressDialog(this);
		loadingDialog.setMessage(getResources().getString(id) + "...");
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			
			public void onCancel(DialogInterface arg0) {

			}

		});
		loadingDialog.show();
	}
	/**
	 * The field is set to null only when the dialog was still showing.
	 */
	private void closeLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}
	private void setLoadingDialogProgress(int currentProgress, int totalProgress) {
		
	}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, applies the same slide-out transition as the title-bar
		// back button.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.no_slide,R.anim.slide_out_bottom);
	}
	private void setRotateAnimation(View v) {
		// Spins the view one full turn around its own centre over 1.5 s, as feedback on the
		// refresh icons.
		Animation animation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1500);
		v.startAnimation(animation);
		
	}
	
	
    private void canceInput() {
		// Hides the soft keyboard only when some view holds focus, since the window token comes
		// from that view.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}
	 
	private void showToastView(Context context,int Message,int Duration)
	{
		// Builds a centred toast whose view is inflated from pr_alertdialog_content, with the
		// message set on its text view.
		Toast toast = Toast.makeText(context,Message,Duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pr_alertdialog_content, null);
		TextView txt_msg = (TextView) view.findViewById(R.id.pr_alert_info);
		txt_msg.setText(Message);
		toast.setView(view);
		toast.show();
	}
	@Override
	protected void onDestroy() {
		// Clears the instance and both selections, while the static network lists keep their rows.
		super.onDestroy();
		currentInstance=null;
		select_2g_wifi=new Extender_Wifi_Network();//选择的2G网络
		select_5g_wifi=new Extender_Wifi_Network();//选择的5G网络
	}
	
	public void Show_5G_network()
	{
		if (PreferencesManager.get_Connetion_IsExtender()) {
			String RouterMode = GenieSoap.dictionary.get("ModelName");
			if(RouterMode!=null)
			{
				RouterMode.trim().toUpperCase().indexOf("2500RP");
			}
		}
	}
	
	/**
	 * When MainActivity exists and is not logged in, this closes the dialog and goes to login
	 * instead of sending the command. Otherwise, including when MainActivity is null, it hands the
	 * command, the handler and ret_code to a SoapExttenderTask. The handler then switches on the
	 * code in msg.what. radio names the band the command targets.
	 */
	public void inData_Extender(String soapCmd, String[] paramValues, int ret_code,String radio) {

		MainActivity mainActivity = MainActivity.getInstance();
		if (mainActivity != null && !mainActivity.isLogin()) {
			closeLoadingDialog();
			ShowSmartNetworkLoginView();

		}else
		{
			SoapExttenderTask sopatask = new SoapExttenderTask(this, handler, "Extender", soapCmd, paramValues,radio, ret_code);
			sopatask.runTask();
		}
	
	}
	
	/**
	 * Login is started from MainActivity with startActivityForResult, so the result goes to
	 * MainActivity, and this screen finishes. If MainActivity is null, nothing happens.
	 */
	public void ShowSmartNetworkLoginView() {
		if (MainActivity.getInstance() != null) {
			Intent intent = new Intent();
			intent.putExtra("LIST_TYPE", 10005);
			intent.putExtra("CLICK_ID", 202);
			intent.setClass(MainActivity.getInstance(),
					LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			MainActivity.getInstance().startActivityForResult(intent, 10003);
			finish();
		}
	}
	/**
	 * Returns null when no instance has been created or after onDestroy.
	 */
	public static Extender_WifiNetworkListView getCurrentInstance() {
		return currentInstance;
	}
	
}
