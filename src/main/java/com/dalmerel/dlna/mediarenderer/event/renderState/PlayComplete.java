/*
 * Render state event with no data, identified only by the PLAY_COMPLETE tag.
 */
package com.dalmerel.dlna.mediarenderer.event.renderState;

public class PlayComplete extends RenderStateEvent {
	public Type getType() {
		return Type.PLAY_COMPLETE;
	}
}
