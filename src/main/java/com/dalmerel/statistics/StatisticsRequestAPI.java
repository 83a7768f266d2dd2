/*
 * Builds statistics upload requests. Each static method puts its arguments into a map under short
 * parameter names, starts a RequestTask for genieurl plus a fixed path, and returns that task. It
 * returns null when building or starting the request throws.
 */
package com.dalmerel.statistics;

import com.dalmerel.statistics.util.RequestTask;

import java.util.HashMap;
import java.util.Map;

public class StatisticsRequestAPI {
	
	/**
	 * Base address shared by all three requests; the paths /I, /f and /R are appended to it.
	 */
	public static String genieurl = "http://stats.example";

	public static RequestTask saveSetupRecord(String deviceMAC, String setupDate, String setupTime,
			String deviceOS, String genieVersion) {
		RequestTask requestTask = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("PM", deviceMAC);
			params.put("D", setupDate);
			params.put("T", setupTime);
			params.put("OS", deviceOS);
			params.put("GV", genieVersion);
			requestTask = new RequestTask(genieurl + "/I", params);
			requestTask.startTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestTask;
	}
	
	/**
	 * Adds a constant SY value and then all stored counters. putAll runs last, so a counter key
	 * equal to a fixed name such as D replaces that entry.
	 */
	public static RequestTask saveOperatingRecord(String deviceMAC, String operatingDate, String operatingTime,
			String deviceOS, String genieVersion, Map<String, Object> values) {
		RequestTask requestTask = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("PM", deviceMAC);
			params.put("D", operatingDate);
			params.put("T", operatingTime);
			params.put("OS", deviceOS);
			params.put("GV", genieVersion);
			params.put("SY", "Android");
			params.putAll(values);
			requestTask = new RequestTask(genieurl + "/f", params);
			requestTask.startTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestTask;
	}
	
	/**
	 * Sends the device MAC under PM and the router details under RM, SN, MN and FV to the /R path.
	 */
	public static RequestTask saveRouterRecord(String deviceMAC,
			String routerMAC, String SerialNumber, String routermodel,
			String routerversion, String region) {
		RequestTask requestTask = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("PM", deviceMAC);
			params.put("RM", routerMAC);
			params.put("SN", SerialNumber);
			params.put("MN", routermodel);
			params.put("FV", routerversion);
			requestTask = new RequestTask(genieurl + "/R", params);
			requestTask.startTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestTask;
	}
}
