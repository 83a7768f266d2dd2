/*
 * Holds a firmware check result in three static fields, which Method fills from a command name and
 * the raw SOAP response. Only the check command parses anything, and clean resets the fields.
 */
package com.dalmerel.firmware.soap;

import com.dalmerel.firmware.soap.api.SoapParams;
import com.calnetra.api.SoapParser;

public class Firmware_SoapValue {
	
	public static boolean isupdate = false;
	public static String newversion = "";
	public static String releasenote = "";
	
	public static void Method(String Method,String value){
		if(Method.equals(SoapParams.Cmd_Get_Check_NewFirmware))
		{
			CheckNewFirmware(value);
		}
		else if(Method.equals(SoapParams.Cmd_Set_Update_NewFirmware))
		{
			UpdateNewFirmware(value);
		}
	}
	private static void CheckNewFirmware(String value)
	{
		String CurrentVersion=SoapParser.getXMLText(value,"<CurrentVersion>", "</CurrentVersion>");
		// Without a CurrentVersion element, all three fields are reset and no update is reported.
		if(CurrentVersion==null || "".equals(CurrentVersion) || CurrentVersion.length()<=0)
		{
			newversion = "";
			releasenote = "";
			isupdate = false;
			return ;
		}
		
		newversion = SoapParser.getXMLText(value,"<NewVersion>", "</NewVersion>");
		String newreleasenote = SoapParser.getXMLText(value,"<ReleaseNote>", "</ReleaseNote>");
		newreleasenote = newreleasenote.replaceAll("&amp;nbsp;", "");	
	    newreleasenote = newreleasenote.replaceAll("&amp;nbsp", "");
	    newreleasenote = newreleasenote.replaceAll("\n", "");
	    // Each digit 1–9 followed by a dot starts a piece, and pieces are renumbered by index. For
	    // example, "a1.Fix2.Add" becomes "1. a\n2. Fix\n3. Add".
	    String str[] = newreleasenote.split("[1-9]\\.");
	    releasenote = "";
	    if(str != null && str.length>0){
		   for(int i=0;i<str.length;i++){
		    if(str[i]==null||"".equals(str[i].trim()))
		     continue;
		    if(i == str.length -1){
		    	releasenote = releasenote + (i+1) + ". " + str[i];
		    }else{
		    	releasenote = releasenote + (i+1) + ". " + str[i] + "\n";
		    }
		   }
	    }

		// An update is reported only when at least one non-blank note piece survived.
		if(!"".equals(releasenote)){
			isupdate = true;
		}else{
			isupdate = false;
		}
	}
	private static void UpdateNewFirmware(String value)
	{
		
	}
	public static void clean()
	{
		isupdate = false;
		newversion = "";
		releasenote = "";
	}

}
