/*
 * Stores and reads a router login token, username, device ID and password as strings in one
 * private SharedPreferences file, through a single lazily created instance. Every setter and
 * getter opens the file named by Product_Info and builds its key with getProduct_key, which
 * prefixes the current router's serial number. Values saved while one router is current are
 * therefore not returned once another router's info is current. Getters return an empty string
 * when no entry exists, and setters commit each value straight away.
 */
package com.dalmerel.genie.product.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

public class PreferencesProduct {
	  /**
	   * Holds the shared instance; it stays null until the first CreateInstance call.
	   */
	  private static PreferencesProduct instance = null;

	  /**
	   * Name of the preferences file that every accessor opens, not a key inside it.
	   */
	  private String Product_Info = "Product_Info";
	  /**
	   * Base key suffixes, never used bare: getProduct_key prefixes each one before it is read or
	   * written.
	   */
	  private String Token = "Product_Token";
	  private String DeviceID = "Product_DeviceID";
	  private String Username = "Product_Username";
	  private String Password = "Product_Password";
	  private String Country = "Product_Country";
	  private PreferencesProduct() {
	  }

	  /**
	   * Taken from CommonContext when the instance is constructed; every accessor opens the
	   * preferences file through this context.
	   */
	  private Context mContext = CommonContext.getInstance();

	  /**
	   * Creates the instance on the first call and returns that same object on every later call.
	   */
	  public static PreferencesProduct CreateInstance() {
		  if (instance == null) {
			  instance = new PreferencesProduct();
		  }
	    return instance;
	  }

	  public void set_Token (String token){
		  SharedPreferences settings = mContext.getSharedPreferences(Product_Info, Context.MODE_PRIVATE);
		    if (settings != null) {
		    	// commit writes synchronously, so the value is on disk when the setter returns.
		    	settings.edit().putString(getProduct_key(Token), token).commit();
		    }
	  }
	  
	  public String get_Token(){
		  SharedPreferences settings = mContext.getSharedPreferences(Product_Info, Context.MODE_PRIVATE);
		  String token="";
		    if (settings != null) {
		    	// The default "" covers a missing entry, including one saved under another
		    	// router's serial, so callers get an empty string rather than null.
		    	token = settings.getString(getProduct_key(Token), "");
		    }
		    
		    return token;
	  }
	  
	  public void set_Username (String username){
		  SharedPreferences settings = mContext.getSharedPreferences(Product_Info, Context.MODE_PRIVATE);
		    if (settings != null) {
		    	settings.edit().putString(getProduct_key(Username), username).commit();
		    }
	  }
	  
	  public String get_Username(){
		  SharedPreferences settings = mContext.getSharedPreferences(Product_Info, Context.MODE_PRIVATE);
		  String username="";
		    if (settings != null) {
		    	username = settings.getString(getProduct_key(Username), "");
		    }
		    
		    return username;
	  }

	  public void set_DeviceID (String deviceid){
		  SharedPreferences settings = mContext.getSharedPreferences(Product_Info, Context.MODE_PRIVATE);
		    if (settings != null) {
		    	settings.edit().putString(getProduct_key(DeviceID), deviceid).commit();
		    }
	  }
	  
	  public String get_DeviceID(){
		  SharedPreferences settings = mContext.getSharedPreferences(Product_Info, Context.MODE_PRIVATE);
		  String deviceid="";
		    if (settings != null) {
		    	deviceid = settings.getString(getProduct_key(DeviceID), "");
		    }
		    return deviceid;
	  }

	  public void set_Password (String password){
		  SharedPreferences settings = mContext.getSharedPreferences(Product_Info, Context.MODE_PRIVATE);
		    if (settings != null) {
		    	settings.edit().putString(getProduct_key(Password), password).commit();
		    }
	  }
	  
	  public String get_Password(){
		  SharedPreferences settings = mContext.getSharedPreferences(Product_Info, Context.MODE_PRIVATE);
		  String password="";
		    if (settings != null) {
		    	password = settings.getString(getProduct_key(Password), "");
		    }
		    return password;
	  }
	  
	  // Keys are scoped per router serial number.
	  private String getProduct_key(String key){
		  // The serial is read on every call; with serial "ABC123" and Token the key is
		  // "ABC123_Product_Token", so the same getter reads a different entry after the current
		  // router changes.
		  return CommonRouterInfo.getRouterInfo().getSerialNumber()+"_"+key;
	  }

}
