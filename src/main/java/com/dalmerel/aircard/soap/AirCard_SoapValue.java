/*
 * Turns SOAP response text from the aircard into usable state, chosen by the method name passed to
 * Method. Data-usage, WWAN and battery replies become fresh DataUsage, WWANStatus and
 * BatteryStatus objects held in static fields. Network, security-key and guest replies are written
 * as strings into the shared GenieSoap.dictionary. Each value is cut out of the response with
 * SoapParser.getXMLText by its opening and closing tag, and flags and numbers are converted with
 * SoapParser helpers. Results live in static state, so callers read the fields or dictionary after
 * Method returns, later calls overwrite earlier ones, and some handlers depend on entries an
 * earlier call left behind.
 */
package com.dalmerel.aircard.soap;

import com.dalmerel.GenieSoap;
import com.dalmerel.aircard.soap.pojo.BatteryStatus;
import com.dalmerel.aircard.soap.pojo.DataUsage;
import com.dalmerel.aircard.soap.pojo.WWANStatus;
import com.calnetra.api.SoapParser;

/**
 * Everything here is static, so parsed state is shared by every caller of Method and by every
 * reader of its fields.
 */
public class AirCard_SoapValue {
	
	public static final int WIFISETTINGSTYPE_WIFI=101;
	public static final int WIFISETTINGSTYPE_DUALBAND=102;
	public static final int WIFISETTINGSTYPE_GUEST=103;
	public static final int LinearLayout_BaseID=200;
	
	/**
	 * Latest parsed data usage; a new object replaces it only when a usage response element is
	 * found, otherwise the earlier value stays.
	 */
	public static DataUsage datausgae =null;
	/**
	 * Latest WWAN status; set to null when a reply lacks the GetWWANStatusResponse element, so
	 * readers must check for null.
	 */
	public static WWANStatus wwanstatus=null;
	/**
	 * Latest battery status; unlike wwanstatus it is left unchanged, not cleared, when the battery
	 * element is missing.
	 */
	public static BatteryStatus batterystatus=null;
	public static boolean BatteryOperated =false;
	/**
	 * Three labels each for primary and guest security modes, matched index for index across the
	 * two lists.
	 */
	public static String[] Modes = {"None","WPA2-PSK","WPA-PSK/WPA2-PSK"};
	public static String[] GuestModes = {"None","WPA2-PSK","Mixed WPA"};
	public static String[] wirelessMode2G ={"802.11b","802.11g","802.11bg","802.11bn","802.11gn","802.11bgn"};
	public static String[] wirelessMode5G ={"802.11a","802.11an","802.11anac","802.11ac"};
	
	/**
	 * Dispatches on an exact, case-sensitive match of MehodName; an unknown name does nothing and
	 * leaves every field and dictionary entry as it was, while a null name throws
	 * NullPointerException from equals.
	 */
	public static void Method(String MehodName,String SoapResponse){
		if(MehodName.equals("GetDataUsage"))
		{
			GetDataUsage(SoapResponse);
		}
		else if(MehodName.equals("GetDataUsageEx"))
		{
			// GetDataUsageEx fills the same fields as GetDataUsage plus billing-day and last-reset
			// values, and replaces datausgae just the same.
			GetDataUsageEx(SoapResponse);
		}
		else if(MehodName.equals("GetWWANStatus")) 
		{
			GetWWANStatus(SoapResponse);
		}
		else if (MehodName.equals("GetBatteryStatus"))
		{
			GetBatteryStatus(SoapResponse);
		}else if (MehodName.equals("GetPrimaryNetworkInfo"))
		{
			getPrimaryNetworkInfo(SoapResponse);
		}else if (MehodName.equals("GetSecondaryNetworkInfo"))
		{
			getSecondaryNetworkInfo(SoapResponse);
		}else if (MehodName.equals("GetWifiSecurityKeys"))
		{
			getWifiSecurityKeys(SoapResponse);
		}else if (MehodName.equals("GetGuestEnabled"))
		{
			getGuestEnabled(SoapResponse);
		}
		else if (MehodName.equals("GetGuestWifiInfo"))
		{
			// Guest info is written to the same Secondary keys as GetSecondaryNetworkInfo, so
			// whichever of the two runs last defines those entries.
			getGuestWifiInfo(SoapResponse);
		}
	}
	
	/**
	 * Builds a new DataUsage only when the GetDataUsageResponse element has text; otherwise
	 * datausgae keeps whatever an earlier call set.
	 */
	private static void GetDataUsage(String SoapResponse){
		String DataResponse =  SoapParser.getXMLText(SoapResponse, "<m:GetDataUsageResponse>", "</m:GetDataUsageResponse>");
		String strTemp="";
		if(DataResponse!= null && !"".equals(DataResponse) && DataResponse.length()>0){
			datausgae= new DataUsage();

			// Child tags are searched in the whole SoapResponse, not in DataResponse, so the
			// lookup is not limited to the usage element.
			strTemp =  SoapParser.getXMLText(SoapResponse, "<DataLimitValid>", "</DataLimitValid>");
			// Each setter runs only when its tag has text; a missing tag leaves that field as the
			// new DataUsage was constructed, not as the previous object held it.
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setDataLimitValid(SoapParser.String_to_Boolean(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<DataLimit>", "</DataLimit>");
			if(strTemp!= null && !"".equals(strTemp)){
				// Counters pass straight through String_to_Long with no scaling applied here.
				datausgae.setDataLimit(SoapParser.String_to_Long(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<NextBillingdate>", "</NextBillingdate>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setNextBillingdate(strTemp);
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<MonthlyUsage>", "</MonthlyUsage>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setMonthlyUsage(SoapParser.String_to_Long(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<MonthlyRoamingUsage>", "</MonthlyRoamingUsage>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setMonthlyRoamingUsage(SoapParser.String_to_Long(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SharedDataValid>", "</SharedDataValid>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSharedDataValid(SoapParser.String_to_Boolean(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SharedDataUsage>", "</SharedDataUsage>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSharedDataUsage(SoapParser.String_to_Long(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SharedDataTime>", "</SharedDataTime>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSharedDataTime(strTemp);
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SessionActive>", "</SessionActive>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSessionActive(SoapParser.String_to_Boolean(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SessionUsage>", "</SessionUsage>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSessionUsage(SoapParser.String_to_Long(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SessionStartTime>", "</SessionStartTime>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSessionStartTime(strTemp);
			}
		}
	}
	/**
	 * Same flow as GetDataUsage but keyed on the GetDataUsageResponseEx element, with two billing
	 * fields added at the end.
	 */
	private static void GetDataUsageEx(String SoapResponse){
		String DataResponse =  SoapParser.getXMLText(SoapResponse, "<m:GetDataUsageResponseEx>", "</m:GetDataUsageResponseEx>");
		String strTemp="";
		if(DataResponse!= null && !"".equals(DataResponse) && DataResponse.length()>0){
			datausgae= new DataUsage();

			strTemp =  SoapParser.getXMLText(SoapResponse, "<DataLimitValid>", "</DataLimitValid>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setDataLimitValid(SoapParser.String_to_Boolean(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<DataLimit>", "</DataLimit>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setDataLimit(SoapParser.String_to_Long(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<NextBillingdate>", "</NextBillingdate>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setNextBillingdate(strTemp);
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<MonthlyUsage>", "</MonthlyUsage>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setMonthlyUsage(SoapParser.String_to_Long(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<MonthlyRoamingUsage>", "</MonthlyRoamingUsage>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setMonthlyRoamingUsage(SoapParser.String_to_Long(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SharedDataValid>", "</SharedDataValid>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSharedDataValid(SoapParser.String_to_Boolean(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SharedDataUsage>", "</SharedDataUsage>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSharedDataUsage(SoapParser.String_to_Long(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SharedDataTime>", "</SharedDataTime>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSharedDataTime(strTemp);
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SessionActive>", "</SessionActive>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSessionActive(SoapParser.String_to_Boolean(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SessionUsage>", "</SessionUsage>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSessionUsage(SoapParser.String_to_Long(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<SessionStartTime>", "</SessionStartTime>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setSessionStartTime(strTemp);
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<BillingDayPreference>", "</BillingDayPreference>");
			if(strTemp!= null && !"".equals(strTemp)){
				// BillingDayPreference is the only field here converted with String_to_Int; the
				// usage counters use String_to_Long.
				datausgae.setBillingDayPreference(SoapParser.String_to_Int(strTemp));
			}
			strTemp =  SoapParser.getXMLText(SoapResponse, "<LastBillingReset>", "</LastBillingReset>");
			if(strTemp!= null && !"".equals(strTemp)){
				datausgae.setLastBillingReset(strTemp);
			}
		}
	}
	/**
	 * Unlike the data-usage parsers, each child value goes to its setter without a null or empty
	 * check, so a missing tag reaches setNetworkName, String_to_Boolean or String_to_Int as
	 * whatever getXMLText returns for it.
	 */
	private static void GetWWANStatus(String SoapResponse){
		String NetworkName ="";
		String Roaming ="";
		String SignalStrengthBars ="";
		String PacketService ="";
		String wwanstatusResponse =  SoapParser.getXMLText(SoapResponse, "<m:GetWWANStatusResponse>", "</m:GetWWANStatusResponse>");
		if(wwanstatusResponse!= null && !"".equals(wwanstatusResponse) && wwanstatusResponse.length()>0){
			wwanstatus= new WWANStatus();
			
			NetworkName =  SoapParser.getXMLText(SoapResponse, "<NetworkName>", "</NetworkName>");
			wwanstatus.setNetworkName(NetworkName);
			
			Roaming =  SoapParser.getXMLText(SoapResponse, "<Roaming>", "</Roaming>");
			wwanstatus.setRoaming(SoapParser.String_to_Boolean(Roaming));
		
			SignalStrengthBars =  SoapParser.getXMLText(SoapResponse, "<SignalStrengthBars>", "</SignalStrengthBars>");
			wwanstatus.setSignalStrengthBars(SoapParser.String_to_Int(SignalStrengthBars));
		
			PacketService =  SoapParser.getXMLText(SoapResponse, "<PacketService>", "</PacketService>");
			wwanstatus.setPacketService(PacketService);
			
		}else{
			// Clearing here means a later reader sees null rather than a status left from an
			// earlier reply.
			wwanstatus = null;
		}
	}
	
	/**
	 * Fills a new batterystatus only when the battery response element has text; as with WWAN,
	 * child values are passed on without checks.
	 */
	private static void GetBatteryStatus(String SoapResponse)
	{
		String State ="";
		String Charging ="";
		String ChargeLevel ="";
		
		String batteryResponse =  SoapParser.getXMLText(SoapResponse, "<m:GetBatteryStatusResponse>", "</m:GetBatteryStatusResponse>");
		if(batteryResponse!= null && !"".equals(batteryResponse) && batteryResponse.length()>0)
		{
			batterystatus= new BatteryStatus();
			
			State =  SoapParser.getXMLText(SoapResponse, "<State>", "</State>");
			batterystatus.setState(State);
			
			Charging =  SoapParser.getXMLText(SoapResponse, "<Charging>", "</Charging>");
			batterystatus.setCharging(SoapParser.String_to_Boolean(Charging));
		
			ChargeLevel =  SoapParser.getXMLText(SoapResponse, "<ChargeLevel>", "</ChargeLevel>");
			// Each tag lookup scans the full response independently, so the order of State,
			// Charging and ChargeLevel in the reply does not matter.
			batterystatus.setChargeLevel(SoapParser.String_to_Int(ChargeLevel));
		}
	}
	
	/**
	 * Copies primary network settings into the dictionary under New* keys. Most keys are written
	 * only when their tag has text, so absent tags keep values from earlier calls; NewEnable and
	 * NewSSIDBroadcast instead fall back to "0" and "1".
	 */
	private static void getPrimaryNetworkInfo(String SoapResponse){
		String strTemp="";
		// Any exception stops parsing at that point and is swallowed, so keys written before it
		// stay and the later ones are not touched.
		try{
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewEnable>", "</NewEnable>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewEnable", strTemp);
		}
		else
		{
			GenieSoap.dictionary.put("NewEnable", "0");
		}
		// NewSSID has no fallback: a reply without it keeps the SSID from an earlier call.
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewSSID>", "</NewSSID>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewSSID", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewSSIDBroadcast>", "</NewSSIDBroadcast>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewSSIDBroadcast", strTemp);
		}
		else
		{
			// A missing broadcast tag is stored as "1" rather than keeping a value from before.
			GenieSoap.dictionary.put("NewSSIDBroadcast", "1");
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWirelessMode>", "</NewWirelessMode>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewWirelessMode", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewBasicEncryptionModes>", "</NewBasicEncryptionModes>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewBasicEncryptionModes", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWPAEncryptionModes>", "</NewWPAEncryptionModes>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewWPAEncryptionModes", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewRegion>", "</NewRegion>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewRegion", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewChannel>", "</NewChannel>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewChannel", strTemp);
		}
		// The mode tested is the one just stored above when the reply had it, otherwise one left
		// by an earlier call; mode "None" stores the literal "None" instead of reading a
		// passphrase.
		if("None".equals(GenieSoap.dictionary.get("NewWPAEncryptionModes")))
		{
			GenieSoap.dictionary.put("NewWPAPassphrase", "None");
		}
		else
		{
			// The passphrase is read from the NewPassphrase tag but stored as NewWPAPassphrase,
			// the same key getWifiSecurityKeys writes.
			strTemp =  SoapParser.getXMLText(SoapResponse, "<NewPassphrase>", "</NewPassphrase>");
			if(strTemp!= null && !"".equals(strTemp)){
				GenieSoap.dictionary.put("NewWPAPassphrase", strTemp);
			}
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWEPKey>", "</NewWEPKey>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewWEPKey", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWLANMACAddress>", "</NewWLANMACAddress>");
		if(strTemp!= null && !"".equals(strTemp)){
			// A StringBuffer is used so the colons can be inserted in place.
			StringBuffer macValue = new StringBuffer(strTemp);
			// a bare 12-digit MAC gets colons between each byte pair
			if (null != macValue && macValue.indexOf(":") == -1 && macValue.length() == 12)
		    {
		        // Inserting at 10, then 8, 6, 4 and 2 works right to left, so each insert leaves
		        // the lower positions unshifted: twelve characters gain five colons, one after
		        // every second character, for a length of 17.
		        int count = 10;
		        
		        while( count > 0 )
		        {
		        	macValue.insert(count, ":");
		            count -= 2;
		        }
		    }
			// Values that already contain a colon or are not exactly 12 characters long are stored
			// unchanged.
			GenieSoap.dictionary.put("NewWLANMACAddress", macValue.toString());
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewGuestAccessEnabled>", "</NewGuestAccessEnabled>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewGuestAccessEnabled", strTemp);
		}
		}catch (Exception e) {
		}
		
		
		
		
	}
	/**
	 * Mirrors getPrimaryNetworkInfo for the second network: it reads the same New* tags but stores
	 * most of them under Secondary* keys, with the same "0" and "1" fallbacks for enable and
	 * broadcast.
	 */
	private static void getSecondaryNetworkInfo(String SoapResponse){
		String strTemp="";
		try{
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewEnable>", "</NewEnable>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryEnable", strTemp);
		}
		else
		{
			// A reply without an enable tag records "0" instead of keeping the earlier
			// SecondaryEnable value.
			GenieSoap.dictionary.put("SecondaryEnable", "0");
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewSSID>", "</NewSSID>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondarySSID", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewSSIDBroadcast>", "</NewSSIDBroadcast>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondarySSIDBroadcast", strTemp);
		}
		else
		{
			GenieSoap.dictionary.put("SecondarySSIDBroadcast", "1");
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWirelessMode>", "</NewWirelessMode>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryWirelessMode", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewBasicEncryptionModes>", "</NewBasicEncryptionModes>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryBasicEncryptionModes", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWPAEncryptionModes>", "</NewWPAEncryptionModes>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryWPAEncryptionModes", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewRegion>", "</NewRegion>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryRegion", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewChannel>", "</NewChannel>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryChannel", strTemp);
		}
		// This tests "SecondaryWPAEncryptionModes", which the line above refreshes from this
		// response when the tag is present.
		if("None".equals(GenieSoap.dictionary.get("SecondaryWPAEncryptionModes")))
		{
			GenieSoap.dictionary.put("SecondaryWPAPassphrase", "None");
		}
		else
		{
			// As in the primary handler, the NewPassphrase tag feeds the SecondaryWPAPassphrase
			// key.
			strTemp =  SoapParser.getXMLText(SoapResponse, "<NewPassphrase>", "</NewPassphrase>");
			if(strTemp!= null && !"".equals(strTemp)){
				GenieSoap.dictionary.put("SecondaryWPAPassphrase", strTemp);
			}
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWEPKey>", "</NewWEPKey>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryWEPKey", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWLANMACAddress>", "</NewWLANMACAddress>");
		if(strTemp!= null && !"".equals(strTemp)){
			StringBuffer macValue = new StringBuffer(strTemp);
			// a bare 12-digit MAC gets colons between each byte pair
			if (null != macValue && macValue.indexOf(":") == -1 && macValue.length() == 12)
		    {
		        int count = 10;
		        
		        while( count > 0 )
		        {
		        	macValue.insert(count, ":");
		            count -= 2;
		        }
		    }
			GenieSoap.dictionary.put("NewWLANMACAddress", macValue.toString());
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewGuestAccessEnabled>", "</NewGuestAccessEnabled>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewGuestAccessEnabled", strTemp);
		}
		}catch (Exception e) {
		}
	}
	/**
	 * Updates only the WPA passphrase and the WEP key. This reply is not searched for a mode, so
	 * the "None" test reads NewWPAEncryptionModes as left by an earlier GetPrimaryNetworkInfo
	 * call; if the stored mode is anything but "None", the passphrase tag is read instead.
	 */
	private static void getWifiSecurityKeys(String SoapResponse){
		String strTemp="";
		try{
		if("None".equals(GenieSoap.dictionary.get("NewWPAEncryptionModes")))
		{
			GenieSoap.dictionary.put("NewWPAPassphrase", "None");
		}
		else
		{
			// Here the tag is NewWPAPassphrase, unlike the NewPassphrase tag the network-info
			// handlers read.
			strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWPAPassphrase>", "</NewWPAPassphrase>");
			if(strTemp!= null && !"".equals(strTemp)){
				GenieSoap.dictionary.put("NewWPAPassphrase", strTemp);
			}
		}
		// The WEP key is read whatever the mode, and an empty tag keeps the earlier key.
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWEPKey>", "</NewWEPKey>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewWEPKey", strTemp);
		}
		}catch (Exception e) {
		}
	}
	/**
	 * Only the guest-access flag is updated; an empty or missing tag leaves the previous flag in
	 * place.
	 */
	private static  void getGuestEnabled(String SoapResponse)
	{
		String strTemp="";
		try{
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewGuestAccessEnabled>", "</NewGuestAccessEnabled>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewGuestAccessEnabled", strTemp);
		}
		}catch (Exception e) {
		}
	}
	/**
	 * The body matches getSecondaryNetworkInfo tag for tag and key for key, so a guest reply
	 * overwrites the same Secondary* entries with the same fallbacks.
	 */
	private static  void getGuestWifiInfo(String SoapResponse)
	{
		String strTemp="";
		try{
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewEnable>", "</NewEnable>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryEnable", strTemp);
		} 
		else
		{
			// A missing enable tag is stored as "0" rather than keeping an earlier value.
			GenieSoap.dictionary.put("SecondaryEnable", "0");
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewSSID>", "</NewSSID>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondarySSID", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewSSIDBroadcast>", "</NewSSIDBroadcast>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondarySSIDBroadcast", strTemp);
		}
		else
		{
			GenieSoap.dictionary.put("SecondarySSIDBroadcast", "1");
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWirelessMode>", "</NewWirelessMode>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryWirelessMode", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewBasicEncryptionModes>", "</NewBasicEncryptionModes>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryBasicEncryptionModes", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWPAEncryptionModes>", "</NewWPAEncryptionModes>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryWPAEncryptionModes", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewRegion>", "</NewRegion>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryRegion", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewChannel>", "</NewChannel>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryChannel", strTemp);
		}
		// As in the secondary handler, the passphrase choice reads the "Secondary" WPA mode
		// stored from this response above.
		if("None".equals(GenieSoap.dictionary.get("SecondaryWPAEncryptionModes")))
		{
			GenieSoap.dictionary.put("SecondaryWPAPassphrase", "None");
		}
		else
		{
			strTemp =  SoapParser.getXMLText(SoapResponse, "<NewPassphrase>", "</NewPassphrase>");
			if(strTemp!= null && !"".equals(strTemp)){
				GenieSoap.dictionary.put("SecondaryWPAPassphrase", strTemp);
			}
		}
		// The WEP key is stored under SecondaryWEPKey whatever mode was stored above.
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWEPKey>", "</NewWEPKey>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("SecondaryWEPKey", strTemp);
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewWLANMACAddress>", "</NewWLANMACAddress>");
		if(strTemp!= null && !"".equals(strTemp)){
			StringBuffer macValue = new StringBuffer(strTemp);
			// a bare 12-digit MAC gets colons between each byte pair
			if (null != macValue && macValue.indexOf(":") == -1 && macValue.length() == 12)
		    {
		        int count = 10;
		        
		        while( count > 0 )
		        {
		        	macValue.insert(count, ":");
		            count -= 2;
		        }
		    }
			GenieSoap.dictionary.put("NewWLANMACAddress", macValue.toString());
		}
		strTemp =  SoapParser.getXMLText(SoapResponse, "<NewGuestAccessEnabled>", "</NewGuestAccessEnabled>");
		if(strTemp!= null && !"".equals(strTemp)){
			GenieSoap.dictionary.put("NewGuestAccessEnabled", strTemp);
		}
		}catch (Exception e) {
		}
	}
}
