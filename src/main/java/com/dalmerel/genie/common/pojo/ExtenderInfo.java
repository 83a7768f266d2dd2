/*
 * Keeps one shared ExtenderInfo per extender address in a static map, and each holds that
 * extender's attached-device list and its signed-in flag. CreateInstanc adds entries and nothing
 * here removes them, while getExtdevices hands out the live map itself.
 */
package com.dalmerel.genie.common.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *扩展器信息实体类, 每个扩展器(按地址)一个实例
 */
public class ExtenderInfo {

	// 所有扩展器, key为扩展器地址
	private static Map<String, ExtenderInfo> extdevices = new HashMap<String, ExtenderInfo>();

	/**
	 * Returns the instance for this extender address, creating it on first request.
	 */
	public static ExtenderInfo CreateInstanc(String key) {
		// This is get-or-create, so repeated calls with one address return the same object; a null
		// key also works, since HashMap accepts it.
		ExtenderInfo info = extdevices.get(key);
		if (info == null) {
			info = new ExtenderInfo();
			extdevices.put(key, info);
		}
		return info;
	}

	public static Map<String, ExtenderInfo> getExtdevices() {
		return extdevices;
	}

	// 扩展器下的设备列表
	private List<AttachDevice> extlist = new ArrayList<AttachDevice>();

	public List<AttachDevice> getExtlist() {
		return extlist;
	}

	public void setExtlist(List<AttachDevice> extlist) {
		this.extlist = extlist;
	}

	// 是否已登录扩展器
	private boolean islogin = false;

	public boolean islogin() {
		return islogin;
	}

	public void setIslogin(boolean islogin) {
		this.islogin = islogin;
	}
}
