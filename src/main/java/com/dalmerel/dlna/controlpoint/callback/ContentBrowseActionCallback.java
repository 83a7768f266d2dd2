/*
 * Runs a UPnP ContentDirectory Browse action and turns the DIDL result into list entries for the
 * loader callback. Each container becomes a DlnaFolder and each item a DlnaItem, with containers
 * listed first. Progress messages and failure messages go to the same callback, so it receives
 * success, updates and failures from this one request.
 */
package com.dalmerel.dlna.controlpoint.callback;

import com.dalmerel.dlna.ContentBrowseDataLoadCallback;
import com.dalmerel.dlna.api.model.DlnaFolder;
import com.dalmerel.dlna.api.model.DlnaItem;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.contentdirectory.callback.Browse;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.SortCriterion;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

import unnamed.MediaListEntry;

public class ContentBrowseActionCallback extends Browse {

	/**
	 * Caps a single browse reply at this many results.
	 */
	private static final Long MaxResults = 99999L;
	private ContentBrowseDataLoadCallback contentBrowseDataLoadCallback;

	/**
	 * Browses the whole container with the "*" filter, starting from the first result and
	 * returning at most MaxResults entries, with no sort order.
	 */
	public ContentBrowseActionCallback(Service service, String containerId, BrowseFlag flag, ContentBrowseDataLoadCallback cb) {
		this(cb, service, containerId, flag, "*", 0, MaxResults);
		this.contentBrowseDataLoadCallback = cb;
	}

	public ContentBrowseActionCallback(ContentBrowseDataLoadCallback cb, Service service, String containerId, BrowseFlag flag, String filter, long firstResult,
			Long maxResults, SortCriterion... orderBy) {
		super(service, containerId, flag, filter, firstResult, maxResults, orderBy);
		this.contentBrowseDataLoadCallback = cb;
	}

	@Override
	public void received(ActionInvocation actionInvocation, DIDLContent didl) {
		List<MediaListEntry> data = new ArrayList<MediaListEntry>();
		// Containers are added before items, so folders appear ahead of files.
		for (Container c : didl.getContainers()) {
			data.add(new DlnaFolder(c));
		}

		for (Item item : didl.getItems()) {
			data.add(new DlnaItem(item));
		}

		contentBrowseDataLoadCallback.success(data);

	}

	@Override
	public void updateStatus(Status status) {
		// Passes the library's default text for each status change on to the loader callback.
		contentBrowseDataLoadCallback.updateProgress(status.getDefaultMessage());
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
		// Only the default message reaches the callback; the response details are dropped.
		contentBrowseDataLoadCallback.failed(defaultMsg);
	}

}
