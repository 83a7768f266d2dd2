package com.dalmerel.genie.common.parentalcontrol.pojo;

/**
 * Parameters of one request to the parental-control web service (PlcHttp): the API method name,
 * which also names the PlcResponseUtil parser of the reply, the form-urlencoded body, the timeout
 * and whether the caller wants its callback.
 */
public class PlcParams {

	// API method, e.g. the value of "method" in the body
	private String method = "";

	// form-urlencoded request body
	private String body = "";

	// timeout in seconds (connect, write and read)
	private int timeout = 40;

	// whether a callback is posted
	private boolean callback = true;

	// callback key
	private int callbackkey = -1;

	/**
	 * The name selects the PlcResponseUtil parser, so it must match a method name there exactly.
	 * Otherwise the caller gets an empty ResponseInfo.
	 */
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * One value, in seconds, covers connect, write and read. The default is 40.
	 */
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public boolean getcallback() {
		return callback;
	}

	public void setcallback(boolean callback) {
		this.callback = callback;
	}

	public int getCallbackkey() {
		return callbackkey;
	}

	public void setCallbackkey(int callbackkey) {
		this.callbackkey = callbackkey;
	}
}
