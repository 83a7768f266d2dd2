/*
 * Holds fixed string codes, one per tracked user action, grouped by feature area. Each value is a
 * letter prefix followed by a number, every group starts at 1, and no two constants share a value,
 * so one code names one action. The values contain only ASCII letters and digits, so they can go
 * into a URL query string as they are. The class has no state or methods; callers read the
 * constants directly.
 */
package com.dalmerel.statistics.util;

public class StatisticsParamName {
	// disconnected start
	public static final String LR_login = "LR1";
	/**
	 * LR codes run 1 to 4 in declaration order, unlike several later groups whose numbers do not
	 * follow the order of the names.
	 */
	public static final String LR_Remember_password = "LR2";
	public static final String LR_Forgot_password = "LR3";
	public static final String LR_Register_account = "LR4";
	// disconnected end

	// Home Scanning start
	public static final String SS_Signal_Strength_ = "SS1";
	/**
	 * SS codes are consecutive from SS1 to SS7 with no gaps.
	 */
	public static final String SS_Home_Testing = "SS2";
	public static final String SS_Network_Status = "SS3";
	public static final String SS_Channel_Interference = "SS4";
	public static final String SS_Channel_Graph = "SS5";
	public static final String SS_Signal_Gragh = "SS6";
	public static final String SS_Scanning_Time = "SS7";
	// Home Scanning end

	// Login Homepage start
	public static final String LH_login = "LH1";
	/**
	 * LH uses its own prefix, so its login and remember-password codes stay distinct from the LR
	 * ones with similar names.
	 */
	public static final String LH_Remember_password = "LH2";
	public static final String LH_address_manually = "LH3";
	// Login Homepage end

	// Router Upgrade start
	public static final String RU_Detect_Update = "RU1";
	/**
	 * Only two codes here, RU1 and RU2.
	 */
	public static final String RU_Router_Upgrade = "RU2";
	// Router Upgrade end

	// Register a router start
	public static final String RD_Register_a_router = "RD1";
	// Register a router end

	// Traffic Meter start
	public static final String TMH_Enable_Traffic_Meter = "TMH1";
	/**
	 * TMH and TMR are parallel sets: the same action name gets the same number, e.g. Disable is 2
	 * in both, so only the prefix tells them apart.
	 */
	public static final String TMH_Disable_Traffic_Meter = "TMH2";
	public static final String TMH_Modify_Traffic_Meter = "TMH3";
	public static final String TMR_Enable_Traffic_Meter = "TMR1";
	public static final String TMR_Disable_Traffic_Meter = "TMR2";
	public static final String TMR_Modify_Traffic_Meter = "TMR3";
	// Traffic Meter end

	// Router Rebooter start
	public static final String RBH_Reboot = "RBH1";
	/**
	 * Same pairing as the traffic meter codes, with a single action on each side.
	 */
	public static final String RBR_Reboot = "RBR1";
	// Router Rebooter end

	// Guest Access start
	public static final String GAH_Enable = "GAH2";
	/**
	 * Within GAH the actions without _5 take 2 to 8, while Change_2to5_Ghz takes 1 even though it
	 * is declared last; GAR uses the same numbers.
	 */
	public static final String GAH_Disable = "GAH3";
	public static final String GAH_Modify_SSID = "GAH4";
	public static final String GAH_Modify_Channel = "GAH5";
	public static final String GAH_Modify_password = "GAH6";
	public static final String GAH_Modify_security = "GAH7";
	public static final String GAH_Modify_Time_Period = "GAH8";
	public static final String GAH_Change_2to5_Ghz = "GAH1";
	public static final String GAR_Enable = "GAR2";
	public static final String GAR_Disable = "GAR3";
	public static final String GAR_Modify_SSID = "GAR4";
	public static final String GAR_Modify_Channel = "GAR5";
	public static final String GAR_Modify_password = "GAR6";
	public static final String GAR_Modify_security = "GAR7";
	public static final String GAR_Modify_Time_Period = "GAR8";
	public static final String GAR_Change_2to5_Ghz = "GAR1";

	/**
	 * The _5 variants continue at 10 to 16 with Change_5to2_Ghz at 9, so each name and its _5
	 * partner differ by 8, e.g. GAH_Enable is GAH2 and GAH_Enable_5 is GAH10.
	 */
	public static final String GAH_Enable_5 = "GAH10";
	public static final String GAH_Disable_5 = "GAH11";
	public static final String GAH_Modify_SSID_5 = "GAH12";
	public static final String GAH_Modify_Channel_5 = "GAH13";
	public static final String GAH_Modify_password_5 = "GAH14";
	public static final String GAH_Modify_security_5 = "GAH15";
	public static final String GAH_Modify_Time_Period_5 = "GAH16";
	public static final String GAH_Change_5to2_Ghz = "GAH9";
	public static final String GAR_Enable_5 = "GAR10";
	public static final String GAR_Disable_5 = "GAR11";
	public static final String GAR_Modify_SSID_5 = "GAR12";
	public static final String GAR_Modify_Channel_5 = "GAR13";
	public static final String GAR_Modify_password_5 = "GAR14";
	public static final String GAR_Modify_security_5 = "GAR15";
	public static final String GAR_Modify_Time_Period_5 = "GAR16";
	public static final String GAR_Change_5to2_Ghz = "GAR9";
	// Guest Access end

	// nmh start
	public static final String NMH_Enable_Access_Control = "NMH1";
	/**
	 * NMH codes run consecutively from 1 to 11 in declaration order.
	 */
	public static final String NMH_Disable_Access_Control = "NMH2";
	public static final String NMH_Review_router_details = "NMH3";
	public static final String NMH_Review_device_details = "NMH4";
	public static final String NMH_Block = "NMH5";
	public static final String NMH_Allow = "NMH6";
	public static final String NMH_Tubor_Transfer = "NMH7";
	public static final String NMH_Refresh = "NMH8";
	public static final String NMH_Change_PLC_level = "NMH9";
	public static final String NMH_Modify_customer_name = "NMH10";
	public static final String NMH_Modify_device_type = "NMH11";

	/**
	 * NMR has no counterparts to NMH7 and NMH9, so the numbers match NMH only up to 6 and shift
	 * after that, e.g. Refresh is NMH8 but NMR7 and Modify_device_type is NMH11 but NMR9.
	 */
	public static final String NMR_Enable_Access_Control = "NMR1";
	public static final String NMR_Disable_Access_Control = "NMR2";
	public static final String NMR_Review_router_details = "NMR3";
	public static final String NMR_Review_device_details = "NMR4";
	public static final String NMR_Block = "NMR5";
	public static final String NMR_Allow = "NMR6";
	public static final String NMR_Refresh = "NMR7";
	public static final String NMR_Modify_customer_name = "NMR8";
	public static final String NMR_Modify_device_type = "NMR9";

	// nmh end

	// product registration start
	public static final String PR_Login = "PR1";
	/**
	 * PR codes run 1 to 3.
	 */
	public static final String PR_Create_NETGEAR_account = "PR2";
	public static final String PR_Register = "PR3";
	// product registration end

	// Dataqoe start
	public static final String DQ_Enable_QoS = "DQ1";
	/**
	 * DQ codes run 1 to 5 in declaration order.
	 */
	public static final String DQ_Disable_QoS = "DQ2";
	public static final String DQ_Apply_New_Bandwidth = "DQ3";
	public static final String DQ_Test_Speed = "DQ4";
	public static final String DQ_Manual_Input_Bandwidth = "DQ5";
	// Dataqoe end

	// PLC REPEATER start
	public static final String PLCH_Enable_PLC = "PLCH2";
	/**
	 * PLCH and PLCR share numbers: Create_OpenDNS is 1, Enable 2, Disable 3, filtering level 4;
	 * the bypass codes at 5 and 6 are declared after the PLCR block, alternating H then R.
	 */
	public static final String PLCH_Disable_PLC = "PLCH3";
	public static final String PLCH_Create_OpenDNS = "PLCH1";
	public static final String PLCH_Change_Filtering_level = "PLCH4";

	public static final String PLCR_Enable_PLC = "PLCR2";
	public static final String PLCR_Disable_PLC = "PLCR3";
	public static final String PLCR_Create_OpenDNS = "PLCR1";
	public static final String PLCR_Change_Filtering_level = "PLCR4";
	public static final String PLCH_Bypass_login = "PLCH5";
	public static final String PLCR_Bypass_login = "PLCR5";
	public static final String PLCH_Bypass_logout = "PLCH6";
	public static final String PLCR_Bypass_logout = "PLCR6";
	// PLC REPEATER end
	// Download App start

	public static final String ST_Download_App = "ST2";
	/**
	 * Uploads take the odd numbers 1 and 3 and downloads the even numbers 2 and 4, each download
	 * declared before its upload; Refresh is 5.
	 */
	public static final String ST_Upload_App = "ST1";
	public static final String ST_Download_Device = "ST4";
	public static final String ST_Upload_Device = "ST3";
	public static final String ST_Refresh = "ST5";
	// Download App end

	// media
	public static final String MM_Refresh_source = "MM1";
	/**
	 * MM codes run 1 to 20 consecutively in declaration order.
	 */
	public static final String MM_Dropbox_source = "MM2";
	public static final String MM_Dropbox_Upload = "MM3";
	public static final String MM_Dropbox_Download = "MM4";
	public static final String MM_Refresh_player = "MM5";
	public static final String MM_Google_cast_player = "MM6";
	public static final String MM_Controller = "MM7";
	public static final String MM_Restart_media_service = "MM8";
	public static final String MM_Refresh_source_folder = "MM9";
	public static final String MM_Enable_Share_network = "MM10";
	public static final String MM_Disable_Share_network = "MM11";
	public static final String MM_Enable_play_network = "MM12";
	public static final String MM_Disable_play_networ = "MM13";
	public static final String MM_External_player = "MM14";
	public static final String MM_Enable_Chromecast_Support = "MM15";
	public static final String MM_Disable_Chromecase_Support = "MM16";
	public static final String MM_Clean_Dropbox_user = "MM17";
	public static final String MM_Back = "MM18";
	public static final String MM_Picture_browsing = "MM19";
	public static final String MM_paintpad = "MM20";
// media

	// Network Scanning
	public static final String NS_Scan_now = "NS1";
	/**
	 * NS codes run 1 to 3.
	 */
	public static final String NS_WiFi_Band_filter = "NS2";
	public static final String NS_AUTO_SCAN = "NS3";
	// Network Scanning end

	// Network Graph start
	public static final String CG_WiFi_Band_filter = "CG2";
	/**
	 * In both CG and SG the graph action is 1 and the band filter is 2, though the filter is
	 * declared first.
	 */
	public static final String CG_Network_Graph = "CG1";
	public static final String SG_WiFi_Band_filter = "SG2";
	public static final String SG_Network_Graph = "SG1";
	// Network Graph end

	// channel infomration start
	public static final String CI_Refresh = "CI1";
	// channel infomration end

	// HOME MAP start
	public static final String HT_Add_a_room = "HT1";
	/**
	 * HT codes run 1 to 4.
	 */
	public static final String HT_Edit_a_room = "HT2";
	public static final String HT_Delete_a_room = "HT3";
	public static final String HT_Test_signal = "HT4";
	// HOME MAP end

	// Transfer transfer

	public static final String TT_Upload_file = "TT1";
	/**
	 * TT codes run 1 to 9 in declaration order.
	 */
	public static final String TT_Upload_music = "TT2";
	public static final String TT_Upload_video = "TT3";
	public static final String TT_Upload_Photo = "TT4";
	public static final String TT_Enable_Power_Mode = "TT5";
	public static final String TT_Disable_Power_Mode = "TT6";
	public static final String TT_Modify_Save_Path = "TT7";
	public static final String TT_Review_Received_files = "TT8";
	public static final String TT_Review_Sent_files = "TT9";

	// Transfer transfer end
	
	// Media start
	public static final String RS_Upload_video = "RS1";
	/**
	 * RS has its own prefix, separate from the MM codes, with only RS1 and RS2.
	 */
	public static final String RS_Download  = "RS2";
	// Media end

	// Dashbox start

	public static final String DS_Wireless_Settings = "DS1";
	/**
	 * DS codes run 1 to 12 in declaration order.
	 */
	public static final String DS_Guest_Access = "DS2";
	public static final String DS_Network_Map = "DS3";
	public static final String DS_Parental_Controls = "DS4";
	public static final String DS_Traffic_Meter = "DS5";
	public static final String DS_My_Media = "DS6";
	public static final String DS_Turbo_Transfer = "DS7";
	public static final String DS_WiFi_Analytics = "DS8";
	public static final String DS_MelvaVo = "DS9";
	public static final String DS_Product_Register = "DS10";
	public static final String DS_Search = "DS11";
	public static final String DS_Router_Upgrade = "DS12";
	
	// Dashbox end

	// WSR start 5G
	public static final String WSR_Change_2to5_Ghz = "WSR1";
	/**
	 * WSR puts Change_2to5_Ghz at 1, the plain Modify actions at 2 to 5, Change_5to2_Ghz at 6 and
	 * the _5 Modify actions at 7 to 10, so a Modify name and its _5 partner differ by 5, e.g.
	 * Modify_SSID is WSR2 and Modify_SSID_5 is WSR7.
	 */
	public static final String WSR_Modify_SSID = "WSR2";
	public static final String WSR_Modify_Channel = "WSR3";
	public static final String WSR_Modify_password = "WSR4";
	public static final String WSR_Modify_security = "WSR5";
	public static final String WSR_Change_5to2_Ghz = "WSR6";
	public static final String WSR_Modify_SSID_5 = "WSR7";
	public static final String WSR_Modify_Channel_5 = "WSR8";
	public static final String WSR_Modify_password_5 = "WSR9";
	public static final String WSR_Modify_security_5 = "WSR10";

	/**
	 * WSH repeats the WSR numbering action for action, so only the prefix differs.
	 */
	public static final String WSH_Change_2to5_Ghz = "WSH1";
	public static final String WSH_Modify_SSID = "WSH2";
	public static final String WSH_Modify_Channel = "WSH3";
	public static final String WSH_Modify_password = "WSH4";
	public static final String WSH_Modify_security = "WSH5";
	public static final String WSH_Change_5to2_Ghz = "WSH6";
	public static final String WSH_Modify_SSID_5 = "WSH7";
	public static final String WSH_Modify_Channel_5 = "WSH8";
	public static final String WSH_Modify_password_5 = "WSH9";
	public static final String WSH_Modify_security_5 = "WSH10";
	// WSR end 5G
}
