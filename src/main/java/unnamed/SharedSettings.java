package unnamed;

/**
 * Static accessors for stored settings; each catches exceptions and falls back to a default.
 */
public class SharedSettings
{
	private static PrefsStore settings = PrefsStore.getInstance();

	public SharedSettings()
	{
	}

	public static String getDeviceName()
	{
		String name = "";
		try
		{
			// Returns "" when unset or when the read throws.
			name = settings.getString2("device_name", "device_name", "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return name;
	}

	public static boolean isLocalShared()
	{
		// A missing setting reads as true, but a read that throws yields false.
		boolean isShare = false;
		try
		{
			isShare = settings.getBoolean("isShareLocal", "isShareLocal", true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isShare;
	}

	public static boolean isMusicShared()
	{
		// Same defaults as isLocalShared: true when unset, false on exception.
		boolean isShare = false;
		try
		{
			isShare = settings.getBoolean("isShareMusic", "isShareMusic", true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isShare;
	}

	public static boolean isVideoShared()
	{
		// Same defaults as isLocalShared: true when unset, false on exception.
		boolean isShare = false;
		try
		{
			isShare = settings.getBoolean("isShareVideo", "isShareVideo", true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isShare;
	}

	public static boolean isPhotoShared()
	{
		// Same defaults as isLocalShared: true when unset, false on exception.
		boolean isShare = false;
		try
		{
			isShare = settings.getBoolean("isSharePhoto", "isSharePhoto", true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isShare;
	}

	public static String getDlnaUuid()
	{
		// Empty result means no stored value or a failed read; callers cannot tell which.
		String uuid = "";

		try
		{
			uuid = settings.getString2("DLNA_UUID_VALUE", "DLNA_UUID_VALUE", "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return uuid;
	}

	public static void setDlnaUuid(String uuid)
	{
		try
		{
			// Write failures are only printed, so a later read may still return the old value.
			settings.putString2("DLNA_UUID_VALUE", "DLNA_UUID_VALUE", uuid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String getMediaRendererUuid()
	{
		// Empty result means no stored value or a failed read.
		String uuid = "";
		try
		{
			uuid = settings.getString2("DLNA_MEDIARENDERER_UUID_VALUE", "DLNA_MEDIARENDERER_UUID_VALUE", "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return uuid;
	}

	public static void setMediaRendererUuid(String uuid)
	{
		try
		{
			// Write failures are only printed, not reported to the caller.
			settings.putString2("DLNA_MEDIARENDERER_UUID_VALUE", "DLNA_MEDIARENDERER_UUID_VALUE", uuid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
