/*
 * Turns the raw SOAP reply text from a router into a ResponseInfo status, and on success copies
 * the parsed values into shared session objects reached through RouterSession: router info,
 * per-band wifi and guest records, the traffic meter and firmware info. Handlers first read a
 * numeric reply code with ResponseParser. Code 0 leads to field extraction, and other codes map to
 * Fail or to a more specific type such as PasswordError, InvalidAction or AccountBlocked. Handlers
 * also feed each other through that session state. Is5GSupported sets the flag that decides band
 * swapping in the wifi and guest lookups. GetSupportFeatureListXML sets the guest-schedule,
 * AttachDevice2 and time-zone flags read later by the guest, attached-device and
 * DeviceConfig_GetInfo handlers. Some handlers post follow-up requests or upload events on the
 * EventBus instead of returning data.
 */
package com.dalmerel.genie.common.soap.response;

import android.util.Xml;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDefines.LoginType;
import com.dalmerel.genie.common.pojo.RouterDefines.RouterDisEnabled;
import com.dalmerel.genie.common.pojo.RouterDefines.WifiBand;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo.GuestAccessDisEnabled;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo.GuestAccessTime;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.RouterInfo.SuppertType;
import com.dalmerel.genie.common.pojo.RouterTrafficMeter;
import com.dalmerel.genie.common.pojo.RouterTrafficMeter.TrafficMeterDisEnabled;
import com.dalmerel.genie.common.pojo.SatelliteDevice;
import com.dalmerel.genie.common.pojo.SwUploadInfo;
import com.dalmerel.genie.common.pojo.SwUploadInfo.EnevtType;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DeviceInfo;
import unnamed.DeviceConfigRequests;
import com.dalmerel.common.preferences.PreferencesManager;
import unnamed.ResponseParser;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.StringUtils;

/**
 * Holds one reply handler per SOAP action plus shared helpers. The wifi and guest helpers pick the
 * target record from the band in SoapParams, not from which public wrapper was called. The
 * Default_Util string field holds the same text as the name of the Default_Util method.
 */
public class SoapResponseUtil {
	/** 此变量代表默认解析方法 **/
	public static String Default_Util = "Default_Util";
	/**
	 * Set on the first createInstance call and returned by every later call, so the time-zone
	 * table below is built once per process.
	 */
	public static SoapResponseUtil soapResponseUtil;
	/** 时区映射关系 **/
	private Map<String, Integer> timeZoneMap = new HashMap<String, Integer>();

	/**
	 * Builds the instance only while the static field is still null; otherwise returns the
	 * existing one.
	 */
	public static SoapResponseUtil createInstance() {
		if (soapResponseUtil == null) {
			soapResponseUtil = new SoapResponseUtil();
		}
		return soapResponseUtil;
	}

	/**
	 * Fills the time-zone table. Keys are written in the same form as TimeZone short display
	 * names, such as "GMT+08:00", so DeviceConfig_GetInfo can look up the phone's zone name
	 * directly. The integer value is what is sent as the index to
	 * DeviceConfigRequests.setTimeZoneByIndexRequest. A phone zone that has no key here, such as a
	 * quarter-hour offset, gets no index-based request.
	 */
	private SoapResponseUtil() {
		timeZoneMap.put("GMT-12:00", 0);
		timeZoneMap.put("GMT-11:00", 1);
		timeZoneMap.put("GMT-10:00", 2);
		timeZoneMap.put("GMT-09:00", 3);
		timeZoneMap.put("GMT-08:00", 4);
		timeZoneMap.put("GMT-07:00", 5);
		timeZoneMap.put("GMT-07:00", 6);
		timeZoneMap.put("GMT-06:00", 7);
		timeZoneMap.put("GMT-05:00", 9);
		timeZoneMap.put("GMT-04:00", 12);
		timeZoneMap.put("GMT-03:30", 13);
		timeZoneMap.put("GMT-03:00", 14);
		timeZoneMap.put("GMT-02:00", 15);
		timeZoneMap.put("GMT-01:00", 16);
		timeZoneMap.put("GMT+00:00", 17);
		timeZoneMap.put("GMT+01:00", 19);
		timeZoneMap.put("GMT+02:00", 23);
		timeZoneMap.put("GMT+03:00", 26);
		timeZoneMap.put("GMT+04:00", 27);
		timeZoneMap.put("GMT+05:00", 29);
		timeZoneMap.put("GMT+05:30", 30);
		timeZoneMap.put("GMT+06:00", 31);
		timeZoneMap.put("GMT+07:00", 32);
		timeZoneMap.put("GMT+08:00", 33);
		timeZoneMap.put("GMT+09:00", 35);
		timeZoneMap.put("GMT+09:30", 36);
		timeZoneMap.put("GMT+10:00", 37);
		timeZoneMap.put("GMT+11:00", 40);
		timeZoneMap.put("GMT+12:00", 42);
		timeZoneMap.put("GMT+13:00", 44);

	}

	/**
	 * 获取2.4G访客网络开关
	 */
	public ResponseInfo WLANConfiguration_GetGuestAccessEnabled(String result,SoapParams soaption) {
		// The four guest-switch wrappers differ only in name and all pass straight through. Which
		// band record is written depends solely on soaption.getWifiband().
		return GetGuestAccessEnableUtil(result,soaption);
	}

	/**
	 * 获取5G访客网络开关
	 */
	public ResponseInfo WLANConfiguration_Get5GGuestAccessEnabled(String result,SoapParams soaption) {
		return GetGuestAccessEnableUtil(result,soaption);
	}

	/**
	 * 获取5G 1访客网络开关
	 */
	public ResponseInfo WLANConfiguration_Get5G1GuestAccessEnabled(String result,SoapParams soaption) {
		return GetGuestAccessEnableUtil(result,soaption);
	}

	/**
	 * 获取60G访客网络开关
	 */
	public ResponseInfo WLANConfiguration_Get60GuestAccessEnabled(String result,SoapParams soaption) {
		return GetGuestAccessEnableUtil(result,soaption);
	}

	/**
	 * 获取2.4G访客信息
	 */
	public ResponseInfo WLANConfiguration_GetGuestAccessNetworkInfo(String result,SoapParams soaption) {
		// Same pass-through pattern for guest network details; the band still comes from soaption.
		return GetGuestAccessInfoUtil(result,soaption);
	}

	/**
	 * 获取5G访客信息
	 */
	public ResponseInfo WLANConfiguration_Get5GGuestAccessNetworkInfo(String result,SoapParams soaption) {
		return GetGuestAccessInfoUtil(result,soaption);
	}

	/**
	 * 获取5G1访客信息
	 */
	public ResponseInfo WLANConfiguration_Get5G1GuestAccessNetworkInfo(String result,SoapParams soaption) {
		return GetGuestAccessInfoUtil(result,soaption);
	}

	/**
	 * 获取60G访客信息
	 */
	public ResponseInfo WLANConfiguration_Get60GGuestAccessNetworkInfo(String result,SoapParams soaption) {
		return GetGuestAccessInfoUtil(result,soaption);
	}

	/**
	 * 获取2.4信息
	 */
	public ResponseInfo WLANConfiguration_GetInfo(String result,SoapParams soaption) {
		// Same pass-through pattern for the main wifi details, handled by GetInfoUtil.
		return GetInfoUtil(result,soaption);
	}

	/**
	 * 获取5G信息
	 */
	public ResponseInfo WLANConfiguration_Get5GInfo(String result,SoapParams soaption) {
		return GetInfoUtil(result,soaption);
	}

	/**
	 * 获取5G1信息
	 */
	public ResponseInfo WLANConfiguration_Get5G1Info(String result,SoapParams soaption) {
		return GetInfoUtil(result,soaption);
	}

	/**
	 * 获取60G信息
	 */
	public ResponseInfo WLANConfiguration_Get60GInfo(String result,SoapParams soaption) {
		return GetInfoUtil(result,soaption);
	}

	/**
	 * 获取流量统计
	 */
	public ResponseInfo DeviceConfig_GetTrafficMeterStatistics(String result, SoapParams soaption) {
		// Refreshes the session traffic meter from a statistics reply. Every period value is
		// stored as the raw tag text with no numeric conversion, so formatting and parsing are
		// left to readers of RouterTrafficMeter.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			RouterTrafficMeter trafficMeter = RouterSession.getTrafficMeter();
			// Both maps are emptied on every successful reply and nothing here refills them, so
			// values derived from an earlier reply are discarded.
			trafficMeter.getAvg_map().clear();
			trafficMeter.getTotal_map().clear();
			trafficMeter.setNewTodayConnectionTime(StringUtils.extractTagContent(result, "NewTodayConnectionTime"));
			trafficMeter.setNewTodayUpload(StringUtils.extractTagContent(result, "NewTodayUpload"));
			trafficMeter.setNewTodayDownload(StringUtils.extractTagContent(result, "NewTodayDownload"));
			trafficMeter.setNewYesterdayConnectionTime(StringUtils.extractTagContent(result, "NewYesterdayConnectionTime"));
			trafficMeter.setNewYesterdayUpload(StringUtils.extractTagContent(result, "NewYesterdayUpload"));
			trafficMeter.setNewYesterdayDownload(StringUtils.extractTagContent(result, "NewYesterdayDownload"));
			trafficMeter.setNewWeekConnectionTime(StringUtils.extractTagContent(result, "NewWeekConnectionTime"));
			trafficMeter.setNewWeekUpload(StringUtils.extractTagContent(result, "NewWeekUpload"));
			trafficMeter.setNewWeekDownload(StringUtils.extractTagContent(result, "NewWeekDownload"));
			trafficMeter.setNewMonthConnectionTime(StringUtils.extractTagContent(result, "NewMonthConnectionTime"));
			trafficMeter.setNewMonthUpload(StringUtils.extractTagContent(result, "NewMonthUpload"));
			trafficMeter.setNewMonthDownload(StringUtils.extractTagContent(result, "NewMonthDownload"));
			trafficMeter.setNewLastMonthConnectionTime(StringUtils.extractTagContent(result, "NewLastMonthConnectionTime"));
			trafficMeter.setNewLastMonthUpload(StringUtils.extractTagContent(result, "NewLastMonthUpload"));
			trafficMeter.setNewLastMonthDownload(StringUtils.extractTagContent(result, "NewLastMonthDownload"));
		} else {
			// On failure the traffic meter keeps whatever values an earlier successful reply left
			// in it.
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取流量检测状态
	 */
	public ResponseInfo DeviceConfig_GetTrafficMeterEnabled(String result,
															SoapParams soaption) {
		// Maps the NewTrafficMeterEnable tag onto a three-state flag.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			RouterTrafficMeter trafficMeter = RouterSession.getTrafficMeter();
			String enble =StringUtils.extractTagContent(result, "NewTrafficMeterEnable");
			// "1" means Enabled and "0" means Disenabled. Any other text, including a tag the
			// router does not send, falls to Notsupoport, so an older router reads as unsupported
			// rather than off.
			if ("1".equals(enble)) {
				trafficMeter.setDisEnabled(TrafficMeterDisEnabled.Enabled);
			} else if ("0".equals(enble)) {
				trafficMeter.setDisEnabled(TrafficMeterDisEnabled.Disenabled);
			} else {
				trafficMeter.setDisEnabled(TrafficMeterDisEnabled.Notsupoport);
			}
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取流量统计选项
	 */
	public ResponseInfo DeviceConfig_GetTrafficMeterOptions(String result,
															SoapParams soaption) {
		// Copies the meter limit, restart schedule and control option into the session meter as
		// raw strings; a failed reply leaves the previous values untouched.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			RouterTrafficMeter trafficMeter = RouterSession.getTrafficMeter();
			trafficMeter.setMonthlyLimit(StringUtils.extractTagContent(result, "NewMonthlyLimit"));
			trafficMeter.setRestartDay(StringUtils.extractTagContent(result, "RestartDay"));
			trafficMeter.setRestartMinute(StringUtils.extractTagContent(result, "RestartMinute"));
			trafficMeter.setRestartHour(StringUtils.extractTagContent(result, "RestartHour"));
			trafficMeter.setControlOption(StringUtils.extractTagContent(result, "NewControlOption"));
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取wifi信息
	 */
	private ResponseInfo GetInfoUtil(String result, SoapParams soaption) {
		// Shared parser for wifi detail replies. It first chooses which per-band RouterDeviceInfo
		// record to fill, then copies the reply tags into it as strings.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			RouterDeviceInfo deviceInfo = null;
			// With no band in the request, the session's current record is filled instead of a
			// per-band one.
			if (soaption.getWifiband() != null) {
				// The swap applies only when Is5GSupported stored Suppert5G (reply value "2"). In
				// that case a Wifi_5GHZ request writes the Wifi_5_2GHZ record and a Wifi_5_2GHZ
				// request writes the Wifi_5GHZ record. Both cloud 5 GHz bands write the
				// Wifi_CLOUD_5GHZ record, and every other band maps to itself.
				if (RouterSession.getRouterInfo().getIssuppert5G() ==  SuppertType.Suppert5G) {
					// 5GHZ与5_2GHZ频段互换
					if (soaption.getWifiband() ==  WifiBand.Wifi_5GHZ) {
						deviceInfo = RouterSession.getDeviceInfo(WifiBand.Wifi_5_2GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_CLOUD_5GHZ) {
						deviceInfo = RouterSession.getDeviceInfo(WifiBand.Wifi_CLOUD_5GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_5_2GHZ) {
						deviceInfo = RouterSession.getDeviceInfo(WifiBand.Wifi_5GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_CLOUD_5_2GHZ) {
						deviceInfo = 	RouterSession.getDeviceInfo(WifiBand.Wifi_CLOUD_5GHZ);
					} else {
						deviceInfo = RouterSession.getDeviceInfo(soaption.getWifiband());
					}
				} else {
					deviceInfo = RouterSession.getDeviceInfo(soaption.getWifiband());
				}

			} else {
				deviceInfo = RouterSession.getCurrentDeviceInfo();
			}
			// Every field is overwritten with whatever extractTagContent returns, so a tag missing
			// from the reply replaces the old value rather than keeping it.
			deviceInfo.setSSIDBroadcast(StringUtils.extractTagContent(result, "NewSSIDBroadcast"));
			deviceInfo.setStatus(StringUtils.extractTagContent(result, "NewStatus"));
			deviceInfo.setSSID(StringUtils.extractTagContent(result, "NewSSID"));
			deviceInfo.setRegion(StringUtils.extractTagContent(result, "NewRegion"));
			deviceInfo.setChannel(StringUtils.extractTagContent(result, "NewChannel"));
			deviceInfo.setWirelessMode(StringUtils.extractTagContent(result, "NewWirelessMode"));
			deviceInfo.setBasicEncryptionModes(StringUtils.extractTagContent(result, "NewBasicEncryptionModes"));
			deviceInfo.setWEPAuthType(StringUtils.extractTagContent(result, "NewWEPAuthType"));
			deviceInfo.setWPAEncryptionModes(StringUtils.extractTagContent(result, "NewWPAEncryptionModes"));
			deviceInfo.setWLANMACAddress(StringUtils.extractTagContent(result, "NewWLANMACAddress"));
		} else if (code == 401) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.PasswordError);
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取访客网络认证开关--公共
	 */
	private ResponseInfo GetGuestAccessEnableUtil(String result,SoapParams soaption) {
		// Same band-to-record mapping as GetInfoUtil, but it looks up RouterGuesAccessInfo records
		// and sets only their enabled state.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			RouterGuesAccessInfo guesAccessInfo = null;
			if (soaption.getWifiband() != null) {
				if (RouterSession.getRouterInfo().getIssuppert5G() ==  SuppertType.Suppert5G) {
					// 5GHZ与5_2GHZ频段互换
					if (soaption.getWifiband() ==  WifiBand.Wifi_5GHZ) {
						guesAccessInfo = RouterSession
								.getGuestAccessInfo(WifiBand.Wifi_5_2GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_CLOUD_5GHZ) {
						guesAccessInfo = RouterSession
								.getGuestAccessInfo(WifiBand.Wifi_CLOUD_5GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_5_2GHZ) {
						guesAccessInfo = RouterSession
								.getGuestAccessInfo(WifiBand.Wifi_5GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_CLOUD_5_2GHZ) {
						guesAccessInfo = RouterSession
								.getGuestAccessInfo(WifiBand.Wifi_CLOUD_5GHZ);
					} else {
						guesAccessInfo = RouterSession.getGuestAccessInfo(soaption.getWifiband());
					}
				} else {
					guesAccessInfo = RouterSession.getGuestAccessInfo(soaption.getWifiband());
				}
			} else {
				guesAccessInfo = RouterSession.getCurrentGuestAccessInfo();
			}
			String enable = StringUtils.extractTagContent(result, "NewGuestAccessEnabled");
			// "0" maps to Disenabled and "1" to Enabled. Any other value, including an absent tag,
			// maps to Notsupoport.
			if ("0".equals(enable)) {
				guesAccessInfo.setDisenabled(GuestAccessDisEnabled.Disenabled);
			} else if ("1".equals(enable)) {
				guesAccessInfo.setDisenabled(GuestAccessDisEnabled.Enabled);
			} else {
				guesAccessInfo.setDisenabled(GuestAccessDisEnabled.Notsupoport);
			}
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取访客网络信息
	 */
	private ResponseInfo GetGuestAccessInfoUtil(String result,SoapParams soaption) {
		// Fills SSID, security mode and key for the selected guest record using the same band swap
		// as the other helpers. The access period is read only when the router advertises guest
		// scheduling.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			RouterGuesAccessInfo guesAccessInfo = null;
			if (soaption.getWifiband() != null) {
				if (RouterSession.getRouterInfo().getIssuppert5G() ==  SuppertType.Suppert5G) {
					// 5GHZ与5_2GHZ频段互换
					if (soaption.getWifiband() ==  WifiBand.Wifi_5GHZ) {
						guesAccessInfo = RouterSession
								.getGuestAccessInfo(WifiBand.Wifi_5_2GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_CLOUD_5GHZ) {
						guesAccessInfo = RouterSession
								.getGuestAccessInfo(WifiBand.Wifi_CLOUD_5GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_5_2GHZ) {
						guesAccessInfo = RouterSession
								.getGuestAccessInfo(WifiBand.Wifi_5GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_CLOUD_5_2GHZ) {
						guesAccessInfo = RouterSession
								.getGuestAccessInfo(WifiBand.Wifi_CLOUD_5GHZ);
					} else {
						guesAccessInfo = RouterSession.getGuestAccessInfo(soaption.getWifiband());
					}
				} else {
					guesAccessInfo = RouterSession.getGuestAccessInfo(soaption.getWifiband());
				}
			} else {
				guesAccessInfo = RouterSession.getCurrentGuestAccessInfo();
			}
			guesAccessInfo.setSSID(StringUtils.extractTagContent(result, "NewSSID"));
			guesAccessInfo.setSecurityMode(StringUtils.extractTagContent(result, "NewSecurityMode"));
			guesAccessInfo.setKey(StringUtils.extractTagContent(result, "NewKey"));
			// This reads the flag that DeviceInfo_GetSupportFeatureListXML stores on the local
			// router info; while it is not Suppert, the record's period is left unchanged.
			if (RouterSession.getRouterInfo().getIsSupportGuestSchedule()== RouterInfo.SuppertType.Suppert) {
				String time = StringUtils.extractTagContent(result, "UserSetSchedule");
				// UserSetSchedule is a count of seconds. 3600 is 1 hour, 18000 is 5 hours (5 ×
				// 3600), 36000 is 10 hours, 86400 is 1 day (24 × 3600) and 604800 is 7 days. Any
				// other text, such as "0", "7200" or an empty tag, is stored as Always.
				if ("3600".equals(time)) {
					guesAccessInfo.setTimeperiod(GuestAccessTime.Hours_1);
				} else if ("18000".equals(time)) {
					guesAccessInfo.setTimeperiod(GuestAccessTime.Hours_5);
				} else if ("36000".equals(time)) {
					guesAccessInfo.setTimeperiod(GuestAccessTime.Hours_10);
				} else if ("86400".equals(time)) {
					guesAccessInfo.setTimeperiod(GuestAccessTime.Day_1);
				} else if ("604800".equals(time)) {
					guesAccessInfo.setTimeperiod(GuestAccessTime.Day_7);
				} else {
					guesAccessInfo.setTimeperiod(GuestAccessTime.Always);
				}
			}
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取wifi key
	 */
	public ResponseInfo WLANConfiguration_GetWPASecurityKeys(String result,SoapParams soaption) {
		// Four band-named wrappers share GetWPASecurityKeysUtil; as with the other families, the
		// band comes only from soaption.
		return GetWPASecurityKeysUtil(result,soaption);
	}

	/**
	 * 获取wifi key
	 */
	public ResponseInfo WLANConfiguration_Get5GWPASecurityKeys(String result,SoapParams soaption) {
		return GetWPASecurityKeysUtil(result,soaption);
	}

	/**
	 * 获取wifi key
	 */
	public ResponseInfo WLANConfiguration_Get5G1WPASecurityKeys(String result,SoapParams soaption) {
		return GetWPASecurityKeysUtil(result,soaption);
	}

	/**
	 * 获取wifi key
	 */
	public ResponseInfo WLANConfiguration_Get60GWPASecurityKeys(String result,SoapParams soaption) {
		return GetWPASecurityKeysUtil(result,soaption);
	}

	/**
	 * Stores the WPA passphrase on the per-band wifi record chosen by the same 5 GHz swap rule as
	 * GetInfoUtil. Any non-zero code, 401 included, gives Fail.
	 */
	private ResponseInfo GetWPASecurityKeysUtil(String result,SoapParams soaption) {
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			RouterDeviceInfo deviceInfo = null;
			if (soaption.getWifiband() != null) {
				if (RouterSession.getRouterInfo().getIssuppert5G() ==  SuppertType.Suppert5G) {
					// 5GHZ与5_2GHZ频段互换
					if (soaption.getWifiband() == WifiBand.Wifi_5GHZ) {
						deviceInfo = RouterSession.getDeviceInfo(WifiBand.Wifi_5_2GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_CLOUD_5GHZ) {
						deviceInfo = RouterSession.getDeviceInfo(WifiBand.Wifi_CLOUD_5GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_5_2GHZ) {
						deviceInfo = RouterSession.getDeviceInfo(WifiBand.Wifi_5GHZ);
					} else if (soaption.getWifiband() == WifiBand.Wifi_CLOUD_5_2GHZ) {
						deviceInfo = RouterSession
								.getDeviceInfo(WifiBand.Wifi_CLOUD_5GHZ);
					} else {
						deviceInfo = RouterSession.getDeviceInfo(soaption.getWifiband());
					}
				} else {
					deviceInfo = RouterSession.getDeviceInfo(soaption.getWifiband());
				}
			} else {

				deviceInfo = RouterSession.getCurrentDeviceInfo();
			}
			deviceInfo.setWPAPassphrase(StringUtils.extractTagContent(result, "NewWPAPassphrase"));
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取路由器信息
	 */
	public ResponseInfo DeviceInfo_GetInfo(String result, SoapParams soaption) {
		// Fills the session RouterInfo from a device-info reply. Where the model name goes depends
		// on the login type. It may also fill in a substitute serial number and, at most once per
		// serial, post an upload event.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			RouterInfo info = RouterSession.getRouterInfo();
			// For cloud logins the model is set only when none is known yet, so a value already
			// present is kept.
			if (RouterSession.getLoginType() == LoginType.Cloud) {
				if (StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getRoutermodel()))
					info.setRoutermodel(StringUtils.extractTagContent(result, "ModelName"));// 获取路由器型号

			}
			// For local logins the model always goes into the NoaccessModel field, never into
			// Routermodel.
			if (RouterSession.getLoginType() == LoginType.Local) {
				info.setNoaccessModel(StringUtils.extractTagContent(result, "ModelName"));//路由器型号

			}
			info.setSerialNumber(StringUtils.extractTagContent(result, "SerialNumber")); // 获取序列号
			if (RouterSession.getLoginType() == LoginType.Local) {
				// A local router that reports no usable serial number gets the phone's current
				// wifi BSSID stored instead, so later per-serial bookkeeping still has a key.
				if (StringUtils.isNullOrNotAvailable(info.getSerialNumber()))
					info.setSerialNumber(DeviceInfo.getWifiBssid());//serialNumber为空时用wifiBssid代替
				// Circle support is refreshed only after the serial number, real or substitute,
				// has been stored above.
				RouterSettings.getInstance().refreshCircleSupport();
			}			info.setFirmwareversion(StringUtils.extractTagContent(result, "Firmwareversion")); // 获取路由器版本号
			info.setSmartAgentversion(StringUtils.extractTagContent(result,"SmartAgentversion"));// 获取SmartAgent版本号
			info.setFirewallVersion(StringUtils.extractTagContent(result,"FirewallVersion"));// 获取FirewallVersion版本号
			info.setVPNVersion(StringUtils.extractTagContent(result, "VPNVersion"));//VPN版本号
			info.setOthersoftwareVersion(StringUtils.extractTagContent(result,"OthersoftwareVersion"));//其他软件版本号
			info.setHardwareversion(StringUtils.extractTagContent(result, "Hardwareversion")); // 硬件版本号
			info.setOtherhardwareversion(StringUtils.extractTagContent(result,"Otherhardwareversion"));//其他硬件版本号
			info.setFirstUseDate(StringUtils.extractTagContent(result,
					"FirstUseDate"));// 最初启用日期
			// Upload-once rule: the serial is posted as a SwUploadInfo event under the key
			// "serial" and then marked as submitted. Later GetInfo replies for the same serial
			// therefore skip the post. The mark is written right after posting, whether or not
			// anything handles the event.
			if (!RouterSettings.getInstance().isSubmitted(info.getSerialNumber())) {//是否已经为该Router提交过序列号
				Map<String, String> infos = new HashMap<String, String>();
				infos.put("serial".trim(), info.getSerialNumber());
				SwUploadInfo sw = new SwUploadInfo(EnevtType.Router_Serial,infos);
				EventBus.getDefault().post(sw);
				RouterSettings.getInstance().setSubmitSerial(info.getSerialNumber(), true);//已经提交，设置为true
			}
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}


	/**
	 * 是否支持5G WiFi
	 */
	public ResponseInfo WLANConfiguration_Is5GSupported(String result,SoapParams soaption) {
		// Maps New5GSupported onto the 5G flag that every band-swap helper reads: "1" becomes
		// Suppert, "2" becomes Suppert5G (the only value that enables the 5GHZ/5_2GHZ swap), and
		// anything else becomes NoSuppert.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			// The trim allows surrounding whitespace in the tag, so " 2 " still counts as "2".
			String value = StringUtils.extractTagContent(result, "New5GSupported")
					.trim();
			if ("1".equals(value)) {
				RouterSession.getRouterInfo().setIssuppert5G(SuppertType.Suppert);
			} else if ("2".equals(value)) {
				RouterSession.getRouterInfo().setIssuppert5G(SuppertType.Suppert5G);
			} else {
				RouterSession.getRouterInfo().setIssuppert5G(SuppertType.NoSuppert);
			}
		} else {
			if (code > 401) {
				RouterSession.getRouterInfo().setIssuppert60G(
						SuppertType.NoSuppert);
			}
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 是否支持60G WiFi
	 */
	public ResponseInfo WLANConfiguration_Is60GSupported(String result,SoapParams soaption) {
		// Only the exact value "1" (after trimming) marks 60G as supported; "0", "2" or an empty
		// tag all give NoSuppert.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String value = StringUtils.extractTagContent(result,"New60GSupported").trim();
			if ("1".equals(value)) {
				RouterSession.getRouterInfo().setIssuppert60G(SuppertType.Suppert);
			} else {
				RouterSession.getRouterInfo().setIssuppert60G(SuppertType.NoSuppert);
			}
		} else {
			//返回码大于401时视为不支持
			if (code > 401) {
				RouterSession.getRouterInfo().setIssuppert60G(
						SuppertType.NoSuppert);
			}
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取支持列表
	 */
	public ResponseInfo DeviceInfo_GetSupportFeatureList(String result,SoapParams soaption) {
		// Reads newFeatureList as a decimal bit mask and turns it into a binary string so single
		// bits can be read by position from the right.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String value = StringUtils.extractTagContent(result, "newFeatureList").trim();
			try {
				// Example: "6" becomes "110", the second-to-last character is '1' and QOS is
				// marked Suppert; "5" becomes "101" and it is marked NoSuppert. Text that is not a
				// number throws, the catch below swallows it, and the QOS flag keeps its earlier
				// value.
				String newFeatureList = Integer.toBinaryString(Integer.parseInt(value.trim()));//将十进制字符串转换成2进制
				// A one-character binary string ("0" or "1") has no second-to-last bit, so the QOS
				// flag is left as it was.
				if (newFeatureList.length() > 1) {
					//倒数第二位表示是否支持QOS 0：不支持，1，支持
					if ("1".equals(String.valueOf(newFeatureList
							.charAt(newFeatureList.length() - 2)))) {
						RouterSession.getRouterInfo().setIssupportQOS(
								SuppertType.Suppert);
					} else {
						RouterSession.getRouterInfo().setIssupportQOS(
								SuppertType.NoSuppert);
					}
				}
				if (newFeatureList.length() > 4) {
					newFeatureList.charAt(newFeatureList.length() - 4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// As in the 60G handler, only codes above 401 clear QOS support; other failures keep
			// the previous flag.
			if (code > 401) {
				RouterSession.getRouterInfo().setIssupportQOS(SuppertType.NoSuppert);
			}
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取路由器可用频道
	 */
	public ResponseInfo WLANConfiguration_GetAvailableChannel(String result,SoapParams soaption) {
		// Only a comma-separated list replaces the session channel list: "1,6,11" becomes
		// {"1","6","11"}. A single channel or an empty tag leaves the previous list in place.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String value = StringUtils.extractTagContent(result, "NewAvailableChannel");
			if (value.contains(","))
				RouterSession.setChannelList(value.split(","));
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取屏蔽设备功能开关状态
	 */
	public ResponseInfo DeviceConfig_GetBlockDeviceEnableStatus(String result,SoapParams soaption) {
		// Only "1" enables block-device mode; any other value, including a missing tag, is stored
		// as Disenabled.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String value = StringUtils.extractTagContent(result, "NewBlockDeviceEnable");
			if ("1".equals(value)) {
				RouterSession.getRouterInfo().setBlockDeviceEnable(RouterDisEnabled.Enable);
			} else {
				RouterSession.getRouterInfo().setBlockDeviceEnable(RouterDisEnabled.Disenabled);
			}
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 切换设备访问控制开关状态
	 */
	public ResponseInfo DeviceConfig_SetBlockDeviceEnable(String result,SoapParams soaption) {
		// Codes 0, 1 and 2 all count as success. The new state is not read from the reply: the
		// cached flag is flipped, so it must already hold the state that existed before the set
		// request. Disenabled becomes Enable, and any other value becomes Disenabled.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0 || code == 1 || code == 2) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			if (RouterSession.getRouterInfo().getBlockDeviceEnable() ==  RouterDisEnabled.Disenabled) {
				RouterSession.getRouterInfo().setBlockDeviceEnable(RouterDisEnabled.Enable);
			} else {
				RouterSession.getRouterInfo().setBlockDeviceEnable(RouterDisEnabled.Disenabled);
			}
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取路由器WAN口MAC地址和IP
	 */
	public ResponseInfo WANIPConnection_GetInfo(String result,SoapParams soaption) {
		// Stores the router's WAN MAC and external IP in the RouterInfo fields named Wlan,
		// overwriting them with whatever the tags contain.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			RouterSession.getRouterInfo().setWlanMacaddress(
					StringUtils.extractTagContent(result, "NewMACAddress"));
			RouterSession.getRouterInfo().setWlanIP(
					StringUtils.extractTagContent(result,"NewExternalIPAddress"));
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 获取已绑定的所有设备
	 */
	public ResponseInfo DeviceInfo_GetAttachDevice(String result, SoapParams soaption) {
		// Parses the older text form of the attached-device list. The payload is a count followed
		// by "@"-separated records whose fields are separated by ";". The result replaces the
		// session device list and identifies which entry is this phone.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String deviceInfo = StringUtils.extractBetweenTags(result, "<NewAttachDevice>", "</NewAttachDevice>");
			deviceInfo = StringUtils.unescapeXml(deviceInfo);
			// Any adjacent closing and opening angle bracket, escaped or raw, becomes ">;<", so a
			// field that ends in ">" and one that starts with "<" are split apart by ";".
			deviceInfo = deviceInfo.replaceAll("(&gt;|>)(&lt;|<)", ">;<");
			// Turns names sent as "<unknown>", in raw or escaped form, into plain "unknown" text.
			deviceInfo = StringUtils.regexReplace(deviceInfo, "<unknown>", "unknown");//将设备名称<unknown>替换为unknown
			deviceInfo = StringUtils.regexReplace(deviceInfo, "&lt;unknown&gt;", "unknown");
			try {
				// An empty payload or one starting with a NUL character returns Success with no
				// device change. This path returns before the response code is recorded at the end
				// of the method.
				if (deviceInfo.length() == 0 || deviceInfo.charAt(0) == '\0') {
					return responseInfo;
				} else {
					int devicecount = StringUtils.toInt(deviceInfo.substring(0, deviceInfo.indexOf("@")).trim().replaceAll("[a-zA-Z]", ""));
					StringBuffer devices = new StringBuffer();
					devices.replace(0, devices.length(), "@" + 1 + ";");
					String[] deviceinfos = deviceInfo.split("@");
					List<AttachDevice> attachdevices = new ArrayList<AttachDevice>();
					if (deviceinfos != null && deviceinfos.length >= 1) {
						for (int i = 1; i <= deviceinfos.length - 1; i++) {
							String child = deviceinfos[i];
							child = StringUtils.unescapeXml(child);
							if (child != null) {
								if (child.length() >= 3) {
									child = child.substring(2, child.length());
								}
								AttachDevice device = new AttachDevice();
								int flag = 0;
								// Fields are assigned by position: 0 IP, 1 name, 2 MAC, 3
								// connection type, 4 speed, 5 signal, 6 allow/block. Fields beyond
								// the seventh match no case and are ignored, and missing trailing
								// fields leave the device's defaults.
								for (String c : child.split(";")) {
									if (c.endsWith("@")) {
										c = c.substring(0, c.length() - 1);
									}
									switch (flag) {
									case 0:
										device.setIp(c);
										break;
									case 1:
										// A name of "--" is rewritten to "unknown", as is each
										// "--" inside a longer name.
										device.setName(c.replace("--", "unknown"));
										break;
									case 2:
										if (c != null) {
											// MACs are stored in upper case so that later lookups,
											// such as the name and icon update below, compare
											// against one case.
											c = c.toUpperCase();
										}
										device.setMAC(c);
										break;
									case 3:
										device.setConnectionType(c.toLowerCase());
										break;
									case 4:
										device.setNetworkSpeed(c);
										break;
									case 5:
										device.setSignalStrength(c);
										break;
									case 6:
										device.setAllowOrBlock(c.toLowerCase());
										break;
									} 
									flag++;
								}
								attachdevices.add(device);
							}
						}
					}
					// The old list is cleared and replaced only when at least one record was
					// parsed, so a reply with no parseable records keeps the earlier list.
					if (attachdevices != null&& attachdevices.size() > 0) {
						RouterSession.getRouterInfo().getMap_devices().clear();
						for (AttachDevice item : attachdevices) {
							// Each entry first gets any stored per-device and extender information
							// merged in, before this phone is identified.
							RouterSettings.getInstance().applyDeviceInfo(item);
							RouterSettings.getInstance().applyExtenderInfo(item);
							// An entry is taken to be this phone when its MAC equals the phone's
							// MAC, ignoring case, or, on local logins only, when its IP equals the
							// phone's wifi IP.
							if ((item.getMAC().equalsIgnoreCase(DeviceInfo.getMacAddress()) || (RouterSession.getLoginType() == LoginType.Local&& item.getIp().equals(DeviceInfo.getWifiIpAddress())))) {
								// The phone's MAC is saved to preferences only when none is stored
								// or the stored one differs, ignoring case, so repeated replies do
								// not rewrite an identical value.
								if (StringUtils.isNullOrEmpty(PreferencesManager.CreateInstance().get_Deviec_MAC())||!PreferencesManager.CreateInstance().get_Deviec_MAC().equalsIgnoreCase(item.getMACUpperCase())) {//如果设备MAc为空或者和本地保存的不匹配，则重新设置MAC
									PreferencesManager.CreateInstance().set_Deviec_MAC(item.getMACUpperCase());
								}
								// An empty name for this phone's own entry is replaced with the
								// phone's model name.
								if(StringUtils.isNullOrEmpty(item.getName())){//设备名称为空，用手机的型号代替
									item.setName(DeviceInfo.getDeviceModelName());
								}
							}
						}
						RouterSession.getRouterInfo().setMap_devices(attachdevices);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (code == 401) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.InvalidAction);
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		// The raw code is recorded on every path except the early return above.
		responseInfo.setResponseCode(code);
		return responseInfo;
	}

	/**
	 * 获取已绑定的所有设备（GetAttachDevice2）
	 */
	public ResponseInfo DeviceInfo_GetAttachDevice2(String result,SoapParams soaption) {
		// Parses the XML form of the attached-device list with a pull parser. Each device element
		// becomes one AttachDevice, and the result replaces the session list under the same
		// self-detection rules as the text form.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String attachdevicesData = StringUtils
					.extractBetweenTags(result,
							"<NewAttachDevice>",
							"</NewAttachDevice>");
			if (!StringUtils.isNullOrNotAvailable(attachdevicesData)) {
				List<AttachDevice> attachdevices = new ArrayList<AttachDevice>();
				try {
					// A literal "<unknown>" would be read as an element with no end tag, so it is
					// turned into text before parsing.
					attachdevicesData = StringUtils.regexReplace(
							attachdevicesData, "<unknown>",
							"unknown");
					attachdevicesData = StringUtils.regexReplace(
							attachdevicesData, "&lt;unknown&gt;",
							"unknown");
					// "&nbsp;" is not one of the five entities predefined by XML, so the parser
					// would reject it; it is replaced with a plain space.
					attachdevicesData = attachdevicesData.replaceAll(
							"&nbsp;", " ");
					InputStream inputStream = new ByteArrayInputStream(
							attachdevicesData.getBytes("UTF-8"));
					org.xmlpull.v1.XmlPullParser parser = Xml.newPullParser();
					parser.setInput(inputStream, "UTF-8");
					int eventType = parser.getEventType();
					AttachDevice attachDevice = null;//最后用于接收每个设备
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							try {//尝试捕获，解析错误时，不进行解析，并打印错误
								String tagname = parser.getName();
								if (tagname != null) {
									// Tag names are compared in lower case, so "Device", "DEVICE"
									// and "device" all open a new record.
									if ("device".equals(tagname
											.toLowerCase())) {
										attachDevice = new AttachDevice();// 实例化对象
									} else {
										// nextText reads the element's text and leaves the parser
										// on that element's end tag, so the END_TAG case below
										// only sees device end tags and other elements it did not
										// consume this way.
										String nodeString = parser
												.nextText();
										nodeString = StringUtils
												.unescapeXml(nodeString);
										if ("ip".equals(tagname
												.toLowerCase())) {
											// A child tag that appears before any device start tag
											// finds attachDevice null. The resulting exception is
											// caught just below, and only that tag is skipped.
											attachDevice
											.setIp(nodeString);// 获取IP地址
										} else if ("name"
												.equals(tagname
														.toLowerCase())) { // 获取设备名称
											if (nodeString != null) {
												nodeString = StringUtils
														.regexReplace(
																nodeString,
																"&lt;unknown&gt;",
																"unknown");
											}
											attachDevice
											.setName(nodeString
													.replace(
															"--",
															"unknown"));
										} else if ("nameuserset"
												.equals(tagname
														.toLowerCase())) { // 获取设备是否用户指定
											attachDevice
											.setNameUserSet(nodeString);
										} else if ("mac"
												.equals(tagname
														.toLowerCase())) {
											if (nodeString != null) {
												nodeString = nodeString
														.toUpperCase();
											}
											attachDevice
											.setMAC(nodeString);// 获取MAC地址
										} else if ("connectiontype"
												.equals(tagname
														.toLowerCase())) { // 获取设备连接类型
											attachDevice
											.setConnectionType(nodeString);
										} else if ("ssid"
												.equals(tagname
														.toLowerCase())) { // ssid
											attachDevice
											.setSSID(nodeString);
										} else if ("signalstrength"
												.equals(tagname
														.toLowerCase())) { // 获取设备信号强度
											attachDevice
											.setSignalStrength(nodeString);
										} else if ("alloworblock"
												.equals(tagname
														.toLowerCase())) { // 是否屏蔽
											attachDevice
											.setAllowOrBlock(nodeString);
										} else if ("schedule"
												.equals(tagname
														.toLowerCase())) { // 屏蔽时间范围
											attachDevice
											.setSchedule(nodeString);
										} else if ("devicetype"
												.equals(tagname
														.toLowerCase())) { // 获取设备类型
											int type = StringUtils
													.toInt(nodeString);
											// Example: a reported type of 705 is stored as 5,
											// while 700 and below are stored unchanged.
											if (type > 700) { // 设备类型大于700时减去700
												type -= 700;
											}
											attachDevice
											.setDeviceType(type);
										} else if ("devicetypeuserset"
												.equals(tagname
														.toLowerCase())) { // 是否用户自定义图标
											attachDevice
											.setDeviceTypeUserSet(nodeString);
										} else if ("upload".equals(tagname// 上传速度
												.toLowerCase())) {
											attachDevice
											.setUpload(nodeString);
										} else if ("download".equals(tagname// 下载速度
												.toLowerCase())) {
											attachDevice
											.setDownload(nodeString);
										} else if ("qospriority"
												.equals(tagname
														.toLowerCase())) { // qos优先级
											attachDevice
											.setQosPriority(nodeString);
										} else if ("linkspeed" // 连接速度
												.equals(tagname
														.toLowerCase())) {
											attachDevice
											.setNetworkSpeed(nodeString);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case XmlPullParser.END_TAG:
							String endNode = parser.getName();
							if (endNode != null
									&& "device".equals(endNode
											.toLowerCase())) {
								// A device is added only when its closing tag is reached; a device
								// cut off by malformed input is never added.
								attachdevices.add(attachDevice);
								attachDevice = null;
							}
							break;
						}
						// 进入下一个元素
						eventType = parser.next();
					}
				} catch (Exception e) {
					// A parser error ends the loop, but devices completed before it are kept and
					// still applied below.
					e.printStackTrace();
				}
				if (attachdevices != null && attachdevices.size() > 0) {
					RouterSession.getRouterInfo().getMap_devices().clear();
					for (AttachDevice item : attachdevices) {
						// Stored per-device information is merged only while the router is not
						// marked as supporting AttachDevice2; extender information is merged in
						// either case.
						if (RouterSession.getRouterInfo().getIsSupportAttachDevice2() != RouterInfo.SuppertType.Suppert) {
							RouterSettings.getInstance().applyDeviceInfo(item);
						}
						RouterSettings.getInstance().applyExtenderInfo(item);
						if ((item.getMAC().equalsIgnoreCase(DeviceInfo.getMacAddress()) || (RouterSession.getLoginType() == LoginType.Local&& item.getIp().equals(DeviceInfo.getWifiIpAddress())))) {
							if (StringUtils.isNullOrEmpty(PreferencesManager.CreateInstance().get_Deviec_MAC())||!PreferencesManager.CreateInstance().get_Deviec_MAC().equalsIgnoreCase(item.getMACUpperCase())) {//如果设备MAc为空或者和本地保存的不匹配，则重新设置MAC
								PreferencesManager.CreateInstance().set_Deviec_MAC(item.getMACUpperCase());
							}
							if(StringUtils.isNullOrEmpty(item.getName())){//设备名称为空，用手机的型号代替
								item.setName(DeviceInfo.getDeviceModelName());
							}
						}
					}
					// Unlike the text-form handler, this one never records the raw response code.
					RouterSession.getRouterInfo().setMap_devices(attachdevices);
				}
			}

		} else if (code == 401) {
			responseInfo
			.setCodeType(ResponseInfo.ResponseCodeType.InvalidAction);
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 修改设备名称
	 */
	public ResponseInfo DeviceInfo_SetDeviceNameIconByMac(String result,String requstbody, SoapParams soaption) {
		// Applies a successful name and icon change to the cached device list. The MAC, name and
		// icon choice are read from the request body that was sent, not from the reply.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String mac = StringUtils.extractTagContent(requstbody,
					"NewDeviceNameIconMAC");
			String newDeviceCustomName = StringUtils.extractTagContent(
					requstbody, "NewDeviceCustomName");
			String newDeviceIconChoice = StringUtils.extractTagContent(
					requstbody, "NewDeviceIconChoice");
			List<AttachDevice> devices = RouterSession.getRouterInfo()
					.getMap_devices();
			if (devices != null && devices.size() > 0) {
				for (int i = 0; i < devices.size(); i++) {
					AttachDevice attachDevice = devices.get(i);
					// The comparison is exact and case-sensitive. Both attached-device parsers
					// store MACs in upper case, so the request MAC must also be upper case to
					// match. Only the first match is updated, and with no match the reply still
					// reports Success.
					if (attachDevice.getMAC().equals(mac)) {
						attachDevice
						.setDeviceType(StringUtils
								.toInt(newDeviceIconChoice));
						attachDevice.setName(newDeviceCustomName);
						devices.set(i, attachDevice);
						break;
					}
				}
			}
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(code);
		return responseInfo;
	}

	/**
	 * router-mesh
	 */
	public ResponseInfo DeviceInfo_GetCurrentSatellites(String result,SoapParams soaption) {
		// Parses the mesh satellite list from XML, stores it in the session, and marks each
		// satellite as an extender in the attached-device list.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String satellitesData = StringUtils.extractBetweenTags(
					result, "<CurrentSatellites>",
					"</CurrentSatellites>");
			if (!StringUtils.isNullOrNotAvailable(satellitesData)) {
				List<SatelliteDevice> devices = new ArrayList<SatelliteDevice>();
				try {
					satellitesData = StringUtils.regexReplace(
							satellitesData, "<unknown>", "unknown");
					satellitesData = StringUtils.regexReplace(
							satellitesData, "&lt;unknown&gt;",
							"unknown");
					satellitesData = satellitesData.replaceAll(
							"&nbsp;", " ");
					InputStream inputStream = new ByteArrayInputStream(
							satellitesData.getBytes("UTF-8"));
					org.xmlpull.v1.XmlPullParser parser = Xml.newPullParser();
					parser.setInput(inputStream, "UTF-8");
					int eventType = parser.getEventType();
					SatelliteDevice device = null;
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							try {// 尝试捕获，解析错误时，不进行解析，并打印错误
								String tagname = parser.getName();
								if (tagname != null) {
									// Satellite elements are handled like device elements in the
									// attached-device parser: a start tag creates the record,
									// child texts fill it, and the end tag adds it.
									if ("satellite".equals(tagname
											.toLowerCase())) {
										device = new SatelliteDevice();
									} else {
										String nodeString = parser
												.nextText();
										nodeString = StringUtils
												.unescapeXml(nodeString);
										if ("ip".equals(tagname
												.toLowerCase())) {// ip

											device.setIP(nodeString);
										} else if ("mac".equals(tagname
												.toLowerCase())) {
											if (nodeString != null) {
												nodeString = StringUtils
														.regexReplace(
																nodeString,
																"&lt;unknown&gt;",
																"unknown");
											}
											device.setMAC(nodeString);// 获取MAC地址
										} else if ("devicename"
												.equals(tagname
														.toLowerCase())) {// 设备名称
											if (nodeString != null) {
												nodeString = StringUtils
														.regexReplace(
																nodeString,
																"&lt;unknown&gt;",
																"unknown");
											}
											device.setDeviceName(nodeString);// 设备名称
										} else if ("modelname"
												.equals(tagname
														.toLowerCase())) {// 型号
											device.setModelName(nodeString);
										} else if ("serialnumber"
												.equals(tagname
														.toLowerCase())) {// 序列号
											device.setSerialNumber(nodeString);
										} else if ("signalstrength"
												.equals(tagname
														.toLowerCase())) {// 信号强度
											// Signal strength and hop count are converted with
											// StringUtils.toInt, while the other satellite fields
											// stay as text.
											device.setSignalStrength(StringUtils
													.toInt(nodeString));
										} else if ("hop".equals(tagname
												.toLowerCase())) {// hop
											device.setHop(StringUtils
													.toInt(nodeString));
										} else if ("parentmac"
												.equals(tagname
														.toLowerCase())) {// 父MAC地址
											device.setParentMac(nodeString);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case XmlPullParser.END_TAG:
							String endNode = parser.getName();
							if (endNode != null
									&& "satellite".equals(endNode
											.toLowerCase())) {
								devices.add(device);
								device = null;
							}
							break;
						}
						eventType = parser.next();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (devices != null && devices.size() > 0) {
					// The satellite list replaces the session's list only when at least one
					// satellite was parsed.
					RouterSession.getRouterInfo().setCurrentSatellites_map(devices);
					for (SatelliteDevice satellitesItem : devices) {
						// A probe AttachDevice holding only the satellite's IP is looked up with
						// indexOf, which finds a cached entry through AttachDevice.equals. A found
						// entry gets its extender flag set to 1.
						AttachDevice device = new AttachDevice();
						device.setIp(satellitesItem.getIP());
						int index = RouterSession.getRouterInfo().getMap_devices().indexOf(device);
						if (index != -1) {
							AttachDevice item = RouterSession
									.getRouterInfo().getMap_devices().get(index);
							item.setExtender(1);
							RouterSession
							.getRouterInfo().getMap_devices()
							.set(index, item);
						}
						// The stored device and extender information is applied to the probe
						// object, not to the cached entry updated above.
						RouterSettings.getInstance().applyDeviceInfo(device);
						RouterSettings.getInstance().applyExtenderInfo(device);
					}
				}
			}

		} else if (code == 401) {
			responseInfo
			.setCodeType(ResponseInfo.ResponseCodeType.InvalidAction);
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		return responseInfo;
	}

	/**
	 * 检查新版本
	 */
	public ResponseInfo CheckNewFirmware(String result,SoapParams soaption) {
		// Stores the offered firmware version and release note in the session update info on
		// success; on failure the earlier values remain. The raw code is always recorded.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String value = StringUtils.extractTagContent(result, "NewVersion");
			String note = StringUtils.extractTagContent(result, "ReleaseNote");
			RouterSession.getFirmwareUpdateInfo().setNewversion(value);
			RouterSession.getFirmwareUpdateInfo().setReleasenote(note);
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(code);
		return responseInfo;
	}

	/**
	 * 默认解析方法
	 */
	public ResponseInfo Default_Util(String result, SoapParams soaption) {
		// Generic handler for actions whose reply carries no data: 0 is Success, 401 is
		// InvalidAction and every other code is Fail. The raw code is recorded.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
		} else if (code == 401) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.InvalidAction);
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(code);
		return responseInfo;
	}

	/**
	 * 登录
	 */
	public ResponseInfo DeviceConfig_SOAPLogin(String result, SoapParams soaption) {
		// Login replies get distinct types: 401 is PasswordError and 423 is AccountBlocked, so
		// callers can tell a wrong password from a locked account.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo
			.setCodeType(ResponseInfo.ResponseCodeType.Success);
		} else if (code == 401) {
			responseInfo
			.setCodeType(ResponseInfo.ResponseCodeType.PasswordError);
		} else if (code == 423) {
			responseInfo
			.setCodeType(ResponseInfo.ResponseCodeType.AccountBlocked);
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(code);
		return responseInfo;
	}

	/**
	 * 注销
	 */
	public ResponseInfo DeviceConfig_SOAPLogout(String result, SoapParams soaption) {
		// Any non-zero logout code is Fail; the raw code is kept so callers can inspect it.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
		} else {
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(code);
		return responseInfo;
	}

	/**
	 * 获取支持性信息
	 */
	public ResponseInfo DeviceInfo_GetSupportFeatureListXML(String result,SoapParams soaption) {
		// Reads the router's capability list and stores version-based support flags. For a local
		// login it also posts a follow-up device-config info request. The returned ResponseInfo
		// gets a code type and code only inside the cloud branch below; otherwise it is returned
		// with neither set.
		ResponseInfo responseInfo = new ResponseInfo();
		try {
			int code = ResponseParser.getResponseCode(result);
			// The cloud branch runs only when the reply belongs to the router in session, that is,
			// when its serial equals the request ID ignoring case.
			if (RouterSession.getLoginType() == LoginType.Cloud&& RouterSession.getRouterInfo()
					.getSerialNumber().equalsIgnoreCase(soaption.getRequestID())) {
				if (code == 0) {
					responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);

					// 该判断主要是判断Router是否支持Circle
					String circle = StringUtils.extractTagContent(result, "CircleParentalControl");
					// Any non-empty CircleParentalControl tag marks the cloud router as supporting
					// Circle. The show count is raised from 0 to 1 only, so a higher count is
					// never reset.
					if (!StringUtils.isNullOrEmpty(circle)) {
						RouterSession.getCloudRouterInfo().setIsupportCirclel(SuppertType.Suppert);
						if (RouterSettings.getInstance().getShowCount() == 0) {
							RouterSettings.getInstance().setShowCount(1);
						}
						RouterSettings.getInstance().refreshCircleSupport();
					}
				} else if (code == 404) {
					// A 404 refreshes Circle support without changing any flag.
					RouterSettings.getInstance().refreshCircleSupport();
				}
				responseInfo.setResponseCode(code);
			}
			// The capability checks below run on any code-0 reply, whether or not the cloud serial
			// check passed.
			if (code == 0) {
				// 最大月流量限制
				String monthlytrafficvalue = StringUtils.extractTagContent(result, "MaxMonthlyTrafficlimitation");
				if (!StringUtils.isNullOrEmpty(monthlytrafficvalue)) {
					RouterSession.getCurrentRouter()
					.setMaxmonthlytrafficvalue(StringUtils.toLong(monthlytrafficvalue));
				}
				// 支持访客网络定时，GuestNetworkSchedule，1.0支持
				String GuestNetwrokSchdule = StringUtils.extractTagContent(result, "GuestNetworkSchedule");
				// Versions are compared numerically: "1.0" or "2" enable guest scheduling, while
				// "0.9" does not. For cloud logins the flag goes to the cloud router info, and
				// otherwise to the local one.
				double value = StringUtils.toDouble(GuestNetwrokSchdule);
				if (value >= 1) {
					if (RouterSession.getLoginType() == LoginType.Cloud)
						RouterSession.getCloudRouterInfo().setIsSupportGuestSchedule(SuppertType.Suppert);
					else
						RouterSession.getRouterInfo().setIsSupportGuestSchedule((SuppertType.Suppert));
				} else {
					if (RouterSession.getLoginType() == LoginType.Cloud)
						RouterSession.getCloudRouterInfo().setIsSupportGuestSchedule(SuppertType.NoSuppert);
					else
						RouterSession.getRouterInfo().setIsSupportGuestSchedule((SuppertType.NoSuppert));
				}

				// 是否使用GetAttachDevice2
				value = StringUtils.toDouble(StringUtils.extractTagContent(result, "AttachedDevice"));
				// AttachedDevice "2" or higher marks AttachDevice2 support, which changes how
				// GetAttachDevice2 merges stored device information.
				if (value >= 2) {
					RouterSession.getRouterInfo().setIsSupportAttachDevice2(SuppertType.Suppert);
				} else {
					RouterSession.getRouterInfo().setIsSupportAttachDevice2(SuppertType.NoSuppert);
				}
				
				// 是否支持新版的新增时区相关接口
				value = StringUtils.toDouble(StringUtils.extractTagContent(result, "TimeZone"));
				// TimeZone version 3 or higher selects the index-based time-zone request in
				// DeviceConfig_GetInfo; lower versions select the name-based request.
				if (value >= 3) {
					RouterSession.getRouterInfo().setIsSupportTimeZoneNewFirmware(SuppertType.Suppert);
				} else {
					RouterSession.getRouterInfo().setIsSupportTimeZoneNewFirmware(SuppertType.NoSuppert);
				}
				
				// 是否支持XMLEncoded
				value = StringUtils.toDouble(StringUtils.extractTagContent(result, "SupportXMLEncoded"));
				if (value >= 1) {
					RouterSession.getRouterInfo().setIsSupportXMLEncoded(SuppertType.Suppert);
				} else {
					RouterSession.getRouterInfo().setIsSupportXMLEncoded(SuppertType.NoSuppert);
				}
				
				// The follow-up request is posted only after the flags above are stored, so the
				// time-zone branch in DeviceConfig_GetInfo sees this reply's value. The callback
				// flag is cleared on the posted params.
				if (RouterSession.getLoginType() == LoginType.Local) {
					SoapParams params = DeviceConfigRequests.getInfoRequest();
					params.setIscallback(false);
					EventBus.getDefault().post(params);
				}
			}
		} catch (Exception e) {
			// An exception anywhere, such as a null serial in the cloud check, is printed and the
			// partly filled ResponseInfo is returned.
			e.printStackTrace();
		}
		return responseInfo;
	}

	/**
	 * 获取设备时区相关信息
	 */
	
	public ResponseInfo DeviceConfig_GetInfo(String result, SoapParams soaption) {
		// Compares the router's time zone with the phone's and, when they differ and the router
		// was not set manually, posts a request to set the router to the phone's zone. On a failed
		// reply it posts that request without comparing. Neither path sets a code type on the
		// returned ResponseInfo.
		ResponseInfo responseInfo = new ResponseInfo();
		int code = ResponseParser.getResponseCode(result);
		if (code == 0) {
			// This is the phone's standard-time short name, ignoring daylight saving, for example
			// "GMT+08:00". Keys in the time-zone table use the same form.
			String phoneZoneName = TimeZone.getDefault().getDisplayName(false,TimeZone.SHORT);
			String daylightsavingsteps = StringUtils.extractTagContent(result,"NewDaylightSaving");
			String timeZoneStr = StringUtils.extractTagContent(result,"NewTimeZone");
			String newTimezoneState = StringUtils.extractTagContent(result,"TimeZoneState");
			String newTimezoneoffset = StringUtils.extractTagContent(result,"TimeZoneOffset");
			// TimeZoneState "0", "1" and "2" map to Unconfigure, AutoConfigured and
			// ManualConfigured. Any other string leaves the stored state unchanged.
			switch (newTimezoneState) {
			case "0":
				RouterSession.getRouterInfo()
				.setTimeZoneConfigState(RouterDefines.TimeZoneConfigState.UnConfigure);
				break;
			case "1":
				RouterSession.getRouterInfo()
				.setTimeZoneConfigState(RouterDefines.TimeZoneConfigState.AutoConfigured);
				break;
			case "2":
				RouterSession.getRouterInfo()
				.setTimeZoneConfigState(RouterDefines.TimeZoneConfigState.ManualConfigured);
				break;
			}
			double phoneOffset = -1;
			// A name of at least 8 chars is assumed to look like "GMT+08:00": chars 3..6 give
			// "+08" and char 7 the first minute digit, so "+08:00" becomes "+08.0". A shorter
			// name leaves phoneOffset at -1.
			if (phoneZoneName.length() >= 8) {
				String offsetText = phoneZoneName.substring(3, 6) + "."
						+ phoneZoneName.substring(7, 8);
				String[] time = offsetText.split("\\.");
				if (time != null && time.length > 1) {
					String minuteDigit = time[1];
					// The minute digit is turned into a decimal fraction: "+05.3" from "GMT+05:30"
					// becomes "+05.5", which is 5.5 hours. Only the first minute digit is used, so
					// ":45" gives ".4".
					if (minuteDigit.contains("3")) {
						minuteDigit = minuteDigit.replace("3", "5");
						offsetText = time[0] + "." + minuteDigit;
					}
				}
				phoneOffset = StringUtils.toDouble(offsetText);
			}
			// 如果手机时区和Router时区不一致，且Router时区状态为未配置或自动配置
			if ((RouterSession.getRouterInfo().getTimeZoneConfigState() == RouterDefines.TimeZoneConfigState.AutoConfigured || RouterSession
					.getRouterInfo().getTimeZoneConfigState() == RouterDefines.TimeZoneConfigState.UnConfigure)
					&& StringUtils.toDouble(newTimezoneoffset) != phoneOffset * 60) {
				if (RouterSession.getRouterInfo()
						.getIsSupportTimeZoneNewFirmware() == SuppertType.Suppert) { // 如果是支持新时区接口的版本，直接设置为自动
					// The loop compares each key with the phone name exactly. If the name has no
					// key, index stays empty and no request is posted.
					Set<String> timezoneset = timeZoneMap.keySet();
					Iterator<String> iterator = timezoneset.iterator();
					String index = "";
					while (iterator.hasNext()) {
						String key = iterator.next();
						if (key.equals(phoneZoneName)) {
							index = timeZoneMap.get(key)
									.toString();
							break;
						}
					}
					if (!StringUtils.isNullOrEmpty(index)) {
						// The router's own daylight-saving value is passed back unchanged, along
						// with the AutoConfigured state.
						SoapParams params = DeviceConfigRequests.setTimeZoneByIndexRequest(index, daylightsavingsteps,RouterDefines.TimeZoneConfigState.AutoConfigured);
						params.setIscallback(false);
						EventBus.getDefault().post(params);
					}
				} else if (RouterSession
						.getRouterInfo().getIsSupportTimeZoneNewFirmware() == SuppertType.NoSuppert) { // 老的接口
					// The name-based request sends the phone's zone name directly. If the support
					// flag is neither Suppert nor NoSuppert, neither branch posts a request.
					SoapParams params = DeviceConfigRequests.setTimeZoneRequest(phoneZoneName, daylightsavingsteps);
					params.setIscallback(false);
					EventBus.getDefault().post(params);
				}
			}
		} else {
			// 获取失败时直接发送自动配置时区接口
			String phoneZoneName = TimeZone.getDefault().getDisplayName(false,TimeZone.SHORT);
			String index = "";
			Set<String> timezoneset = timeZoneMap.keySet();
			Iterator<String> iterator = timezoneset.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (key.equals(phoneZoneName)) {
					index = timeZoneMap.get(key).toString();
					break;
				}
			}

			if (RouterSession
					.getRouterInfo().getIsSupportTimeZoneNewFirmware() == SuppertType.Suppert) { // 如果是支持新时区接口的版本，直接设置为自动
				// The index-based request is posted only when the phone name matched a key in the
				// table.
				if (!StringUtils.isNullOrEmpty(index)) {
					SoapParams params = DeviceConfigRequests.setTimeZoneByIndexRequest(index, "0",RouterDefines.TimeZoneConfigState.AutoConfigured);
					params.setIscallback(false);
					EventBus.getDefault().post(params);
				}
			} else { // 老的接口，提交手机时区，夏令时设为0
				// Every flag value other than Suppert, including an unset one, takes this
				// name-based path.
				SoapParams params = DeviceConfigRequests.setTimeZoneRequest(phoneZoneName, "0");
				params.setIscallback(false);
				EventBus.getDefault().post(params);
			}
		}
		return responseInfo;
	}

	/**
	 * 设置路由器的时区（新版）
	 */
	public ResponseInfo DeviceConfig_SetTimeZoneByIndex(String result,SoapParams soaption) {
		// Starts as Fail, so an exception while reading the code still returns Fail; only code 0
		// changes it to Success.
		ResponseInfo responseInfo = new ResponseInfo();
		responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		try {
			try {
				int code = ResponseParser.getResponseCode(result);
				if (code == 0) {
					responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
				} else {
					responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseInfo;
	}

	/**
	 * 设置路由器的时区（旧版）
	 */
	public ResponseInfo DeviceConfig_SetTimeZone(String result, SoapParams soaption) {
		// Same outcome mapping as the index-based setter: Fail unless the code is 0, including
		// when reading the code throws.
		ResponseInfo responseInfo = new ResponseInfo();
		responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		try {
			int code = ResponseParser.getResponseCode(result);
			if (code == 0) {
				responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
			} else {
				responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return responseInfo;
	}

}
