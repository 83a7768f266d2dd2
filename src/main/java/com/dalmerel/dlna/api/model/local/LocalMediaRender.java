/*
 * Offers this device as a single, eagerly created renderer entry. Clicking it binds the local
 * media controller to it, and it is drawn as selected while the current playback controller is
 * this instance.
 */
package com.dalmerel.dlna.api.model.local;

import com.dalmerel.dlna.R;
import com.dalmerel.dlna.mediacontroller.LocalMediaControler;

import java.util.List;

import unnamed.BrowserCallback;
import unnamed.DeviceType;
import unnamed.ItemRenderer;
import unnamed.MediaController;
import unnamed.MediaControllerProvider;
import unnamed.MediaListEntry;
import unnamed.MediaDevice;
import unnamed.PlaybackState;

public class LocalMediaRender extends MediaDevice implements MediaControllerProvider {
	private static LocalMediaRender instance = new LocalMediaRender();

	private LocalMediaRender() {
		this.id = "Local Media Render";
		this.title = "Local Media Renderer";
		this.iconId = R.raw.ic_launcher;
	}

	public static LocalMediaRender getInstance() {
		return instance;
	}

	@Override
	public void renderSelf(ItemRenderer render) {
		super.renderSelf(render);
		render.loadIconRes(iconId);
		render.hideCountText();
		render.hideArrow();
		if (PlaybackState.getController() == this) {
			render.showSelected();
		} else {
			render.hideSelected();
		}
	}

	@Override
	public void onClick(BrowserCallback cb, List<MediaListEntry> parentData) {
		// Binding makes this device the one that the local controller plays to; getMediaController
		// returns that same shared controller.
		LocalMediaControler.getInstance().bind(this);
	}

	@Override
	public void onRefresh(BrowserCallback cb) {
	}

	@Override
	public DeviceType getType() {
		return DeviceType.MEDIA_RENDER;
	}

	@Override
	public MediaController getMediaController() {
		return LocalMediaControler.getInstance();
	}

}
