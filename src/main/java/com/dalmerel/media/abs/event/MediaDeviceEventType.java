/*
 * Kinds of change a MediaDeviceEvent can report for one device.
 */
package com.dalmerel.media.abs.event;

public enum MediaDeviceEventType {

	ADD,

	REMOVE,

	UPDATE

}
