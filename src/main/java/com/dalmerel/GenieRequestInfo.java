/*
 * Mutable holder for one router request and its outcome. The sender fills the label, service,
 * method, type, timeout and elements; the result comes back in aResponse, aResultType and the code
 * fields.
 */
package com.dalmerel;

import java.util.ArrayList;

public class GenieRequestInfo {
	public String aRequestLable;
	public String aActionLable;
	public int aSoapType;
	public int aOpenDNSType;
	public int aSmartType;
	public int aHttpType;
	public String aServer;
	public String aMethod;
	public GenieGlobalDefines.RequestActionType aRequestType;
	public ArrayList<String> aElement;
	public boolean aNeedParser;
	public boolean aNeedwrap;
	public String aResponse;
	public GenieGlobalDefines.RequestResultType aResultType;
	public int aTimeout;
	public int errorcode;
	public int aHttpResponseCode;
	public String aResponseCode;

}
