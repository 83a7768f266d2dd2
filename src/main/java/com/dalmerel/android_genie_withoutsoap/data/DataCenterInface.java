/*
 * Base class in which every save and sync hook is an empty no-op, so a subclass overrides only the
 * hooks it needs and does nothing for the rest.
 */
package com.dalmerel.android_genie_withoutsoap.data;

import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;

import java.util.Map;

public abstract class DataCenterInface {
	public void savaParam(SelectTemp temp, String key) {
	}

	public void savaTableData(Map<String, String> table) {
	}

	public void savaGoURL(SelectTemp temp, String key) {
	}

	public void savaFunctionURL(SelectTemp temp, String key) {
	}

	public void savaActionID(String key) {
	}

	public void savaCheckFunction(SelectTemp temp, boolean enable) {
	}
	
	public void syncData(){
		
	}
}
