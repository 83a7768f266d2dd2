/*
 * Collects what the app learns about a router in mutable fields that start empty or Empty. These
 * cover currentsetting values, DeviceInfo fields, the WAN address, feature support flags, access
 * control and device lists. Four lazily created static instances keep local, cloud, aircard and
 * extender access apart. Only local and cloud have clear methods; these null the reference so the
 * next matching CreateInstance call builds a fresh object. In the support flags, Empty means not
 * yet read. parentalSupport alone is derived from a raw string by toSuppertType, while callers set
 * the others directly as enums.
 */
package com.dalmerel.genie.common.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dalmerel.genie.common.pojo.RouterDefines.RouterDisEnabled;
import com.dalmerel.genie.common.pojo.RouterDefines.TimeZoneConfigState;

/**
 *路由器基本信息实体类
 */
public class RouterInfo {
	// 路由器功能支持状态枚举类
	public enum SuppertType {
		/** 未获取 */
		Empty,
		/** 不支持 */
		NoSuppert,
		/** 支持 */
		Suppert,
		/** 支持两个5G频段(5G与5G1) */
		Suppert5G;
	}

	/**
	 * One shared instance per access type (local, cloud, aircard, extender), created on first
	 * request; the clear methods drop an instance so the next request starts empty.
	 */
	private static RouterInfo routerInfo_local;

	private static RouterInfo routerInfo_cloud;

	private static RouterInfo routerInfo_aircard;

	private static RouterInfo routerInfo_extender;

	/**
	 * 创建路由器信息本地实例
	 */
	public static RouterInfo CreateInstance_Local() {
		// This returns the same object on every call until clearRouterLocal nulls the field. A
		// caller that kept the old reference keeps reading the old object.
		if (routerInfo_local == null) {
			routerInfo_local = new RouterInfo();
		}
		return routerInfo_local;
	}

	/**
	 * 创建路由器信息cloud实例
	 */
	public static RouterInfo CreateInstance_Cloud() {
		// Same lazy pattern as the local instance; clearRouterCloud resets it.
		if (routerInfo_cloud == null) {
			routerInfo_cloud = new RouterInfo();
		}
		return routerInfo_cloud;
	}

	/**
	 * 创建Aircard信息实例
	 */
	public static RouterInfo CreateInstance_Aircard() {
		// The aircard and extender instances have no clear method, and only this class can reach
		// their private fields, so once made they stay for the life of the class.
		if (routerInfo_aircard == null) {
			routerInfo_aircard = new RouterInfo();
		}
		return routerInfo_aircard;
	}

	/**
	 * 创建扩展器信息实例
	 */
	public static RouterInfo CreateInstance_Extender() {
		if (routerInfo_extender == null) {
			routerInfo_extender = new RouterInfo();
		}
		return routerInfo_extender;
	}

	/**
	 * 清除本地路由器信息
	 */
	public static void clearRouterLocal() {
		// This only drops the reference and does not reset the old object's fields, so anyone
		// still holding that object sees the previous router's values.
		routerInfo_local = null;
	}

	/**
	 * 清除cloud路由器信息
	 */
	public static void clearRouterCloud() {
		// Same as clearRouterLocal, for the cloud instance.
		routerInfo_cloud = null;
	}

	/**
	 * Maps a currentsetting value: "1" is Suppert, any other non-empty value is NoSuppert, and a
	 * missing field ("") stays Empty.
	 */
	private static SuppertType toSuppertType(String value) {
		// Examples: null or "" gives Empty, "1" gives Suppert, and "0" or "Yes" gives NoSuppert.
		// The match is exact, so " 1" with a space gives NoSuppert.
		if (value == null || value.length() == 0) {
			return SuppertType.Empty;
		} else if ("1".equals(value)) {
			return SuppertType.Suppert;
		}
		return SuppertType.NoSuppert;
	}

	// -------------------------currentsetting信息-------------------------
	// 路由器型号
	private String routermodel = "";

	public String getRoutermodel() {
		return routermodel;
	}

	public void setRoutermodel(String routermodel) {
		this.routermodel = routermodel;
	}

	// 路由器固件版本(currentsetting)
	private String routerversion = "";

	public String getRouterversion() {
		return routerversion;
	}

	public void setRouterversion(String routerversion) {
		this.routerversion = routerversion;
	}

	// 未登录时获取的型号
	private String noaccessModel = "";

	public String getNoaccessModel() {
		return noaccessModel;
	}

	public void setNoaccessModel(String noaccessModel) {
		this.noaccessModel = noaccessModel;
	}

	// 未登录时获取的固件版本
	private String noaccessVersion = "";

	public String getNoaccessVersion() {
		return noaccessVersion;
	}

	public void setNoaccessVersion(String noaccessVersion) {
		this.noaccessVersion = noaccessVersion;
	}

	// SOAP版本
	private String soapvesion = "";

	public String getSoapvesion() {
		return soapvesion;
	}

	public void setSoapvesion(String soapvesion) {
		this.soapvesion = soapvesion;
	}

	// 是否支持家长控制
	private SuppertType parentalSupport = SuppertType.Empty;

	public SuppertType getParentalSupport() {
		return parentalSupport;
	}

	/**
	 * This takes the raw currentsetting string rather than a SuppertType and converts it with
	 * toSuppertType, so passing "1" stores Suppert.
	 */
	public void setParentalSupport(String parentalSupport) {
		this.parentalSupport = toSuppertType(parentalSupport);
	}

	// 文件管理支持等级
	private String melvaVoSupported = "";

	public void setMelvaVoSupported(String melvaVoSupported) {
		this.melvaVoSupported = melvaVoSupported;
	}

	// 是否支持远程访问
	private String XCloudSupported = "";

	public void setXCloudSupported(String XCloudSupported) {
		this.XCloudSupported = XCloudSupported;
	}

	// 外网连接状态
	private String internetConnectionStatus = "";

	/**
	 * 1 when the router reports its internet link as up ("1" or "Up", ignoring case), otherwise 0.
	 */
	public int getInternetConnectionStatus() {
		// "1" must match exactly, while "Up" is compared ignoring case, so "UP" also counts.
		// Anything else gives 0, including the initial "" before a value is set.
		if ("1".equals(internetConnectionStatus) || "Up".equalsIgnoreCase(internetConnectionStatus)) {
			return 1;
		}
		return 0;
	}

	public void setInternetConnectionStatus(String internetConnectionStatus) {
		this.internetConnectionStatus = internetConnectionStatus;
	}

	// 登录方式, 为空时使用旧的认证方式
	private String loginMethod = "";

	public String getLoginMethod() {
		return loginMethod;
	}

	public void setLoginMethod(String loginMethod) {
		this.loginMethod = loginMethod;
	}

	// 登录后的会话cookie
	private String soapToken = "";

	public String getSoapToken() {
		return soapToken;
	}

	public void setSoapToken(String soapToken) {
		this.soapToken = soapToken;
	}

	// -------------------------DeviceInfo:GetInfo信息-------------------------
	// 序列号
	private String serialNumber = "";

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	// 固件版本
	private String firmwareversion = "";

	public String getFirmwareversion() {
		return firmwareversion;
	}

	public void setFirmwareversion(String firmwareversion) {
		this.firmwareversion = firmwareversion;
	}

	/**
	 * These DeviceInfo version fields and firstUseDate are stored through setters only; no getters
	 * for them are offered here.
	 */
	private String smartAgentversion = "";

	public void setSmartAgentversion(String smartAgentversion) {
		this.smartAgentversion = smartAgentversion;
	}

	private String firewallVersion = "";

	public void setFirewallVersion(String firewallVersion) {
		this.firewallVersion = firewallVersion;
	}

	private String VPNVersion = "";

	public void setVPNVersion(String VPNVersion) {
		this.VPNVersion = VPNVersion;
	}

	private String othersoftwareVersion = "";

	public void setOthersoftwareVersion(String othersoftwareVersion) {
		this.othersoftwareVersion = othersoftwareVersion;
	}

	private String hardwareversion = "";

	public void setHardwareversion(String hardwareversion) {
		this.hardwareversion = hardwareversion;
	}

	private String otherhardwareversion = "";

	public void setOtherhardwareversion(String otherhardwareversion) {
		this.otherhardwareversion = otherhardwareversion;
	}

	// 最初启用日期
	private String firstUseDate = "";

	public void setFirstUseDate(String firstUseDate) {
		this.firstUseDate = firstUseDate;
	}

	// 路由器支持的最大月流量限制(GetSupportFeatureListXML), 0表示未知
	private long maxmonthlytrafficvalue = 0;

	/**
	 * Zero means the limit is unknown, so callers must treat 0 as no value rather than as a cap of
	 * zero.
	 */
	public long getMaxmonthlytrafficvalue() {
		return maxmonthlytrafficvalue;
	}

	public void setMaxmonthlytrafficvalue(long maxmonthlytrafficvalue) {
		this.maxmonthlytrafficvalue = maxmonthlytrafficvalue;
	}

	// -------------------------WAN口信息-------------------------
	private String wlanMacaddress = "";

	public String getWlanMacaddress() {
		return wlanMacaddress;
	}

	public void setWlanMacaddress(String wlanMacaddress) {
		this.wlanMacaddress = wlanMacaddress;
	}

	private String wlanIP = "";

	public String getWlanIP() {
		return wlanIP;
	}

	public void setWlanIP(String wlanIP) {
		this.wlanIP = wlanIP;
	}

	// -------------------------功能支持情况-------------------------
	// 是否支持5G
	private SuppertType issuppert5G = SuppertType.Empty;

	/**
	 * This starts as Empty, so callers can tell "not read yet" apart from NoSuppert.
	 */
	public SuppertType getIssuppert5G() {
		return issuppert5G;
	}

	/**
	 * Callers pass an enum here directly. Suppert5G is the value that marks two 5G bands (5G and
	 * 5G1), beyond plain Suppert.
	 */
	public void setIssuppert5G(SuppertType issuppert5G) {
		this.issuppert5G = issuppert5G;
	}

	// 是否支持60G
	private SuppertType issuppert60G = SuppertType.Empty;

	public SuppertType getIssuppert60G() {
		return issuppert60G;
	}

	public void setIssuppert60G(SuppertType issuppert60G) {
		this.issuppert60G = issuppert60G;
	}

	// 是否支持QoS
	private SuppertType issupportQOS = SuppertType.Empty;

	public SuppertType getIssupportQOS() {
		return issupportQOS;
	}

	public void setIssupportQOS(SuppertType issupportQOS) {
		this.issupportQOS = issupportQOS;
	}

	// 是否支持Circle家长控制
	private SuppertType isupportCirclel = SuppertType.Empty;

	public SuppertType getIsupportCirclel() {
		return isupportCirclel;
	}

	public void setIsupportCirclel(SuppertType isupportCirclel) {
		this.isupportCirclel = isupportCirclel;
	}

	// 是否支持访客网络定时
	private SuppertType isSupportGuestSchedule = SuppertType.Empty;

	public SuppertType getIsSupportGuestSchedule() {
		return isSupportGuestSchedule;
	}

	public void setIsSupportGuestSchedule(SuppertType isSupportGuestSchedule) {
		this.isSupportGuestSchedule = isSupportGuestSchedule;
	}

	// 是否使用GetAttachDevice2
	private SuppertType isSupportAttachDevice2 = SuppertType.Empty;

	public SuppertType getIsSupportAttachDevice2() {
		return isSupportAttachDevice2;
	}

	public void setIsSupportAttachDevice2(SuppertType isSupportAttachDevice2) {
		this.isSupportAttachDevice2 = isSupportAttachDevice2;
	}

	// 是否支持新版时区接口
	private SuppertType isSupportTimeZoneNewFirmware = SuppertType.Empty;

	public SuppertType getIsSupportTimeZoneNewFirmware() {
		return isSupportTimeZoneNewFirmware;
	}

	public void setIsSupportTimeZoneNewFirmware(SuppertType isSupportTimeZoneNewFirmware) {
		this.isSupportTimeZoneNewFirmware = isSupportTimeZoneNewFirmware;
	}

	// 是否支持XML转义
	private SuppertType isSupportXMLEncoded = SuppertType.Empty;

	public SuppertType getIsSupportXMLEncoded() {
		return isSupportXMLEncoded;
	}

	public void setIsSupportXMLEncoded(SuppertType isSupportXMLEncoded) {
		this.isSupportXMLEncoded = isSupportXMLEncoded;
	}

	// -------------------------设备访问控制-------------------------
	// 设备访问控制启用状态
	private RouterDisEnabled blockDeviceEnable = RouterDisEnabled.Empty;

	public RouterDisEnabled getBlockDeviceEnable() {
		return blockDeviceEnable;
	}

	/**
	 * True only for Enable.
	 */
	public boolean getBlockDeviceEnable_boolean() {
		return blockDeviceEnable == RouterDisEnabled.Enable;
	}

	public void setBlockDeviceEnable(RouterDisEnabled blockDeviceEnable) {
		this.blockDeviceEnable = blockDeviceEnable;
	}

	// 时区配置状态, null表示尚未获取
	private TimeZoneConfigState timeZoneConfigState = null;

	/**
	 * This returns null until a state is set, unlike the other state fields, which default to an
	 * enum constant; check for null before switching on it.
	 */
	public TimeZoneConfigState getTimeZoneConfigState() {
		return timeZoneConfigState;
	}

	public void setTimeZoneConfigState(TimeZoneConfigState timeZoneConfigState) {
		this.timeZoneConfigState = timeZoneConfigState;
	}

	// -------------------------设备列表-------------------------
	// 连接的设备
	private List<AttachDevice> map_devices = new ArrayList<AttachDevice>();

	/**
	 * This returns the live list, so a caller's changes show up in this RouterInfo directly.
	 */
	public List<AttachDevice> getMap_devices() {
		return map_devices;
	}

	/**
	 * This replaces the list reference, so passing null makes getMap_devices return null.
	 */
	public void setMap_devices(List<AttachDevice> map_devices) {
		this.map_devices = map_devices;
	}

	// 当前的卫星设备
	private List<SatelliteDevice> currentSatellites_map = new ArrayList<SatelliteDevice>();

	/**
	 * The satellite list is also returned live, not as a copy.
	 */
	public List<SatelliteDevice> getCurrentSatellites_map() {
		return currentSatellites_map;
	}

	public void setCurrentSatellites_map(List<SatelliteDevice> currentSatellites_map) {
		this.currentSatellites_map = currentSatellites_map;
	}

	// 家长控制: MAC地址 -> 设备ID
	private Map<String, String> pc_macaddress = new HashMap<String, String>();

	/**
	 * This returns the live map. Its String keys compare exactly, so a lookup must use the same
	 * MAC text form that was stored.
	 */
	public Map<String, String> getPc_macaddress() {
		return pc_macaddress;
	}

	public void setPc_macaddress(Map<String, String> pc_macaddress) {
		this.pc_macaddress = pc_macaddress;
	}

	/** Firmware the router offers (CheckNewFirmware): version and release note. */
	private String newversion = "";
	private String releasenote = "";

	/**
	 * The offered firmware version and release note have setters only, so they are stored but not
	 * read back through this class.
	 */
	public void setNewversion(String newversion) {
		this.newversion = newversion;
	}

	public void setReleasenote(String releasenote) {
		this.releasenote = releasenote;
	}
}
