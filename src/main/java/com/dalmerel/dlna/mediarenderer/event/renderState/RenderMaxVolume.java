/*
 * Render state event tagged MAX_VOLUME carrying a maximum volume, which reads 0 until setMaxVolume
 * assigns it.
 */
package com.dalmerel.dlna.mediarenderer.event.renderState;

public class RenderMaxVolume extends RenderStateEvent {
	private int maxVolume;

	public int getMaxVolume() {
		return maxVolume;
	}

	public void setMaxVolume(int maxVolume) {
		this.maxVolume = maxVolume;
	}

	public Type getType() {
		return Type.MAX_VOLUME;
	}
}
