/*
 * Constants for the firmware SOAP calls: numeric result codes, tag pairs for reading codes from
 * replies, the fixed pieces of a SOAP envelope, and each action in two forms, a quoted
 * service#action string and a bare command name. The envelope pieces nest in the order SOAP_HEAD,
 * SOAP_BODY_HEAD, the action body, SOAP_BODY_END, SOAP_END, and the header carries a fixed
 * SessionID. SoapFirwareApi sends the bare names, and Firmware_SoapValue dispatches on them.
 */
package com.dalmerel.firmware.soap.api;

/**
 * Class <b>SoapParams</b>: 常量定义 </p>
 * 
 * 
 */
public class SoapParams {
	public static final int RETURN_SUCC_CODE = 0;
	// 变换成功，但需要重启
	public static final int RETURN_SUCC_NEED_REBOOT_CODE = 1;

	public static final int RETURN_INVALID_ACTION_CODE = 401;
	public static final int RETURN_INVALID_ARGUMENT_CODE = 402;
	public static final int RETURN_FAIL_ACTION_CODE = 501;
	public static final int RETURN_ARGUMENT_TOO_LONG_CODE = 605;
	public static final int RETURN_INVALID_CHANNEL_CODE = 728;
	
	/**
	 * These begin/end tag pairs have the same shape that SoapParser.getXMLText takes in
	 * Firmware_SoapValue, bracketing the error code and response code in a reply.
	 */
	public static final String REP_ERRORCODE_BEGIN = "<NewErrorCode>";
	public static final String REP_ERRORCODE_END = "</NewErrorCode>";
	public static final String REP_CODE_BEGIN = "<ResponseCode>";
	public static final String REP_CODE_END = "</ResponseCode>";

	public static final int RETURN_INVALID_VALUE_CODE = 702;
	public static final int RETURN_NULL_ERR = 60000;
	public static final int RETURN_IS_NAN_CODE = 60001;
	public static final int RETURN_NO_ADDRESS = 60002;
	public static final int RETURN_TIME_OUT = 60003;
	public static final int RETURN_CONNECTION_REFUSED = 60004;
	public static final int RETURN_UN_FOUND_CODE = 60005;

	public static final int RETURN_NEWERRORCODE = -1;

	/**
	 * TIME_OUT has the same value as RETURN_NULL_ERR but is a separate constant, so compare each
	 * only with its own kind of value.
	 */
	public static final int TIME_OUT = 60000;

	/** SOAP报文请求头内容 */
	public static final String SOAP_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>"
			+ "<SOAP-ENV:Envelope xmlns:SOAPSDK1=\"http://www.w3.org/2001/XMLSchema\" xmlns:SOAPSDK2=\"http://www.w3.org/2001/XMLSchema-instance\" "
			+ "xmlns:SOAPSDK3=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<SOAP-ENV:Header><SessionID>A7D88AE69687E58D9A00</SessionID></SOAP-ENV:Header>";

	/** SOAP报文Body头内容 */
	public static final String SOAP_BODY_HEAD = "<SOAP-ENV:Body>";

	/** SOAP报文Body尾内容 */
	public static final String SOAP_BODY_END = "</SOAP-ENV:Body>";

	/** SOAP报文结束内容 */
	public static final String SOAP_END = "</SOAP-ENV:Envelope>";

	/** 获取更新新固件状态请求 */
	public static final String Get_Check_NewFirmware = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#CheckNewFirmware\"";
    /**
     * This bare name is the first argument to SoapApi.soapPost and the key tested in
     * Firmware_SoapValue.Method. The quoted form above carries the same action after the #.
     */
    public static final String Cmd_Get_Check_NewFirmware = "CheckNewFirmware";
	/** 下载新固件，升级设备请求 */
	public static final String Set_Update_NewFirmware = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#UpdateNewFirmware\"";
	/**
	 * Used both as the action that SoapFirwareApi.UpdateNewFirmware sends and as the dispatch key
	 * for UpdateNewFirmware in Firmware_SoapValue.Method.
	 */
	public static final String Cmd_Set_Update_NewFirmware = "UpdateNewFirmware";
	/** 管理员开始修改路由器配置的信号量 */
	public static final String Configur_ation_Started = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#ConfigurationStarted\"";
	/**
	 * Comes in the same two forms as the firmware actions and pairs with ConfigurationFinished
	 * below.
	 */
	public static final String Cmd_Configur_ation_Started = "ConfigurationStarted";
	
	/** 管理员结束修改路由器配置的信号量 */
	public static final String Configur_ation_Finished = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#ConfigurationFinished\"";
    public static final String Cmd_Configur_ation_Finished = "ConfigurationFinished";
    
}
