package unnamed;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.ExtenderInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.SatelliteDevice;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Network map helpers for the devices attached to the router and to its extenders: which of them
 * run Turbo (seen through Bonjour), which hang under an extender, and which still have to be
 * probed for being an extender. Devices are matched by IP.
 */
public class TurboDeviceHelper {

	/**
	 * Turbo devices online, by IP.
	 */
	private static Map<String, BonjourDeviceEvent> turboDevices = new HashMap<String, BonjourDeviceEvent>();

	/**
	 * Called after a fresh device list: each attached device that is not a satellite and whose
	 * extender state is still unknown (-1) is probed. A device found to be an extender is updated in
	 * the list and a SettingDoneEvent is posted. Cloud logins send no probes.
	 */
	public static void reset() {
		if (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud)
			return;
		for (AttachDevice device : RouterSession.getRouterInfo().getMap_devices()) {
			boolean satellite = false;
			for (SatelliteDevice s : RouterSession.getRouterInfo().getCurrentSatellites_map()) {
				// The MACs are compared ignoring case, so AA:BB matches aa:bb.
				if (device.getMAC().equalsIgnoreCase(s.getMAC())) {
					satellite = true;
					break;
				}
			}
			// Only devices still at -1 are probed. Satellites are never probed.
			if (!satellite && device.isExtender() == -1) {
				DeviceSettingRequest request = new DeviceSettingRequest();
				request.setFromDevice(true);
				request.setAttachDevice(device);
				EventBus.getDefault().post(request);
			}
		}
	}

	/**
	 * Marks the device as supporting Turbo when its IP is among the Turbo devices online. It never
	 * clears the mark. Cloud logins are left as they are.
	 */
	public static void applyTurboState(AttachDevice device) {
		if (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud)
			return;
		// The match is by IP: a device that now has another IP gets no mark until that IP is
		// reported online.
		if (turboDevices.containsKey(device.getIp())) {
			device.setSupportTurbo(true);
		}
	}

	/**
	 * True when the IP belongs to no extender's device list, so the device is shown on the
	 * router's map.
	 */
	public static boolean isDeviceVisible(String ip) {
		// There is no cloud check here; the answer rests only on the extender lists held by the
		// session.
		for (ExtenderInfo info : RouterSession.getExtenderDevices().values()) {
			for (AttachDevice device : info.getExtlist()) {
				if (device.getIp().equals(ip)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True when the IP is in the device list of the extender at extenderIp.
	 */
	public static boolean isConnectedTo(String extenderIp, String ip) {
		// The result of getExtenderInfo is used at once, so the extender at extenderIp must be
		// known to the session.
		for (AttachDevice device : RouterSession.getExtenderInfo(extenderIp).getExtlist()) {
			if (device.getIp().equals(ip)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Records the Turbo device and sets the Turbo mark of the first router device with its IP
	 * (cleared when it went away). Returns whether such a device was found.
	 */
	public static boolean handleBonjourEvent(BonjourDeviceEvent event) {
		// The map is updated before the device lookup, so a device that enters the list later
		// still gets its mark through applyTurboState.
		if (event.isOnline()) {
			turboDevices.put(event.getAddressIP(), event);
		} else {
			turboDevices.remove(event.getAddressIP());
		}
		// Only the first device with this IP is changed; the loop returns at once.
		for (AttachDevice device : RouterSession.getRouterInfo().getMap_devices()) {
			if (device.getIp().equals(event.getAddressIP())) {
				device.setSupportTurbo(event.isOnline());
				return true;
			}
		}
		return false;
	}

	/**
	 * Same as handleBonjourEvent for the devices under each extender. Returns whether any was
	 * found; cloud logins have no extender lists.
	 */
	public static boolean handleExtenderBonjourEvent(BonjourDeviceEvent event) {
		boolean found = false;
		// This method does not touch the Turbo map; handleBonjourEvent keeps it.
		if (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud)
			return found;
		for (ExtenderInfo info : RouterSession.getExtenderDevices().values()) {
			for (AttachDevice device : info.getExtlist()) {
				if (device.getIp().equals(event.getAddressIP())) {
					device.setSupportTurbo(event.isOnline());
					found = true;
					// break ends only this extender's list; the same IP under another extender is
					// updated as well.
					break;
				}
			}
		}
		return found;
	}
}
