/*
 * Result of a seek request, reporting SEEK as its type and the status given at construction.
 */
package com.dalmerel.media.abs.event;

public class SeekEvent extends MediaEvent {

	private Status status;

	public SeekEvent(Status status) {
		this.status = status;
	}

	public MediaEventType getType() {
		return MediaEventType.SEEK;
	}

	public Status getStatus() {
		return status;
	}

}
