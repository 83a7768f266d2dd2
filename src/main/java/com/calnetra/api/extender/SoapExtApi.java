/*
 * Builds SOAP requests for an extender or router and sends each one through SoapUtil.postSoap,
 * returning the raw response text without parsing it. Each public method puts its string
 * parameters, escaped with escapeXml, into an action element. It wraps that element in an envelope
 * from constructSoapMessage, or from SoapApi.constructSoapMessage2 for the session calls. It then
 * posts it with an action URN, a timeout parsed from a string, and a target address that is
 * currentExtenderIP unless an overload takes routerIP. ConfigurationStarted and
 * ConfigurationFinished share Extender_SoapValue.sessionID: the first stores the ID from a
 * successful response, and the second sends that ID and then clears it. The SetWLAN methods can
 * send ConfigurationStarted themselves before their own request.
 */
package com.calnetra.api.extender;

import com.talvorix.soap.Extender_SoapValue;
import com.calnetra.api.SoapApi;
import com.calnetra.api.SoapParser;
import com.calnetra.api.SoapUtil;
import com.tools.Params_Defaultvalue;

public class SoapExtApi {

	/**
	 * No method in this class assigns this field, yet most methods read it at call time as the
	 * target address. Only the Authenticate and GetAttachedDevice overloads that take routerIP
	 * bypass it.
	 */
	public static String currentExtenderIP = null; /* extender's IP address (routerIP != extenderIP)
	                                                * - default value is NULL
	*/

	public static String constructSoapMessage(String soapContent) {
		/*
		* <SOAP-ENV:Envelope xmlns:SOAPSDK1="http://www.w3.org/2001/XMLSchema"
			xmlns:SOAPSDK2="http://www.w3.org/2001/XMLSchema-instance"
			xmlns:SOAPSDK3="http://schemas.xmlsoap.org/soap/encoding/"
			xmlns:SOAP-ENV="http://schemas.xmlsoap.org/soap/envelope/">
			<SOAP-ENV:Header>
				<SessionID>A7D88AE69687E58D9A00</SessionID>
			</SOAP-ENV:Header>
			<SOAP-ENV:Body>
				SOAP API
			</SOAP-ENV:Body>
			</SOAP-ENV:Envelope>
		*/
		StringBuffer soapMessage = new StringBuffer();
		// Plain concatenation is the whole serialization. soapContent is spliced in verbatim
		// between the Body tags, so it has to be well-formed XML already, which every builder here
		// ensures by escaping each value. A null soapContent would be appended by StringBuffer as
		// the four characters null.
		soapMessage.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>");
		soapMessage.append("<SOAP-ENV:Envelope xmlns:SOAPSDK1=\"http://www.w3.org/2001/XMLSchema\" xmlns:SOAPSDK2=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAPSDK3=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		soapMessage.append("<SOAP-ENV:Header>");
		// The header always carries this fixed literal. The ID that ConfigurationStarted saves in
		// Extender_SoapValue.sessionID never reaches this header; it only appears in the
		// NewSessionID body element of ConfigurationFinished.
		soapMessage.append("<SessionID>A7D88AE69687E58D9A00</SessionID>");
		soapMessage.append("</SOAP-ENV:Header>");
		soapMessage.append("<SOAP-ENV:Body>");
		soapMessage.append(soapContent);
		soapMessage.append("</SOAP-ENV:Body>");
		soapMessage.append("</SOAP-ENV:Envelope>");

		return soapMessage.toString();
	}

	/**
	 * Sends an empty IsExtender action to currentExtenderIP. Integer.valueOf runs before postSoap,
	 * so a null or non-numeric timeout throws NumberFormatException and nothing is sent; this
	 * holds for every method here. No range check is made, so zero or a negative number is passed
	 * on as it is.
	 */
	public static String IsExtender(String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<IsExtender>");
		soapMessage.append("</IsExtender>");

		// Every request in this class passes true as the last argument to postSoap; only the
		// address and the action URN vary between methods.
		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:DeviceInfo:1#IsExtender", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Logs in at currentExtenderIP with both credentials escaped, so a password such as p<&q is
	 * written as p&lt;&amp;q. Standard XML parsing turns that back into p<&q on the receiving
	 * side.
	 */
	public static String Authenticate(String newUserName, String newPassword, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<Authenticate>");
		// Each parameter element declares its own xsi prefix because the envelope binds the
		// schema-instance namespace only as SOAPSDK2. Without this local declaration the xsi:type
		// attribute would use an undeclared prefix.
		soapMessage
			.append("<NewUsername xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newUserName));
		soapMessage.append("</NewUsername>");
		soapMessage
			.append("<NewPassword xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newPassword));
		soapMessage.append("</NewPassword>");
		soapMessage.append("</Authenticate>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:DeviceConfig:1#Authenticate", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Builds the same body as the two-credential overload but posts it to routerIP. This lets a
	 * caller reach a device other than the current extender without touching the shared
	 * currentExtenderIP field.
	 */
	public static String Authenticate(String newUserName, String newPassword, String routerIP, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<Authenticate>");
		soapMessage
			.append("<NewUsername xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newUserName));
		soapMessage.append("</NewUsername>");
		soapMessage
			.append("<NewPassword xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newPassword));
		soapMessage.append("</NewPassword>");
		soapMessage.append("</Authenticate>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:DeviceConfig:1#Authenticate", Integer.valueOf(timeout).intValue(), routerIP,
			true);
	}

	/**
	 * newEnable is not checked against any set of values; whatever string is given reaches the
	 * device, escaped, inside NewEnable.
	 */
	public static String SetEnable(String newEnable, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<SetEnable>");
		soapMessage
			.append("<NewEnable xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newEnable));
		soapMessage.append("</NewEnable>");
		soapMessage.append("</SetEnable>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:DeviceConfig:1#SetEnable", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Has no parameters other than timeout, so the body is just an empty GetEnable element; the
	 * caller has to pick the value out of the returned response text.
	 */
	public static String GetEnable(String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<GetEnable>");
		soapMessage.append("</GetEnable>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:DeviceConfig:1#GetEnable", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * The method name spells Ap in mixed case, but the element and the action URN both use
	 * GetAPInfo.
	 */
	public static String GetApInfo(String newRadio, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<GetAPInfo>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage.append("</GetAPInfo>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#GetAPInfo", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Same one-field request shape as GetApInfo, with NewRadio as the only argument; only the
	 * element name and the action URN change.
	 */
	public static String GetWLANInfo(String newRadio, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<GetWLANInfo>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage.append("</GetWLANInfo>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#GetWLANInfo", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Again a single NewRadio argument, here under the GetWLANWPAInfo element and action; a null
	 * newRadio produces the text null inside the element.
	 */
	public static String GetWLANWPAInfo(String newRadio, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<GetWLANWPAInfo>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage.append("</GetWLANWPAInfo>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#GetWLANWPAInfo", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * All four fields are always sent in this order. An empty string yields an empty element
	 * rather than leaving the element out, so the device always sees four children.
	 */
	public static String SetExtenderMode(String newExtenderMode, String new2GRadioMode, String new5GRadioMode,
		String newBondEthernet, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<SetExtenderMode>");
		soapMessage
			.append("<NewExtenderMode xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newExtenderMode));
		soapMessage.append("</NewExtenderMode>");
		soapMessage
			.append("<New2GRadioMode xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(new2GRadioMode));
		soapMessage.append("</New2GRadioMode>");
		soapMessage
			.append("<New5GRadioMode xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(new5GRadioMode));
		soapMessage.append("</New5GRadioMode>");
		soapMessage
			.append("<NewBondEthernet xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newBondEthernet));
		soapMessage.append("</NewBondEthernet>");
		soapMessage.append("</SetExtenderMode>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#SetExtenderMode", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Unlike the SetWLAN methods further down, the SetRouterWLAN methods take no configon_off flag
	 * and never send ConfigurationStarted. Each one ends its body with a NewVerify element.
	 */
	public static String SetRouterWLANNoSecurity(String newRadio, String newSSID, String newChannel,
		String newWirelessMode, String newVerify, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<SetRouterWLANNoSecurity>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage
			.append("<NewSSID xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newSSID));
		soapMessage.append("</NewSSID>");
		soapMessage
			.append("<NewChannel xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newChannel));
		soapMessage.append("</NewChannel>");
		soapMessage
			.append("<NewWirelessMode xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWirelessMode));
		soapMessage.append("</NewWirelessMode>");
		soapMessage
			.append("<NewVerify xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newVerify));
		soapMessage.append("</NewVerify>");
		soapMessage.append("</SetRouterWLANNoSecurity>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#SetRouterWLANNoSecurity", Integer.valueOf(timeout)
				.intValue(), SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Carries a single NewWEPPassphrase plus NewKeyIndex, where SetWLANWEPByKeys sends four
	 * separate key elements. The parameter newWepLength fills the element spelled NewWEPLength.
	 */
	public static String SetRouterWLANWEPByKeys(String newRadio, String newSSID, String newChannel,
		String newWirelessMode, String newWEPAuthType, String newWepLength, String newKeyIndex,
		String newWEPPassphrase, String newVerify, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<SetRouterWLANWEPByKeys>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage
			.append("<NewSSID xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newSSID));
		soapMessage.append("</NewSSID>");
		soapMessage
			.append("<NewChannel xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newChannel));
		soapMessage.append("</NewChannel>");
		soapMessage
			.append("<NewWirelessMode xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWirelessMode));
		soapMessage.append("</NewWirelessMode>");
		soapMessage
			.append("<NewWEPAuthType xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWEPAuthType));
		soapMessage.append("</NewWEPAuthType>");
		soapMessage
			.append("<NewWEPLength xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWepLength));
		soapMessage.append("</NewWEPLength>");
		soapMessage
			.append("<NewKeyIndex xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newKeyIndex));
		soapMessage.append("</NewKeyIndex>");
		soapMessage
			.append("<NewWEPPassphrase xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		// The passphrase is escaped like every other field, so quotes, ampersands or angle
		// brackets in it become entities instead of ending the element early.
		soapMessage.append(escapeXml(newWEPPassphrase));
		soapMessage.append("</NewWEPPassphrase>");
		soapMessage
			.append("<NewVerify xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newVerify));
		soapMessage.append("</NewVerify>");
		soapMessage.append("</SetRouterWLANWEPByKeys>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#SetRouterWLANWEPByKeys", Integer.valueOf(timeout)
				.intValue(), SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Seven value fields go in the body in a fixed order, with NewVerify last, matching the other
	 * SetRouterWLAN builders.
	 */
	public static String SetRouterWLANWPAPSKByPassphrase(String newRadio, String newSSID, String newChannel,
		String newWirelessMode, String newWPAEncryptionModes, String newWPAPassphrase, String newVerify,
		String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<SetRouterWLANWPAPSKByPassphrase>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage
			.append("<NewSSID xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newSSID));
		soapMessage.append("</NewSSID>");
		soapMessage
			.append("<NewChannel xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newChannel));
		soapMessage.append("</NewChannel>");
		soapMessage
			.append("<NewWirelessMode xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWirelessMode));
		soapMessage.append("</NewWirelessMode>");
		soapMessage
			.append("<NewWPAEncryptionModes xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWPAEncryptionModes));
		soapMessage.append("</NewWPAEncryptionModes>");
		soapMessage
			.append("<NewWPAPassphrase xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWPAPassphrase));
		soapMessage.append("</NewWPAPassphrase>");
		soapMessage
			.append("<NewVerify xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newVerify));
		soapMessage.append("</NewVerify>");
		soapMessage.append("</SetRouterWLANWPAPSKByPassphrase>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#SetRouterWLANWPAPSKByPassphrase", Integer
				.valueOf(timeout).intValue(), SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * configon_off only decides whether a ConfigurationStarted request goes out first; it is never
	 * written into this message.
	 */
	public static String SetWLANNoSecurity(String newRadio, String newSSID, String newChannel, String newWirelessMode,
		String configon_off, String timeout) {
		// The constant is the receiver of equals, so a null configon_off simply does not match and
		// no session is started. The response from ConfigurationStarted is discarded except for
		// the ID it may store. The set request below is sent whether or not that start succeeded.
		if (Params_Defaultvalue.Extender_Config_Request_On.equals(configon_off)) {
			ConfigurationStarted(timeout);
		}

		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<SetWLANNoSecurity>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage
			.append("<NewSSID xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newSSID));
		soapMessage.append("</NewSSID>");
		soapMessage
			.append("<NewChannel xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newChannel));
		soapMessage.append("</NewChannel>");
		soapMessage
			.append("<NewWirelessMode xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWirelessMode));
		soapMessage.append("</NewWirelessMode>");
		soapMessage.append("</SetWLANNoSecurity>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#SetWLANNoSecurity", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Thirteen parameters in total. Eleven go into the body in this fixed order: radio, SSID,
	 * channel, mode, auth type, length, key index and four keys. configon_off and timeout control
	 * sending only.
	 */
	public static String SetWLANWEPByKeys(String newRadio, String newSSID, String newChannel, String newWirelessMode,
		String newWEPAuthType, String newWepLength, String newKeyIndex, String newKey1, String newKey2, String newKey3,
		String newKey4, String configon_off, String timeout) {
		// The same timeout string is used for both the optional start request and the set request,
		// so a bad timeout fails at the first of the two.
		if (Params_Defaultvalue.Extender_Config_Request_On.equals(configon_off)) {
			ConfigurationStarted(timeout);
		}

		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<SetWLANWEPByKeys>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage
			.append("<NewSSID xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newSSID));
		soapMessage.append("</NewSSID>");
		soapMessage
			.append("<NewChannel xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newChannel));
		soapMessage.append("</NewChannel>");
		soapMessage
			.append("<NewWirelessMode xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWirelessMode));
		soapMessage.append("</NewWirelessMode>");
		soapMessage
			.append("<NewWEPAuthType xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWEPAuthType));
		soapMessage.append("</NewWEPAuthType>");
		soapMessage
			.append("<NewWEPLength xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWepLength));
		soapMessage.append("</NewWEPLength>");
		soapMessage
			.append("<NewKeyIndex xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newKeyIndex));
		soapMessage.append("</NewKeyIndex>");
		// NewKey1 to NewKey4 are always sent together. Passing an empty string for an unused key
		// gives an empty element, while passing null gives the text null.
		soapMessage
			.append("<NewKey1 xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newKey1));
		soapMessage.append("</NewKey1>");
		soapMessage.append("<NewKey2 xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newKey2));
		soapMessage.append("</NewKey2>");
		soapMessage.append("<NewKey3 xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newKey3));
		soapMessage.append("</NewKey3>");
		soapMessage.append("<NewKey4 xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newKey4));
		soapMessage.append("</NewKey4>");
		soapMessage.append("</SetWLANWEPByKeys>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#SetWLANWEPByKeys",
			Integer.valueOf(timeout).intValue(), SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * The parameter newWpaEncryptionModes fills the element spelled NewWPAEncryptionModes. Unlike
	 * SetRouterWLANWPAPSKByPassphrase, no NewVerify element is sent.
	 */
	public static String SetWLANWPAPSKByPassphrase(String newRadio, String newSSID, String newChannel,
		String newWirelessMode, String newWpaEncryptionModes, String newWpaPassphrase, String configon_off,
		String timeout) {
		// This is the same start-first rule as the other SetWLAN methods: only a matching flag
		// sends ConfigurationStarted, and its result does not stop the request that follows.
		if (Params_Defaultvalue.Extender_Config_Request_On.equals(configon_off)) {
			ConfigurationStarted(timeout);
		}

		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<SetWLANWPAPSKByPassphrase>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage
			.append("<NewSSID xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newSSID));
		soapMessage.append("</NewSSID>");
		soapMessage
			.append("<NewChannel xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newChannel));
		soapMessage.append("</NewChannel>");
		soapMessage
			.append("<NewWirelessMode xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWirelessMode));
		soapMessage.append("</NewWirelessMode>");
		soapMessage
			.append("<NewWPAEncryptionModes xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWpaEncryptionModes));
		soapMessage.append("</NewWPAEncryptionModes>");
		soapMessage
			.append("<NewWPAPassphrase xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newWpaPassphrase));
		soapMessage.append("</NewWPAPassphrase>");
		soapMessage.append("</SetWLANWPAPSKByPassphrase>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#SetWLANWPAPSKByPassphrase", Integer.valueOf(timeout)
				.intValue(), SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Reads the settings that the SetRouterWLAN methods write, for a single radio named by
	 * newRadio.
	 */
	public static String GetRouterWLANInfo(String newRadio, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<GetRouterWLANInfo>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage.append("</GetRouterWLANInfo>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#GetRouterWLANInfo", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Same single-radio shape as GetRouterWLANInfo; only the element name and the action URN
	 * differ.
	 */
	public static String GetRouterWLANWEPInfo(String newRadio, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<GetRouterWLANWEPInfo>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage.append("</GetRouterWLANWEPInfo>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#GetRouterWLANWEPInfo", Integer.valueOf(timeout)
				.intValue(), SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Third of the GetRouterWLAN queries, built the same way with NewRadio as its only field.
	 */
	public static String GetRouterWLANWPAInfo(String newRadio, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<GetRouterWLANWPAInfo>");
		soapMessage
			.append("<NewRadio xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">");
		soapMessage.append(escapeXml(newRadio));
		soapMessage.append("</NewRadio>");
		soapMessage.append("</GetRouterWLANWPAInfo>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#GetRouterWLANWPAInfo", Integer.valueOf(timeout)
				.intValue(), SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Asks currentExtenderIP for its attached devices under the DeviceInfo service URN.
	 */
	public static String GetAttachedDevice(String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<GetAttachedDevice>");
		soapMessage.append("</GetAttachedDevice>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:DeviceInfo:1#GetAttachedDevice", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Sends the identical request to an explicit routerIP, so the shared field is neither read nor
	 * changed.
	 */
	public static String GetAttachedDevice(String routerIP, String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<GetAttachedDevice>");
		soapMessage.append("</GetAttachedDevice>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:DeviceInfo:1#GetAttachedDevice", Integer.valueOf(timeout).intValue(),
			routerIP, true);
	}

	/**
	 * Sent under the WLANConfiguration service URN, not DeviceInfo, even though it takes no radio
	 * or other argument.
	 */
	public static String GetDeviceIPAddress(String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<GetDeviceIPAddress>");
		soapMessage.append("</GetDeviceIPAddress>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#GetDeviceIPAddress", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Opens a configuration session at currentExtenderIP. The body uses a namespace-qualified
	 * m:ConfigurationStarted element and is wrapped by SoapApi.constructSoapMessage2 rather than
	 * this class's constructSoapMessage.
	 */
	public static String ConfigurationStarted(String timeout) {
		String ret;
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<m:ConfigurationStarted xmlns:m=\"urn:NETGEAR-ROUTER:service:DeviceConfig:1\">");
		// The request carries the same fixed literal as the header in constructSoapMessage. The ID
		// actually kept is taken from the response below, not from this line.
		soapMessage.append("<NewSessionID>A7D88AE69687E58D9A00</NewSessionID>\r\n");
		soapMessage.append("</m:ConfigurationStarted>");

		ret = SoapUtil.createInstance().postSoap(SoapApi.constructSoapMessage2(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:DeviceConfig:1#ConfigurationStarted", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);

		// keep the session id returned by the device for ConfigurationFinished
		int return_code = SoapParser.getResponseCode(ret);
		// Only response code 0 updates the stored ID. For any other code,
		// Extender_SoapValue.sessionID keeps whatever value it held before, including an ID left
		// from an earlier session.
		if (return_code == 0) {
			// getXMLText takes the text between the two markers. If that text is null or empty,
			// the stored ID is also left unchanged, so a successful reply without an ID cannot
			// blank it.
			String SessionID = SoapParser.getXMLText(ret, "<SessionID>", "</SessionID>");
			if ((SessionID != null) && !"".equals(SessionID))
				Extender_SoapValue.sessionID = SessionID;
		}
		// The raw response is returned in every case, so callers can inspect the code themselves.
		return ret;
	}

	/**
	 * Closes a session and always reports NewConfigStatus 1. CRLF pairs between elements are
	 * whitespace to an XML parser and do not change the message.
	 */
	public static String ConfigurationFinished(String timeout) {
		String ret;
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<m:ConfigurationFinished xmlns:m=\"urn:NETGEAR-ROUTER:service:DeviceConfig:1\">\r\n");
		soapMessage.append("<NewConfigStatus>1</NewConfigStatus>\r\n");
		// Sends the ID saved by ConfigurationStarted if there is one. Otherwise the fixed fallback
		// below is sent, for example when ConfigurationStarted was never called or returned a
		// non-zero code with nothing stored earlier.
		if ((Extender_SoapValue.sessionID != null) && !"".equals(Extender_SoapValue.sessionID)) {
			soapMessage.append("<NewSessionID>" + Extender_SoapValue.sessionID + "</NewSessionID>\r\n");
		} else {
			soapMessage.append("<NewSessionID>000000</NewSessionID>\r\n");
		}
		soapMessage.append("</m:ConfigurationFinished>\r\n");

		ret = SoapUtil.createInstance().postSoap(SoapApi.constructSoapMessage2(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:DeviceConfig:1#ConfigurationFinished", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);

		// Cleared after the request whatever the response, so a second ConfigurationFinished
		// without a new start falls back to the fixed value. If postSoap throws an unchecked
		// exception, this line is skipped and the ID stays.
		Extender_SoapValue.sessionID = "";
		return ret;
	}

	/**
	 * Uses a namespace-qualified GetInfo element from the DeviceInfo service, posted with the
	 * matching action URN.
	 */
	public static String GetInfo(String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<m:GetInfo xmlns:m=\"urn:NETGEAR-ROUTER:service:DeviceInfo:1\">");
		soapMessage.append("</m:GetInfo>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:DeviceInfo:1#GetInfo", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * The element name is the same GetInfo as above. Only the namespace on the m prefix and the
	 * action URN select the WLANConfiguration variant.
	 */
	public static String GetInfoForWLAN(String timeout) {
		StringBuffer soapMessage = new StringBuffer();
		soapMessage.append("<m:GetInfo xmlns:m=\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1\">");
		soapMessage.append("</m:GetInfo>");

		return SoapUtil.createInstance().postSoap(constructSoapMessage(soapMessage.toString()),
			"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#GetInfo", Integer.valueOf(timeout).intValue(),
			SoapExtApi.currentExtenderIP, true);
	}

	/**
	 * Escapes the five XML special characters so that a value cannot close its element or add new
	 * markup, for example "a<b&c" becomes "a&lt;b&amp;c". A null value comes back as null, and
	 * StringBuffer.append(String) then writes the four characters "null" into the element. An
	 * empty string comes back empty.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The input length is only a starting capacity. The buffer grows when an entity such as
		// "&amp;" replaces a single character.
		StringBuffer escaped = new StringBuffer(value.length());
		// Each input character is read once and written to a separate buffer, so the & of an
		// emitted entity is never escaped again. Text that already holds an entity is escaped
		// again, though: &lt; becomes &amp;lt;.
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&apos;");
				break;
			// Every other character is copied unchanged. A surrogate pair stays intact because
			// both halves are appended in order.
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
