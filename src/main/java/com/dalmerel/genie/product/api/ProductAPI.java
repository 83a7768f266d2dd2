/*
 * Builds request descriptors for a remote product-registration web service: each static method
 * fills a new WebserviceParams with a method name, the shared Function value, an apikey taken from
 * ProductDefines, and call-specific properties. Nothing is sent here, and callers pass the
 * returned object on. Several builders read the current user's customer id, email or country from
 * CommonRouterInfo or RouterSession at call time, so that state must be set before they run.
 */
package com.dalmerel.genie.product.api;

import com.dalmerel.genie.common.tools.CommonRouterInfo;
import com.dalmerel.genie.common.webservice.pojo.WebserviceParams;
import com.dalmerel.genie.product.tools.ProductDefines;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.RouterSession;

public class ProductAPI {
	
	/**
	 * Remote method names passed to setMethod; changing a value changes which server operation a
	 * request names.
	 */
	public static String Method_CustomerCreate				= "CustomerCreate";
	public static String Method_CustomerSearch				= "CustomerSearch";
	public static String Method_CustomerLogin				= "CustomerLogin";
	public static String Method_CustomerForgotPwddRecovery  = "CustomerForgotPassword_Recovery";
	public static String Method_CustomerGetProducts			= "CustomerGetProducts";
	public static String Method_RegistrationSearchBySerialNumber = "RegistrationSearchBySerialNumber";
	public static String Method_RegistrationCreate			= "RegistrationCreate";
	public static String Method_CustomerGetContracts			= "CustomerGetContracts";
	public static String Method_CustomerChangePwd			= "CustomerChangePassword";
	public static String Method_CustomerLookupByxCloudId	= "CustomerLookupByxCloudId";
	public static String Method_SendConfirmationEmail		= "SendConfirmationEmail";


	/**
	 * Set as the function of every request built in this class, alongside the per-call method
	 * name.
	 */
	public static String Function				= "Product";
	
	/**
	 * Builds a sign-up request in which only name, email, country, password and the mail opt-in
	 * come from the caller. Customer type, partner level, phone, city, state and postcode go as
	 * empty strings, and the mailpassword and betaprogram flags are fixed at 0.
	 */
	public static WebserviceParams CustomerCreate(String first_name, String last_name, String email, String iso_country, String userpassword, boolean mailprogram){
		WebserviceParams params = new WebserviceParams();
		params.setMethod(Method_CustomerCreate);
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("customer_type", "");
		params.getProperty_map().put("partner_level", "");
		params.getProperty_map().put("first_name", first_name);
		params.getProperty_map().put("last_name", last_name);
		params.getProperty_map().put("phone", "");
		params.getProperty_map().put("email", email);
		params.getProperty_map().put("city", "");
		params.getProperty_map().put("state", "");
		params.getProperty_map().put("postcode", "");
		params.getProperty_map().put("iso_country", iso_country);
		// The opt-in is sent as the integer 1 or 0 rather than as a boolean.
		if(mailprogram){
			params.getProperty_map().put("mailprogram", 1);
		}
		else{
			params.getProperty_map().put("mailprogram", 0);
		}

		params.getProperty_map().put("mailpassword", 0);
		params.getProperty_map().put("userpassword", userpassword);
		params.getProperty_map().put("betaprogram", 0);
		return params;

	}
	
	/**
	 * Looks a customer up by email. The customer_id comes from the SSO user info, so
	 * getSSOUserInfo() must return a non-null object or this throws NullPointerException.
	 * exact_phone is 0 and phone is an empty string.
	 */
	public static WebserviceParams CustomerSearch(String email){
		WebserviceParams params = new WebserviceParams();
		params.setMethod(Method_CustomerSearch);
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("customer_id", CommonRouterInfo.getSSOUserInfo().getCustomer_ID());
		params.getProperty_map().put("phone", "");
		params.getProperty_map().put("email", email);
		params.getProperty_map().put("iso_country", "");
		params.getProperty_map().put("exact_phone", 0);
		return params;
	}
	
	/**
	 * Sends only the apikey, email and password and reads no session state, so it can run before
	 * any user info exists.
	 */
	public static WebserviceParams CustomerLogin(String email, String password){
		WebserviceParams params = new WebserviceParams();
		params.setMethod(Method_CustomerLogin);
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("email", email);
		params.getProperty_map().put("password", password);
		return params;
	}
	
	/**
	 * Finds a customer by the xCloudId value alone, together with the apikey.
	 */
	public static WebserviceParams CustomerLookupByxCloudId(String xCloudId){
		WebserviceParams params = new WebserviceParams();
		params.setMethod(Method_CustomerLookupByxCloudId);
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("xCloudId", xCloudId);
		return params;
	}
	
	/**
	 * This request and SendConfirmationEmail both carry only the apikey and email and differ only
	 * in the method name.
	 */
	public static WebserviceParams CustomerForgotPasswordRecovery(String email){
		WebserviceParams params = new WebserviceParams();
		params.setMethod(Method_CustomerForgotPwddRecovery);
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("email", email);
		return params;
	}
	
	public static WebserviceParams SendConfirmationEmail(String email){
		WebserviceParams params = new WebserviceParams();
		params.setMethod(Method_SendConfirmationEmail);
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("email", email);
		return params;
	}
	
	/**
	 * Takes every identifying field from session state rather than from arguments. The customer id
	 * and country code come from the SSO info, and the email comes from getCloudemail().
	 */
	public static WebserviceParams CustomerGetProducts(){
		WebserviceParams params = new WebserviceParams();
		params.setMethod(Method_CustomerGetProducts);
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("customer_id", CommonRouterInfo.getSSOUserInfo().getCustomer_ID());
		params.getProperty_map().put("email", CommonRouterInfo.getCloudemail());
		params.getProperty_map().put("phone", "");
		params.getProperty_map().put("iso_country", CommonRouterInfo.getSSOUserInfo().getCountryCode());
		params.getProperty_map().put("exact_phone", 0);
		return params;
	}
	
	public static WebserviceParams RegistrationSearchBySerialNumber(String serial_number){
		WebserviceParams params = new WebserviceParams();
		params.setMethod("RegistrationSearchBySerialNumber");
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("serial_number", serial_number);
		return params;
	}
	
	/**
	 * Registers a serial number for the current user, pulling the customer id, email and country
	 * from RouterSession. Among the builders here, only this one calls setVer, with the value 100.
	 */
	public static WebserviceParams RegistrationCreate(String serial_number){
		WebserviceParams params = new WebserviceParams();
		params.setVer(100);
		params.setMethod(Method_RegistrationCreate);
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("customer_id", RouterSession.getSsoUserInfo().getCustomer_ID());
		params.getProperty_map().put("email", RouterSession.getEmail());
		params.getProperty_map().put("phone", "");
		// The country is lowercased for both iso_country and country_purchased, so a null country
		// code throws NullPointerException at toLowerCase.
		params.getProperty_map().put("iso_country", RouterSession.getSsoUserInfo().getCountryCode().toLowerCase());
		params.getProperty_map().put("serial_number", serial_number);
		// The formatter is set to UTC before formatting so that purchase_date does not shift with
		// the device's time zone. The pattern has no zone suffix or milliseconds, so 09:05:07 UTC
		// prints as the date followed by T09:05:07.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		params.getProperty_map().put("purchase_date", dateFormat.format(new Date()).toString());
		params.getProperty_map().put("country_purchased", RouterSession.getSsoUserInfo().getCountryCode().toLowerCase());
		// source is a fixed value, while ip_address and purchaseFrom go as empty strings.
		params.getProperty_map().put("source","Genie");
		params.getProperty_map().put("ip_address", "");
		params.getProperty_map().put("purchaseFrom", "");
		return params;
	}
	
	/**
	 * The request carries only the apikey and the SSO customer id.
	 */
	public static WebserviceParams CustomerGetContracts(String serial_number){
		WebserviceParams params = new WebserviceParams();
		params.setMethod(Method_CustomerGetContracts);
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("customer_id", CommonRouterInfo.getSSOUserInfo().getCustomer_ID());
		return params;
	}
	
	/**
	 * Identifies the account by the SSO customer id and the cloud email, and sends the new
	 * password under the key new_password.
	 */
	public static WebserviceParams CustomerChangePassword(String password){
		WebserviceParams params = new WebserviceParams();
		params.setMethod(Method_CustomerChangePwd);
		params.setFunction(Function);
		params.getProperty_map().put("apikey", ProductDefines.get_APIKey());
		params.getProperty_map().put("customer_id", CommonRouterInfo.getSSOUserInfo().getCustomer_ID());
		params.getProperty_map().put("email", CommonRouterInfo.getCloudemail());
		params.getProperty_map().put("new_password", password);
		return params;
	}
	
}
