/*
 * Offers the app's own content tree as a single, eagerly created server entry. Opening or
 * refreshing it lists each top-level container under the content tree root as a LocalFolder, and
 * LocalFolder handles the levels below that.
 */
package com.dalmerel.dlna.api.model.local;

import com.dalmerel.dlna.R;
import com.dalmerel.dlna.mediaserver.ContentTree;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.container.Container;

import unnamed.BrowserCallback;
import unnamed.DeviceType;
import unnamed.ItemRenderer;
import unnamed.MediaListEntry;
import unnamed.MediaDevice;

public class LocalMediaServer extends MediaDevice {
	private static LocalMediaServer instance = new LocalMediaServer();
	private static final int CHILD_COUNT = 3;

	public static LocalMediaServer getInstance() {
		return instance;
	}

	private LocalMediaServer() {
		this.id = "Local Media Server";
		this.title = "Local Media Server";
		this.iconId = R.raw.ic_launcher;
	}

	@Override
	public void onClick(BrowserCallback cb, List<MediaListEntry> parentData) {
		cb.showLoadingProgress();

		List<MediaListEntry> data = new ArrayList<MediaListEntry>();
		// Only the root's direct containers are listed here, and the root itself is never shown as
		// a folder.
		for (Container c : ContentTree.getRootNode().getContainer().getContainers()) {
			data.add(new LocalFolder(c));
		}
		cb.clickData(this, data);
		cb.hideLoadingProgress();
	}

	@Override
	public void onRefresh(BrowserCallback cb) {
		cb.showLoadingProgress();
		// Rebuilds the same top-level list and refreshes it in place rather than moving into a new
		// level.
		List<MediaListEntry> data = new ArrayList<MediaListEntry>();
		for (Container c : ContentTree.getRootNode().getContainer().getContainers()) {
			data.add(new LocalFolder(c));
		}
		cb.refreshData(data);
		cb.hideLoadingProgress();

	}

	@Override
	public void renderSelf(ItemRenderer render) {
		super.renderSelf(render);
		render.loadIconRes(iconId);
		render.hideCountText();
		// The arrow shows that clicking opens a folder level, unlike the renderer entry.
		render.showArrow();
	}

	@Override
	public DeviceType getType() {
		return DeviceType.MEDIA_SERVER;
	}

}
