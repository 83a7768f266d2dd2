/*
 * Holds arguments set before a thread starts and passes them as an array to the subclass's
 * run(Object...) when run() fires. Cancelling only sets a flag, which the subclass must poll
 * through isCancelled().
 */
package com.dalmerel.util;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomRunnable implements Runnable {
	
	public boolean isCanceled = false;
	private List<Object> params;
	
	public CustomRunnable() {
		params = new ArrayList<Object>();
	}
	
	public boolean isCancelled() {
		return this.isCanceled;
	}

	public void setCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}
	
	public void setParams(Object... param) {
		params.clear();
		if (param != null) {
			for (Object t : param) {
				params.add(t);
			}
		} 
	}
	
	public void run() {
		this.run(params.toArray());
	}
	
	public abstract void run(Object... param);

}
