package com.dalmerel.android_genie_withoutsoap.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * One selector of a router-page configuration: what to look for on the page (type, element,
 * attr/attr_name, query, contains, value), under which key to save what it finds (savakey), the
 * POST body to send with a found URL, and alternative selectors tried under it (manyTemp).
 * Filled by Gson from the configuration or by the JavaToJson builders.
 */
public class SelectTemp {
	/**
	 * Gson keeps these "" defaults for keys the configuration leaves out, since the class has a
	 * no-argument constructor. An explicit null in the configuration still sets null.
	 */
	private String type = "";
	private String element = "";
	private String attr = "";
	private String attr_name = "";
	private String query = "";
	private String contains = "";
	private String value = "";
	private String savakey = "";
	private String postbody = "";
	/**
	 * Each alternative is itself a SelectTemp, so the tree can nest to any depth. getManyTemp
	 * returns this list itself.
	 */
	private List<SelectTemp> manyTemp = new ArrayList<SelectTemp>();

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getElement() {
		return element;
	}
	public void setElement(String element) {
		this.element = element;
	}
	public String getAttr() {
		return attr;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	public String getAttr_name() {
		return attr_name;
	}
	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}
	public String getQuery() {
		return query;
	}
	public String getContains() {
		return contains;
	}
	public void setContains(String contains) {
		this.contains = contains;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getSavakey() {
		return savakey;
	}
	public void setSavakey(String savakey) {
		this.savakey = savakey;
	}
	public String getPostbody() {
		return postbody;
	}
	public void setPostbody(String postbody) {
		this.postbody = postbody;
	}
	public List<SelectTemp> getManyTemp() {
		return manyTemp;
	}
}
