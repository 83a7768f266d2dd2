/*
 * Builds the CloudParams for each cloud call, which CloudEventBus handles once posted on the event
 * bus. Each factory takes an object from CloudParams.getInstance and sets the endpoint URL, then
 * form parameters or a SOAP body. Most factories also set the request type that CloudEventBus uses
 * to choose a response parser. All URLs but the one for claiming a device start from getUrl. Most
 * also carry the signed-in user's token from CommonRouterInfo as the t query value, and the device
 * calls add the cloud device ID.
 */
package com.dalmerel.genie.common.cloud.api;

import com.dalmerel.common.system.CommonSystem;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import unnamed.RouterSettings;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.util.HashMap;

public class CloudApi {
	/**
	 * getUrl builds every cloud base URL from this value.
	 */
	private static final String DEFAULT_URL = "https://remote.example";
	private static String BASE_URL = "https://remote-qa.example";

	public static CloudParams Remote_Register(String email, String password,
			String firstName, String lastName) {
		CloudParams cloudParams = CloudParams.getInstance();
		// With the default base this gives DEFAULT_URL followed by "/genie-remote/register".
		cloudParams.setPathurl(getUrl() + "register");

		HashMap<String, String> parammap = new HashMap<String, String>();
		parammap.put("email", email);
		parammap.put("password", password);
		parammap.put("firstName", firstName);
		parammap.put("lastName", lastName);

		cloudParams.setParammap(parammap);
		cloudParams.setType(CloudParams.Type.Register);
		return cloudParams;
	}

	public static CloudParams Remote_Auth(String email, String password) {
		CloudParams cloudParams = CloudParams.getInstance();
		cloudParams.setPathurl(getUrl() + "auth");

		HashMap<String, String> parammap = new HashMap<String, String>();
		parammap.put("email", email);
		parammap.put("password", password);

		cloudParams.setParammap(parammap);
		cloudParams.setType(CloudParams.Type.Auth);
		return cloudParams;
	}

	public static CloudParams Remote_setDeviceAlias(String alias) {
		CloudParams cloudParams = CloudParams.getInstance();
		// The device ID goes in the path and the token in the query, as in base + "devices/" + id
		// + "?t=" + token.
		cloudParams.setPathurl(getUrl() + "devices/"
				+ CommonRouterInfo.getClouddeivceID() + "?t="
				+ CommonRouterInfo.getSSOUserInfo().getToken());

		HashMap<String, String> parammap = new HashMap<String, String>();
		parammap.put("alias", alias);

		cloudParams.setParammap(parammap);
		// The Common type sends the reply to the shared parser in CloudEventBus.
		cloudParams.setType(CloudParams.Type.Common);
		return cloudParams;
	}

	public static CloudParams Remote_Getuserprofile() {
		CloudParams cloudParams = CloudParams.getInstance();
		// Same URL as Remote_Updateuserprofile; the two differ only by the type set here and by
		// the parameter map set there.
		cloudParams.setPathurl(getUrl() + "~?t="
				+ CommonRouterInfo.getSSOUserInfo().getToken());
		cloudParams.setType(CloudParams.Type.Getuserprofile);
		return cloudParams;
	}

	public static CloudParams Remote_Updateuserprofile(String firstName,
			String lastName) {
		CloudParams cloudParams = CloudParams.getInstance();
		cloudParams.setPathurl(getUrl() + "~?t="
				+ CommonRouterInfo.getSSOUserInfo().getToken());

		HashMap<String, String> parammap = new HashMap<String, String>();
		parammap.put("firstName", firstName);
		parammap.put("lastName", lastName);
		cloudParams.setParammap(parammap);
		// No type is set here, so the parser chosen depends on the type the object from
		// getInstance already holds.
		return cloudParams;
	}

	public static CloudParams Remote_EmailConfirmation() {
		CloudParams cloudParams = CloudParams.getInstance();
		// The language code is passed as the l query value.
		String pathurl = getUrl() + "requestEmailConfirmation?t="
				+ CommonRouterInfo.getSSOUserInfo().getToken() + "&l="
				+ CommonSystem.get_LanguageCode();
		cloudParams.setPathurl(pathurl);
		return cloudParams;
	}

	public static CloudParams Remote_PasswordReset(String email) {
		CloudParams cloudParams = CloudParams.getInstance();
		String pathurl = getUrl() + "requestPasswordReset?t="
				+ CommonRouterInfo.getSSOUserInfo().getToken() + "&l="
				+ CommonSystem.get_LanguageCode();
		cloudParams.setPathurl(pathurl);

		HashMap<String, String> parammap = new HashMap<String, String>();
		parammap.put("email", email);

		cloudParams.setParammap(parammap);
		return cloudParams;
	}

	public static CloudParams Remote_ClaimDevice() {
		CloudParams cloudParams = CloudParams.getInstance();
		// Unlike the other factories, this one targets a fixed host instead of getUrl and logs in
		// as user "admin" with the remembered router password.
		String pathurl = "http://router.example/cgi-bin/genie.cgi?t="
				+ CommonRouterInfo.getSSOUserInfo().getToken();

		cloudParams.setPathurl(pathurl);

		// This is the only factory here that sets the callback flag itself, so CloudEventBus posts
		// this call's result back.
		cloudParams.setIscallback(true);
		cloudParams.setUsername("admin");
		cloudParams.setPassword(RouterSettings.getInstance()
				.getRememberPassword());
		cloudParams.setType(CloudParams.Type.ClaimDevice);
		return cloudParams;
	}

	public static CloudParams Remote_ReleaseDevice() {
		CloudParams cloudParams = CloudParams.getInstance();
		String pathurl = getUrl() + "releaseDevice?t="
				+ CommonRouterInfo.getSSOUserInfo().getToken() + "&d="
				+ CommonRouterInfo.getClouddeivceID();
		cloudParams.setPathurl(pathurl);
		cloudParams.setType(CloudParams.Type.ReleaseDevice);
		return cloudParams;
	}

	public static CloudParams Remote_Devices() {
		CloudParams cloudParams = CloudParams.getInstance();
		String pathurl = getUrl() + "devices?t="
				+ CommonRouterInfo.getSSOUserInfo().getToken();
		cloudParams.setPathurl(pathurl);
		cloudParams.setType(CloudParams.Type.Devices);
		return cloudParams;
	}

	public static CloudParams Remote_sendSoap(String requst, String action) {
		CloudParams cloudParams = CloudParams.getInstance();
		String pathurl = getUrl() + "notify/"
				+ CommonRouterInfo.getClouddeivceID() + "?t="
				+ CommonRouterInfo.getSSOUserInfo().getToken();
		cloudParams.setPathurl(pathurl);
		// The raw SOAP request and its action travel with the params, and the reply goes to the
		// Soap parser.
		cloudParams.setRequestString(requst);
		cloudParams.setSoapAction(action);
		cloudParams.setType(CloudParams.Type.Soap);
		return cloudParams;
	}

	/**
	 * Adds the genie-remote path segment unless the base already contains it, and makes sure the
	 * URL ends with a slash either way. DEFAULT_URL has neither, so the else branch returns
	 * DEFAULT_URL + "/genie-remote/"; a base ending in "genie-remote" would only gain "/".
	 */
	private static String getUrl() {
		String url = DEFAULT_URL;
		if (url.lastIndexOf("genie-remote") != -1) {
			if (!url.endsWith("/")) {
				url += "/";
			}
		} else {
			if (url.endsWith("/"))
				url += "genie-remote/";
			else
				url += "/genie-remote/";
		}
		return url;
	}
}
