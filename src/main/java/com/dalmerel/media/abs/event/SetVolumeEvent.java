/*
 * Result of a set-volume request, reporting SET_VOLUME as its type and the status given at
 * construction.
 */
package com.dalmerel.media.abs.event;

public class SetVolumeEvent extends MediaEvent {

	private Status status;

	public SetVolumeEvent(Status status) {
		this.status = status;
	}

	public MediaEventType getType() {
		return MediaEventType.SET_VOLUME;
	}

	public Status getStatus() {
		return status;
	}

}
