/*
 * Parses SOAP response text from a range extender and stores the results in public static fields
 * or in shared application state. Callers pass each response to Method with its SOAP method name,
 * and Method sends it to one private parser per method. Because results live in static fields, a
 * later response of the same kind replaces the earlier one. Some parsers keep the previous value
 * when a field is missing or empty, and others overwrite it regardless. For GetWLANInfo and
 * GetWLANWPAInfo, the GenieApplication.isShow5G flag chooses the target: the 5G router info object
 * when it is set, or the GenieSoap.dictionary map when it is not.
 */
package com.talvorix.soap;

import com.dalmerel.GenieApplication;
import com.dalmerel.GenieSoap;
import com.dalmerel.genie.common.pojo.AttachDevice;
import com.talvorix.pojo.Extender_Wifi_Network;
import com.calnetra.api.SoapParser;
import com.tools.Params_Defaultvalue;
import com.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class Extender_SoapValue {
	/**
	 * Holds the last non-empty IsEntender value from an IsExtender response, and stays "0" until
	 * one arrives.
	 */
	public static String Is_extender = "0";
	/**
	 * Replaced as a whole by GetAttachDevice and never null after a successful parse; an empty
	 * result becomes a fresh empty list.
	 */
	public static List<AttachDevice> map_ext_devcie = new ArrayList<AttachDevice>();	
	/**
	 * The 2.4G and 5G lists are swapped for new lists only when a GetApInfo response has a
	 * non-empty APList, so otherwise the earlier scan stays.
	 */
	public static List<Extender_Wifi_Network> ext_wifi_2G = new ArrayList<Extender_Wifi_Network>();
	public static List<Extender_Wifi_Network> ext_wifi_5G = new ArrayList<Extender_Wifi_Network>();
	public static String sessionID = "";
	
	public static String Extender_ModeName = "";
	public static String Extender_WlanMAC = "";
	public static String Extender_FirmwareVersion = "";
	
	/**
     * Key for whether the extender is shown
     */
	public static String KEY_ISSHOWEXTENDER = "IsShowExtender";
	/**
	 * Dispatches on the exact, case-sensitive method name, and unknown names are ignored. The
	 * value is passed through Tools.escape_String before any parser sees it. Radio is read only
	 * for GetApInfo, where any value other than the 2.4G default goes to the 5G list.
	 */
	public static void Method(String method,String value,String Radio){
		
		value = Tools.escape_String(value);
		
		if (method.equals("IsExtender")) {// is extender
			IsExtender(value);
		}else if(method.equals("GetAttachedDevice")){// get attached devices
			GetAttachDevice(value);
		}else if(method.equals("GetWLANInfo")){// get extender wifi
			GetWLANInfo(value);
		}else if (method.equals("GetWLANWPAInfo")) {
			GetWLANWPAInfo(value);
		}else if(method.equals("GetApInfo")){ // get 2.4G or 5G access point list
			if (Params_Defaultvalue.Extender_Wifi_2G.equals(Radio)) { // 2.4G
				Get2GApInfo(value);
			}else{// 5G
				Get5GApInfo(value);
			}
		}else if ("GetInfo".equals(method)) {
			getInfo(value);
		}else if ("GetInfoForWLAN".equals(method)) {
			getInfoForWLAN(value);
		}
	}
	
	private static void IsExtender(String value){
		// A missing or empty tag leaves Is_extender unchanged.
		String isentender = SoapParser.getXMLText(value, "<IsEntender>", "</IsEntender>");
		if (isentender != null && !"".equals(isentender)) {
			if (isentender.length()>0) {
				Is_extender = isentender;
			}	
		}
	}
	private static void Get2GApInfo(String value){
		String APList = SoapParser.getXMLText(value, "<APList>", "</APList>");
		if (APList != null && !"".equals(APList)) {
			ext_wifi_2G = parser_Extender_network(APList);
		}
	}
	private static void Get5GApInfo(String value){
		String APList = SoapParser.getXMLText(value, "<APList>", "</APList>");
		if (APList != null && !"".equals(APList)) {
			ext_wifi_5G = parser_Extender_network(APList);
		}
	}
	/**
	 * When the parser returns null or no devices, the field is reset to an empty list so stale
	 * devices do not remain. If an exception is thrown, the old list is kept.
	 */
	private static void GetAttachDevice(String value){
		try {
			String result = SoapParser.getXMLText(value, "<AttachededDeviceList>", "</AttachededDeviceList>");
			List<AttachDevice> devices = Tools.parser_Extender_ForNetworkMap(result);
			if (devices != null && devices.size()>0) {
				map_ext_devcie = devices;
			}else {
				map_ext_devcie = new ArrayList<AttachDevice>();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void GetWLANInfo(String value){
		try {
			// Parses only responses that contain GetWLANInfoResponse, matched without regard to
			// case, so any other text changes nothing.
			if (value.toUpperCase().indexOf(("GetWLANInfoResponse").toUpperCase()) != -1) {
				String NewEnable = SoapParser.getXMLText(value, "<NewEnable>", "</NewEnable>");
				String NewSSID = SoapParser.getXMLText(value, "<NewSSID>", "</NewSSID>");
				String NewChannel = SoapParser.getXMLText(value, "<NewChannel>", "</NewChannel>");
				
				// A channel of "0" is stored as "auto".
				if (NewChannel != null &&"0".equals(NewChannel)) {
					NewChannel = "auto";
				}
				String NewEncryptionModes = SoapParser.getXMLText(value, "<NewEncryptionModes>", "</NewEncryptionModes>");
				String NewWLANMACAddress = SoapParser.getXMLText(value, "<NewWLANMACAddress>", "</NewWLANMACAddress>");
				// format mac with colons
				java.lang.StringBuffer mac = new java.lang.StringBuffer(NewWLANMACAddress);
				if (mac != null && mac.length()== 12) {
					// Colons are inserted at 10, 8, 6, 4 and 2, right to left, so each insert
					// leaves the lower positions unshifted; "A0B1C2D3E4F5" becomes
					// "A0:B1:C2:D3:E4:F5". A value of any other length is stored unformatted.
					for(int i = 10;i > 0;i = i-2){ 
						mac.insert(i, ":");
					}
				}
				if (GenieApplication.isShow5G) {
					GenieApplication.routerInfo5G.setEnable(NewEnable);
					GenieApplication.routerInfo5G.setSsid(NewSSID);
					GenieApplication.routerInfo5G.setChannel(NewChannel);
					GenieApplication.routerInfo5G.setWpaEncryptionModes(NewEncryptionModes);
					GenieApplication.routerInfo5G.setMacAddress(mac.toString());
				}else {
					GenieSoap.dictionary.put("NewEnable", NewEnable);
					GenieSoap.dictionary.put("NewSSID", NewSSID);
					GenieSoap.dictionary.put("NewChannel", NewChannel);
					GenieSoap.dictionary.put("NewWPAEncryptionModes", NewEncryptionModes);
					GenieSoap.dictionary.put("NewWLANMACAddress", mac.toString());
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void GetWLANWPAInfo(String value){
		try {
			String NewWPAPassphrase = SoapParser.getXMLText(value, "<NewWPAPassphrase>", "</NewWPAPassphrase>");
			
			if (GenieApplication.isShow5G) {
				GenieApplication.routerInfo5G.setWpaPassphrase(NewWPAPassphrase);
			}else {
				// Only the dictionary path replaces a null or empty passphrase with "N/A"; the 5G
				// path stores whatever was parsed.
				if (NewWPAPassphrase != null && !"".equals(NewWPAPassphrase)) {
					GenieSoap.dictionary.put("NewWPAPassphrase", NewWPAPassphrase);
				}else {
					GenieSoap.dictionary.put("NewWPAPassphrase", "N/A");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses an extender access point list into networks
	 * @return
	 */
	public static List<Extender_Wifi_Network> parser_Extender_network(String result){
		List<Extender_Wifi_Network> mapdevcie = new ArrayList<Extender_Wifi_Network>();
		try {
			
			String s = result.replace("&amp;", "&")
			.replace("&lt;", "<")
			.replace("&gt;", ">")
			.replace("&quot;", "\"")
			.replace("&apos;", "'")
			.replace("&#38;", "&")
			.replace("&#62;", ">")
			.replace("&#60;", "<")
			.replace("&#34;", "\"")
			.replace("&#39;", "'")
			.replace("<unknown>", "unknown")
			.replace("&lt;unknown&gt;", "unknown");

			// Empty text, or a NUL first character, yields an empty list.
			if ((s.length() != 0) && (s.charAt(0) != 0)) {
				char num = s.charAt(0);// network count
				StringBuffer cmpKey = new StringBuffer();
				int i = 1;
				cmpKey.replace(0, cmpKey.length(), "@"+i+";");
				while (i <= num) {
					int posS = s.indexOf(cmpKey.toString());
					if (posS == -1) {
						return mapdevcie;
					}
					i++;
					String currentCmpKey = cmpKey.toString();
					// The marker for the next record is built before searching, so its position
					// ends the current record.
					cmpKey.replace(0, cmpKey.length(), "@"+i+";");
					int posE = s.indexOf(cmpKey.toString());
					if (posE == -1) {
						posE = s.length();
					}
					
					String devicesinfo = s.substring(posS+currentCmpKey.length(), posE)
							.replace("&amp;", "&")
							.replace("&lt;", "<")
							.replace("&gt;", ">")
							.replace("&quot;", "\"")
							.replace("&apos;", "'")
							
							.replace("&#38;", "&")
							.replace("&#62;", ">")
							.replace("&#60;", "<")
							.replace("&#34;", "\"")
							.replace("&#39;", "'");
					if (devicesinfo != null){ // get network attributes
								
						int n = 0;							
						Extender_Wifi_Network attach = new Extender_Wifi_Network();		
						// Fields are split on ";" and mapped by position: for "Home;11n;0;6;80"
						// they are SSID Home, mode 11n, legacy 0, channel 6 and signal 80. A
						// trailing "@" is dropped from any field, and fields after the fifth are
						// ignored.
						for(String word : devicesinfo.split(";")) { // attributes
							if (word.endsWith("@")) {
								word = word.substring(0, word.length()-1);
							}
							switch (n) {
								case 0:
									attach.setSSID(word);
									break;
								case 1:
									attach.setWirelessMode(word);
									break;
								case 2:
									attach.setLegacy(word);
									break;
								case 3:
									attach.setChannl(word);
									break;
								case 4:
									attach.setSignalStrength(word);
									break;
								default:
									break;
							}
							n++;
						} // end parsing network attributes
						mapdevcie.add(attach);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return mapdevcie;
	}
	private static void getInfo(String result){
		try { 
			String modelName = SoapParser.getXMLText(result, "<ModelName>", "</ModelName>");
			String firmwareVersion = SoapParser.getXMLText(result, "<FirmwareVersion>", "</FirmwareVersion>");
			// Both fields are overwritten even when a tag is missing.
			Extender_ModeName = modelName;
			Extender_FirmwareVersion = firmwareVersion;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void getInfoForWLAN(String result){
		try {  
			String macValue = SoapParser.getXMLText(result, "<NewWLANMACAddress>", "</NewWLANMACAddress>");
			if (macValue != null && !"".equals(macValue) ) {
				java.lang.StringBuffer mac = new java.lang.StringBuffer(macValue);
				// Only a 12-character MAC is formatted with colons and stored, so any other length
				// leaves Extender_WlanMAC unchanged.
				if (mac != null && mac.length()== 12) {
					for(int i = 10;i > 0;i = i-2){ 
						mac.insert(i, ":");
					}
					Extender_WlanMAC = mac.toString();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
