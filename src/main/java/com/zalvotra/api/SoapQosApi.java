/*
 * Builds the request body for each router SOAP action and hands it, with an action name, a service
 * name and a timeout, to SoapApi.soapPost, returning its string result unchanged. Each argument is
 * escaped through escapeXml and wrapped in an element named after it, one element per line ending
 * in CRLF. Actions without inputs send an empty body. Read actions pass false as the last soapPost
 * argument and set actions pass true. Authenticate instead delegates to a separate SoapApi helper.
 * The class holds no state, so calls are independent.
 */
package com.zalvotra.api;

import com.calnetra.api.SoapApi;

public class SoapQosApi
{
    public static String GetAvailableChannel(String NewBand)
    {
        // For example, NewBand "a<b" gives "<NewBand>a&lt;b</NewBand>\r\n". The action name here
        // comes from SoapQosParams, while the other methods spell theirs inline.
        String xmlBody = "<NewBand>" + escapeXml(NewBand) + "</NewBand>\r\n";
        return SoapApi.soapPost(SoapQosParams.CMD_GET_5G_AvailableChannel, "WLANConfiguration", xmlBody, SoapApi.TIME_OUT, false);
    }
    public static String Authenticate(String NewUsername, String NewPassword)
    {
        // Goes through SoapApi's own authentication helper rather than soapPost, so no body is
        // built here.
        return SoapApi.Authenticate_string(NewUsername, NewPassword);
    }
    public static String GetInfo()
    {
        // GetInfo is the only action in this class sent to the DeviceInfo service; the others use
        // WLANConfiguration.
        return SoapApi
                .soapPost(SoapQosParams.CMD_GET_Info, "DeviceInfo", "", SoapApi.TIME_OUT, false);
    }
    public static String is5GSupported()
    {
        return SoapApi.soapPost("Is5GSupported", "WLANConfiguration","",
                SoapApi.TIME_OUT, false);
    }
    public static String get5GInfo()
    {
        return SoapApi.soapPost("Get5GInfo", "WLANConfiguration", "", SoapApi.TIME_OUT, false);
    }
    public static String get5GWPASecurityKeys()
    {
        return SoapApi.soapPost("Get5GWPASecurityKeys", "WLANConfiguration", "", SoapApi.TIME_OUT, false);
    }
    public static String set5GWLANNoSec(String NewSSID, String NewRegion, String NewChannel, String NewWirelessMode)
    {
        // Elements are appended in parameter order: SSID, region, channel, then wireless mode.
        StringBuffer content = new StringBuffer();
        content.append("<NewSSID>" + escapeXml(NewSSID) + "</NewSSID>\r\n");
        content.append("<NewRegion>" + escapeXml(NewRegion) + "</NewRegion>\r\n");
        content.append("<NewChannel>" + escapeXml(NewChannel) + "</NewChannel>\r\n");
        content.append("<NewWirelessMode>" + escapeXml(NewWirelessMode) + "</NewWirelessMode>\r\n");
        // The action sent is Set5GWLANNoSecurity, a different name from this method.
        return SoapApi.soapPost("Set5GWLANNoSecurity", "WLANConfiguration", content.toString(),
                SoapApi.TIME_OUT, true);
    }
    /**
     * Sends the same four elements as set5GWLANNoSec, followed by the encryption modes and the
     * passphrase, under the action Set5GWLANWPAPSKByPassphrase.
     */
    public static String set5GWLANWpaSec(String NewSSID, String NewRegion, String NewChannel, String NewWirelessMode, String NewWPAEncryptionModes,
            String NewWPAPassphrase)
    {
        StringBuffer content = new StringBuffer();
        content.append("<NewSSID>" + escapeXml(NewSSID) + "</NewSSID>\r\n");
        content.append("<NewRegion>" + escapeXml(NewRegion) + "</NewRegion>\r\n");
        content.append("<NewChannel>" + escapeXml(NewChannel) + "</NewChannel>\r\n");
        content.append("<NewWirelessMode>" + escapeXml(NewWirelessMode) + "</NewWirelessMode>\r\n");
        content.append("<NewWPAEncryptionModes>" + escapeXml(NewWPAEncryptionModes) + "</NewWPAEncryptionModes>\r\n");
        content.append("<NewWPAPassphrase>" + escapeXml(NewWPAPassphrase) + "</NewWPAPassphrase>\r\n");
        // The passphrase is escaped like any other field, so "a&b" is sent as "a&amp;b".
        return SoapApi.soapPost("Set5GWLANWPAPSKByPassphrase", "WLANConfiguration", content.toString(),
                SoapApi.TIME_OUT, true);
    }
    public static String get5GGuestAccessEnabled()
    {
        return SoapApi.soapPost("Get5GGuestAccessEnabled", "WLANConfiguration", "", SoapApi.TIME_OUT, false);
    }
    public static String get5GGuestAccessInfo()
    {
        return SoapApi.soapPost("Get5GGuestAccessNetworkInfo", "WLANConfiguration", "", SoapApi.TIME_OUT, false);
    }
    /**
     * Sends only the enabled flag. set5GGuestAccessEnabled2 sends the flag together with the guest
     * network settings in one call.
     */
    public static String set5GGuestAccessEnabled(String NewGuestAccess)
    {
        StringBuffer content = new StringBuffer();
        content.append("<NewGuestAccessEnabled>" + escapeXml(NewGuestAccess) + "</NewGuestAccessEnabled>\r\n");
        return SoapApi.soapPost("Set5GGuestAccessEnabled", "WLANConfiguration", content.toString(), SoapApi.TIME_OUT, true);
    }

    public static String set5GGuestAccessEnabled2(String NewGuestAccessEnabled, String NewSSID, String NewSecurityMode, String NewKey1,
            String NewKey2, String NewKey3, String NewKey4)
    {
        StringBuffer content = new StringBuffer();
        content.append("<NewSSID>" + escapeXml(NewSSID) + "</NewSSID>\r\n");
        content.append("<NewSecurityMode>" + escapeXml(NewSecurityMode) + "</NewSecurityMode>\r\n");
        content.append("<NewKey1>" + escapeXml(NewKey1) + "</NewKey1>\r\n");
        content.append("<NewKey2>" + escapeXml(NewKey2) + "</NewKey2>\r\n");
        content.append("<NewKey3>" + escapeXml(NewKey3) + "</NewKey3>\r\n");
        content.append("<NewKey4>" + escapeXml(NewKey4) + "</NewKey4>\r\n");
        // The flag is the first parameter but is appended last, after the SSID, the security mode
        // and the four keys.
        content.append("<NewGuestAccessEnabled>" + escapeXml(NewGuestAccessEnabled) + "</NewGuestAccessEnabled>\r\n");
        return SoapApi.soapPost("Set5GGuestAccessEnabled2", "WLANConfiguration", content.toString(), SoapApi.TIME_OUT, true);
    }
    public static String set5GGuestAccessNetwork(String NewSSID, String NewSecurityMode, String NewKey1, String NewKey2,
            String NewKey3, String NewKey4)
    {
        // Sends the same elements as set5GGuestAccessEnabled2 except the enabled flag.
        StringBuffer content = new StringBuffer();
        content.append("<NewSSID>" + escapeXml(NewSSID) + "</NewSSID>\r\n");
        content.append("<NewSecurityMode>" + escapeXml(NewSecurityMode) + "</NewSecurityMode>\r\n");
        content.append("<NewKey1>" + escapeXml(NewKey1) + "</NewKey1>\r\n");
        content.append("<NewKey2>" + escapeXml(NewKey2) + "</NewKey2>\r\n");
        content.append("<NewKey3>" + escapeXml(NewKey3) + "</NewKey3>\r\n");
        content.append("<NewKey4>" + escapeXml(NewKey4) + "</NewKey4>\r\n");
        return SoapApi.soapPost("Set5GGuestAccessNetwork", "WLANConfiguration", content.toString(), SoapApi.TIME_OUT, true);
    }
    /**
     * Escapes the five XML special characters; e.g. a<"b" becomes a&lt;&quot;b&quot;. A null input
     * returns null, which then appears in the body as the text "null" through string
     * concatenation.
     */
    private static String escapeXml(String value)
    {
        if (value == null)
            return null;
        // The capacity is the input length. Escaping only lengthens text, since "&" becomes five
        // characters, so the builder grows when special characters occur.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                // Any character other than these five, control characters included, is copied
                // unchanged.
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
