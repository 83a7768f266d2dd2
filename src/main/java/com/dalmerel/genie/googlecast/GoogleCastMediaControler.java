/*
 * Gives the media layer one shared controller object for Cast playback, with all state kept in the
 * GoogleCastApi obtained once for the application. Every method only relays to that api object and
 * adds no logic of its own. The get methods return nothing, so any value they fetch must reach
 * callers by some path other than this class.
 */
package com.dalmerel.genie.googlecast;

import unnamed.ApplicationHolder;
import unnamed.MediaController;
import unnamed.MediaListEntry;

/**
 * Singleton MediaController that forwards every call to the GoogleCastApi for the application.
 */
public class GoogleCastMediaControler implements MediaController {

    /**
     * Set once in the constructor and never replaced, so every call for the life of the process
     * goes to the same api object.
     */
    private GoogleCastApi googleCastApi;

    /**
     * Created eagerly when the class is first used, so the application captured is whatever
     * ApplicationHolder holds at that moment.
     */
    private static GoogleCastMediaControler instance = new GoogleCastMediaControler();

    private GoogleCastMediaControler() {
        this.googleCastApi = GoogleCastApi.getCurrentInstance(ApplicationHolder.getApplication());
    }

    public static GoogleCastMediaControler getInstance() {
        return instance;
    }

    /**
     * Not marked as an override, unlike unbind; GoogleCastMediaRender calls it directly through
     * getInstance() when its entry is clicked.
     */
    public void bind(MediaListEntry mediaDevice) {
        googleCastApi.bind(mediaDevice);
    }

    @Override
    public void unbind(MediaListEntry mediaDevice) {
        googleCastApi.unbind(mediaDevice);
    }

    @Override
    public void startStateRefersh() {
        googleCastApi.startStateRefersh();
    }

    @Override
    public void stopStateRefersh() {
        googleCastApi.stopStateRefersh();
    }

    @Override
    public void play(MediaListEntry mediaDevice) {
        googleCastApi.play(mediaDevice);
    }

    @Override
    public void pause() {
        googleCastApi.pause();
    }

    @Override
    public void resume() {
        googleCastApi.resume();
    }

    @Override
    public void stop() {
        googleCastApi.stop();
    }

    @Override
    public void seek(long time) {
        googleCastApi.seek(time);
    }

    @Override
    public void setVolume(int volume) {
        googleCastApi.setVolume(volume);

    }

    public void getVolume() {
        googleCastApi.getVolume();
    }

    public void getMaxVolume() {
        googleCastApi.getMaxVolume();
    }

    public void setMute(boolean isMute) {
        googleCastApi.setMute(isMute);
    }

    public void getMute() {
        googleCastApi.getMute();
    }

    public void getPositionInfo() {
        googleCastApi.getPositionInfo();
    }

    public void getMediaInfo() {
        googleCastApi.getMediaInfo();
    }

    public void getPlayerState() {
        googleCastApi.getPlayerState();
    }

}
