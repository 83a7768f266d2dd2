/*
 * Pairs a media device with whether it was added, removed or updated. Both fields are set once in
 * the constructor and have no getters.
 */
package com.dalmerel.media.abs.event;

import com.dalmerel.media.abs.model.MediaDevice;

public class MediaDeviceEvent {

	private MediaDevice involved;

	private MediaDeviceEventType type;

	public MediaDeviceEvent(MediaDevice involved, MediaDeviceEventType type) {
		this.involved = involved;
		this.type = type;
	}

}
