/*
 * Handles parental-control SOAP responses by mapping the response code to a ResponseInfo and
 * updating shared session state in RouterSession. The enable-status handlers set the parental and
 * circle flags on the router PLC info. The device-ID handlers keep the router info's map from MAC
 * address to device ID in step. They use the request XML for the MAC and the response or request
 * for the ID. GetAllMACAddresses rebuilds that map from the router's reported list and carries
 * over IDs already known. A successful authenticate also bumps a login counter in RouterSettings.
 */
package com.dalmerel.genie.common.soap.response;

import static com.dalmerel.genie.common.pojo.ResponseInfo.ResponseCodeType.Success;
import static com.dalmerel.genie.common.pojo.RouterDefines.RouterDisEnabled.Disenabled;
import static com.dalmerel.genie.common.pojo.RouterDefines.RouterDisEnabled.Enable;
import static unnamed.DeviceInfo.getMacAddressNoColons;
import static unnamed.ResponseParser.getResponseCode;
import static unnamed.StringUtils.extractTagContent;
import static unnamed.StringUtils.isNullOrNotAvailable;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.ResponseInfo.ResponseCodeType;

import java.util.HashMap;
import java.util.Map;

import unnamed.RouterSession;
import unnamed.RouterSettings;

public class SoapParentalResponseUtil {

	public static String Default_Util = "Default_Util";

	/*
	 * Base apis
	 */

	public ResponseInfo ParentalControl_Authenticate(String response,
			String request) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		if (resCode == 0) {
			// The counter is incremented only on code 0, never on a password error or other
			// failure.
			RouterSettings.getInstance().incrementLoginSsidCount();
			responseInfo.setCodeType(Success);
		} else if (resCode == 401) {
			responseInfo.setCodeType(ResponseCodeType.PasswordError);
		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}

	public ResponseInfo ParentalControl_EnableParentalControl(String response,
			String request) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		// Unlike authenticate and Default_Util, this handler does not single out 401; every
		// nonzero code is Fail.
		if (resCode == 0) {
			responseInfo.setCodeType(Success);
		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}
	/*
	 * Circle feature 
	 */

	public ResponseInfo ParentalControl_EnableCircleParentalControl(String response,
			String request) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		if (resCode == 0) {
			responseInfo.setCodeType(Success);
		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}

	public ResponseInfo ParentalControl_GetCircleEnableStatus(String response,
			String request) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		if (resCode == 0) {
			responseInfo.setCodeType(Success);
			// Only the exact text "1" counts as enabled. Any other value, including a null result,
			// sets Disenabled.
			if ("1".equals(extractTagContent(response, "ParentalControl"))) {
				RouterSession.getRouterPlcInfo().setCircle(Enable);
			} else {
				RouterSession.getRouterPlcInfo().setCircle(Disenabled);
			}
		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}

	public ResponseInfo ParentalControl_GetEnableStatus(String response,
			String request) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		if (resCode == 0) {
			responseInfo.setCodeType(Success);
			if ("1".equals(extractTagContent(response, "ParentalControl"))) {
				RouterSession.getRouterPlcInfo().setParentalEnable(Enable);
			} else {
				RouterSession.getRouterPlcInfo().setParentalEnable(Disenabled);
			}
		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}

	public ResponseInfo ParentalControl_GetDNSMasqDeviceID(String response,
			String request) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		if (resCode == 0) {
			responseInfo.setCodeType(Success);

			String deviceID = extractTagContent(response, "NewDeviceID");
			// The MAC is read from the request because the response carries only the ID. It is
			// stored with the spelling the request used, not lowercased.
			String mac = extractTagContent(request, "NewMACAddress");

			// A missing or unavailable ID still records the MAC with an empty string, so the MAC
			// remains known without an ID.
			if (!isNullOrNotAvailable(deviceID)) {
				RouterSession.getRouterInfo().getPc_macaddress()
						.put(mac, deviceID);

				// The key "default" carries the router-wide device ID. A MAC equal to this
				// device's own colon-free address, ignoring case, sets the own device ID instead.
				if ("default".equalsIgnoreCase(mac)) {
					RouterSession.getRouterPlcInfo().setDevcieID(deviceID);
				} else if (mac.equalsIgnoreCase(getMacAddressNoColons())) {
					RouterSession.getRouterPlcInfo().setOwn_deviceID(deviceID);
				}

			} else {
				RouterSession.getRouterInfo().getPc_macaddress().put(mac, "");
			}

		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}

	public ResponseInfo ParentalControl_GetAllMACAddresses(String response,
			String request) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		if (resCode == 0) {
			responseInfo.setCodeType(Success);
			String deviceIDs = extractTagContent(response, "AllMACAddresses");
			Map<String, String> macAddresses = new HashMap<String, String>();
			if (!isNullOrNotAvailable(deviceIDs)) {
				// The pipe is escaped because split takes a regex. For example, "AABB|aabb|CCDD"
				// yields keys "aabb" and "ccdd", and the second entry is skipped as a duplicate.
				String[] devices = deviceIDs.split("\\|");
				for (String deviceID : devices) {
					// Duplicates are checked and keys are stored in lowercase. A saved ID is
					// looked up by the lowercase key first, then by the original spelling.
					String macKey = deviceID.toLowerCase();
					if (!macAddresses.keySet().contains(macKey)) {
						// A MAC with no previously stored ID gets an empty string.
						String tmpdeviceID = "";
						// set originally saved deviceID
						if (RouterSession.getRouterInfo().getPc_macaddress()
								.keySet().contains(macKey)) {
							tmpdeviceID = RouterSession.getRouterInfo()
									.getPc_macaddress().get(macKey);
						} else if (RouterSession.getRouterInfo().getPc_macaddress()
								.keySet().contains(deviceID)) {
							tmpdeviceID = RouterSession.getRouterInfo()
									.getPc_macaddress().get(deviceID);
						}
						macAddresses.put(macKey, tmpdeviceID);
					}
				}
			}
			// synchronize all mac addresses
			RouterSession.getRouterInfo().setPc_macaddress(macAddresses);

		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}

	public ResponseInfo ParentalControl_SetDNSMasqDeviceID(String response,
			String request) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		if (resCode == 0) {
			responseInfo.setCodeType(Success);
			String mac = extractTagContent(request, "NewMACAddress");
			String deviceID = extractTagContent(request, "NewDeviceID");

			// The key is the MAC exactly as sent in the request. Later lookups in
			// GetAllMACAddresses try the lowercase form first and then this spelling.
			RouterSession.getRouterInfo().getPc_macaddress()
					.put(mac, deviceID);
			// The lowercased MAC is compared case-sensitively. It matches only when
			// getMacAddressNoColons returns lowercase text.
			if (mac.toLowerCase().equals(getMacAddressNoColons())) {
				RouterSession.getRouterPlcInfo().setOwn_deviceID(deviceID);
			}
		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}

	public ResponseInfo ParentalControl_DeleteMACAddress(String response,
			String request) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		if (resCode == 0) {
			responseInfo.setCodeType(Success);
			String mac = extractTagContent(request, "NewMACAddress");
			// Removal uses the request's exact spelling. A key stored lowercase by
			// GetAllMACAddresses is not removed when the request uses uppercase.
			if (RouterSession.getRouterInfo().getPc_macaddress().keySet()
					.contains(mac)) {
				RouterSession.getRouterInfo().getPc_macaddress().remove(mac);
			}
		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}

	/*
	 * Default handling: maps the response code to a code type
	 */

	public ResponseInfo Default_Util(String response, String request) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		// This is the fallback mapping: 0 is Success, 401 is InvalidAction, and anything else is
		// Fail.
		if (resCode == 0) {
			responseInfo.setCodeType(Success);
		} else if (resCode == 401) {
			responseInfo.setCodeType(ResponseCodeType.InvalidAction);
		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}

}
