/*
 * Mutable record of one app's or device's upload and download amounts under a display name. The
 * name starts empty and both amounts start at zero until a setter overwrites them.
 */
package com.dalmerel.genie.common.pojo;

/**
 *应用或设备的当前流量实体类
 */
public class BandWidth {

	// 应用或设备名称
	private String appName = "";

	// 上传流量
	private double upload = 0;

	// 下载流量
	private double download = 0;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public double getUpload() {
		return upload;
	}

	public void setUpload(double upload) {
		this.upload = upload;
	}

	public double getDownload() {
		return download;
	}

	public void setDownload(double download) {
		this.download = download;
	}
}
