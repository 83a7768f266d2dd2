/*
 * Wraps a content tree container as a browsable folder entry. Opening or refreshing it turns the
 * container's direct items and subfolders into list entries, then hands them to the browser
 * callback. A folder whose entries all come back from getAllImage opens straight in the gallery.
 * Loading progress is shown before the list is built and hidden after it is delivered.
 */
package com.dalmerel.dlna.api.model.local;

import com.dalmerel.dlna.R;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

import unnamed.BrowserCallback;
import unnamed.MediaContainer;
import unnamed.MediaListEntry;
import unnamed.MediaItem;

public class LocalFolder extends MediaContainer {
	private Container container;

	/**
	 * Only the direct children are read, and only when the folder is opened or refreshed; a null
	 * child count is shown as 0.
	 */
	public LocalFolder(Container container) {
		this.container = container;
		this.id = container.getId();
		this.title = container.getTitle();
		this.childCount = container.getChildCount() == null ? 0 : container.getChildCount();
		this.iconId = R.drawable.mymedia_folder;
	}

	@Override
	public void onClick(BrowserCallback cb, List<MediaListEntry> parentData) {
		// Items are added before subfolders, so files come first in the list.
		cb.showLoadingProgress();
		List<MediaListEntry> data = new ArrayList<MediaListEntry>();
		List<Container> containers = container.getContainers();

		List<Item> items = container.getItems();
		if (items != null) {
			for (Item item : items) {
				data.add(new LocalItem(item));
			}
		}

		if (containers != null) {
			for (Container c : containers) {
				data.add(new LocalFolder(c));
			}
		}

		List<MediaItem> galleryData = getAllImage(data);
		// With 4 entries and 4 returned by getAllImage the gallery opens; with 3 of 4, or none at
		// all, the plain list is shown.
		if (galleryData.size() > 0 && galleryData.size() == data.size()) {
			cb.gotoGallery(this, galleryData);
		} else {
			cb.clickData(this, data);
		}
		cb.hideLoadingProgress();
	}

	@Override
	public void onRefresh(BrowserCallback cb) {
		cb.showLoadingProgress();
		List<MediaListEntry> data = new ArrayList<MediaListEntry>();
		List<Item> items = container.getItems();
		if (items != null) {
			for (Item item : items) {
				data.add(new LocalItem(item));
			}
		}
		List<Container> containers = container.getContainers();
		if (containers != null) {
			for (Container c : containers) {
				data.add(new LocalFolder(c));
			}
		}
		// Builds the same list as onClick but always reloads it in place and never switches to the
		// gallery.
		cb.refreshData(data);
		cb.hideLoadingProgress();
	}

}
