package com.dalmerel.client.os;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Base of the older background requests: the subclass does its work in doInBackground with the
 * strings given to runTask, and may stop through cancel.
 */
public abstract class AbstractTask extends AsyncTask<String, Void, String> {

	protected Context context;

	/** The first argument is unused by every caller (always null). */
	public AbstractTask(Object owner, Context context) {
		this.context = context;
	}

	/** Starts the work off the main thread; tasks may run side by side. */
	public void runTask(String... params) {
		// Plain execute() would queue this behind every other AsyncTask on one serial executor;
		// the shared pool lets it run alongside them.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
