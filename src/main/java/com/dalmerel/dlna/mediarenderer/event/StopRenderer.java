/*
 * Control action tagged STOP; MyRendererPaused.stop posts one on the default EventBus.
 */
package com.dalmerel.dlna.mediarenderer.event;

public class StopRenderer extends AbstractRendererControlAction {
	public RendererControlType getType(){
		return RendererControlType.STOP;
	}
}
