package unnamed;

/**
 * A media device that also reports its server or renderer role.
 */
public abstract class MediaDevice2 extends MediaDevice
{
	 public abstract DeviceType getType();
}
