/*
 * Holds one router from the remote account's device list. Gson fills the fields by name, so JSON
 * keys must match them exactly, friendly_name included, and absent keys stay empty strings.
 */
package com.dalmerel.genie.common.cloud.pojo;

/**
 *远程账号下的路由器设备实体类, 由设备列表的JSON解析得到
 */
public class CloudRouterDevice {

	// 远程设备ID
	private String deviceId = "";

	// 路由器型号
	private String model = "";

	// 序列号
	private String serial = "";

	// 设备名称
	private String friendly_name = "";

	public String getDeviceId() {
		return deviceId;
	}

	public String getModel() {
		return model;
	}

	public String getSerial() {
		return serial;
	}

	public String getFriendly_name() {
		return friendly_name;
	}
}
