/*
 * Builds the OCCloudParams for each cloud account call. Each one holds an endpoint URL under the
 * configurable base, an optional accessToken query taken from the signed-in user, the JSON body
 * map, and the request type the handler later uses to pick a response parser. Every builder fills
 * the object returned by OCCloudParams.getInstance. Nothing is sent here; callers pass the result
 * on.
 */
package unnamed;

import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class OCCloudRequestFactory {
	private static String defaultBaseUrl = "https://api.cloud-account.example/api/v2/";
	/**
	 * Read once from the genie.account.url system property when the class loads, falling back to
	 * the same default as defaultBaseUrl. It is public, so it can be replaced at run time, and
	 * getBaseUrlWithSlash always reads its current value.
	 */
	public static String baseUrl = System.getProperty("genie.account.url", "https://api.cloud-account.example/api/v2/");

	public static OCCloudParams changePasswordParams(String currentPWD, String newPWD) {
		OCCloudParams params = OCCloudParams.getInstance();
		String pathurl = getBaseUrlWithSlash()+"ocChangePassword";
		pathurl = pathurl+"?accessToken="+ RouterSession.getSsoUserInfo().getToken();
		params.setPathurl(pathurl);
		HashMap<String, String> map = new HashMap<>();
		map.put("currentPassword", currentPWD);
		map.put("newPassword", newPWD);
		params.setParammap(map);
		params.setType(OCCloudParams.Type.ChangePassword);
		return params;
	}

	/**
	 * acceptedPolicy and security_token are always sent as 1. receiveCommunications is 1 when news
	 * is true and 0 otherwise. The client adds the session token header for this type.
	 */
	public static OCCloudParams registrationParams(String email, String pwd, String fn, String ln,String country,boolean news) {
		OCCloudParams params = OCCloudParams.getInstance();
		String pathurl = getBaseUrlWithSlash()+"ocRegister_GDPR";
		params.setPathurl(pathurl);
		HashMap<String, String> map = new HashMap<>();
		map.put("email", email);
		map.put("password", pwd);
		map.put("firstName", fn);
		map.put("lastName", ln);
		map.put("country", country);
		map.put("acceptedPolicy", "1");
		map.put("receiveCommunications", news?"1":"0");
		map.put("security_token", "1");
		map.put("source", "genie_android");

		params.setParammap(map);
		params.setType(OCCloudParams.Type.Registration);
		return params;
	}

	public static OCCloudParams authenticationParams(String email, String pwd) {
		OCCloudParams params = OCCloudParams.getInstance();
		String pathurl = getBaseUrlWithSlash()+"ocAuth";
		params.setPathurl(pathurl);
		HashMap<String, String> map = new HashMap<>();
		map.put("email", email);
		map.put("password", pwd);
		params.setParammap(map);
		params.setType(OCCloudParams.Type.Authentication);
		return params;
	}

	/**
	 * Delegates to the v2 builder, so the type is ProductRegister_v2 and the handler's shared
	 * product parser reads the reply.
	 */
	public static OCCloudParams productRegistrationParams(String serialnumber){
		return productRegisterV2Params(serialnumber);
	}

	/**
	 * The body map is cleared here, so the request goes out without a body.
	 */
	public static OCCloudParams userProfileParams() {
		OCCloudParams params = OCCloudParams.getInstance();
		String pathurl = getBaseUrlWithSlash()+"ocGetUserProfile_GDPR";
		pathurl = pathurl+"?accessToken="+ RouterSession.getSsoUserInfo().getToken();
		params.setPathurl(pathurl);
		params.setParammap(null);
		params.setType(OCCloudParams.Type.GetUserProfile);
		return params;
	}
	
	/**
	 * Sends only the access token in the query; this builder sets no body map.
	 */
	public static OCCloudParams emailConfirmationParams() {
		OCCloudParams params = OCCloudParams.getInstance();
		String pathurl = getBaseUrlWithSlash()+"ocRequestEmailConfirmation";
		pathurl = pathurl+"?accessToken="+ RouterSession.getSsoUserInfo().getToken();
		params.setPathurl(pathurl);
		params.setType(OCCloudParams.Type.RequestEmailConfirmation);
		return params;
	}
	
	public static OCCloudParams passwordResetParams(String email) {
		OCCloudParams params = OCCloudParams.getInstance();
		String pathurl = getBaseUrlWithSlash()+"ocRequestPasswordReset";
		params.setPathurl(pathurl);
		HashMap<String, String> map = new HashMap<>();
		map.put("email", email);
		params.setParammap(map);
		params.setType(OCCloudParams.Type.Request_Password_Reset_Code);
		return params;
	}

	public static OCCloudParams userSessionParams(String email, String pwd){
		OCCloudParams params = OCCloudParams.getInstance();
		String pathurl = getBaseUrlWithSlash()+"user/session";
		params.setPathurl(pathurl);
		HashMap<String, String> map = new HashMap<>();
		map.put("email", email);
		map.put("password", pwd);
		map.put("duration", "0");
		params.setParammap(map);
		params.setType(OCCloudParams.Type.UserSession);
		return params;
	}

	public static OCCloudParams productRegisterV2Params(String serialnumber) {
		OCCloudParams params = OCCloudParams.getInstance();
		String pathurl = getBaseUrlWithSlash()+"ocProductRegister_v2";
		pathurl = pathurl+"?accessToken="+ RouterSession.getSsoUserInfo().getToken();
		params.setPathurl(pathurl);
		// The purchase date is the current moment formatted in UTC with seconds precision and no
		// zone suffix: year-month-day, a literal T, then hours, minutes and seconds.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		HashMap<String, String> map = new HashMap<>();
		map.put("serialNumber", serialnumber);
		map.put("dateOfPurchase", df.format(new Date()).toString());
		// The account's country code is lowercased, so US becomes us. A null country code would
		// throw a NullPointerException here.
		map.put("countryPurchased", RouterSession.getSsoUserInfo().getCountryCode().toLowerCase());
		map.put("source", "genie_android");

		params.setParammap(map);
		params.setType(OCCloudParams.Type.ProductRegister_v2);
		return params;
	}

	/**
	 * Adds a slash only when the base lacks one, so a base ending in v2 becomes v2/ and one
	 * already ending in a slash is unchanged. Endpoint names are then appended directly.
	 */
	private static String getBaseUrlWithSlash()
	{
		String url_withslash=baseUrl;
		if (!baseUrl.endsWith("/")){
			url_withslash=baseUrl+"/";
		}
		return url_withslash;
	}

}
