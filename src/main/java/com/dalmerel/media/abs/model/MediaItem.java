/*
 * List item for one playable file, holding its size, MIME type, local and remote URLs and media
 * type. With no player chosen, a click parks the item in global state and opens the player list.
 * With a player, it opens the matching control panel, refills the global music list for audio and
 * asks the current player's controller to play the item.
 */
package com.dalmerel.media.abs.model;

import com.dalmerel.media.abs.MyMediaGlobalState;
import com.dalmerel.media.abs.SelectMediaItemWithNoPlayer;
import com.dalmerel.media.abs.mediaControl.MediaController;
import com.dalmerel.media.abs.viewInterface.ItemViewInterface;
import com.dalmerel.media.abs.viewInterface.ListViewInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaItem extends CustomListItem {

    protected long size;

    protected String mimeType;

    protected String localPlayUrl;

    protected String remotePlayUrl;

    protected MediaType mediaType;

    public enum MediaType {
        IMAGE,
        AUDIO,
        VIDEO,
        OTHER
    }


    public void renderSelf(ItemViewInterface itemViewInterface) {
        super.renderSelf(itemViewInterface);
        itemViewInterface.setIcon(getIconId());
        itemViewInterface.setSize(size);
        itemViewInterface.hideArrowIcon();
    }


    /**
     * contents is the list the item was clicked in; for audio it becomes the play queue. Every
     * Exception and Error raised inside is printed and swallowed, so the caller never sees a
     * failure.
     */
    public void onClick(ListViewInterface listViewInterface, List<CustomListItem> contents) {
        try {


            // With no current player nothing is played; the item is kept so it can be handled once
            // a player is picked from the player list.
            if (MyMediaGlobalState.getCurrentPlayer() == null) {
                SelectMediaItemWithNoPlayer selectMediaItemWithNoPlayer = new SelectMediaItemWithNoPlayer();
                selectMediaItemWithNoPlayer.selectItem = this;

                MyMediaGlobalState.setSelectMediaWithNoPlayer(selectMediaItemWithNoPlayer);

                listViewInterface.gotoPlayerList();

            } else {
                // The music list is cleared and refilled with just the audio entries of contents,
                // and the current music index is this item's position among them.
                if (mediaType == MediaType.AUDIO) {
                    MyMediaGlobalState.getMusicList().clear();
                    List<MediaItem> musics = extractMusics(contents);
                    MyMediaGlobalState.getMusicList().addAll(musics);
                    listViewInterface.gotoMusicControlPanel(this);
                    // Example: contents of folder, song A, image, song B with B clicked gives
                    // musics [A, B] and index 1.
                    int index = calculateCurrentMusicIndex(musics);
                    MyMediaGlobalState.setCurrentMusic(index);
                } else if (mediaType == MediaType.VIDEO) {
                    listViewInterface.gotoMovieControlPanel(this);
                }
                // Reached for every media type once a player exists, including IMAGE and OTHER,
                // which open no panel.
                MediaControllerHolder mediaControllerHolder = MyMediaGlobalState.getCurrentPlayer();
                MediaController mediaController = mediaControllerHolder.getMediaController();
                mediaController.play(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }


    }


    @Override
    public void onRefresh(ListViewInterface listViewInterface) {
    }


    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }


    public String getLocalPlayUrl() {
        return localPlayUrl;
    }

    public void setLocalPlayUrl(String localPlayUrl) {
        this.localPlayUrl = localPlayUrl;
    }


    public String getRemotePlayUrl() {
        return remotePlayUrl;
    }

    public void setRemotePlayUrl(String remotePlayUrl) {
        this.remotePlayUrl = remotePlayUrl;
    }

    /**
     * Keeps audio items in list order; a null contents throws here and is caught by onClick.
     */
    private List<MediaItem> extractMusics(List<CustomListItem> contents) {
        List<MediaItem> musics = new ArrayList<MediaItem>();
        for (CustomListItem item : contents) {
            if (item instanceof MediaItem) {
                MediaItem mediaItem = (MediaItem) item;
                if (mediaItem.getMediaType() == MediaType.AUDIO) {
                    musics.add(mediaItem);
                }
            }
        }
        return musics;
    }


    /**
     * Matches by identity, not equals, so a copy of this item is not found; returns -1 when
     * absent.
     */
    private int calculateCurrentMusicIndex(List<MediaItem> musics) {
        int index = -1;
        for (int i = 0; i < musics.size(); i++) {
            if (this == musics.get(i)) {
                index = i;
                break;
            }
        }
        return index;
    }


}
