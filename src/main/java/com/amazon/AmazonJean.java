package com.amazon;

/**
 * One cached rating-link row of AmazonDatabaseHelper: its id, the router model, the country and
 * the store page's address for that model in that country.
 */
public class AmazonJean {

	/**
	 * All four fields start null and no setter checks its argument, so a row may hold nulls.
	 */
	private String id;
	private String model;
	private String country;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
