package com.dalmerel.genie.common.FirmwareUpdate.pojo;

import com.dalmerel.genie.common.soap.response.SoapResponse;

/**
 *固件更新检查或下载的结果实体类
 */
public class FirmwareResponse {

	// 固件下载完成时使用的回调标识
	public static final int DownloadFirewarekey = 199099;

	// 回调的标识
	private int callbackkey = -1;

	/**
	 * Defaults to Fail, so a check that finds nothing usable reads as a failure.
	 */
	private SoapResponse.ResponseType responseType = SoapResponse.ResponseType.Fail;

	/**
	 * Equals DownloadFirewarekey for a finished download. Stays -1 until it is set.
	 */
	public int getCallbackkey() {
		return callbackkey;
	}

	public void setCallbackkey(int callbackkey) {
		this.callbackkey = callbackkey;
	}

	public SoapResponse.ResponseType getResponseType() {
		return responseType;
	}

	/**
	 * Passing null replaces the Fail default, and readers then see null.
	 */
	public void setResponseType(SoapResponse.ResponseType responseType) {
		this.responseType = responseType;
	}
}
