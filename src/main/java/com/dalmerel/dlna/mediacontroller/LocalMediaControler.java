/*
 * Plays media on the device itself with one Android MediaPlayer and posts outcomes as GOOD or BAD
 * results to the default EventBus, the same events the remote controller uses. Audio is prepared
 * as soon as play is called. Video is prepared only once surfaceCreated supplies a display, and
 * surfaceDestroyed pauses and remembers the position so that the next surfaceCreated resumes
 * instead of preparing. onPrepared starts playback, and onCompletion advances the shared play
 * queue unless the URL was pushed through setPlayUrl; volume and mute act on the STREAM_MUSIC
 * stream through AudioManager.
 */
package com.dalmerel.dlna.mediacontroller;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import org.greenrobot.eventbus.EventBus;

import unnamed.MaxVolumeResult;
import unnamed.MediaController;
import unnamed.MediaListEntry;
import unnamed.MediaItem;
import unnamed.MuteResult;
import unnamed.PauseResult;
import unnamed.PlayMode;
import unnamed.PlayOrderNavigator;
import unnamed.PlayResult;
import unnamed.PlaybackState;
import unnamed.PositionInfoResult;
import unnamed.ApplicationHolder;
import unnamed.ResultStatus;
import unnamed.SeekResult;
import unnamed.SetMuteResult;
import unnamed.SetVolumeResult;
import unnamed.StopResult;
import unnamed.TimeUtils;
import unnamed.TransportStateResult;
import unnamed.VolumeResult;

/**
 * 本地设备媒体控制器，此类为单例实现
 */
public class LocalMediaControler implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback, MediaController{
	/**
	 * Created when the class loads, so ApplicationHolder must already hold the application at that
	 * point, because the constructor reads the audio service from it.
	 */
	private static LocalMediaControler instance = new LocalMediaControler();
	private static final String TAG = LocalMediaControler.class.getSimpleName();
	private EventBus eventBus = EventBus.getDefault();
	private MediaItem currentMeida = null;
	/**
	 * Set by setPlayUrl and cleared by play(entry); while it is set, a finished track does not
	 * move on to the next queue entry.
	 */
	private volatile boolean isPushed = false;
	private volatile boolean isSurfaceViewCreated = false;
	/**
	 * Position saved when the surface is destroyed during playback; -1 means nothing is saved, so
	 * surfaceCreated prepares afresh.
	 */
	private int position = -1;
	private MediaPlayer mediaPlayer ;
	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
	private LocalPlayerStateRefresher refresher;
	private AudioManager audioManager;

	private LocalMediaControler() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(this);
		refresher = new LocalPlayerStateRefresher(this);
		audioManager=(AudioManager) ApplicationHolder.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	public static LocalMediaControler getInstance() {
		return instance;
	}

	public void bind(MediaListEntry mediaDevice) {

	}

	@Override
	public void unbind(MediaListEntry mediaDevice) {
		stop();
	}

	@Override
	public void startStateRefersh() {
		refresher.start();
	}

	@Override
	public void stopStateRefersh() {
		refresher.stop();
	}

	/**
     * 播放指定的媒体；音频直接异步准备，视频等到 Surface 创建后再准备
     */
	@Override
	public void play(MediaListEntry mediaDevice) {
		try {
			currentMeida = (MediaItem) mediaDevice;
			// Clearing both flags makes this a queue-driven play: completion advances the queue,
			// and a new surface prepares the player instead of resuming it.
			isPushed = false;
			position = -1;
			mediaPlayer.reset();
			mediaPlayer.setDataSource(((MediaItem) mediaDevice).getLocalPlayUrl());
			// For video nothing more happens here; surfaceCreated sets the display and calls
			// prepareAsync.
			if(currentMeida.getMediaType()==MediaItem.MediaType.AUDIO) {
				mediaPlayer.setOnPreparedListener(LocalMediaControler.this);
				mediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
			eventBus.post(new PlayResult(ResultStatus.BAD));
		}
	}

	@Override
	public void pause() {
		try {
			// When the player is not playing, nothing is paused and no PauseResult is posted.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				eventBus.post(new PauseResult(ResultStatus.GOOD));
			}
		} catch (Exception e) {
			e.printStackTrace();
			eventBus.post(new PauseResult(ResultStatus.BAD));
		}
	}

	@Override
	public void resume() {
		try {
			mediaPlayer.start();
			eventBus.post(new PlayResult(ResultStatus.GOOD));
		} catch (Exception e) {
			e.printStackTrace();
			eventBus.post(new PlayResult(ResultStatus.BAD));
		}
	}

	@Override
	public void stop() {
		try {
			// After stop the player must be prepared again before it can start; play(entry) resets
			// it and sets a new source.
			mediaPlayer.stop();
			eventBus.post(new StopResult(ResultStatus.GOOD));
		} catch (Exception e) {
			e.printStackTrace();
			eventBus.post(new StopResult(ResultStatus.BAD));
		}
	}

	@Override
	public void seek(long milliSecond) {
		try {
			// The argument is milliseconds here and is narrowed to int for seekTo; e.g. 90000
			// seeks to 1 min 30 s.
			mediaPlayer.seekTo((int) milliSecond);
			eventBus.post(new SeekResult(ResultStatus.GOOD));
		} catch (Exception e) {
			e.printStackTrace();
			eventBus.post(new SeekResult(ResultStatus.BAD));
		}
	}

	@Override
	public void setVolume(int volume) {
		// volume is a STREAM_MUSIC index from 0 to the value getMaxVolume posts; flag 0 changes it
		// without showing the system volume UI, and GOOD is posted without reading the volume
		// back.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume,0);
		eventBus.post(new SetVolumeResult(ResultStatus.GOOD));
	}

	public void getVolume() {
		int volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		VolumeResult volumeResult=new VolumeResult(ResultStatus.GOOD);
		volumeResult.setVolume(volume);
		eventBus.post(volumeResult);
	}

	public void getMaxVolume(){
		int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		MaxVolumeResult result=new MaxVolumeResult(ResultStatus.GOOD);
		result.setMaxVolume(maxVolume);
		eventBus.post(result);
	}

	public void setMute(boolean mute){
		if(mute){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_MUTE,AudioManager.FLAG_SHOW_UI);
		}else{
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_UNMUTE,AudioManager.FLAG_SHOW_UI);
		}
		eventBus.post(new SetMuteResult(ResultStatus.GOOD));
	}

	public void getMute(){
		// Mute is inferred from a stream volume of 0 rather than read as a flag; e.g. volume 0
		// reports muted and 3 reports unmuted.
		int volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		MuteResult muteResult=new MuteResult(ResultStatus.GOOD);
		if(volume==0){
			muteResult.setMute(true);
		}else{
			muteResult.setMute(false);
		}
		eventBus.post(muteResult);
	}

	/**
	 * 获取当前播放节目的位置等信息,current = 当前播放位置 ；trackDuration = 当前节目的播放长度 ；relTime与current
	 * 的值相同 ； 如果要获取节目的总播放时间，可以使用 trackDuration 解析
	 */
	public void getPositionInfo() {
		try {
			// Nothing is posted while paused or stopped; values are milliseconds from MediaPlayer,
			// e.g. 205000 total and 61000 current.
			if (mediaPlayer.isPlaying()) {
				int total = mediaPlayer.getDuration();
				int current = mediaPlayer.getCurrentPosition();
				PositionInfoResult positionResult = new PositionInfoResult(
						ResultStatus.GOOD);
				positionResult.setTrackDurationText(TimeUtils.formatDuration(total));
				positionResult.setTrackDuration(total);
				positionResult.setRelativeTimeText(TimeUtils.formatDuration(current));
				positionResult.setRelativeTime(current);
				eventBus.post(positionResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			eventBus.post(new PositionInfoResult(ResultStatus.BAD));
		}
	}

	public void getMediaInfo() {
	}

	public void getPlayerState() {
		// Only a playing player produces a TransportStateResult; in any other state nothing is
		// posted.
		if(mediaPlayer.isPlaying()){
			TransportStateResult transportStateResult=new TransportStateResult(ResultStatus.GOOD);
			if(mediaPlayer.isPlaying()){
				transportStateResult.setTransportState(TransportStateResult.TransportState.PLAYING);
			}else{
				transportStateResult.setTransportState(TransportStateResult.TransportState.STOPPED);
			}
			eventBus.post(transportStateResult);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			// The completion listener is attached only here, so only a track that was prepared and
			// started can advance the queue.
			mp.setOnCompletionListener(this);
			mp.start();
			eventBus.post(new PlayResult(ResultStatus.GOOD));
		} catch (Exception e) {
			e.printStackTrace();
			eventBus.post(new PlayResult(ResultStatus.BAD));
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Advancing needs an unpushed track, a queue and a current controller; a nextIndex of -1
		// from PlayOrderNavigator ends playback. The next entry goes through whichever controller
		// is current, and the index is stored after that call.
		if(!isPushed && PlaybackState.getPlayQueue()!=null && PlaybackState.getController()!=null
				&& PlaybackState.getController().getMediaController()!=null){
			int nextIndex= PlayOrderNavigator.getInstance().next(PlayMode.NORMAL,PlaybackState.getPlayQueue().size(),PlaybackState.getCurrentIndex());
			if(nextIndex!=-1){
				PlaybackState.getController().getMediaController().play((MediaListEntry) PlaybackState.getPlayQueue().get(nextIndex));
				PlaybackState.setCurrentIndex(nextIndex);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The flag is set first, so a later setPlayUrl knows it can prepare at once.
			isSurfaceViewCreated=true;
			mediaPlayer.setDisplay(holder);
			// A saved position means surfaceDestroyed paused a prepared player, so start resumes
			// it; otherwise the source set by play or setPlayUrl is prepared now.
			if(position!=-1){
				mediaPlayer.start();
				position=-1;
			}else{
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.prepareAsync();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isSurfaceViewCreated=false;
		if(mediaPlayer.isPlaying()){
			// The position serves surfaceCreated only as a marker; the paused player keeps its own
			// place.
			position=mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
	}

	public void setPlayUrl(String url) {
		// Marking the URL as pushed stops onCompletion from advancing the queue; if no surface
		// exists yet, surfaceCreated does the prepare.
		isPushed = true;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			if(isSurfaceViewCreated){
				mediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
			eventBus.post(new PlayResult(ResultStatus.BAD));
		}
	}

	public void play() {
		try {
			// Prepares the data source already set; onPrepared then starts playback and posts the
			// result.
			mediaPlayer.setOnPreparedListener(LocalMediaControler.this);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			eventBus.post(new PlayResult(ResultStatus.BAD));
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.w(TAG, "media player onError:(" + what + "," + extra + ")");
		// reset returns the player to idle, so a new data source is needed; returning true tells
		// MediaPlayer the error is handled, so OnCompletionListener is not called.
		mp.reset();
		return true;
	}

	public int getVideoHeight() {
		return mediaPlayer.getVideoHeight();
	}

	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	public void addOnVideoSizeChangeListener(MediaPlayer.OnVideoSizeChangedListener l){
		videoSizeListener = l;
		mediaPlayer.setOnVideoSizeChangedListener(l);
	}

	public void removeOnVideoSizeChangeListener() {
	}

	public void resetMediaPlayer(){
		// The old instance is released, and the error, prepared and video-size listeners are
		// installed again on the new one.
		mediaPlayer.release();
		this.mediaPlayer=new MediaPlayer();
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
		// Clearing position makes the next surfaceCreated prepare the new player instead of
		// calling start on it.
		position=-1;
	}

}
