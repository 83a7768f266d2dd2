package unnamed;

/**
 * Posted when a device announced over Bonjour comes online or goes away; the network map redraws
 * the turbo marks of the devices on Turbo events.
 */
public class BonjourDeviceEvent {

	public enum Type {
		Airplay, Turbo
	}

	/**
	 * Set only by the constructor; there are no setters.
	 */
	private Type type;

	/**
	 * IP address of the announced device; devices on the map are matched by IP.
	 */
	private String addressIP = "";

	/**
	 * false when the announced device has gone away.
	 */
	private boolean online = true;

	public BonjourDeviceEvent(Type type, String addressIP, boolean online) {
		this.type = type;
		this.addressIP = addressIP;
		this.online = online;
	}

	public Type getType() {
		return type;
	}

	public String getAddressIP() {
		return addressIP;
	}

	public boolean isOnline() {
		return online;
	}
}
