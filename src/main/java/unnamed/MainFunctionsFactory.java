/*
 * Builds the full list of main-screen function entries from fixed definitions. getMainFunctions
 * lets three helpers append entries whose titles come from the Context, then sorts the list
 * ascending by each entry's order field. Because of the sort, the order in which the helpers add
 * items does not affect the result. The thirteen entries use orders 1 to 13, each exactly once.
 */
package unnamed;

import android.content.Context;

import com.dalmerel.R;
import com.dalmerel.genie.guestaccess.GuestSettingsMainActivity;
import com.dalmerel.genie.main.ui.RemoteAccessActivity;
import com.dalmerel.genie.mymedia.MyMediaMainActivity;
import com.dalmerel.genie.networkmap.NetworkMapMainActivity;
import com.dalmerel.genie.parentalContral.ChooseParentalControlsActivity;
import com.dalmerel.genie.parentalContral.ParentalControlsMainActivity;
import com.dalmerel.genie.product.ui.ProductRegistrationActivity;
import com.dalmerel.genie.qrcode.QRCodeMainActivity;
import com.dalmerel.genie.melvavo.Melvavo_MainTab;
import com.dalmerel.genie.trafficMeter.TrafficMeterMainActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferDeviceListActivity;
import com.dalmerel.genie.wirelesssettings.WirelessSettingsMainActivity;
import com.dalmerel.wifianalytics.WifiAnalyticsMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainFunctionsFactory {

	/**
	 * Returns a new ArrayList on each call. Nothing is cached, so every call reads the string
	 * resources again through the given Context.
	 */
	public static List<MainFunctionItem> getMainFunctions(Context context) {
		List<MainFunctionItem> functions = new ArrayList<>();

		// Core entries arrive with orders 1-5, 7, 11 and 12, and media entries with 6, 8, 9 and
		// 10, so sorting interleaves them. For example, My Media (6) lands between Traffic Meter
		// (5) and MelvaVo (7), and Remote Access (11) follows WiFiAnalytics (10).
		addCoreFunctions(context, functions);
		addMediaFunctions(context, functions);
		addProductRegistration(context, functions);

		// Raw Comparator with casts. Collections.sort is stable, so items sharing an order value
		// would keep their insertion order.
		Collections.sort(functions, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareByOrder((MainFunctionItem) o1, (MainFunctionItem) o2);
			}

			// Subtraction gives a negative, zero or positive result as a's order is below, equal
			// to or above b's. For example, 3 - 11 = -8 puts Network Map before Remote Access.
			// With orders in 1..13 the difference cannot overflow.
			public int compareByOrder(MainFunctionItem a, MainFunctionItem b) {
				return a.getOrder() - b.getOrder();
			}
		});

		return functions;
	}

	/**
	 * Appends the only entry with order 13, so it sorts last. Like Remote Access, it is both
	 * featured and highlighted.
	 */
	private static void addProductRegistration(Context context, List<MainFunctionItem> functions) {
		MainFunctionItem item;
		item = new MainFunctionItem();
		item.setTag("");
		item.setEnabled(true);
		item.setHighlighted(true);
		item.setFeatured(true);
		// Titles come from string resources and so follow the device locale, while summaries are
		// fixed literals.
		item.setTitle(context.getString(R.string.main_function_product_registration));
		item.setIconRes(R.mipmap.main_function_product_registration);
		item.setActivityClassName(ProductRegistrationActivity.class.getName());
		item.setOrder(13);
		item.setSummary("Register Product");
		functions.add(item);
	}

	/**
	 * Appends eight entries with orders 1-5, 7, 11 and 12. All of them are enabled except MelvaVo.
	 */
	private static void addCoreFunctions(Context context, List<MainFunctionItem> functions) {
		MainFunctionItem item;

		item = new MainFunctionItem();
		item.setTag("");
		item.setEnabled(true);
		item.setFeatured(false);
		item.setTitle(context.getString(R.string.main_function_wireless_settings));
		item.setIconRes(R.mipmap.main_function_wireless_settings);
		item.setActivityClassName(WirelessSettingsMainActivity.class.getName());
		item.setOrder(1);
		item.setSummary("WiFi");
		functions.add(item);

		item = new MainFunctionItem();
		item.setTag("");
		item.setEnabled(true);
		item.setFeatured(false);
		item.setTitle(context.getString(R.string.main_function_guest_access));
		item.setIconRes(R.mipmap.main_function_guest_access);
		item.setActivityClassName(GuestSettingsMainActivity.class.getName());
		item.setOrder(2);
		item.setSummary("Guest WiFi");
		functions.add(item);

		item = new MainFunctionItem();
		item.setTag("");
		item.setEnabled(true);
		item.setFeatured(false);
		item.setTitle(context.getString(R.string.main_function_network_map));
		item.setIconRes(R.mipmap.main_function_network_map);
		item.setActivityClassName(NetworkMapMainActivity.class.getName());
		item.setOrder(3);
		item.setSummary("Network Map");
		functions.add(item);

		// The only entry with a secondary activity class name, and one of the few with a non-empty
		// tag.
		item = new MainFunctionItem();
		item.setTag("Parental Controls");
		item.setEnabled(true);
		item.setFeatured(false);
		item.setTitle(context.getString(R.string.main_function_parental_controls));
		item.setIconRes(R.mipmap.main_function_parental_controls);
		item.setActivityClassName(ParentalControlsMainActivity.class.getName());
		item.setSecondaryActivityClassName(ChooseParentalControlsActivity.class.getName());
		item.setOrder(4);
		item.setSummary("Parental Controls");
		functions.add(item);

		item = new MainFunctionItem();
		item.setTag("");
		item.setEnabled(true);
		item.setFeatured(false);
		item.setTitle(context.getString(R.string.main_function_traffic_meter));
		item.setIconRes(R.mipmap.main_function_traffic_meter);
		item.setActivityClassName(TrafficMeterMainActivity.class.getName());
		item.setOrder(5);
		item.setSummary("Traffic Meter");
		functions.add(item);

		item = new MainFunctionItem();
		item.setTag("");
		item.setEnabled(true);
		item.setHighlighted(true);
		item.setFeatured(true);
		item.setTitle(context.getString(R.string.main_function_remote_access));
		item.setIconRes(R.mipmap.main_function_remote_access);
		item.setActivityClassName(RemoteAccessActivity.class.getName());
		item.setOrder(11);
		item.setSummary("Remote Access");
		functions.add(item);

		// Added disabled, unlike the other entries in this helper.
		item = new MainFunctionItem();
		item.setTag("");
		item.setEnabled(false);
		item.setFeatured(false);
		item.setTitle(context.getString(R.string.main_function_melvavo));
		item.setIconRes(R.mipmap.main_function_melvavo);
		item.setActivityClassName(Melvavo_MainTab.class.getName());
		item.setOrder(7);
		item.setSummary("MelvaVo");
		functions.add(item);

		item = new MainFunctionItem();
		item.setTag("RouterReboot");
		item.setEnabled(true);
		item.setFeatured(false);
		item.setTitle(context.getString(R.string.main_function_reboot));
		item.setIconRes(R.mipmap.main_function_reboot);
		// Uses an empty class name rather than an activity; the entry carries the RouterReboot tag
		// instead.
		item.setActivityClassName("");
		item.setOrder(12);
		item.setSummary("Reboot Router");
		functions.add(item);
	}

	/**
	 * Appends four entries, all disabled, with orders 6, 8, 9 and 10 that fill the gaps in the
	 * core numbering.
	 */
	private static void addMediaFunctions(Context context, List<MainFunctionItem> functions) {
		MainFunctionItem item;
		item = new MainFunctionItem();
		item.setTag("");
		item.setEnabled(false);
		item.setFeatured(false);
		item.setTitle(context.getString(R.string.main_function_my_media));
		item.setIconRes(R.mipmap.main_function_my_media);
		item.setActivityClassName(MyMediaMainActivity.class.getName());
		item.setOrder(6);
		item.setSummary("My Media");
		functions.add(item);

		item = new MainFunctionItem();
		item.setTag("");
		item.setEnabled(false);
		item.setFeatured(false);
		item.setTitle(context.getString(R.string.main_function_turbo_transfer));
		item.setIconRes(R.mipmap.main_function_turbo_transfer);
		item.setActivityClassName(TurboTransferDeviceListActivity.class.getName());
		item.setOrder(8);
		item.setSummary("Turbo Transfer");
		functions.add(item);

		// QR Scanner and WiFiAnalytics are the two media entries with a non-empty tag.
		item = new MainFunctionItem();
		item.setTag("QRcode");
		item.setEnabled(false);
		item.setFeatured(false);
		item.setTitle(context.getString(R.string.main_function_qr_code));
		item.setIconRes(R.mipmap.main_function_qr_code);
		item.setActivityClassName(QRCodeMainActivity.class.getName());
		item.setOrder(9);
		item.setSummary("QR Scanner");
		functions.add(item);

		item = new MainFunctionItem();
		item.setTag("WiFiAnalytics");
		item.setEnabled(false);
		item.setFeatured(false);
		// The order of setter calls does not matter: the summary is set before the title here, but
		// each setter writes only its own field.
		item.setSummary("WiFiAnalytics");
		item.setTitle(context.getString(R.string.main_function_wifi_analytics));
		item.setIconRes(R.mipmap.main_function_wifi_analytics);
		item.setActivityClassName(WifiAnalyticsMainActivity.class.getName());
		item.setOrder(10);
		functions.add(item);
	}
}
