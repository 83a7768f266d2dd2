/*
 * Process-wide store of the latest scan: the network list, per-channel usage stats, the connected
 * network's signal figures, and one color per access point that stays fixed across scans.
 * WifiScanner fills it from a background thread and screens read it. reset swaps in a fresh
 * instance, so references taken before the swap keep the old data.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanState {

	public enum Band {
		Wifi_2GHZ, Wifi_5GHZ, BOTH
	}

	private static ScanState instance;

	private int minSignal = -100;
	private int strongest = 0;
	private ChannelStat currentChannel = new ChannelStat();
	private int maxRange = 10;
	private boolean ready = false;
	private List<WifiNetwork> networks = new ArrayList<WifiNetwork>();
	private List<ChannelStat> channels = new ArrayList<ChannelStat>();
	private List<String> ssids = new ArrayList<String>();
	private String currentSsid = "";
	private String currentMacAddress = "";

	/**
	 * Colors for rendering each of the Wifi networks
	 */
	private Map<String, Integer> ssidColors = new HashMap<String, Integer>();
	/**
	 * Next index into ColorPalette.colors for an access point not seen before; advanceColorIndex
	 * keeps it between 0 and 99.
	 */
	private int colorCounter = 0;

	public static ScanState getInstance() {

		if (instance == null) {
			instance = new ScanState();
		}

		return instance;
	}

	public void reset() {

		try {
			instance = new ScanState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getStrongest() {
		return strongest;
	}

	public void setStrongest(int strongest) {
		this.strongest = strongest;
	}

	public int getMinSignal() {
		return minSignal;
	}

	public void setMinSignal(int minSignal) {
		this.minSignal = minSignal;
	}

	public ChannelStat getCurrentChannel() {
		return currentChannel;
	}

	/**
	 * Sorts by ascending channel, then rebinds currentChannel to the list entry with the same
	 * channel number, so it carries that entry's count. With no match, the old object stays.
	 */
	public void sortChannels() {

		ChannelStatComparator comparator = new ChannelStatComparator();
		Collections.sort(channels, comparator);

		for (ChannelStat channel : channels) {

			if (channel.getChannel() == currentChannel.getChannel()) {
				currentChannel = channel;
			}
		}
	}

	/**
	 * Returns the channels used by fewer than three access points as a comma list: counts 1, 4 and
	 * 2 on channels 1, 6 and 11 give "1,11". If any count tops 10, the chart range becomes that
	 * count plus 3, so 12 gives 15. The range is never lowered here.
	 */
	public String buildChannelString() {

		StringBuffer buffer = new StringBuffer();
		int highest = 10;
		String numbers = "";

		try {

			for (ChannelStat stat : channels) {

				if (stat.getCount() > highest) {
					highest = stat.getCount();
				}

				if (stat.getCount() < 3) {
					buffer.append(stat.getChannel() + ",");
				}
			}

			numbers = buffer.toString();

			if (numbers.length() > 0) {
				numbers = numbers.substring(0, numbers.length() - 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (highest > 10) {
			setMaxRange(highest + 3);
		}

		return numbers;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Channel 13 or below counts as 2.4 GHz and above 13 as 5 GHz; BOTH copies everything. The
	 * copy is sorted with the connected network first, then by stronger level, and the stored list
	 * is left untouched.
	 */
	public List<WifiNetwork> getNetworksByBand(Band band) {
		List<WifiNetwork> networks = new ArrayList<WifiNetwork>();
		try {

			if (this.networks != null && this.networks.size() > 0) {

				switch (band) {
				case Wifi_2GHZ:
					for (WifiNetwork network : this.networks) {

						if (network.getChannel() <= 13) {
							networks.add(network);
						}
					}
					break;
				case Wifi_5GHZ:
					for (WifiNetwork network : this.networks) {

						if (network.getChannel() > 13) {
							networks.add(network);
						}
					}
					break;
				default:
					networks.addAll(this.networks);
					break;
				}
			}

			if (networks.size() > 0) {
				Collections.sort(networks, new WifiNetworkComparator());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return networks;
	}

	public List<WifiNetwork> getNetworks() {
		return networks;
	}

	public void setNetworks(List<WifiNetwork> networks) {
		this.networks = networks;
	}

	public List<ChannelStat> getChannels() {
		return channels;
	}

	/**
	 * Reads the BSSID from DeviceInfo on every call; the currentMacAddress field is not used.
	 */
	public String getCurrentMacAddress() {

		return DeviceInfo.getWifiBssid();
	}

	public int getMaxRange() {
		return maxRange;
	}

	public void setMaxRange(int maxRange) {
		this.maxRange = maxRange;
	}

	public Map<String, Integer> getSsidColors() {
		return ssidColors;
	}

	public int getColorCounter() {
		return colorCounter;
	}

	/**
	 * Wraps from 99 back to 0, so ColorPalette.colors needs at least 100 entries.
	 */
	public void advanceColorIndex() {
		colorCounter++;

		if (colorCounter > 99) {
			colorCounter = 0;
		}
	}

}
