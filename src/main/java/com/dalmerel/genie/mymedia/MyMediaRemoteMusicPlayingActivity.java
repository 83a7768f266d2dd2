/*
 * Plays one URL in a MediaPlayer prepared asynchronously and applies renderer events from EventBus
 * to it on the main thread. Events can come before preparation ends, so play and pause go through
 * setPlaying, which records the wanted state for onPrepared to apply. A seek is dropped until
 * then, and volume applies at once. Stop and the back button both finish the screen, and onDestroy
 * unregisters and releases the player. Subclasses change only the layout and title, through
 * getLayoutId and getTitleId.
 */
package com.dalmerel.genie.mymedia;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalmerel.dlna.mediarenderer.MyRenderingControl;
import com.dalmerel.dlna.mediarenderer.event.PauseRenderer;
import com.dalmerel.dlna.mediarenderer.event.ResumeRenderer;
import com.dalmerel.dlna.mediarenderer.event.SeekRenderer;
import com.dalmerel.dlna.mediarenderer.event.SetRenderVolume;
import com.dalmerel.dlna.mediarenderer.event.StopRenderer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Music that another device sent to the phone's renderer: plays "media_url" and follows the
 * renderer events that the control point's actions post (pause, resume, stop, seek, volume).
 */
public class MyMediaRemoteMusicPlayingActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener {
    protected MediaPlayer player;
    private TextView state, volume;
    /**
     * Set only in onPrepared; guards the calls a player refuses before it is prepared.
     */
    private boolean prepared;
    /**
     * True starts playback as soon as preparation ends, unless a pause event comes first.
     */
    private boolean playWhenPrepared = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The video subclass supplies a layout with a surface here; any layout must still hold the
        // ids looked up below.
        setContentView(getLayoutId());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ImageButton back = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        back.setImageResource(R.mipmap.commongenie_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.common_toolbar_title)).setText(getTitleId());
        state = (TextView) findViewById(R.id.mymedia_remote_state);
        volume = (TextView) findViewById(R.id.mymedia_remote_volume);
        state.setText(R.string.common_loading);
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        try {
            // A missing extra or bad source is only logged. prepared then never turns true, and
            // the text stays on loading unless a renderer event changes it.
            player.setDataSource(getIntent().getStringExtra("media_url"));
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered last, once the player exists, since every handler uses it.
        EventBus.getDefault().register(this);
    }

    protected int getLayoutId() {
        return R.layout.mymedia_remote_music_activity;
    }

    protected int getTitleId() {
        return R.string.mymedia_remote_music;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        setPlaying(playWhenPrepared);
    }

    /**
     * Before the player is prepared only the wish is kept; it is applied once prepared.
     */
    private void setPlaying(boolean playing) {
        playWhenPrepared = playing;
        if (prepared) {
            if (playing) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        }
        // The label follows the wanted state even before preparation.
        state.setText(playing ? R.string.mymedia_playing : R.string.mymedia_remote_paused);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseRenderer(PauseRenderer event) {
        setPlaying(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResumeRenderer(ResumeRenderer event) {
        setPlaying(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopRenderer(StopRenderer event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekRenderer(SeekRenderer event) {
        if (prepared) {
            // The event gives seconds and seekTo takes milliseconds, so 90 becomes 90000.
            player.seekTo(event.getSeekTo() * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderVolume(SetRenderVolume event) {
        // The float cast avoids integer division, which would give 0 for any level below the
        // maximum; half the maximum gives a gain of 0.5 on both channels.
        float level = (float) event.getVolume() / MyRenderingControl.MAX_VOLUME;
        player.setVolume(level, level);
        volume.setText(getString(R.string.mymedia_remote_volume, event.getVolume()));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before release keeps a late event from reaching a released player.
        EventBus.getDefault().unregister(this);
        player.release();
        super.onDestroy();
    }
}
