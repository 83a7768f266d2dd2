/*
 * Holds the process-wide Application in a static field. setApplication must run before any
 * getApplication call, or the getter throws IllegalStateException; ViewRenderer relies on it for
 * Glide and size formatting.
 */
package unnamed;

import android.app.Application;

public class ApplicationHolder
{
	private static Application application;

	public ApplicationHolder()
	{
	}

	public static void setApplication(Application application)
	{
		ApplicationHolder.application = application;
	}

	public static Application getApplication()
	{
		if (application == null)
		{
			throw new IllegalStateException("you must invoke ApplicationHolder's init method in application's onCreate method!");
		}
		return application;
	}
	
	
}
