/*
 * Turns Android scan results into the shared ScanState on a fresh thread per startScan call, one
 * run at a time under a single lock. When Wi-Fi is on, it first records the connected network's
 * raw RSSI and its 0 to 100 level. It then rebuilds the network list, the per-channel access point
 * counts and the per-BSSID colors. The new network list is swapped in only once complete, while
 * the channel stats are cleared and refilled in place.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WifiScanner {

	private static WifiScanner instance;
	private Object lock = new Object();

	public static WifiScanner getInstance() {

		if (instance == null) {
			instance = new WifiScanner();
		}

		return instance;
	}

	public void startScan() {

		Thread t1 = new Thread(new Runnable() {

			@Override
			public void run() {

				synchronized (lock) {

					if (WifiHelper.getInstance().isWifiEnabled()) {
						updateSignal();
						updateChannelSignal();
					}

					updateScanResults();
				}
			}
		});

		t1.start();
	}

	/**
	 * Stores the connected network's current RSSI, as Android reports it, in ScanState's
	 * minSignal.
	 */
	private void updateSignal() {

		try {

			if (WifiHelper.getInstance().getWifiManager() != null) {

				int signal = WifiHelper.getInstance().getWifiManager()
						.getConnectionInfo().getRssi();

				ScanState.getInstance().setMinSignal(signal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the scan result whose SSID equals the connected SSID and maps its level to 0 to 100
	 * using 101 levels. With no results, it maps the connection's own RSSI instead. If results
	 * exist but none match, 0 is stored.
	 */
	private void updateChannelSignal() {

		try {

			if (WifiHelper.getInstance().getWifiManager() != null) {

				int signal = WifiHelper.getInstance().getWifiManager()
						.getConnectionInfo().getRssi();

				int quality = 0;
				String ssid = WifiHelper.getInstance().getConnectedSsid();

				if (WifiHelper.getInstance().getWifiManager().getScanResults()
						.size() > 0) {

					for (ScanResult network : WifiHelper.getInstance()
							.getWifiManager().getScanResults()) {

						if (network.SSID.equals(ssid)) {
							int numLevels = 101;
							quality = WifiHelper.getInstance().getWifiManager()
									.calculateSignalLevel(network.level,
											numLevels);
							break;
						}
					}
				} else {

					int numLevels = 101;
					WifiManager wifiManager = WifiHelper.getInstance()
							.getWifiManager();
					quality = wifiManager.calculateSignalLevel(signal,
							numLevels);
				}

				ScanState.getInstance().setStrongest(quality);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateScanResults() {

		try {

			if (WifiHelper.getInstance().getWifiManager() != null) {

				List<ScanResult> scanResults = WifiHelper.getInstance()
						.getWifiManager().getScanResults();

				// Only a non-empty scan resets the channel counts; an empty or null result leaves
				// the earlier state in place.
				if (scanResults != null && scanResults.size() > 0) {
					ScanState.getInstance().getChannels().clear();

					List<WifiNetwork> networks = ScanState.getInstance()
							.getNetworks();
					// A fresh list, so readers keep seeing the previous one until setNetworks
					// below.
					networks = new ArrayList<WifiNetwork>();

					for (ScanResult result : scanResults) {

						if (!StringUtils.isNullOrEmpty(result.SSID)) {

							checkFiveGhz(result.frequency);

							WifiNetwork item = WifiNetwork
									.create();
							item.setSsid(result.SSID);
							item.setBssid(result.BSSID);
							item.setLevel(result.level);
							item.setQuality(WifiUtils.rssiToPercent(result.level));
							item.setCapabilities(result.BSSID.toUpperCase());
							item.setSecurity(WifiUtils
									.parseSecurity(result.capabilities));
							item.setChannel(WifiUtils
									.frequencyToChannel(result.frequency));

							// Colors are keyed by BSSID. An access point not seen before takes the
							// palette entry at the current counter, which then advances; a known
							// one reuses its stored color.
							if (!ScanState
									.getInstance()
									.getSsidColors()
									.containsKey(
											item.getBssid())) {
								item.setColorValue(ColorPalette.colors[ScanState
										.getInstance().getColorCounter()]);
								ScanState
										.getInstance()
										.getSsidColors()
										.put(item.getBssid(),
												item.getColorValue());

								ScanState.getInstance().advanceColorIndex();
							} else {
								Integer color = ScanState.getInstance()
										.getSsidColors().get(item.getBssid());
								item.setColorValue(color);
							}

							// A BSSID matching the device's, compared without case, marks this
							// entry connected and moves ScanState's current channel to its channel
							// number.
							if (result.BSSID
									.equalsIgnoreCase(ScanState
											.getInstance().getCurrentMacAddress())) {
								ScanState
										.getInstance()
										.getCurrentChannel()
										.setChannel(
												item.getChannel());

								item.setConnected(true);
							}

							List<WifiNetwork> subNetworks = new ArrayList<WifiNetwork>();

							// Collects every result with the same SSID, this one included, so a
							// list of two or more means several access points share the name.
							// Sub-entries carry no BSSID or color.
							for (ScanResult subResult : scanResults) {
								System.out.println();

								if (item.getSsid().equals(
										subResult.SSID)) {

									WifiNetwork subItem = WifiNetwork
											.create();
									subItem.setSsid(subResult.SSID);
									subItem.setLevel(subResult.level);
									subItem.setQuality(WifiUtils
											.rssiToPercent(subResult.level));
									subItem.setCapabilities(subResult.BSSID
											.toUpperCase());
									subItem.setSecurity(WifiUtils
											.parseSecurity(subResult.capabilities));
									subItem.setChannel(WifiUtils
											.frequencyToChannel(subResult.frequency));

									subNetworks.add(subItem);
								}
							}

							// Only the first result per SSID is kept, through WifiNetwork.equals.
							// Later ones still count toward channel usage below.
							if (!networks.contains(item)) {

								if (subNetworks.size() > 1) {
									item.setSubNetworks(subNetworks);
								}

								networks.add(item);
							}

							recordChannel(item.getChannel());
						}
					}

					// Sorting also points ScanState's current channel at the matching stat from
					// this scan.
					ScanState.getInstance().sortChannels();
					ScanState.getInstance().setNetworks(networks);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets ScanState's ready flag once any frequency reaches 4100 MHz: 5180 / 100 is 51, above 40,
	 * while 2437 / 100 is only 24. Nothing here clears the flag.
	 */
	private void checkFiveGhz(int frequency) {

		if (!ScanState.getInstance().isReady()) {

			int big = frequency / 100;

			if (big > 40) {
				ScanState.getInstance().setReady(true);
			}
		}
	}

	/**
	 * Each call stands for one access point on that channel. A first sighting adds a stat with
	 * count 1 and each repeat adds 1, so three on channel 6 give a count of 3. The lookup relies
	 * on ChannelStat.equals comparing channel numbers.
	 */
	private void recordChannel(int channel) {

		ChannelStat newChannelStat = ChannelStat.create();
		newChannelStat.setChannel(channel);
		int found = ScanState.getInstance().getChannels()
				.indexOf(newChannelStat);

		if (found == -1) {
			ScanState.getInstance().getChannels().add(newChannelStat);
		} else {
			ChannelStat currentChannelStat = ScanState.getInstance()
					.getChannels().get(found);
			currentChannelStat.setCount(currentChannelStat.getCount() + 1);
		}
	}
}
