/*
 * Control action tagged RESUME; MyRendererPaused.play posts one on the default EventBus.
 */
package com.dalmerel.dlna.mediarenderer.event;

public class ResumeRenderer extends AbstractRendererControlAction {
	public RendererControlType getType(){
		return RendererControlType.RESUME;
	}
}
