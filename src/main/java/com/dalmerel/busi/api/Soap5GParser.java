/*
 * Reads the text replies that Soap5GApi returns and copies values into
 * GenieApplication.routerInfo5G and guestInfo5G. Most methods first call getResponseCode and
 * continue only on SUCC_CODE. They then cut each field out with getSubString, a plain first-match
 * indexOf search rather than an XML parser. parseAndStore5GWpaSecKey reads the basic encryption
 * mode stored by parseAndStore5GInfo, so its result depends on that call running first.
 * parseAuthXml is the only pull-parser path, and it keeps its state in static fields shared by
 * every call.
 */
package com.dalmerel.busi.api;

import android.util.Xml;

import com.dalmerel.GenieApplication;
import com.dalmerel.GenieDebug;
import com.dalmerel.util.UsualTools;
import com.tools.Tools;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class Soap5GParser
{
	public static int elementIndex = 0;
	/**
	 * isParseTextTag sets this to 1 when the current start tag is ResponseCode; the next start tag
	 * or text event clears it.
	 */
	public static int recordResults = 0;
  
  /**
   * 解析是否支持
   * @param soapMsg	SOAP消息
   * @return 是否支持
   */
  public static int parseIs5GSupported(String soapMsg)
  {
    int repCode = getResponseCode(soapMsg);
    
    // Any code other than SUCC_CODE, including DEF_RETURN_NULL_ERR for an empty reply, leaves the
    // result at -1.
    int value = -1;
    
    if (repCode == Soap5GParams.SUCC_CODE) {
      String rtnValue = getSubString(soapMsg, Soap5GParams.REP_IS_5G_SUPPORTED_BEGIN,
        Soap5GParams.REP_IS_5G_SUPPORTED_END);
      // UsualTools.getInt does the conversion of the New5GSupported text.
      value = UsualTools.getInt(rtnValue);
    }
    return value;
  }
  
  public static boolean parseAndStore5GWpaSecKey(String soapMsg)
  {
    int repCode = getResponseCode(soapMsg);
    if (repCode != Soap5GParams.SUCC_CODE) {
      return false;
    }
    String password = getSubString(soapMsg, 
      "<NewWPAPassphrase>", "</NewWPAPassphrase>");
    password = Tools.escape_String(password);
    // This check uses the basic encryption mode stored by an earlier parseAndStore5GInfo. When
    // that mode is None, the stored passphrase becomes None and the parsed value is dropped.
    if (GenieApplication.routerInfo5G.getBasicEncryptionModes().equals("None")) {
    	GenieApplication.routerInfo5G.setWpaPassphrase("None");
    } else {
    	GenieApplication.routerInfo5G.setWpaPassphrase(password);
    }
    return true;
  }
  
  /**
   * 解析并保存路由器的信息
   * @param soapMsg	SOAP消息
   * @return 是否解析并保存成功
   */
  public static boolean parseAndStore5GInfo(String soapMsg)
  {
    int repCode = getResponseCode(soapMsg);
    if (repCode != Soap5GParams.SUCC_CODE) {
      return false;
    }
    // getSubString returns an empty string, never null, when the markers are missing, so the check
    // below passes in that case too.
    String routerInfo = getSubString(soapMsg, 
      Soap5GParams.REP_5G_INFO_BEGIN, 
      Soap5GParams.REP_5G_INFO_END);
    if (routerInfo != null)
    {
      routerInfo = 
        Tools.escape_String(routerInfo);
      
   
      String enable = getSubString(routerInfo, "<NewEnable>", "</NewEnable>");
      GenieApplication.routerInfo5G.setEnable(enable);
      
   
      String ssidBc = 
        getSubString(routerInfo, "<NewSSIDBroadcast>", "</NewSSIDBroadcast>");
      GenieApplication.routerInfo5G.setSsidBroadcast(ssidBc);
      
  
      String ssid = getSubString(routerInfo, "<NewSSID>", "</NewSSID>");
      GenieApplication.routerInfo5G.setSsid(ssid);
      
   
      String channel = getSubString(routerInfo, "<NewChannel>", "</NewChannel>");
      GenieApplication.routerInfo5G.setChannel(channel);
      
      
      String region = getSubString(routerInfo, "<NewRegion>", "</NewRegion>");
      // Rewrites the region USA to US; any other value, including an empty one, is stored as read.
      if (region.equals("USA")) {
    	  GenieApplication.routerInfo5G.setRegion("US");
      } else {
    	  GenieApplication.routerInfo5G.setRegion(region);
      }
      
  
      String wireMode = 
        getSubString(routerInfo, "<NewWirelessMode>", "</NewWirelessMode>");
      GenieApplication.routerInfo5G.setWirelessMode(wireMode);
      
     
      String wpaMode = 
        getSubString(routerInfo, "<NewWPAEncryptionModes>", "</NewWPAEncryptionModes>");
      // A WPA mode of None also forces the stored passphrase to None, as parseAndStore5GWpaSecKey
      // does for the basic mode.
      if ("None".equals(wpaMode)) {
    	  GenieApplication.routerInfo5G.setWpaPassphrase("None");
      }
      GenieApplication.routerInfo5G.setWpaEncryptionModes(wpaMode);
      
    
      String wlanMac = 
        getSubString(routerInfo, "<NewWLANMACAddress>", "</NewWLANMACAddress>");
      
      // 12位MAC地址每两位插入冒号
      StringBuffer mac = new StringBuffer(wlanMac);
      if ((mac != null) && (mac.length() == 12)) {
        // Colons are inserted from the right so earlier positions do not shift. For example,
        // 001122334455 gets colons at 10, 8, 6, 4 and 2, giving 00:11:22:33:44:55. A value of any
        // other length is stored unchanged.
        for (int pos = 10; pos > 0; pos -= 2) {
          mac.insert(pos, ":");
        }
      }
      GenieApplication.routerInfo5G.setMacAddress(mac.toString());
      
      String wlanStatus = 
        getSubString(routerInfo, "<NewStatus>", "</NewStatus>");
      GenieApplication.routerInfo5G.setStatus(wlanStatus);
      
     
      String basicMode = 
        getSubString(routerInfo, "<NewBasicEncryptionModes>", "</NewBasicEncryptionModes>");
      GenieApplication.routerInfo5G.setBasicEncryptionModes(basicMode);
    }
    return true;
  }
  
  public static int parseGuestAccessEnabled(String soapMsg)
  {
    int repCode = getResponseCode(soapMsg);
    
    // As in parseIs5GSupported, the result stays -1 unless the reply code is SUCC_CODE.
    int value = -1;
    
    if (repCode == Soap5GParams.SUCC_CODE) {
      String rtnValue = getSubString(soapMsg, "<NewGuestAccessEnabled>",
        "</NewGuestAccessEnabled>");
      value = UsualTools.getInt(rtnValue);
    }
    return value;
  }
  
  public static boolean parseAndStore5GGeustInfo(String soapMsg)
  {
    int repCode = getResponseCode(soapMsg);
    if (repCode != Soap5GParams.SUCC_CODE) {
      return false;
    }
    if (soapMsg != null)
    {
      // The whole reply, not a cut-out block, is searched, so each field is the first matching
      // element anywhere in the message.
      soapMsg = Tools.escape_String(soapMsg);
      
      String ssid = getSubString(soapMsg, "<NewSSID>", "</NewSSID>");
      GenieApplication.guestInfo5G.setSsid(ssid);
      
   
      String secMode = 
        getSubString(soapMsg, "<NewSecurityMode>", "</NewSecurityMode>");
      GenieApplication.guestInfo5G.setSecMode(secMode);
      
     
      // Reads a single NewKey element, while the set requests send NewKey1 to NewKey4.
      String key = getSubString(soapMsg, "<NewKey>", "</NewKey>");
      GenieApplication.guestInfo5G.setKey(key);
    }
    return true;
  }
  
  /**
   * 返回码
   */
  public static int getResponseCode(String msg) {
    // UN_FOUND_CODE survives only when getSubString throws because the end tag comes before the
    // start tag, and the outer catch swallows the exception.
    int code = Soap5GParams.UN_FOUND_CODE;
    try {
      if ((msg == null) || (msg.equals(""))) {
        code = Soap5GParams.DEF_RETURN_NULL_ERR;
        return code;
      }
      
      // A missing tag yields an empty string rather than null, which then fails to parse and gives
      // IS_NAN_CODE. A reply with <ResponseCode>000</ResponseCode> gives 0.
      String repCode = getSubString(msg, "<ResponseCode>", "</ResponseCode>");
      if (repCode == null) {
    	  return code;
      }
      try {
        code = Integer.parseInt(repCode);
      }
      catch (Exception ex)
      {
        code = Soap5GParams.IS_NAN_CODE;
      }
      
     
    } catch (Exception ex) {
    }
    return code;
  }
  
  /**
   * Returns the text between the first occurrence of firstStr and the first occurrence of endStr,
   * or an empty string if either is absent; for example, <a>1</a><a>2</a> with <a> and </a> gives
   * 1. If endStr starts before firstStr ends, substring throws StringIndexOutOfBoundsException. A
   * null src throws NullPointerException.
   */
  private static String getSubString(String src, String firstStr, String endStr)
  {
    int startPos = src.indexOf(firstStr);
    int endPos = src.indexOf(endStr);
    
    if ((startPos != -1) && (endPos != -1)) {
      return src.substring(startPos + firstStr.length(), endPos);
    }
    return "";
  }

  public static void parseAuthXml(InputStream xmlStream) throws java.lang.Exception
  {
    // Android's Xml.newPullParser supplies the parser, which reads the input as UTF-8.
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(xmlStream, "utf-8");

    int type = parser.getEventType();
    GenieDebug.error("parseXml", "parseXml type = " + type);
    while (type != XmlPullParser.END_DOCUMENT) {

      switch (type) {
      case XmlPullParser.START_TAG:
    	  // Every start tag clears the flag before isParseTextTag can set it again, so only text
    	  // directly after a ResponseCode start tag sees it set.
    	  recordResults = 0;
    	  String textTag = parser.getName();
    	  isParseTextTag(textTag);
    	break;
      case XmlPullParser.TEXT: // 进入TEXT事件
        String text = parser.getText();
        tackleXmlText(text);
        
        break;
      default:
        break;
      }
      type = parser.next(); // 进入下一个事件
    }
    // Reached once the loop sees END_DOCUMENT.
    xmlStream.close();
	}
  
  public static void isParseTextTag(String elementName){
	  
	  // The match on the name from getName is exact and case-sensitive.
	  if (elementName.equals("ResponseCode")) {
		  recordResults = 1;
      }
  }
	
	public static void tackleXmlText(String text){
		// Both branches leave recordResults at 0, so the flag lasts for at most one text event.
		if (recordResults != 0 && !text.equals("\n")) {
			
			
			recordResults = 0;
		} else {
			recordResults = 0;
		}
	}

}
