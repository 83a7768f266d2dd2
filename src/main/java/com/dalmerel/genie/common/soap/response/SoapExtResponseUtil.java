/*
 * Turns the raw SOAP response text from an extender into a ResponseInfo by reading its numeric
 * response code and mapping it to a code type. The attached-device handler also parses a packed
 * device list out of the response body. It builds AttachDevice objects, passes each through
 * RouterSettings, and stores the list on the RouterSession extender entry keyed by the address in
 * SoapParams.
 */
package com.dalmerel.genie.common.soap.response;

import static com.dalmerel.genie.common.pojo.ResponseInfo.ResponseCodeType.Success;
import static unnamed.ResponseParser.getResponseCode;
import static unnamed.StringUtils.extractBetweenTags;
import static unnamed.StringUtils.unescapeXml;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.ResponseInfo.ResponseCodeType;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouterSession;
import unnamed.RouterSettings;

public class SoapExtResponseUtil {

	public static String Default_Util = "Default_Util";

	/*
	 * Base apis
	 */

	public ResponseInfo DeviceConfig_Authenticate(String response,
			SoapParams soapParams) {
		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

		// Code 0 means success. Here 401 is reported as a password error, while the other handlers
		// in this class map 401 to InvalidAction.
		if (resCode == 0) {
			responseInfo.setCodeType(Success);
		} else if (resCode == 401) {
			responseInfo.setCodeType(ResponseCodeType.PasswordError);
		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}

	/*
	 * Extender apis
	 */

	public ResponseInfo DeviceInfo_GetAttachedDevice(String response,
			SoapParams soapParams) {
		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);
		if (resCode == 0) {
			responseInfo.setCodeType(Success);
			// The tag names must match the response text exactly; the device list is whatever lies
			// between them.
			String devStr = extractBetweenTags(response, "<AttachededDeviceList>", "</AttachededDeviceList>");
			try {
				// An empty list, or one whose first character is NUL, returns Success with no
				// devices and leaves the stored extender list untouched.
				if (devStr.length() == 0 || devStr.charAt(0) == 0) {
					return responseInfo;
				}
				int count = (int)devStr.charAt(0);
				StringBuffer buff = new StringBuffer();
				int end = 1;
				// Entries are delimited by markers "@1;", "@2;" and so on. Each entry runs from
				// just after its marker to the next marker, or to the end of the string.
				buff.replace(0, buff.length(), "@" + end + ";");
				List<AttachDevice> devList = new ArrayList<AttachDevice>();
				// The loop stops once end passes count, which is the numeric char code of the
				// first character. It stops earlier if the current marker is not found.
				while (end <= count) {
					//get string of index
					int start = devStr.indexOf(buff.toString());
					if (-1 == start) {
						break;
					} else {
						// end is advanced before the next marker is built. A skipped null item
						// (below) therefore still moves the loop forward.
						end++;
					}
					String preIndex = buff.toString();
					buff.replace(0, buff.length(), "@" + end + ";");
					int nextStart = devStr.indexOf(buff.toString());
					if (-1 == nextStart) {
						nextStart = devStr.length();
					}
					// The slice stops before the next marker, so "@2;" itself never appears in the
					// item text.
					String itemStr = unescapeXml(devStr.substring(start + preIndex.length(), nextStart));
					if (itemStr == null) {
						continue;
					}
					AttachDevice dev = new AttachDevice();
					int i = 0;
					// Fields are positional and separated by ';'. Field 3 has no case, so it is
					// ignored. A trailing '@' on a field is stripped before it is stored.
					for (String str : itemStr.split(";")) {
						if (str.endsWith("@")) {
							str = str.substring(0, str.length() - 1);
						}
						switch (i) {
						case 0: //ip address
							dev.setIp(str);
							break;
						case 1: //hostname
							dev.setName(str.replace("<unknown>", "unknown"));
							break;
						case 2: //mac address
							dev.setMAC(str);
							break;
						case 4: //connection type
							dev.setConnectionType(str.toLowerCase());
							break;
						case 5: //network speed
							dev.setNetworkSpeed(str);
							break;
						case 6: //signal strength
							dev.setSignalStrength(str);
							break;
						case 7: //allow or block
							dev.setAllowOrBlock(str.toLowerCase());
							break;
						default:
							break;
						}
						i++;
					}
					devList.add(dev);
				}
				// The session list is replaced only when at least one device was parsed. An empty
				// parse keeps the previous list.
				if (devList.size() > 0) {
					if (RouterSession.getExtenderInfo(soapParams.getAddress()) != null){
						RouterSession.getExtenderInfo(soapParams.getAddress()).getExtlist().clear();
					}

					for (AttachDevice dev : devList) {
						// Each device goes through RouterSettings before the list is stored on the
						// extender entry.
						RouterSettings.getInstance().applyDeviceInfo(dev);
					}

					RouterSession.getExtenderInfo(soapParams.getAddress()).setExtlist(devList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (resCode == 401) {
			responseInfo.setCodeType(ResponseCodeType.InvalidAction);
		} else {
			responseInfo.setCodeType(ResponseCodeType.Fail);
		}
		responseInfo.setResponseCode(resCode);

		return responseInfo;
	}
	
	/*
	 * Default handling: maps the response code to a code type
	 */

	public ResponseInfo Default_Util(String response, SoapParams soapParams) {

		ResponseInfo responseInfo = new ResponseInfo();
		int resCode = getResponseCode(response);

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
