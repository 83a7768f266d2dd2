package com.mitazo.statistics.pojo;

/**
 * One usage-statistics row of Genie_Data_DBHelper: its id, the data type, the phone's and the
 * router's MAC, the router's firmware version, model, serial number and region, the count, other
 * data, whether it was sent, and when it was recorded. All values are kept as text.
 */
public class GenieDataInfo {

	/**
	 * Every field starts null. Nothing here parses, checks or converts the text.
	 */
	private String id;
	private String datetype;
	private String usermac;
	private String routermac;
	private String version;
	private String model;
	private String serialNumber;
	private String number;
	private String region;
	private String other;
	private String issend;
	private String genietime;

	/**
	 * Each accessor stores or returns the value exactly as given, null included.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDatetype() {
		return datetype;
	}

	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}

	public String getUsermac() {
		return usermac;
	}

	public void setUsermac(String usermac) {
		this.usermac = usermac;
	}

	public String getRoutermac() {
		return routermac;
	}

	public void setRoutermac(String routermac) {
		this.routermac = routermac;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getIssend() {
		return issend;
	}

	public void setIssend(String issend) {
		this.issend = issend;
	}

	public String getGenietime() {
		return genietime;
	}

	public void setGenietime(String genietime) {
		this.genietime = genietime;
	}
}
