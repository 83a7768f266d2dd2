/*
 * Result of a play request, reporting PLAY as its type and the status given at construction.
 */
package com.dalmerel.media.abs.event;

public class PlayEvent extends MediaEvent {

	private Status status;

	public PlayEvent(Status status) {
		this.status = status;
	}

	public MediaEventType getType() {
		return MediaEventType.PLAY;
	}

	public Status getStatus() {
		return status;
	}

}
