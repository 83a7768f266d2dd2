package com.dalmerel.genie.common.soap.response;

/**
 * Holds one HTTP or SOAP call's raw reply, code, cookie and outcome; the fields start as empty
 * strings, -1 and Fail, so an unfilled instance reads as failed.
 */
public class SoapResponse {
	public enum ResponseType {
		Success, // 返回成功
		Fail,// 返回失败
		NoAddress,// 没有地址
		TimeOut, // 请求超时
		ConnectionRefused, // 拒绝访问
		OkHttpClient,// OkHttp访问方法错误
		PasswordError, // 密码错误
		NonewVersion, // 不是最新版
		CloudError // 请求Cloud的服务返回错误
	}

	private String response = "";
	/**
	 * -1 here means no code was set; it is not the same thing as an error code the router sent
	 * back.
	 */
	private int responseCode = -1;
	private String errormessage = "";
	private ResponseType responseType = ResponseType.Fail;
	private String cookie = "";
	/**
	 * Kept apart from responseType so a cloud service's result can differ from the HTTP outcome.
	 */
	private ResponseType cloudresponseType = ResponseType.Fail;

	/**
	 * Returns a new instance on every call; nothing is shared.
	 */
	public static SoapResponse getInstance() {
		return new SoapResponse();
	}

	/**
	 * @return the response
	 */
	public String getResponse() {
		return response;
	}

	/**
	 * @param response
	 *            the response to set
	 */
	public void setResponse(String response) {
		this.response = response;
	}

	/**
	 * @return the responseCode
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * @param responseCode
	 *            the responseCode to set
	 */
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * @return the errormessage
	 */
	public String getErrormessage() {
		return errormessage;
	}

	/**
	 * @param errormessage
	 *            the errormessage to set
	 */
	public void setErrormessage(String errormessage) {
		this.errormessage = errormessage;
	}

	/**
	 * @return the responseType
	 */
	public ResponseType getResponseType() {
		return this.responseType;
	}

	/**
	 * @param responseType
	 *            the responseType to set
	 */
	public void setResponseType(ResponseType responseType) {
		this.responseType = responseType;
	}

	/**
	 * @return the cookie
	 */
	public String getCookie() {
		return cookie;
	}

	/**
	 * @param cookie
	 *            the cookie to set
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * @return the cloudresponseType
	 */
	public ResponseType getCloudresponseType() {
		return cloudresponseType;
	}

	/**
	 * @param cloudresponseType
	 *            the cloudresponseType to set
	 */
	public void setCloudresponseType(ResponseType cloudresponseType) {
		this.cloudresponseType = cloudresponseType;
	}
}
