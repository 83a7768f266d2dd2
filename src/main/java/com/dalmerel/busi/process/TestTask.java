package com.dalmerel.busi.process;

import com.tools.Tools;

/**
 * Debug record of the 5 GHz SOAP requests: each attempt's summary goes to the "Soap" log folder.
 */
public class TestTask {

	public static void saveLoginInfo(String info) {
		Tools.writelog(info, true, "Soap");
	}
}
