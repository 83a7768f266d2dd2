package unnamed;

import java.util.Comparator;

public class WifiNetworkComparator implements Comparator<Object> {

	// connected network first, then stronger signal first
	@Override
	public int compare(Object o1, Object o2) {

		int ret = -1;

		try {

			WifiNetwork n1 = (WifiNetwork) o1;
			WifiNetwork n2 = (WifiNetwork) o2;

			// A connected n1 yields -1, or 0 against another connected network.
			if (!n1.isConnected()) {
				if (n2.isConnected()) {
					ret = 1;
				} else if (n1.getLevel() < n2.getLevel()) {
					// Lower level (weaker RSSI) sorts after stronger.
					ret = 1;
				} else if (n1.getLevel() == n2.getLevel()) {
					ret = 0;
				}
			} else if (n2.isConnected()) {
				ret = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

}
