/*
 * Plays a local video on a SurfaceView with overlay controls for play/pause, stop, volume and
 * seeking, and mirrors the player's state from results delivered through EventBus. Button and
 * seek-bar actions go to PlaybackState.getController().getMediaController(). The answers come back
 * as ControlResult events on the main thread, where onMediaVideoEvent updates currentStatue, the
 * play icon, the time labels and both bars. currentStatue is shared: the click handlers read it
 * and only the event handler writes it. onResume starts the controller's state refresh and onPause
 * stops it and stops playback. Tapping the video toggles the overlays, which hide again after five
 * seconds.
 */
package com.dalmerel.genie.mymedia;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalmerel.dlna.mediacontroller.LocalMediaControler;
import com.dalmerel.dlna.mediacontroller.LocalPlayerStateRefresher;
import com.dalmerel.genie.mymedia.fragment.PlayerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ControlAction;
import unnamed.ControlResult;
import unnamed.EmptyControlResult;
import unnamed.FeatureNames;
import unnamed.FeatureUsageTracker;
import unnamed.MaxVolumeResult;
import unnamed.MediaInfoResult;
import unnamed.MuteResult;
import unnamed.PlaybackState;
import unnamed.PositionInfoResult;
import unnamed.ResultStatus;
import unnamed.SetMuteResult;
import unnamed.SetVolumeResult;
import unnamed.TransportStateResult;
import unnamed.VolumeResult;
import com.dalmerel.common.CrashLog.Writelog;

/**
 * Implements SurfaceHolder.Callback, but init gives the surface holder the controller singleton as
 * its callback, not this activity.
 */
public class MymediaVideoPlayingActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private FrameLayout mymedia_video_top_layout, video_volume_control_layout;
    private LinearLayout mymedia_videoplay_bootom_layout;
    private SeekBar volume_seekBar, playing_Seekbar;
    private TextView all_volume, current_volume;
    private TextView current_time, all_time;
    private Toolbar toolbar;
    private ImageButton toolbar_leftbtn;
    private TextView toolbar_title;
    private ImageView btnStart, btnStop, volume_btn;
    private LocalMediaControler localMediaControler;
    LocalPlayerStateRefresher localPlayerStateRefresher;
    public int position;

    /**
     * Playback states held in currentStatue. It starts as VIDEOSTOP, so neither the start nor the
     * stop button sends anything until a PLAY or GET_TRANSPORT_STATE result moves it on.
     */
    private int VIDEOPLAING = 1;
    private int VIDEOPAUSE = 2;
    private int VIDEOSTOP = 3;
    private int currentStatue = VIDEOSTOP;
    LinearLayout volume_linearLayout;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymedia_video_playing_activity);
        FeatureUsageTracker.trackFeature( FeatureNames.myMedia, FeatureNames.myMedia);
        initToolbar();
        new PlayerFragment();
        init();
        // Registers onMediaVideoEvent and OnPushEvent. It comes after init so the views they touch
        // are already looked up, and onDestroy must unregister it.
        EventBus.getDefault().register(this);
        Writelog.logout("onCreate", "MyMedia");
        // Keeps the display on for as long as this window is shown, so the screen does not time
        // out during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent(intent);
        Writelog.logout("onNewIntent", "MyMedia");
    }

    private void init() {
        mymedia_video_top_layout = (FrameLayout) findViewById(R.id.mymedia_video_top_layout);
        volume_linearLayout = (LinearLayout) findViewById(R.id.mymeadia_video_show_volume);
        playing_Seekbar = (SeekBar) findViewById(R.id.mymeadia_playing_seekbar);
        player = new MediaPlayer();
        surfaceView = (SurfaceView) findViewById(R.id.mymeadia_videoView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface's lifecycle callbacks go to the LocalMediaControler singleton rather than to
        // this activity.
        surfaceHolder.addCallback(LocalMediaControler.getInstance());
        video_volume_control_layout = (FrameLayout) findViewById(R.id.video_volume_control_layout);
        btnStart = (ImageView) findViewById(R.id.video_play);
        btnStop = (ImageView) findViewById(R.id.video_stop);
        volume_btn = (ImageView) findViewById(R.id.mymeadia_player_volume);
        current_volume = (TextView) findViewById(R.id.mymeadia_current_volume);
        all_volume = (TextView) findViewById(R.id.mymeadia_max_volume);
        current_time = (TextView) findViewById(R.id.Video_player_current_time);
        all_time = (TextView) findViewById(R.id.video_player_all_time);
        volume_seekBar = (SeekBar) findViewById(R.id.mymeida_playing_progressbar_volume);
        mymedia_videoplay_bootom_layout = (LinearLayout) findViewById(R.id.mymedia_videoplay_bootom_layout);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                try {
                    // Toggles by the last known state: playing sends pause, paused sends resume,
                    // and stopped sends nothing. The icon and currentStatue change only when the
                    // matching result arrives in onMediaVideoEvent.
                    if (currentStatue == VIDEOPLAING) {
                        PlaybackState.getController().getMediaController().pause();
                    } else if (currentStatue == VIDEOPAUSE) {
                        PlaybackState.getController().getMediaController().resume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        btnStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                try {
                    // Stop is sent only while playing or paused. currentStatue becomes VIDEOSTOP
                    // only after a good STOP or transport-state result.
                    if (currentStatue != VIDEOSTOP) {
                        PlaybackState.getController().getMediaController().stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        volume_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch( SeekBar seekBar ) {
                // The volume is sent once, when the finger lifts, not on every step of the drag.
                // Progress runs from 0 to the max set by a GET_MAX_VOLUME result, and both
                // branches send that progress as the volume: progress 7 of 15 sends setVolume(7).
                try {
                    if (volume_seekBar.getProgress() == 0) {
                        PlaybackState.getController().getMediaController().setVolume(0);
                        volume_seekBar.setProgress(0);
                    } else {
                        PlaybackState.getController().getMediaController().setVolume(volume_seekBar.getProgress());
                        volume_seekBar.setProgress(volume_seekBar.getProgress());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch( SeekBar seekBar ) {

            }

            // Left empty, so the current_volume label does not follow the drag; it changes only on
            // a GET_VOLUME result.
            @Override
            public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
            }
        });
        playing_Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last progress seen by onProgressChanged. This includes values set by code from
            // position updates, not only the user's drag, and onStopTrackingTouch seeks to it.
            int progress;

            @Override
            public void onStopTrackingTouch( SeekBar seekBar ) {
                try {
                    // The seek value is in the unit of getRelativeTime and getTrackDuration, since
                    // those set the bar's progress and max. With a max of 600, releasing at 150
                    // seeks to 150.
                    PlaybackState.getController().getMediaController().seek(progress);
                    playing_Seekbar.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch( SeekBar seekBar ) {

            }

            @Override
            public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
                this.progress = progress;
            }
        });
        // 视频选项卡监听
        surfaceView.setOnClickListener(new View.OnClickListener() {
            // Each overlay is toggled by its own visibility: a hidden one is animated in and
            // shown, and a visible one is hidden at once without animation.
            @Override
            public void onClick( View v ) {
                // The fade runs from fully transparent to half opacity over 250 ms.
                final float start = 0.0f;
                final float end = 0.5f;
                AlphaAnimation aa;
                AnimationSet animationSet;
                // 透明动画
                aa = new AlphaAnimation(start, end);
                aa.setDuration(250);
                aa.setFillAfter(true);
                // 底部移动动画
                TranslateAnimation bottomSlide = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, mymedia_videoplay_bootom_layout.getMeasuredHeight(), TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                // bottomSlide starts a view shifted down by the bottom bar's measured height and
                // moves it into place. topSlide moves a view from its place down by the top bar's
                // measured height.
                bottomSlide.setDuration(250);
                bottomSlide.setFillAfter(true);
                //头部移动动画
                TranslateAnimation topSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, mymedia_video_top_layout.getMeasuredHeight());
                topSlide.setDuration(250);
                topSlide.setFillAfter(true);


                // 将动画添加到动画集中
                animationSet = new AnimationSet(true);
                // The same set, the fade plus both slides, is started on each of the three
                // overlays, so each gets both vertical moves at once. AnimationSet(true) makes the
                // children share the set's interpolator.
                animationSet.addAnimation(aa);
                animationSet.addAnimation(bottomSlide);
                animationSet.addAnimation(topSlide);

                //判断音量控制界面的可见性
                if (video_volume_control_layout.getVisibility() == View.GONE) {
                    video_volume_control_layout.startAnimation(animationSet);
                    video_volume_control_layout.setVisibility(View.VISIBLE);
                    // The five-second auto-hide is skipped only when both seek bars are pressed at
                    // the moment of the tap.
                    if (!playing_Seekbar.isPressed() || !volume_seekBar.isPressed()) {
                        // A Handler created here on the UI thread binds to the main looper, so the
                        // delayed hide runs on the UI thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                video_volume_control_layout
                                        .setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                } else {
                    video_volume_control_layout.setVisibility(View.GONE);
                }

                //判断底部控制界面的可见性
                if (mymedia_videoplay_bootom_layout.getVisibility() == View.GONE) {
                    mymedia_videoplay_bootom_layout
                            .startAnimation(animationSet);
                    mymedia_videoplay_bootom_layout
                            .setVisibility(View.VISIBLE);
                    if (!playing_Seekbar.isPressed() || !volume_seekBar.isPressed()) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mymedia_videoplay_bootom_layout
                                        .setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                } else {
                    mymedia_videoplay_bootom_layout
                            .setVisibility(View.GONE);
                }

                //判断头部控制界面的可见性
                if (mymedia_video_top_layout.getVisibility() == View.GONE) {
                    mymedia_video_top_layout.startAnimation(animationSet);
                    mymedia_video_top_layout.setVisibility(View.VISIBLE);
                    if (!playing_Seekbar.isPressed() || !volume_seekBar.isPressed()) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mymedia_video_top_layout.setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                } else {
                    mymedia_video_top_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        // The switch has no cases, so every touch goes straight to the default handling.
        switch ( event.getAction() )
        {
        }
        return super.onTouchEvent( event );
    }

    /**
     * Handles each ControlResult posted to EventBus on the main thread, so views can be touched
     * directly. Every case acts only on ResultStatus.GOOD, so a failed result leaves state and
     * views as they were.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onMediaVideoEvent( ControlResult controlResult )
    {
        try
        {
            // Results are cast to the subclass matching their type. A mismatch throws
            // ClassCastException, which the outer catch prints.
            ControlAction type = controlResult.getType();
            switch ( type )
            {
                case PLAY: // video play
                    if (controlResult.getStatus() == ResultStatus.GOOD)
                    {
                        // State and pause icon are set before the cast below, so they stay updated
                        // even if the cast or suitScreen fails.
                        currentStatue = VIDEOPLAING;
                        btnStart.setImageResource( R.drawable.ic_media_pause );
                        // suitScreen and onDestroy both depend on this field, and it is set only
                        // here.
                        localMediaControler = (LocalMediaControler) PlaybackState.getController().getMediaController();
                        if ( localMediaControler != null )
                        {
                            suitScreen();
                        }
                    }
                    break;
                case STOP: // video stop
                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                        // Stopping changes the state but not the start button's icon.
                        currentStatue = VIDEOSTOP;
                    }
                    break;
                case PAUSE: // video pause
                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                        currentStatue = VIDEOPAUSE;
                        btnStart.setImageResource( R.drawable.play );
                    }
                    break;
                case SEEK:

                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                    }
                    break;
                case GET_POSITION_INFO:

                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                        PositionInfoResult positionInfoResult = (PositionInfoResult) controlResult;
                       // The time text comes from getRelativeTimeText and getTrackDurationText, while the
                       // numbers for the seek bar come from getRelativeTime and getTrackDuration.
                       String  relTime = positionInfoResult.getRelativeTimeText();
                        String trackDuration = positionInfoResult.getTrackDurationText();
                        long  progress = positionInfoResult.getRelativeTime();
                        long  trackDurationInteger = positionInfoResult.getTrackDuration();
                        current_time.setText( relTime );
                        all_time.setText( trackDuration );
                        // Both longs are narrowed to int for the SeekBar API.
                        playing_Seekbar.setProgress((int)progress);
                        playing_Seekbar.setMax((int)trackDurationInteger);
                    }

                    break;
                case GET_TRANSPORT_STATE:

                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                        // Transport states map onto the three local states; any other state, or a
                        // null one, leaves currentStatue as it was. The start icon is not updated
                        // here.
                        TransportStateResult transportStateResult = (TransportStateResult) controlResult;
                        TransportStateResult.TransportState transportState = transportStateResult.getTransportState();
                        if (transportState != null)
                        {
                            switch ( transportState )
                            {
                                case STOPPED:
                                    currentStatue = VIDEOSTOP;
                                    break;
                                case PLAYING:
                                    currentStatue = VIDEOPLAING;
                                    break;
                                case PAUSED_PLAYBACK:
                                    currentStatue = VIDEOPAUSE;
                                    break;
                                case NO_MEDIA_PRESENT:
                                    currentStatue = VIDEOSTOP;
                                    break;
                                default:
                                    break;
                            }


                        }
                    }
                    break;
                case GET_MAX_VOLUME:

                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                            // The max volume sets the volume bar's range and its label: a max of
                            // 100 lets the bar run from 0 to 100.
                            MaxVolumeResult volumeResult = (MaxVolumeResult) controlResult;
                            int maxVolme = volumeResult.getMaxVolume();
                            volume_seekBar.setMax( maxVolme );
                            all_volume.setText( maxVolme + "" );

                    }
                    break;

                case SET_VOLUME:

                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                        SetVolumeResult setVolumeResult = (SetVolumeResult) controlResult;
                    }
                    break;
                case GET_VOLUME:

                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                        // This is the only place current_volume changes, and the bar is moved to
                        // the same value.
                        VolumeResult volumeResult = (VolumeResult) controlResult;
                        int volume = volumeResult.getVolume();
                        current_volume.setText( volume+ "" );
                        volume_seekBar.setProgress( volume );
                    }
                    break;
                case GET_MEDIA_INFO:

                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                       MediaInfoResult mediaInfoResult = (MediaInfoResult) controlResult;
                        mediaInfoResult.getUri();
                    }
                    break;

                case SET_MUTE:

                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                        SetMuteResult setMuteResult = (SetMuteResult) controlResult;
                        // A good mute sets the volume bar to 0, while the current_volume label
                        // keeps its last value.
                        volume_seekBar.setProgress( 0 );
                    }
                    break;
                case GET_MUTE:

                    if ( controlResult.getStatus() == ResultStatus.GOOD )
                    {
                        MuteResult muteResult = (MuteResult) controlResult;
                    }
                    break;

                default:

                    break;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void OnPushEvent ( EmptyControlResult eventInfo)
    {
        // Any non-null EmptyControlResult stops playback, provided a controller exists. Exceptions
        // from getMediaController() or stop() are printed.
        if ( eventInfo != null )
        {
            if ( PlaybackState.getController() != null )
            {
                try
                {
                    PlaybackState.getController().getMediaController().stop();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Fits the SurfaceView to the video size read from localMediaControler and to the display
     * size. Before a good PLAY result localMediaControler is null, and the exception is caught,
     * leaving the layout unchanged.
     */
    private void suitScreen() {
        try {
            int videoWidth = localMediaControler.getVideoWidth();
            int videoHeight = localMediaControler.getVideoHeight();
            // A zero dimension means the size is not known yet, and this return also guards the
            // division below.
            if (videoWidth == 0 || videoHeight == 0) return;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            // A video taller than wide is scaled to the screen height and centred with equal side
            // margins. A 540x1280 video on a 1080x1920 screen gives width 540*1920/1280 = 810 and
            // margins (1080-810)/2 = 135. Multiplying before dividing keeps integer precision.
            if (videoWidth < videoHeight) {
                int video_width = videoWidth * screenHeight / videoHeight;
                int ext = (screenWidth - video_width) / 2;
                params.setMargins(ext, 0, ext, 0);
                surfaceView.setLayoutParams(params);
            } else {
                // A wide or square video keeps its width and gets a height of screen width / 1.6,
                // so a width of 1080 gives 675.
                params.height = (int) (screenWidth / 1.6f);
                surfaceView.setLayoutParams(params);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    // 初始化Toolbar
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_leftbtn = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        toolbar_leftbtn.setImageResource(R.mipmap.commongenie_back);
        // The back button finishes the activity, which runs onPause (stopping playback) and then
        // onDestroy.
        toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MymediaVideoPlayingActivity.this.finish();
            }
        });
        toolbar_title = (TextView) findViewById(R.id.common_toolbar_title);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops result events from reaching views while the activity is torn
        // down.
        EventBus.getDefault().unregister( this );
        try
        {
            // resetMediaPlayer is called only if a PLAY result set localMediaControler. Both
            // Exceptions and Errors from it are caught, so super.onDestroy() still runs.
            if ( localMediaControler != null )
            {
                localMediaControler.resetMediaPlayer();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        try
        {
            // Both links are checked for null because PlaybackState may have no controller yet.
            // The refresh starts on every return to the foreground and is stopped in onPause.
            if ( PlaybackState.getController() != null && PlaybackState.getController().getMediaController() != null )
            {
                PlaybackState.getController().getMediaController().startStateRefersh();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {

        try
        {
            if ( PlaybackState.getController() != null && PlaybackState.getController().getMediaController() != null )
            {
                // The refresh is stopped before playback, and stop is sent whatever the state, so
                // leaving the screen ends playback rather than pausing it.
                PlaybackState.getController().getMediaController().stopStateRefersh();
                PlaybackState.getController().getMediaController().stop();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        // Either orientation re-runs suitScreen against the new display size; any other
        // orientation value does nothing.
        if ( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
        { //当前为横屏， 在此处添加额外的处理代码
            suitScreen();
        } else if ( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
        {  //当前为竖屏， 在此处添加额外的处理代码
            suitScreen();
        }
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent event ) {
        return super.dispatchTouchEvent( event );
    }
}
