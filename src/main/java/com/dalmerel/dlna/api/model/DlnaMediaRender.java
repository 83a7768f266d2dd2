/*
 * List entry for a media renderer device. It looks up the AVTransport and RenderingControl
 * services once at construction. Clicking it binds the shared DlnaMediaController to this
 * renderer, so later playback commands go to this device. The row is drawn without an arrow and is
 * marked selected only while PlaybackState's current controller is this same object.
 */
package com.dalmerel.dlna.api.model;

import com.dalmerel.dlna.mediacontroller.DlnaMediaController;

import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceId;

import unnamed.BrowserCallback;
import unnamed.DeviceType;
import unnamed.ItemRenderer;
import unnamed.MediaController;
import unnamed.MediaControllerProvider;
import unnamed.MediaListEntry;
import unnamed.PlaybackState;

/**
 * 媒体渲染设备，可用来播放媒体文件
 */
public class DlnaMediaRender extends DlnaDeviceModel implements MediaControllerProvider {

    private Service avtransportService;
    private Service renderingControlService;

    public DlnaMediaRender(Device device) {
        super(device);
        this.avtransportService = device.findService(ServiceId.valueOf("AVTransport"));
        this.renderingControlService = device.findService(ServiceId.valueOf("RenderingControl"));
    }

    public Service getAvtransportService() {
        return avtransportService;
    }

    public Service getRenderingControlService() {
        return renderingControlService;
    }

    @Override
    public void renderSelf(ItemRenderer mediaItemViewHolder) {
        super.renderSelf(mediaItemViewHolder);
        mediaItemViewHolder.hideArrow();
        // This is an identity check: another DlnaMediaRender built for the same UDN is not shown
        // as selected.
        if (PlaybackState.getController() == this) {
            mediaItemViewHolder.showSelected();
        } else {
            mediaItemViewHolder.hideSelected();
        }
    }

    @Override
    public void onClick(BrowserCallback callback, List<MediaListEntry> array) {
        //bind当前render到controller 让controller有了操纵render的权限
        try {
            // A failed bind is only printed; the callback gets no feedback either way.
            DlnaMediaController.getInstance().bind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(BrowserCallback callback) {

    }

    @Override
    public DeviceType getType() {
        return DeviceType.MEDIA_RENDER;
    }

    @Override
    public MediaController getMediaController() {
        return DlnaMediaController.getInstance();
    }
}
