/*
 * Kinds of change carried by a DeviceEvent: a device added, removed or updated.
 */
package unnamed;

public enum DeviceEventType
{
	ADD, REMOVE, UPDATE
}
