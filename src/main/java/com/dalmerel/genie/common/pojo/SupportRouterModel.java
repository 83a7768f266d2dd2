/*
 * One supported router model name, empty by default, with no setter.
 */
package com.dalmerel.genie.common.pojo;

/**
 *支持固件更新的路由器型号实体类, 由JSON解析得到
 */
public class SupportRouterModel {

	// 路由器型号
	private String model = "";

	public String getModel() {
		return model;
	}
}
