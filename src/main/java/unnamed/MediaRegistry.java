/*
 * Process-wide registry of discovered media devices, kept in two concurrent maps keyed by device
 * id, one for servers and one for renderers. The single instance is created by the holder class
 * when getInstance is first called.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaRegistry {

	private Map<String, MediaDevice> mediaServers = new ConcurrentHashMap<String, MediaDevice>();
	private Map<String, MediaDevice> mediaRenderers = new ConcurrentHashMap<String, MediaDevice>();

	private MediaRegistry() {

	}

	public static MediaRegistry getInstance() {
		return InstanceHolder.instance;
	}

	static class InstanceHolder {
		private static MediaRegistry instance = new MediaRegistry();
	}

	/**
	 * Devices of any other type are ignored. Any Exception or Error raised while filing, such as
	 * from a null device or null type reaching the switch, is printed and swallowed, while
	 * removeDevice lets them propagate.
	 */
	public void addDevice(MediaDevice device) {

		try {
			DeviceType type = device.getType();

			switch (type) {
			case MEDIA_SERVER:
				mediaServers.put(device.getId(), device);
				break;
			case MEDIA_RENDER:
				mediaRenderers.put(device.getId(), device);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public void removeDevice(MediaDevice device) {
		DeviceType type = device.getType();

		switch (type) {
		case MEDIA_SERVER:
			mediaServers.remove(device.getId());
			break;
		case MEDIA_RENDER:
			mediaRenderers.remove(device.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * Returns a live view backed by the map, so later adds and removes show through it.
	 */
	public Collection<MediaDevice> getMediaServers() {
		return mediaServers.values();
	}

	public Collection<MediaDevice> getMediaRenderers() {
		return mediaRenderers.values();
	}

	public void clearAll() {
		mediaRenderers.clear();
		mediaServers.clear();
	}
}
