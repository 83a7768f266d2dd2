/*
 * Carries the outcome of one HTTP exchange: a result category, a numeric response code, a callback
 * key, an Android string resource ID for a user message, the parsed jsoup document and a
 * ConfigureParamDefine response type. Until its setters run, an instance reads as a failure with
 * code and key -1 and the generic other-error string.
 */
package com.dalmerel.android_genie_withoutsoap.http;

import com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine;
import com.dalmerel.genie.common.R;

import org.jsoup.nodes.Document;

public class WithoutResponseInfo 
{
	public static enum ResponseCodeType
	{
		Success,
		Fail,
		PasswordError,
		InvalidAction,
		Noconnection
	}
	
	/**
	 * Starting at Fail means an instance whose outcome is never recorded is treated as a failed
	 * request.
	 */
	private ResponseCodeType reCodeType = ResponseCodeType.Fail;
	private int responseCode = -1;
	private int callbackkey = -1;
	private int stringID = R.string.commongenie_cloud_xcode_other;
	
	private Document doc;
	private ConfigureParamDefine.ResponseUtilType responseUtilType = null;
	
	public ResponseCodeType getReCodeType() {
		return reCodeType;
	}
	public void setReCodeType(ResponseCodeType reCodeType) {
		this.reCodeType = reCodeType;
	}
	public int getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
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
	public Document getDoc() {
		return doc;
	}
	public void setDoc(Document doc) {
		this.doc = doc;
	}
	public ConfigureParamDefine.ResponseUtilType getResponseUtilType() {
		return responseUtilType;
	}
	public void setResponseUtilType(ConfigureParamDefine.ResponseUtilType responseUtilType) {
		this.responseUtilType = responseUtilType;
	}
	
}
