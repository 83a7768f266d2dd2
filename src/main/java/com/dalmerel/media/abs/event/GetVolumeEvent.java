/*
 * Result of a volume query. The status is fixed at construction; the volume stays 0 until
 * setVolume fills it in.
 */
package com.dalmerel.media.abs.event;

public class GetVolumeEvent extends MediaEvent {

	private Status status;
	private int volume;

	public GetVolumeEvent(Status status) {
		this.status = status;
	}

	public MediaEventType getType() {
		return MediaEventType.GET_VOLUME;
	}

	public Status getStatus() {
		return status;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

}
