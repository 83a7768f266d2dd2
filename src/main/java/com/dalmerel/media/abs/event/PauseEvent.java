/*
 * Result of a pause request, reporting PAUSE as its type and the status given at construction.
 */
package com.dalmerel.media.abs.event;

public class PauseEvent extends MediaEvent {

	private Status status;

	public PauseEvent(Status status) {
		this.status = status;
	}

	public MediaEventType getType() {
		return MediaEventType.PAUSE;
	}

	public Status getStatus() {
		return status;
	}

}
