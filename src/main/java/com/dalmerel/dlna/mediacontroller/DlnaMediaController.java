/*
 * Drives a remote UPnP/DLNA renderer through Cling. Each command or query builds a Cling action
 * callback against the bound renderer's AVTransport or RenderingControl service and runs it on the
 * global control point. The outcome is not returned: it is posted to the default EventBus as a
 * GOOD or BAD result object. bind must come first, since most methods read the renderer stored
 * there. Playback takes two steps: the URI and DIDL metadata are set first, and Play is sent only
 * from that action's success callback, while a DlnaPlayerStateRefresher polls the query methods
 * between startStateRefersh and stopStateRefersh.
 */
package com.dalmerel.dlna.mediacontroller;

import com.dalmerel.dlna.DlnaGlobalState;
import com.dalmerel.dlna.api.model.DlnaItem;
import com.dalmerel.dlna.api.model.DlnaMediaRender;
import com.dalmerel.dlna.api.model.local.LocalItem;
import com.dalmerel.dlna.service.subscription.AVTransportServiceObserver;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionArgumentValue;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.meta.StateVariable;
import org.fourthline.cling.model.meta.StateVariableAllowedValueRange;
import org.fourthline.cling.support.avtransport.callback.GetMediaInfo;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.SeekMode;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;
import org.fourthline.cling.support.renderingcontrol.callback.GetMute;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;
import org.fourthline.cling.support.renderingcontrol.callback.SetMute;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.greenrobot.eventbus.EventBus;

import unnamed.MaxVolumeResult;
import unnamed.MediaController;
import unnamed.MediaListEntry;
import unnamed.MediaInfoResult;
import unnamed.MinVolumeResult;
import unnamed.MuteResult;
import unnamed.PauseResult;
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
import unnamed.MediaItem;

public class DlnaMediaController implements MediaController {
    /**
     * Eagerly created singleton; the private constructor keeps it the only instance, so every
     * caller shares the binding, the subscription and the refresher.
     */
    private static DlnaMediaController instance = new DlnaMediaController();
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Null until bind and again after unbind; the methods dereference it without a check, so an
     * unbound call throws, except in play, where it is logged, and in stop, where it is swallowed.
     */
    private DlnaMediaRender mediaRender;
    /**
     * Built around this controller; while started, its timer calls the query methods below once a
     * second.
     */
    private DlnaPlayerStateRefresher refresher = new DlnaPlayerStateRefresher(this);
    /**
     * Current event subscription on the renderer's AVTransport service, kept so it can be ended on
     * rebind or unbind.
     */
    private AVTransportServiceObserver avTransportServiceObserver;

    private DlnaMediaController() {
    }

    public static DlnaMediaController getInstance() {
        return instance;
    }

    /**
     * Stores the renderer and replaces the AVTransport subscription, ending any previous observer
     * first so only one stays active. The renderer stays stored even if creating or executing the
     * new subscription throws; that exception is only logged.
     */
    public void bind(MediaListEntry mediaDevice) {
        // The assert checks the type only when assertions are enabled; otherwise a wrong type
        // fails at the cast below, and null passes through and fails at the first service lookup.
        assert (mediaDevice != null && (mediaDevice instanceof DlnaMediaRender));
        this.mediaRender = (DlnaMediaRender) mediaDevice;
        if (avTransportServiceObserver != null) {
            avTransportServiceObserver.end();
        }
        try {
            avTransportServiceObserver = new AVTransportServiceObserver(mediaRender.getAvtransportService(), 600);
            DlnaGlobalState.getUpnpService().getControlPoint().execute(avTransportServiceObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unbind(MediaListEntry mediaDevice) {
        // Stop goes first because it needs mediaRender; clearing the renderer before it would make
        // Stop fail while being built, and that failure is swallowed.
        stop();
        if (avTransportServiceObserver != null) {
            avTransportServiceObserver.end();
            avTransportServiceObserver = null;
        }
        this.mediaRender = null;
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
     * 播放指定的媒体：先设置传输 URI 及其 DIDL 元数据，成功后再开始播放
     */
    @Override
    public void play(MediaListEntry mediaDevice) {
        try {
            // Any entry that is not a MediaItem throws ClassCastException here; the outer catch
            // only logs it, so no PlayResult is posted.
            final MediaItem mediaItem = (MediaItem) mediaDevice;
            String DIDLMetaData = null;
            // DIDL-Lite metadata is generated only for DlnaItem and LocalItem; for any other
            // MediaItem, or if generation throws, the metadata stays null and the URI is sent
            // without it.
            if (mediaItem instanceof DlnaItem) {
                DIDLContent content = new DIDLContent();
                content.addItem(((DlnaItem) mediaItem).getItem());
                DIDLParser parser = new DIDLParser();
                try {
                    DIDLMetaData = parser.generate(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mediaItem instanceof LocalItem) {
                DIDLContent content = new DIDLContent();
                content.addItem(((LocalItem) mediaItem).getItem());
                DIDLParser parser = new DIDLParser();
                try {
                    DIDLMetaData = parser.generate(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure the chain ends with a BAD PlayResult; on success play() sends Play, whose
            // own callback posts the result, so the PlayResult comes from whichever step ends the
            // chain.
            SetAVTransportURI avTransportURI = new SetAVTransportURI(mediaRender.getAvtransportService(), mediaItem.getRemotePlayUrl(), DIDLMetaData == null?null:DIDLMetaData) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    eventBus.post(new PlayResult(ResultStatus.BAD));
                }

                @Override
                public void success(ActionInvocation invocation) {
                    play();
                }
            };
            // execute returns at once; the callbacks run later on Cling's threads, not on the
            // caller's.
            DlnaGlobalState.getUpnpService().getControlPoint().execute(avTransportURI);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends Play at speed "1", the normal speed in AVTransport. It is used both after a new URI is
     * set and by resume, so it plays whatever URI the renderer already holds.
     */
    private void play() {
        Play play = new Play(mediaRender.getAvtransportService(), "1") {

            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new PlayResult(ResultStatus.GOOD));
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                eventBus.post(new PlayResult(ResultStatus.BAD));
            }
        };

        DlnaGlobalState.getUpnpService().getControlPoint().execute(play);
    }

    @Override
    public void pause() {
        Pause pause = new Pause(mediaRender.getAvtransportService()) {

            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new PauseResult(ResultStatus.GOOD));
            }

            @Override
            public void failure(ActionInvocation arg0, UpnpResponse arg1, String arg2) {
                eventBus.post(new PauseResult(ResultStatus.BAD));
            }
        };
        DlnaGlobalState.getUpnpService().getControlPoint().execute(pause);
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void stop() {
        // Any exception while building or running Stop is swallowed without logging, so with no
        // bound renderer nothing is posted and nothing is thrown back to unbind.
        try {
            Stop stop = new Stop(mediaRender.getAvtransportService()) {
                @Override
                public void success(ActionInvocation invocation) {

                    eventBus.post(new StopResult(ResultStatus.GOOD));
                }

                @Override
                public void failure(ActionInvocation arg0, UpnpResponse arg1, String arg2) {
                    eventBus.post(new StopResult(ResultStatus.BAD));
                }
            };
            DlnaGlobalState.getUpnpService().getControlPoint().execute(stop);
        } catch (Exception e) {
        }
    }

    /**
     * Here the argument is seconds, unlike the local controller's milliseconds; for example,
     * seek(90) passes 90000, a REL_TIME target 1 min 30 s into the track.
     */
    @Override
    public void seek(long seconds) {
        // The argument is whole seconds; TimeUtils.formatDuration takes milliseconds and gives the
        // relative-time target.
        Seek seek = new Seek(mediaRender.getAvtransportService(), SeekMode.REL_TIME, TimeUtils.formatDuration(seconds * 1000)) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                eventBus.post(new SeekResult(ResultStatus.BAD));
            }

            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new SeekResult(ResultStatus.GOOD));
            }
        };
        DlnaGlobalState.getUpnpService().getControlPoint().execute(seek);
    }

    /**
     * The value is sent to the renderer unchanged, so it must lie in the renderer's own range,
     * which getMaxVolume reads from the service description.
     */
    @Override
    public void setVolume(int volume) {
        SetVolume setVolume = new SetVolume(mediaRender.getRenderingControlService(), volume) {

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                eventBus.post(new SetVolumeResult(ResultStatus.BAD));

            }

            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new SetVolumeResult(ResultStatus.GOOD));
            }
        };
        DlnaGlobalState.getUpnpService().getControlPoint().execute(setVolume);
    }

    /**
     * Asks the renderer for its current volume; the reply arrives in received and is posted as a
     * VolumeResult.
     */
    public void getVolume() {
        GetVolume getVolume = new GetVolume(mediaRender.getRenderingControlService()) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                eventBus.post(new VolumeResult(ResultStatus.BAD));
            }

            @Override
            public void received(ActionInvocation invocation, int currentVolume) {
                VolumeResult volumeResult = new VolumeResult(ResultStatus.GOOD);
                volumeResult.setVolume(currentVolume);
                eventBus.post(volumeResult);
            }
        };
        DlnaGlobalState.getUpnpService().getControlPoint().execute(getVolume);
    }

    /**
     * Unlike the other queries, this sends no action. It reads the allowed range of the Volume
     * state variable from the service description and posts MaxVolumeResult and MinVolumeResult on
     * the calling thread; if the service declares no Volume variable, nothing is posted.
     */
    public void getMaxVolume(){
        Service service=mediaRender.getRenderingControlService();
        StateVariable state= service.getStateVariable("Volume");
        if(state!=null){
            StateVariableAllowedValueRange range=state.getTypeDetails().getAllowedValueRange();
            MaxVolumeResult maxVolumeResult=new MaxVolumeResult(ResultStatus.GOOD);
            // The range bounds are longs narrowed to int; for a range of 0..100 this posts 100 as
            // the maximum and 0 as the minimum.
            maxVolumeResult.setMaxVolume((int)range.getMaximum());
            MinVolumeResult minVolumeResult=new MinVolumeResult(ResultStatus.GOOD);
            minVolumeResult.setVolume((int)range.getMinimum());
            EventBus.getDefault().post(maxVolumeResult);
            EventBus.getDefault().post(minVolumeResult);
        }
    }

    private void getVolumeDbRange(){
        Service service= mediaRender.getRenderingControlService();
        Action action=service.getAction("GetVolumeDBRange");
        ActionInvocation invocation=new ActionInvocation(action);
        invocation.setInput("InstanceID", "0");
        invocation.setInput("Channel", "Master");
        ActionCallback callback=new ActionCallback(invocation) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                eventBus.post(new MaxVolumeResult(ResultStatus.BAD));
            }

            @Override
            public void success(ActionInvocation invocation) {
                ActionArgumentValue argumentValue=invocation.getOutput("MaxValue");
                MaxVolumeResult command=new MaxVolumeResult(ResultStatus.GOOD);
                command.setMaxVolume(((Integer)argumentValue.getValue()).intValue());
                eventBus.post(command);
            }
        };
        DlnaGlobalState.getUpnpService().getControlPoint().execute(callback);
    }

    /**
     * Sets the Master mute on the renderer's RenderingControl service; only the action's success
     * or failure is posted.
     */
    public void setMute(boolean mute){
        SetMute setMute = new SetMute(mediaRender.getRenderingControlService(), mute) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation,String defaultMsg) {
                eventBus.post(new SetMuteResult(ResultStatus.BAD));
            }

            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new SetMuteResult(ResultStatus.GOOD));
            }
        };
        DlnaGlobalState.getUpnpService().getControlPoint().execute(setMute);
    }

    /**
     * The renderer's current mute flag comes back in received and is copied into the posted
     * MuteResult.
     */
    public void getMute() {
        GetMute getMute=new GetMute(mediaRender.getRenderingControlService()) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                eventBus.post(new MuteResult(ResultStatus.BAD));
            }

            @Override
            public void received(ActionInvocation invocation, boolean currentMute) {
                MuteResult muteResult=new MuteResult(ResultStatus.GOOD);
                muteResult.setMute(currentMute);
                eventBus.post(muteResult);
            }
        };
        DlnaGlobalState.getUpnpService().getControlPoint().execute(getMute);
    }


    /**
     * Reports the position in two forms: text with any fractional seconds cut off, and
     * milliseconds derived from Cling's whole-second values.
     */
    public void getPositionInfo() {
        GetPositionInfo getPositionInfo = new GetPositionInfo(mediaRender.getAvtransportService()) {

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                eventBus.post(new PositionInfoResult(ResultStatus.BAD));
            }

            @Override
            public void received(ActionInvocation invocation, PositionInfo positionInfo) {
                PositionInfoResult positionInfoResult = new PositionInfoResult(ResultStatus.GOOD);

                String trackDuration = positionInfo.getTrackDuration();
                // Everything from the first dot on is dropped, e.g. "0:03:25.500" becomes
                // "0:03:25"; text without a dot is kept as is.
                int temp = trackDuration.indexOf(".");
                trackDuration = temp != -1 ? trackDuration.substring(0, temp) : trackDuration;

                String relativeTime = positionInfo.getRelTime();
                temp = relativeTime.indexOf(".");
                relativeTime = temp != -1 ? relativeTime.substring(0, temp) : relativeTime;


                positionInfoResult.setTrackDurationText(trackDuration);

                positionInfoResult.setRelativeTimeText(relativeTime);

                // Seconds are scaled to milliseconds with long arithmetic, the unit the local
                // controller also posts; e.g. 205 s becomes 205000.
                positionInfoResult.setTrackDuration(positionInfo.getTrackDurationSeconds()*1000L);
                positionInfoResult.setRelativeTime(positionInfo.getTrackElapsedSeconds()*1000L);
                eventBus.post(positionInfoResult);
            }
        };
        DlnaGlobalState.getUpnpService().getControlPoint().execute(getPositionInfo);
    }

    public void getMediaInfo() {
        GetMediaInfo getMediaInfo = new GetMediaInfo(mediaRender.getAvtransportService()) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                eventBus.post(new MediaInfoResult(ResultStatus.BAD));
            }

            @Override
            public void received(ActionInvocation invocation, MediaInfo mediaInfo) {
                String mediaDuration = mediaInfo.getMediaDuration();
                String currentURI = mediaInfo.getCurrentURI();
                String playMedium = mediaInfo.getPlayMedium();
                String currentURIMetaData = mediaInfo.getCurrentURIMetaData();
                MediaInfoResult mediaInfoResult = new MediaInfoResult(ResultStatus.GOOD);
                eventBus.post(mediaInfoResult);
            }
        };
        DlnaGlobalState.getUpnpService().getControlPoint().execute(getMediaInfo);
    }

    /**
     * The AVTransport service here comes from PlaybackState.getController() cast to
     * DlnaMediaRender, not from the renderer stored by bind, so that controller must be a
     * DlnaMediaRender when this runs.
     */
    public void getPlayerState() {
        GetTransportInfo getTransportInfo = new GetTransportInfo(
                ((DlnaMediaRender) PlaybackState.getController())
                        .getAvtransportService()) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                TransportStateResult transportStateResult = new TransportStateResult(ResultStatus.BAD);
                eventBus.post(transportStateResult);
            }

            @Override
            public void received(ActionInvocation invocation, TransportInfo transportInfo) {
                TransportState currentTransportState = transportInfo.getCurrentTransportState();
                String currentSpeed = transportInfo.getCurrentSpeed();
                String currentTransportStatus = transportInfo.getCurrentTransportStatus();
                TransportStateResult transportStateResult = new TransportStateResult(ResultStatus.GOOD);
                // The Cling state string is mapped by enum name. A value missing from
                // TransportState makes valueOf throw inside the callback.
                transportStateResult.setTransportState(TransportStateResult.TransportState.valueOf(transportInfo.getCurrentTransportState().getValue()));

                eventBus.post(transportStateResult);
            }
        };

        DlnaGlobalState.getUpnpService().getControlPoint().execute(getTransportInfo);
    }
}
