/*
 * Keeps guest-network settings in one shared RouterGuesAccessInfo per WifiBand. It uses the same
 * locked get-or-create and the same cloud/local clearing as RouterDeviceInfo. Each new instance
 * starts as not yet read (None) and always open (Always), with empty SSID, security mode and key.
 */
package com.dalmerel.genie.common.pojo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.dalmerel.genie.common.pojo.RouterDefines.WifiBand;

/**
 *路由器访客网络信息实体类, 每个频段一个实例
 */
public class RouterGuesAccessInfo {
	// 访客网络启用状态枚举类
	public enum GuestAccessDisEnabled {
		/** 未获取 */
		None,
		/** 未启用 */
		Disenabled,
		/** 启用 */
		Enabled,
		/** 不支持 */
		Notsupoport;
	}

	// 访客网络开放时间枚举类
	public enum GuestAccessTime {
		/** 一直开放 */
		Always,
		/** 1小时 */
		Hours_1,
		/** 5小时 */
		Hours_5,
		/** 10小时 */
		Hours_10,
		/** 1天 */
		Day_1,
		/** 1周 */
		Day_7;
	}

	/**
	 * One shared instance per band, as in RouterDeviceInfo; guest bands are looked up under their
	 * base band.
	 */
	private static Map<WifiBand, RouterGuesAccessInfo> instances = new HashMap<WifiBand, RouterGuesAccessInfo>();

	/**
	 * 获取(必要时创建)某个频段的实例
	 */
	public static synchronized RouterGuesAccessInfo CreateInstance(WifiBand wifiBand) {
		RouterGuesAccessInfo info = instances.get(wifiBand);
		if (info == null) {
			info = new RouterGuesAccessInfo();
			instances.put(wifiBand, info);
		}
		return info;
	}

	/**
	 * 清除所有cloud频段的数据
	 */
	public static synchronized void clearCloudData() {
		clearData(true);
	}

	/**
	 * 清除所有本地频段的数据
	 */
	public static synchronized void clearLocalData() {
		clearData(false);
	}

	/**
	 * A band is cloud when its name contains "CLOUD"; a null band counts as local and is removed
	 * by clearLocalData.
	 */
	private static void clearData(boolean cloud) {
		Iterator<WifiBand> iterator = instances.keySet().iterator();
		while (iterator.hasNext()) {
			WifiBand band = iterator.next();
			boolean isCloud = band != null && band.name().contains("CLOUD");
			if (isCloud == cloud) {
				iterator.remove();
			}
		}
	}

	// 访客网络启用状态
	private GuestAccessDisEnabled disenabled = GuestAccessDisEnabled.None;

	public GuestAccessDisEnabled getDisenabled() {
		return disenabled;
	}

	/**
	 * This is true only for Enabled. None, Disenabled and Notsupoport all read as unchecked, so a
	 * state not yet read shows as off.
	 */
	public boolean getChecked() {
		return disenabled == GuestAccessDisEnabled.Enabled;
	}

	public void setDisenabled(GuestAccessDisEnabled disenabled) {
		this.disenabled = disenabled;
	}

	// 访客网络SSID
	private String SSID = "";

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	// 安全模式
	private String securityMode = "";

	public String getSecurityMode() {
		return securityMode;
	}

	public void setSecurityMode(String securityMode) {
		this.securityMode = securityMode;
	}

	// 访客网络密码
	private String key = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	// 开放时间
	private GuestAccessTime timeperiod = GuestAccessTime.Always;

	/**
	 * Always is the default, so a band whose period was never set reads as permanently open.
	 */
	public GuestAccessTime getTimeperiod() {
		return timeperiod;
	}

	public void setTimeperiod(GuestAccessTime timeperiod) {
		this.timeperiod = timeperiod;
	}
}
