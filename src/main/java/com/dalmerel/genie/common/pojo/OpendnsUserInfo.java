/*
 * Holds the parental-control account's username, password and sign-in token, each starting as an
 * empty string; the class offers setters only.
 */
package com.dalmerel.genie.common.pojo;

/**
 *家长控制账号信息实体类, 以JSON形式保存
 */
public class OpendnsUserInfo {

	// 用户名
	private String username = "";

	// 密码
	private String password = "";

	// 登录token
	private String token = "";

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
