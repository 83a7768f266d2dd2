package com.dalmerel.android_genie_withoutsoap.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A named entry (FK_* name) of the router-page configuration: the page to request by default and
 * the selectors applied to the page that comes back.
 */
public class BasicConfigure {
	private String name = "";
	private String defaulturl = "";
	/**
	 * Never null from construction. getTemps returns this list itself, so callers add selectors to
	 * it directly.
	 */
	private List<SelectTemp> temps = new ArrayList<SelectTemp>();

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDefaulturl() {
		return defaulturl;
	}
	public void setDefaulturl(String defaulturl) {
		this.defaulturl = defaulturl;
	}
	public List<SelectTemp> getTemps() {
		return temps;
	}
}
