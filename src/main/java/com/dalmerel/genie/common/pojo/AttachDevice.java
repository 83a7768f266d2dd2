/*
 * Describes one device attached to the router or an extender. Its public fields are read and
 * written by the network map; its private fields hold what the router reports, mostly as the
 * router's own strings. A few getters derive values from them: the blocked state, the upper-case
 * MAC and the extender flag. Identity rests on the IP address alone.
 */
package com.dalmerel.genie.common.pojo;

import android.graphics.Bitmap;

/**
 *连接到路由器(或扩展器)的设备实体类
 */
public class AttachDevice implements Cloneable {

	// ---------------------网络地图绘制用的数据(由地图视图直接读写)---------------------
	// 设备图标
	public Bitmap bmp;

	// 无线信号图标
	public Bitmap wlbmp;

	// 图标中心坐标
	public int x;

	public int y;

	// 图标宽高
	public int w;

	public int h;

	// 是否被按下
	public boolean clicked = false;

	// 是否是路由器本身
	public boolean isRouter = false;

	// 图标左上角坐标
	private int bmpX;

	private int bmpY;

	// ---------------------设备信息---------------------
	// IP地址
	private String ip = "";

	// 设备名称
	private String name = "";

	// 用户设置的设备名称
	private String nameUserSet = "";

	// MAC地址
	private String MAC = "";

	// 连接类型(wired/wireless...)
	private String connectionType = "";

	// 连接速度
	private String networkSpeed = "";

	// 信号强度
	private String signalStrength = "";

	// 允许/阻止(allow/block)
	private String allowOrBlock = "";

	// 连接的SSID
	private String SSID = "";

	// 阻止的时间范围
	private String schedule = "";

	// 设备类型(图标编号)
	private int deviceType = 0;

	// 是否用户自定义图标
	private String deviceTypeUserSet = "";

	// 上传速度
	private String upload = "";

	// 下载速度
	private String download = "";

	// QoS优先级
	private String qosPriority = "";

	// 图标资源ID, 0表示未指定
	private int iconRes = 0;

	// 是否是扩展器: -1未知, 0不是, 1是
	private int extender = -1;

	// 是否支持Turbo传输
	private boolean supportTurbo = false;

	// 是否支持登录(扩展器)
	private boolean supportLogin = false;

	// 扩展器下的设备数量
	private int deviceCount = 0;

	/**
	 * A shallow copy: the bitmaps and strings are shared with the original.
	 */
	public AttachDevice cloneObject() {
		// The class implements Cloneable, so clone() does not throw here and the null return is
		// not reached.
		try {
			return (AttachDevice) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Two entries are the same device when their IP addresses match; the device lists are
	 * searched with a probe that has only the IP set.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AttachDevice)) {
			return false;
		}
		AttachDevice other = (AttachDevice) o;
		// A null IP equals only another null IP; two entries whose IP was never set both hold ""
		// and so are equal.
		return ip == null ? other.ip == null : ip.equals(other.ip);
	}

	@Override
	public int hashCode() {
		// Matches equals: the hash comes from the IP alone, so an entry whose IP changes while it
		// sits in a HashSet or as a HashMap key can no longer be found there.
		return ip == null ? 0 : ip.hashCode();
	}

	public int getBmpX() {
		return bmpX;
	}

	public void setBmpX(int bmpX) {
		this.bmpX = bmpX;
	}

	public int getBmpY() {
		return bmpY;
	}

	public void setBmpY(int bmpY) {
		this.bmpY = bmpY;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameUserSet(String nameUserSet) {
		this.nameUserSet = nameUserSet;
	}

	public String getMAC() {
		return MAC;
	}

	/**
	 * The MAC in the form sent back to the router and saved as this phone's MAC: upper case.
	 */
	public String getMACUpperCase() {
		// A null MAC gives "" instead of throwing; "0a:1b" gives "0A:1B".
		return MAC == null ? "" : MAC.toUpperCase();
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}

	/**
	 * Writes the same field as setMAC.
	 */
	public void setMac(String mac) {
		this.MAC = mac;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getNetworkSpeed() {
		return networkSpeed;
	}

	public void setNetworkSpeed(String networkSpeed) {
		this.networkSpeed = networkSpeed;
	}

	public String getSignalStrength() {
		return signalStrength;
	}

	public void setSignalStrength(String signalStrength) {
		this.signalStrength = signalStrength;
	}

	/**
	 * True when the device is blocked; the router's text is matched ignoring case.
	 */
	public boolean getAllowOrBlock_boolean() {
		// "BLOCK" and "Block" count as blocked; any other text, "" or null counts as allowed.
		return "block".equalsIgnoreCase(allowOrBlock);
	}

	public void setAllowOrBlock(String allowOrBlock) {
		this.allowOrBlock = allowOrBlock;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setDeviceTypeUserSet(String deviceTypeUserSet) {
		this.deviceTypeUserSet = deviceTypeUserSet;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getQosPriority() {
		return qosPriority;
	}

	public void setQosPriority(String qosPriority) {
		this.qosPriority = qosPriority;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	/**
	 * Returns the int flag, not a boolean, so callers must compare with 1; the default -1 is not a
	 * yes.
	 */
	public int isExtender() {
		return extender;
	}

	public void setExtender(int extender) {
		this.extender = extender;
	}

	/**
	 * Reads the public isRouter field, so writing the field directly and calling setRouter have
	 * the same effect.
	 */
	public boolean isRouter() {
		return isRouter;
	}

	public void setRouter(boolean isRouter) {
		this.isRouter = isRouter;
	}

	public boolean isSupportTurbo() {
		return supportTurbo;
	}

	public void setSupportTurbo(boolean supportTurbo) {
		this.supportTurbo = supportTurbo;
	}

	public void setSupportLogin(boolean supportLogin) {
		this.supportLogin = supportLogin;
	}

	public int getDeviceCount() {
		return deviceCount;
	}

	public void setDeviceCount(int deviceCount) {
		this.deviceCount = deviceCount;
	}
}
