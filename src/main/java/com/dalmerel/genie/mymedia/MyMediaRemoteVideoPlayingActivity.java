package com.dalmerel.genie.mymedia;

import android.view.View;

/**
 * Control screen for a video played on another device (a DLNA renderer): the same play, stop,
 * seek and volume controls as the music screen. A video has no queue, so the song title and the
 * previous/next buttons are hidden.
 */
public class MyMediaRemoteVideoPlayingActivity extends MyMediaMusicPlayingActivity {

    @Override
    protected void showCurrentItem() {
        // The music screen shows its current queue item here. A video only hides the queue views
        // each time this is called.
        music_title.setVisibility(View.GONE);
        btnPrevious.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
    }
}
