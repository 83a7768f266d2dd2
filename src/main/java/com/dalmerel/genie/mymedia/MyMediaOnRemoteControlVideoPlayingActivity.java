/*
 * Reuses the music screen's player, renderer events and lifecycle, swapping in a layout with a
 * surface and its own title. The player is built in the parent's onCreate, so the surface callback
 * added after super.onCreate always finds it.
 */
package com.dalmerel.genie.mymedia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A video that another device sent to the phone's renderer: played on the screen's surface, and
 * controlled as the music is.
 */
public class MyMediaOnRemoteControlVideoPlayingActivity extends MyMediaRemoteMusicPlayingActivity implements SurfaceHolder.Callback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SurfaceView) findViewById(R.id.mymedia_remote_video)).getHolder().addCallback(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mymedia_remote_video_activity;
    }

    @Override
    protected int getTitleId() {
        return R.string.mymedia_remote_video;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Called once the surface exists, which can be before or after the player finishes
        // preparing; video shows once both are ready.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player before the surface is torn down so it stops drawing into it; sound
        // carries on.
        player.setDisplay(null);
    }
}
