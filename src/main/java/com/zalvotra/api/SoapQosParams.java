/*
 * Collects the constants used for router SOAP calls: bare command names, full action values, a
 * timeout, envelope fragments, response-code tags and numeric status codes. Every member is a
 * public static final constant, so nothing here changes at run time. Callers such as SoapQosApi
 * read them. Each action value joins a service URN, a version and the action word after "#".
 */
package com.zalvotra.api;

public class SoapQosParams
{
    /**
     5g接口
     */
    //is5GSupported 5G
    public static final String  CMD_GET_is5GSupported = "is5GSupported";
    //get5GInfo
    public static final String CMD_GET_5G_INFO = "get5GInfo";
    //get5GWPASecurityKeys
    public static final String CMD_GET_5G_WPA_SEC = "get5GWPASecurityKeys";

    //Get5GGuestAccessEnabled
    public static final String CMD_GET_5G_GUEST_ENABLED = "get5GGuestAccessEnabled";

    //get5GGuestAccessInfo
    public static final String CMD_GET_5G_GUEST_INFO = "get5GGuestAccessInfo";

    //Set5GWLANNoSec
    public static final String CMD_SET_5G_NO_SEC = "set5GWLANNoSec";

    //Set5GWLANWpaSec
    public static final String CMD_SET_5G_WPA_SEC = "set5GWLANWpaSec";

    //Set5GGuestAccessEnabled
    public static final String CMD_SET_5G_GUEST_ENABLED = "set5GGuestAccessEnabled";

    //Set5GGuestAccessNetwork
    public static final String CMD_SET_5G_GUEST_INFO = "set5GGuestAccessNetwork";

    //set5GGuestAccessEnabled2
    public static final String CMD_SET_5G_GUEST_ENABLED2 = "set5GGuestAccessEnabled2";


    //Command 名称
    public static final String CMD_GET_Info = "GetInfo";
    /**
     * These bare command names match the trailing word of the action values below; for example,
     * Cmd_GetQoSRules is "GetQoSRules" and Get_Qos_Rules ends in "#GetQoSRules".
     */
    public static final String CMD_AUTHENTICATE                       = "Authenticate";
    public static final String Cmd_UpdateQoSPriority                  = "UpdateQoSPriority";
    public static final String Cmd_DeleteQoSRule                      = "DeleteQoSRule";
    public static final String Cmd_SetQoSEnableStatus                 = "SetQoSEnableStatus";
    public static final String Cmd_GetAttachDevice                    = "GetAttachDevice";
    public static final String Cmd_GetQoSRules                        = "GetQoSRules";
    public static final String Cmd_GetQoSEnableStatus                 = "GetQoSEnableStatus";
    public static final String Cmd_AddQoSRuleByEthernetPort           = "AddQoSRuleByEthernetPort";
    public static final String Cmd_AddQoSRuleByMAC                    = "AddQoSRuleByMAC";
    public static final String Cmd_AddQoSRule                         = "AddQoSRule";
    /**
     * SoapQosApi.GetAvailableChannel passes this name to soapPost.
     */
    public static final String CMD_GET_5G_AvailableChannel = "GetAvailableChannel";
    //Command Action 系列
    public static final String Configur_ation_Started               = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#ConfigurationStarted\"";
    /**
     * Most action values in this group carry the double-quote characters inside the string itself,
     * so they are used as they are.
     */
    public static final String Configur_ation_Finished              = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#ConfigurationFinished\"";
    public static final String Update_Qos_Priority                  = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#UpdateQoSPriority\"";
    public static final String Delete_Qos_Rule                      = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#DeleteQoSRule\"";
    public static final String Set_QosEnable_Status                 = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#SetQoSEnableStatus\"";
    /**
     * Addressed to the DeviceInfo service, unlike the DeviceConfig actions around it.
     */
    public static final String Get_AttachDevice                     = "\"urn:NETGEAR-ROUTER:service:DeviceInfo:1#GetAttachDevice\"";
    public static final String Get_Qos_Rules                        = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#GetQoSRules\"";
    public static final String Get_QosEnable_Status                 = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#GetQoSEnableStatus\"";
    public static final String Add_Qos_RuleByEthernetPort           = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#AddQoSRuleByEthernetPort\"";
    public static final String Add_Qos_RuleByMAC                    = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#AddQoSRuleByMAC\"";
    public static final String Add_Qos_Rule                         = "\"urn:NETGEAR-ROUTER:service:DeviceConfig:1#AddQoSRule\"";
    /**
     * Names the GetAvailableChannel action of the WLANConfiguration service, the same action that
     * SoapQosApi.GetAvailableChannel sends.
     */
    public static final String GET_5G_GUEST_AVAILABLE_CHANNEL = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#GetAvailableChannel\"";
    public static final String SA_GET_5G_GUEST_ACCESS_ENABLED = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GGuestAccessEnabled\"";
    public static final String SA_SET_5G_GUEST_ACCESS_ENABLED = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GGuestAccessEnabled\"";
    public static final String SA_GET_5G_INFO = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GInfo\"";
    public static final String SA_SET_5G_NO_SEC_KEY = "urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GWLANNoSecurity";
    public static final String SA_SET_5G_WPA_SEC_KEY = "urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GWLANWPAPSKByPassphrase";
    public static final String SA_GET_5G_WPA_SEC_KEY = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GWPASecurityKeys\"";
    public static final String SA_GET_5G_GUEST_ACCESS_INFO = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Get5GGuestAccessNetworkInfo\"";
    public static final String SA_SET_5G_GUEST_ACCESS_ENABLED2 = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GGuestAccessEnabled2\"";
    public static final String SA_SET_5G_GUEST_ACCESS_INFO = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Set5GGuestAccessNetwork\"";
    /**
     * Authenticate is addressed to the ParentalControl service.
     */
    public static final String SA_GET_AUTHENTICATE                              = "\"urn:NETGEAR-ROUTER:service:ParentalControl:1#Authenticate\"";
    public static final String SA_IS_5G = "\"urn:NETGEAR-ROUTER:service:WLANConfiguration:1#Is5GSupported\"";
    public static final String  GET_INFO                       = "\"urn:NETGEAR-ROUTER:service:DeviceInfo:1#GetInfo\"";
    /**
     * 60 * 1000 evaluates to 60000.
     */
    public static final int     TIME_OUT                        = 60 * 1000;

    public static final int     DEF_RETURN_NULL_ERR             = 1001;

    /**
     * 用于返回Response code
     */
    public static final String REP_CODE_BEGIN                   = "<ResponseCode>";
    /**
     * The opening and closing ResponseCode tags; the text between them in a reply is the returned
     * code.
     */
    public static final String REP_CODE_END                     = "</ResponseCode>";

    /**
     * SOAP 协议各分段返回信息
     */
    public static final String SOAP_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>"
            + "<SOAP-ENV:Envelope xmlns:SOAPSDK1=\"http://www.w3.org/2001/XMLSchema\" xmlns:SOAPSDK2=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:SOAPSDK3=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<SOAP-ENV:Header><SessionID>A7D88AE69687E58D9A00</SessionID></SOAP-ENV:Header>";

    /**
     * The envelope nests as SOAP_HEAD (XML declaration, Envelope open tag and Header), then
     * SOAP_BODY_HEAD, the action content, SOAP_BODY_END and SOAP_END. Any other order gives
     * malformed XML.
     */
    public static final String SOAP_BODY_HEAD = "<SOAP-ENV:Body>";
    public static final String SOAP_BODY_END = "</SOAP-ENV:Body>";
    public static final String SOAP_END = "</SOAP-ENV:Envelope>";

    /**
     * Both are negative, so neither can clash with the status codes listed below, which are all
     * zero or positive.
     */
    public static final int    UN_FOUND_CODE                     = -404;
    public static final int    IS_NAN_CODE                       = -500;

    /**
     * 以下为API响应状态码
     */
    public static final int    SUCC_CODE                         = 0;     // 指令执行成功
    /**
     * Both 0 and 1 report success, and 1 adds that a reboot is needed, so a success check has to
     * accept both values.
     */
    public static final int    SUCC_NEED_REBOOT_CODE             = 1;     // 指令执行成功，需重启
    /**
     * 501 reports failure of the action itself, while the 4xx, 6xx and 7xx values below report a
     * bad action, argument or value.
     */
    public static final int    FAIL_ACTION_CODE                  = 501;   // 指令执行失败
    public static final int    INVALID_ACTION_CODE               = 401;   // 无效指令
    public static final int    INVALID_ARGUMENT_CODE             = 402;   // 无效参数
    public static final int    ARGUMENT_TOO_LONG_CODE            = 605;   // 参数过长
    public static final int    INVALID_VALUE_CODE                = 702;   // 无效数值
    public static final int    INVALID_CHANNEL_CODE              = 728;   // 无效的信道
}
