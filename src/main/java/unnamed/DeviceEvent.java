/*
 * Pairs a MediaDevice with the ADD, REMOVE or UPDATE change that happened to it; both fields are
 * set only by the constructor.
 */
package unnamed;

public class DeviceEvent
{





	private MediaDevice device;

	private DeviceEventType eventType;




	public DeviceEvent(MediaDevice device, DeviceEventType eventType)
	{
		this.device = device;
		this.eventType = eventType;
	}


}
