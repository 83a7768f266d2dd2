/*
 * Plain holder for a media item chosen while no player exists: the item, its position, one URL and
 * a list of URLs.
 */
package com.dalmerel.media.abs;

import com.dalmerel.media.abs.model.MediaItem;

import java.util.List;

public class SelectMediaItemWithNoPlayer {

	public MediaItem selectItem;

	public int position;

	public String url;
	
	public List<String> urls;

}
