/*
 * Holds the inputs of one firmware update check: the callback key, the router model and the router
 * version. The timeout has a getter but no setter, so it is always 30,000 ms.
 */
package com.dalmerel.genie.common.FirmwareUpdate.pojo;

/**
 *固件更新检查请求的参数实体类
 */
public class FirmwareParams {

	// 回调的标识
	private int callbackkey = -1;

	// 路由器型号
	private String model = "";

	// 路由器当前固件版本
	private String version = "";

	// 超时时间(毫秒)
	private int timeout = 30 * 1000;

	public int getCallbackkey() {
		return callbackkey;
	}

	public void setCallbackkey(int callbackkey) {
		this.callbackkey = callbackkey;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getTimeout() {
		return timeout;
	}
}
