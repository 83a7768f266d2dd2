/*
 * Wraps the supported-model list. The field has no initializer, so the getter returns null until
 * it is filled.
 */
package com.dalmerel.genie.common.pojo;

import java.util.List;

/**
 *支持的路由器型号列表的JSON实体类
 */
public class SupportRouterToJson {

	// 型号与固件版本列表
	private List<SupportRouterModel> modelName2firmwareVersion;

	public List<SupportRouterModel> getModelName2firmwareVersion() {
		return modelName2firmwareVersion;
	}
}
