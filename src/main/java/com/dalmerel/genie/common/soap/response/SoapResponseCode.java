/*
 * Holds the tag delimiters and integer result codes for router SOAP replies. SoapQosResponseUtil
 * compares parsed codes with RETURN_SUCC_CODE and RETURN_INVALID_ACTION_CODE to choose a
 * ResponseInfo code type.
 */
package com.dalmerel.genie.common.soap.response;

public class SoapResponseCode {

	public static final String REP_CODE_BEGIN = "<ResponseCode>";
	public static final String REP_CODE_END = "</ResponseCode>";

	public static final String REP_ERRORCODE_BEGIN = "<NewErrorCode>";
	public static final String REP_ERRORCODE_END = "</NewErrorCode>";

	/**
	 * Only 0 counts as success in the QoS handlers. Code 1 is not treated as success there.
	 */
	public static final int RETURN_SUCC_CODE = 0;
	public static final int RETURN_SUCC_NEED_REBOOT_CODE = 1;
	public static final int RETURN_NEWERRORCODE = -1;

	// 调用的方法不存在
	public static final int RETURN_INVALID_ACTION_CODE = 401;
	// 调用的参数不存在
	public static final int RETURN_INVALID_ARGUMENT_CODE = 402;
	// 测试无效
	public static final int RETURN_FAIL_ACTION_CODE = 501;

	// 设置的参数无效
	public static final int RETURN_INVALID_VALUE_CODE = 702;

	// channel 无效
	public static final int RETURN_INVALID_CHANNEL_CODE = 728;

	// 参数太长
	public static final int RETURN_ARGUMENT_TOO_LONG_CODE = 605;

}
