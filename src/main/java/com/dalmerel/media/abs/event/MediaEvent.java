/*
 * Base for media control results, each exposing an event type and a Status.
 */
package com.dalmerel.media.abs.event;

public abstract class MediaEvent {

	/**
	 * EventType
	 */
	public abstract MediaEventType getType();

	public abstract Status getStatus();

}
