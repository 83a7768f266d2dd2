package com.dalmerel.genie.common.pojo;

import com.dalmerel.genie.common.pojo.RouterDefines.RouterDisEnabled;

/**
 *路由器家长控制状态实体类
 */
public class RouterPlcInfo {

	/**
	 * Local and cloud reads each have their own shared instance, created on first request.
	 */
	private static RouterPlcInfo routerPlc_local;

	private static RouterPlcInfo routerPlc_cloud;

	/**
	 * 创建家长控制本地实例
	 */
	public static RouterPlcInfo CreateInstance_Local() {
		// Created lazily; this class has no method that resets the local instance.
		if (routerPlc_local == null) {
			routerPlc_local = new RouterPlcInfo();
		}
		return routerPlc_local;
	}

	/**
	 * 创建家长控制cloud实例
	 */
	public static RouterPlcInfo CreateInstance_Cloud() {
		if (routerPlc_cloud == null) {
			routerPlc_cloud = new RouterPlcInfo();
		}
		return routerPlc_cloud;
	}

	/**
	 * 清除cloud数据, 下次获取时重新创建
	 */
	public static void clearCloudData() {
		// Only the cloud instance is reset; the next CreateInstance_Cloud call builds an empty
		// one.
		routerPlc_cloud = null;
	}

	/**
	 * Maps a currentsetting value: "1" is Enable, "0" is Disenabled, anything else (a missing
	 * field reads as "") is Empty, so the status is still asked for.
	 */
	private static RouterDisEnabled toDisEnabled(String value) {
		// Examples: "1" gives Enable, "0" gives Disenabled, and "2", "" or null give Empty, since
		// "1".equals(null) is false.
		if ("1".equals(value)) {
			return RouterDisEnabled.Enable;
		} else if ("0".equals(value)) {
			return RouterDisEnabled.Disenabled;
		}
		return RouterDisEnabled.Empty;
	}

	// 家长控制启用状态
	private RouterDisEnabled parentalEnable = RouterDisEnabled.Empty;

	public RouterDisEnabled getParentalEnable() {
		return parentalEnable;
	}

	/**
	 * True only for Enable.
	 */
	public boolean getParentalEnables() {
		return parentalEnable == RouterDisEnabled.Enable;
	}

	public void setParentalEnable(RouterDisEnabled parentalEnable) {
		this.parentalEnable = parentalEnable;
	}

	/**
	 * With both overloads present, a bare setParentalEnable(null) does not compile because the
	 * call is ambiguous; cast the null to pick one.
	 */
	public void setParentalEnable(String parentalEnable) {
		this.parentalEnable = toDisEnabled(parentalEnable);
	}

	// Circle启用状态
	private RouterDisEnabled circle = RouterDisEnabled.Empty;

	public RouterDisEnabled getCircle() {
		return circle;
	}

	public void setCircle(RouterDisEnabled circle) {
		this.circle = circle;
	}

	/**
	 * Parses the text as toDisEnabled does; the same ambiguity on a bare null applies as for
	 * setParentalEnable.
	 */
	public void setCircle(String circle) {
		this.circle = toDisEnabled(circle);
	}

	// 路由器(default)的家长控制设备ID
	private String devcieID = "";

	public void setDevcieID(String devcieID) {
		this.devcieID = devcieID;
	}

	// 本机的家长控制设备ID
	private String own_deviceID = "";

	public void setOwn_deviceID(String own_deviceID) {
		this.own_deviceID = own_deviceID;
	}
}
