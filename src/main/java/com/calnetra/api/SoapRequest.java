/*
 * A mutable holder describing one SOAP command and the code its result is reported back under. Its
 * accessors only store and return fields.
 */
package com.calnetra.api;

public class SoapRequest
{
	/**
	 * 命令所属的class
	 */
	private Class<? extends Object> soapCmdClass = null;

	/**
	 * 命令
	 */
	private String soapCmd = null;

	/**
	 * 命令参数
	 */
	private String[] paramValues = null;

	/**
	 * 回调标识码
	 */
	private int callbackCode = 0x00;

	/**
	 * 命令在此class里的区分字符
	 */
	private String functionType = "";

	
	/**
	 * Defaults to "" rather than null, unlike soapCmd and paramValues.
	 */
	private String mac = "";


	public Class<? extends Object> getSoapCmdClass() {
		return soapCmdClass;
	}

	public void setSoapCmdClass(Class<? extends Object> soapCmdClass) {
		this.soapCmdClass = soapCmdClass;
	}

	public String getSoapCmd() {
		return soapCmd;
	}

	public void setSoapCmd(String soapCmd) {
		this.soapCmd = soapCmd;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to it show up in this request.
	 */
	public String[] getParamValues() {
		return paramValues;
	}

	public void setParamValues(String[] paramValues) {
		this.paramValues = paramValues;
	}

	public int getCallbackCode() {
		return callbackCode;
	}

	public void setCallbackCode(int callbackCode) {
		this.callbackCode = callbackCode;
	}

	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

}
