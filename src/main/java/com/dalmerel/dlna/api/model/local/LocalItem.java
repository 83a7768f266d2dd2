/*
 * Wraps a content tree item as a playable media entry, reading its id, title, size, MIME type and
 * play URLs from the item's first resource. The media type and icon come from the item's UPnP
 * class.
 */
package com.dalmerel.dlna.api.model.local;

import android.util.Base64;

import com.dalmerel.dlna.R;

import java.net.URI;

import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.Item;
import org.fourthline.cling.support.model.item.VideoItem;

import unnamed.BrowserCallback;
import unnamed.MediaItem;

public class LocalItem extends MediaItem {
	private Item item;

	/**
	 * The item must have a first resource, since size and MIME type are read from it directly.
	 */
	public LocalItem(Item item) {
		this.item = item;
		this.id = item.getId();
		this.title = item.getTitle();
		this.size = item.getFirstResource().getSize();
		// Both URL helpers read the item field, so it has to be assigned before these calls.
		this.remotePlayUrl = calculateRemotePlayUrl();
		this.localPlayUrl = calculateLocalPlayUrl();
		String clazz = item.getClazz().getValue();
		mimeType = item.getFirstResource().getProtocolInfo().getContentFormat();
		// These are prefix checks, so a subclass such as a music track matches its parent audio
		// class, and anything unmatched becomes OTHER.
		if (clazz.startsWith(ImageItem.CLASS.getValue())) {
			mediaType = MediaType.IMAGE;
		} else if (clazz.startsWith(AudioItem.CLASS.getValue())) {
			mediaType = MediaType.AUDIO;
		} else if (clazz.startsWith(VideoItem.CLASS.getValue())) {
			mediaType = MediaType.VIDEO;
		} else {
			mediaType = MediaType.OTHER;
		}

		switch (mediaType) {
		case AUDIO:
			iconId = R.drawable.music;
			break;
		case IMAGE:
			iconId = R.drawable.melvavo_image;
			break;
		case VIDEO:
			iconId = R.drawable.video;
			break;
		case OTHER:
			iconId = R.drawable.melvavo_file;
			break;
		}
	}

	/**
	 * Takes only the path part of the resource URI, decodes it as URL-safe Base64 without line
	 * wraps, and returns the result; an empty resource value gives an empty string.
	 */
	private String calculateLocalPlayUrl() {
		Res res = item.getFirstResource();
		String urlBase64 = res != null ? res.getValue() : "";
		String url = "";
		if (!"".equals(urlBase64)) {
			url = URI.create(urlBase64).getPath();
			url = new String(Base64.decode(url.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
		}
		return url;
	}

	/**
	 * Returns the resource value exactly as the server lists it, or an empty string when there is
	 * no resource.
	 */
	private String calculateRemotePlayUrl() {
		Res res = item.getFirstResource();
		return res != null ? res.getValue() : "";
	}

	@Override
	public void onRefresh(BrowserCallback cb) {

	}

	public Item getItem() {
		return item;
	}

}
