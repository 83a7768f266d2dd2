/*
 * Runs a CustomRunnable in a shared thread group. startTask stores the parameters in the runnable
 * and then starts the thread, so it works only once per instance. cancel sets flags on both this
 * thread and its runnable but does not interrupt it.
 */
package com.dalmerel.genie.melvavo.util;

public class CustomThread<T> extends Thread{
	private static ThreadGroup threadGroup=null;

	static{
		if(threadGroup==null){
			threadGroup=new ThreadGroup("CustomThread");
		}
	}

	private boolean isCanceled;
	private CustomRunnable currentRunnable;


	public CustomThread(CustomRunnable target) {
		// The name counts threads still alive, so with 2 active it is "CustomThread-thread-3";
		// names can repeat once threads end.
		super(threadGroup,target,"CustomThread-thread-"+(threadGroup!=null?(threadGroup.activeCount()+1):0));
		this.currentRunnable=target;
	}



	public CustomThread(CustomRunnable target, String name) {
		super(threadGroup, target, name);
		this.currentRunnable=target;
	}



	public boolean isCancelled() {
		return isCanceled;
	}

	public void cancel() { 
		isCanceled = true;
		this.currentRunnable.setCanceled(true);
	} 

	public synchronized void startTask(T... params){
		this.currentRunnable.setParams(params);
		this.start();
	}

}
