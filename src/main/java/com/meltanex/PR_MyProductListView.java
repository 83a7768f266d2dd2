/*
 * Shows two lists: products registered to the signed-in account, fetched from a product web
 * service, and devices found on the local Wi-Fi network that are not registered to the account and
 * not in a locally saved exclusion list. onCreate loads that exclusion list, creates the database
 * helper and starts the account load; when that first load finishes it starts a gateway-only
 * network scan, so the scan filters against a registered-serial list that has just been refreshed
 * when the load succeeded. Background AsyncTasks mutate the shared lists and post handler messages
 * so that adapter and layout updates run on the UI thread. A single loading dialog is shared by
 * all tasks, and cancelling it cancels every tracked task. Registering a serial, either typed in
 * or taken from a network row, calls the web service and on success reloads the account list.
 */
package com.meltanex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.GenieApplication;
import com.dalmerel.GenieDebug;
import com.dalmerel.R;
import com.dalmerel.statistics.StatisticsInfoManager;
import com.talvorix.pojo.NetworkMap_ApplicationValue;
import com.meltanex.db.PR_ProductsDBHelper;
import com.meltanex.pojo.PRInNetworkProductItem;
import com.meltanex.pojo.PRMyProductItem;
import com.meltanex.widget.CustomProgressDialog;
import com.calnetra.api.SoapParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PR_MyProductListView extends Activity {

	/**
	 * Bound to myProductDatalist; it is only notified from the handler, after a background task
	 * has changed that list.
	 */
	private PR_MyProductListAdapter myProductListAdapter;
	private PR_NetworkProductListAdapter networkProductListAdapter;

	private ListView myProductListView, networkProductListView;
	private TextView txt_myproduct_nodata;

	private CustomProgressDialog loadingDialog;

	/**
	 * Backing list for the registered-products adapter; getMyProducts clears and refills it on the
	 * background thread.
	 */
	private List<PRMyProductItem> myProductDatalist = new ArrayList<PRMyProductItem>();
	/**
	 * Backing list for the network adapter. Scans clear and refill it in the background, and
	 * registerProductInNetwork removes a row from it once that row's slide-out animation ends.
	 */
	private List<PRInNetworkProductItem> networkProductDatalist = new ArrayList<PRInNetworkProductItem>();
	
	/**
	 * Serials already added to the network list during the current scan, used to skip duplicates;
	 * cleared at the start of each scan together with networkProductDatalist.
	 */
	private Map<String, PRInNetworkProductItem> currentNetworkProducts=new HashMap<String, PRInNetworkProductItem>();

	public static final int REFRESH_MYPRODUCTS_LIST = 1001;
	public static final int REFRESH_NETWORKPRODUCTS_LIST = 1002;
	/**
	 * The preferences file name and the key inside it that holds the semicolon-separated serials
	 * to hide from the network list.
	 */
	public static final String NOTMINE_ROUTERS = "NOTMINE_ROUTERS";
	public static final String NOTMINE_ROUTERS_SERIALARRAY = "NOTMINE_ROUTERS_SERIALARRAY";
	/**
	 * Static, so it is shared by every instance of this screen; onCreate reloads it upper-cased,
	 * and it is compared with trimmed, upper-cased serials.
	 */
	public static List<String> NotMineSerialList = new ArrayList<String>();
	/**
	 * Trimmed, upper-cased serials of the account's registered products, rebuilt on each
	 * successful load and used to keep those devices out of the network list.
	 */
	public List<String> myProductSerialList = new ArrayList<String>();

	/**
	 * Kept so that a new request, the dialog's cancel listener or onDestroy can cancel them; both
	 * register methods store their task in registerProductTask.
	 */
	private AsyncTask<String, Integer, Integer> getMyProductsTask, getNetworkProductsTask, registerProductTask;

	/**
	 * At most one decimal in the progress text: for example, 1 of 254 gives 0.3937 and shows 0.4,
	 * while 127 of 254 gives 50.0 and shows 50.
	 */
	private DecimalFormat df = new DecimalFormat("#.#");

	/**
	 * Created in onCreate before the first load; the gateway-only scan reads its cached devices
	 * and deletes or inserts entries.
	 */
	private PR_ProductsDBHelper dbHelper = null;

	/**
	 * Created with the no-argument constructor during activity construction, so it runs on the
	 * main thread; background tasks send it refresh codes instead of touching views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_MYPRODUCTS_LIST:
				if (myProductListAdapter != null) {
					myProductListAdapter.notifyDataSetChanged();
					// Resize the list to the total height of its rows before the empty-state text
					// is toggled.
					setLvHeight(myProductListView);
					if (myProductListAdapter.getCount()>0) {
						txt_myproduct_nodata.setVisibility(View.GONE);
					}else {
						txt_myproduct_nodata.setVisibility(View.VISIBLE);
					}					
				}
				break;
			case REFRESH_NETWORKPRODUCTS_LIST:
				if (networkProductListAdapter != null) {
					networkProductListAdapter.notifyDataSetChanged();
				}			
				// Runs even when the adapter is null, because setLvHeight checks for a missing
				// adapter itself.
				setLvHeight(networkProductListView);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If either screen dimension is below 854 px, the small theme and title bar are used; for
		// example, 800 by 1280 is small because the width is under 854.
		Display d = getWindowManager().getDefaultDisplay();
		int window_w = d.getWidth();
		int window_h =d.getHeight();
		if (window_w < 854 || window_h<854) {
			setTheme(R.style.activityTitlebarNoSearch);
		}else {
			setTheme(R.style.bigactivityTitlebarNoSearch);
		}
		// The custom title must be requested before setContentView, and setFeatureInt can only set
		// its layout after that call.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.pr_myproductlist_view);
		if (window_w < 854 || window_h<854) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		}else {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_big);
		}
		
		
		initTitleView();
		initMain();

		// Reload the exclusion list from preferences, upper-casing each entry to match the
		// upper-cased serials it is compared against.
		SharedPreferences locfgs = getSharedPreferences(NOTMINE_ROUTERS, Context.MODE_PRIVATE);
		String serialArray = locfgs.getString(NOTMINE_ROUTERS_SERIALARRAY, "");
		if (serialArray != null && serialArray.split(";") != null) {
			NotMineSerialList.clear();
			String serialNums[] = serialArray.split(";");
			for(String num : serialNums){
				NotMineSerialList.add(num.toUpperCase());
			}
		}

		// Must exist before getMyProducts, because the scan chained after that load reads and
		// writes this helper.
		dbHelper = new PR_ProductsDBHelper(this, PR_ProductsDBHelper.DBNAME);
		// true makes the load start a gateway-only scan, without a dialog, when it completes.
		getMyProducts(true);
	}

	/**
	 * Sets the screen title, hides the about button, and makes back finish the activity with a
	 * left-to-right slide.
	 */
	public void initTitleView() {
		Button back = (Button) findViewById(R.id.back);
		Button about = (Button) findViewById(R.id.about);

		TextView title = (TextView) findViewById(R.id.netgeartitle);
		title.setText(R.string.pr_title_myproductlist);

		back.setBackgroundResource(R.drawable.title_bt_bj);
		about.setVisibility(View.GONE);

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PR_MyProductListView.this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}

	/**
	 * Wires both lists, their refresh buttons and the manual registration form.
	 */
	private void initMain() {
		myProductListAdapter = new PR_MyProductListAdapter(this, myProductDatalist);
		myProductListView = (ListView) findViewById(R.id.pr_myproduct_listview);

		// One 300 ms fade is shared by both list controllers; a delay of 0.6 is a fraction of the
		// duration, so each row starts 180 ms after the one before it.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.item_fade_open_over);
		animation.setDuration(300);
		LayoutAnimationController myProductsAnimation = new LayoutAnimationController(animation);
		myProductsAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
		myProductsAnimation.setDelay(0.6f);
		myProductListView.setLayoutAnimation(myProductsAnimation);

		myProductListView.setAdapter(myProductListAdapter);

		ImageView btn_myProduct_refresh = (ImageView) findViewById(R.id.pr_myproduct_btn_refresh);
		btn_myProduct_refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setRotateAnimation(v);
				// false: a manual refresh reloads only the account list and does not chain a
				// network scan.
				getMyProducts(false);
			}
		});
		
		txt_myproduct_nodata=(TextView) findViewById(R.id.pr_myproduct_nodata);
		// Stays hidden until the first REFRESH_MYPRODUCTS_LIST message decides from the row count.
		txt_myproduct_nodata.setVisibility(View.GONE);

		networkProductListAdapter = new PR_NetworkProductListAdapter(this, networkProductDatalist);
		networkProductListView = (ListView) findViewById(R.id.pr_networkproduct_listview);

		LayoutAnimationController networkProductsAnimation = new LayoutAnimationController(animation);
		networkProductsAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
		networkProductsAnimation.setDelay(0.6f);
		networkProductListView.setLayoutAnimation(networkProductsAnimation);

		networkProductListView.setAdapter(networkProductListAdapter);

		ImageView btn_networkProduct_refresh = (ImageView) findViewById(R.id.pr_networkproduct_btn_refresh);
		btn_networkProduct_refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setRotateAnimation(v);
				// The refresh button scans only the gateway device and shows the loading dialog.
				getInNetworkProducts(false, true);
			}
		});

		final EditText et_mydevice_serial = (EditText) findViewById(R.id.pr_mydevice_serialnum);

		Button btn_mydevice_register = (Button) findViewById(R.id.btn_pr_register);
		btn_mydevice_register.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Hide the soft keyboard first, so the result toast is not hidden behind it.
				canceInput();
				String serialNum = et_mydevice_serial.getText().toString().trim();

				if (!"".equals(serialNum)) {

					// Exactly 13 ASCII letters or digits after trimming; 12 characters, or 13
					// containing a hyphen, get the format-error toast, and empty input gets its
					// own toast.
					if (serialNum.matches("[a-zA-Z0-9]{13}")) {
						registerProduct(serialNum);
					} else {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_3,Toast.LENGTH_SHORT);
					}

				} else {
					showToastView(PR_MyProductListView.this, R.string.pr_register_serialnum_isempty,Toast.LENGTH_SHORT);
				}

			}
		});
	}

	/**
	 * Loads the account's registered products in the background and maps the service result to a
	 * code for onPostExecute.
	 */
	private void getMyProducts(final boolean isFirstTimes) {
		// cancel(false) does not interrupt a request already running; the old task then ends
		// through onCancelled instead of onPostExecute.
		if (getMyProductsTask != null && !getMyProductsTask.isCancelled()) {
			getMyProductsTask.cancel(false);
		}

		getMyProductsTask = new AsyncTask<String, Integer, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog();
			}

			@Override
			protected Integer doInBackground(String... params) {
				try {
					if (params != null && params.length == 1) {
						// The single parameter is the email address passed to execute.
						String email = params[0];            
						String countryCode = "";
						ProductWebService productWebService = new ProductWebService(PR_MyProductListView.this);

						// The country code comes from the static cache when it is set, or else
						// from CustomerSearch, whose answer is stored back into the cache; it is
						// lower-cased before the products request.
						if (GenieApplication.PR_CUSTOMER_ISO != null && !"".equals(GenieApplication.PR_CUSTOMER_ISO)) {
							countryCode = GenieApplication.PR_CUSTOMER_ISO;
						} else {
							GenieApplication.PR_CUSTOMER_ISO = productWebService
									.CustomerSearch(GenieApplication.PR_CUSTOMER_ID,
											GenieApplication.PR_EMAIL_ADDRESS, "", "", 0);
							if (GenieApplication.PR_CUSTOMER_ISO != null && !"".equals(GenieApplication.PR_CUSTOMER_ISO)) {
								countryCode = GenieApplication.PR_CUSTOMER_ISO;
							}
						}
						Map<String, Object> map = productWebService.CustomerGetProducts(
								GenieApplication.PR_CUSTOMER_ID, email, "", countryCode != null ? countryCode.toLowerCase() : "", 0);
						// Outcomes: an Error entry gives -1, ResultCode 0 gives 100 or -2, any
						// other code is returned unchanged, a null map or a missing ResultCode
						// gives null, and an exception gives -1.
						if (map != null) {
							String error = (String) map.get("Error");
							if (error != null) {
								return -1;                         
							}
							String resultCode = (String) map.get("ResultCode");
							if (resultCode != null) {
								int code = Integer.parseInt(resultCode);
								if (code == 0) {                            
									List<PRMyProductItem> dataItems = (List<PRMyProductItem>) map.get("RegistrationLists");

									// Later warranty dates come first, and an item with a missing
									// or empty date sorts after one that has a date. Two missing
									// dates, or a date that does not parse as MM/dd/yyyy, compare
									// as 0.
									Collections.sort(dataItems, new Comparator<PRMyProductItem>() {
										private SimpleDateFormat showTimeFormat=new SimpleDateFormat("MM/dd/yyyy");
										@Override
										public int compare(PRMyProductItem item1, PRMyProductItem item2) {
											int ret=0;
											if(item1.getWarrantyTill() != null || item2.getWarrantyTill()!=null)
											{
												try{
													if(item1.getWarrantyTill()!=null && !"".equals(item1.getWarrantyTill()))
													{
														if(item2.getWarrantyTill()!=null && !"".equals(item2.getWarrantyTill()))
														{  
															Date date1= showTimeFormat.parse(item1.getWarrantyTill());
															Date date2= showTimeFormat.parse(item2.getWarrantyTill());
															ret= date2.compareTo(date1);															
														}
														else
														{
															ret= -1;
														}														
													}
													else
													{
														ret= 1;
													}
												}catch (Exception e) {											
												}
											}	
											return ret;
										}
									});
									
									// Both lists are cleared together, so the serial filter always
									// matches the displayed rows once the loop ends.
									myProductDatalist.clear();
									myProductSerialList.clear();
									
									if (dataItems != null && dataItems.size() > 0) {
	
										for (PRMyProductItem item : dataItems) {
											myProductDatalist.add(item);
											if(item.getSerialNumber()!=null)
											{
												myProductSerialList.add(item.getSerialNumber().trim().toUpperCase());
											}

											// A refresh is sent after each added item, so the list
											// repaints as it fills.
											handler.sendEmptyMessage(REFRESH_MYPRODUCTS_LIST);
										}
	
										return 100;
									}else {																	
										// An empty result still sends a refresh, so the UI shows
										// the no-data text, and returns -2 for the matching toast.
										handler.sendEmptyMessage(REFRESH_MYPRODUCTS_LIST);
										return -2;
									}
									
	
								} else {
									return code;                                   
								}
							}
						}
					}
	
					// Reached when no single parameter was given, or when the service returned no
					// map or no ResultCode; onPostExecute then shows no toast.
					return null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return -1;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				closeLoadingDialog();
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				closeLoadingDialog();
				// Only 1, 2, 99, -1 and -2 have messages; any other nonzero code closes the dialog
				// silently.
				if (result != null) {
					if (result != 100) {
						if (result == 1) {
							showToastView(PR_MyProductListView.this, R.string.pr_getproducts_errormsg_1,Toast.LENGTH_SHORT);
						} else if (result == 2) {
							showToastView(PR_MyProductListView.this, R.string.pr_getproducts_errormsg_2,Toast.LENGTH_SHORT);
						} else if (result == 99) {
							showToastView(PR_MyProductListView.this, R.string.pr_login_errormsg_99,Toast.LENGTH_SHORT);
						} else if (result == -1) {
							showToastView(PR_MyProductListView.this, R.string.pr_getproducts_errormsg_fail,Toast.LENGTH_SHORT);
						} else if (result == -2) {
							showToastView(PR_MyProductListView.this, R.string.pr_noregistered_product,Toast.LENGTH_SHORT);
						}
					}
				}
				// Only the first load chains the scan, and this happens after the dialog has
				// closed, so the scan runs without its own dialog.
				if (isFirstTimes) {
					getInNetworkProducts(false, false);
				}
			}
		};
		getMyProductsTask.execute(GenieApplication.PR_EMAIL_ADDRESS);
	}

	/**
	 * Fixes the list height to its full content height. Each row is measured with unspecified
	 * specs (0, 0), and divider height plus 2 px is added for each gap between rows. For example,
	 * 3 rows of 60 px with a 1 px divider give 180 + 3 × 2 = 186 px, and an empty list gets 100
	 * px.
	 */
	private void setLvHeight(ListView mListView) {
		ListAdapter adapter = mListView.getAdapter();

		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View item = adapter.getView(i, null, mListView);
				item.measure(0, 0);
				totalHeight += item.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			if (adapter.getCount() > 0) {
				params.height = totalHeight + (mListView.getDividerHeight() + 2) * (adapter.getCount() - 1);
			} else {
				params.height = 100;
			}

			mListView.setLayoutParams(params);
		}
	}

	/**
	 * Looks up the registration of every stored product serial in the background and then closes
	 * the dialog; the task always returns null.
	 */
	private void getMyProductsOtherInfo() {
		AsyncTask<String, Integer, Integer> getMyProductsOtherInfoTask = new AsyncTask<String, Integer, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(String... params) {
				if (myProductDatalist != null) {
					ProductWebService productWebService = new ProductWebService(PR_MyProductListView.this);
					for (int i = 0; i < myProductDatalist.size(); i++) {
						PRMyProductItem item = myProductDatalist.get(i);

						if (item != null && item.getSerialNumber() != null && !"".equals(item.getSerialNumber())) {
							productWebService.RegistrationSearchBySerialNumber(item.getSerialNumber().trim());
						}

					}
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				closeLoadingDialog();
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				closeLoadingDialog();
			}
		};
		getMyProductsOtherInfoTask.execute("");
	}

	/**
	 * Requests the customer's contracts when a customer id is set. ResultCode 0 maps to 100 and
	 * other codes pass through unchanged; only 99 produces a toast.
	 */
	private void getMyProductsContractInfo() {
		AsyncTask<String, Integer, Integer> getMyProductsContractInfoTask = new AsyncTask<String, Integer, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(String... params) {
				if (GenieApplication.PR_CUSTOMER_ID != null) {
					ProductWebService productWebService = new ProductWebService(PR_MyProductListView.this);
					Map<String, Object> map = productWebService
							.CustomerGetContracts(GenieApplication.PR_CUSTOMER_ID);
					if (map != null) {
						String error = (String) map.get("Error");
						if (error != null) {
							return -1;
						}
						String resultCode = (String) map.get("ResultCode");
						if (resultCode != null) {
							int code = Integer.parseInt(resultCode);
							if (code == 0) {
								return 100;
							} else {
								return code;
							}
						}
					}
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				closeLoadingDialog();
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				closeLoadingDialog();
				if (result != null) {
					if (result != 1) {
						if (result == 99) {
							Toast.makeText(PR_MyProductListView.this, R.string.pr_login_errormsg_99, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}
		};
		getMyProductsContractInfoTask.execute("");
	}

	/**
	 * Rebuilds the network list. isSearchAll probes each host .1 to .254 on the gateway's last-dot
	 * prefix; otherwise only the gateway is queried and the locally cached devices are rechecked.
	 * isShowLoadingDialog decides whether the dialog opens and closes. Without Wi-Fi, only a toast
	 * is shown and the previous task stays cancelled.
	 */
	private void getInNetworkProducts(final boolean isSearchAll, final boolean isShowLoadingDialog) {
		if (getNetworkProductsTask != null && !getNetworkProductsTask.isCancelled()) {
			getNetworkProductsTask.cancel(false);
		}

		if (!isConnectedWifi()) {
			Toast.makeText(this, com.dalmerel.R.string.wifi_analytics_wifi_is_off, Toast.LENGTH_SHORT).show();
		} else {

			getNetworkProductsTask = new AsyncTask<String, Integer, Integer>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					if (isShowLoadingDialog) {
						showLoadingDialog();
					}
				}

				@Override
				protected Integer doInBackground(String... params) {
					try {

						String currentGateWay = getGateWay();
						if (currentGateWay != null && !"".equals(currentGateWay)) {

							// Keeps everything up to and including the last dot; for example, a
							// gateway a.b.c.d gives the prefix a.b.c. that the loop appends 1 to
							// 254 to.
							String baseIpStr = currentGateWay.substring(0, currentGateWay.lastIndexOf(".") + 1);
							// Start each scan from empty and send a refresh at once, so stale rows
							// disappear before the first probe returns.
							networkProductDatalist.clear();
							currentNetworkProducts.clear();
							handler.sendEmptyMessage(REFRESH_NETWORKPRODUCTS_LIST);

							if (isSearchAll) {
								// In the worst case each probe waits up to 15 s to connect and 15
								// s to read on each of two ports, so cancellation is checked
								// before every address.
								for (int i = 1; i <= 254; i++) {
									if (isCancelled()) {
										return 0;
									}
									PRInNetworkProductItem item = getNetworkProductInfo(baseIpStr + i);
									// Add a device only if its serial is new to this scan, not in
									// the exclusion list and not registered to the account.
									if (item != null && !currentNetworkProducts.containsKey(item.getSerialNumber())
											&& !NotMineSerialList.contains(item.getSerialNumber().trim().toUpperCase()) 
											&& !myProductSerialList.contains(item.getSerialNumber().trim().toUpperCase())) {
                                        networkProductDatalist.add(item);
										currentNetworkProducts.put(item.getSerialNumber(), item);
										handler.sendEmptyMessage(REFRESH_NETWORKPRODUCTS_LIST);
									}

									// A final copy of the loop index is needed for the posted
									// Runnable; progress text updates only while the dialog is
									// showing.
									final int currentProgress = i;
									PR_MyProductListView.this.handler.post(new Runnable() {
										public void run() {
											setLoadingDialogProgress(currentProgress, 254);
										}
									});

								}
							} else {
								PRInNetworkProductItem item = getNetworkProductInfo(currentGateWay);

								// Cached devices are rechecked with the service one by one; the
								// gateway device is flagged as current when it is found among
								// them.
								List<PRInNetworkProductItem> itemList = dbHelper.getAll();
								boolean isExist = false;
								ProductWebService productWebService = new ProductWebService(PR_MyProductListView.this);
								for (PRInNetworkProductItem nItem : itemList) {
									if (isCancelled()) {
										return 0;
									}

									if (item != null && nItem.getSerialNumber().equals(item.getSerialNumber())) {
										nItem.setCurrentProduct(true);
										isExist = true;
									}

									if (nItem.getSerialNumber() != null && !"".equals(nItem.getSerialNumber())) {
										Map<String, Object> map = productWebService
												.RegistrationSearchBySerialNumber(nItem.getSerialNumber());
										if (map != null) {
											String error = (String) map.get("Error");
											if (error != null) {
												// An Error answer skips only this cached device and
												// moves on to the next.
												continue;
											}
											String resultCode = (String) map.get("ResultCode");
											if (resultCode != null) {
												int code = Integer.parseInt(resultCode);
												if (code == 0) {
													// 此设备已被注册了
													dbHelper.deleteBySerialNum(nItem.getSerialNumber());
													if (item != null
															&& nItem.getSerialNumber().equals(item.getSerialNumber())) {
														// A cached gateway device that is now registered is
														// handed back to the block after the loop, which
														// shows it as registered.
														isExist = false;
													}

												} else if (code == 2) {
													if (nItem != null
															&& !currentNetworkProducts
																	.containsKey(nItem.getSerialNumber())
															&& !NotMineSerialList
																	.contains(nItem.getSerialNumber().trim().toUpperCase())
															&& !myProductSerialList
																	.contains(nItem.getSerialNumber().trim().toUpperCase())) {
														nItem.setProductTypeIco(
																getRouterTypeIco(nItem.getProductName()));

														if (item != null && nItem.getSerialNumber()
																.equals(item.getSerialNumber())) {
															// The gateway's own device goes to the top of the
															// list; other cached devices are appended.
															networkProductDatalist.add(0, nItem);
														} else {
															networkProductDatalist.add(nItem);
														}
														currentNetworkProducts.put(nItem.getSerialNumber(), nItem);
														handler.sendEmptyMessage(REFRESH_NETWORKPRODUCTS_LIST);
													}
												}
											}
										}
									}
								}

								// Reached when the gateway device was not cached, or was cached
								// but is now registered; it is looked up directly and put at the
								// top of the list.
								if (!isExist) {
									if (item != null && item.getSerialNumber() != null
											&& !"".equals(item.getSerialNumber())) {
										Map<String, Object> map = productWebService
												.RegistrationSearchBySerialNumber(item.getSerialNumber());
										if (map != null) {
											String error = (String) map.get("Error");
											if (error != null) {
												// Here an Error answer ends the whole scan with -1,
												// unlike in the cache loop.
												return -1;
											}
											String resultCode = (String) map.get("ResultCode");
											if (resultCode != null) {
												int code = Integer.parseInt(resultCode);
												if (code == 0) {
													// 此设备已被注册了
													if (item != null && !currentNetworkProducts.containsKey(
															item.getSerialNumber())
															&& !NotMineSerialList
																	.contains(item.getSerialNumber().trim().toUpperCase())
															&& !myProductSerialList
																	.contains(item.getSerialNumber().trim().toUpperCase())) {
														// Shown as current and registered, but not cached,
														// since the cache is only for unregistered devices.
														item.setCurrentProduct(true);
														item.setRegistered(true);
														networkProductDatalist.add(0, item);
														currentNetworkProducts.put(item.getSerialNumber(), item);
														handler.sendEmptyMessage(REFRESH_NETWORKPRODUCTS_LIST);
													}

												} else if (code == 2) {
													if (item != null && !currentNetworkProducts
															.containsKey(item.getSerialNumber())
															&& !NotMineSerialList
																	.contains(item.getSerialNumber().trim().toUpperCase())
															&& !myProductSerialList
																	.contains(item.getSerialNumber().trim().toUpperCase())) {
														// Shown as current and unregistered, then cached so
														// that later gateway-only scans recheck it from the
														// database.
														item.setCurrentProduct(true);
														networkProductDatalist.add(0, item);
														currentNetworkProducts.put(item.getSerialNumber(), item);
														handler.sendEmptyMessage(REFRESH_NETWORKPRODUCTS_LIST);
														// 未注册的设备缓存到本地数据库
														if (dbHelper != null) {
															dbHelper.insert(item);
														}

													}

												}
											}

										}
									}
								}
							}

						}
						// null at normal end, 0 when cancelled, and -1 on an Error answer or an
						// exception; the result only decides whether the dialog closes.
						return null;

					} catch (Exception e) {
						e.printStackTrace();
					}
					return -1;
				}

				@Override
				protected void onCancelled() {
					super.onCancelled();
					if (isShowLoadingDialog) {
						closeLoadingDialog();
					}
				}

				@Override
				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);
					if (isShowLoadingDialog) {
						closeLoadingDialog();
					}
				}
			};
			getNetworkProductsTask.execute(GenieApplication.PR_EMAIL_ADDRESS);
		}
	}

	/**
	 * Posts a SOAP GetInfo request to /soap/server_sa/ on port 5000 and then on port 80. A non-200
	 * reply on 5000, or an exception on either port, moves to the next port; a non-200 reply on 80
	 * returns null. Any 200 reply that does not yield a usable device also returns null without
	 * trying another port. A device counts only with a non-empty model and serial, a serial not
	 * already in this scan and not excluded; the serial is stored upper-cased.
	 */
	private PRInNetworkProductItem getNetworkProductInfo(String currentIp) {
		String header = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>"
				+ "<SOAP-ENV:Envelope xmlns:SOAPSDK1=\"http://www.w3.org/2001/XMLSchema\" xmlns:SOAPSDK2=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:SOAPSDK3=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<SOAP-ENV:Header><SessionID>A7D88AE69687E58D9A00</SessionID></SOAP-ENV:Header>";

		String body = "<SOAP-ENV:Body><M1:GetInfo xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceInfo:1\">"
				+ "</M1:GetInfo>" + "</SOAP-ENV:Body>";

		String tail = "</SOAP-ENV:Envelope>";

		String soapRequest = header + body + tail;     
		
		// Order matters: 5000 is tried first, and 80 is the last chance.
		int[] ports = { 5000, 80 };

		for (int port : ports) {
			String deviceUrl = "http://" + currentIp + ":" + port + "/soap/server_sa/";                              
			OutputStream os = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(deviceUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");

				// The body is encoded to UTF-8 first, so Content-Length counts bytes rather than
				// characters.
				byte[] requestStringBytes = soapRequest.getBytes("UTF-8");

				// http://192.168.1.1:5000/soap/server_sa/

				connection.setRequestProperty("Accept", "text/xml");
				connection.setRequestProperty("SOAPAction", "urn:NETGEAR-ROUTER:service:DeviceInfo:1#GetInfo");
				connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				connection.setRequestProperty("Cache-Control", "no-cache");
				connection.setRequestProperty("Pragma", "no-cache");
				connection.setRequestProperty("Accept-Language", "zh-CN,en,*");
				connection.setRequestProperty("Content-type", "multipart/form-data");
				connection.setRequestProperty("Content-Length", Integer.toString(requestStringBytes.length));

				// 15 s each for connect and read, so one port can block for up to 30 s.
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);

				os = connection.getOutputStream();
				os.write(requestStringBytes);
				// The request body is written and closed before getResponseCode, which sends the
				// request and waits for the status.
				os.close();

				BufferedReader reader = null;
				try {
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						if (port == 5000) {
							// Inside try-finally, continue still runs both finally blocks before
							// port 80 is tried.
							continue;
						} else {
							return null;
						}
					}

					reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					StringBuffer rsp = new StringBuffer();
					String line;
					while ((line = reader.readLine()) != null) {
						rsp.append(line);
					}

					if (!"".equals(rsp.toString())) {                       
						// Both tags must parse to non-empty text; otherwise the method falls
						// through and returns null.
						String routerType = SoapParser.getXMLText(rsp.toString(), "<ModelName>", "</ModelName>");
						String routerSerial = SoapParser.getXMLText(rsp.toString(), "<SerialNumber>",
								"</SerialNumber>");

						if (routerSerial != null && routerType != null) {
							if (!"".equals(routerSerial) && !"".equals(routerType)) {
								if (!currentNetworkProducts.containsKey(routerSerial.trim())
										&& !NotMineSerialList.contains(routerSerial.trim().toUpperCase())) {
									PRInNetworkProductItem item = new PRInNetworkProductItem();
									item.setProductName(routerType.trim());
									item.setSerialNumber(routerSerial.trim().toUpperCase());
									item.setProductTypeIco(getRouterTypeIco(item.getProductName()));
									return item;
								}
								
							}
						}
					}

					// 有响应但没有可用的设备信息时不再尝试其他端口
					return null;
				} catch (Exception ex) {
					ex.printStackTrace();
					continue;
				} catch (Error e) {
					e.printStackTrace();
					continue;
				} finally {
					if (reader != null) {
						reader.close();
					}
				}

			} catch (Exception ex) {
				GenieDebug.printStackTrace(ex);
				continue;
			} catch (Error e) {
				GenieDebug.printStackTrace(e);
				continue;
			} finally {
				// Runs on every exit, including continue and return; a second close of the output
				// stream ignores any exception.
				if (connection != null) {
					connection.disconnect();
				}

				if (os != null) {
					try {
						os.flush();
						os.close();
					} catch (Exception e) {

					}
				}
			}

		}

		return null;
	}

	/**
	 * Registers a typed serial after recording a statistics event. The country is the cached
	 * customer ISO, or one looked up and cached, or else the device locale's country, with us when
	 * it is null. ResultCode 0 or 8 gives 100, other codes pass through unchanged, Error gives -1,
	 * and anything else gives null.
	 */
	public void registerProduct(String serialNum) {
		StatisticsInfoManager.getIntance().addRecord("PR2",1);
		registerProductTask = new AsyncTask<String, Integer, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog();
			}

			@Override
			protected Integer doInBackground(String... params) {
				try {
					if (params != null && params.length == 1) {
						String serialNum = params[0];
						String countryCode = Locale.getDefault().getCountry();
						ProductWebService productWebService = new ProductWebService(PR_MyProductListView.this);
						if (GenieApplication.PR_CUSTOMER_ISO != null && !"".equals(GenieApplication.PR_CUSTOMER_ISO)) {
							countryCode = GenieApplication.PR_CUSTOMER_ISO;
						} else {
							GenieApplication.PR_CUSTOMER_ISO = productWebService
									.CustomerSearch(GenieApplication.PR_CUSTOMER_ID,GenieApplication.PR_EMAIL_ADDRESS, "", "", 0);
							if (GenieApplication.PR_CUSTOMER_ISO != null && !"".equals(GenieApplication.PR_CUSTOMER_ISO)) {
								countryCode = GenieApplication.PR_CUSTOMER_ISO;
							}
						}
						Map<String, Object> map = productWebService.RegistrationCreate(
								GenieApplication.PR_CUSTOMER_ID, GenieApplication.PR_EMAIL_ADDRESS, "", countryCode != null ? countryCode.toLowerCase() : "us",
								serialNum, new Date(), countryCode != null ? countryCode.toLowerCase() : "us", "Genie", "");
						if (map != null) {
							String error = (String) map.get("Error");
							if (error != null) {
								return -1;
							}
							String resultCode = (String) map.get("ResultCode");
							if (resultCode != null) {
								int code = Integer.parseInt(resultCode);
								// 8 表示已注册过,也按成功处理
								if (code == 0 || code == 8) {
									return 100;
								} else {
									return code;
								}
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				closeLoadingDialog();
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				closeLoadingDialog();
				if (result != null) {
					if (result == 100) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_success,Toast.LENGTH_SHORT);
						// Reload the account list so the new product appears; this reload does not
						// chain a network scan.
						getMyProducts(false);
					} else if (result == 1) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_1,Toast.LENGTH_SHORT);
					} else if (result == 2) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_2,Toast.LENGTH_SHORT);
					} else if (result == 3) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_3,Toast.LENGTH_SHORT);
					} else if (result == 4) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_4,Toast.LENGTH_SHORT);
					} else if (result == 5) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_5,Toast.LENGTH_SHORT);
					} else if (result == 6) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_6,Toast.LENGTH_SHORT);
					} else if (result == 7) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_7,Toast.LENGTH_SHORT);
					} else if (result == 8) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_8,Toast.LENGTH_SHORT);
					} else if (result == 99) {
						showToastView(PR_MyProductListView.this, R.string.pr_login_errormsg_99,Toast.LENGTH_SHORT);
					} else if (result == -1) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_fail,Toast.LENGTH_SHORT);
					}
				}
			}
		};

		registerProductTask.execute(serialNum);
	}

	/**
	 * Registers a device from a network row with the same request as registerProduct. On success
	 * the row view slides out, and when the animation ends the entry at position is removed and
	 * the account list is reloaded, so the device's serial joins the filter. position must still
	 * point to the same entry when the animation ends.
	 */
	public void registerProductInNetwork(String serialNum, View itemView, final int position) {
		final View mItemView = itemView;
		final int mPosition = position;

		registerProductTask = new AsyncTask<String, Integer, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog();
			}

			@Override
			protected Integer doInBackground(String... params) {
				try {
					if (params != null && params.length == 1) {
						String serialNum = params[0];
						String countryCode = Locale.getDefault().getCountry();
						ProductWebService productWebService = new ProductWebService(PR_MyProductListView.this);
						if (GenieApplication.PR_CUSTOMER_ISO != null && !"".equals(GenieApplication.PR_CUSTOMER_ISO)) {
							countryCode = GenieApplication.PR_CUSTOMER_ISO;
						} else {
							GenieApplication.PR_CUSTOMER_ISO = productWebService
									.CustomerSearch(GenieApplication.PR_CUSTOMER_ID,
											GenieApplication.PR_EMAIL_ADDRESS, "", "", 0);
							if (GenieApplication.PR_CUSTOMER_ISO != null && !"".equals(GenieApplication.PR_CUSTOMER_ISO)) {
								countryCode = GenieApplication.PR_CUSTOMER_ISO;
							}
						}
						Map<String, Object> map = productWebService.RegistrationCreate(
								GenieApplication.PR_CUSTOMER_ID, GenieApplication.PR_EMAIL_ADDRESS, "", countryCode != null ? countryCode.toLowerCase() : "us",
								serialNum, new Date(), countryCode != null ? countryCode.toLowerCase() : "us", "Genie", "");
						if (map != null) {
							String error = (String) map.get("Error");
							if (error != null) {
								return -1;
							}
							String resultCode = (String) map.get("ResultCode");
							if (resultCode != null) {
								int code = Integer.parseInt(resultCode);
								// 8 表示已注册过,也按成功处理
								if (code == 0 || code == 8) {
									return 100;
								} else {
									return code;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				closeLoadingDialog();
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				closeLoadingDialog();
				if (result != null) {
					if (result == 100) {
						PR_MyProductListView.this.showToastView(PR_MyProductListView.this,R.string.pr_registerproduct_success,Toast.LENGTH_SHORT);
						// 注册成功后item滑出动画结束时从列表中移除
						Animation anim=AnimationUtils.loadAnimation(PR_MyProductListView.this, R.anim.slide_out_left);
						anim.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {

								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {

								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								// Removing the row after the animation keeps the view in place
								// until it has slid out.
								networkProductDatalist.remove(mPosition);
								networkProductListAdapter.notifyDataSetChanged();
								getMyProducts(false);
								
							}
						});
						
						mItemView.startAnimation(anim);
						
					} else if (result == 1) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_1,Toast.LENGTH_SHORT);
					} else if (result == 2) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_2,Toast.LENGTH_SHORT);
					} else if (result == 3) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_3,Toast.LENGTH_SHORT);
					} else if (result == 4) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_4,Toast.LENGTH_SHORT);
					} else if (result == 5) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_5,Toast.LENGTH_SHORT);
					} else if (result == 6) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_6,Toast.LENGTH_SHORT);
					} else if (result == 7) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_7,Toast.LENGTH_SHORT);
					} else if (result == 8) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_errormsg_8,Toast.LENGTH_SHORT);
					} else if (result == 99) {
						showToastView(PR_MyProductListView.this, R.string.pr_login_errormsg_99,Toast.LENGTH_SHORT);
					} else if (result == -1) {
						showToastView(PR_MyProductListView.this, R.string.pr_registerproduct_fail,Toast.LENGTH_SHORT);
					}
				}
			}
		};

		registerProductTask.execute(serialNum);
	}

	/**
	 * Closes any open dialog first, so at most one is tracked in loadingDialog.
	 */
	private void showLoadingDialog() {
		closeLoadingDialog();
		loadingDialog = new CustomProgressDialog(this);
		loadingDialog.setMessage(getResources().getString(R.string.pleasewait) + "...");

		// Cancelling the dialog cancels all three tracked tasks without interrupting them; each
		// task's onCancelled then closes the dialog.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				if (getNetworkProductsTask != null && !getNetworkProductsTask.isCancelled()) {
					getNetworkProductsTask.cancel(false);
				}
				if (getMyProductsTask != null && !getMyProductsTask.isCancelled()) {
					getMyProductsTask.cancel(false);
				}
				if (registerProductTask != null && !registerProductTask.isCancelled()) {
					registerProductTask.cancel(false);
				}
			}
		});
		loadingDialog.show();
	}

	/**
	 * The field is cleared only when the dialog was showing; a dialog that is already hidden stays
	 * referenced.
	 */
	private void closeLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void setLoadingDialogProgress(int currentProgress, int totalProgress) {
		if (loadingDialog != null) {
			// Updates only while showing and when 0 < total and current ≤ total; for example, 254
			// of 254 shows 100%.
			if (loadingDialog.isShowing() && totalProgress > 0 && totalProgress >= currentProgress) {
				loadingDialog.setMessage(getResources().getString(R.string.pleasewait) + "...("
						+ df.format(currentProgress * 100.0 / totalProgress) + "%)");
			}
		}
	}

	/**
	 * A 1.5 s spin about the view's centre; it is visual only, and the refresh starts at the same
	 * time.
	 */
	private void setRotateAnimation(View v) {
		Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1500);
		v.startAnimation(animation);
	}


	/**
	 * True only when the Wi-Fi network info is both available and connected.
	 */
	private boolean isConnectedWifi() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo.isAvailable() && networkInfo.isConnected();
	}

	/**
	 * Prefers the gateway stored under Login_gateway_ip when it is a valid dotted IPv4 string, and
	 * otherwise uses the DHCP gateway. It returns an empty string when the DHCP value is not
	 * valid, and the last value computed when an exception occurs.
	 */
	public String getGateWay() {
		String gateWay = "";
		try {
            SharedPreferences locfgs = getSharedPreferences("Login_gateway_ip", Context.MODE_PRIVATE);
            String gateWayIp = "";
            if(locfgs != null)
            {
                gateWayIp = locfgs.getString("Login_gateway_ip", "");
                if(gateWayIp != null && !"".equals(gateWayIp) && isIPAddress(gateWayIp))
                    return gateWayIp;
            }

            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
			gateWay = ipIntToString(dhcpInfo.gateway);

			if (isIPAddress(gateWay)) {
				return gateWay;
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gateWay;
	}

	public static boolean isIPAddress(String ipaddr) {

		// Each of the four dot-separated parts must be 0 to 99 with no three-digit form, 100 to
		// 199, 200 to 249 or 250 to 255. Parts such as 256 or 099 fail, and a string with three
		// parts fails because matches() needs the whole string to match.
		Pattern pattern = Pattern.compile(
				"\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");

	
		Matcher m = pattern.matcher(ipaddr);
		return m.matches();
	}

	/**
	 * Takes the lowest byte of the int as the first part, so the int 0x04030201 gives the parts 1,
	 * 2, 3 and 4 in that order. Any exception returns an empty string.
	 */
	private String ipIntToString(int ip) {
		String result = "";
		
		try {
			byte[] bytes = new byte[] { (byte) (ip & 0xff), (byte) ((ip & 0xff00) >> 8), (byte) ((ip & 0xff0000) >> 16),
					(byte) ((ip & 0xff000000) >> 24) };
			InetAddress myaddr = Inet4Address.getByAddress(bytes);

			result = myaddr.getHostAddress();

		} catch (Exception e) {
			
		}
		return result;
	}

	/**
	 * The first entry of m_Routertype that the trimmed, upper-cased name contains selects the icon
	 * at the same index of RouterType_ICO, so entry order decides ties. A null name or no match
	 * gives -1.
	 */
	private int getRouterTypeIco(String routeName) {
		String routertype = routeName;
		int ret = -1;
		if (routertype != null) {
			routertype = routertype.toUpperCase().trim();

			for (int i = 0; i < NetworkMap_ApplicationValue.m_Routertype.length; i++) {
				if (routertype.contains(NetworkMap_ApplicationValue.m_Routertype[i])) {
					ret = NetworkMap_ApplicationValue.RouterType_ICO[i];
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * finish here ensures the same slide transition as the title-bar back button.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Hides the soft keyboard for whichever view has focus; with no focus it does nothing.
	 */
	private void canceInput() {
		if(this.getCurrentFocus()!=null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	}
	
	/**
	 * A centred toast whose view is the inflated pr_alertdialog_content layout showing textResId.
	 */
	private void showToastView(Context context,int textResId,int duration)
	{		
		Toast toast=Toast.makeText(context, textResId, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater inflater=LayoutInflater.from(context);
		View layout=inflater.inflate(R.layout.pr_alertdialog_content, null);	
		TextView txt_msg=(TextView) layout.findViewById(R.id.pr_alert_info);
		txt_msg.setText(textResId);
		toast.setView(layout);
		toast.show();	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Here cancel(true) interrupts running requests, unlike the cancel(false) calls used
		// elsewhere.
		if (getMyProductsTask != null && !getMyProductsTask.isCancelled()) {
			getMyProductsTask.cancel(true);
		}
		if (getNetworkProductsTask != null && !getNetworkProductsTask.isCancelled()) {
			getNetworkProductsTask.cancel(true);
		}
		if (registerProductTask != null && !registerProductTask.isCancelled()) {
			registerProductTask.cancel(true);
		}
		// Clearing the cached country code makes the next opening look it up again with
		// CustomerSearch.
		GenieApplication.PR_CUSTOMER_ISO=null;
	}
}
