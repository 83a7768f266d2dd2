/*
 * Contract for driving playback on a player: play, pause, resume, stop and seek an item, bind or
 * unbind items, poll state and control volume.
 */
package com.dalmerel.media.abs.mediaControl;

import com.dalmerel.media.abs.model.CustomListItem;

public interface MediaController {


    public void play(CustomListItem item);

    public void resume();

    public void pause();

    public void stop();

    public void bind(CustomListItem item);

    public void unbind(CustomListItem item);

    public void startStateRefersh();

    public void stopStateRefersh();

    /**
     * The get methods return void, so whatever they fetch cannot come back through the call's
     * return value.
     */
    public void getMediaInfo();

    public void getPositionInfo();

    public void getPlayerState();

    //音量控制
    public void getMute();

    public void setMute(boolean isMute);

    public void getVolume();

    public void getMaxVolume();

    public void setVolume(int volume);

    public void seek(long time);

}
