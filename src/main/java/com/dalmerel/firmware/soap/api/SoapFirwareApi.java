package com.dalmerel.firmware.soap.api;

import com.calnetra.api.SoapApi;

/**
 * Posts the two firmware actions to the DeviceConfig service through SoapApi.soapPost and returns
 * its raw response.
 */
public class SoapFirwareApi {
	public static String CheckNewFirmware(String timeout){
		String ret="";
		ret = SoapApi.soapPost(SoapParams.Cmd_Get_Check_NewFirmware,"DeviceConfig", "", SoapApi.TIME_OUT,
				false);
		return ret;
	}
	public static String UpdateNewFirmware(final String YesOrNo,String flagStr){
		String ret="";
		// The answer is sent as one YesOrNo element ending in CRLF.
		String YesOrNoStr="<YesOrNo>"+YesOrNo+"</YesOrNo>\r\n";
		
		ret = SoapApi.soapPost(SoapParams.Cmd_Set_Update_NewFirmware,"DeviceConfig", YesOrNoStr, SoapApi.TIME_OUT,
				true);
		return ret;
	}
}
