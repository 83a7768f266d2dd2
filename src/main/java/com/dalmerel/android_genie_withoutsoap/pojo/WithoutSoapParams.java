/*
 * Holds one request's settings and derives the values sent from them. getURl joins the router base
 * address with the path, getRequestContext builds the body, and getAuthorization encodes the
 * login. Fields left unset fall back to defaults: GET, a timeout of 30000, callback key -1, and
 * the session's user name and password.
 */
package com.dalmerel.android_genie_withoutsoap.pojo;

import android.util.Base64;

import com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine;
import com.dalmerel.genie.common.pojo.RouterDefines;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import unnamed.RouterSession;
import unnamed.StringUtils;

/**
 * Parameters of one request to a router without SOAP: the page path on the router host, the form
 * body or raw POST body, files to upload, and the login sent as basic authorization (the stored
 * router login unless set).
 */
public class WithoutSoapParams {
	public enum RequestMethod {
		GET, POST
	}

	private int timeout = 30000;

	// 回调的标识
	private int callbackkey = -1;

	private ConfigureParamDefine.ResponseUtilType responseUtilType = null;

	private RequestMethod requestMethod = RequestMethod.GET;

	// 页面路径
	private String path = "";

	// session过期时用来重新获取actionID的页面
	private String invalidURL = "";

	private Map<String, String> body;

	private Map<String, String> uploadFiles;

	private String postbody = "";

	private String username;

	private String password;

	public String getBasicURL() {
		return "http://" + RouterDefines.defaulturl_router;
	}

	/**
	 * A leading slash is not doubled: path "/a.htm" and "a.htm" both give the base address
	 * followed by "/a.htm".
	 */
	public String getURl() {
		if (path.startsWith("/")) {
			return getBasicURL() + path;
		}
		return getBasicURL() + "/" + path;
	}

	public String getAuthorization() {
		// Built from the getters, so a null username or password uses the RouterSession value.
		// NO_WRAP keeps line breaks out of the header value.
		String login = getUsername() + ":" + getPassword();
		return "Basic " + Base64.encodeToString(login.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * The raw POST body when one is set, otherwise the body map as a form string
	 * (key=value&key=value), or "" when there is neither.
	 */
	public String getRequestContext() {
		if (!StringUtils.isNullOrEmpty(postbody)) {
			return postbody;
		}
		StringBuilder sb = new StringBuilder();
		if (body != null) {
			for (Map.Entry<String, String> entry : body.entrySet()) {
				// The separator goes before every pair but the first.
				if (sb.length() > 0) {
					sb.append("&");
				}
				// Keys and values are URL-encoded, so a value "a b&c" becomes "a+b%26c". A null
				// value becomes the text "null" through String.valueOf.
				sb.append(encodeFormPart(entry.getKey())).append("=").append(encodeFormPart(entry.getValue()));
			}
		}
		return sb.toString();
	}

	private static String encodeFormPart(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}

	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public int getCallbackkey() {
		return callbackkey;
	}
	public void setCallbackkey(int callbackkey) {
		this.callbackkey = callbackkey;
	}
	public ConfigureParamDefine.ResponseUtilType getResponseUtilType() {
		return responseUtilType;
	}
	public void setResponseUtilType(ConfigureParamDefine.ResponseUtilType responseUtilType) {
		this.responseUtilType = responseUtilType;
	}
	public RequestMethod getRequestMethod() {
		return requestMethod;
	}
	public void setRequestMethod(RequestMethod requestMethod) {
		this.requestMethod = requestMethod;
	}
	public void setPath(String path) {
		// A null path is stored as "" so getURl never calls startsWith on null.
		this.path = path == null ? "" : path;
	}
	public String getInvalidURL() {
		return invalidURL;
	}
	public void setInvalidURL(String invalidURL) {
		this.invalidURL = invalidURL;
	}
	public Map<String, String> getBody() {
		return body;
	}
	public void setBody(Map<String, String> body) {
		this.body = body;
	}
	public Map<String, String> getUploadFiles() {
		return uploadFiles;
	}
	public void setUploadFiles(Map<String, String> uploadFiles) {
		this.uploadFiles = uploadFiles;
	}
	public void setPostbody(String postbody) {
		this.postbody = postbody;
	}
	public String getUsername() {
		// Only null means not set; an empty string set here is used as it is and does not fall
		// back to the session.
		if (username == null) {
			return RouterSession.getUsername();
		}
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		if (password == null) {
			return RouterSession.getPassword();
		}
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
