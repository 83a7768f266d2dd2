/*
 * Wraps a discovered Cast receiver as a media-renderer entry in the device list. The constructor
 * copies the device id and friendly name into the inherited id and title fields and sets a Cast
 * icon. renderSelf draws the entry without a count or arrow and marks it selected while it is the
 * current playback device. Clicking binds it to the shared Cast controller, the same object
 * getMediaController returns.
 */
package com.dalmerel.genie.googlecast;

import com.google.android.gms.cast.CastDevice;

import java.util.List;

import unnamed.BrowserCallback;
import unnamed.DeviceType;
import unnamed.ItemRenderer;
import unnamed.MediaController;
import unnamed.MediaControllerProvider;
import unnamed.MediaListEntry;
import unnamed.MediaDevice;
import unnamed.PlaybackState;

public class GoogleCastMediaRender extends MediaDevice implements MediaControllerProvider {

    private CastDevice castDevice;

    public GoogleCastMediaRender(CastDevice castDevice) {
        this.castDevice = castDevice;
        this.id = castDevice.getDeviceId();
        this.title = castDevice.getFriendlyName();
        this.iconId = R.drawable.chromecast;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    @Override
    public void renderSelf(ItemRenderer render) {
        super.renderSelf(render);
        render.loadIconRes(iconId);
        render.hideCountText();
        render.hideArrow();
        //render the playing state.
        if (PlaybackState.getCurrentDevice() == this) {
            render.showSelected();
        } else {
            render.hideSelected();
        }

    }

    @Override
    public void onClick(BrowserCallback browserCallback, List<MediaListEntry> siblingDevices) {
        // bind this device to the Cast controller
        GoogleCastMediaControler.getInstance().bind(this);
    }


    @Override
    public void onRefresh(BrowserCallback browserCallback) {

    }

    @Override
    public DeviceType getType() {
        return DeviceType.MEDIA_RENDER;

    }

    @Override
    public MediaController getMediaController() {
        return GoogleCastMediaControler.getInstance();
    }

}
