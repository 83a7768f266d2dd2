/*
 * Control action tagged SEEK that carries a seek target fixed at construction and read back
 * through getSeekTo.
 */
package com.dalmerel.dlna.mediarenderer.event;

public class SeekRenderer extends AbstractRendererControlAction {
	private int seekTo;
	
	public SeekRenderer(int seekto){
		seekTo = seekto;
	}
	
	public RendererControlType getType(){
		return RendererControlType.SEEK;
	}

	public int getSeekTo() {
		return seekTo;
	}
}
