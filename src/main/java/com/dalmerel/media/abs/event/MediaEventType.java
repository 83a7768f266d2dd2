/*
 * Event kinds in three groups: transport actions and queries, rendering-control volume and mute
 * calls, and a Google Cast media load.
 */
package com.dalmerel.media.abs.event;

public enum MediaEventType {

	// AVTransport event

	PLAY,

	STOP,

	PAUSE,

	SEEK,

	GET_TRANSPORT_STATE,

	GET_POSITION_INFO,

	GET_MEDIA_INFO,

	// RenderingControl

	GET_MIN_VOLUME,

	GET_MAX_VOLUME,

	SET_MUTE,

	GET_MUTE,

	SET_VOLUME,

	GET_VOLUME,

	// GoogleCast Event

	GOOGLE_CAST_LOAD_MEDIA

}
