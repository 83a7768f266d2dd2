/*
 * Result of a set-mute request, reporting SET_MUTE as its type and the status given at
 * construction.
 */
package com.dalmerel.media.abs.event;

public class SetMuteEvent extends MediaEvent {

	private Status status;

	public SetMuteEvent(Status status) {
		this.status = status;
	}

	public MediaEventType getType() {
		return MediaEventType.SET_MUTE;
	}

	public Status getStatus() {
		return status;
	}

}
