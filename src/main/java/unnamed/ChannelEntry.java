package unnamed;

/**
 * One selected network as drawn on the channel graph: a curve in its color that rises from
 * baseLevel on the channels around it to its signal level on its own channel.
 */
public class ChannelEntry {

	public String bssid;
	public String ssid;
	/**
	 * Peak of the curve, in dBm, on the entry's own channel.
	 */
	public int level;
	public int color;
	public int channel;
	/**
	 * Hides the curve while keeping the entry and its color.
	 */
	public boolean visible;
	/** The level, in dBm, the curve starts and ends at. */
	public int baseLevel;
	/** The channel the network was on when the entry was made; setChannel does not change it. */
	public int firstChannel;

	public ChannelEntry(String bssid, String ssid, int level, int color, int channel, boolean visible, int baseLevel, int firstChannel) {
		this.bssid = bssid;
		this.ssid = ssid;
		this.level = level;
		this.color = color;
		this.channel = channel;
		this.visible = visible;
		this.baseLevel = baseLevel;
		this.firstChannel = firstChannel;
	}

	/**
	 * Moves the curve; firstChannel still holds the channel from construction.
	 */
	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
