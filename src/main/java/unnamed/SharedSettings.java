/*
 * Static accessors for stored settings: the device name, four sharing switches and two DLNA UUIDs.
 * Each call reads or writes one key through a single PreferencesManager created when the class
 * loads. Every exception is printed and swallowed. A failed read falls back to an empty string or
 * false, and a failed write is lost without notice.
 */
package unnamed;

import com.dalmerel.common.preferences.PreferencesManager;

public class SharedSettings
{
	/**
	 * Created once at class load and shared by every method here.
	 */
	private static PreferencesManager settings = PreferencesManager.CreateInstance();

	public SharedSettings()
	{
	}

	public static String getDeviceName()
	{
		String name = "";
		try
		{
			// The same key is passed as both arguments; the last argument is the value returned
			// when nothing is stored.
			name = settings.getStringValue("device_name", "device_name", "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return name;
	}

	public static boolean isLocalShared()
	{
		boolean isShare = false;
		try
		{
			// An unset switch reads as true, but a read that throws leaves isShare false, so a
			// storage failure turns sharing off.
			isShare = settings.getBooleanValue("isShareLocal", "isShareLocal", true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isShare;
	}

	public static boolean isMusicShared()
	{
		boolean isShare = false;
		try
		{
			isShare = settings.getBooleanValue("isShareMusic", "isShareMusic", true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isShare;
	}

	public static boolean isVideoShared()
	{
		boolean isShare = false;
		try
		{
			isShare = settings.getBooleanValue("isShareVideo", "isShareVideo", true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isShare;
	}

	public static boolean isPhotoShared()
	{
		boolean isShare = false;
		try
		{
			isShare = settings.getBooleanValue("isSharePhoto", "isSharePhoto", true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isShare;
	}

	public static String getDlnaUuid()
	{
		String uuid = "";

		try
		{
			// Returns "" when nothing has been stored yet, so callers must treat an empty value as
			// no UUID and then save one with setDlnaUuid.
			uuid = settings.getStringValue("DLNA_UUID_VALUE", "DLNA_UUID_VALUE", "");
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
			// Must use the same key as getDlnaUuid, or the saved UUID is never read back.
			settings.saveStringValue("DLNA_UUID_VALUE", "DLNA_UUID_VALUE", uuid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String getMediaRendererUuid()
	{
		String uuid = "";
		try
		{
			uuid = settings.getStringValue("DLNA_MEDIARENDERER_UUID_VALUE", "DLNA_MEDIARENDERER_UUID_VALUE", "");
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
			// Writes the key that getMediaRendererUuid reads; an exception here leaves the old
			// value in place.
			settings.saveStringValue("DLNA_MEDIARENDERER_UUID_VALUE", "DLNA_MEDIARENDERER_UUID_VALUE", uuid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
