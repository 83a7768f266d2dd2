/*
 * Holds the fixed strings and numbers that the SOAP request and reply code share: SOAPAction
 * values, markers cut out of replies, envelope pieces, the session id, the post timeout, result
 * codes and command names. Soap5GApi joins SOAP_HEAD, SOAP_BODY_HEAD, an action element,
 * SOAP_BODY_END and SOAP_END in that order to form each request. Soap5GParser compares the parsed
 * ResponseCode against the int codes here.
 */
package com.dalmerel.busi.api;

public class Soap5GParams
{

  
  /**
   * Each SOAPAction value is the service URN, then '#', then the action name, and includes literal
   * double quotes as part of the string.
   */
  public final static String SA_IS_5G = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Is5GSupported\"";
  public final static String SA_GET_5G_INFO = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GInfo\"";
  public final static String SA_GET_5G_WPA_SEC_KEY = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GWPASecurityKeys\"";
  /**
   * Unlike the neighbouring values, these two have no surrounding quote characters. They are the
   * only SA constants that Soap5GApi passes to postSoap.
   */
  public final static String SA_SET_5G_NO_SEC_KEY = "urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GWLANNoSecurity";
  public final static String SA_SET_5G_WPA_SEC_KEY = "urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GWLANWPAPSKByPassphrase";
  
  public final static String SA_SET_5G_GUEST_ACCESS_INFO = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GGuestAccessNetwork\"";
  public final static String SA_GET_5G_GUEST_ACCESS_INFO = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GGuestAccessNetworkInfo\"";
  public final static String SA_SET_5G_GUEST_ACCESS_ENABLED = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GGuestAccessEnabled\"";
  public final static String SA_SET_5G_GUEST_ACCESS_ENABLED2 = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GGuestAccessEnabled2\"";
  public final static String SA_GET_5G_GUEST_ACCESS_ENABLED = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GGuestAccessEnabled\"";
  
  public final static String SA_AUTH = "\"urn:NETGEAR-ROUTER:service:ParentalControl:1#Authenticate\"";
  
  /**
   * Start and end markers for plain indexOf searches: the text between the first start marker and
   * the first end marker is taken.
   */
  public final static String REP_CODE_BEGIN = "<ResponseCode>";
  public final static String REP_CODE_END = "</ResponseCode>";
  
  public final static String REP_IS_5G_SUPPORTED_BEGIN = "<New5GSupported>";
  public final static String REP_IS_5G_SUPPORTED_END = "</New5GSupported>";
  
  /**
   * The missing closing '>' lets it match the start tag whatever attributes follow, so the cut-out
   * text begins with the rest of that tag, including its '>'.
   */
  public final static String REP_5G_INFO_BEGIN = "<m:Get5GInfoResponse";
  public final static String REP_5G_INFO_END = "</m:Get5GInfoResponse>";
  
  public final static String REP_5G_WPA_SEC_KEY_BEGIN = "<m:Get5GWPASecurityKeysResponse>";
  public final static String REP_5G_WPA_SEC_KEY_END = "</m:Get5GWPASecurityKeysResponse>";
  
  /**
   * SESSION_ID is declared further down, but as a constant variable its value is folded in at
   * compile time, so the header holds the real id and not null.
   */
  public final static String SOAP_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?><SOAP-ENV:Envelope xmlns:SOAPSDK1=\"http://www.w3.org/2001/XMLSchema\" xmlns:SOAPSDK2=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAPSDK3=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Header><SessionID>" + Soap5GParams.SESSION_ID + "</SessionID></SOAP-ENV:Header>";
  public final static String SOAP_BODY_HEAD = "<SOAP-ENV:Body>";
  public final static String SOAP_BODY_END = "</SOAP-ENV:Body>";
  public final static String SOAP_END = "</SOAP-ENV:Envelope>";
  
  public final static String SESSION_ID = "A7D88AE69687E58D9A00";
  
  /**
   * Every postSoap call in Soap5GApi receives this value unchanged as its timeout argument.
   */
  public final static int TIME_OUT = 60000;
  
  /**error code**/
  public final static int UN_FOUND_CODE = -404;
  /**
   * getResponseCode returns this when the reply is null or empty.
   */
  public final static int DEF_RETURN_NULL_ERR = 1001;
  /**
   * Returned when the ResponseCode text is not an integer, which includes a missing element,
   * because the cut-out text is then empty.
   */
  public final static int IS_NAN_CODE = -500;
  
  /**no error code**/
  public final static int SUCC_CODE = 0;
  /**
   * Parsers treat only SUCC_CODE (0) as success, so a reply code of 1 makes parseIs5GSupported
   * return -1 and the store methods return false.
   */
  public final static int SUCC_NEED_REBOOT_CODE = 1;
  
  
  
  /**return code**/
  public final static int INVALID_ACTION_CODE = 401;
  /**
   * Further reply codes, kept as ints for comparison with the value getResponseCode returns.
   */
  public final static int INVALID_ARGUMENT_CODE = 402;
  public final static int FAIL_ACTION_CODE = 501;
  public final static int ARGUMENT_TOO_LONG_CODE = 605;
  public final static int INVALID_VALUE_CODE = 702;
  public final static int INVALID_CHANNEL_CODE = 728;
  
  
  /**
   * Each CMD string equals the name of a public method in Soap5GApi; for example, set5GWLANNoSec.
   */
  public final static String CMD_SET_5G_NO_SEC = "set5GWLANNoSec";
  public final static String CMD_SET_5G_WPA_SEC = "set5GWLANWpaSec";
  
  public final static String CMD_GET_5G_GUEST_INFO = "get5GGuestAccessInfo";
  public final static String CMD_SET_5G_GUEST_INFO = "set5GGuestAccessNetwork";
  public final static String CMD_GET_5G_GUEST_ENABLED = "get5GGuestAccessEnabled";
  public final static String CMD_SET_5G_GUEST_ENABLED = "set5GGuestAccessEnabled";
  public final static String CMD_SET_5G_GUEST_ENABLED2 = "set5GGuestAccessEnabled2";
  
  public final static String CMD_IS_5G_SUPPORTED = "is5GSupported";
  public final static String CMD_GET_5G_INFO = "get5GInfo";
  public final static String CMD_GET_5G_WPA_SEC = "get5GWPASecurityKeys";
  
  
}
