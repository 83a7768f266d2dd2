package unnamed;

/**
 * A turbo-transfer peer on the LAN, posted on the EventBus when it is found by mDNS or learnt from
 * an incoming transfer request, and kept in DeviceCache. As the callers fill it: id is the peer's
 * IP address (the cache key), address the name the peer announces, updateDateTime the device kind
 * it announces ("androidphone", "windows", ...).
 */
public class BonjourDevice {

	public enum Kind {
		Turbo
	}

	/**
	 * Fields start empty rather than null, so getters give null only after a setter is passed
	 * null.
	 */
	private String id = "";
	private String address = "";
	private String updateDateTime = "";
	/**
	 * Turbo is the only kind.
	 */
	private Kind kind = Kind.Turbo;
	/** false when the peer has left the network */
	private boolean online = true;

	/**
	 * A new device is online and of kind Turbo until set otherwise.
	 */
	public BonjourDevice() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUpdateDateTime() {
		return updateDateTime;
	}

	public void setUpdateDateTime(String updateDateTime) {
		this.updateDateTime = updateDateTime;
	}

	public Kind getKind() {
		return kind;
	}

	public void setKind(Kind kind) {
		this.kind = kind;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
