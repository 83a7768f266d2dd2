package unnamed;

/**
 * Pairs a device with what happened to it.
 */
public class DeviceEvent
{





	private MediaDevice2 device;

	private DeviceEventType eventType;




	public DeviceEvent(MediaDevice2 device, DeviceEventType eventType)
	{
		this.device = device;
		this.eventType = eventType;
	}


}
