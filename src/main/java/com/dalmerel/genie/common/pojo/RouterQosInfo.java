package com.dalmerel.genie.common.pojo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.StringUtils;

/**
 *路由器QoS(带宽控制)状态实体类
 */
public class RouterQosInfo {
	// QoS启用状态枚举类
	public enum QosDisEnabled {
		/** 未获取 */
		None,
		/** 未启用 */
		Disenabled,
		/** 启用 */
		Enabled;
	}

	/**
	 * Like RouterTrafficMeter, local and cloud reads each have their own shared instance, created
	 * on first request.
	 */
	private static RouterQosInfo routerQos_local;

	private static RouterQosInfo routerQos_cloud;

	/**
	 * 创建QoS本实例方法 本地获取
	 */
	public static RouterQosInfo CreateInstance() {
		// Created lazily; nothing here resets the instance itself. clear only empties its history
		// maps.
		if (routerQos_local == null) {
			routerQos_local = new RouterQosInfo();
		}
		return routerQos_local;
	}

	/**
	 * 创建QoS cloud实例方法 cloud获取
	 */
	public static RouterQosInfo CreateInstance_Cloud() {
		if (routerQos_cloud == null) {
			routerQos_cloud = new RouterQosInfo();
		}
		return routerQos_cloud;
	}

	// QoS启用状态
	private QosDisEnabled isEnabled = QosDisEnabled.None;

	public QosDisEnabled getIsEnabled() {
		return isEnabled;
	}

	/**
	 * True only for Enabled; None and Disenabled read as off.
	 */
	public boolean getIsEnabled_boolean() {
		return isEnabled == QosDisEnabled.Enabled;
	}

	public void setIsEnabled(QosDisEnabled isEnabled) {
		this.isEnabled = isEnabled;
	}

	// 带宽设置方式(Enabled为自动, Disenabled为手动)
	private QosDisEnabled settingMethod = QosDisEnabled.None;

	public void setSettingMethod(QosDisEnabled settingMethod) {
		this.settingMethod = settingMethod;
	}

	// 下行带宽(Mbps), 保存路由器返回的文本
	private String downlinkBandwidth = "0";

	/**
	 * The stored text is parsed on each read; missing or unparsable text reads as 0.
	 */
	public double getDownlinkBandwidth() {
		return StringUtils.toDouble(downlinkBandwidth);
	}

	public void setDownlinkBandwidth(String downlinkBandwidth) {
		this.downlinkBandwidth = downlinkBandwidth;
	}

	// 上行带宽(Mbps)
	private String uplinkBandwidth = "0";

	/**
	 * Parsed on each read like the downlink value; for example, "12.5" reads as 12.5.
	 */
	public double getUplinkBandwidth() {
		return StringUtils.toDouble(uplinkBandwidth);
	}

	public void setUplinkBandwidth(String uplinkBandwidth) {
		this.uplinkBandwidth = uplinkBandwidth;
	}

	// 测速得到的下行带宽(Mbps)
	private String OOKDownlinkBandwidth = "0";

	public double getOOKDownlinkBandwidth() {
		return StringUtils.toDouble(OOKDownlinkBandwidth);
	}

	public void setOOKDownlinkBandwidth(String OOKDownlinkBandwidth) {
		this.OOKDownlinkBandwidth = OOKDownlinkBandwidth;
	}

	// 测速得到的上行带宽(Mbps)
	private String OOKUplinkBandwidth = "0";

	public double getOOKUplinkBandwidth() {
		return StringUtils.toDouble(OOKUplinkBandwidth);
	}

	public void setOOKUplinkBandwidth(String OOKUplinkBandwidth) {
		this.OOKUplinkBandwidth = OOKUplinkBandwidth;
	}

	/**
	 * Traffic history per application or device name, one point per poll. The maps are concurrent
	 * because the parser fills them on a worker thread, removes entries while walking the keys,
	 * and the charts read them on the UI thread.
	 */
	private Map<String, List<Double>> bandwidth = new ConcurrentHashMap<String, List<Double>>();

	/**
	 * Returns the live map; the parser and the charts share this same object.
	 */
	public Map<String, List<Double>> getBandwidth() {
		return bandwidth;
	}

	// 本次未出现的条目的历史数据缓存
	private Map<String, List<Double>> cacheBandWidthList = new ConcurrentHashMap<String, List<Double>>();

	public Map<String, List<Double>> getCacheBandWidthList() {
		return cacheBandWidthList;
	}

	/**
	 * 清除流量历史数据(包括缓存)
	 */
	public void clear() {
		// The maps are emptied in place, so holders of getBandwidth or getCacheBandWidthList see
		// them empty. The other fields keep their values.
		bandwidth.clear();
		cacheBandWidthList.clear();
	}
}
