/*
 * Builds a fixed list of page-scraping rules for the firmware-update flow and prints it as JSON on
 * standard output. Each BasicConfigure gets a key from ConfigureParamDefine and one SelectTemp.
 * Form entries take the action attribute of a form, which is picked by an attribute name and
 * value. Type_JS entries instead carry a regular expression whose first group is the wanted value.
 * Every rule names a savakey under which the extracted value is stored, and the printed text is
 * the method's only output.
 */
package com.dalmerel.android_genie_withoutsoap.JavaToJson;

import com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine;
import com.dalmerel.android_genie_withoutsoap.pojo.BasicConfigure;
import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class FirmwareUpdate {

	public static void test() {

		List<BasicConfigure> allbasic = new LinkedList<BasicConfigure>();

		BasicConfigure getUrl1Conf = new BasicConfigure();
		getUrl1Conf.setName(ConfigureParamDefine.FK_Get);
		SelectTemp st = new SelectTemp();
		st.setType(ConfigureParamDefine.Type_Ation);
		st.setElement("form");
		// The form is chosen where its id attribute equals upgrade_form, and its action attribute
		// is saved as GoURL.
		st.setAttr("id");
		st.setAttr_name("upgrade_form");
		st.setValue("action");
		st.setSavakey("GoURL");

		getUrl1Conf.getTemps().add(st);

		allbasic.add(getUrl1Conf);

		BasicConfigure getUrl2Conf = new BasicConfigure();
		getUrl2Conf.setName(ConfigureParamDefine.FK_ChildURL);
		SelectTemp st1 = new SelectTemp();
		st1.setType(ConfigureParamDefine.Type_Ation);
		st1.setElement("form");
		st1.setAttr("id");
		st1.setAttr_name("target");
		st1.setValue("action");
		st1.setSavakey("GoURL");

		getUrl2Conf.getTemps().add(st1);

		allbasic.add(getUrl2Conf);

		BasicConfigure verWriteConf = new BasicConfigure();
		verWriteConf.setName(ConfigureParamDefine.FK_VerWriteURL);
		SelectTemp st2 = new SelectTemp();
		st2.setType(ConfigureParamDefine.Type_Ation);
		st2.setElement("form");
		// Here the form is picked by its name attribute rather than its id.
		st2.setAttr("name");
		st2.setAttr_name("formname");
		st2.setValue("action");
		st2.setSavakey("GoURL");

		verWriteConf.getTemps().add(st2);

		allbasic.add(verWriteConf);

		BasicConfigure getUpdateUrlConf = new BasicConfigure();
		getUpdateUrlConf.setName(ConfigureParamDefine.FK_FunctionURL);
		SelectTemp st3 = new SelectTemp();
		// Same selector as the FK_ChildURL entry, form with id target, but typed Type_FctionURL
		// instead of Type_Ation.
		st3.setType(ConfigureParamDefine.Type_FctionURL);
		st3.setElement("form");
		st3.setAttr("id");
		st3.setAttr_name("target");
		st3.setValue("action");
		st3.setSavakey("GoURL");

		getUpdateUrlConf.getTemps().add(st3);

		allbasic.add(getUpdateUrlConf);

		BasicConfigure getDNI_StatusConf = new BasicConfigure();
		getDNI_StatusConf.setName(ConfigureParamDefine.FK_DNI_Status);
		SelectTemp st4 = new SelectTemp();
		st4.setType(ConfigureParamDefine.Type_JS);
		// Type_JS rules leave element and attribute empty and rely only on the pattern.
		st4.setElement("");
		st4.setAttr("");
		// Case-insensitive, with optional spaces around = and an optional opening quote. For
		// status = '3' the group captures 3, and STATUS=3 gives the same.
		st4.setValue("(?i)status {0,}= {0,}['\"]{0,}(\\d+)");
		st4.setSavakey("status");

		getDNI_StatusConf.getTemps().add(st4);

		allbasic.add(getDNI_StatusConf);

		BasicConfigure getDNI_TimestampConf = new BasicConfigure();
		getDNI_TimestampConf.setName(ConfigureParamDefine.FK_DNI_Timestamp);
		SelectTemp st5 = new SelectTemp();
		st5.setType(ConfigureParamDefine.Type_JS);
		st5.setElement("");
		st5.setAttr("");
		// A space or = must follow ts directly, so in ts1 = 7 this pattern does not match at ts1.
		// That value is left to the ts1 rule below.
		st5.setValue("(?i)ts {0,}= {0,}['\"]{0,}(\\d+)");
		st5.setSavakey("timestamp");

		getDNI_TimestampConf.getTemps().add(st5);

		allbasic.add(getDNI_TimestampConf);

		BasicConfigure getDNI_TimestampConf1 = new BasicConfigure();
		getDNI_TimestampConf1.setName(ConfigureParamDefine.FK_DNI_Timestamp1);
		SelectTemp st6 = new SelectTemp();
		st6.setType(ConfigureParamDefine.Type_JS);
		st6.setElement("");
		st6.setAttr("");
		st6.setValue("(?i)ts1 {0,}= {0,}['\"]{0,}(\\d+)");
		st6.setSavakey("timestamp1");

		getDNI_TimestampConf1.getTemps().add(st6);

		allbasic.add(getDNI_TimestampConf1);

		BasicConfigure getDNI_UpdateUrl_TimestampConf = new BasicConfigure();
		getDNI_UpdateUrl_TimestampConf.setName(ConfigureParamDefine.FK_DNI_Update_URL_Timestamp);
		SelectTemp st7 = new SelectTemp();
		st7.setType(ConfigureParamDefine.Type_JS);
		st7.setElement("");
		st7.setAttr("");
		// Same pattern as the FK_DNI_Timestamp rule. Only the key and savakey differ, so a ts
		// assignment is stored here as updateurl_timestamp.
		st7.setValue("(?i)ts {0,}= {0,}['\"]{0,}(\\d+)");
		st7.setSavakey("updateurl_timestamp");

		getDNI_UpdateUrl_TimestampConf.getTemps().add(st7);

		allbasic.add(getDNI_UpdateUrl_TimestampConf);

		BasicConfigure getDNI_UpdataFirmConf = new BasicConfigure();
		getDNI_UpdataFirmConf.setName(ConfigureParamDefine.FK_DNI_UpdateFirmware);
		SelectTemp st8 = new SelectTemp();
		st8.setType(ConfigureParamDefine.Type_JS);
		st8.setElement("");
		st8.setAttr("");
		st8.setValue("(?i)updateFirmware {0,}= {0,}['\"]{0,}(\\d+)");
		st8.setSavakey("updateFirmware");

		getDNI_UpdataFirmConf.getTemps().add(st8);

		allbasic.add(getDNI_UpdataFirmConf);

		BasicConfigure getDNI_Img_StatusConf = new BasicConfigure();
		getDNI_Img_StatusConf.setName(ConfigureParamDefine.FK_DNI_Img_Status);
		SelectTemp st9 = new SelectTemp();
		st9.setType(ConfigureParamDefine.Type_JS);
		st9.setElement("");
		st9.setAttr("");
		st9.setValue("(?i)img_status {0,}= {0,}['\"]{0,}(\\d+)");
		st9.setSavakey("img_status");

		getDNI_Img_StatusConf.getTemps().add(st9);

		allbasic.add(getDNI_Img_StatusConf);

		BasicConfigure getDNI_Img_MD5Conf = new BasicConfigure();
		getDNI_Img_MD5Conf.setName(ConfigureParamDefine.FK_DNI_Img_MD5);
		SelectTemp st10 = new SelectTemp();
		st10.setType(ConfigureParamDefine.Type_JS);
		st10.setElement("");
		st10.setAttr("");
		// The capture group takes hex digits, so the whole md5 value is kept.
		st10.setValue("(?i)md5 {0,}= {0,}['\"]{0,}([0-9a-f]+)");
		// The (?i) flag makes [0-9a-f] accept A-F too, so an upper-case digest is also captured
		// whole as img_md5.
		st10.setSavakey("img_md5");

		getDNI_Img_MD5Conf.getTemps().add(st10);

		allbasic.add(getDNI_Img_MD5Conf);

		BasicConfigure uploadFirmwareConf = new BasicConfigure();
		uploadFirmwareConf.setName(ConfigureParamDefine.FK_FOXCONN_Get_Upload_Firmware_Url);
		SelectTemp st11 = new SelectTemp();
		st11.setType(ConfigureParamDefine.Type_Ation);
		st11.setElement("form");
		// Unlike the other form rules, this one selects the form whose method attribute is POST
		// and takes its action.
		st11.setAttr("method");
		st11.setAttr_name("POST");
		st11.setValue("action");
		st11.setSavakey("GoURL");

		uploadFirmwareConf.getTemps().add(st11);

		allbasic.add(uploadFirmwareConf);

		try {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();

			// The anonymous TypeToken subclass keeps the generic List<BasicConfigure> type at run
			// time, so Gson serializes the value as a list of that element type.
			Type type = new TypeToken<List<BasicConfigure>>() {
			}.getType();

			// The LinkedList keeps insertion order, so the JSON array lists entries in the order
			// they were added above.
			String test = gson.toJson(allbasic, type);

			System.out.print(test);

		} catch (Exception e) {
			// A failure here is only printed. The method still returns normally and no JSON is
			// written.
			e.printStackTrace();
		}

	}

	
}
