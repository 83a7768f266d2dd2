package com.dalmerel.genie.common.webservice.pojo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *访问产品Web Service(SOAP)的参数实体类
 */
public class WebserviceParams {

	/**
	 * 基本命名空间, SOAPAction为该命名空间加方法名
	 */
	private String nameSpace = "http://tempuri.org/IServices/";

	/**
	 * 调用方法的命名空间
	 */
	private String callnameSpace = "http://tempuri.org/";

	/** Web Service的wsdl地址 */
	private String url = "https://registration.example/ProductAPI/Services.svc?wsdl";

	/** SOAP envelope version: 110 is SOAP 1.1, 100 is SOAP 1.0 */
	private int ver = 110;

	// 调用的方法
	private String method = "";

	// 功能模块名称, 用于区分回复
	private String function = "";

	/**
	 * Properties are sent in the order they are put, so the map keeps insertion order.
	 */
	private Map<String, Object> property_map = new LinkedHashMap<String, Object>();

	// 回调的标识
	private int callbackkey = -1;

	// 是否回调
	private boolean iscallback = true;

	public String getNameSpace() {
		return nameSpace;
	}

	public String getCallnameSpace() {
		return callnameSpace;
	}

	public String getUrl() {
		return url;
	}

	public int getVer() {
		return ver;
	}

	/**
	 * Only 110 and 100 have a meaning given in the field comment.
	 */
	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * Returns the live map, so callers add properties here directly; they go out in the order they
	 * were put.
	 */
	public Map<String, Object> getProperty_map() {
		return property_map;
	}

	/**
	 * Stays -1 unless setCallbackkey is called.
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
