package unnamed;

import com.dalmerel.genie.common.pojo.RouterDefines;

/**
 * Tells which routers this app does not manage, by model.
 */
public class FirmwareVersionChecker
{
	/**
	 * 1 for a mesh system (RouterDefines.allorbi), which is not managed remotely from here;
	 * 0 for any other model. (Callers also handle 2, routers of the setup app, but the tree holds
	 * no model list for those.)
	 */
	public static int getRouterTypeForModel(String model)
	{
		// Upper-cased before the lookup, so lower-case model names match; a null model gives 0.
		if (model != null && RouterDefines.allorbi.contains(model.toUpperCase()))
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Same answer as getRouterTypeForModel; DevicesListActivity asks it before a cloud login.
	 */
	public static int checkModelSupport(String model)
	{
		return getRouterTypeForModel(model);
	}

	/**
	 * 0 when this app may log in to the local router (MainActivity's auto-login and its login
	 * result need 0). Mesh systems are managed locally (the guest and network map screens handle
	 * them), and the tree names no model or firmware version that is refused, so this is 0.
	 */
	public static int getSupportState(String model, String version)
	{
		// Neither argument is read, so a null model or version still gives 0.
		return 0;
	}
}
