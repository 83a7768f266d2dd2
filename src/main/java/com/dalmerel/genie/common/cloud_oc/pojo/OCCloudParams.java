package com.dalmerel.genie.common.cloud_oc.pojo;

import java.util.HashMap;

/**
 *访问账号(OC cloud)服务的参数实体类
 */
public class OCCloudParams {
	// 请求类型枚举
	public enum Type {
		/** 认证 */
		Authentication,
		/** 注册 */
		Registration,
		/** 修改密码 */
		ChangePassword,
		/** 获取用户信息 */
		GetUserProfile,
		/** 请求确认邮件 */
		RequestEmailConfirmation,
		/** 请求密码重置码 */
		Request_Password_Reset_Code,
		/** 用户会话 */
		UserSession,
		/** 产品注册 */
		Product_Registration,
		/** 产品注册(v2) */
		ProductRegister_v2;
	}

	/**
	 * Returns a new instance on every call; nothing is shared between requests.
	 */
	public static OCCloudParams getInstance() {
		return new OCCloudParams();
	}

	// 请求类型
	private Type type;

	// 请求地址
	private String pathurl = "";

	// 请求参数
	private HashMap<String, String> parammap;

	// 回调的标识
	private int callbackkey = -1;

	// 是否回调
	private boolean iscallback = true;

	/**
	 * Null until setType is called. Unlike CloudParams, there is no default type.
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
	 * May be null, because parammap has no default.
	 */
	public HashMap<String, String> getParammap() {
		return parammap;
	}

	/**
	 * The map is kept as given, not copied, so later changes reach the request.
	 */
	public void setParammap(HashMap<String, String> parammap) {
		this.parammap = parammap;
	}

	/**
	 * Stays -1 until a key is set.
	 */
	public int getCallbackkey() {
		return callbackkey;
	}

	public void setCallbackkey(int callbackkey) {
		this.callbackkey = callbackkey;
	}

	public boolean iscallback() {
		return iscallback;
	}

	public void setIscallback(boolean iscallback) {
		this.iscallback = iscallback;
	}
}
