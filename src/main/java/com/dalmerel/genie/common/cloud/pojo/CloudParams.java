/*
 * Carries one request to the cloud service. The Type picks the kind of call. The other fields hold
 * the path, the parameters, the callback key and flag, the timeout, the credentials used to claim
 * a device, and a forwarded SOAP body with its action. Each caller fills its own instance through
 * the setters.
 */
package com.dalmerel.genie.common.cloud.pojo;

import java.util.HashMap;

/**
 *访问远程(cloud)服务的参数实体类
 */
public class CloudParams {
	// 请求类型枚举
	public enum Type {
		/** 注册 */
		Register,
		/** 认证 */
		Auth,
		/** 一般请求 */
		Common,
		/** 获取用户信息 */
		Getuserprofile,
		/** 绑定设备 */
		ClaimDevice,
		/** 解绑设备 */
		ReleaseDevice,
		/** 获取设备列表 */
		Devices,
		/** 转发SOAP请求 */
		Soap;
	}

	/**
	 * Returns a new instance on every call; nothing is shared between requests.
	 */
	public static CloudParams getInstance() {
		// No field is static, so settings made for one request never show up in another.
		return new CloudParams();
	}

	// 请求类型
	private Type type = Type.Common;

	// 请求地址
	private String pathurl = "";

	// 请求参数, 以JSON发送
	private HashMap<String, String> parammap;

	// 回调的标识
	private int callbackkey = -1;

	// 是否回调
	private boolean iscallback = true;

	// 超时时间(秒)
	private int timeout = 60;

	// 绑定设备时的用户名和密码
	private String username = "";

	private String password = "";

	// 转发的SOAP请求及SOAPAction
	private String requestString = "";

	private String soapAction = "";

	/**
	 * The type defaults to Common until setType is called.
	 */
	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getPathurl() {
		return pathurl;
	}

	public void setPathurl(String pathurl) {
		this.pathurl = pathurl;
	}

	/**
	 * This is null until setParammap runs. Unlike the string fields, which start as empty strings,
	 * it has no default.
	 */
	public HashMap<String, String> getParammap() {
		return parammap;
	}

	public void setParammap(HashMap<String, String> parammap) {
		this.parammap = parammap;
	}

	public int getCallbackkey() {
		return callbackkey;
	}

	public void setCallbackkey(int callbackkey) {
		this.callbackkey = callbackkey;
	}

	/**
	 * Defaults to true, so the request asks for a callback unless the flag is cleared.
	 */
	public boolean iscallback() {
		return iscallback;
	}

	public void setIscallback(boolean iscallback) {
		this.iscallback = iscallback;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRequestString() {
		return requestString;
	}

	public void setRequestString(String requestString) {
		this.requestString = requestString;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}
}
