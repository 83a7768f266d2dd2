/*
 * Base for render state events; each subclass identifies itself by returning one of the nested
 * Type constants.
 */
package com.dalmerel.dlna.mediarenderer.event.renderState;

public abstract class RenderStateEvent {
	public enum Type {
		PLAY_STATE, MEDIA_INFO, POSITION_INFO, VOLUME_INFO, MAX_VOLUME, PLAY_COMPLETE
	}
	
	abstract public Type getType();
}
