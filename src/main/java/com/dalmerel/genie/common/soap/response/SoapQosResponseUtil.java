/*
 * Turns the router's replies to QoS SOAP actions into ResponseInfo results and, when the reply
 * succeeds, writes the parsed values into the shared QoS state returned by
 * RouterSession.getQosInfo(). Each public method parses the response code, compares it with
 * RETURN_SUCC_CODE, and touches shared state only on success. The three bandwidth readers pull an
 * XML block out of one tag, walk it with a pull parser into BandWidth entries, and pass them to
 * updateBandwidthHistory. That helper keeps a rolling series of values per name, parks series for
 * names missing from the latest reply in a cache, and restores them when those names return.
 */
package com.dalmerel.genie.common.soap.response;

import android.util.Xml;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.BandWidth;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterQosInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ResponseParser;
import unnamed.RouterSession;
import unnamed.StringUtils;

public class SoapQosResponseUtil {
	/**
	 * Caps the per-name history. The check runs before each append, so a series grows to 17
	 * values: at size 16 the check fails and a value is added, and at 17 the oldest is dropped and
	 * a new one added, so it stays at 17.
	 */
	private static int maxPointNum = 16;
	
	/**
	 * Holds the same text as the name of the Default_Util method below.
	 */
	public static String Default_Util = "Default_Util";
	/**
	 * 检查QoSs是否可用
	 */
	public ResponseInfo AdvancedQoS_GetQoSEnableStatus(String response, String request) {

		ResponseInfo info = new ResponseInfo();
		// The parsed code decides everything that follows. Only 0 (RETURN_SUCC_CODE) updates
		// shared state, and every code is copied into info at the end.
		int responseCode = ResponseParser.getResponseCode(response);

		if (responseCode == SoapResponseCode.RETURN_SUCC_CODE) {
			info.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String Data = StringUtils.extractTagContent(response,"NewQoSEnableStatus");
			// Only the exact string "1" means enabled. Any other value, including null, stores
			// Disenabled.
			if (("1").equals(Data)) {
				RouterSession.getQosInfo().setIsEnabled(RouterQosInfo.QosDisEnabled.Enabled);
			} else {
				RouterSession.getQosInfo().setIsEnabled(RouterQosInfo.QosDisEnabled.Disenabled);
			}
		} else {
			info.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		info.setResponseCode(responseCode);
		return info;
	}

	/**
	 * 开启/关闭Qos功能
	 */
	public ResponseInfo AdvancedQoS_SetQoSEnableStatus(String response, String request) {
		ResponseInfo info = new ResponseInfo();
		int responseCode = ResponseParser.getResponseCode(response);

		if (responseCode == SoapResponseCode.RETURN_SUCC_CODE) {
			info.setCodeType(ResponseInfo.ResponseCodeType.Success);
			// The new state is not read from the reply, and the request is ignored. On success the
			// cached flag is flipped, so this is correct only if the cached flag matched the
			// router before the set call was sent.
			if (RouterSession.getQosInfo().getIsEnabled() == RouterQosInfo.QosDisEnabled.Disenabled) {
				RouterSession.getQosInfo().setIsEnabled(RouterQosInfo.QosDisEnabled.Enabled);
			} else {
				RouterSession.getQosInfo().setIsEnabled(RouterQosInfo.QosDisEnabled.Disenabled);
			}
		} else {
			info.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		info.setResponseCode(responseCode);
		return info;
	}

	/**
	 * 开启测速
	 */
	public ResponseInfo AdvancedQoS_SetOOKLASpeedTestStart(String response, String request) {
		ResponseInfo info = new ResponseInfo();
		int responseCode = ResponseParser.getResponseCode(response);

		if (responseCode == SoapResponseCode.RETURN_SUCC_CODE) {
			info.setCodeType(ResponseInfo.ResponseCodeType.Success);
		} else {
			// On failure the separate NewErrorCode value is stored as well. The plain response
			// code is still set below.
			int newErrorcode = ResponseParser.getNewErrorCode(response);
			info.setNewerrorcode(newErrorcode);
			info.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		info.setResponseCode(responseCode);
		return info;
	}

	/**
	 * 控制宽带限额
	 */
	public ResponseInfo AdvancedQoS_GetBandwidthControlOptions(String response,	String request) {
		ResponseInfo info = new ResponseInfo();
		int responseCode = ResponseParser.getResponseCode(response);
		if (responseCode == SoapResponseCode.RETURN_SUCC_CODE) {
			info.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String upload = StringUtils.extractTagContent(response,"NewUplinkBandwidth");
			String download = StringUtils.extractTagContent(response,"NewDownlinkBandwidth");
			// Both bandwidth strings are stored as they are, without conversion. A setting method
			// of "1" maps to Disenabled and anything else, including null, maps to Enabled.
			String method = StringUtils.extractTagContent(response,"NewSettingMethod");
			RouterSession.getQosInfo().setDownlinkBandwidth(download);
			RouterSession.getQosInfo().setUplinkBandwidth(upload);
			if (("1").equals(method)) {
				RouterSession.getQosInfo().setSettingMethod(
						RouterQosInfo.QosDisEnabled.Disenabled);
			} else {
				RouterSession.getQosInfo().setSettingMethod(
						RouterQosInfo.QosDisEnabled.Enabled);
			}
		} else {
			info.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		info.setResponseCode(responseCode);
		return info;
	}

	/**
	 *  获得测速结果
	 */
	public ResponseInfo AdvancedQoS_GetOOKLASpeedTestResult(String response, String request) {
		ResponseInfo info = new ResponseInfo();
		int responseCode = ResponseParser.getResponseCode(response);
		if (responseCode == SoapResponseCode.RETURN_SUCC_CODE) {
			info.setCodeType(ResponseInfo.ResponseCodeType.Success);
			String upload = StringUtils.extractTagContent(response,"NewOOKLAUplinkBandwidth");
			String download = StringUtils.extractTagContent(response,"NewOOKLADownlinkBandwidth");
			RouterSession.getQosInfo().setOOKDownlinkBandwidth(download);
			RouterSession.getQosInfo().setOOKUplinkBandwidth(upload);
		} else {
			int newErrorcode = ResponseParser.getNewErrorCode(response);
			info.setNewerrorcode(newErrorcode);
			info.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		info.setResponseCode(responseCode);
		return info;
	}

	/**
	 * 宽带限额应用
	 */
	public ResponseInfo AdvancedQoS_SetBandwidthControlOptions(String response, String request) {
		ResponseInfo info = new ResponseInfo();
		int responseCode = ResponseParser.getResponseCode(response);
		if (responseCode == SoapResponseCode.RETURN_SUCC_CODE) {
			info.setCodeType(ResponseInfo.ResponseCodeType.Success);
			// Unlike the getter, these values come from the request. A success reply means the
			// values that were sent are now the router's settings, so they are cached without
			// another read.
			String upload = StringUtils.extractTagContent(request,"NewUplinkBandwidth");
			String download = StringUtils.extractTagContent(request,"NewDownlinkBandwidth");
			String method = StringUtils.extractTagContent(request,"NewSettingMethod");

			RouterSession.getQosInfo().setDownlinkBandwidth(download);
			RouterSession.getQosInfo().setUplinkBandwidth(upload);
			if (("1").equals(method)) {
				RouterSession.getQosInfo().setSettingMethod(
						RouterQosInfo.QosDisEnabled.Disenabled);
			} else {
				RouterSession.getQosInfo().setSettingMethod(
						RouterQosInfo.QosDisEnabled.Enabled);
			}

		} else {
			info.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		info.setResponseCode(responseCode);
		return info;
	}

	/**
	 * 获取当前应用窗口的上下行链接
	 */
	public ResponseInfo AdvancedQoS_GetCurrentAppBandwidth(String response, String request) {

		ResponseInfo info = new ResponseInfo();
		int responseCode = ResponseParser.getResponseCode(response);

		if (responseCode == SoapResponseCode.RETURN_SUCC_CODE) {

			info.setCodeType(ResponseInfo.ResponseCodeType.Success);

			// The tag's content is itself XML. Any exception from here to the end of parsing, such
			// as a null extracted string or malformed markup, is printed and swallowed. In that
			// case info stays Success and updateBandwidthHistory is not called, so the history is
			// unchanged.
			String CurrentAppBandwidth = StringUtils.extractTagContent(response,"NewCurrentAppBandwidth");
			try {
				ByteArrayInputStream is = new ByteArrayInputStream(CurrentAppBandwidth.getBytes("UTF-8"));
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				// nextText() below leaves the parser on the matching END_TAG, so the parser.next()
				// at the end of the loop moves past it rather than re-reading the same text.
				int event = parser.getEventType();// 产生第一个事件
				BandWidth band = null;
				List<BandWidth> bands = new ArrayList<BandWidth>();
				while (event != XmlPullParser.END_DOCUMENT) {// 直到文档的结束位置
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						// An entry begins at appname; an upload tag adds it but keeps it open for a
						// download tag that follows, while a download tag completes it and clears
						// band, so a later upload tag for the same entry is skipped.
						if ("appname".equals(name.toLowerCase())) {
							String text = parser.nextText();
							band = new BandWidth();
							band.setAppName(text);
						} else if ("uploadbandwidth".equals(name.toLowerCase())) {
							if (band != null) {
								String text = parser.nextText();
								band.setUpload(StringUtils
										.toDouble(text));
								// Both bandwidth branches add the entry only if it is not already
								// the last one added, so an entry is never added twice.
								if (bands.isEmpty() || bands.get(bands.size() - 1) != band) {
									bands.add(band);
								}
							}
						} else if ("downloadbandwidth".equals(name.toLowerCase())) {
							if (band != null) {
								String text = parser.nextText();
								band.setDownload(StringUtils
										.toDouble(text));
								if (bands.isEmpty() || bands.get(bands.size() - 1) != band) {
									bands.add(band);
								}
								// Clearing band means bandwidth tags that follow without a new
								// appname are ignored. For example, AppName A, UploadBandwidth 5,
								// DownloadBandwidth 7 yields one entry for A with 5 and 7, and an
								// AppName with no bandwidth tag after it is never added.
								band = null;
							}
						}

						break;
					default:
						break;
					}

					event = parser.next();
				}

				updateBandwidthHistory(bands);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			info.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		info.setResponseCode(responseCode);
		return info;
	}

	/**
	 *  获得指定的MAC上下行链接
	 */
	public ResponseInfo AdvancedQoS_GetCurrentAppBandwidthByMAC(String response,String request) {
		ResponseInfo info = new ResponseInfo();
		int responseCode = ResponseParser.getResponseCode(response);
		if (responseCode == SoapResponseCode.RETURN_SUCC_CODE) {
			info.setCodeType(ResponseInfo.ResponseCodeType.Success);
			try {
				String CurrentAppBandwidth = StringUtils.extractTagContent(response, "NewCurrentAppBandwidth");
				ByteArrayInputStream is = new ByteArrayInputStream(CurrentAppBandwidth.getBytes("UTF-8"));
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();// 产生第一个事件
				BandWidth band = null;
				List<BandWidth> bands = new ArrayList<BandWidth>();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("appname".equals(name.toLowerCase())) {
							String text = parser.nextText();
							band = new BandWidth();
							band.setAppName(text);
						} else if ("uploadbandwidth".equals(name.toLowerCase())) {
							if (band != null) {
								String text = parser.nextText();
								band.setUpload(StringUtils.toDouble(text));
								if (bands.isEmpty() || bands.get(bands.size() - 1) != band) {
									bands.add(band);
								}
							}
						} else if ("downloadbandwidth".equals(name.toLowerCase())) {
							if (band != null) {
								String text = parser.nextText();
								band.setDownload(StringUtils.toDouble(text));
								if (bands.isEmpty() || bands.get(bands.size() - 1) != band) {
									bands.add(band);
								}
								band = null;
							}
						}

						break;
					default:
						break;
					}

					event = parser.next();
				}

				updateBandwidthHistory(bands);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			info.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		info.setResponseCode(responseCode);
		return info;
	}

	/**
	 * 获取设备带宽
	 */
	public ResponseInfo AdvancedQoS_GetCurrentDeviceBandwidth(String response,
			String request) {
		ResponseInfo info = new ResponseInfo();
		int responseCode = ResponseParser.getResponseCode(response);
		if (responseCode == SoapResponseCode.RETURN_SUCC_CODE) {
			info.setCodeType(ResponseInfo.ResponseCodeType.Success);
			try {
				String CurrentAppBandwidth = StringUtils.extractTagContent(response,"NewCurrentDeviceBandwidth");
				ByteArrayInputStream is = new ByteArrayInputStream(CurrentAppBandwidth.getBytes("UTF-8"));
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();// 产生第一个事件
				BandWidth band = null;
				List<BandWidth> bands = new ArrayList<BandWidth>();
				// The attached-device list from the router info is used to replace each reported
				// MAC with a device name. It is read once, before the loop.
				List<AttachDevice> devices = RouterSession.getRouterInfo().getMap_devices();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();

						if ("devicemac".equals(name.toLowerCase())) {
							band = new BandWidth();
							String currentDeviceName = parser.nextText();
							// Only values containing ':' are upper-cased. The comparison below is
							// case-insensitive either way, so the case matters only for an
							// unmatched value, which stays as the history key. For example,
							// "aa:bb:cc:dd:ee:ff" with no match is stored as "AA:BB:CC:DD:EE:FF".
							if (currentDeviceName.indexOf(":") != -1) {
								currentDeviceName = currentDeviceName
										.toUpperCase();
							}
							// 用已连接设备的名称替换 MAC 地址
							if (devices != null && devices.size() > 0) {
								for (AttachDevice dev : devices) {
									if (dev.getMAC().equalsIgnoreCase(
											currentDeviceName)) {
										currentDeviceName = dev.getName();
										break;
									}
								}
							}
							band.setAppName(currentDeviceName);
						} else if ("uploadbandwidth".equals(name.toLowerCase())) {
							if (band != null) {
								String text = parser.nextText();
								if (text != null && !"".equals(text)) {
									band.setUpload(StringUtils.toDouble(text));
								} else {
									band.setUpload(0);
								}

								if (bands.isEmpty() || bands.get(bands.size() - 1) != band) {
									bands.add(band);
								}
							}
						} else if ("downloadbandwidth".equals(name.toLowerCase())) {
							if (band != null) {
								String text = parser.nextText();
								if (text != null && !"".equals(text)) {
									band.setDownload(StringUtils
											.toDouble(text));
								} else {
									band.setDownload(0);
								}
								if (bands.isEmpty() || bands.get(bands.size() - 1) != band) {
									bands.add(band);
								}
								band = null;
							}
						}

						break;
					default:
						break;
					}

					event = parser.next();
				}

				updateBandwidthHistory(bands);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			info.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		info.setResponseCode(responseCode);
		return info;
	}

	/**
	 * This is the generic result mapping. 0 gives Success, 401 gives InvalidAction, and any other
	 * code gives Fail. No shared state is touched.
	 */
	public ResponseInfo Default_Util(String response, String request) {
		ResponseInfo info = new ResponseInfo();
		int responseCode = ResponseParser.getResponseCode(response);
		if (responseCode == SoapResponseCode.RETURN_SUCC_CODE) {
			info.setCodeType(ResponseInfo.ResponseCodeType.Success);
		} else if (responseCode == SoapResponseCode.RETURN_INVALID_ACTION_CODE) {
			info.setCodeType(ResponseInfo.ResponseCodeType.InvalidAction);
		} else {
			info.setCodeType(ResponseInfo.ResponseCodeType.Fail);
		}
		info.setResponseCode(responseCode);
		return info;
	}

	/**
	 * Each entry gives one value: its download if above 0, otherwise its upload if above 0,
	 * otherwise 0. For example, download 0 and upload 3.5 records 3.5. Keys are the trimmed names,
	 * so two entries whose names differ only in surrounding spaces share one series.
	 */
	private static void updateBandwidthHistory(List<BandWidth> bands) {
		List<String> list = new ArrayList<String>();
		for (BandWidth b : bands) {
			String appName = b.getAppName().trim();
			double count = 0;
			if (b.getDownload() > 0) {
				count = b.getDownload();
			} else if (b.getUpload() > 0) {
				count = b.getUpload();
			}
			if (RouterSession.getQosInfo().getBandwidth() != null) {
				// For a name already tracked, the value is appended in place to the list held in
				// the map, after dropping the oldest value once the cap is passed.
				if (RouterSession.getQosInfo().getBandwidth().containsKey(appName)) {
					List<Double> values = RouterSession.getQosInfo().getBandwidth().get(appName);

					if (values == null) {
						values = new ArrayList<Double>();
					} else {
						if (values.size() > maxPointNum) {
							values.remove(0);
						}
					}
					
					values.add(Double.valueOf(count));
				} else {
					List<Double> values = null;
					boolean flag = false;
					if (!flag) {
						// 恢复之前缓存的历史数据
						if (RouterSession.getQosInfo().getCacheBandWidthList().containsKey(appName)) {
							flag = true;
							values = RouterSession.getQosInfo().getCacheBandWidthList().get(appName);
							RouterSession.getQosInfo().getCacheBandWidthList().remove(appName);
						} else {
							values = new ArrayList<Double>();
						}
					}

					if (values.size() > maxPointNum) {
						values.remove(0);
					}
					values.add(Double.valueOf(count));
					RouterSession.getQosInfo().getBandwidth().put(appName, values);
				} 
			}
			// The name is recorded whether or not the map exists. This list decides which tracked
			// names count as seen this round.
			list.add(appName);
		}
		// With no entries, nothing is evicted. An empty or unparsed block therefore leaves every
		// current series in place.
		if (list != null && list.size() > 0) {
			// 本次未出现的条目移入缓存
			for (String str : RouterSession.getQosInfo().getBandwidth().keySet()) {
				if (!list.contains(str)) {
					RouterSession.getQosInfo().getCacheBandWidthList().put(str,RouterSession.getQosInfo().getBandwidth().get(str));
					RouterSession.getQosInfo().getBandwidth().remove(str);
				}
			}
		}
	}

	private static double getbandwith() {
		Random random = new Random();
		int b = 0;
		b = random.nextInt(10);
		return Double.valueOf(b);
	}
}
