package com.dalmerel.cloud;

/**
 * The user's profile as the remote (cloud) service returns it in JSON: first and last name.
 */
public class UserObj {

	/**
	 * There are no setters or defaults, so a field stays null when the reply lacks it.
	 */
	private String firstName;
	private String lastName;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
