/*
 * Holds one Wi-Fi channel number and the count of scanned access points on it, and turns that
 * count into a quality tier, a label string resource and a display color. getColor only reads the
 * stored tier, so computeQuality must run first; getLabelResId runs computeQuality itself. equals
 * matches by channel number, which lets list lookups find a stat by channel alone.
 */
package unnamed;

import android.graphics.Color;

public class ChannelStat {

	public enum Quality {
		Good, Great, Best, Average, Poor
	}

	private int channel = 1;
	private int count = 1;
	private Quality quality = Quality.Good;

	public static ChannelStat create() {

		return new ChannelStat();
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Fewer access points give a better tier: a count of 1 or less is Best, 2 is Great, 3 is Good,
	 * 4 to 6 is Average and 7 or more is Poor. The tier is also stored for getColor.
	 */
	public Quality computeQuality() {

		Quality estimate = Quality.Great;

		if (count > 6) {
			estimate = Quality.Poor;
			quality = Quality.Poor;
		} else if (count > 3) {
			estimate = Quality.Average;
			quality = Quality.Average;
		} else if (count > 2) {
			estimate = Quality.Good;
			quality = Quality.Good;
		} else if (count > 1) {
			estimate = Quality.Great;
			quality = Quality.Great;
		} else {
			estimate = Quality.Best;
			quality = Quality.Best;
		}

		return estimate;
	}

	public int getLabelResId() {

		computeQuality();

		int res = R.string.wifi_analy_s_label_good;

		switch (quality) {
		case Good:
			break;
		case Great:
			res = R.string.wifi_analy_s_label_great;
			break;
		case Best:
			res = R.string.wifi_analy_s_label_best;
			break;
		case Average:
			res = R.string.wifi_analy_s_label_average;
			break;
		case Poor:
			res = R.string.wifi_analy_s_label_poor;
			break;
		}

		return res;
	}

	/**
	 * Reads the tier left by the last computeQuality call, or Good if none has run yet.
	 */
	public int getColor() {

		int color = Color.rgb(146, 208, 80);;

		// default is 92d050

		switch (quality) {
		case Good:
			color = Color.rgb(146, 208, 80);
			break;
		case Great:
			color = Color.rgb(51, 204, 51);
			break;
		case Best:
			color = Color.rgb(0, 176, 80); // 00B050
			break;
		case Average:
			color = Color.rgb(255, 192, 0);
			break;
		case Poor:
			color = Color.rgb(192, 0, 0);
			break;
		}

		return color;
	}

	/**
	 * Equal to another ChannelStat or to an Integer with the same channel number; count and tier
	 * are ignored.
	 */
	@Override
	public boolean equals(Object other) {

		boolean equal = false;

		if (this == other) {
			equal = true;
		} else {
			if (other instanceof ChannelStat) {
				ChannelStat c1 = (ChannelStat) other;

				if (c1.getChannel() == channel) {
					equal = true;
				}
			} else {

				if (other instanceof Integer) {
					Integer i1 = (Integer) other;

					if (i1 == channel) {
						equal = true;
					}
				}
			}
		}

		return equal;
	}
}
