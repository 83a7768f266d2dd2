/*
 * Tags returned by getType of the control action classes, one per action kind.
 */
package com.dalmerel.dlna.mediarenderer.event;

public enum RendererControlType {
	PAUSE, RESUME, STOP, SEEK, SET_VOLUME
}
