/*
 * Result of a stop request, reporting STOP as its type and the status given at construction.
 */
package com.dalmerel.media.abs.event;

public class StopEvent extends MediaEvent {

	private Status status;

	public StopEvent(Status status) {
		this.status = status;
	}

	public MediaEventType getType() {
		return MediaEventType.STOP;
	}

	public Status getStatus() {
		return status;
	}

}
