/*
 * Holds the router configuration entries, as BasicConfigure objects, in static fields grouped by
 * feature. Each setXxxConfigure method walks a list once and compares every entry's name with a
 * ConfigureParamDefine key. For wireless, guest, traffic meter and reboot it also pushes the
 * entry's temps or default URL into that feature's own data center singleton. Getters return the
 * stored entries, which stay null until a matching entry has been seen. The same key, such as
 * FK_Get, fills different fields depending on which setter gets the list, so each section must go
 * to its own setter.
 */
package com.dalmerel.android_genie_withoutsoap.data;

import com.dalmerel.android_genie_withoutsoap.pojo.BasicConfigure;
import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;

import java.util.List;

/**
 * Every field is static, so the stored entries are shared by all callers whether or not
 * CreateInstance has been called.
 */
public class ConfigureDataCenter {
	/**
	 * Created on the first CreateInstance call; it carries no data itself, since all state lives
	 * in the static fields below.
	 */
	private static ConfigureDataCenter configureDataCenter = null;

	/**
	 * Filled only by setAllbasic (functionConfigure also by setFunctionbasic); each stays null
	 * until a list holding the matching name arrives.
	 */
	private static BasicConfigure loginConfigure = null;
	private static BasicConfigure functionConfigure = null;
	private static BasicConfigure cookieConfigure = null;
	private static BasicConfigure mainuiConfigure = null;
	private static BasicConfigure routerinfoConfigure = null;
	private static BasicConfigure logoutConfigure = null;

	// Wireless
	private static BasicConfigure wireless_get = null;
	/**
	 * setWirelessConfigure forwards the temps of the post, app key and multi-key entries to
	 * WirelessDataCenter, but the plain setters further down only replace these fields.
	 */
	private static BasicConfigure wireless_post = null;
	private static BasicConfigure wireless_appkey = null;
	private static BasicConfigure wireless_multikey = null;

	// Guest
	private static BasicConfigure guest_url = null;
	/**
	 * guest_url holds the FK_ChildURL entry; setGuestConfigure forwards the temps of guest_post
	 * and guest_appkey to GuestDataCenter.
	 */
	private static BasicConfigure guest_post = null;
	private static BasicConfigure guest_get = null;
	private static BasicConfigure guest_appkey = null;

	// TrafficMeter
	private static BasicConfigure traffic_get = null;
	private static BasicConfigure traffic_post = null;
	private static BasicConfigure traffic_appkey = null;

	
	// FirmwareUpdate
	private static BasicConfigure upg_upgrade_config = null;
	/**
	 * ver_check_upgrade_config and firmware_update_get_action are both set to the same FK_ChildURL
	 * entry.
	 */
	private static BasicConfigure ver_check_upgrade_config = null;
	private static BasicConfigure get_update_url_config = null;
	private static BasicConfigure firmware_update_dni_get_updatefirmware = null;
	private static BasicConfigure firmware_update_dni_get_status = null;
	private static BasicConfigure firmware_update_dni_timestamp = null;
	private static BasicConfigure firmware_update_dni_updateurl_timestamp = null;
	private static BasicConfigure firmware_update_dni_img_status = null;
	private static BasicConfigure firmware_update_dni_img_md5 = null;
	private static BasicConfigure firmware_update_foxconn_get_upload_url = null;
	private static BasicConfigure firmware_update_dni_timestamp1 = null;
	private static BasicConfigure firmware_update_get_action  = null;
	private static BasicConfigure firmware_update_ver_write =  null;
	// NetworkMap
	private static BasicConfigure networkmap_gourl = null;
	/**
	 * Filled by the NetworkMap_Type_* names rather than FK_* names; only networkmap_gourl comes
	 * from FK_FunctionURL.
	 */
	private static BasicConfigure networkmap_simple = null;
	private static BasicConfigure networkmap_plc = null;
	private static BasicConfigure networkmap_qos = null;
	private static BasicConfigure networkmap_custom = null;
	
	// Reboot
	private static BasicConfigure reboot_basic = null;
	/**
	 * The reboot FK_Post entry gets no field; setRebootConfigure only forwards its temps to
	 * RebootDataCenter.
	 */
	private static BasicConfigure reboot_get = null;
	
	// multi login
	private static BasicConfigure multiloginConfigure=null;
	
	//router version
	private static BasicConfigure routerversion=null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ConfigureDataCenter CreateInstance() {
		if (configureDataCenter == null)
			configureDataCenter = new ConfigureDataCenter();
		return configureDataCenter;
	}

	/**
	 * Compares each entry's name with seven top-level keys and skips names that match none; if a
	 * name appears twice, the later entry replaces the earlier. A null list does nothing, but each
	 * element must be non-null because getName is called on it. Here FK_Get fills
	 * routerinfoConfigure, unlike in the feature setters. A field whose key is absent keeps its
	 * old value, so a partial list clears nothing.
	 */
	public static void setAllbasic(List<BasicConfigure> allbasic) {
		if (allbasic != null) {
			for (BasicConfigure tempbasic : allbasic) {
				if (ConfigureParamDefine.FK_Login.equals(tempbasic.getName())) {
					loginConfigure = tempbasic;
				} else if (ConfigureParamDefine.FK_FunctionURL.equals(tempbasic
						.getName())) {
					functionConfigure = tempbasic;
				} else if (ConfigureParamDefine.FK_CookieExpired
						.equals(tempbasic.getName())) {
					cookieConfigure = tempbasic;
				}else if (ConfigureParamDefine.FK_MainUI
						.equals(tempbasic.getName())) {
					mainuiConfigure = tempbasic;
				}else if (ConfigureParamDefine.FK_Get
						.equals(tempbasic.getName())) {
					routerinfoConfigure = tempbasic;
				}else if (ConfigureParamDefine.FK_Logout
						.equals(tempbasic.getName())) {
					logoutConfigure = tempbasic;
				}else if (ConfigureParamDefine.FK_MultiLogin
						.equals(tempbasic.getName())) {
					multiloginConfigure = tempbasic;
				}				
			}
		}
	}
	
	/**
	 * Changes only functionConfigure and leaves every other field alone; if there are several
	 * FK_FunctionURL entries, the last one wins.
	 */
	public static void setFunctionbasic(List<BasicConfigure> allbasic) {
		if (allbasic != null) {
			for (BasicConfigure tempbasic : allbasic) {
				if (ConfigureParamDefine.FK_FunctionURL.equals(tempbasic
						.getName())) {
					functionConfigure = tempbasic;
				}
			}
		}
	}

	/**
	 * Besides storing entries, it forwards the temps of the FK_AppKey, FK_Post and FK_MultiKey
	 * entries to WirelessDataCenter as each one is met, so that data center is updated during the
	 * loop in list order. The FK_Get entry is only stored.
	 */
	public static void setWirelessConfigure(List<BasicConfigure> allbasic) {
		if (allbasic != null) {
			for (BasicConfigure tempbasic : allbasic) {
				if (ConfigureParamDefine.FK_AppKey
						.equals(tempbasic.getName())) {
					wireless_appkey = tempbasic;
					WirelessDataCenter.CreateInstance().setAppkey(
							wireless_appkey.getTemps());
				} else if (ConfigureParamDefine.FK_Get.equals(tempbasic
						.getName())) {
					wireless_get = tempbasic;
				} else if (ConfigureParamDefine.FK_Post.equals(tempbasic
						.getName())) {
					wireless_post = tempbasic;
					WirelessDataCenter.CreateInstance().setPostparams(
							wireless_post.getTemps());
				} else if (ConfigureParamDefine.FK_MultiKey
						.equals(tempbasic.getName())) {
					wireless_multikey = tempbasic;
					WirelessDataCenter.CreateInstance().setMultikey(
							wireless_multikey.getTemps());
				}
			}
		}
	}
	
	/**
	 * Follows setWirelessConfigure for GuestDataCenter: app key and post temps are forwarded,
	 * FK_Get is only stored, and FK_ChildURL becomes guest_url.
	 */
	public static void setGuestConfigure(List<BasicConfigure> allbasic) {
		if (allbasic != null) {
			for (BasicConfigure tempbasic : allbasic) {
				if (ConfigureParamDefine.FK_AppKey
						.equals(tempbasic.getName())) {
					guest_appkey = tempbasic;
					GuestDataCenter.CreateInstance().setAppkey(
							guest_appkey.getTemps());
				} else if (ConfigureParamDefine.FK_Get.equals(tempbasic
						.getName())) {
					guest_get = tempbasic;
				} else if (ConfigureParamDefine.FK_Post.equals(tempbasic
						.getName())) {
					guest_post = tempbasic;
					GuestDataCenter.CreateInstance().setPostparams(
							guest_post.getTemps());
				} else if (ConfigureParamDefine.FK_ChildURL.equals(tempbasic
						.getName())) {
					guest_url = tempbasic;
				}
			}
		}
	}
	
	/**
	 * Same pattern for TrafficMeterDataCenter: app key and post temps are forwarded and FK_Get is
	 * stored; no URL or multi-key entry is read.
	 */
	public static void setTrafficConfigure(List<BasicConfigure> allbasic) {
		if (allbasic != null) {
			for (BasicConfigure tempbasic : allbasic) {
				if (ConfigureParamDefine.FK_AppKey
						.equals(tempbasic.getName())) {
					traffic_appkey = tempbasic;
					TrafficMeterDataCenter.CreateInstance().setAppkey(
							traffic_appkey.getTemps());
				} else if (ConfigureParamDefine.FK_Get.equals(tempbasic
						.getName())) {
					traffic_get = tempbasic;
				} else if (ConfigureParamDefine.FK_Post.equals(tempbasic
						.getName())) {
					traffic_post = tempbasic;
					TrafficMeterDataCenter.CreateInstance().setPostparams(
							traffic_post.getTemps());
				}

			}
		}
	}
	
	/**
	 * Only stores entries and forwards nothing to FirmwareUpdateDataCenter, unlike the other
	 * feature setters. Each of the ten keys fills one field, except FK_ChildURL, which fills two.
	 */
	public static void setFirmwareUpdateConfigure(List<BasicConfigure> allbasic) {
		if (allbasic != null) {
			for (BasicConfigure tempbasic : allbasic) {
				if (ConfigureParamDefine.FK_Get.equals(tempbasic
						.getName())) {
					upg_upgrade_config = tempbasic;
				}else if (ConfigureParamDefine.FK_ChildURL.equals(tempbasic
						.getName())) {
					ver_check_upgrade_config = tempbasic;
					// This shares the object with ver_check_upgrade_config, so both getters return
					// the same instance.
					firmware_update_get_action = tempbasic;
				} else if (ConfigureParamDefine.FK_FunctionURL.equals(tempbasic
						.getName())) {
					get_update_url_config = tempbasic;
				}else if (ConfigureParamDefine.FK_VerWriteURL.equals(tempbasic.getName())) {
					firmware_update_ver_write = tempbasic;
				}else if(ConfigureParamDefine.FK_DNI_UpdateFirmware.equals(tempbasic
						.getName())){
					firmware_update_dni_get_updatefirmware = tempbasic;
				}else if(ConfigureParamDefine.FK_DNI_Timestamp.equals(tempbasic
						.getName())){
					firmware_update_dni_timestamp = tempbasic;
				} else if (ConfigureParamDefine.FK_DNI_Status.equals(tempbasic
						.getName())) {
					firmware_update_dni_get_status = tempbasic;
				}else if (ConfigureParamDefine.FK_DNI_Img_Status.equals(tempbasic
						.getName())) {
					firmware_update_dni_img_status = tempbasic;
				}else if (ConfigureParamDefine.FK_DNI_Update_URL_Timestamp.equals(tempbasic
						.getName())) {
					firmware_update_dni_updateurl_timestamp = tempbasic;
				}else if (ConfigureParamDefine.FK_FOXCONN_Get_Upload_Firmware_Url.equals(tempbasic
						.getName())) {
					firmware_update_foxconn_get_upload_url = tempbasic;
				}else if (ConfigureParamDefine.FK_DNI_Img_MD5.equals(tempbasic
						.getName())) {
					firmware_update_dni_img_md5 = tempbasic;
				}else if (ConfigureParamDefine.FK_DNI_Timestamp1.equals(tempbasic
						.getName())) {
					firmware_update_dni_timestamp1 = tempbasic;
				}
			}
		}
	}

	/**
	 * The four device-type entries are found by their NetworkMap_Type_* names, and the
	 * FK_FunctionURL entry becomes networkmap_gourl.
	 */
	public static void setNetworkMapConfigure(List<BasicConfigure> allbasic) {
		if (allbasic != null) {
			for (BasicConfigure tempbasic : allbasic) {
				if (ConfigureParamDefine.FK_FunctionURL.equals(tempbasic
						.getName())) {
					networkmap_gourl = tempbasic;
				} else if (ConfigureParamDefine.NetworkMap_Type_Simple
						.equals(tempbasic.getName())) {
					networkmap_simple = tempbasic;
				} else if (ConfigureParamDefine.NetworkMap_Type_PLC
						.equals(tempbasic.getName())) {
					networkmap_plc = tempbasic;
				} else if (ConfigureParamDefine.NetworkMap_Type_QOS
						.equals(tempbasic.getName())) {
					networkmap_qos = tempbasic;
				} else if (ConfigureParamDefine.NetworkMap_Type_Custom
						.equals(tempbasic.getName())) {
					networkmap_custom = tempbasic;
				}
			}
		}
	}

	/**
	 * The FK_Reboot entry is stored and also sets RebootDataCenter's default path from its default
	 * URL. The FK_Post entry is forwarded without being stored, and FK_Routerversion is read from
	 * this same list.
	 */
	public static void setRebootConfigure(List<BasicConfigure> allbasic) {
		if (allbasic != null) {
			for (BasicConfigure tempbasic : allbasic) {
				if (ConfigureParamDefine.FK_Reboot.equals(tempbasic.getName())) {
					reboot_basic = tempbasic;
					RebootDataCenter.CreateInstance().setDefaultPath(
							tempbasic.getDefaulturl());
				} else if (ConfigureParamDefine.FK_Get.equals(tempbasic
						.getName())) {
					reboot_get = tempbasic;
				} else if (ConfigureParamDefine.FK_Post.equals(tempbasic
						.getName())) {
					RebootDataCenter.CreateInstance().setPostparams(
							tempbasic.getTemps());
				}else if (ConfigureParamDefine.FK_Routerversion.equals(tempbasic
						.getName())) {
					routerversion = tempbasic;
				}
			}
		}
	}

	public static BasicConfigure getLoginConfigure() {
		return loginConfigure;
	}

	public static BasicConfigure getFunctionConfigure() {
		return functionConfigure;
	}

	public static BasicConfigure getCookieConfigure() {
		return cookieConfigure;
	}
	
	/**
	 * Returns the first main UI value, in temps order, that appears anywhere in htmlData, and
	 * otherwise MainUI_DNI. Example: with temps start.htm then index.htm and a page containing
	 * start.htm, the result is start.htm. If no value appears, or setAllbasic has supplied no
	 * FK_MainUI entry, it returns index.htm. htmlData must be non-null once an FK_MainUI entry
	 * exists.
	 */
	public static String getMainuiPath(String htmlData){
		if (mainuiConfigure != null) {
			for (SelectTemp temp : mainuiConfigure.getTemps()) {
				if(htmlData.contains(temp.getValue())){
					return temp.getValue();
				}
			}
		}
		return ConfigureParamDefine.MainUI_DNI;
	}

	public static BasicConfigure getWireless_get() {
		return wireless_get;
	}

	/**
	 * Replaces only the field; WirelessDataCenter keeps whatever setWirelessConfigure last gave
	 * it.
	 */
	public static void setWireless_get(BasicConfigure wireless_get) {
		ConfigureDataCenter.wireless_get = wireless_get;
	}

	public static BasicConfigure getWireless_post() {
		return wireless_post;
	}

	public static void setWireless_post(BasicConfigure wireless_post) {
		ConfigureDataCenter.wireless_post = wireless_post;
	}

	public static BasicConfigure getWireless_appkey() {
		return wireless_appkey;
	}

	public static void setWireless_appkey(BasicConfigure wireless_appkey) {
		ConfigureDataCenter.wireless_appkey = wireless_appkey;
	}

	public static BasicConfigure getWireless_multikey() {
		return wireless_multikey;
	}

	public static void setWireless_multikey(BasicConfigure wireless_multikey) {
		ConfigureDataCenter.wireless_multikey = wireless_multikey;
	}

	public static BasicConfigure getGuest_url() {
		return guest_url;
	}

	public static BasicConfigure getGuest_post() {
		return guest_post;
	}

	public static BasicConfigure getGuest_get() {
		return guest_get;
	}

	public static BasicConfigure getGuest_appkey() {
		return guest_appkey;
	}

	public static BasicConfigure getTraffic_get() {
		return traffic_get;
	}

	public static void setTraffic_get(BasicConfigure traffic_get) {
		ConfigureDataCenter.traffic_get = traffic_get;
	}

	public static BasicConfigure getTraffic_post() {
		return traffic_post;
	}

	/**
	 * Replaces only the field; TrafficMeterDataCenter keeps the post parameters it received
	 * earlier.
	 */
	public static void setTraffic_post(BasicConfigure traffic_post) {
		ConfigureDataCenter.traffic_post = traffic_post;
	}

	public static BasicConfigure getNetworkmap_gourl() {
		return networkmap_gourl;
	}

	public static BasicConfigure getNetworkmap_simple() {
		return networkmap_simple;
	}

	public static BasicConfigure getNetworkmap_plc() {
		return networkmap_plc;
	}

	public static BasicConfigure getNetworkmap_qos() {
		return networkmap_qos;
	}

	public static BasicConfigure getNetworkmap_custom() {
		return networkmap_custom;
	}

	public static BasicConfigure getReboot_basic() {
		return reboot_basic;
	}

	public static BasicConfigure getReboot_get() {
		return reboot_get;
	}

	public static BasicConfigure getUpg_upgrade_config() {
		return upg_upgrade_config;
	}

	public static BasicConfigure getVer_check_upgrade_config() {
		return ver_check_upgrade_config;
	}

	public static BasicConfigure getGet_update_url_config() {
		return get_update_url_config;
	}

	public static BasicConfigure getRouterinfoConfigure() {
		return routerinfoConfigure;
	}

	public static BasicConfigure getLogoutConfigure() {
		return logoutConfigure;
	}

	public static BasicConfigure getFirmware_update_dni_get_status() {
		return firmware_update_dni_get_status;
	}

	public static BasicConfigure getFirmware_update_dni_get_updatefirmware() {
		return firmware_update_dni_get_updatefirmware;
	}

	public static BasicConfigure getFirmware_update_dni_timestamp() {
		return firmware_update_dni_timestamp;
	}

	public static BasicConfigure getFirmware_update_dni_updateurl_timestamp() {
		return firmware_update_dni_updateurl_timestamp;
	}

	public static BasicConfigure getFirmware_update_dni_img_status() {
		return firmware_update_dni_img_status;
	}

	public static BasicConfigure getFirmware_update_dni_img_md5() {
		return firmware_update_dni_img_md5;
	}

	public static BasicConfigure getFirmware_update_foxconn_get_upload_url() {
		return firmware_update_foxconn_get_upload_url;
	}

	public static BasicConfigure getFirmware_update_dni_timestamp1() {
		return firmware_update_dni_timestamp1;
	}
	
	public static BasicConfigure getMultiloginConfigure(){
		return multiloginConfigure;	}
	
	public static BasicConfigure getRouterversion(){
		return routerversion;	}	

	/**
	 * Nulls the function URL and the wireless, traffic, guest, network map and reboot fields, then
	 * tells each feature data center, including FirmwareUpdateDataCenter, to clear its own state.
	 * The login, cookie, main UI, router info, logout, multi-login, router version and firmware
	 * update fields keep their values, so getMainuiPath and those getters still answer after a
	 * clear.
	 */
	public static void clearData() {
		functionConfigure = null;
		wireless_get = null;
		wireless_post = null;
		wireless_appkey = null;
		wireless_multikey = null;
		traffic_get = null;
		traffic_post = null;
		traffic_appkey = null;
		guest_url = null;
		guest_post = null;
		guest_get = null;
		guest_appkey = null;
		networkmap_gourl = null;
		networkmap_simple = null;
		networkmap_plc = null;
		networkmap_qos = null;
		networkmap_custom = null;
		reboot_get = null;
		reboot_basic = null;
		GuestDataCenter.CreateInstance().clearData();
		NetworkMapDataCenter.CreateInstance().clearData();
		RebootDataCenter.CreateInstance().clearData();
		TrafficMeterDataCenter.CreateInstance().clearData();
		WirelessDataCenter.CreateInstance().clearData();
		FirmwareUpdateDataCenter.CreateInstance().clearData();

	}

	/**
	 * Returns the same object as getVer_check_upgrade_config once setFirmwareUpdateConfigure has
	 * seen an FK_ChildURL entry.
	 */
	public static BasicConfigure getFirmware_update_get_action() {
		return firmware_update_get_action;
	}

	public static BasicConfigure getFirmware_update_ver_write() {
		return firmware_update_ver_write;
	}
	
	
}
