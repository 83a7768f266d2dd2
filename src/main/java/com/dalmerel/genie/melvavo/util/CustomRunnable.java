/*
 * Base for background tasks: run() hands the parameters stored by setParams to the abstract
 * varargs run, and a cancel flag lets the task check isCancelled and stop early.
 */
package com.dalmerel.genie.melvavo.util;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomRunnable implements Runnable{
	public boolean isCanceled=false;
	
	public boolean isCancelled() {
		return isCanceled;
	}

	public void setCanceled(boolean Canceled) {
		this.isCanceled = Canceled;
	}

	private List<Object> params=new ArrayList<Object>();
	
	/**
	 * Each call replaces earlier parameters; a null array leaves the list empty, so run gets a
	 * zero-length array.
	 */
	public void setParams(Object... param){
		params.clear();
		if(param!=null){
			for (Object p : param) {
				params.add(p);
			}
		}
	}
	
	public abstract void run(Object... params);

	@Override
	public void run() {
		run(params.toArray());	
	}
}
