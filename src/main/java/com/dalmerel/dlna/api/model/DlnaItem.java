/*
 * List entry for a ContentDirectory item. The constructor copies the id, the title and, when
 * present, the byte size of the first resource, and uses that resource's URL as both the remote
 * and the local play URL. From the item it also derives the MIME type, the media type and the
 * matching icon.
 */
package com.dalmerel.dlna.api.model;

import com.dalmerel.dlna.R;

import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.Item;
import org.fourthline.cling.support.model.item.VideoItem;

import unnamed.BrowserCallback;
import unnamed.MediaItem;

/**
 * item类
 * ImageItem
 * VideoItem
 * AudioItem
 */
public class DlnaItem extends MediaItem {
    private Item item;

    public DlnaItem(Item item) {
        this.item = item;
        this.id = item.getId();
        this.title = item.getTitle();
        if(item.getFirstResource()!=null && item.getFirstResource().getSize()!=null) {
            this.size = item.getFirstResource().getSize();
        }
        this.remotePlayUrl = calculateRemotePlayUrl();
        this.localPlayUrl = remotePlayUrl;

        // The type line assumes a class exists; the mime type is read only when a first resource
        // exists, and that resource is assumed to carry protocol info.
        String itemType = item.getClazz().getValue();
        if (item.getFirstResource() != null) {
            this.mimeType = item.getFirstResource().getProtocolInfo().getContentFormat();
        }
        // Matching is by prefix of the UPnP class, so object.item.audioItem.musicTrack counts as
        // AUDIO and object.item.imageItem.photo as IMAGE; anything else, such as a plain
        // object.item, becomes OTHER.
        if (itemType.startsWith(ImageItem.CLASS.getValue())) {
            this.mediaType = MediaType.IMAGE;
        } else if (itemType.startsWith(AudioItem.CLASS.getValue())) {
            this.mediaType = MediaType.AUDIO;
        } else if (itemType.startsWith(VideoItem.CLASS.getValue())) {
            this.mediaType = MediaType.VIDEO;
        } else {
            this.mediaType = MediaType.OTHER;
        }

        // Each of the four values set above has a case, so iconId is always assigned here.
        switch (mediaType) {
            case IMAGE: {
                iconId = R.drawable.melvavo_image;
                break;
            }
            case AUDIO: {
                iconId = R.drawable.music;
                break;
            }
            case VIDEO: {
                iconId = R.drawable.video;
                break;
            }
            case OTHER: {
                iconId = R.drawable.melvavo_file;
                break;
            }
        }
    }


    private String calculateRemotePlayUrl() {
        Res firstRes = item.getFirstResource();
        if (firstRes != null) {
            return firstRes.getValue();
        }
        // An item without resources gets an empty play URL rather than null.
        return "";
    }

    @Override
    public void onRefresh(BrowserCallback callback) {

    }

    public Item getItem() {
        return item;
    }

}
