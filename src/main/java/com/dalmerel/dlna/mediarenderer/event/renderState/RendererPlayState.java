/*
 * Render state event tagged PLAY_STATE that wraps the Cling TransportState given at construction
 * and returns it unchanged from getState.
 */
package com.dalmerel.dlna.mediarenderer.event.renderState;

import org.fourthline.cling.support.model.TransportState;

public class RendererPlayState extends RenderStateEvent {
	private TransportState state;
	
	public RendererPlayState(TransportState state){
		this.state = state;
	}
	
	public TransportState getState(){
		return state;
	}
	
	public Type getType() {
		return Type.PLAY_STATE;
	}
}
