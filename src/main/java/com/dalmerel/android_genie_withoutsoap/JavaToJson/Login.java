/*
 * Builds the login-related scraping rules and prints them as one JSON array, in the same way as
 * the firmware list. The login entry holds a primary regex rule with three alternatives attached
 * through getManyTemp. The cookie, main-page, model, logout and multi-login entries carry simpler
 * rules, several of which are plain literal values.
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

public class Login {

	public static void test() {
		List<BasicConfigure> allbasic = new LinkedList<BasicConfigure>();

		// Login
		BasicConfigure basics1 = new BasicConfigure();
		basics1.setName(ConfigureParamDefine.FK_Login);
		SelectTemp st = new SelectTemp();
		st.setType(ConfigureParamDefine.Type_JS);
		st.setElement("script");
		st.setAttr("");
		// Example: in location.href="multi_login.htm"; the greedy .+ backs off to the opening
		// quote and the group captures multi_login.htm. At least one character must come before
		// that quote.
		st.setValue("(?i).+\"(.*multi.{0,}login.{0,5}[.]\\w{1,})\"");
		st.setSavakey("GoURL");

		SelectTemp st2 = new SelectTemp();
		st2.setType(ConfigureParamDefine.Type_FctionURL);
		st2.setElement("form");
		st2.setAttr("method");
		st2.setAttr_name("POST");
		st2.setValue("action");
		st2.setPostbody("yes=&act=yes");
		st2.setSavakey("GoURL");
		// Alternatives hang off the primary rule rather than off basics1, so the entry's temps
		// list still has one element.
		st.getManyTemp().add(st2);

		SelectTemp st21 = new SelectTemp();
		st21.setType(ConfigureParamDefine.Type_JS);
		st21.setElement("script");
		// Besides the contains filter, this variant also requires no_login somewhere after the
		// closing quote.
		st21.setContains("login");
		st21.setAttr("");
		st21.setValue("(?i).+\"(.*multi.{0,}login.{0,5}[.]\\w{1,})\".*no_login");
		st21.setSavakey("GoURL");
		st.getManyTemp().add(st21);

		SelectTemp st22 = new SelectTemp();
		st22.setType(ConfigureParamDefine.Type_JS);
		st22.setElement("script");
		st22.setAttr("");
		// The unescaped dot between change and user matches any one character, so both
		// change_user.htm and change-user.htm fit.
		st22.setValue("(?i).+\"(.*change.user[.]\\w{1,})\"");
		st22.setSavakey("GoURL");
		st.getManyTemp().add(st22);

		basics1.getTemps().add(st);

		allbasic.add(basics1);

		// Cookie
		BasicConfigure basics2 = new BasicConfigure();
		basics2.setName(ConfigureParamDefine.FK_CookieExpired);
		SelectTemp st1 = new SelectTemp();
		// The type here is a literal string, not a ConfigureParamDefine constant. The cell is
		// picked by its class attribute textRow centerTd.
		st1.setType("CookieExpired");
		st1.setElement("td");
		st1.setAttr("class");
		st1.setAttr_name("textRow centerTd");
		basics2.getTemps().add(st1);

		allbasic.add(basics2);

		// MainUI
		BasicConfigure basics3 = new BasicConfigure();
		basics3.setName(ConfigureParamDefine.FK_MainUI);
		SelectTemp st3 = new SelectTemp();
		// The MainUI and MultiLogin rules set only a value, leaving type, element and attribute at
		// their defaults.
		st3.setValue("start.htm");
		basics3.getTemps().add(st3);

		SelectTemp st4 = new SelectTemp();
		st4.setValue("index.htm");
		basics3.getTemps().add(st4);

		allbasic.add(basics3);

		BasicConfigure basics4 = new BasicConfigure();
		basics4.setName(ConfigureParamDefine.FK_Get);
		SelectTemp st5 = new SelectTemp();
		st5.setType(ConfigureParamDefine.Type_JS);
		st5.setElement("title");
		st5.setAttr("");
		// \S* stops at whitespace and the match must end at the end of the text, so the last word
		// of the title is captured. For example, Router X100 gives X100.
		st5.setValue("\\s*(\\S*)$");
		st5.setSavakey("model");
		basics4.getTemps().add(st5);

		allbasic.add(basics4);

		BasicConfigure basics5 = new BasicConfigure();
		basics5.setName(ConfigureParamDefine.FK_Logout);
		// The logout page appears both as the entry's default URL and as its single rule value.
		basics5.setDefaulturl("LGO_logout.htm");
		SelectTemp st6 = new SelectTemp();
		st6.setType("");
		st6.setElement("");
		st6.setAttr("");
		st6.setValue("LGO_logout.htm");
		basics5.getTemps().add(st6);

		allbasic.add(basics5);

		BasicConfigure basics6 = new BasicConfigure();
		basics6.setName(ConfigureParamDefine.FK_MultiLogin);
		SelectTemp st7 = new SelectTemp();
		st7.setValue("multi");
		basics6.getTemps().add(st7);

		SelectTemp st8 = new SelectTemp();
		// Two literal fragments, multi and chang. Each is a prefix of the page names matched by
		// the login alternatives above.
		st8.setValue("chang");
		basics6.getTemps().add(st8);

		allbasic.add(basics6);

		try {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();

			Type type = new TypeToken<List<BasicConfigure>>() {
			}.getType();

			String test = gson.toJson(allbasic, type);

			System.out.print(test);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
