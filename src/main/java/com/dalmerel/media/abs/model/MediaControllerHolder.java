/*
 * Implemented by objects that supply a MediaController; MediaItem.onClick uses it for the current
 * player.
 */
package com.dalmerel.media.abs.model;

import com.dalmerel.media.abs.mediaControl.MediaController;

public interface MediaControllerHolder {


    public MediaController getMediaController();


}
