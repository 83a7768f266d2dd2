package com.dalmerel.cloud;

import java.io.Serializable;

/**
 * Outcome of one request to the older remote (cloud) service, handed to the screens in a broadcast:
 * the HTTP code with the reply body, or the X-Error-Code the service sent with its message, or the
 * message of a failure to reach it.
 */
public class RequestResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String result;
	private String xErrorCode;
	private String xErrorMessage;
	private String exception;

	/**
	 * Touches only code and result; the error and exception fields keep any earlier value.
	 */
	public void setData(String code, String result) {
		this.code = code;
		this.result = result;
	}

	/** The message shown is the one known for the error code, else the general one. */
	public void setErrorMessage(String code, String xErrorCode) {
		this.code = code;
		this.xErrorCode = xErrorCode;
		// A code missing from ERROR_MESSAGE_MAP gets the "other" message. xErrorMessage is null
		// only when "other" is missing as well.
		String message = RemoteApi.ERROR_MESSAGE_MAP.get(xErrorCode);
		this.xErrorMessage = message != null ? message : RemoteApi.ERROR_MESSAGE_MAP.get("other");
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getCode() {
		return code;
	}

	public String getResult() {
		return result;
	}

	public String getxErrorCode() {
		return xErrorCode;
	}

	public String getxErrorMessage() {
		return xErrorMessage;
	}

	public String getException() {
		return exception;
	}

	@Override
	public String toString() {
		// Leaves out the reply body and the messages.
		return "code=" + code + " xErrorCode=" + xErrorCode + " exception=" + exception;
	}
}
