package com.dalmerel.genie.common.soap.pojo;

/**
 * Builds the router SOAP request: the SOAPAction header and the envelope around a method's
 * body. ParentalControl calls take the bare method element and the typed SessionID header; every
 * other service takes an M1 element bound to the service's URN. The URN and the envelope heads
 * are the ones the older SOAP code (com.calnetra.api.SoapParams) defines.
 */
public class SoapParser {

	/** The session ID the router expects in the header and in ConfigurationStarted. */
	public static String m_SessionID = "A7D88AE69687E58D9A00";

	private static final String PARENTAL_SERVICE = "ParentalControl";

	/**
	 * Keeps everything in Get_DeviceInfo_GetInfo before ":service:". If that text lacked the
	 * marker, indexOf would give -1 and the class would fail to load.
	 */
	private static final String URN_PREFIX = com.calnetra.api.SoapParams.Get_DeviceInfo_GetInfo.substring(0,
			com.calnetra.api.SoapParams.Get_DeviceInfo_GetInfo.indexOf(":service:"));

	/**
	 * For server "WLANConfiguration" this gives the prefix followed by
	 * ":service:WLANConfiguration:1".
	 */
	private static String serviceUrn(String server) {
		return URN_PREFIX + ":service:" + server + ":1";
	}

	/**
	 * The whole value, URN then "#" then method, is wrapped in double quotes.
	 */
	public static String coustructsoapaction(String method, String server) {
		return "\"" + serviceUrn(server) + "#" + method + "\"";
	}

	public static String coustructSoapBodyMessage(String method, String server, String body) {
		if (PARENTAL_SERVICE.equals(server)) {
			return coustructSoapBodyExtMessage(method, server, body);
		}
		// For method "GetInfo" this gives "<M1:GetInfo xmlns:M1=...>\r\n", then the body as given,
		// then "</M1:GetInfo>\r\n".
		return String.format("<M1:%s xmlns:M1=\"%s\">\r\n%s</M1:%s>\r\n", method, serviceUrn(server), body, method);
	}

	public static String coustructSoapBodyExtMessage(String method, String server, String body) {
		return String.format("<%s>\r\n%s</%s>\r\n", method, body, method);
	}

	public static String constructSoapMessage(String soapContent, String server, String method) {
		// The head is picked by server in the same way as the body, so soapContent and server must
		// name the same service.
		String head = PARENTAL_SERVICE.equals(server) ? com.calnetra.api.SoapParams.SOAP_HEAD_NEW_P
				: com.calnetra.api.SoapParams.SOAP_HEAD_NEW;
		return head + "<SOAP-ENV:Body>\r\n" + soapContent + "</SOAP-ENV:Body>\r\n"
				+ com.calnetra.api.SoapParams.SOAP_END_NEW;
	}
}
