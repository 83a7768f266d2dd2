/*
 * Converts between millisecond durations and H:MM:SS text for display and parsing.
 */
package unnamed;

import android.annotation.SuppressLint;

public class TimeUtils
{
	@SuppressLint("DefaultLocale")
	public static String formatDuration(long duration)
	{
		// Integer division drops leftover milliseconds. For example, 3723999 ms is 3723 s, which
		// is 1 h, 2 min and 3 s, giving "01:02:03".
		int totalSeconds = (int) (duration / 1000);
		int hours = totalSeconds / 3600;
		totalSeconds = totalSeconds % 3600;
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;

		if (hours > 0)
		{
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		}
		else
		{
			// Under an hour the hour field is still written, so 65000 ms gives "00:01:05" and both
			// branches produce the same shape.
			return String.format("00:%02d:%02d", minutes, seconds);
		}
	}

	public static int parseDuration(String timeStr)
	{
		int s = 0;
		// Fields are weighted by their position from the left: the first is hours, the second
		// minutes and the third seconds, and any later field is ignored. For example, "01:02:03"
		// gives 3723 s, returned as 3723000 ms. A non-numeric field makes Integer.valueOf throw
		// NumberFormatException.
		String[] time_arr = timeStr.split(":");
		for (int i = time_arr.length - 1; i >= 0; i--)
		{
			if (i == 2)
			{
				s += Integer.valueOf(time_arr[i]);
			}
			if (i == 1)
			{
				s += Integer.valueOf(time_arr[i]) * 60;
			}
			if (i == 0)
			{
				s += Integer.valueOf(time_arr[i]) * 60 * 60;
			}
		}
		return s * 1000;
	}
}
