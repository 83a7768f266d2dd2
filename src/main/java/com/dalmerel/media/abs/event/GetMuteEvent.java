/*
 * Result of a mute query. The status is fixed at construction; the mute flag stays false until
 * setMute fills it in.
 */
package com.dalmerel.media.abs.event;

public class GetMuteEvent extends MediaEvent {

	private Status status;
	private boolean isMute;

	public GetMuteEvent(Status status) {
		this.status = status;
	}

	public MediaEventType getType() {
		return MediaEventType.GET_MUTE;
	}

	public Status getStatus() {
		return status;
	}

	public boolean isMute() {
		return isMute;
	}

	public void setMute(boolean isMute) {
		this.isMute = isMute;
	}

}
