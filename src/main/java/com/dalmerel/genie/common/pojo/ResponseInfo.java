package com.dalmerel.genie.common.pojo;

import com.dalmerel.genie.common.R;
import com.dalmerel.genie.common.soap.response.SoapResponse;

/**
 * Result of one request (router SOAP, cloud, web service), posted back to the screen that asked;
 * every field starts at a failure default until a parser overwrites it.
 */
public class ResponseInfo {

	/**
	 * Success is the only value that means the request worked. A check written as == Success
	 * treats every other value as not succeeded, including any value added later.
	 */
	public static enum ResponseCodeType {
		Success,
		Fail,
		PasswordError,
		InvalidAction,
		Noconnection,
		AccountBlocked,
		EmailReconfirm,
		Registered,
		TokenInvalid,
		Finished
	}

	/**
	 * Defaults to Fail so a result that is never filled in reads as a failure, not a success.
	 */
	private ResponseCodeType codeType = ResponseCodeType.Fail;
	/**
	 * Stays -1 until a parser stores the reply's code.
	 */
	private int responseCode = -1;
	// 路由器返回的扩展错误码
	private int newerrorcode = -1;
	/**
	 * Stays -1 unless the caller sets it.
	 */
	private int callbackkey = -1;
	/**
	 * Starts as the generic "other" error text, so a caller that never sets a message still shows
	 * one.
	 */
	private int stringID = R.string.commongenie_cloud_xcode_other;

	// 原始的请求回复
	private SoapResponse soapResponse;

	public ResponseCodeType getCodeType() {
		return codeType;
	}
	public void setCodeType(ResponseCodeType codeType) {
		this.codeType = codeType;
	}
	public int getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	public int getNewerrorcode() {
		return newerrorcode;
	}
	public void setNewerrorcode(int newerrorcode) {
		this.newerrorcode = newerrorcode;
	}
	public int getCallbackkey() {
		return callbackkey;
	}
	public void setCallbackkey(int callbackkey) {
		this.callbackkey = callbackkey;
	}
	public int getStringID() {
		return stringID;
	}
	public void setStringID(int stringID) {
		this.stringID = stringID;
	}
	/**
	 * Passing null detaches the reply; getResponse then returns "" instead of throwing.
	 */
	public void setSoapResponse(SoapResponse soapResponse) {
		this.soapResponse = soapResponse;
	}

	/**
	 * The raw reply text, or "" when no reply is attached.
	 */
	public String getResponse() {
		return soapResponse == null ? "" : soapResponse.getResponse();
	}

}
