/*
 * Builds SOAP request bodies for a router's device-info, WAN, WLAN and device-config services, and
 * posts each one through SoapUtil, returning the raw response text. Every public method fills an
 * action-specific element and wraps it with constructSoapMessage in the fixed envelope from
 * SoapParams. It then passes the matching SOAPAction constant and its timeout string parsed by
 * Integer.valueOf, so a non-numeric or null timeout throws NumberFormatException before anything
 * is sent. Setter methods bracket their request with ConfigurationStarted and
 * ConfigurationFinished. Caller text placed inside elements passes through escapeXml, while values
 * read from GenieSoap.dictionary are appended as they are.
 */
package com.dalmerel.aircard.soap.api;

import com.dalmerel.GenieSoap;
import com.calnetra.api.SoapParser;

public class SoapApi {
	
	private static String constructSoapMessage(String soapContent) {
		// Joins the parts in a fixed order: declaration and envelope with header session ID, body
		// open tag, the action element, body close, then envelope close. The content must already
		// be one complete element, because nothing here escapes or checks it.
		return SoapParams.SOAP_HEAD + SoapParams.SOAP_BODY_HEAD + soapContent + SoapParams.SOAP_BODY_END + SoapParams.SOAP_END;
	}
	
	/**
	 * Escapes the five XML special characters so caller-supplied text cannot break the element it
	 * is placed in. Null stays null, and StringBuffer.append then writes the literal text "null".
	 * Example: a&b becomes a&amp;b.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Initial capacity is the input length, and each escape grows the buffer. For example, a&b
		// (3 chars) ends as a&amp;b (7 chars).
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Opens a configuration session on the device. The timeout string is parsed for this request
	 * only.
	 */
	public static String ConfigurationStarted(String timeout) {
		StringBuffer soapContent = new StringBuffer("<M1:ConfigurationStarted xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceConfig:1\">");
		// The NewSessionID text is the same literal as the SessionID in SoapParams.SOAP_HEAD.
		soapContent.append("<NewSessionID>A7D88AE69687E58D9A00</NewSessionID>");
		soapContent.append("</M1:ConfigurationStarted>");
		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Configur_ation_Started,Integer.valueOf(timeout));
	}
	
	/**
	 * Closes the session that ConfigurationStarted opened by reporting the status ChangesApplied.
	 * The setters below call it after their own request.
	 */
	public static String ConfigurationFinished(String timeout) {
		StringBuffer soapContent = new StringBuffer("<M1:ConfigurationFinished xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceConfig:1\">");
		soapContent.append("<NewStatus>ChangesApplied</NewStatus>");
		soapContent.append("</M1:ConfigurationFinished>");
		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Configur_ation_Finished,Integer.valueOf(timeout));
	}
	
	/**
	 * Sends an empty action element, and the response is returned unparsed.
	 */
	public static String GetDataUsage(String timeout) {
		StringBuffer soapContent = new StringBuffer("<M1:GetDataUsage xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceInfo:1\">");
		soapContent.append("</M1:GetDataUsage>");
		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Get_DataUsage,Integer.valueOf(timeout));
	}
	
	/**
	 * Identical in shape to GetDataUsage; only the element name and SOAPAction differ.
	 */
	public static String GetDataUsageEx(String timeout){
		StringBuffer soapContent = new StringBuffer("<M1:GetDataUsageEx xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceInfo:1\">");
		soapContent.append("</M1:GetDataUsageEx>");
		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Get_DataUsageEx,Integer.valueOf(timeout));
	}
	
	/**
	 * Uses the WANIPConnection service URN, unlike the DeviceInfo getters around it.
	 */
	public static String GetWWANStatus(String timeout) {
		StringBuffer soapContent = new StringBuffer("<M1:GetWWANStatus xmlns:M1=\"urn:NETGEAR-ROUTER:service:WANIPConnection:1\">");
		soapContent.append("</M1:GetWWANStatus>");
		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Get_WWANStatus,Integer.valueOf(timeout));
	}
	
	public static String GetBatteryStatus(String timeout) {
		StringBuffer soapContent = new StringBuffer("<M1:GetBatteryStatus xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceInfo:1\">");
		soapContent.append("</M1:GetBatteryStatus>");
		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Get_BatteryStatus,Integer.valueOf(timeout));
	}
	
	/**
	 * Sends three requests in order and returns only the middle response: ConfigurationStarted,
	 * then SetBillingDayPreference with the escaped day, then ConfigurationFinished. Finished is
	 * sent whatever the middle response holds, and the Started response is not read.
	 */
	public static String SetBillingDay(String day,String timeout){
		ConfigurationStarted(timeout);
		
        StringBuffer soapContent = new StringBuffer("<M1:SetBillingDayPreference xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceInfo:1\">");
        // day goes in as element text. escapeXml stops characters such as < from closing the
        // element, but the value is not range-checked here.
        soapContent.append("<DayOfMonth>"+escapeXml(day)+"</DayOfMonth>");
        soapContent.append("</M1:SetBillingDayPreference>");
        String ret = SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Set_BillingDayPreference,Integer.valueOf(timeout));
        
        ConfigurationFinished(timeout);
        return ret;
	}
	
	/**
	 * Sent without a ConfigurationStarted/ConfigurationFinished pair, unlike the setters that
	 * change WLAN settings or the billing day.
	 */
	public static String ResetUsageCounters(String timeout){
		StringBuffer soapContent = new StringBuffer("<M1:ResetUsageCounters xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceInfo:1\">");
		soapContent.append("</M1:ResetUsageCounters>");
		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.ResetUsageCounters,Integer.valueOf(timeout));
	}
	
	/**
	 * Get the primary wireless network setting
	 * <M1:GetPrimaryNetworkInfo xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\"></M1:GetPrimaryNetworkInfo>
	 * @param timeout the request timeout
	 * @return String response
	 */
	public static String GetPrimaryNetworkInfo(String timeout){
		StringBuffer soapContent = new StringBuffer("<M1:GetPrimaryNetworkInfo xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
        soapContent.append("</M1:GetPrimaryNetworkInfo>");
        return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Get_PrimaryNetworkInfo,Integer.valueOf(timeout));
	}
	
	/**
	 * Get the guest setting
	 * <M1:GetSecondaryNetworkInfo xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\"></M1:GetSecondaryNetworkInfo>
	 * @param timeout the request timeout
	 * @return String response
	 */
	public static String GetSecondaryNetworkInfo(String timeout){
		StringBuffer soapContent = new StringBuffer("<M1:GetSecondaryNetworkInfo xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
        soapContent.append("</M1:GetSecondaryNetworkInfo>");
        return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Get_SecondaryNetorkInfo,Integer.valueOf(timeout));
	}
	
	/**
	 * The element and action actually sent are GetWPASecurityKeys.
	 */
	public static String GetWifiSecurityKeys(String timeout){
		StringBuffer soapContent = new StringBuffer("<M1:GetWPASecurityKeys xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
        soapContent.append("</M1:GetWPASecurityKeys>");
        return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Get_WifiSecurityKeys,Integer.valueOf(timeout));
	}
	
	/**
	 * Only ssid, key and wpaMode come from the caller. Enable state, SSID broadcast, wireless
	 * mode, channel and guest flag are read from GenieSoap.dictionary, so whatever the dictionary
	 * holds for those keys at call time is sent back unchanged.
	 */
	public static String SetPrimaryNetworkInfo(String ssid,String key,String wpaMode,String timeout){
		ConfigurationStarted(timeout);
		StringBuffer soapContent = new StringBuffer("<M1:SetPrimaryNetworkInfo xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		String enable = GenieSoap.dictionary.get("NewEnable");
		// Dictionary values are appended without escapeXml, so they must already be valid element
		// text.
		soapContent.append("<NewEnable>").append(enable).append("</NewEnable>");
		String SSIDBroadcast = GenieSoap.dictionary.get("NewSSIDBroadcast");
		soapContent.append("<NewSSIDBroadcast>").append(SSIDBroadcast).append("</NewSSIDBroadcast>");
		String wireMode = GenieSoap.dictionary.get("NewWirelessMode");
		soapContent.append("<NewWirelessMode>").append(wireMode).append("</NewWirelessMode>");
		soapContent.append("<NewSSID>").append(escapeXml(ssid)).append("</NewSSID>");
		String channel =  GenieSoap.dictionary.get("NewChannel");
		soapContent.append("<NewChannel>").append(channel).append("</NewChannel>");
		soapContent.append("<NewSecurityMode>").append(escapeXml(wpaMode)).append("</NewSecurityMode>");
		soapContent.append("<NewPassphrase>").append(escapeXml(key)).append("</NewPassphrase>");
		
		String guestEnable = GenieSoap.dictionary.get("NewGuestAccessEnabled");
		// A missing, empty or N/A guest flag becomes 0, so the element always carries a value. For
		// example, N/A is sent as 0.
		if(guestEnable == null || "".equals(guestEnable) || "N/A".equals(guestEnable)){
			guestEnable = "0";
		}
		soapContent.append("<NewGuestAccessEnabled>").append(guestEnable).append("</NewGuestAccessEnabled>");
		
		soapContent.append("</M1:SetPrimaryNetworkInfo>");
		String ret = SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Set_PrimaryNetworkInfo,Integer.valueOf(timeout));
		// ConfigurationFinished follows only when SoapParser.getResponseCode returns 0, the value
		// of SoapParams.RETURN_SUCC_CODE. On any other code, ret is returned and no Finished
		// request is made.
		if(SoapParser.getResponseCode(ret) == 0){
			ConfigurationFinished(timeout);
		}
		return ret;
	}
	
	/**
	 * Unlike SetPrimaryNetworkInfo, enable, wireless mode and guest flag come from the caller and
	 * are escaped; only SSID broadcast is read from GenieSoap.dictionary. Finished again depends
	 * on response code 0.
	 */
	public static String SetSecondaryNetworkInfo(String enable,String ssid,String key,String wpaMode,String wireMode,String guestEnable,String timeout){
		ConfigurationStarted(timeout);
		StringBuffer soapContent = new StringBuffer("<M1:SetSecondaryNetworkInfo xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("<NewEnable>").append(escapeXml(enable)).append("</NewEnable>");
		String SSIDBroadcast = GenieSoap.dictionary.get("NewSSIDBroadcast");
		soapContent.append("<NewSSIDBroadcast>").append(SSIDBroadcast).append("</NewSSIDBroadcast>");
		soapContent.append("<NewWirelessMode>").append(escapeXml(wireMode)).append("</NewWirelessMode>");
		soapContent.append("<NewSSID>").append(escapeXml(ssid)).append("</NewSSID>");
		String channel =  GenieSoap.dictionary.get("NewChannel");
		// NewChannel is always sent as the literal text Auto.
		soapContent.append("<NewChannel>").append("Auto").append("</NewChannel>");
		
		soapContent.append("<NewSecurityMode>").append(escapeXml(wpaMode)).append("</NewSecurityMode>");
		soapContent.append("<NewPassphrase>").append(escapeXml(key)).append("</NewPassphrase>");
		
		soapContent.append("<NewGuestAccessEnabled>").append(escapeXml(guestEnable)).append("</NewGuestAccessEnabled>");
		
		soapContent.append("</M1:SetSecondaryNetworkInfo>");
		String ret = SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Set_SecondaryNetworkInfo,Integer.valueOf(timeout));
		if(SoapParser.getResponseCode(ret) == 0){
			ConfigurationFinished(timeout);
		}
		return ret;
	}
	
	/**
	 * Reads the guest-access flag with an empty request element.
	 */
	public static String GetGuestEnabled(String timeout){
		StringBuffer soapContent = new StringBuffer("<M1:GetGuestAccessEnabled xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("</M1:GetGuestAccessEnabled>");
		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Get_GuestEnabled,Integer.valueOf(timeout));
	}
	
	/**
	 * Sends the same body as GetSecondaryNetworkInfo, and SoapParams.Get_GuestWifiInfo holds the
	 * same action string as Get_SecondaryNetorkInfo, so the two requests are identical on the
	 * wire.
	 */
	public static String GetGuestWifiInfo(String timeout){
		
		StringBuffer soapContent = new StringBuffer("<M1:GetSecondaryNetworkInfo xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("</M1:GetSecondaryNetworkInfo>");
		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Get_GuestWifiInfo,Integer.valueOf(timeout));
	}
	
	/**
	 * Toggles the guest flag inside a Started/Finished pair. Finished is sent regardless of the
	 * response.
	 */
	public static String SetGuestEnabled(String enable,String timeout){
		ConfigurationStarted(timeout);
		
		StringBuffer soapContent = new StringBuffer("<M1:SetGuestAccessEnabled xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("<NewGuestAccessEnabled>").append(escapeXml(enable)).append("</NewGuestAccessEnabled>");
		soapContent.append("</M1:SetGuestAccessEnabled>");
		String ret = SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Set_GuestEnabled,Integer.valueOf(timeout));
		
		ConfigurationFinished(timeout);
		return ret;
	}
	
	/**
	 * Enables guest access and sets its SSID, security mode and key in one request.
	 * NewGuestAccessEnabled is fixed at 1, the key goes in NewKey1, and NewKey2 to NewKey4 are
	 * sent as 0.
	 */
	public static String SetGuestEnabled2(String ssid,String key,String mode,String timeout){
		ConfigurationStarted(timeout);
		
		StringBuffer soapContent = new StringBuffer("<M1:SetGuestAccessEnabled2 xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("<NewGuestAccessEnabled>").append(1).append("</NewGuestAccessEnabled>");
		soapContent.append("<NewSSID>").append(escapeXml(ssid)).append("</NewSSID>");
		soapContent.append("<NewSecurityMode>").append(escapeXml(mode)).append("</NewSecurityMode>");
		soapContent.append("<NewKey1>").append(escapeXml(key)).append("</NewKey1>");
		soapContent.append("<NewKey2>").append(0).append("</NewKey2>");
		soapContent.append("<NewKey3>").append(0).append("</NewKey3>");
		soapContent.append("<NewKey4>").append(0).append("</NewKey4>");
		soapContent.append("</M1:SetGuestAccessEnabled2>");
		String ret = SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Set_GuestEnabled2,Integer.valueOf(timeout));
		
		ConfigurationFinished(timeout);
		return ret;
	}
	
	/**
	 * Uses the same key layout as SetGuestEnabled2, but under SetGuestAccessNetwork and with no
	 * NewGuestAccessEnabled element, so the guest settings change without an enable flag being
	 * sent.
	 */
	public static String SetGuestWifiInfo(String ssid,String key,String mode,String timeout){
		ConfigurationStarted(timeout);
		StringBuffer soapContent = new StringBuffer("<M1:SetGuestAccessNetwork xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		
		soapContent.append("<NewSSID>").append(escapeXml(ssid)).append("</NewSSID>");
		soapContent.append("<NewSecurityMode>").append(escapeXml(mode)).append("</NewSecurityMode>");
		soapContent.append("<NewKey1>").append(escapeXml(key)).append("</NewKey1>");
		soapContent.append("<NewKey2>").append(0).append("</NewKey2>");
		soapContent.append("<NewKey3>").append(0).append("</NewKey3>");
		soapContent.append("<NewKey4>").append(0).append("</NewKey4>");
		soapContent.append("</M1:SetGuestAccessNetwork>");
		String ret = SoapUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), SoapParams.Set_GuestWifiInfo,Integer.valueOf(timeout));
		
		ConfigurationFinished(timeout);
		return ret;
	}

}
