/*
 * Drives a UPnP AVTransport service: each public method checks its arguments, builds a Cling
 * action callback and hands it to the control point. Results never come back as return values;
 * every callback posts a typed event carrying Status GOOD or BAD on the default EventBus. Invalid
 * arguments are logged and dropped without posting any event. Only the URI-based play chains
 * actions, sending Play from inside the success of SetAVTransportURI. Elsewhere, separately queued
 * actions do not wait for each other's results.
 */
package com.dalmerel.dlna.mediacontroller;

import android.util.Log;

import com.dalmerel.media.abs.event.GetMediaInfoEvent;
import com.dalmerel.media.abs.event.GetPositionInfoEvent;
import com.dalmerel.media.abs.event.GetTransportStateEvent;
import com.dalmerel.media.abs.event.PauseEvent;
import com.dalmerel.media.abs.event.PlayEvent;
import com.dalmerel.media.abs.event.SeekEvent;
import com.dalmerel.media.abs.event.Status;
import com.dalmerel.media.abs.event.StopEvent;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetMediaInfo;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.SeekMode;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.item.Item;
import org.greenrobot.eventbus.EventBus;

/**
 * 针对upnp server提供的动作AVTransport服务，提供播放接口；
 * 主要通过Upnp的ActionCallBack类进行异步回调的实现，
 */
class AVTransportControllerImpl implements AVTransportController {

    private final static String TAG = "Dlna Media Controller";

    /**
     * Runs every callback built here; each method returns at once and its result arrives later
     * through the callback.
     */
    private ControlPoint mControlPoint;

    /**
     * All outcomes go out through this bus, and listeners tell success from failure by the Status
     * given to each event.
     */
    private EventBus eventBus = EventBus.getDefault();

    public AVTransportControllerImpl(ControlPoint controlPoint) {
        mControlPoint = controlPoint;
    }


    @Override
    public void play(final Service service, String uri, String matadata) {

        // A null service or a blank URI is only logged, so a listener waiting for a PlayEvent
        // receives nothing.
        if (service == null || uri == null
                || uri.trim().equals("")) {
            Log.w(TAG, "illegal argument");
            return;
        }

        // Stop is queued first so the renderer leaves its current media. It is not awaited, so it
        // posts its own StopEvent and its result does not gate the URI step.
        stop(service);

        ActionCallback setUriCallback = new SetAVTransportURI(service, uri, matadata) {
            @Override
            public void success(ActionInvocation invocation) {
                // Play is sent only after the renderer has accepted the new URI. Its PlayEvent
                // then reports the outcome of the whole sequence.
                play(service);
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                // A rejected URI ends the sequence with a BAD PlayEvent, and no Play is sent.
                eventBus.post(new PlayEvent(Status.BAD));
            }
        };

        mControlPoint.execute(setUriCallback);

    }


    @Override
    public void play(Service service, Item item, String matadata) {

        if (service == null || item == null) {
            Log.w(TAG, "illegal argument");
            return;
        }

        // Only the item's first resource is played. Its value becomes the URI, and the URI-based
        // play then applies the null and blank checks to it.
        play(service, item.getFirstResource().getValue(), matadata);

    }


    @Override
    public void seekAndPlay(final Service service, String pausePosition) {
        if (service == null || pausePosition == null
                || pausePosition.trim().equals("")) {
            Log.w(TAG, "illegal argument");
            return;
        }

        // REL_TIME makes the target a time offset into the current track, such as 00:01:30.
        ActionCallback seek = new Seek(service, SeekMode.REL_TIME, pausePosition) {
            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new SeekEvent(Status.GOOD));
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new SeekEvent(Status.BAD));
            }
        };
        mControlPoint.execute(seek);

        // Play is queued straight after Seek without waiting for it, so listeners get both a
        // SeekEvent and a PlayEvent, and a failed seek does not stop Play going out. The speed "1"
        // requests normal playback.
        ActionCallback actionCallback = new Play(service, "1") {
            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new PlayEvent(Status.GOOD));
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new PlayEvent(Status.BAD));
            }
        };
        mControlPoint.execute(actionCallback);
    }

    @Override
    public void getTransportState(Service service) {

        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }

        ActionCallback actionCallback = new GetTransportInfo(service) {
            @Override
            public void received(ActionInvocation actionInvocation,
                                 TransportInfo transportInfo) {
                transportInfo.getCurrentTransportState();
                transportInfo.getCurrentSpeed();
                transportInfo.getCurrentTransportStatus();
                GetTransportStateEvent event = new GetTransportStateEvent(Status.GOOD);
                // The renderer's state string is matched by exact name against the event's enum,
                // so a value PLAYING needs a constant named PLAYING. A string with no matching
                // constant makes valueOf throw before the event is posted.
                event.setState(GetTransportStateEvent.TransportState
                        .valueOf(transportInfo.getCurrentTransportState().getValue()));
                eventBus.post(event);
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                GetTransportStateEvent event = new GetTransportStateEvent(Status.BAD);
                eventBus.post(event);
            }
        };

        mControlPoint.execute(actionCallback);
    }

    @Override
    public void seek(Service service, String targetPosition) {

        if (service == null || targetPosition == null
                || targetPosition.trim().equals("")) {
            Log.w(TAG, "illegal argument");
            return;
        }

        ActionCallback seek = new Seek(service, SeekMode.REL_TIME, targetPosition) {
            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new SeekEvent(Status.GOOD));
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new SeekEvent(Status.BAD));
            }
        };
        mControlPoint.execute(seek);

    }

    @Override
    public void getPositionInfo(Service service) {

        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }

        ActionCallback actionCallback = new GetPositionInfo(service) {
            @Override
            public void received(ActionInvocation invocation,
                                 PositionInfo positionInfo) {
                GetPositionInfoEvent event = new GetPositionInfoEvent(Status.GOOD);
                event.setDuration(positionInfo.getTrackDuration());
                event.setElapsed(positionInfo.getRelTime());
                // Millisecond values come from whole seconds, so a duration of 0:01:30 gives 90 ×
                // 1000 = 90000 ms. The 1000L keeps the product in long arithmetic.
                event.setDuratioMs(positionInfo
                        .getTrackDurationSeconds() * 1000L);
                event.setElapsedMs(positionInfo
                        .getTrackElapsedSeconds() * 1000L);
                eventBus.post(event);
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new GetPositionInfoEvent(Status.BAD));
            }
        };
        mControlPoint.execute(actionCallback);
    }

    @Override
    public void getMediaInfo(Service service) {
        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }

        ActionCallback actionCallback = new GetMediaInfo(service) {
            @Override
            public void received(ActionInvocation invocation,
                                 MediaInfo mediaInfo) {
                mediaInfo.getMediaDuration();
                mediaInfo.getCurrentURI();
                mediaInfo.getPlayMedium();
                mediaInfo.getCurrentURIMetaData();
                // The posted event carries only the status; none of the media fields read above
                // are passed on.
                eventBus.post(new GetMediaInfoEvent(Status.GOOD));
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new GetMediaInfoEvent(Status.BAD));
            }
        };
        mControlPoint.execute(actionCallback);
    }

    @Override
    public void stop(Service service) {
        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }

        // Stop is also queued at the start of every URI-based play, so listeners can see
        // StopEvents they did not request directly.
        ActionCallback actionCallback = new Stop(service) {
            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new StopEvent(Status.GOOD));
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new StopEvent(Status.BAD));
            }
        };
        mControlPoint.execute(actionCallback);
    }

    @Override
    public void pause(Service service) {
        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }

        ActionCallback pauseCallback = new Pause(service) {
            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new PauseEvent(Status.GOOD));
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {

                eventBus.post(new PauseEvent(Status.BAD));
            }
        };
        mControlPoint.execute(pauseCallback);
    }


    @Override
    public void playImage(Service avtransport, String uri, String matadata) {

        if (avtransport == null || uri == null
                || uri.trim().equals("")) {
            Log.w(TAG, "illegal argument");
            return;
        }

        // Unlike the URI-based play, no Stop goes before and no Play follows. A successful URI
        // change alone is reported as a GOOD PlayEvent.
        ActionCallback setUriCallback = new SetAVTransportURI(avtransport, uri, matadata) {
            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new PlayEvent(Status.GOOD));
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new PlayEvent(Status.BAD));
            }
        };

        mControlPoint.execute(setUriCallback);
    }

    @Override
    public void play(final Service avtransport) {

        // Sends Play at normal speed "1" for the renderer's current URI. This is also the chained
        // step of the URI-based play once SetAVTransportURI succeeds.
        ActionCallback playCallback = new Play(avtransport, "1") {
            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new PlayEvent(Status.GOOD));
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new PlayEvent(Status.BAD));
            }
        };
        mControlPoint.execute(playCallback);

    }

}
