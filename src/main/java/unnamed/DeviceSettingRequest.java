/*
 * Event posted on the EventBus that asks the router settings loader either to read the router's
 * settings page or, with fromDevice set, to probe one attached device. postResult decides whether
 * a result event is sent back.
 */
package unnamed;

import com.dalmerel.genie.common.pojo.AttachDevice;

public class DeviceSettingRequest {
	private boolean postResult = false;
	private boolean fromDevice = false;
	
	private AttachDevice attachDevice;

	/**
	 * Empty means the default router address is used. A set address always forces a fresh read.
	 */
	private String routerIp = "";

	public DeviceSettingRequest() {
	}

	public DeviceSettingRequest(boolean postResult) {
		this.postResult = postResult;
	}

	/**
	 * Forces a fresh read even when a router model is already known.
	 */
	private boolean manualMode=false;
	public DeviceSettingRequest(boolean postResult,boolean manualMode) {
		this.postResult = postResult;
		this.manualMode=manualMode;
	}

	public boolean isPostResult() {
		return postResult;
	}

	public boolean isFromDevice() {
		return fromDevice;
	}

	public void setFromDevice(boolean fromDevice) {
		this.fromDevice = fromDevice;
	}

	public AttachDevice getAttachDevice() {
		return attachDevice;
	}

	public void setAttachDevice(AttachDevice attachDevice) {
		this.attachDevice = attachDevice;
	}

	public String getRouterIp() {
		return routerIp;
	}

	public void setRouterIp(String routerIp) {
		this.routerIp = routerIp;
	}

	public boolean isManualMode() {
		return manualMode;
	}

	public void setManualMode(boolean manualMode) {
		this.manualMode = manualMode;
	}
	
	
}
