/*
 * Builds SOAP requests for a router's 5G wireless settings, posts them through Soap5GUtil, and
 * returns the raw reply string. Each method writes one action element into a StringBuffer, wraps
 * it in the envelope with constructSoapMessage, and calls postSoap with a SOAPAction value and
 * Soap5GParams.TIME_OUT. Read methods send an empty action element. Set methods copy each argument
 * into a child element through escapeXml. Every set method runs ConfigurationStarted first and
 * ConfigurationFinished after its own post, so one change costs three requests in that fixed
 * order.
 */
package com.dalmerel.busi.api;

public class Soap5GApi
{
  
  /**
   * 拼接SOAP消息
   * @return	拼接好的SOAP消息
   */
  private static String constructSoapMessage(String soapContent) {
    // The envelope header from SOAP_HEAD already carries the session id, so callers pass only the
    // action element. The parts are joined with no separators: for example, <M1:Get5GInfo
    // ...></M1:Get5GInfo> ends up between <SOAP-ENV:Body> and </SOAP-ENV:Body>.
    return Soap5GParams.SOAP_HEAD + Soap5GParams.SOAP_BODY_HEAD + soapContent + Soap5GParams.SOAP_BODY_END + Soap5GParams.SOAP_END;
  }
  
  /**
   * Replaces the five XML special characters with entities so user text such as an SSID cannot
   * break the element it sits in. For example, a&b becomes a&amp;b. A null input returns null,
   * which string concatenation then writes as the text "null".
   */
  private static String escapeXml(String value) {
    if (value == null) {
      return null;
    }
    // The input length is only a starting capacity; each escaped character adds several chars, and
    // the builder grows as needed.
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
	 * 是否支持5G网络
	 */
	public static String is5GSupported(){
		// The element has no children, so the request carries only the action name, which matches
		// the header value passed to postSoap.
		StringBuffer soapContent = new StringBuffer("<M1:Is5GSupported xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("</M1:Is5GSupported>");
		
		// The reply is returned unparsed; Soap5GParser.parseIs5GSupported reads its ResponseCode
		// and New5GSupported elements.
		return Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
				"\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Is5GSupported\"", Soap5GParams.TIME_OUT);
	}
	
	/**
	 * 获取5G网络的信息
	 */
	public static String get5GInfo(){
		StringBuffer soapContent = new StringBuffer("<M1:Get5GInfo xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("</M1:Get5GInfo>");
		
		// Soap5GParser.parseAndStore5GInfo cuts its fields out of the text between the
		// Get5GInfoResponse markers in this reply.
		return Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
				"\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GInfo\"", Soap5GParams.TIME_OUT);
	}
  
	/**
	 * 获取5G网络密码
	 */
	public static String get5GWPASecurityKeys(){
		StringBuffer soapContent = new StringBuffer("<M1:Get5GWPASecurityKeys xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("</M1:Get5GWPASecurityKeys>");
		
		// Like the other read methods, this one is sent without ConfigurationStarted; only set
		// methods bracket their request.
		return Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
				"\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GWPASecurityKeys\"", Soap5GParams.TIME_OUT);
	}
  
	/**
	 * This call sends ConfigurationStarted before and ConfigurationFinished after the change, like
	 * the other set methods in this class. Every parameter is escaped before it is embedded.
	 */
	public static String set5GWLANNoSec(String ssid, String region,
            String channel, String wireMode) {
		
		// The reply to ConfigurationStarted is discarded, so the change below is posted whatever
		// the router answered.
		ConfigurationStarted();
		
		StringBuffer soapContent = new StringBuffer("<M1:Set5GWLANNoSecurity xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
        // Child elements are written in a fixed order: SSID, region, channel, wireless mode. A
        // null argument comes back from escapeXml as null and is written as the text null inside
        // the element.
        soapContent.append("<NewSSID>" + escapeXml(ssid) + "</NewSSID>");
        soapContent.append("<NewRegion>" + escapeXml(region) + "</NewRegion>");
        soapContent.append("<NewChannel>" + escapeXml(channel) + "</NewChannel>");
        soapContent.append("<NewWirelessMode>" + escapeXml(wireMode) + "</NewWirelessMode>");
        soapContent.append("</M1:Set5GWLANNoSecurity>");
        // Prints the whole action element, with the escaped SSID and other fields, to standard
        // output.
        System.out.println("设置路由器为无密码：" + soapContent);
        
        // Uses the action constant from Soap5GParams instead of an inline string. That constant
        // has no surrounding quote characters, while the inline action values in this class
        // include them.
        String ret = Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
        		Soap5GParams.SA_SET_5G_NO_SEC_KEY, Soap5GParams.TIME_OUT);
        
        // Called after the post returns; its reply is dropped, so ret carries only the result of
        // the set request.
        ConfigurationFinished();
        
        return ret;
    }
  
	/**
	 * Follows the same three-step sequence as set5GWLANNoSec, but the action also carries the
	 * encryption mode and the passphrase, in that order after the wireless mode.
	 */
	public static String set5GWLANWpaSec(String ssid, String region,
            String channel, String wireMode, String wpaEncryptionModes,
            String password) {
		
		ConfigurationStarted();
		
		StringBuffer soapContent = new StringBuffer("<M1:Set5GWLANWPAPSKByPassphrase xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
        soapContent.append("<NewSSID>" + escapeXml(ssid) + "</NewSSID>");
        soapContent.append("<NewRegion>" + escapeXml(region) + "</NewRegion>");
        soapContent.append("<NewChannel>" + escapeXml(channel) + "</NewChannel>");
        soapContent.append("<NewWirelessMode>" + escapeXml(wireMode) + "</NewWirelessMode>");
        soapContent.append("<NewWPAEncryptionModes>" + escapeXml(wpaEncryptionModes) + "</NewWPAEncryptionModes>");
        // The passphrase is escaped like the other fields, so a value such as p<w becomes p&lt;w
        // in the element text.
        soapContent.append("<NewWPAPassphrase>" + escapeXml(password) + "</NewWPAPassphrase>");
        soapContent.append("</M1:Set5GWLANWPAPSKByPassphrase>");
        // Only the raw SSID is logged here, not the element holding the passphrase.
        System.out.println("设置路由器为有密码：" + ssid);
        
        String ret = Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
        		Soap5GParams.SA_SET_5G_WPA_SEC_KEY, Soap5GParams.TIME_OUT);
        
        ConfigurationFinished();
        
        return ret;
	}
  
	/**
	 * Soap5GParser.parseGuestAccessEnabled turns the NewGuestAccessEnabled value in this reply
	 * into an int.
	 */
	public static String get5GGuestAccessEnabled() {
		StringBuffer soapContent = new StringBuffer("<M1:Get5GGuestAccessEnabled xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("</M1:Get5GGuestAccessEnabled>");
		
		return Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
				"\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GGuestAccessEnabled\"", Soap5GParams.TIME_OUT);
    }
	
	/**
	 * The Java method name differs from the action name Get5GGuestAccessNetworkInfo; the element
	 * and the header value both use the action name.
	 */
	public static String get5GGuestAccessInfo() {
		StringBuffer soapContent = new StringBuffer("<M1:Get5GGuestAccessNetworkInfo xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("</M1:Get5GGuestAccessNetworkInfo>");
		
		return Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
				"\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GGuestAccessNetworkInfo\"", Soap5GParams.TIME_OUT);
    }
  
	/**
	 * Sends a single NewGuestAccessEnabled element holding the escaped value as given, without
	 * checking its content.
	 */
	public static String set5GGuestAccessEnabled(String isAllowAccess) {
		
		ConfigurationStarted();
		
		StringBuffer soapContent = new StringBuffer("<M1:Set5GGuestAccessEnabled xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("<NewGuestAccessEnabled>" + escapeXml(isAllowAccess) + "</NewGuestAccessEnabled>");
		soapContent.append("</M1:Set5GGuestAccessEnabled>");
		
		String ret = Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
				"\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GGuestAccessEnabled\"", Soap5GParams.TIME_OUT);
		
		ConfigurationFinished();
		
		return ret;
    }
	
	/**
	 * Sends the guest network fields and the enabled flag in one action. Although isAllowAccess is
	 * the first parameter, its element is appended last, after NewKey4.
	 */
	public static String set5GGuestAccessEnabled2(String isAllowAccess, String ssid,
            String secMode, String key1, String key2, String key3, String key4) {
		
		ConfigurationStarted();
		
		StringBuffer soapContent = new StringBuffer("<M1:Set5GGuestAccessEnabled2 xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapContent.append("<NewSSID>" + escapeXml(ssid) + "</NewSSID>");
        soapContent.append("<NewSecurityMode>" + escapeXml(secMode) + "</NewSecurityMode>");
        soapContent.append("<NewKey1>" + escapeXml(key1) + "</NewKey1>");
        soapContent.append("<NewKey2>" + escapeXml(key2) + "</NewKey2>");
        soapContent.append("<NewKey3>" + escapeXml(key3) + "</NewKey3>");
        soapContent.append("<NewKey4>" + escapeXml(key4) + "</NewKey4>");
		soapContent.append("<NewGuestAccessEnabled>" + escapeXml(isAllowAccess) + "</NewGuestAccessEnabled>");
		soapContent.append("</M1:Set5GGuestAccessEnabled2>");
		
		String ret = Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
				"\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GGuestAccessEnabled2\"", Soap5GParams.TIME_OUT);
		
		ConfigurationFinished();
		
		return ret;
    }
  
	/**
	 * Sends the same SSID, security mode and four key elements as set5GGuestAccessEnabled2, but
	 * without the enabled flag.
	 */
	public static String set5GGuestAccessNetwork(String ssid, String secMode,
            String key1, String key2, String key3, String key4) {
		
		ConfigurationStarted();
		
		StringBuffer soapContent = new StringBuffer("<M1:Set5GGuestAccessNetwork xmlns:M1=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
        soapContent.append("<NewSSID>" + escapeXml(ssid) + "</NewSSID>");
        soapContent.append("<NewSecurityMode>" + escapeXml(secMode) + "</NewSecurityMode>");
        soapContent.append("<NewKey1>" + escapeXml(key1) + "</NewKey1>");
        soapContent.append("<NewKey2>" + escapeXml(key2) + "</NewKey2>");
        soapContent.append("<NewKey3>" + escapeXml(key3) + "</NewKey3>");
        soapContent.append("<NewKey4>" + escapeXml(key4) + "</NewKey4>");
        soapContent.append("</M1:Set5GGuestAccessNetwork>");
        
        String ret = Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
        		"\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GGuestAccessNetwork\"", Soap5GParams.TIME_OUT);
        
        ConfigurationFinished();
        
        return ret; 
    }

	
	/**
	 * 比需用set命令前先发送ConfigurationStarted
	 */
	public static String ConfigurationStarted(){
		// The session id is a fixed constant and is also the value in the envelope header, so both
		// places carry the same id.
		StringBuffer soapContent = new StringBuffer("<M1:ConfigurationStarted xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceConfig:1\">");
        soapContent.append("<NewSessionID>" + Soap5GParams.SESSION_ID + "</NewSessionID>");
        soapContent.append("</M1:ConfigurationStarted>");
        
        return Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
        		"\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#ConfigurationStarted\"", Soap5GParams.TIME_OUT);
	}
	
	/**
	 * 比需用set命令后发送ConfigurationFinished
	 */
	public static String ConfigurationFinished(){
		// Always reports ChangesApplied; no argument lets a caller send a different status.
		StringBuffer soapContent = new StringBuffer("<M1:ConfigurationFinished xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceConfig:1\">");
        soapContent.append("<NewStatus>ChangesApplied</NewStatus>");
        soapContent.append("</M1:ConfigurationFinished>");
        
        return Soap5GUtil.createInstance().postSoap(constructSoapMessage(soapContent.toString()), 
        		"\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#ConfigurationFinished\"", Soap5GParams.TIME_OUT);
	}
}
