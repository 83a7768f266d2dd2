/*
 * List entry for a ContentDirectory container. A click or a refresh browses the container's direct
 * children on the media server currently held in PlaybackState, using the bound UPnP service's
 * control point. Loading state, errors and results are reported to the BrowserCallback. A click
 * opens a gallery when every child is an image and a plain list otherwise; a refresh always
 * replaces the list data.
 */
package com.dalmerel.dlna.api.model;

import com.dalmerel.dlna.ContentBrowseDataLoadCallback;
import com.dalmerel.dlna.DlnaGlobalState;
import com.dalmerel.dlna.R;
import com.dalmerel.dlna.api.DlnaApi;

import java.util.List;

import org.fourthline.cling.support.contentdirectory.callback.Search;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.container.Container;

import unnamed.BrowserCallback;
import unnamed.MediaContainer;
import unnamed.MediaListEntry;
import unnamed.MediaItem;
import unnamed.PlaybackState;

/**
 * 二级目录
 */
public class DlnaFolder extends MediaContainer {

    private Container container;

    public DlnaFolder(Container folder) {
        this.container = folder;
        this.id = folder.getId();
        this.title = folder.getTitle();
        // Falls back from the declared child count to the items already embedded in the container,
        // then to 0; for example, a container with no childCount that holds 3 items shows 3.
        if (folder.getChildCount() != null) {
            this.childCount = folder.getChildCount();
        } else if (folder.getItems() != null) {
            this.childCount = folder.getItems().size();
        } else {
            this.childCount = 0;
        }
        iconId = R.drawable.mymedia_folder;
    }

    @Override
    public void onClick(BrowserCallback callback, final List<MediaListEntry> array) {
        callback.showLoadingProgress();
        // Assumes the current device is a DlnaMediaServer and a UPnP service is bound; otherwise
        // the cast or getControlPoint throws before any browse starts.
        DlnaApi.getInstance().browseMediaDirectory(DlnaGlobalState.getUpnpService().getControlPoint(),
                ((DlnaMediaServer) PlaybackState.getCurrentDevice()).getContentDirectoryService(),
                container.getId(), BrowseFlag.DIRECT_CHILDREN,
                new ContentBrowseDataLoadCallback() {

                    @Override
                    public void success(List<MediaListEntry> devices) {
                        callback.hideLoadingProgress();
                        List<MediaItem> mediaItems = getAllImage(devices);
                        // mediaItems is what getAllImage picks out of the entries, and the gallery
                        // opens only when it is non-empty and covers every entry: 5 of 5 opens the
                        // gallery, while 4 of 5 or an empty folder shows the list.
                        if (mediaItems.size() > 0 && mediaItems.size() == devices.size()) {
                            callback.gotoGallery(DlnaFolder.this, mediaItems);
                        } else {
                            callback.clickData(DlnaFolder.this, devices);
                        }
                    }

                    @Override
                    public void failed(String error) {
                        callback.hideLoadingProgress();
                        callback.showError(error);
                    }

                    @Override
                    public void updateProgress(String progress) {
                        callback.showProgress(progress);
                        if (progress.equals(Search.Status.NO_CONTENT) || progress.equals(Search.Status.OK)) {
                            callback.hideLoadingProgress();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(BrowserCallback callback) {
        // Same browse as onClick, but the result always goes to refreshData, with no gallery
        // check.
        callback.showLoadingProgress();
        DlnaApi.getInstance().browseMediaDirectory(DlnaGlobalState.getUpnpService().getControlPoint(),
                ((DlnaMediaServer) PlaybackState.getCurrentDevice()).getContentDirectoryService(),
                container.getId()
                , BrowseFlag.DIRECT_CHILDREN,
                new ContentBrowseDataLoadCallback() {
                    @Override
                    public void success(List<MediaListEntry> mediaItems) {
                        callback.hideLoadingProgress();
                        callback.refreshData(mediaItems);
                    }

                    @Override
                    public void failed(String error) {
                        callback.hideLoadingProgress();
                        callback.showError(error);
                    }

                    @Override
                    public void updateProgress(String progress) {
                        callback.showProgress(progress);
                        if (progress.equals(Search.Status.NO_CONTENT) || progress.equals(Search.Status.OK)) {
                            callback.hideLoadingProgress();
                        }
                    }
                });
    }

}
