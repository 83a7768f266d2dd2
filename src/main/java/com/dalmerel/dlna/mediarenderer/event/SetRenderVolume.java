/*
 * Control action tagged SET_VOLUME whose volume is assigned after construction through setVolume;
 * until then it reads 0.
 */
package com.dalmerel.dlna.mediarenderer.event;

public class SetRenderVolume extends AbstractRendererControlAction {
	private int volume;

	@Override
	public RendererControlType getType() {
		return RendererControlType.SET_VOLUME;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}
}
