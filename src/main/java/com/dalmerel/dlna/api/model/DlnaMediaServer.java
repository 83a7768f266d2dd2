/*
 * List entry for a media server. It looks up the ContentDirectory service once at construction and
 * draws its row with an arrow. A click or a refresh browses the root container, id "0", through
 * the bound UPnP service's control point. A click hands the root entries to clickData with this
 * server as the clicked entry, while a refresh passes them to refreshData; both clear the loading
 * indicator and report errors the same way. DlnaFolder casts PlaybackState's current device to
 * this class to reuse its service below the root.
 */
package com.dalmerel.dlna.api.model;

import com.dalmerel.dlna.ContentBrowseDataLoadCallback;
import com.dalmerel.dlna.DlnaGlobalState;
import com.dalmerel.dlna.api.DlnaApi;

import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceId;
import org.fourthline.cling.support.contentdirectory.callback.Search;
import org.fourthline.cling.support.model.BrowseFlag;

import unnamed.BrowserCallback;
import unnamed.DeviceType;
import unnamed.ItemRenderer;
import unnamed.MediaListEntry;

/**
 * 文件共享服务器,可以浏览文件夹里面的文件
 */
public class DlnaMediaServer extends DlnaDeviceModel {

    private Service contentDirectoryService;


    public DlnaMediaServer(Device device) {
        super(device);
        // Stored once and exposed through the getter, so folder browses below the root use the
        // same service instance.
        this.contentDirectoryService = device.findService(ServiceId.valueOf("ContentDirectory"));
    }

    @Override
    public void renderSelf(ItemRenderer mediaItemViewHolder) {
        super.renderSelf(mediaItemViewHolder);
        mediaItemViewHolder.showArrow();
    }

    @Override
    public void onClick(BrowserCallback callback, List<MediaListEntry> array) {
        // The indicator is shown before the asynchronous browse starts and is hidden by whichever
        // of success or failed runs.
        callback.showLoadingProgress();
        // "0" is the root container id defined by the UPnP ContentDirectory standard; only its
        // direct children are requested, so each deeper level needs a DlnaFolder click.
        DlnaApi.getInstance().browseMediaDirectory(DlnaGlobalState.getUpnpService().getControlPoint(),
                contentDirectoryService, "0", BrowseFlag.DIRECT_CHILDREN,
                new ContentBrowseDataLoadCallback() {
                    @Override
                    public void success(List<MediaListEntry> devices) {
                        callback.hideLoadingProgress();
                        callback.clickData(DlnaMediaServer.this, devices);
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
        callback.showLoadingProgress();
        // Repeats the root browse, but the entries replace the current list through refreshData
        // instead of going to clickData.
        DlnaApi.getInstance().browseMediaDirectory(DlnaGlobalState.getUpnpService().getControlPoint(),
                contentDirectoryService, "0", BrowseFlag.DIRECT_CHILDREN,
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

    @Override
    public DeviceType getType() {
        return DeviceType.MEDIA_SERVER;
    }

    public Service getContentDirectoryService() {
        return contentDirectoryService;
    }
}
