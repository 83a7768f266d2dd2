/*
 * Abstract list entry that adds getType, through which each subclass reports its DeviceType.
 */
package unnamed;

/**
 * A media device that also reports its server or renderer role.
 */
public abstract class MediaDevice extends MediaListEntry
{
	 public abstract DeviceType getType();
}
