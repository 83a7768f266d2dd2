package com.dalmerel.dlna.mediacontroller;

import org.fourthline.cling.model.meta.Service;

/**
 * Each call acts on the given RenderingControl service of a renderer; results are posted on
 * EventBus.
 */
public interface RendererController {
	/**
	 * The lower and upper volume bounds are separate requests, each with its own result.
	 */
	void getMinVolumeValue(Service service);

	void getMaxVolumeValue(Service service);

	void setMute(Service service, boolean mute);

	void getMute(Service service);

	void setVolume(Service service, int volume);

	void getVolume(Service service);
}
