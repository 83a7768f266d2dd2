/*
 * Runs a CustomRunnable on a thread inside one shared thread group. startTask stores the arguments
 * in the runnable and then starts the thread. cancel flags both objects but does not interrupt the
 * thread.
 */
package com.dalmerel.util;

public class CustomThread<T> extends Thread {
	
	private CustomRunnable currentRunnable;
	private static ThreadGroup threadGroup = null;
	
	private boolean isCanceled;
	
	static {
		if (threadGroup == null) {
			threadGroup = new ThreadGroup("CustomThread");
		}
	}
	
	public CustomThread(CustomRunnable runnable) {
		// With two live threads in the group, the name becomes "CustomThread-thread-3"; names can
		// repeat once threads end.
		this(runnable, "CustomThread-thread-" + (threadGroup == null ? 0 : (threadGroup.activeCount() + 1)));
	}

	public CustomThread(CustomRunnable runnable, String threadName) {
		super(threadGroup, runnable, threadName);
		this.currentRunnable = runnable;
	}

	public boolean isCancelled() {
		return this.isCanceled;
	}
	
	public void cancel() {
		this.isCanceled = true;
		this.currentRunnable.setCanceled(true);
	}
	
	public synchronized void startTask(T... param) {
		currentRunnable.setParams(param);
		this.start();
	}

}
