/*
 * Builds SOAP request envelopes for router services, posts them through SoapUtil and returns the
 * raw response text. Each public operation assembles a body of New* elements and hands it to
 * soapPost (or soapPost_ext for the underscore URN form), which wraps it with
 * coustructSoapBodyMessage and constructSoapMessage and derives the SOAPAction value. Write
 * operations can be bracketed by ConfigurationStarted and ConfigurationFinished posts to the
 * DeviceConfig service, either per request or around several requests. Parental control operations
 * retry once after Authenticate on a 401 code and share the static ispc and count fields with
 * ispcwait, which other calls run first to pause while ispc is set.
 */
package com.calnetra.api;

import unnamed.RouterSession;
import com.dalmerel.GenieSoap;

public class SoapApi {
	/**
	 * Set true by a successful Authenticate and cleared after each parental control request and by
	 * ispcwait; while it is true, ispcwait keeps the calling thread sleeping.
	 */
	public static boolean ispc = false;
	/**
	 * Seconds already waited by ispcwait; it ends each wait set to 1, so a later wait sleeps at
	 * most 9 times before reaching 10.
	 */
	public static int count = 0;
	/**
	 * Milliseconds (60 * 1000 = 60000) for Authenticate requests, which take no timeout from the
	 * caller.
	 */
	public static int TIME_OUT=60 * 1000;
	/**
	 * Wraps a body in an envelope with no Header element and the 1999 XML Schema namespace
	 * declarations.
	 */
	public static String constructSoapMessage2(String soapContent) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
				+ "<SOAP-ENV:Envelope \r\n"
				+ "xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"\r\n"
				+ "xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\" \r\n"
				+ "xmlns:xsd=\"http://www.w3.org/1999/XMLSchema\">\r\n"
				+ "<SOAP-ENV:Body>\r\n" + soapContent
				+ "</SOAP-ENV:Body>\r\n" + "</SOAP-ENV:Envelope>\r\n";
	}
	public static String constructSoapMessage(String soapContent, String Server) {
		// ParentalControl gets a SessionID header carrying an xsi:type attribute; every other
		// service name takes the else branch. Server must be non-null because equals is called on
		// it.
		if(Server.equals("ParentalControl")){
			return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\r\n" +
					"<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">\r\n" +
					"<SOAP-ENV:Header>\r\n<SessionID xsi:type=\"xsd:string\"" +
					" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">" +
					"A7D88AE69687E58D9A00</SessionID>\r\n" +
					"</SOAP-ENV:Header>\r\n" +
					"<SOAP-ENV:Body>\r\n"
					+ soapContent + "</SOAP-ENV:Body>\r\n" + 
					"</SOAP-ENV:Envelope>";
			
		}else{
			// Same SessionID value as the ParentalControl branch; only the namespace declarations
			// and header typing differ.
			return "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>\r\n" +
					"<SOAP-ENV:Envelope xmlns:SOAPSDK1=\"http://www.w3.org/2001/XMLSchema\" xmlns:SOAPSDK2=\"http://www.w3.org/2001/XMLSchema-instance\"" +
					" xmlns:SOAPSDK3=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">\r\n" +
					"<SOAP-ENV:Header>\r\n" +
					"<SessionID>A7D88AE69687E58D9A00</SessionID>\r\n" +
					"</SOAP-ENV:Header>\r\n" +
					"<SOAP-ENV:Body>\r\n"
					+ soapContent + "</SOAP-ENV:Body>\r\n" +
					"</SOAP-ENV:Envelope>";
		}
	}

	/**
	 * For ParentalControl the method element is unqualified; for any other service it gets the M1
	 * prefix bound to a service URN built from Server. Example: Method GetInfo, Server DeviceInfo
	 * gives an M1:GetInfo element whose xmlns:M1 ends in service:DeviceInfo:1, then the body and
	 * the closing M1:GetInfo tag.
	 */
	public static String coustructSoapBodyMessage(String Method, String Server,
			String body) {
		String content;
		if(Server.equals("ParentalControl")){
			content = String.format("<%s>\r\n" + "%s</%s>\r\n", Method, body, Method);
		}else{
			String m1method = String.format("urn:NETGEAR-ROUTER:service:%s:1",
					Server);
			content = String.format("<M1:%s xmlns:M1=\"%s\">\r\n" + "%s</M1:%s>\r\n",
					Method, m1method, body, Method);
		}
		
		return content;
	}

	/**
	 * Server is ignored; the element is always unqualified, as in the ParentalControl case above.
	 */
	public static String coustructSoapBodyMessage_ext(String Method, String Server,
			String body) {
		return String.format("<%s>\r\n" + "%s</%s>\r\n", Method, body, Method);
	}
	/**
	 * Quoted SOAPAction of the form urn:...:service:Server:1#Method, e.g. DeviceConfig and
	 * ConfigurationStarted end in DeviceConfig:1#ConfigurationStarted; Authenticate also uses this
	 * form.
	 */
	public static String coustructsoapaction(String Method, String Server) {
		return String.format(
				"\"urn:NETGEAR-ROUTER:service:%s:1#%s\"", Server, Method);
	}
	/**
	 * Differs from coustructsoapaction only by an underscore instead of a hyphen inside the URN
	 * prefix.
	 */
	public static String coustructsoapaction_ext(String Method, String Server) {
		return String.format(
				"\"urn:NETGEAR_ROUTER:service:%s:1#%s\"", Server, Method);
	}
	
	// CG/DG models need every request wrapped in ConfigurationStarted/ConfigurationFinished
	public static String soapPost(String Method, String Server, String body,int timeout, boolean isstart) {
		boolean isdg = false;
		// ModelName is read from the shared GenieSoap dictionary; when absent, isdg stays false
		// and only isstart can trigger the bracket.
		String md = GenieSoap.dictionary.get("ModelName");
		if (md != null) {
		    if (md.startsWith("CG") || md.startsWith("DG")) {
		        isdg = true;
		    }
		}

		// Envelope and action are built before any network call; the bracketing posts below build
		// their own DeviceConfig messages and do not touch these.
		String soap = constructSoapMessage(coustructSoapBodyMessage(Method, Server,body),Server);
		String soapaction = coustructsoapaction(Method, Server);
		// Order when bracketing: ConfigurationStarted, the request, then ConfigurationFinished,
		// all with the same timeout. The two bracketing responses are discarded; only the main
		// response is returned.
		if (isstart || isdg) {
			StringBuffer soapContent = new StringBuffer();
			soapContent.append("<NewSessionID>" + "A7D88AE69687E58D9A00"
					+ "</NewSessionID>\r\n");
			SoapUtil.createInstance().postSoap(constructSoapMessage(coustructSoapBodyMessage("ConfigurationStarted", "DeviceConfig",soapContent.toString()),"DeviceConfig"), coustructsoapaction("ConfigurationStarted", "DeviceConfig"),timeout);
		}
		String ret = SoapUtil.createInstance().postSoap(soap, soapaction,timeout);
		if (isstart || isdg) {
			StringBuffer soapContent = new StringBuffer();
			soapContent.append("<NewStatus>" + "ChangesApplied"
					+ "</NewStatus>\r\n");
			SoapUtil.createInstance().postSoap(constructSoapMessage(coustructSoapBodyMessage("ConfigurationFinished", "DeviceConfig",soapContent.toString()),"DeviceConfig"), coustructsoapaction("ConfigurationFinished", "DeviceConfig"),timeout);
		}
		return ret;
	}

	/**
	 * Like soapPost but with the unqualified body and underscore action, posted to routerIP with
	 * the isExt flag, and bracketed only when isstart is true, whatever the model name. The
	 * bracketing posts still use the M1 body and hyphenated action.
	 */
	public static String soapPost_ext(String Method, String Server, String body,int timeout,String routerIP,boolean isExt, boolean isstart) {
		String soap = constructSoapMessage(coustructSoapBodyMessage_ext(Method, Server,body),Server);
		String soapaction = coustructsoapaction_ext(Method, Server);
		if(isstart){
			StringBuffer soapContent = new StringBuffer();
			soapContent.append("<NewSessionID>" + "A7D88AE69687E58D9A00" + "</NewSessionID>\r\n");
			SoapUtil.createInstance().postSoap(constructSoapMessage(coustructSoapBodyMessage("ConfigurationStarted", "DeviceConfig",soapContent.toString()),"DeviceConfig"), coustructsoapaction("ConfigurationStarted", "DeviceConfig"),timeout,routerIP,isExt);
		}
		String ret = SoapUtil.createInstance().postSoap(soap, soapaction,timeout,routerIP,isExt);
		if(isstart){
			StringBuffer soapContent = new StringBuffer();
			soapContent.append("<NewStatus>" + "ChangesApplied" + "</NewStatus>\r\n");
			SoapUtil.createInstance().postSoap(constructSoapMessage(coustructSoapBodyMessage("ConfigurationFinished", "DeviceConfig",soapContent.toString()),"DeviceConfig"), coustructsoapaction("ConfigurationFinished", "DeviceConfig"),timeout,routerIP,isExt);
		}
		return ret;
	}
	
	/**
	 * timeout is a decimal string; Integer.valueOf throws NumberFormatException for null or
	 * non-numeric text, which holds for every wrapper here that takes a String timeout.
	 */
	public static String GetSupportFeatureList(String timeout) {
		// Runs ispcwait first so the query does not start while ispc is set by Authenticate.
		ispcwait();
		return soapPost("GetSupportFeatureList", "DeviceInfo", "",Integer.valueOf(timeout),false);
	}
	
	public static String GetAttachDevice2(String timeout) {
		ispcwait();
		return soapPost("GetAttachDevice2", "DeviceInfo", "",Integer.valueOf(timeout),false);
	}
	
	/**
	 * Elements go in fixed order: MAC, custom name, icon choice. Sent without isstart, so it is
	 * bracketed only on CG or DG models.
	 */
	public static String SetDeviceNameIconByMac(String NewDeviceNameIconMac,String NewDeviceCustomName,String NewDeviceIconChoice,String timeout) {
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewDeviceNameIconMAC>" + NewDeviceNameIconMac + "</NewDeviceNameIconMAC>\r\n");
		soapContent.append("<NewDeviceCustomName>" + NewDeviceCustomName + "</NewDeviceCustomName>\r\n");
		soapContent.append("<NewDeviceIconChoice>" + NewDeviceIconChoice + "</NewDeviceIconChoice>\r\n");
		return soapPost("SetDeviceNameIconByMAC", "DeviceInfo", soapContent.toString(),Integer.valueOf(timeout),false);
	}
	
	public static String GetQoSEnableStatus(String timeout) {
		return soapPost("GetQoSEnableStatus", "AdvancedQoS", "",Integer.valueOf(timeout),false);
	}
	
	public static String SetQoSEnableStatus(String NewQoSEnable, String timeout) {
		String body = "<NewQoSEnable>" + NewQoSEnable + "</NewQoSEnable>\r\n";
		// isstart is true, so this setter is always sent between ConfigurationStarted and
		// ConfigurationFinished.
		return soapPost("SetQoSEnableStatus", "AdvancedQoS",body,Integer.valueOf(timeout),true);
	}
	
	/**
	 * Uplink, downlink and setting method are appended in that order and sent as a bracketed
	 * write.
	 */
	public static String SetBandwidthControlOptions(String NewUplinkBandwidth,String NewDownlinkBandwidth,String NewSettingMethod, String timeout) {
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewUplinkBandwidth>" + NewUplinkBandwidth + "</NewUplinkBandwidth>\r\n");
		soapContent.append("<NewDownlinkBandwidth>" + NewDownlinkBandwidth + "</NewDownlinkBandwidth>\r\n");
		soapContent.append("<NewSettingMethod>" + NewSettingMethod + "</NewSettingMethod>\r\n");
		return soapPost("SetBandwidthControlOptions", "AdvancedQoS", soapContent.toString(),Integer.valueOf(timeout),true);
	}
	
	public static String GetBandwidthControlOptions(String timeout) {
		return soapPost("GetBandwidthControlOptions", "AdvancedQoS", "",Integer.valueOf(timeout),false);
	}
	
	public static String SetOOKLASpeedTestStart(String timeout) {
		// Starts the test as a bracketed write; its result is read separately by
		// GetOOKLASpeedTestResult below.
		return soapPost("SetOOKLASpeedTestStart", "AdvancedQoS", "",Integer.valueOf(timeout),true);
	}

	public static String GetOOKLASpeedTestResult(String timeout) {
		return soapPost("GetOOKLASpeedTestResult", "AdvancedQoS", "",Integer.valueOf(timeout),false);
	}
	
	// "Normal" is sent to the router as "median"
	public static String SetDevicePriorityByMAC(String NewDeviceMAC, String NewPriority, String timeout) {
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewDeviceMAC>" + NewDeviceMAC + "</NewDeviceMAC>\r\n");
		if ("Normal".equals(NewPriority)) {
			soapContent.append("<NewPriority>median</NewPriority>\r\n");
		} else {
			// Other values are lower-cased, e.g. High becomes high; a null NewPriority fails the
			// Normal check and then throws on toLowerCase.
			soapContent.append("<NewPriority>" + NewPriority.toLowerCase() + "</NewPriority>\r\n");
		}
		// Sent with isstart false, so this setter is bracketed only on CG or DG models.
		return soapPost("SetDevicePriorityByMAC", "AdvancedQoS", soapContent.toString(),Integer.valueOf(timeout),false);
	}
	
	/**
	 * The action string equals this method's name letter for letter, so a rename here changes the
	 * request sent.
	 */
	public static String GetDeviceProirityByMAC(String NewDeviceMAC,String timeout) {
		String body = "<NewDeviceMAC>" + NewDeviceMAC + "</NewDeviceMAC>\r\n";
		ispcwait();
		return soapPost("GetDeviceProirityByMAC", "AdvancedQoS", body,Integer.valueOf(timeout),false);
	}
	
	public static String GetHistoricalTrafficByMAC(String NewDeviceMAC, String NewTimeInterval, String timeout) {
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewDeviceMAC>" + NewDeviceMAC + "</NewDeviceMAC>\r\n");
		soapContent.append("<NewTimeInterval>" + NewTimeInterval + "</NewTimeInterval>\r\n");
		return soapPost("GetHistoricalTrafficByMAC", "AdvancedQoS", soapContent.toString(),Integer.valueOf(timeout),false);
	}
	
	public static String GetCurrentBandwidthByMAC(String NewDeviceMAC,String timeout) {
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewDeviceMAC>" + NewDeviceMAC + "</NewDeviceMAC>\r\n");
		return soapPost("GetCurrentBandwidthByMAC", "AdvancedQoS", soapContent.toString(),Integer.valueOf(timeout),false);
	}
	
	public static String GetCurrentDeviceBandwidth(String NewLinkOption,String timeout){
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewLinkOption>" + NewLinkOption + "</NewLinkOption>\r\n");
		return soapPost("GetCurrentDeviceBandwidth", "AdvancedQoS", soapContent.toString(),Integer.valueOf(timeout),false);
	}
	
	public static String GetCurrentAppBandwidth(String NewLinkOption, String timeout) {
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewLinkOption>" + NewLinkOption + "</NewLinkOption>\r\n");
		return soapPost("GetCurrentAppBandwidth", "AdvancedQoS", soapContent.toString(),Integer.valueOf(timeout),false);
	}
	
	public static String GetHistoricalAppTraffic(String NewLinkOption, String NewTimeInterval,String timeout) {
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewLinkOption>" + NewLinkOption + "</NewLinkOption>\r\n");
		soapContent.append("<NewTimeInterval>" + NewTimeInterval + "</NewTimeInterval>\r\n");
		return soapPost("GetHistoricalAppTraffic", "AdvancedQoS", soapContent.toString(),Integer.valueOf(timeout),false);
	}
	
	public static String GetCurrentAppBandwidthByMAC(String NewLinkOption, String NewDeviceMAC, String timeout) {
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewLinkOption>" + NewLinkOption + "</NewLinkOption>\r\n");
		soapContent.append("<NewDeviceMAC>" + NewDeviceMAC + "</NewDeviceMAC>\r\n");
		return soapPost("GetCurrentAppBandwidthByMAC", "AdvancedQoS", soapContent.toString(),Integer.valueOf(timeout),false);
	}
	
	public static String GetHistoricalAppTrafficByMAC(String NewDeviceMAC, String NewTimeInterval,String timeout) {
		StringBuffer soapContent = new StringBuffer();
		// These two elements are appended without line breaks, unlike the other builders; the
		// element content is the same.
		soapContent.append("<NewDeviceMAC>" + NewDeviceMAC + "</NewDeviceMAC>");
		soapContent.append("<NewTimeInterval>" + NewTimeInterval + "</NewTimeInterval>");
		return soapPost("GetHistoricalAppTrafficByMAC", "AdvancedQoS", soapContent.toString(),Integer.valueOf(timeout),false);
	}
	
	/**
	 * Posts straight through SoapUtil rather than soapPost, so it is never bracketed itself;
	 * SetBlockDeviceEnable, GetEnableStatus and GetDNSMasqDeviceID call it to open a session that
	 * spans several requests.
	 */
	public static String ConfigurationStarted(String timeout) {
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewSessionID>" + "A7D88AE69687E58D9A00" + "</NewSessionID>\r\n");
		ispcwait();
		return SoapUtil.createInstance().postSoap(constructSoapMessage(coustructSoapBodyMessage("ConfigurationStarted", "DeviceConfig",soapContent.toString()),"DeviceConfig"), coustructsoapaction("ConfigurationStarted", "DeviceConfig"),Integer.valueOf(timeout));
	}
	
	/**
	 * Sends status ChangesApplied; callers in this class ignore the returned response.
	 */
	public static String ConfigurationFinished(String timeout) {
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewStatus>" + "ChangesApplied" + "</NewStatus>\r\n");
		ispcwait();
		return SoapUtil.createInstance().postSoap(constructSoapMessage(coustructSoapBodyMessage("ConfigurationFinished", "DeviceConfig",soapContent.toString()),"DeviceConfig"), coustructsoapaction("ConfigurationFinished", "DeviceConfig"),Integer.valueOf(timeout));
	}
	
	public static String GetWANIPConnection_Info(String timeout){
		ispcwait();
		// Sends the generic GetInfo action; GetInfo and GetInfoForWLANConfiguration send the same
		// action name to other services.
		return soapPost("GetInfo", "WANIPConnection","",Integer.valueOf(timeout),false);
	}
	
	public static String SetBlockDeviceByMAC(String NewMACAddress,String NewAllowOrBlock,String timeout){
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewMACAddress>" + NewMACAddress + "</NewMACAddress>\r\n");
		soapContent.append("<NewAllowOrBlock>" + NewAllowOrBlock + "</NewAllowOrBlock>\r\n");
		ispcwait();
		// Waits on ispcwait, then posts as a bracketed write because isstart is true.
		return soapPost("SetBlockDeviceByMAC", "DeviceConfig", soapContent.toString(),Integer.valueOf(timeout),true);
	}

	public static String GetBlockDeviceEnableStatus(String timeout) {
		ispcwait();
		return soapPost("GetBlockDeviceEnableStatus", "DeviceConfig", "",Integer.valueOf(timeout),false);
	}

	// Enabling first requires EnableBlockDeviceForAll to succeed
	public static String SetBlockDeviceEnable(String NewBlockDeviceEnable, String timeout) {
		// Flow: open a session, for value 1 call EnableBlockDeviceForAll and return an empty
		// string if its response code is nonzero, then send the flag and close the session. Any
		// value other than 1 skips the pre-step.
		ConfigurationStarted(timeout);
		if ("1".equals(NewBlockDeviceEnable)) {
			String value = EnableBlockDeviceForAll(timeout);
		    if(SoapParser.getResponseCode(value) != 0) {
		    	return "";
		    }
		}
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewBlockDeviceEnable>" + NewBlockDeviceEnable+ "</NewBlockDeviceEnable>\r\n");
		// isstart is false because this method already holds its own session; on CG or DG models
		// soapPost still adds an inner bracket.
		String ret = soapPost("SetBlockDeviceEnable", "DeviceConfig", soapContent.toString(),Integer.valueOf(timeout),false);
		ConfigurationFinished(timeout);	
		return ret;
	}
	
	public static String EnableBlockDeviceForAll(String timeout) {
		return soapPost("EnableBlockDeviceForAll", "DeviceConfig", "",Integer.valueOf(timeout),false);
	}
	
	public static String GetAttachDevice(String timeout) {
		ispcwait();
		return soapPost("GetAttachDevice","DeviceInfo", "",Integer.valueOf(timeout),false);
	}
	
	public static String GetInfoForWLANConfiguration(String timeout) {
		ispcwait();
		return soapPost("GetInfo", "WLANConfiguration", "",Integer.valueOf(timeout),false);
	}
	
	// Keeps the configuration session open only while parental control is enabled
	public static String GetEnableStatus(String timeout)
	{
		// The session is opened before the query. On a 401 code the request is retried once after
		// Authenticate as admin with the RouterSession password, and the first response is kept if
		// authentication fails.
		ConfigurationStarted(timeout);
		String ret = soapPost("GetEnableStatus", "ParentalControl", "",Integer.valueOf(timeout),false);
		if(SoapParser.getResponseCode(ret) == 401) {
			if (Authenticate("admin",RouterSession.getPassword())){
				ret = soapPost("GetEnableStatus", "ParentalControl", "",Integer.valueOf(timeout),false);
			}
		}
		// Cleared after the request, so the ispc set by a successful Authenticate above lasts only
		// through the retry.
		ispc = false;
		String ParentalControl = SoapParser.getXMLText(ret, "<ParentalControl>", "</ParentalControl>");
		// A missing or empty ParentalControl element returns without ConfigurationFinished, as
		// does 1; any other value, such as 0, sends ConfigurationFinished.
		if(ParentalControl == null || "".equals(ParentalControl)){
            return ret;
		}
		if("1".equals(ParentalControl)){
			return ret;
		}else{
			ConfigurationFinished(timeout);
		}
		return ret;
	}
	
	public static String GetAllMACAddresses(String timeout)
	{
		// Opens no session of its own, but closes one when the address list is missing, empty or
		// has no entries.
		String ret =soapPost("GetAllMACAddresses", "ParentalControl", "",Integer.valueOf(timeout),false);
		if(SoapParser.getResponseCode(ret) == 401) {
			if (Authenticate("admin",RouterSession.getPassword())){
				ret = soapPost("GetAllMACAddresses", "ParentalControl", "",Integer.valueOf(timeout),false);
			}
		}
		ispc = false;
		String AllMACAddresses = SoapParser.getXMLText(ret, "<AllMACAddresses>", "</AllMACAddresses>");
		if(AllMACAddresses == null || "".equals(AllMACAddresses)){
			ConfigurationFinished(timeout);
			return ret;
		}
		// split drops trailing empty strings, so aa|bb gives 2 entries and aa gives 1, while a
		// value of only separators such as || gives length 0, the case checked below.
		String MACAddresses[] = AllMACAddresses.split("\\|");
		if(MACAddresses.length <= 0){
			ConfigurationFinished(timeout);
		}
		return ret;
	}

	public static String GetDNSMasqDeviceID(String NewMACAddress,String timeout)
	{
		
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewMACAddress>" + NewMACAddress + "</NewMACAddress>\r\n");
		
		String ret =soapPost("GetDNSMasqDeviceID", "ParentalControl", soapContent.toString(),Integer.valueOf(timeout),false);
		// The code is read once from the first response: 401 retries after Authenticate, and 501
		// opens a configuration session and repeats the query.
		int return_code = SoapParser.getResponseCode(ret);
		if(return_code == 401) {
			if (Authenticate("admin",RouterSession.getPassword())){
				ret = soapPost("GetDNSMasqDeviceID", "ParentalControl", soapContent.toString(),Integer.valueOf(timeout),false);
			}
		}
		if(return_code == 501) {
			ConfigurationStarted(timeout);
			// The session opened for 501 stays open on return; GetDNSMasqDeviceID_End sends this
			// same query and then ConfigurationFinished.
			ret = soapPost("GetDNSMasqDeviceID", "ParentalControl", soapContent.toString(),Integer.valueOf(timeout),false);
		}
		ispc = false;
		
		return ret;
	}
	
	public static String GetDNSMasqDeviceID_End(String NewMACAddress, String timeout)
	{
		
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewMACAddress>" + NewMACAddress + "</NewMACAddress>\r\n");
		
		String ret =soapPost("GetDNSMasqDeviceID", "ParentalControl", soapContent.toString(),Integer.valueOf(timeout),false);
		if(SoapParser.getResponseCode(ret) == 401) {
			if (Authenticate("admin",RouterSession.getPassword())){
				ret = soapPost("GetDNSMasqDeviceID", "ParentalControl", soapContent.toString(),Integer.valueOf(timeout),false);
			}
		}
		ispc = false;
		// Sent after any retry, whether or not the query or authentication succeeded.
		ConfigurationFinished(timeout);
		return ret;
	}
	
	public static String SetDNSMasqDeviceID(String NewMACAddress, String NewDeviceID, String timeout)
	{
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewMACAddress>" + NewMACAddress + "</NewMACAddress>\r\n");
		soapContent.append("<NewDeviceID>" + NewDeviceID + "</NewDeviceID>\r\n");
		// isstart is true, so on the 401 path the retry is bracketed again and the router receives
		// two ConfigurationStarted and ConfigurationFinished pairs.
		String ret = soapPost("SetDNSMasqDeviceID", "ParentalControl",soapContent.toString(),Integer.valueOf(timeout),true);
		if(SoapParser.getResponseCode(ret) == 401) {
			if (Authenticate("admin",RouterSession.getPassword())){
				ret = soapPost("SetDNSMasqDeviceID", "ParentalControl",soapContent.toString(),Integer.valueOf(timeout),true);
			}
		}
		ispc = false;
		return ret;
	}
	
	public static String DeleteMACAddress(String NewMACAddress, String timeout)
	{
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<NewMACAddress>" + NewMACAddress + "</NewMACAddress>\r\n");
		// Same 401 retry pattern as SetDNSMasqDeviceID, with both attempts bracketed.
		String ret = soapPost("DeleteMACAddress", "ParentalControl", soapContent.toString(),Integer.valueOf(timeout),true);
		if(SoapParser.getResponseCode(ret) == 401) {
			if (Authenticate("admin",RouterSession.getPassword())){
				ret = soapPost("DeleteMACAddress", "ParentalControl", soapContent.toString(),Integer.valueOf(timeout),true);
			}
		}
		ispc = false;
		return ret;
	}
	
	public static boolean Authenticate(String NewUsername, String NewPassword){
		// Posts through Authenticate_postSoap with an empty third argument and the fixed TIME_OUT.
		String ret = SoapUtil.createInstance().Authenticate_postSoap(loginsoap(NewUsername,NewPassword),
				coustructsoapaction("Authenticate", "ParentalControl"), "", TIME_OUT);
		int return_code = SoapParser.getResponseCode(ret);
		// A zero response code sets ispc true and any other clears it; the flag is also the return
		// value, and while set, ispcwait holds other calls until a parental control method clears
		// it.
		if(return_code == 0){
			ispc = true;
		}else{
			ispc = false;
		}
		return ispc;
	}
	
	public static String Authenticate_string(String NewUsername, String NewPassword){
		// Same request as Authenticate, but returns the raw response and leaves ispc unchanged.
		return SoapUtil.createInstance().Authenticate_postSoap(loginsoap(NewUsername,NewPassword),
				coustructsoapaction("Authenticate", "ParentalControl"), "", TIME_OUT);
	}
	
	public static String GetInfo(String timeout)
	{
		
		// Runs without ispcwait, unlike the DeviceInfo queries GetAttachDevice and
		// GetSupportFeatureList.
		return soapPost("GetInfo", "DeviceInfo", "",Integer.valueOf(timeout),false);
	}
	
	// Waits while a parental control session is marked active, up to about ten seconds
	public static void ispcwait(){
		// Stops when ispc becomes false or count reaches 10, sleeping 1000 ms per pass. From count
		// 0 it waits up to 10 seconds, from the reset value 1 up to 9. An interrupt is printed and
		// the loop continues.
		while(ispc && count != 10){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			count++;
		}
		// Both fields are reset on every exit, including when the wait runs out, so the next
		// caller goes straight through unless Authenticate sets ispc again.
		ispc=false;
		count=1;
	}
	public static String loginsoap(String username,String password){
		// Username and password are inserted as element text exactly as given.
		StringBuffer soapContent = new StringBuffer();
		soapContent.append("<Authenticate>\r\n");
		soapContent.append("  <NewUsername>" + username + "</NewUsername>\r\n");
		soapContent.append("  <NewPassword>" + password + "</NewPassword>\r\n");
		soapContent.append("</Authenticate>\r\n");
		// Builds the whole envelope inline with the non-ParentalControl header style and an
		// unqualified Authenticate element, instead of going through constructSoapMessage.
		return "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>\r\n" +
				"<SOAP-ENV:Envelope xmlns:SOAPSDK1=\"http://www.w3.org/2001/XMLSchema\" xmlns:SOAPSDK2=\"http://www.w3.org/2001/XMLSchema-instance\"" +
				" xmlns:SOAPSDK3=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">\r\n" +
				"<SOAP-ENV:Header>\r\n" +
				"<SessionID>A7D88AE69687E58D9A00</SessionID>\r\n" +
				"</SOAP-ENV:Header>\r\n" +
				"<SOAP-ENV:Body>\r\n"
				+ soapContent.toString() + "</SOAP-ENV:Body>\r\n" +
				"</SOAP-ENV:Envelope>";
	}
}
