/*
 * Carries one satellite node's identity and its place in the mesh. Strings default to empty and
 * the signal strength and hop count default to 0, so a field that was never set reads as empty or
 * 0.
 */
package com.dalmerel.genie.common.pojo;

/**
 *卫星设备(Mesh子节点)实体类, 由CurrentSatellites解析得到
 */
public class SatelliteDevice {

	// IP地址
	private String IP = "";

	// MAC地址
	private String MAC = "";

	// 设备名称
	private String deviceName = "";

	// 型号
	private String modelName = "";

	// 序列号
	private String serialNumber = "";

	// 信号强度
	private int signalStrength = 0;

	// 跳数
	private int hop = 0;

	// 父节点MAC地址
	private String parentMac = "";

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	/**
	 * IP and MAC are the only fields with getters. Name, model, serial, signal, hop and parent MAC
	 * are only written through this class.
	 */
	public String getMAC() {
		return MAC;
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}

	public void setHop(int hop) {
		this.hop = hop;
	}

	public void setParentMac(String parentMac) {
		this.parentMac = parentMac;
	}
}
