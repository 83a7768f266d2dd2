/*
 * Gathers the string keys and enum constants the data package uses to recognise configuration
 * entries and name router parameters. ConfigureDataCenter's setters compare the FK_* values with
 * BasicConfigure names, and setNetworkMapConfigure does the same with NetworkMap_Type_* for the
 * device lists. The remaining groups name parameters and allowed values for each feature. Most
 * String fields are public static but not final, so reassigning one at run time changes what later
 * matching compares against.
 */
package com.dalmerel.android_genie_withoutsoap.data;

public class ConfigureParamDefine {
	/**
	 * One constant for each feature area, plus login, function URL, logout and a generic POST.
	 */
	public enum ResponseUtilType {
		Login, FuntionUrl, 
		Wireless, Guest, Guest_5G, Guest_5G2, 
		TrafficMeter, NetworkMap, Reboot, FirmwareUpdate, Logout,POST
		}
	
	/**
	 * Two constants; the firmware update keys below are split the same way, into DNI and FOXCONN
	 * groups.
	 */
	public enum Firm {
		FoxConn, Dni
	}
	
	/**
	 * The VK_* values are final, unlike the FK_* keys, so they cannot be reassigned; each DNI
	 * value pairs by suffix with an FK_DNI_* key below.
	 */
	public final static String VK_DNI_Img_MD5 = "img_md5";
	public final static String VK_DNI_Img_Status = "img_status";
	public final static String VK_DNI_Status = "status";
	public final static String VK_DNI_Timestamp = "timestamp";
	public final static String VK_DNI_Timestamp1 = "timestamp1";
	public final static String VK_DNI_UpdateFirmware = "updateFirmware";
	public final static String VK_DNI_Update_URL_Timestamp = "updateurl_timestamp";
	
	public final static String  VK_Router_Model = "model";
	public final static String  VK_Router_Version = "version";
	
	public final static String VK_GoUrl = "GoURL";
	
	public static String WIRELESS = "Wireless";
	public static String GUEST = "Guest";
	public static String NETWORDMAP = "NetworkMap";
	public static String TRAFFICMETER = "Trafficmeter";
	
	/**
	 * Matched with String.equals against BasicConfigure names, so case and spelling must match
	 * exactly. FK_Get and FK_Post appear in several sections, and which field they fill depends on
	 * the ConfigureDataCenter setter that gets the list.
	 */
	public static String FK_Login                                         = "FK_Login";
	public static String FK_FunctionURL                                   = "FK_FunctionURL";
	public static String FK_CookieExpired                                 = "FK_CookieExpired";
	public static String FK_MainUI                                         = "FK_MainUI";
	public static String FK_Get                                                   = "FK_Get";
	public static String FK_Post                                                 = "FK_Post";
	public static String FK_AppKey                                        = "FK_AppKey";
	public static String FK_MultiKey                                        = "FK_MultiKey";
	public static String FK_ActionID                                        = "FK_ActionID";
	public static String FK_ChildURL                           = "FK_ChildURL";	
	public static String FK_Reboot                                          = "FK_Reboot";
	public static String FK_VerWriteURL                     = "FK_VerWriteURL";	
	public static String FK_Logout                                 = "FK_Logout";	
	public static String FK_DNI_Timestamp                     = "FK_DNI_Timestamp";
	public static String FK_DNI_Timestamp1          = "FK_DNI_Timestamp1";
	/**
	 * Matching uses this value, which is spelled differently from the constant's own name, so
	 * configuration must carry the value exactly as written.
	 */
	public static String FK_DNI_Update_URL_Timestamp = "FK_DNI_Update_URLTimestamp";
	public static String FK_DNI_UpdateFirmware      = "FK_DNI_UpdateFirmware";
	public static String FK_DNI_Status                                 = "FK_DNI_Status";
	public static String FK_DNI_Img_Status                 = "FK_DNI_Img_Status";
	public static String FK_DNI_Img_MD5                            = "FK_DNI_Img_MD5";
	public static String FK_FOXCONN_Get_Upload_Firmware_Url = "FK_FOXCONN_Get_Upload_Firmware_Url";
	
	/**
	 * As with the timestamp key above, the value differs in spelling from the constant name, and
	 * only the value is compared.
	 */
	public static String FK_MultiLogin       = "FK_MutilLogin";
	public static String FK_Routerversion       = "FK_Routerversion";
	
	/**
	 * Comparisons see the value, not the constant name: Type_Ation holds Action and Type_FctionURL
	 * holds FctionURL.
	 */
	public static String Type_Select                                   = "Select";
	public static String Type_Check                                     = "Check";
	public static String Type_JS                                             = "JS";
	public static String Type_FctionURL                           = "FctionURL";
	public static String Type_Ation                                      = "Action"; 	
	public static String Type_Table                                              = "Table"; 
	
	public static String MainUI_FOXCONN                             = "start.htm"; 
	/**
	 * getMainuiPath returns this value when no configured main UI value appears in the page.
	 */
	public static String MainUI_DNI                                      = "index.htm"; 
	
	// Wireless
	public static String Wireless_SSID                                  = "ssid";
	/**
	 * The base keys have no suffix; the 5g, 5g2 and 60g suffixes select the other radios, and
	 * channel, security and password follow the same pattern.
	 */
	public static String Wireless_SSID5G =  "ssid5g";
	public static String Wireless_SSID5G2  =               "ssid5g2";
	public static String Wireless_SSID60G                          = "ssid60g";
	
	public static String Wireless_Channel                            = "channel";
	public static String Wireless_Channel5G                          = "channel5g";
	public static String Wireless_Channel5G2                          = "channel5g2";
	public static String Wireless_Channel60G                          = "channel60g";
	
	public static String Wireless_Security                            = "security";
	public static String Wireless_Security5G                          = "security5g";
	public static String Wireless_Security5G2                          = "security5g2";
	public static String Wireless_Security60G                          = "security60g";
	
	public static String Wireless_Password                            = "password";
	public static String Wireless_Password5G                          = "password5g";
	public static String Wireless_Password5G2                        = "password5g2";
	public static String Wireless_Password60G                        = "password60g";	
	
	/**
	 * Values the security keys can take; Wireless_Se_None is the string Disable, not an empty
	 * value.
	 */
	public static String Wireless_Se_None                          = "Disable";
	public static String Wireless_Se_WPA2                          = "WPA2-PSK";
	public static String Wireless_Se_WPA                          = "AUTO-PSK";
	
	// Guest
	public static String Guest_Enable                         = "enable";
	/**
	 * Guest SSID, password and security use the same strings as the wireless keys, so the key
	 * alone cannot tell a guest value from a wireless one.
	 */
	public static String Guest_SSID                         = "ssid";
	public static String Guest_Password                         = "password";
	public static String Guest_Security                         = "security";
	
	
	/**
	 * The per-band guest keys follow the wireless suffix pattern, with enable5g and enable5g2 as
	 * the enable flags for each band.
	 */
	public static String Guest_Enable5G                         = "enable5g";
	public static String Guest_SSID5G                         = "ssid5g";
	public static String Guest_Password5G                         = "password5g";
	public static String Guest_Security5G                         = "security5g";
	
	public static String Guest_Enable5G2                         = "enable5g2";
	public static String Guest_SSID5G2                         = "ssid5g2";
	public static String Guest_Password5G2                         = "password5g2";
	public static String Guest_Security5G2                         = "security5g2";
	
  //TrafficMeter
	
	public static String TrafficMeter_On                                        = "traffic_on";
	/**
	 * Keys are compared by value; TrafficMeter_ControlOption, for instance, is the string
	 * contrl_dir.
	 */
	public static String TrafficMeter_Dayofmonth                          = "dayofmonth";
	public static String TrafficMeter_Volume_Mothly_Limmit    = "volume_monthly_limit";
	public static String TrafficMeter_Conntime_Monthly_Limit   = "conntime_monthly_limit";
	public static String TrafficMeter_ControlOption                          = "contrl_dir";
	/**
	 * Allowed values for the control option; they contain spaces and an ampersand, so they must be
	 * compared whole.
	 */
	public static String Traffic_Nolimit                = "No limit";
	public static String Traffic_Downloadonly         = "Download Only";
	public static String Traffic_DownloadAndUpload   = "Download & Upload";
	
	//NetworkMap:
	public static String NetworkMap_IP = "IP";
	public static String NetworkMap_Name = "Name";
	public static String NetworkMap_Mac = "Mac";
	public static String NetworkMap_AllowOrBlock = "IsBlock";
	public static String NetworkMap_ConnectType = "CType";
	public static String NetworkMap_ConnectSSID = "Ssid";
	/**
	 * setNetworkMapConfigure compares these with BasicConfigure names to fill the simple, PLC, QoS
	 * and custom fields.
	 */
	public static String NetworkMap_Type_Simple = "DEV_device";
	public static String NetworkMap_Type_PLC = "DEV_control";
	public static String NetworkMap_Type_QOS = "DEV_device_iQoS";
	public static String NetworkMap_Type_Custom = "DEV_Custom";
	public static String NetworkMap_Enable_ccess = "Enable_Access";
	public static String NetworkMap_Access_All = "Access_All";

}
