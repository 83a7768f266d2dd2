/*
 * Pairs an event type with the key-value content to upload. Both are set once in the constructor
 * and have no setters.
 */
package com.dalmerel.genie.common.pojo;

import java.util.Map;

/**
 *上传统计事件的实体类
 */
public class SwUploadInfo {
	// 上传事件类型枚举
	public enum EnevtType {
		/** 路由器型号 */
		Router_Model,
		/** 路由器固件版本 */
		Router_Firmware,
		/** 路由器序列号 */
		Router_Serial,
		/** 远程设备ID */
		XCloud_id,
		/** Circle启用 */
		Cirele_Enable,
		/** 远程访问启用 */
		Remote_Enable;
	}

	// 事件类型
	private EnevtType type;

	// 上传的内容
	private Map<String, String> map;

	/**
	 * The map is kept by reference, so later changes made by the caller show through getMap.
	 */
	public SwUploadInfo(EnevtType type, Map<String, String> map) {
		this.type = type;
		this.map = map;
	}

	public EnevtType getType() {
		return type;
	}

	public Map<String, String> getMap() {
		return map;
	}
}
