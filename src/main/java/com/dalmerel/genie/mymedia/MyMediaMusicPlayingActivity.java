/*
 * Controls playback of the queue kept in PlaybackState on whichever controller is chosen there.
 * Button and seek bar taps call pause, resume, stop, seek or setVolume on that controller, or move
 * through the queue with PlayOrderNavigator and playAt. The controls change only when the
 * controller posts a ControlResult, which onControlResult applies on the main thread. The
 * controller's state polling runs from onResume to onPause, and the EventBus registration lasts
 * from onCreate to onDestroy.
 */
package com.dalmerel.genie.mymedia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalmerel.dlna.mediacontroller.LocalMediaControler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ControlResult;
import unnamed.FeatureNames;
import unnamed.FeatureUsageTracker;
import unnamed.MaxVolumeResult;
import unnamed.MediaController;
import unnamed.MediaItem;
import unnamed.PlayMode;
import unnamed.PlayOrderNavigator;
import unnamed.PlaybackState;
import unnamed.PositionInfoResult;
import unnamed.ResultStatus;
import unnamed.TransportStateResult;
import unnamed.VolumeResult;

/**
 * Music control screen. The queue is PlaybackState's list (the audio items of the folder the song
 * was picked in) and the current index; the commands go to the chosen player's controller and the
 * controls are redrawn from the ControlResult events it posts.
 */
public class MyMediaMusicPlayingActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageButton toolbar_leftbtn;
    protected TextView toolbar_title;
    protected TextView music_title;
    private TextView current_time, all_time, current_volume, all_volume;
    protected ImageView btnPrevious, btnNext;
    private ImageView btnStart, btnStop;
    private SeekBar playing_Seekbar, volume_seekBar;
    /**
     * Set only by setPlaying from PLAY, PAUSE, STOP and transport state results, so a tap on the
     * play button before any result arrives sends resume.
     */
    private boolean isPlaying = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureUsageTracker.trackFeature(FeatureNames.myMedia, FeatureNames.myMedia);
        setContentView(R.layout.mymedia_music_playing_activity);
        initToolbar();
        init();
        // Registered after init has found every view, so no event handler can reach a null view.
        EventBus.getDefault().register(this);
        // Shows the title straight away from the queue instead of waiting for the first PLAY
        // result.
        showCurrentItem();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_leftbtn = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        toolbar_leftbtn.setImageResource(R.mipmap.commongenie_back);
        toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_title = (TextView) findViewById(R.id.common_toolbar_title);
        toolbar_title.setText(R.string.mymedia_playing);
    }

    private void init() {
        music_title = (TextView) findViewById(R.id.mymedia_music_title);
        current_time = (TextView) findViewById(R.id.Video_player_current_time);
        all_time = (TextView) findViewById(R.id.video_player_all_time);
        current_volume = (TextView) findViewById(R.id.mymeadia_current_volume);
        all_volume = (TextView) findViewById(R.id.mymeadia_max_volume);
        btnPrevious = (ImageView) findViewById(R.id.mymedia_music_previous);
        btnStart = (ImageView) findViewById(R.id.video_play);
        btnNext = (ImageView) findViewById(R.id.mymedia_music_next);
        btnStop = (ImageView) findViewById(R.id.video_stop);
        playing_Seekbar = (SeekBar) findViewById(R.id.mymeadia_playing_seekbar);
        volume_seekBar = (SeekBar) findViewById(R.id.mymeida_playing_progressbar_volume);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing controller (a null from getController) or a failing command ends here,
                // and the button icon is left as it was.
                try {
                    // The icon is not flipped here; it changes only when the PAUSE or PLAY result
                    // comes back through onControlResult.
                    if (isPlaying) {
                        PlaybackState.getController().getMediaController().pause();
                    } else {
                        PlaybackState.getController().getMediaController().resume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PlaybackState.getController().getMediaController().stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigator gets NORMAL mode, the queue size and the current index; a result
                // of -1 makes playAt do nothing.
                playAt(PlayOrderNavigator.getInstance().previous(PlayMode.NORMAL,
                        PlaybackState.getPlayQueue().size(), PlaybackState.getCurrentIndex()));
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAt(PlayOrderNavigator.getInstance().next(PlayMode.NORMAL,
                        PlaybackState.getPlayQueue().size(), PlaybackState.getCurrentIndex()));
            }
        });

        playing_Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             * The bar runs in milliseconds (GET_POSITION_INFO sets it); the local player seeks in
             * milliseconds and the DLNA controller in seconds.
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    MediaController controller = PlaybackState.getController().getMediaController();
                    int progress = seekBar.getProgress();
                    // The two controllers take different units: a bar dropped at 75000 seeks to
                    // 75000 on the local player and to 75 on any other controller. The singleton
                    // is compared by identity.
                    controller.seek(controller == LocalMediaControler.getInstance() ? progress : progress / 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        volume_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // The progress is sent unchanged, in the same units as the maximum set from
                    // the GET_MAX_VOLUME result.
                    PlaybackState.getController().getMediaController().setVolume(seekBar.getProgress());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * -1 (before the first or after the last song) does nothing.
     */
    private void playAt(int index) {
        try {
            if (index != -1) {
                // The current index and the title change only after play returns without throwing,
                // so a failed play keeps the previous song selected.
                PlaybackState.getController().getMediaController().play(PlaybackState.getPlayQueue().get(index));
                PlaybackState.setCurrentIndex(index);
                showCurrentItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the title of the queue's current song.
     */
    protected void showCurrentItem() {
        int index = PlaybackState.getCurrentIndex();
        // An empty queue or an index of -1 leaves the title as it was.
        if (index >= 0 && index < PlaybackState.getPlayQueue().size()) {
            MediaItem item = PlaybackState.getPlayQueue().get(index);
            music_title.setText(item.getTitle());
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whatever thread posted it, so the views
     * can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onControlResult(ControlResult controlResult) {
        try {
            // Results that are not GOOD are dropped, so a failed command leaves the controls as
            // they were.
            if (controlResult.getStatus() != ResultStatus.GOOD) {
                return;
            }
            switch (controlResult.getType()) {
                case PLAY:
                    setPlaying(true);
                    // The local player moves to the next song by itself when one ends.
                    showCurrentItem();
                    break;
                case PAUSE:
                case STOP:
                    setPlaying(false);
                    break;
                case GET_TRANSPORT_STATE:
                    // The cast expects results of this type to be TransportStateResult; a
                    // ClassCastException would end in the outer catch.
                    TransportStateResult.TransportState state = ((TransportStateResult) controlResult).getTransportState();
                    if (state != null) {
                        // Any state other than PLAYING shows the play icon; a null state leaves
                        // the icon unchanged.
                        setPlaying(state == TransportStateResult.TransportState.PLAYING);
                    }
                    break;
                case GET_POSITION_INFO:
                    PositionInfoResult positionInfoResult = (PositionInfoResult) controlResult;
                    current_time.setText(positionInfoResult.getRelativeTimeText());
                    all_time.setText(positionInfoResult.getTrackDurationText());
                    // The maximum is set before the progress because SeekBar clamps progress to
                    // the current maximum; in the other order a longer track's position could be
                    // cut down to the previous track's length.
                    playing_Seekbar.setMax((int) positionInfoResult.getTrackDuration());
                    playing_Seekbar.setProgress((int) positionInfoResult.getRelativeTime());
                    break;
                case GET_MAX_VOLUME:
                    int maxVolume = ((MaxVolumeResult) controlResult).getMaxVolume();
                    // Only the scale changes here; the bar's position comes from the next
                    // GET_VOLUME result and is clamped to this maximum.
                    volume_seekBar.setMax(maxVolume);
                    all_volume.setText(maxVolume + "");
                    break;
                case GET_VOLUME:
                    int volume = ((VolumeResult) controlResult).getVolume();
                    volume_seekBar.setProgress(volume);
                    current_volume.setText(volume + "");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPlaying(boolean playing) {
        isPlaying = playing;
        // The icon shows what the next tap does: pause while playing, play otherwise.
        btnStart.setImageResource(playing ? R.drawable.ic_media_pause : R.drawable.play);
    }

    /**
     * The player state is polled only while this screen is in front; playback itself goes on
     * when the screen is left.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // With no controller chosen there is nothing to poll; the null check keeps that
            // ordinary case from reaching the catch.
            if (PlaybackState.getController() != null) {
                PlaybackState.getController().getMediaController().startStateRefersh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            if (PlaybackState.getController() != null) {
                // Polling stops before super.onPause, so no poll is started while the screen is
                // being left.
                PlaybackState.getController().getMediaController().stopStateRefersh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event can reach the views while the activity
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
