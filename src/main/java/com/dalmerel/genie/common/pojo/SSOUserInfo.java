/*
 * Holds the account sign-in details and profile fields as plain strings. Every field starts as an
 * empty string, so a new or partly filled object returns "" rather than null from each getter,
 * unless a setter was given null.
 */
package com.dalmerel.genie.common.pojo;

/**
 *账号(SSO)登录用户信息实体类, 以JSON形式保存
 */
public class SSOUserInfo {

	// 登录邮箱
	private String email = "";

	// 登录密码
	private String pwd = "";

	// 登录后获得的token
	private String token = "";

	// 客户ID
	private String customer_ID = "";

	// 国家代码
	private String countryCode = "";

	// 远程账号ID
	private String x_cloudID = "";

	// 名
	private String first_Name = "";

	// 姓
	private String last_Name = "";

	// GDPR会话token
	private String gdpr_session_token = "";

	/**
	 * Leaves every field as an empty string.
	 */
	public SSOUserInfo() {
	}

	/**
	 * Fills only the email. The password, token, IDs, names and GDPR token stay empty until their
	 * setters are called.
	 */
	public SSOUserInfo(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Stored exactly as given. Nothing here clears or checks it when the email or password
	 * changes.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public String getCustomer_ID() {
		return customer_ID;
	}

	public void setCustomer_ID(String customer_ID) {
		this.customer_ID = customer_ID;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getX_cloudID() {
		return x_cloudID;
	}

	public void setX_cloudID(String x_cloudID) {
		this.x_cloudID = x_cloudID;
	}

	public String getFirst_Name() {
		return first_Name;
	}

	public void setFirst_Name(String first_Name) {
		this.first_Name = first_Name;
	}

	public String getLast_Name() {
		return last_Name;
	}

	public void setLast_Name(String last_Name) {
		this.last_Name = last_Name;
	}

	/**
	 * Kept apart from the login token: each has its own setter, and neither is derived from the
	 * other.
	 */
	public String getGdpr_session_token() {
		return gdpr_session_token;
	}

	public void setGdpr_session_token(String gdpr_session_token) {
		this.gdpr_session_token = gdpr_session_token;
	}
}
