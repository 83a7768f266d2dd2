/*
 * Drives a cast receiver through the Google Cast and media router libraries and reports every
 * outcome as an event on the default EventBus. Discovery adds found routes to MediaRegistry and
 * posts DeviceEvents. bind selects a device, builds a GoogleApiClient and connects; the connection
 * callbacks then launch the receiver app, attach a RemoteMediaPlayer and start a one-second
 * refresh loop. The playback commands act on that player and client and post a result object,
 * while the refresh loop posts position, volume, mute and transport state. All paths share the
 * selected device, the client, the player and the reconnect flag, held by one instance returned
 * from getCurrentInstance.
 */
package com.dalmerel.genie.googlecast;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.dalmerel.genie.googlecast.utils.GoogleCastUtil;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceEvent;
import unnamed.DeviceEventType;
import unnamed.MaxVolumeResult;
import unnamed.MediaController;
import unnamed.MediaListEntry;
import unnamed.MediaInfoResult;
import unnamed.MediaItem;
import unnamed.MediaRegistry;
import unnamed.MuteResult;
import unnamed.PauseResult;
import unnamed.PlayMode;
import unnamed.PlayOrderNavigator;
import unnamed.PlayResult;
import unnamed.PlaybackState;
import unnamed.PositionInfoResult;
import unnamed.ResultStatus;
import unnamed.SeekResult;
import unnamed.SetMuteResult;
import unnamed.SetVolumeResult;
import unnamed.StopResult;
import unnamed.TimeUtils;
import unnamed.TransportStateResult;
import unnamed.VolumeResult;

/**
 * One shared instance holds all connection state. Most public methods catch and print their
 * exceptions instead of throwing, so callers see failures only as BAD results or not at all.
 */
public class GoogleCastApi implements MediaController {

    private EventBus eventBus;
    private final static String TAG = GoogleCastApi.class.getSimpleName();
    /**
     * Receiver application id used both to select routes and to launch the receiver, so discovered
     * routes are those offering the cast category for this id.
     */
    private static final String APP_ID = "CC1AD845";
    /**
     * Lazily created single instance handed out by getCurrentInstance.
     */
    private static GoogleCastApi googlecastmanager;
    public static final int PLAYER_STATE_NONE = 0;
    public static final int PLAYER_STATE_PLAYING = 1;
    public static final int PLAYER_STATE_PAUSED = 2;
    public static final int PLAYER_STATE_BUFFERING = 3;
    /**
     * Number of volume steps exposed to callers; Cast's 0.0 to 1.0 volume is scaled by it, so step
     * 10 corresponds to 0.5.
     */
    public static final int MAX_VOLUME_LEVEL = 20;
    private MediaRouter mMediaRouter;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter.Callback mMediaRouterCallback;
    private CastDevice mSelectedCastDevice;
    private Cast.Listener mReceiverAppListener;
    /**
     * Handler on the background "google cast refresher" thread; it runs the refresh loop and the
     * work of onConnected, so neither runs on the main thread.
     */
    private Handler mHandler;
    private ApplicationMetadata mAppMetadata;
    private RemoteMediaPlayer mRemoteMediaPlayer;
    private MediaRegistry devicesManager;
    private Application application;
    /**
     * Set when the connection is suspended and cleared in onConnected or disconnectGoogleCast;
     * while true, connectChromecastDevice does not connect again and refresh reports
     * NO_MEDIA_PRESENT.
     */
    private boolean mWaitingForReconnect = false;
    private GoogleApiClient.ConnectionCallbacks mConnectionCallbacks;
    private GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener;
    private GoogleApiClient googleApiClient;
    /**
     * Guards against adding the router callback twice or removing it when it was never added.
     */
    private boolean discoveryActive = false;
    private String deivce_name = "";
    /**
     * Whether the previous status update saw the player idle, so a finished track is detected once
     * on entering idle and not on each idle update that follows.
     */
    private boolean mPlayerWasIdle = false;
    /**
     * Self-rescheduling task: each run posts the current state and then queues itself again one
     * second later, so the loop continues until cancelRefreshTimer removes it.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshMediaPlayerState(mRemoteMediaPlayer);
            startRefreshTimer();
        }
    };
    /**
     * Builds the route selector and the four listener objects once; every GoogleApiClient built
     * later reuses these same listeners.
     */
    private GoogleCastApi(Application application) {
        this.application = application;
        devicesManager = MediaRegistry.getInstance();
        eventBus = EventBus.getDefault();
        mMediaRouter = MediaRouter.getInstance(application);
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(
                        CastMediaControlIntent.categoryForCast(APP_ID)).build();
        mMediaRouterCallback = new MediaRouterCallback();
        mReceiverAppListener = new CastListener();
        mConnectionCallbacks = new ConnectionCallbacks();
        mConnectionFailedListener = new ConnectionFailedListener();

        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        HandlerThread thread = new HandlerThread("google cast refresher");
        thread.start();

        mHandler = new Handler(thread.getLooper());

    }

    /**
     * Returns the shared instance, creating it on the first call; only that first call uses the
     * application argument.
     */
    public static GoogleCastApi getCurrentInstance(Application application) {
        if (googlecastmanager == null) {
            googlecastmanager = new GoogleCastApi(application);
        }
        return googlecastmanager;
    }

    /**
     * Returns true only when GoogleCastUtil.checkGooglePlayServices accepts the application,
     * otherwise false.
     */
    public boolean checksuppertGoogleCast() {
        boolean isSupport = false;
        if (GoogleCastUtil.checkGooglePlayServices(this.application)) {
            return true;
        }
        return isSupport;
    }


    /**
     * Registers for route events with an active scan, so the MediaRouterCallback methods start
     * firing; a second call while discovery is on does nothing.
     */
    public void startGoogleCastDiscovery() {
        if (!discoveryActive) {
            mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
            discoveryActive = true;
        }


    }

    /**
     * Removes the router callback, ending route events; calling it while discovery is off does
     * nothing.
     */
    public void stopGoogleCastDiscovery() {
        if (discoveryActive) {
            mMediaRouter.removeCallback(mMediaRouterCallback);
            discoveryActive = false;
        }

    }

    /**
     * Tears down the session in a fixed order. The refresh loop stops first so it cannot read a
     * player that is being detached, and the player is detached while googleApiClient is still
     * set, because detachMediaPlayer needs the client to remove the message callbacks. The client
     * is then dropped so the next connect builds a new one; the selected device is kept.
     */
    public void disconnectGoogleCast() {
        try {
            cancelRefreshTimer();
            detachMediaPlayer();
            mAppMetadata = null;
            // Clearing the flag keeps a later connectChromecastDevice from skipping the connect as
            // if a reconnect were pending.
            mWaitingForReconnect = false;
            if (googleApiClient != null) {
                // Only a connected or connecting client is disconnected; an idle one is just
                // dropped.
                if (googleApiClient.isConnected() || googleApiClient.isConnecting()) {
                    googleApiClient.disconnect();
                }
                googleApiClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the selected device one step toward a launched receiver, based on the client's state.
     * With no client it builds and connects one; a connected client without app metadata launches
     * the receiver; a connecting or suspended client is left alone; any other client connects
     * again. Without a selected device it does nothing.
     */
    public void connectChromecastDevice() {
        try {
            if (mSelectedCastDevice == null) {
                return;
            }
            // The client is built for the device selected at that time. disconnectGoogleCast
            // drops it, so the next selection builds a client bound to the new CastDevice.
            if (googleApiClient == null) {
                Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions
                        .builder(mSelectedCastDevice, mReceiverAppListener)
                        .setVerboseLoggingEnabled(true);
                googleApiClient = new GoogleApiClient.Builder(application)
                        .addApi(Cast.API, apiOptionsBuilder.build())
                        .addConnectionCallbacks(mConnectionCallbacks)
                        .addOnConnectionFailedListener(mConnectionFailedListener).build();

                // connect returns at once; the outcome arrives later through
                // ConnectionCallbacks.onConnected or ConnectionFailedListener.onConnectionFailed.
                googleApiClient.connect();

            } else {
                if (googleApiClient.isConnected()) {
                    // App metadata is set only after a successful launch, so null here means the
                    // receiver app has not been joined on this client.
                    if (mAppMetadata == null) {
                        launchReceiverApp();

                    }
                } else if (googleApiClient.isConnecting() || mWaitingForReconnect) {
                    // do nothing

                } else {
                    googleApiClient.connect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the receiver to run APP_ID, with false meaning an app that is already running is joined
     * rather than relaunched. On success the app metadata is stored, the media player attached and
     * the refresh loop started. On failure only the status code log remains and metadata stays
     * null, so a later connectChromecastDevice on the connected client launches again.
     */
    private void launchReceiverApp() {
        try {
            Cast.CastApi.launchApplication(googleApiClient, APP_ID, false).setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
                @Override
                public void onResult(@NonNull Cast.ApplicationConnectionResult result) {
                    handleLaunchResult(result);
                }

                public void handleLaunchResult(Cast.ApplicationConnectionResult result) {
                    Status status = result.getStatus();
                    Log.d(TAG,
                            "ApplicationConnectionResultCallback.onResult: statusCode"
                                    + status.getStatusCode());
                    if (status.isSuccess()) {
                        mAppMetadata = result.getApplicationMetadata();

                        // The player must exist before the refresh loop starts, since
                        // refreshMediaPlayerState does nothing while the player is null.
                        attachMediaPlayer();
                        startRefreshTimer();

                    }

                }
            });
        } catch (Exception e) {
            Log.w(TAG, e);
        }

    }

    /**
     * Creates the RemoteMediaPlayer once and wires its listeners; if a player already exists it
     * does nothing, so detachMediaPlayer must null it before a fresh one can be made. The player's
     * message callbacks are registered only if the client is connected at this moment.
     */
    private void attachMediaPlayer() {
        if (mRemoteMediaPlayer == null) {
            mRemoteMediaPlayer = new RemoteMediaPlayer();
            mRemoteMediaPlayer
                    .setOnStatusUpdatedListener(new RemoteMediaPlayer.OnStatusUpdatedListener() {
                        @Override
                        public void onStatusUpdated() {
                            try {
                                MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();
                                boolean isIdle = mediaStatus != null
                                        && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE;
                                // finished is true only on the update that first enters idle with
                                // reason FINISHED. For updates PLAYING, IDLE/FINISHED,
                                // IDLE/FINISHED it is true on the second only, because
                                // mPlayerWasIdle is already true when the third arrives.
                                boolean finished = isIdle && !mPlayerWasIdle
                                        && mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED;
                                // Stored after the check so the next update is compared against
                                // this one.
                                mPlayerWasIdle = isIdle;
                                // playback finished: move on to the next item of the list
                                if (finished) {
                                    // The mode is fixed at NORMAL here, so PlayOrderNavigator
                                    // receives no other mode from this path.
                                    PlayMode playMode = PlayMode.NORMAL;
                                    // Count and index come from the shared queue in PlaybackState,
                                    // which is what the navigator steps through.
                                    int count = PlaybackState.getPlayQueue().size();
                                    int index = PlaybackState.getCurrentIndex();
                                    int nextIndex = PlayOrderNavigator.getInstance().next(playMode, count,
                                            index);
                                    // -1 from the navigator means there is no next item, so
                                    // nothing is played and the current index is left unchanged.
                                    if (nextIndex != -1) {
                                        // The next item is played through the controller held in
                                        // PlaybackState, and the index is updated only after play
                                        // returns.
                                        PlaybackState.getController().getMediaController().play(PlaybackState.getPlayQueue().get(nextIndex));
                                        PlaybackState.setCurrentIndex(nextIndex);
                                    }

                                }
                                // Each status update also pushes the new state out at once instead
                                // of waiting for the next timer tick.
                                refreshMediaPlayerState(mRemoteMediaPlayer);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

            mRemoteMediaPlayer
                    .setOnMetadataUpdatedListener(new RemoteMediaPlayer.OnMetadataUpdatedListener() {
                        @Override
                        public void onMetadataUpdated() {
                            try {
                                String title = "";
                                String artist = "";
                                Uri image = null;

                                MediaInfo mediaInfo = mRemoteMediaPlayer.getMediaInfo();
                                if (mediaInfo != null) {
                                    MediaMetadata metadata = mediaInfo.getMetadata();
                                    if (metadata != null) {
                                        title = metadata
                                                .getString(MediaMetadata.KEY_TITLE);
                                        artist = metadata
                                                .getString(MediaMetadata.KEY_ARTIST);
                                        // When no artist is set, the studio field is used in its
                                        // place.
                                        if (artist == null) {
                                            artist = metadata
                                                    .getString(MediaMetadata.KEY_STUDIO);
                                        }
                                        List<WebImage> images = metadata
                                                .getImages();
                                        // Only the first image is taken; a missing or empty list
                                        // leaves image null.
                                        if (images != null && !images.isEmpty()) {
                                            WebImage firstImage = images.get(0);
                                            image = firstImage.getUrl();
                                        }
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
            try {
                // Routes incoming messages on the player's namespace to the player, which is how
                // its status and metadata listeners receive updates.
                if (googleApiClient != null) {
                    if (googleApiClient.isConnected()) {
                        Cast.CastApi.setMessageReceivedCallbacks(googleApiClient,
                                mRemoteMediaPlayer.getNamespace(),
                                mRemoteMediaPlayer);
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "Exception while attaching mediaPlayer", e);
            }
        }
    }

    /**
     * Unregisters the player's namespace from the client when both exist, then drops the player
     * even if unregistering failed, so the next attachMediaPlayer creates a fresh one.
     */
    private void detachMediaPlayer() {
        try {
            if (mRemoteMediaPlayer != null && googleApiClient != null) {
                try {
                    Cast.CastApi.removeMessageReceivedCallbacks(
                            googleApiClient, mRemoteMediaPlayer.getNamespace());
                } catch (Exception e) {
                    Log.w(TAG, "failed to detach media player");
                }
            }
            mRemoteMediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts up to five events: position first, then volume, mute and max volume only when a media
     * status exists and the client is connected, and last the transport state. With no player it
     * posts nothing.
     */
    private void refreshMediaPlayerState(RemoteMediaPlayer player) {
        try {
            if (mRemoteMediaPlayer != null) {
                PositionInfoResult positionInfoResult = new PositionInfoResult(ResultStatus.GOOD);
                // Position and duration are taken as the player reports them, in milliseconds, and
                // TimeUtils renders their text form.
                positionInfoResult.setRelativeTime(mRemoteMediaPlayer.getApproximateStreamPosition());
                positionInfoResult.setRelativeTimeText(TimeUtils.formatDuration(mRemoteMediaPlayer.getApproximateStreamPosition()));
                positionInfoResult.setTrackDuration(mRemoteMediaPlayer.getStreamDuration());
                positionInfoResult.setTrackDurationText(TimeUtils.formatDuration(mRemoteMediaPlayer.getStreamDuration()));
                EventBus.getDefault().post(positionInfoResult);
                MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();
                if (mediaStatus != null && googleApiClient != null && googleApiClient.isConnected()) {
                    VolumeResult volumeResult = new VolumeResult(ResultStatus.GOOD);
                    double volume = Cast.CastApi.getVolume(googleApiClient);
                    // Cast volume runs from 0.0 to 1.0; scaling by 20 and casting to int
                    // truncates, so 0.47 gives 9.4 and then step 9.
                    volumeResult.setVolume((int) (volume * MAX_VOLUME_LEVEL));
                    boolean isMute = mediaStatus.isMute();
                    MuteResult muteResult = new MuteResult(ResultStatus.GOOD);
                    muteResult.setMute(isMute);
                    MaxVolumeResult command=new MaxVolumeResult(ResultStatus.GOOD);
                    command.setMaxVolume(MAX_VOLUME_LEVEL);
                    EventBus.getDefault().post(volumeResult);
                    EventBus.getDefault().post(muteResult);
                    EventBus.getDefault().post(command);
                }

                // hasMedia is false while waiting for a reconnect, which forces NO_MEDIA_PRESENT
                // even if a media status is still held.
                boolean hasMedia = mRemoteMediaPlayer != null
                        && !mWaitingForReconnect;

                TransportStateResult state = new TransportStateResult(ResultStatus.GOOD);
                TransportStateResult.TransportState transportState = TransportStateResult.TransportState.NO_MEDIA_PRESENT;
                // Player states map to PAUSED_PLAYBACK, PLAYING, TRANSITIONING for buffering,
                // CUSTOM for unknown and STOPPED for idle; with no status, or a reconnect pending,
                // NO_MEDIA_PRESENT remains.
                if (hasMedia && mediaStatus != null) {
                    int player_state = mediaStatus.getPlayerState();
                    if (player_state == MediaStatus.PLAYER_STATE_PAUSED) {
                        transportState = TransportStateResult.TransportState.PAUSED_PLAYBACK;
                    } else if (player_state == MediaStatus.PLAYER_STATE_PLAYING) {
                        transportState = TransportStateResult.TransportState.PLAYING;
                    } else if (player_state == MediaStatus.PLAYER_STATE_BUFFERING) {
                        transportState = TransportStateResult.TransportState.TRANSITIONING;
                    } else if (player_state == MediaStatus.PLAYER_STATE_UNKNOWN) {
                        transportState = TransportStateResult.TransportState.CUSTOM;
                    } else if (player_state == MediaStatus.PLAYER_STATE_IDLE) {
                        transportState = TransportStateResult.TransportState.STOPPED;
                    }
                }
                state.setTransportState(transportState);
                EventBus.getDefault().post(state);


            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }




    /**
     * Mirrors router events into MediaRegistry and posts a DeviceEvent for each, wrapping the
     * route's CastDevice in a new GoogleCastMediaRender every time.
     */
    class MediaRouterCallback extends MediaRouter.Callback {

        private MediaRouterCallback() {
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            // A changed route is handled like a new one, so it is added to the registry again and
            // an ADD event is posted.
            onRouteAdded(router, info);

        }

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
            // The CastDevice is read from the route's extras bundle.
            CastDevice receiver = CastDevice.getFromBundle(info.getExtras());

            GoogleCastMediaRender item = new GoogleCastMediaRender(receiver);
            devicesManager.addDevice(item);
            EventBus.getDefault()
                    .post(new DeviceEvent(item, DeviceEventType.ADD));

        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
            CastDevice caster = CastDevice.getFromBundle(info.getExtras());
            GoogleCastMediaRender item = new GoogleCastMediaRender(caster);
            // A fresh wrapper around the same device is what removeDevice receives.
            devicesManager.removeDevice(item);
            EventBus.getDefault()
                    .post(new DeviceEvent(item, DeviceEventType.REMOVE));

        }
    }

    /**
     * Callback for Cast.Listener
     */
    class CastListener extends Cast.Listener {

        private CastListener() {
        }

        /**
         * Only logs the receiver app's status text; a failure to read it is logged as well.
         */
        @Override
        public void onApplicationStatusChanged() {
            try {
                String status = Cast.CastApi
                        .getApplicationStatus(googleApiClient);
                Log.d(TAG, "onApplicationStatusChanged; status=" + status);
            } catch (Exception e) {
                Log.w(TAG, "Unable to get the application status", e);
                e.printStackTrace();
            }

        }

        /**
         * Volume and mute reach callers through refreshMediaPlayerState, which reads them again on
         * each tick.
         */
        @Override
        public void onVolumeChanged() {
            try {
                Cast.CastApi.getVolume(googleApiClient);
                Cast.CastApi.isMute(googleApiClient);
            } catch (Exception e) {
                Log.w(TAG, "Unable to refresh the volume", e);
                e.printStackTrace();
            }

        }

        /**
         * Clears the app metadata and detaches the player, so a later connectChromecastDevice on
         * the still connected client launches the app again; the refresh loop is then stopped.
         */
        @Override
        public void onApplicationDisconnected(int statusCode) {
            Log.d(TAG, "onApplicationDisconnected: statusCode=" + statusCode);
            mAppMetadata = null;
            detachMediaPlayer();
            refreshMediaPlayerState(mRemoteMediaPlayer);
            cancelRefreshTimer();

        }

    }

    /**
     * Handles the client's connect and suspend events: onConnected completes either a first
     * connection or a reconnection, and onConnectionSuspended marks the session as waiting for
     * one.
     */
    class ConnectionCallbacks implements
            GoogleApiClient.ConnectionCallbacks {

        private ConnectionCallbacks() {
        }

        @Override
        public void onConnected(final Bundle hint) {
            Log.d(TAG, "ConnectionCallbacks.onConnected");
            // The work runs on the refresher thread instead of on the thread that delivered the
            // callback.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The client may have disconnected between the callback and this task, so
                        // its state is checked again here.
                        if (googleApiClient.isConnected()) {
                            try {
                                // requestStatus asks the receiver for a fresh status; an
                                // IOException is logged and does not stop the launch or attach
                                // below.
                                Cast.CastApi.requestStatus(googleApiClient);
                            } catch (IOException e) {
                                Log.d(TAG, "error requesting status", e);
                            }
                            // After a suspension the session is resumed rather than started: if
                            // the hint says the app stopped running, the player is dropped and the
                            // app launched again; otherwise a new player is attached and
                            // refreshing restarts.
                            if (mWaitingForReconnect) {
                                mWaitingForReconnect = false;
                                if (hint != null
                                        && hint.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {
                                    Log.d(TAG, "App  is no longer running");
                                    detachMediaPlayer();
                                    mAppMetadata = null;
                                    launchReceiverApp();
                                    startRefreshTimer();

                                } else {
                                    attachMediaPlayer();
                                    startRefreshTimer();
                                }
                            } else {
                                // A first connection launches the receiver, and the launch
                                // callback attaches the player and starts refreshing once it
                                // succeeds.
                                launchReceiverApp();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        @Override
        public void onConnectionSuspended(int cause) {
            try {
                Log.d(TAG, "ConnectionCallbacks.onConnectionSuspended");
                mWaitingForReconnect = true;
                cancelRefreshTimer();
                detachMediaPlayer();
                refreshMediaPlayerState(mRemoteMediaPlayer);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * On a failed connect, clears the app metadata, player, refresh loop and selected device, so
     * connectChromecastDevice does nothing until another device is bound.
     */
    class ConnectionFailedListener implements
            GoogleApiClient.OnConnectionFailedListener {

        private ConnectionFailedListener() {
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {

            try {
                Log.d(TAG, "onConnectionFailed");

                detachMediaPlayer();
                mAppMetadata = null;
                cancelRefreshTimer();
                // Passing null only clears the device and its name; it does not start a connect.
                setSelectedGoogleCastMediaRender(null);
                CastStatusCodes.getStatusCodeString(result.getErrorCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Forgets the selected device and then tears the session down.
     */
    public void unSelectGoogleCastMediaRender(
            GoogleCastMediaRender selectedMediaRender) {
        mSelectedCastDevice = null;
        disconnectGoogleCast();

    }

    /**
     * A null render clears the device and name without connecting. Otherwise the device is taken
     * from the render and connectChromecastDevice runs even if that device is null, in which case
     * it returns at once.
     */
    public void setSelectedGoogleCastMediaRender(
            GoogleCastMediaRender selectedMediaRender) {
        try {

            if (selectedMediaRender == null) {
                mSelectedCastDevice = null;
                deivce_name = "";
            } else {
                mSelectedCastDevice = selectedMediaRender.getCastDevice();
                if (mSelectedCastDevice != null) {
                    deivce_name = mSelectedCastDevice.getFriendlyName();
                }
                connectChromecastDevice();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues one run of the refresh task a second from now on the handler thread; each call adds a
     * run, and cancelRefreshTimer removes every pending run of it.
     */
    protected final void startRefreshTimer() {
        try {
            mHandler.postDelayed(mRefreshRunnable, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void cancelRefreshTimer() {
        try {

            mHandler.removeCallbacks(mRefreshRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The usual way to start a session; from here control continues through
     * connectChromecastDevice and the connection callbacks.
     */
    public void bind(MediaListEntry mediaRender) {

        try {
            // The old connection is dropped before the new device is selected. The cast will throw
            // ClassCastException for any MediaListEntry that is not a GoogleCastMediaRender, and that
            // exception is caught here.
            disconnectGoogleCast();
            GoogleCastMediaRender render = (GoogleCastMediaRender) mediaRender;
            setSelectedGoogleCastMediaRender(render);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }


    }

    /**
     * Ends the session but keeps the selected device, so a later connectChromecastDevice can
     * connect to it again.
     */
    @Override
    public void unbind(MediaListEntry mediaRender) {
        try {
            disconnectGoogleCast();

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }


    }

    /**
     * Starts the periodic state posts without touching the connection.
     */
    @Override
    public void startStateRefersh() {
        try {
            startRefreshTimer();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the periodic state posts without touching the connection.
     */
    @Override
    public void stopStateRefersh() {
        try {
            cancelRefreshTimer();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a MediaItem on the receiver and starts it playing; nothing happens without a player
     * and a connected client. The entry must be a MediaItem, since any other type throws
     * ClassCastException, which is caught and printed.
     */
    @Override
    public void play(MediaListEntry mediaDevice) {
        try {
            if (mRemoteMediaPlayer == null || googleApiClient == null) {
                return;
            }

            if (!googleApiClient.isConnected()) {
                return;
            }
            MediaItem remoteItem = (MediaItem) mediaDevice;
            MediaItem.MediaType type = remoteItem.getMediaType();
            MediaMetadata metadata = null;
            // IMAGE becomes a photo, AUDIO a music track and VIDEO a movie; a null type throws in
            // the switch and is caught, and any other type leaves metadata null so no title is
            // set.
            switch (type) {
                case IMAGE:
                    metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_PHOTO);
                    break;
                case AUDIO:
                    metadata = new MediaMetadata(
                            MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
                    break;
                case VIDEO:
                    metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                    break;
            }
            if (metadata != null) {
                metadata.putString(MediaMetadata.KEY_TITLE,
                        remoteItem.getTitle());
            }
            // The remote play URL is the content id, the MIME type is passed through, and the
            // stream is marked buffered.
            MediaInfo mediaInfo = new MediaInfo.Builder(
                    remoteItem.getRemotePlayUrl())
                    .setContentType(remoteItem.getMimeType())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(metadata)
                    .build();

            // true asks the receiver to start playing as soon as loading completes; the outcome
            // arrives later as a PlayResult.
            mRemoteMediaPlayer
                    .load(googleApiClient, mediaInfo,
                            true).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                @Override
                public void onResult(RemoteMediaPlayer.MediaChannelResult r) {
                    handleLoadResult(r);
                }

                public void handleLoadResult(RemoteMediaPlayer.MediaChannelResult result) {
                    try {
                        Status status = result.getStatus();
                        // Status code 2103 is accepted alongside isSuccess, so both post GOOD and
                        // every other status posts BAD.
                        if (status.isSuccess() || status.getStatusCode() == 2103) {

                            eventBus.post(new PlayResult(ResultStatus.GOOD));
                        } else {

                            eventBus.post(new PlayResult(ResultStatus.BAD));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }


    }

    /**
     * Needs both a player and a client; the outcome arrives later as a PauseResult, using the same
     * GOOD rule as play.
     */
    @Override
    public void pause() {
        try {

            if (mRemoteMediaPlayer == null || googleApiClient == null) {
                return;
            }
            mRemoteMediaPlayer.pause(googleApiClient)
                    .setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult(RemoteMediaPlayer.MediaChannelResult r) {
                            handlePauseResult(r);
                        }

                        public void handlePauseResult(RemoteMediaPlayer.MediaChannelResult result) {
                            Status status = result.getStatus();
                            if (status.isSuccess() || status.getStatusCode() == 2103) {

                                eventBus.post(new PauseResult(ResultStatus.GOOD));
                            } else {

                                eventBus.post(new PauseResult(ResultStatus.BAD));
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resumes the loaded media and reports a PlayResult, the same event type that play posts.
     */
    @Override
    public void resume() {
        try {
            if (mRemoteMediaPlayer == null) {
                return;
            }
            mRemoteMediaPlayer.play(googleApiClient).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                @Override
                public void onResult(@NonNull RemoteMediaPlayer.MediaChannelResult result) {
                    handleResumeResult(result);
                }

                public void handleResumeResult(@NonNull RemoteMediaPlayer.MediaChannelResult result) {
                    Status status = result.getStatus();
                    if (status.isSuccess() || status.getStatusCode() == 2103) {

                        eventBus.post(new PlayResult(ResultStatus.GOOD));
                    } else {

                        eventBus.post(new PlayResult(ResultStatus.BAD));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stops playback on the receiver and reports a StopResult under the same GOOD rule as play.
     */
    @Override
    public void stop() {
        try {
            if (mRemoteMediaPlayer == null) {
                return;
            }
            mRemoteMediaPlayer.stop(googleApiClient).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                @Override
                public void onResult(RemoteMediaPlayer.MediaChannelResult r) {
                    handleStopResult(r);
                }

                public void handleStopResult(RemoteMediaPlayer.MediaChannelResult result) {
                    Status status = result.getStatus();
                    if (status.isSuccess() || status.getStatusCode() == 2103) {

                        eventBus.post(new StopResult(ResultStatus.GOOD));
                    } else {

                        eventBus.post(new StopResult(ResultStatus.BAD));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves to posInMillis; RESUME_STATE_UNCHANGED keeps the receiver playing or paused as it was
     * before the seek.
     */
    @Override
    public void seek(long posInMillis) {
        if (mRemoteMediaPlayer == null) {
            return;
        }
        try {
            mRemoteMediaPlayer.seek(googleApiClient, posInMillis,
                    RemoteMediaPlayer.RESUME_STATE_UNCHANGED)
                    .setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult(RemoteMediaPlayer.MediaChannelResult r) {

                            handleSeekResult(r);
                        }


                        public void handleSeekResult(RemoteMediaPlayer.MediaChannelResult result) {
                            Status status = result.getStatus();

                            if (status.isSuccess() || status.getStatusCode() == 2103) {

                                eventBus.post(new SeekResult(ResultStatus.GOOD));
                            } else {

                                eventBus.post(new SeekResult(ResultStatus.BAD));
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Converts a step from 0 to 20 into Cast's fraction, so 5 becomes 0.25. GOOD is posted as soon
     * as the call returns, before the receiver reports anything, and a thrown exception posts BAD;
     * without a player nothing is sent or posted.
     */
    @Override
    public void setVolume(int volume) {
        try {
            if (mRemoteMediaPlayer != null) {
                Cast.CastApi.setVolume(googleApiClient, volume / (double) MAX_VOLUME_LEVEL);
                SetVolumeResult setVolumeResult = new SetVolumeResult(ResultStatus.GOOD);
                eventBus.post(setVolumeResult);

            }

        } catch (Exception e) {
            SetVolumeResult setVolumeResult = new SetVolumeResult(ResultStatus.BAD);
            eventBus.post(setVolumeResult);

        }

    }

    public void getVolume() {

    }

    public void getMaxVolume() {

    }

    /**
     * Sends the mute state through the client with no player check; GOOD is posted as soon as the
     * call returns and BAD if it throws.
     */
    public void setMute(boolean mute) {
        try {
            Cast.CastApi.setMute(googleApiClient, mute);
            SetMuteResult setMuteResult = new SetMuteResult(ResultStatus.GOOD);
            eventBus.post(setMuteResult);

        } catch (Exception e) {
            Log.w(TAG, "failed to set mute");
            SetMuteResult setMuteResult = new SetMuteResult(ResultStatus.BAD);
            eventBus.post(setMuteResult);
        }
    }

    public void getMute() {


    }

    public void getPositionInfo() {


    }

    /**
     * Posts a MediaInfoResult built from the player's current metadata: the title, the artist or
     * else the studio, and the first image URL or null. Nothing is posted when the player, its
     * media info or the metadata is missing.
     */
    public void getMediaInfo() {
        try {
            if (mRemoteMediaPlayer != null) {
                MediaInfo mediaInfo = mRemoteMediaPlayer.getMediaInfo();
                if (mediaInfo != null) {
                    MediaMetadata metadata = mediaInfo.getMetadata();
                    if (metadata != null) {
                        String title = metadata
                                .getString(MediaMetadata.KEY_TITLE);
                        String artist = metadata
                                .getString(MediaMetadata.KEY_ARTIST);
                        if (artist == null) {
                            artist = metadata
                                    .getString(MediaMetadata.KEY_STUDIO);
                        }
                        String image = null;
                        List<WebImage> images = metadata
                                .getImages();
                        if (images != null && !images.isEmpty()) {
                            WebImage firstImage = images.get(0);
                            image = firstImage.getUrl().toString();
                        }
                        MediaInfoResult mediaInfoResult = new MediaInfoResult(ResultStatus.GOOD);
                        mediaInfoResult.setUri(image);
                        // The artist or studio string is placed in the result's metadata field.
                        mediaInfoResult.setMetadata(artist);
                        mediaInfoResult.setTitle(title);
                        eventBus.post(mediaInfoResult);
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void getPlayerState() {


    }


}
