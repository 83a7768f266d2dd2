/*
 * Result of a transport-state query, carrying a status set at construction and a state that stays
 * null until setState is called. The nested enum turns state names into constants and falls back
 * to CUSTOM for any name it does not know.
 */
package com.dalmerel.media.abs.event;

public class GetTransportStateEvent extends MediaEvent {

	private TransportState state;

	private Status status;

	public GetTransportStateEvent(Status status) {
		this.status = status;
	}

	public void setState(TransportState state) {
		this.state = state;
	}

	public MediaEventType getType() {
		return MediaEventType.GET_TRANSPORT_STATE;
	}

	public Status getStatus() {
		return status;
	}

	public TransportState getState() {
		return state;
	}

	public enum TransportState {

		STOPPED,

		PLAYING,

		TRANSITIONING,

		PAUSED_PLAYBACK,

		PAUSED_RECORDING,

		RECORDING,

		NO_MEDIA_PRESENT,

		CUSTOM;

		/**
		 * Starts as the constant's own name; only setValue changes it.
		 */
		String value = "";

		TransportState() {
			this.value = name();
		}

		public String getValue() {
			return value;
		}

		public TransportState setValue(String value) {
			this.value = value;
			return this;
		}

		/**
		 * An unknown name yields CUSTOM holding that name, so "FOO" gives CUSTOM with getValue
		 * "FOO". CUSTOM is one shared constant, so its value is the name from the latest unmatched
		 * call. A null name makes valueOf throw NullPointerException, which is not caught.
		 */
		public static TransportState valueOrCustomOf(String name) {
			TransportState result;
			try {
				result = valueOf(name);
			} catch (IllegalArgumentException e) {
				result = CUSTOM.setValue(name);
			}
			return result;
		}

	}

}
