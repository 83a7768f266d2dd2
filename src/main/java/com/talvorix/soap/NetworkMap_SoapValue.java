/*
 * Turns SOAP response bodies into shared application state and returns nothing. Method takes an
 * action name and a body and calls the matching handler. Each handler pulls one element's text out
 * with SoapParser.getXMLText, sometimes walks it with an XmlPullParser, and writes the result into
 * static maps or fields of NetworkMap_ApplicationValue or into GenieSoap.dictionary. The
 * current-rate handlers pass their entries to CharDate, which appends one point per name to
 * per-name history lists and moves names missing from the latest response into a cache. Several
 * handlers pick remotemap_value or map_value by GenieApplication.isCloud(). The XML-parsing
 * handlers catch and print exceptions, so a failed parse leaves earlier state in place.
 */
package com.talvorix.soap;

import android.util.Xml;

import com.dalmerel.GenieApplication;
import com.dalmerel.GenieSoap;
import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.BandWidth;
import com.talvorix.pojo.NetworkMap_ApplicationValue;
import com.talvorix.pojo.Statistics_BandWidth;
import com.talvorix.ui.NetworkMap_StatisticsActivity;
import com.calnetra.api.SoapParser;
import com.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Has no fields of its own; every result goes into static state held by other classes.
 */
public class NetworkMap_SoapValue {

	/**
	 * Matches the action name exactly and with case; an unmatched name does nothing. The method
	 * argument must be non-null, because every branch but the last calls method.equals on it.
	 * upordown and devicename are used only by the per-MAC current bandwidth branch, and
	 * devicename is also the MAC key for GetDNSMasqDeviceID.
	 */
	public static void Method(String method, String body, String upordown, String devicename) {
		if (method.equals("GetSupportFeatureList")) {
			GetSupportFeatureList(body);

		} else if (method.equals("GetAttachDevice2")) {
			GetAttachDevice2(body);

		} else if (method.equals("GetQoSEnableStatus")) {
			GetQoSEnableStatus(body);

		} else if (method.equals("GetBandwidthControlOptions")) {
			GetBandwidthControlOptions(body);

		} else if (method.equals("GetOOKLASpeedTestResult")) {
			GetOOKLASpeedTestResult(body);

		} else if (method.equals("GetHistoricalTrafficByMAC")) {
			GetHistoricalTrafficByMAC(body);

		} else if (method.equals("GetCurrentBandwidthByMAC")) {
			GetCurrentBandwidthByMAC(body, upordown, devicename);

		} else if (method.equals("GetCurrentAppBandwidth")) {
			GetCurrentAppBandwidth(body);

		} else if (method.equals("GetHistoricalAppTraffic")) {
			GetHistoricalAppTraffic(body);

		} else if (method.equals("GetCurrentAppBandwidthByMAC")) {
			// When the statistics screen exists, its appordevcie_value decides which current-rate
			// parser may run. App rates are parsed only in "APP" mode here, and device rates only
			// outside it below, so only one of them feeds the shared history. With no screen
			// instance, the parse always runs.
			if (NetworkMap_StatisticsActivity.getInstance() != null) {
				String DeviceORApp = NetworkMap_StatisticsActivity.getInstance().appordevcie_value;
				if ("APP".equals(DeviceORApp)) {
					GetCurrentAppBandwidthByMAC(body);
				}

			} else {
				GetCurrentAppBandwidthByMAC(body);
			}

		} else if (method.equals("GetHistoricalAppTrafficByMAC")) {
			GetHistoricalAppTrafficByMAC(body);

		} else if (method.equals("GetWANIPConnection_Info")) {
			GetWANIPConnection_Info(body);

		} else if (method.equals("GetCurrentDeviceBandwidth")) {
			// Mirror of the app check above: device rates are skipped while the screen is in "APP"
			// mode.
			if (NetworkMap_StatisticsActivity.getInstance() != null) {
				String DeviceORApp = NetworkMap_StatisticsActivity.getInstance().appordevcie_value;
				if (!"APP".equals(DeviceORApp)) {
					GetCurrentDeviceBandwidth(body);
				}

			} else {
				GetCurrentDeviceBandwidth(body);
			}
		} else if (method.equals("GetBlockDeviceEnableStatus")) {
			GetBlockDeviceEnableStatus(body);
		}

		else if (method.equals("GetAttachDevice")) {
			GetAttachDevice(body);
		} else if (method.equals("GetInfoForWLANConfiguration")) {
			GetInfoForWLANConfiguration(body);
		} else if (method.equals("GetEnableStatus")) {
			GetEnableStatus(body);
		} else if (method.equals("GetAllMACAddresses")) {
			GetAllMACAddresses(body);
		} else if (method.equals("GetDNSMasqDeviceID")) {
			GetDNSMasqDeviceID(body, devicename);
		} else if ("GetInfo".equals(method)) {
			GetInfo(body);
		}

	}

	/*
	 * 检测是否支持该界面
	 */
	private static void GetSupportFeatureList(String body) {
		// The feature list is a decimal integer and only its bit 1 is used. Integer.toBinaryString
		// writes the most significant bit first, so the second-to-last character is bit 1. For
		// example, "6" becomes "110" and yields '1', "5" becomes "101" and yields '0', and "1"
		// gives a one-character string, so the flag stays '0'.
		String results = SoapParser.getXMLText(body, "<newFeatureList>", "</newFeatureList>");
		if (results != null && !"".equals(results.trim()) && results.length() > 0) {
			char Supportchar = '0';
			try {
				// A non-numeric value throws NumberFormatException, which is printed; the flag
				// stays '0' and is still stored below.
				String binarySupport = Integer.toBinaryString(Integer.parseInt(results.trim()));

				if (binarySupport.length() > 1) {
					Supportchar = binarySupport.charAt(binarySupport.length() - 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Cloud sessions write to remotemap_value and local ones to map_value, so each view
			// keeps its own flag under the same key.
			if (GenieApplication.isCloud()) {
				NetworkMap_ApplicationValue.remotemap_value.put("IsSupportFeature", SoapParser.Char_to_String(Supportchar));
			} else {
				NetworkMap_ApplicationValue.map_value.put("IsSupportFeature", SoapParser.Char_to_String(Supportchar));
			}

		} else {
			// A missing or blank element counts as unsupported.
			if (GenieApplication.isCloud()) {
				NetworkMap_ApplicationValue.remotemap_value.put("IsSupportFeature", "0");
			} else {
				NetworkMap_ApplicationValue.map_value.put("IsSupportFeature", "0");
			}

		}
	}

	private static void GetAttachDevice2(String body) {

		// Rebuilds the attached-device list from a fragment of device elements, matching tag names
		// case-insensitively and filling one AttachDevice per device element.
		String results = SoapParser.getXMLText(body, "<NewAttachDevice>", "</NewAttachDevice>");
		// A missing element returns at once and leaves map_devcie as it was.
		if (results == null)
			return;
		int len = results.length();
		try {
			if (len > 0) {
				// A literal "<unknown>" would be read by the pull parser as an element start, so
				// it is turned into plain text first; the case-insensitive replace also catches
				// other casings.
				results = Tools.IgnoreCaseReplace(results, "<unknown>", "unknown");
				InputStream in = new ByteArrayInputStream(results.getBytes("UTF-8"));
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");

				int event = parser.getEventType(); // 产生第一个事件
				AttachDevice currentdevice = null;
				List<AttachDevice> mapdevcie = new ArrayList<AttachDevice>();
				while (event != XmlPullParser.END_DOCUMENT) { // 只要不是文档结束事件
					switch (event) {
					case XmlPullParser.START_DOCUMENT: // 开始文档事件
						break;
					case XmlPullParser.START_TAG:
						// Each start tag is handled in its own try. A field outside any device
						// element, where currentdevice is null, throws and is printed, and parsing
						// moves on to the next tag instead of losing the whole list.
						try {
							String name = parser.getName(); // 获取解析器当前指向的元素的名称
							if (name != null) {

								if ("device".equals(name.toLowerCase())) {
									currentdevice = new AttachDevice();
								} else {
									// nextText leaves the parser on this field's end tag, and the
									// parser.next() at the bottom of the loop steps past it. So
									// only device end tags reach the END_TAG case.
									String Results_String = parser.nextText();
									Results_String = Tools.escape_String(Results_String);
									if ("ip".equals(name.toLowerCase())) {
										currentdevice.setIp(Results_String);
									} else if ("name".equals(name.toLowerCase())) {

										String devicename = Results_String;
										if (devicename != null) {
											// Both the escaped and the raw spelling of the
											// placeholder are turned into "unknown".
											devicename = devicename.replace("&lt;unknown&gt;", "unknown").replace("<unknown>", "unknown");
										}

										currentdevice.setName(devicename);
									} else if ("nameuserset".equals(name.toLowerCase())) {
										currentdevice.setNameUserSet(Results_String);
									} else if ("mac".equals(name.toLowerCase())) {
										String devicemac = Results_String;
										// MACs are stored uppercase whatever case the response
										// uses.
										if (devicemac != null)
											devicemac = devicemac.toUpperCase();
										currentdevice.setMAC(devicemac);
									} else if ("connectiontype".equals(name.toLowerCase())) {
										currentdevice.setConnectionType(Results_String);
									} else if ("ssid".equals(name.toLowerCase())) {
										currentdevice.setSSID(Results_String);
									} else if ("signalstrength".equals(name.toLowerCase())) {
										currentdevice.setSignalStrength(Results_String);
									} else if ("alloworblock".equals(name.toLowerCase())) {
										currentdevice.setAllowOrBlock(Results_String);
									} else if ("schedule".equals(name.toLowerCase())) {
										currentdevice.setSchedule(Results_String);
									} else if ("devicetype".equals(name.toLowerCase())) {
										// Device type is the only field here converted to a
										// number.
										currentdevice.setDeviceType(SoapParser.String_to_Int(Results_String));
									} else if ("devicetypeuserset".equals(name.toLowerCase())) {
										currentdevice.setDeviceTypeUserSet(Results_String);
									} else if ("upload".equals(name.toLowerCase())) {
										currentdevice.setUpload(Results_String);
									} else if ("download".equals(name.toLowerCase())) {
										currentdevice.setDownload(Results_String);
									} else if ("qospriority".equals(name.toLowerCase())) {
										currentdevice.setQosPriority(Results_String);
									} else if ("linkspeed".equals(name.toLowerCase())) {
										currentdevice.setNetworkSpeed(Results_String);
									}

								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case XmlPullParser.END_TAG: // 结束元素事件
						String endTagName = parser.getName(); // 获取解析器当前指向的元素的名称
						if (endTagName != null && "device".equals(endTagName.toLowerCase())) {
							// A device is added only when its end tag arrives.
							mapdevcie.add(currentdevice);
							currentdevice = null;
						}
						break;

					}
					event = parser.next(); // 进入下一个元素并触发相应事件
				}

				// An empty result keeps the previous list instead of clearing it.
				if (mapdevcie.size() > 0) {
					NetworkMap_ApplicationValue.map_devcie = mapdevcie;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void GetQoSEnableStatus(String body) {

		String results = SoapParser.getXMLText(body, "<NewQoSEnableStatus>", "</NewQoSEnableStatus>");
		// A missing or empty element stores "0"; otherwise the raw text is stored unparsed.
		if (results != null && !"".equals(results) && results.length() > 0) {
			NetworkMap_ApplicationValue.map_value.put("QoSEnableStatus", results);
		} else {
			NetworkMap_ApplicationValue.map_value.put("QoSEnableStatus", "0");
		}
	}

	private static void GetDeviceProirityByMAC(String body) {

		String results = SoapParser.getXMLText(body, "<NewPriority>", "</NewPriority>");
		if (results != null && results.length() > 0) {
			NetworkMap_ApplicationValue.map_value.put("GetDeviceProirityByMAC", results);
		} else {
			NetworkMap_ApplicationValue.map_value.put("GetDeviceProirityByMAC", "");
		}
	}

	private static void GetBandwidthControlOptions(String body) {

		// Each of the three values falls back when its element is missing. The bandwidth values
		// are Strings, with "0.00" as the default. NewSettingMethod holds a String when present
		// but the Integer 1 when absent, so readers of that key must accept both types.
		String uplinkBandwidth = SoapParser.getXMLText(body, "<NewUplinkBandwidth>", "</NewUplinkBandwidth>");
		if (uplinkBandwidth != null) {
			NetworkMap_ApplicationValue.map_value.put("NewUplinkBandwidth", uplinkBandwidth);
		} else {
			NetworkMap_ApplicationValue.map_value.put("NewUplinkBandwidth", "0.00");
		}

		String downlinkBandwidth = SoapParser.getXMLText(body, "<NewDownlinkBandwidth>", "</NewDownlinkBandwidth>");
		if (downlinkBandwidth != null) {
			NetworkMap_ApplicationValue.map_value.put("NewDownlinkBandwidth", downlinkBandwidth);
		} else {
			NetworkMap_ApplicationValue.map_value.put("NewDownlinkBandwidth", "0.00");
		}

		String settingMethod = SoapParser.getXMLText(body, "<NewSettingMethod>", "</NewSettingMethod>");
		if (settingMethod != null) {
			NetworkMap_ApplicationValue.map_value.put("NewSettingMethod", settingMethod);
		} else {
			NetworkMap_ApplicationValue.map_value.put("NewSettingMethod", 1);
		}
	}

	private static void GetOOKLASpeedTestResult(String body) {

		// Same fallback as the control options: Strings, with "0.00" when an element is absent.
		String uplinkBandwidth = SoapParser.getXMLText(body, "<NewOOKLAUplinkBandwidth>", "</NewOOKLAUplinkBandwidth>");
		if (uplinkBandwidth != null) {
			NetworkMap_ApplicationValue.map_value.put("NewOOKLAUplinkBandwidth", uplinkBandwidth);
		} else {
			NetworkMap_ApplicationValue.map_value.put("NewOOKLAUplinkBandwidth", "0.00");
		}

		String downlinkBandwidth = SoapParser.getXMLText(body, "<NewOOKLADownlinkBandwidth>", "</NewOOKLADownlinkBandwidth>");
		if (downlinkBandwidth != null) {
			NetworkMap_ApplicationValue.map_value.put("NewOOKLADownlinkBandwidth", downlinkBandwidth);
		} else {
			NetworkMap_ApplicationValue.map_value.put("NewOOKLADownlinkBandwidth", "0.00");
		}

	}

	private static void GetCurrentBandwidthByMAC(String body, String upordown, String devicename) {
		// Both rates are stored as Double, parsed by String_to_Double or set to 0.00 when absent;
		// the casts below rely on that type.
		String upBandwidth = SoapParser.getXMLText(body, "<NewCurrentDeviceUpBandwidth>", "</NewCurrentDeviceUpBandwidth>");
		if (upBandwidth != null) {
			NetworkMap_ApplicationValue.map_value.put("NewCurrentDeviceUpBandwidth", SoapParser.String_to_Double(upBandwidth));
		} else {
			NetworkMap_ApplicationValue.map_value.put("NewCurrentDeviceUpBandwidth", 0.00);
		}

		String downBandwidth = SoapParser.getXMLText(body, "<NewCurrentDeviceDownBandwidth>", "</NewCurrentDeviceDownBandwidth>");
		if (downBandwidth != null) {
			NetworkMap_ApplicationValue.map_value.put("NewCurrentDeviceDownBandwidth", SoapParser.String_to_Double(downBandwidth));
		} else {
			NetworkMap_ApplicationValue.map_value.put("NewCurrentDeviceDownBandwidth", 0.00);
		}

		// History is kept only while the shared bandwidth map exists. With a null map the append
		// is skipped, but the two current values above are still stored.
		if (NetworkMap_ApplicationValue.bandwidth != null) {
			Double bandtwidth = 0.0;
			Double bandtwidth_value = 0.0;
			boolean stepin = false;
			List<Double> bandwidthlist = null;

			// upordown "1" selects the upload rate; any other value, including null, selects
			// download.
			if ("1".equals(upordown)) {
				bandtwidth_value = (Double) NetworkMap_ApplicationValue.map_value.get("NewCurrentDeviceUpBandwidth");
			} else {
				bandtwidth_value = (Double) NetworkMap_ApplicationValue.map_value.get("NewCurrentDeviceDownBandwidth");
			}

			// 包含这个IP
			if (NetworkMap_ApplicationValue.bandwidth.containsKey(devicename)) {

				// The list held in the map is appended in place, so the new point is visible
				// through the map without another put.
				bandwidthlist = NetworkMap_ApplicationValue.bandwidth.get(devicename);
				stepin = true;
				if (bandwidthlist == null) {
					bandwidthlist = new ArrayList<Double>();
					bandwidthlist.add(bandtwidth_value);
				} else {
					bandwidthlist.add(bandtwidth_value);
				}
			}
			// 不包含这个IP
			else {
				if (!stepin) {
					bandwidthlist = new ArrayList<Double>();
				}
				bandwidthlist.add(bandtwidth_value);
				// A name seen for the first time starts a one-element list; a first reading of 3.5
				// stores [3.5] under devicename.
				NetworkMap_ApplicationValue.bandwidth.put(devicename, bandwidthlist);
			}

		}
	}

	private static void GetCurrentDeviceBandwidth(String body) {

		// Parses per-device current rates into BandWidth entries, putting each MAC in the app-name
		// slot, then hands the list to CharDate, which keys history by that slot.
		String results = SoapParser.getXMLText(body, "<NewCurrentDeviceBandwidth>", "</NewCurrentDeviceBandwidth>");
		if (results == null || "".equals(results.trim()))
			return;
		try {

			InputStream in = new ByteArrayInputStream(results.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType(); // 产生第一个事件
			BandWidth currentapp = null;
			List<BandWidth> listcurrentapp = new ArrayList<BandWidth>();
			while (event != XmlPullParser.END_DOCUMENT) { // 只要不是文档结束事件
				switch (event) {
				case XmlPullParser.START_DOCUMENT: // 开始文档事件
					break;
				case XmlPullParser.START_TAG:

					// getName() returns the tag name at START_TAG, and lowercasing it makes the
					// match case-insensitive.
					if ("devicemac".equals(parser.getName().toLowerCase())) {
						currentapp = new BandWidth();
						String devicemac = parser.nextText();
						// Only MACs containing a colon are uppercased. Any other value keeps its
						// case, so the history key is whatever form the response uses.
						if (devicemac.indexOf(":") != -1) {
							devicemac = devicemac.toUpperCase();
						}
						currentapp.setAppName(devicemac);
					} else if ("uploadbandwidth".equals(parser.getName().toLowerCase())) {
						if (currentapp != null) {
							String uploadbandwidth = parser.nextText();
							// An empty rate element counts as 0.0.
							if (uploadbandwidth != null && !"".equals(uploadbandwidth)) {
								currentapp.setUpload(SoapParser.String_to_Double(uploadbandwidth));
							} else {
								currentapp.setUpload(0.0);
							}
							// An entry is added to the list when either bandwidth element is read, but
							// only a download rate closes it, so a download rate after the upload rate
							// is kept in the same record.
							if (listcurrentapp.isEmpty() || listcurrentapp.get(listcurrentapp.size() - 1) != currentapp) {
								listcurrentapp.add(currentapp);
							}
						}
					} else if ("downloadbandwidth".equals(parser.getName().toLowerCase())) {
						if (currentapp != null) {
							String downloadbandwidth = parser.nextText();
							if (downloadbandwidth != null && !"".equals(downloadbandwidth)) {
								currentapp.setDownload(SoapParser.String_to_Double(downloadbandwidth));
							} else {
								currentapp.setDownload(0.0);
							}
							if (listcurrentapp.isEmpty() || listcurrentapp.get(listcurrentapp.size() - 1) != currentapp) {
								listcurrentapp.add(currentapp);
							}
							// Clearing currentapp after the download rate means later rate tags
							// are ignored until the next devicemac starts a new entry.
							currentapp = null;
						}
					}
					break;

				case XmlPullParser.END_TAG:
					break;
				}

				event = parser.next(); // 进入下一个元素并触发相应事件
			}
			// CharDate also runs on an empty list; it then adds nothing and returns before moving
			// any name to the cache.
			CharDate(listcurrentapp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void GetHistoricalTrafficByMAC(String body) {
		// Builds one Statistics_BandWidth from the response: the interval and data-point count
		// from their elements, and one upload/download pair per traffic sample, in document order.
		String historical_TrafficInfo = SoapParser.getXMLText(body, "<NewHistoricalDeviceBandWidth>", "</NewHistoricalDeviceBandWidth>");
		if (historical_TrafficInfo == null || "".equals(historical_TrafficInfo.trim()))
			return;
		try {

			InputStream in = new ByteArrayInputStream(historical_TrafficInfo.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType(); // 产生第一个事件
			Statistics_BandWidth historical_traffic = null;
			BandWidth traffic = null;
			List<BandWidth> listtraffic = new ArrayList<BandWidth>();
			while (event != XmlPullParser.END_DOCUMENT) { // 只要不是文档结束事件
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName().toLowerCase();
					if ("newhistoricaldevicebandwidth".equals(name)) {
						// The interval and datapoints elements write into this object, so they
						// must come after the outer start tag. Otherwise the null access throws,
						// and the outer catch ends the whole parse.
						historical_traffic = new Statistics_BandWidth();

					} else if ("interval".equals(name)) {
						String interval = parser.nextText();
						historical_traffic.setInterval(interval);
					} else if ("datapoints".equals(name)) {
						String datapoints = parser.nextText();
						historical_traffic.setDataPoints(SoapParser.String_to_Int(datapoints));
					} else if ("uploadtraffic".equals(name)) {
						// Each upload value starts a new sample, and the following download
						// completes and stores it. A download with no pending upload is ignored,
						// and an upload with no download is replaced by the next upload.
						traffic = new BandWidth();
						String uploadtraffic = parser.nextText();
						traffic.setUpload(SoapParser.String_to_Double(uploadtraffic));
					} else if ("downloadtraffic".equals(name)) {
						if (traffic != null) {
							String downloadtraffic = parser.nextText();
							traffic.setDownload(SoapParser.String_to_Double(downloadtraffic));
							listtraffic.add(traffic);
							traffic = null;

						}
					}
					break;

				case XmlPullParser.END_TAG:
					String endTagName = parser.getName(); // 获取解析器当前指向的元素的名称
					// The result is published only at the outer closing tag, so a body without
					// that tag leaves map_Historical_Traffic unchanged.
					if ("newhistoricaldevicebandwidth".equals(endTagName.toLowerCase())) {
						historical_traffic.setTraffics(listtraffic);
						NetworkMap_ApplicationValue.map_Historical_Traffic = historical_traffic;
					}
					break;
				}

				event = parser.next(); // 进入下一个元素并触发相应事件
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void GetCurrentAppBandwidth(String body) {
		// Reads app name, upload and download triples into BandWidth entries and passes them to
		// CharDate, which keys history by app name.
		String CurrentApp_BandWidth = SoapParser.getXMLText(body, "<NewCurrentAppBandwidth>", "</NewCurrentAppBandwidth>");
		if (CurrentApp_BandWidth == null || "".equals(CurrentApp_BandWidth.trim()))
			return;
		try {
			InputStream in = new ByteArrayInputStream(CurrentApp_BandWidth.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType(); // 产生第一个事件
			BandWidth currentapp = null;
			List<BandWidth> listcurrentapp = new ArrayList<BandWidth>();
			while (event != XmlPullParser.END_DOCUMENT) { // 只要不是文档结束事件

				switch (event) {
				case XmlPullParser.START_TAG:

					if ("appname".equals(parser.getName().toLowerCase())) {
						currentapp = new BandWidth();
						String app = parser.nextText();
						currentapp.setAppName(app);
					} else if ("uploadbandwidth".equals(parser.getName().toLowerCase())) {

						if (currentapp != null) {
							String uploadbandwidth = parser.nextText();
							currentapp.setUpload(SoapParser.String_to_Double(uploadbandwidth));
							// The identity check adds each entry once, even though both rate
							// elements can add it. With appname A, upload 1 and download 2, the
							// upload adds A; the download finds A already last and only sets its
							// rate.
							if (listcurrentapp.isEmpty() || listcurrentapp.get(listcurrentapp.size() - 1) != currentapp) {
								listcurrentapp.add(currentapp);
							}
						}
					} else if ("downloadbandwidth".equals(parser.getName().toLowerCase())) {
						if (currentapp != null) {
							String downloadbandwidth = parser.nextText();
							currentapp.setDownload(SoapParser.String_to_Double(downloadbandwidth));
							if (listcurrentapp.isEmpty() || listcurrentapp.get(listcurrentapp.size() - 1) != currentapp) {
								listcurrentapp.add(currentapp);
							}
							// After the download the entry is closed, so rate tags before the next
							// appname are skipped.
							currentapp = null;
						}
					}
					break;

				case XmlPullParser.END_TAG:
					break;
				}

				event = parser.next(); // 进入下一个元素并触发相应事件
			}
			CharDate(listcurrentapp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void GetHistoricalAppTraffic(String body) {

		// Builds one Statistics_BandWidth of app traffic samples and publishes it to
		// map_HistoricalAPP_Traffic at the outer closing tag.
		String CurrentApp_BandWidth = SoapParser.getXMLText(body, "<NewHistoricalAppBandWidth>", "</NewHistoricalAppBandWidth>");
		if (CurrentApp_BandWidth == null || "".equals(CurrentApp_BandWidth.trim()))
			return;
		try {
			InputStream in = new ByteArrayInputStream(CurrentApp_BandWidth.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType(); // 产生第一个事件
			BandWidth currentapp = null;
			Statistics_BandWidth historical_app = null;
			List<BandWidth> listtraffic = new ArrayList<BandWidth>();
			while (event != XmlPullParser.END_DOCUMENT) { // 只要不是文档结束事件
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName().toLowerCase();
					if ("newhistoricalappbandwidth".equals(name)) {
						historical_app = new Statistics_BandWidth();

					} else if ("interval".equals(name)) {
						String interval = parser.nextText();
						historical_app.setInterval(interval);
					} else if ("datapoints".equals(name)) {
						String datapoints = parser.nextText();
						historical_app.setDataPoints(SoapParser.String_to_Int(datapoints));
					} else if ("appname".equals(name)) {
						currentapp = new BandWidth();
						String app = parser.nextText();
						currentapp.setAppName(app);
					} else if ("uploadtraffic".equals(name)) {
						currentapp = new BandWidth();
						if (currentapp != null) {
							String uploadbandwidth = parser.nextText();
							currentapp.setUpload(SoapParser.String_to_Double(uploadbandwidth));
						}
					} else if ("downloadtraffic".equals(name)) {
						// A sample is stored only when its download value arrives; a download with
						// no pending entry is ignored.
						if (currentapp != null) {
							String downloadbandwidth = parser.nextText();
							currentapp.setDownload(SoapParser.String_to_Double(downloadbandwidth));
							listtraffic.add(currentapp);
							currentapp = null;
						}
					}
					break;

				case XmlPullParser.END_TAG:
					String endTagName = parser.getName(); // 获取解析器当前指向的元素的名称
					if ("newhistoricalappbandwidth".equals(endTagName.toLowerCase())) {
						// Publishing happens only at the outer closing tag, as in the device
						// history parser.
						historical_app.setTraffics(listtraffic);
						NetworkMap_ApplicationValue.map_HistoricalAPP_Traffic = historical_app;
					}
					break;
				}

				event = parser.next(); // 进入下一个元素并触发相应事件
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void GetCurrentAppBandwidthByMAC(String body) {

		// Reads the same NewCurrentAppBandwidth element as GetCurrentAppBandwidth and builds
		// entries the same way; the two differ only in which dispatch branch calls them.
		String CurrentdeviceApp_BandWidth = SoapParser.getXMLText(body, "<NewCurrentAppBandwidth>", "</NewCurrentAppBandwidth>");

		if (CurrentdeviceApp_BandWidth == null || "".equals(CurrentdeviceApp_BandWidth.trim()))
			return;
		try {
			InputStream in = new ByteArrayInputStream(CurrentdeviceApp_BandWidth.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType(); // 产生第一个事件
			BandWidth currentapp = null;
			List<BandWidth> listcurrentapp = new ArrayList<BandWidth>();
			while (event != XmlPullParser.END_DOCUMENT) { // 只要不是文档结束事件
				switch (event) {
				case XmlPullParser.START_TAG:

					if ("appname".equals(parser.getName().toLowerCase())) {
						currentapp = new BandWidth();
						String app = parser.nextText();
						currentapp.setAppName(app);
					} else if ("uploadbandwidth".equals(parser.getName().toLowerCase())) {
						if (currentapp != null) {
							String uploadbandwidth = parser.nextText();
							currentapp.setUpload(SoapParser.String_to_Double(uploadbandwidth));
							// Same add-once identity check as in GetCurrentAppBandwidth.
							if (listcurrentapp.isEmpty() || listcurrentapp.get(listcurrentapp.size() - 1) != currentapp) {
								listcurrentapp.add(currentapp);
							}
						}
					} else if ("downloadbandwidth".equals(parser.getName().toLowerCase())) {
						if (currentapp != null) {
							String downloadbandwidth = parser.nextText();
							currentapp.setDownload(SoapParser.String_to_Double(downloadbandwidth));
							if (listcurrentapp.isEmpty() || listcurrentapp.get(listcurrentapp.size() - 1) != currentapp) {
								listcurrentapp.add(currentapp);
							}
							currentapp = null;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next(); // 进入下一个元素并触发相应事件
			}
			// The history append goes through CharDate, so app names missing from this response
			// are moved into the cache.
			CharDate(listcurrentapp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void GetHistoricalAppTrafficByMAC(String body) {

		// Same parse as GetHistoricalAppTraffic, but the result goes to
		// map_HistoricaldeviceAPP_Traffic, so the two histories do not overwrite each other.
		String HistoricaldeviceApp_BandWidth = SoapParser.getXMLText(body, "<NewHistoricalAppBandWidth>", "</NewHistoricalAppBandWidth>");
		if (HistoricaldeviceApp_BandWidth == null || "".equals(HistoricaldeviceApp_BandWidth.trim()))
			return;
		try {
			InputStream in = new ByteArrayInputStream(HistoricaldeviceApp_BandWidth.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType(); // 产生第一个事件
			BandWidth currentapp = null;
			Statistics_BandWidth historical_app = null;
			List<BandWidth> listtraffic = new ArrayList<BandWidth>();
			while (event != XmlPullParser.END_DOCUMENT) { // 只要不是文档结束事件
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName().toLowerCase();
					if ("newhistoricalappbandwidth".equals(name)) {
						historical_app = new Statistics_BandWidth();

					} else if ("interval".equals(name)) {
						String interval = parser.nextText();
						historical_app.setInterval(interval);
					} else if ("datapoints".equals(name)) {
						String datapoints = parser.nextText();
						historical_app.setDataPoints(SoapParser.String_to_Int(datapoints));
					} else if ("appname".equals(name)) {

						currentapp = new BandWidth();
						String app = parser.nextText();
						currentapp.setAppName(app);
					} else if ("uploadtraffic".equals(name)) {
						currentapp = new BandWidth();
						if (currentapp != null) {
							String uploadbandwidth = parser.nextText();
							currentapp.setUpload(SoapParser.String_to_Double(uploadbandwidth));
						}

					} else if ("downloadtraffic".equals(name)) {
						if (currentapp != null) {
							String downloadbandwidth = parser.nextText();
							currentapp.setDownload(SoapParser.String_to_Double(downloadbandwidth));
							listtraffic.add(currentapp);
							currentapp = null;
						}
					}
					break;

				case XmlPullParser.END_TAG:
					String endTagName = parser.getName();
					if ("newhistoricalappbandwidth".equals(endTagName.toLowerCase())) {
						historical_app.setTraffics(listtraffic);
						NetworkMap_ApplicationValue.map_HistoricaldeviceAPP_Traffic = historical_app;
					}
					break;
				}

				event = parser.next(); // 进入下一个元素并触发相应事件
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void GetWANIPConnection_Info(String body) {

		// 获取网关IP
		String gatewayip = SoapParser.getXMLText(body, "<NewExternalIPAddress>", "</NewExternalIPAddress>");

		// The external IP is stored in remotemap_value under "NewDefaultGateway". A missing
		// element stores "", so the key is present after every call.
		if (gatewayip != null) {
			NetworkMap_ApplicationValue.remotemap_value.put("NewDefaultGateway", gatewayip);
		} else {
			NetworkMap_ApplicationValue.remotemap_value.put("NewDefaultGateway", "");
		}
		// 获取远程的MAC地址
		String cloudmac = SoapParser.getXMLText(body, "<NewMACAddress>", "</NewMACAddress>");

		if (cloudmac != null && !"".equals(cloudmac)) {
			StringBuffer mac = new StringBuffer(cloudmac);
			// A 12-character MAC without colons gets colons inserted from the right. For
			// "001122334455", inserting at 10, 8, 6, 4 and 2 gives "00:11:22:33:44:55", and
			// working from the right keeps the lower positions unchanged. Values that already have
			// colons, or have another length, are stored as given.
			if (mac != null && mac.indexOf(":") == -1 && mac.length() == 12) {
				int i = 10;
				while (i > 0) {
					mac.insert(i, ":");
					i -= 2;
				}
			}
			NetworkMap_ApplicationValue.remotemap_value.put("CLOUDNewMACAddress", mac.toString());
		} else {
			NetworkMap_ApplicationValue.remotemap_value.put("CLOUDNewMACAddress", "");
		}

	}

	// 追加带宽数据点，不在本次结果中的名称移入缓存
	private static void CharDate(List<BandWidth> list) {
		// currentGetName collects every name in this response, so the final pass can tell which
		// histories were not refreshed.
		List<String> currentGetName = new ArrayList<String>();
		for (BandWidth entry : list) {
			Double bandtwidth = 0.0;
			Double bandtwidth_value = 0.0;
			String appname = entry.getAppName().trim();
			boolean stepin = false;
			List<Double> bandwidthlist = null;

			// The download rate wins when positive. Upload is used only when download is zero or
			// negative, and if both are non-positive the point is 0.0.
			if (entry.getDownload() > 0) {
				bandtwidth_value = entry.getDownload();
			} else if (entry.getUpload() > 0) {
				bandtwidth_value = entry.getUpload();
			}

			// The rate is multiplied by 1024 and divided by 8 before storing: 2.0 becomes 256.0,
			// and 0.5 becomes 64.0.
			bandtwidth_value = 1024 * bandtwidth_value / 8;

			if (NetworkMap_ApplicationValue.bandwidth != null) {

				// 包含这个IP
				if (NetworkMap_ApplicationValue.bandwidth.containsKey(appname)) {

					// An existing list is appended in place, so the map already holds the new
					// point.
					bandwidthlist = NetworkMap_ApplicationValue.bandwidth.get(appname);
					stepin = true;
					if (bandwidthlist == null) {
						bandwidthlist = new ArrayList<Double>();
						bandwidthlist.add(bandtwidth_value);
					} else {
						bandwidthlist.add(bandtwidth_value);
					}
				}
				// 不包含这个IP
				else {
					if (!stepin) {
						// A name that disappeared earlier resumes its old series from the cache
						// instead of starting over, and is removed from the cache so it lives in
						// one map at a time. For example, if the cache holds B as [1, 2] and the
						// new point is 3, bandwidth ends with B as [1, 2, 3].
						if (NetworkMap_ApplicationValue.cacheBandWidthList.containsKey(appname)) {
							bandwidthlist = NetworkMap_ApplicationValue.cacheBandWidthList.get(appname);
							NetworkMap_ApplicationValue.cacheBandWidthList.remove(appname);
						} else {
							bandwidthlist = new ArrayList<Double>();
						}
					}
					bandwidthlist.add(bandtwidth_value);
					NetworkMap_ApplicationValue.bandwidth.put(appname, bandwidthlist);
				}
			}

			currentGetName.add(appname);
		}
		// An empty response returns here without moving anything, so every series stays live.
		if (currentGetName == null || currentGetName.size() <= 0 || NetworkMap_ApplicationValue.bandwidth == null) {
			return;
		}
		// Loops over a copy of the key set because entries are removed inside the loop.
		for (String key : new ArrayList<String>(NetworkMap_ApplicationValue.bandwidth.keySet())) {
			if (currentGetName.contains(key)) {
				continue;
			}
			// A name missing from this response moves its whole series to cacheBandWidthList and
			// leaves bandwidth, so only names from the latest non-empty response stay live.
			NetworkMap_ApplicationValue.cacheBandWidthList.put(key, NetworkMap_ApplicationValue.bandwidth.get(key));
			NetworkMap_ApplicationValue.bandwidth.remove(key);
		}
	}

	private static void GetBlockDeviceEnableStatus(String body) {

		// Stored only when present and non-empty; otherwise the dictionary keeps its previous
		// value.
		String NewBlockDeviceEnable = SoapParser.getXMLText(body, "<NewBlockDeviceEnable>", "</NewBlockDeviceEnable>");
		if (NewBlockDeviceEnable != null && !"".equals(NewBlockDeviceEnable)) {
			GenieSoap.dictionary.put("NewBlockDeviceEnable", NewBlockDeviceEnable);
		}
	}

	private static void GetAttachDevice(String body) {
		try {
			// Normalises the record text before it is split. After escape_String, any closing
			// bracket directly followed by an opening bracket, escaped or raw, becomes ">;<": both
			// "&gt;&lt;" and "><" turn into ">;<". The unknown placeholder in either spelling
			// becomes "unknown".
			String attach = SoapParser.getXMLText(body, "<NewAttachDevice>", "</NewAttachDevice>");
			attach = Tools.escape_String(attach);
			attach = attach.replaceAll("(&gt;|>)(&lt;|<)", ">;<");
			attach = Tools.IgnoreCaseReplace(Tools.IgnoreCaseReplace(attach, "<unknown>", "unknown"), "&lt;unknown&gt;", "unknown");
			parserStringForNetworkMap(attach);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void parserStringForNetworkMap(String results) {
		try {
			if (results.length() != 0) {
				// 首字符表示设备数量
				char count = results.charAt(0);
				// A NUL first character means there are no devices.
				if (count == '\0')
					return;
				List<AttachDevice> mapdevcie = new ArrayList<AttachDevice>();
				int start = 1;
				StringBuffer cmpKey = new StringBuffer();
				cmpKey.replace(0, cmpKey.length(), ("@" + (start) + ";"));

				// The loop also ends as soon as the marker for the current index is missing, so a
				// gap in the numbering ends parsing early.
				while (start <= count) {
					int posS = results.indexOf(cmpKey.toString());
					if (posS == -1)
						break;

					String c_pre_s = cmpKey.toString();
					start++;
					cmpKey.replace(0, cmpKey.length(), ("@" + (start) + ";"));
					// The last record has no following marker and runs to the end of the string.
					int posE = results.indexOf(cmpKey.toString());
					if (posE == -1) {
						posE = results.length();
					}
					String value = results.substring(posS + c_pre_s.length(), posE);
					value = Tools.escape_String(value);
					if (value != null) {
						int index = 0;
						AttachDevice attach = new AttachDevice();
						// Fields are read by position: 0 IP, 1 name, 2 MAC (uppercased), 3
						// connection type (lowercased), 4 link speed, 5 signal strength and 6
						// allow/block (lowercased). Extra fields are ignored, and missing ones
						// stay unset.
						String[] strings1 = value.split(";");
						for (String text : strings1) {

							// A field ending in '@' has that character dropped before use.
							if (text.endsWith("@")) {
								text = text.substring(0, text.length() - 1);
							}

							String Results_String = text;

							switch (index) {
							case 0:
								attach.setIp(text);
								break;
							case 1:

								Results_String = Results_String.replace("<unknown>", "unknown");
								attach.setName(Results_String);
								break;
							case 2:
								if (Results_String != null)
									Results_String = text.toUpperCase();

								attach.setMAC(Results_String);
								break;
							case 3:
								attach.setConnectionType(Results_String.toLowerCase());
								break;
							case 4:
								attach.setNetworkSpeed(Results_String);
								break;
							case 5:
								attach.setSignalStrength(Results_String);
								break;
							case 6:
								attach.setAllowOrBlock(text.toLowerCase());
								break;
							default:
								break;
							}
							index++;
						}
						mapdevcie.add(attach);
					}

				}
				// As in the XML variant, an empty result keeps the previous map_devcie.
				if (mapdevcie.size() > 0) {
					NetworkMap_ApplicationValue.map_devcie = mapdevcie;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void GetInfoForWLANConfiguration(String body) {
		String NewWLANMACAddress = SoapParser.getXMLText(body, "<NewWLANMACAddress>", "</NewWLANMACAddress>");
		// The WLAN MAC is formatted like the cloud MAC and stored in GenieSoap.dictionary only
		// when present and non-empty.
		if (NewWLANMACAddress != null && !"".equals(NewWLANMACAddress)) {
			StringBuffer mac = new StringBuffer(NewWLANMACAddress);
			if (mac != null && mac.indexOf(":") == -1 && mac.length() == 12) {
				int i = 10;
				while (i > 0) {
					mac.insert(i, ":");
					i -= 2;
				}
			}
			GenieSoap.dictionary.put("NewWLANMACAddress", mac.toString());
		}
	}

	private static void GetEnableStatus(String body) {
		String ParentalControl = SoapParser.getXMLText(body, "<ParentalControl>", "</ParentalControl>");
		// Stored only when present and non-empty; otherwise the previous value stays.
		if (ParentalControl != null && !"".equals(ParentalControl)) {
			GenieSoap.dictionary.put("ParentalControl", ParentalControl);
		}
	}

	private static void GetAllMACAddresses(String body) {
		// Rebuilds pc_macaddress from a "|"-separated list. String.split takes a regex, so the
		// pipe is escaped to match it literally.
		String AllMACAddresses = SoapParser.getXMLText(body, "<AllMACAddresses>", "</AllMACAddresses>");
		Map<String, String> new_macaddress = new HashMap<String, String>();
		if (AllMACAddresses != null && !"".equals(AllMACAddresses)) {
			String[] macs = AllMACAddresses.split("\\|");
			for (String mac : macs) {
				// Each MAC keeps the value the old map holds under the same spelling, or gets
				// "none". Keys are stored lowercased, so "AA:BB" becomes "aa:bb".
				if (!new_macaddress.keySet().contains(mac)) {
					String plcvalue = "none";
					if (NetworkMap_ApplicationValue.pc_macaddress.keySet().contains(mac)) {
						plcvalue = NetworkMap_ApplicationValue.pc_macaddress.get(mac);
					}
					new_macaddress.put(mac.toLowerCase(), plcvalue);
				}
			}

		} else {
			// With no list in the response, every known MAC is kept but its value is reset to
			// "none".
			for (String mac : NetworkMap_ApplicationValue.pc_macaddress.keySet()) {
				new_macaddress.put(mac, "none");
			}

		}
		// The old map is cleared before the new one replaces it, so code still holding the old map
		// object sees it empty.
		NetworkMap_ApplicationValue.pc_macaddress.clear();
		NetworkMap_ApplicationValue.pc_macaddress = new_macaddress;
	}

	private static void GetDNSMasqDeviceID(String body, String mac) {
		String NewDeviceID = SoapParser.getXMLText(body, "<NewDeviceID>", "</NewDeviceID>");
		// The mac argument, passed as devicename by Method, is the key. The ID is trimmed and
		// uppercased, and a missing element maps the MAC to "".
		if (NewDeviceID != null) {
			NetworkMap_ApplicationValue.pc_macaddress.put(mac, NewDeviceID.trim().toUpperCase());
		} else {
			NetworkMap_ApplicationValue.pc_macaddress.put(mac, "");
		}
	}

	private static void GetInfo(String body) {

		try {
			// Cloud sessions keep the firmware version in remotemap_value under
			// "CloudNEWFirmware", and local ones in GenieSoap.dictionary under "Firmwareversion".
			// A missing or empty element changes neither.
			String firmwareVersion = SoapParser.getXMLText(body, "<FirmwareVersion>", "</FirmwareVersion>");
			if (firmwareVersion != null && !"".equals(firmwareVersion)) {
				if (GenieApplication.isCloud()) {
					NetworkMap_ApplicationValue.remotemap_value.put("CloudNEWFirmware", firmwareVersion);
				} else {
					GenieSoap.dictionary.put("Firmwareversion", firmwareVersion);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static String escapeString(String aString) {
		if (aString != null) {
			return aString.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
					.replace("&#38;", "&").replace("&#62;", ">").replace("&#60;", "<").replace("&#34;", "\"").replace("&#39;", "'")
					.replace("&#40;", "(").replace("&#41;", ")").replace("&#35;", "#").replace("&#92;", "\\");
		}
		return aString;
	}

}
