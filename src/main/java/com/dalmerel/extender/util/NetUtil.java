/*
 * Network helpers that resolve a host, probe a URL or host for reachability, and list the other
 * addresses that share an IPv4 address's first three octets. The probes catch their exceptions and
 * report failure through their return value. The list builders return null for input that has no
 * dot.
 */
package com.dalmerel.extender.util;

import android.util.Log;

import com.dalmerel.GenieDebug;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class NetUtil {

	/**
	 * Function <b>getServerIP</b>: 
	 * 获取一个url对应的ip </p>
	 * 
	 * @param url
	 * @return
	 */
	public static String getServerIP(String url) {
		// Returns "" when the name cannot be resolved, so callers should test for an empty string,
		// not null.
		String addrstr = "";
		try {
			InetAddress myServer = InetAddress.getByName(url);
			addrstr = myServer.getHostAddress();
		} catch (UnknownHostException e) {
			Log.e("=== NetUtil === ", "getServerIP()=", e);
		}
		return addrstr;
	}

	/**
	 * Function <b>isAccess</b>: 
	 * 判断一个URL是否能访问 </p>
	 * 
	 * @param urlAddress
	 * @return
	 */
	public static boolean isAccess(String urlAddress) {
		boolean ret = false;
		try {
			URL url = new URL(urlAddress);
			URLConnection con = url.openConnection();
			// Only connect() is called. Reaching ret = true means the connection opened, and any
			// exception leaves the result false.
			con.connect();
			ret = true;
		} catch (MalformedURLException e) {
			GenieDebug.error("NetUtil.isAccess", e.getMessage());
		} catch (Exception e) {
			GenieDebug.error("NetUtil.isAccess", e.getMessage());
		}
		return ret;
	}
	
	/**
	 * Function <b>pingHost</b>: 
	 * ping IP </p>
	 * 
	 * @param ip
	 * @return
	 */
	public static boolean pingHost(String ip) {
		Process p;
		boolean ret = false;
		try {
			// -c 1 sends a single echo request, and the result is true only when the ping process
			// exits with status 0.
			p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + ip);
			int status = p.waitFor();
			if (status == 0) {
				ret = true;
			}
		} catch (IOException e) {
			GenieDebug.error("NetUtil.pingHost", e.getMessage());
		} catch (java.lang.InterruptedException e) {
			GenieDebug.error("NetUtil.pingHost", e.getMessage());
		}
		return ret;
	}
	
	public static List<String> constructIPList(final String srcIP) {
		List<String> ipList = null;
		// Null, empty or dotless input returns null, not an empty list.
		if (srcIP == null || srcIP.equals("") || srcIP.indexOf(".") == -1) {
            return ipList;
        }
		ipList = new ArrayList<String>();
		String fix = srcIP.substring(0, srcIP.lastIndexOf(".") + 1);
		for (int i = 2; i <= 255; i++) {
			ipList.add(fix + i);
		}
		return ipList;
	}
	
	public static List<List<String>> constructIPLists(final String srcIP) {
		List<List<String>> ipLists = null;
		if (srcIP == null || srcIP.equals("") || srcIP.indexOf(".") == -1) {
            return ipLists;
        }
		ipLists = new ArrayList<List<String>>();
		String fix = srcIP.substring(0, srcIP.lastIndexOf(".") + 1);
		int startPos = 2;
		for (int i = 0; i < 5; i++) {
			List<String> ipList = new ArrayList<String>();
			int j = 0;
			// Splits the same 254 addresses into five lists of at most 51: .2–.52, .53–.103,
			// .104–.154, .155–.205, and .206–.255, which holds 50.
			while (startPos <= 255 && j < 51) {
				ipList.add(fix + startPos);
				startPos++;
				j++;
			}
			ipLists.add(ipList);
		}
		return ipLists;
	}

	public static void main(String[] args) {

	}

}
