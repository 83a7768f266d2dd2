/*
 * Control action with no data whose only content is the PAUSE tag.
 */
package com.dalmerel.dlna.mediarenderer.event;

public class PauseRenderer extends AbstractRendererControlAction {
	public RendererControlType getType(){
		return RendererControlType.PAUSE;
	}
}
