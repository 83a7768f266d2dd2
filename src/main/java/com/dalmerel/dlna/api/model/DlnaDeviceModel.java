/*
 * Base list entry for a UPnP device. The constructor copies the friendly name and UDN into the
 * entry and picks its icon: a URL from the device description for remote devices, or a bundled
 * drawable for local ones. renderSelf draws the same icon choice and hides the count text.
 */
package com.dalmerel.dlna.api.model;

import com.dalmerel.dlna.R;

import java.net.URI;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Icon;
import org.fourthline.cling.model.meta.RemoteDevice;

import unnamed.ItemRenderer;
import unnamed.MediaDevice;

/**
 * 局域网设备基类
 */
public abstract class DlnaDeviceModel extends MediaDevice {

    protected Device device;

    public DlnaDeviceModel(Device device) {
        this.device = device;
        this.title = device.getDetails().getFriendlyName();
        this.id = device.getIdentity().getUdn().toString();
        if (device instanceof RemoteDevice) {
            iconUrl = calculateIconUrl();
        } else {
            iconId = R.drawable.ic_device;
        }
    }

    @Override
    public void renderSelf(ItemRenderer mediaItemViewHolder) {
        super.renderSelf(mediaItemViewHolder);
        if (device instanceof RemoteDevice) {
            mediaItemViewHolder.loadIconUrl(iconUrl);
        } else {
            mediaItemViewHolder.loadIconRes(iconId);
        }
        mediaItemViewHolder.hideCountText();
    }

    private String calculateIconUrl() {
        Icon icons[] = device.getIcons();
        if (icons != null && icons.length > 0) {
            URI iconUri = icons[0].getUri();
            // Icon URIs in a description may be relative; normalizeURI resolves them against the
            // remote device's description URL. Only the first icon is used, and a device with no
            // icons gets a null URL.
            return ((RemoteDevice) device).normalizeURI(iconUri).toString();
        }
        return null;
    }
}
