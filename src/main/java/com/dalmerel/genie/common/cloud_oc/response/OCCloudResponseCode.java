/*
 * Holds the constants that OCCloudResponseUtil compares cloud responses against. The int values
 * are checked against the HTTP status and against the parsed meta "code". The String codes are
 * matched against the text of the meta "error" field and also serve as keys of the util's message
 * map.
 */
package com.dalmerel.genie.common.cloud_oc.response;

public class OCCloudResponseCode {

	/**
	 * The HTTP_CODE_* values are compared with SoapResponse.getResponseCode(), while CODE_200 is
	 * compared with the integer parsed from meta "code"; the two checks are separate even though
	 * both values are 200.
	 */
	public static final int HTTP_CODE_200 = 200;
	public static final int HTTP_CODE_400 = 400;
	public static final int HTTP_CODE_401 = 401;
	public static final int CODE_200 = 200;

	/**
	 * The error codes are Strings because they are matched exactly with equals and HashMap lookups
	 * against the raw meta "error" text, so "9013" matches but " 9013" does not.
	 */
	public final static String CODE_ERROR_9001 = "9001";
	public final static String CODE_ERROR_9002 = "9002";
	public final static String CODE_ERROR_9009 = "9009";
	public final static String CODE_ERROR_9010 = "9010";
	public final static String CODE_ERROR_9011 = "9011";
	public final static String CODE_ERROR_9012 = "9012";
	public final static String CODE_ERROR_9013 = "9013";
	public final static String CODE_ERROR_9014 = "9014";
	public final static String CODE_ERROR_9015 = "9015";
	public final static String CODE_ERROR_9016 = "9016";
	public final static String CODE_ERROR_9017 = "9017";
	public final static String CODE_ERROR_9018 = "9018";
	public final static String CODE_ERROR_9019 = "9019";
	public final static String CODE_ERROR_9020 = "9020";
	public final static String CODE_ERROR_9021 = "9021";
	public final static String CODE_ERROR_9022 = "9022";
	public final static String CODE_ERROR_9023 = "9023";
	public final static String CODE_ERROR_9024 = "9024";
	public final static String CODE_ERROR_9025 = "9025";

	public final static String CODE_ERROR_9030 = "9030";
	public final static String CODE_ERROR_9031 = "9031";
	public final static String CODE_ERROR_9032 = "9032";
	/**
	 * Each 905x code is paired with a 903x code, and OCCloudResponseUtil maps both codes of a pair
	 * to the same message.
	 */
	public final static String CODE_ERROR_9051 = "9051";
	public final static String CODE_ERROR_9033 = "9033";
	public final static String CODE_ERROR_9052 = "9052";
	public final static String CODE_ERROR_9034 = "9034";
	public final static String CODE_ERROR_9053 = "9053";
	public final static String CODE_ERROR_9035 = "9035";
	public final static String CODE_ERROR_9054 = "9054";
	public final static String CODE_ERROR_9036 = "9036";
	public final static String CODE_ERROR_9037 = "9037";
	public final static String CODE_ERROR_9038 = "9038";
	public final static String CODE_ERROR_9039 = "9039";

	public final static String CODE_ERROR_1001 = "1001";
	public final static String CODE_ERROR_1010 = "1010";
	public final static String CODE_ERROR_1011 = "1011";
	public final static String CODE_ERROR_1012 = "1012";
	public final static String CODE_ERROR_1020 = "1020";
	public final static String CODE_ERROR_1021 = "1021";
	public final static String CODE_ERROR_1022 = "1022";
	/**
	 * Although it is short, this code is used as a map key like the others, and it reuses the 9016
	 * message.
	 */
	public final static String CODE_ERROR_3 = "3";

	public final static String CODE_ERROR_1024 = "1024";
	public final static String CODE_ERROR_1025 = "1025";
	public final static String CODE_ERROR_1030 = "1030";
	public final static String CODE_ERROR_1032 = "1032";

	/**
	 * This is not a server code; the util uses it as the fallback map key when an error code is
	 * empty or unmapped.
	 */
	public final static String CODE_ERROR_Other = "other";
}
