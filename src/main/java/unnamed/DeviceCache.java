package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The turbo peers known in this process, keyed by IP address. A change is posted on the EventBus
 * as the device itself, so screens showing peers follow it; a report that changes nothing is not
 * posted again.
 */
public class DeviceCache {

	private static final Map<String, BonjourDevice> devices = new HashMap<String, BonjourDevice>();

	/**
	 * The live map; lock on it while iterating.
	 */
	public static Map<String, BonjourDevice> getDevices() {
		return devices;
	}

	/**
	 * Adds an online peer the cache does not hold yet, or drops an offline one it holds.
	 */
	public static void addDevice(BonjourDevice device) {
		if (device == null || device.getId() == null) {
			return;
		}
		String key = device.getId().trim();
		synchronized (devices) {
			if (device.isOnline()) {
				// The first online report is kept; later reports for the same IP are neither
				// stored nor posted.
				if (devices.containsKey(key)) {
					return;
				}
				devices.put(key, device);
			} else {
				if (!devices.containsKey(key)) {
					return;
				}
				devices.remove(key);
			}
		}
		// Posted after the lock is released, so subscribers run here without holding it.
		EventBus.getDefault().post(device);
	}
}
