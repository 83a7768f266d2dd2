/*
 * Drives a DLNA renderer's AVTransport service through a Cling ControlPoint, turning each call
 * into one or more asynchronous UPnP actions. Every public method checks its arguments first; if
 * they are invalid it logs a warning and returns without sending anything. Otherwise it builds an
 * action callback and passes it to controlPoint.execute. Results never come back as return values:
 * each callback posts a result object with ResultStatus.GOOD or BAD, plus any data read from the
 * device, on the default EventBus. Callers must therefore subscribe to the matching result type
 * before calling. Starting playback by URL is a chain of Stop, then SetAVTransportURI, then Play
 * once the URI is accepted.
 */
package unnamed;

import android.util.Log;

import com.dalmerel.dlna.mediacontroller.AVTransportController;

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

public class AvTransportControllerImpl implements AVTransportController {
    /**
     * All callbacks share this bus, and events go to subscribers of the process-wide default bus
     * rather than back to the caller.
     */
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Every action is executed through this one control point, which the owner supplies and which
     * is never replaced after construction.
     */
    private ControlPoint controlPoint;

    public AvTransportControllerImpl(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public void play(final Service service, String url, String metaData) {
        // A blank or whitespace-only URL is treated like null, so "  " is rejected before any
        // action is sent.
        if (service == null || url == null || url.trim().equals("")) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        // Stop is submitted first so the renderer leaves its current media. Its outcome arrives
        // separately as a StopResult, and this method does not wait for it before sending the new
        // URI.
        this.stop(service);

        SetAVTransportURI setAVTransportURI = new SetAVTransportURI(service, url, metaData) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                PlayResult playResult = new PlayResult(ResultStatus.BAD);
                eventBus.post(playResult);
            }

            @Override
            public void success(ActionInvocation invocation) {
                // Play is sent only after the renderer has accepted the URI, so a GOOD PlayResult
                // from this path means both steps succeeded. A rejected URI yields a BAD
                // PlayResult and no Play is sent.
                play(service);
            }
        };

        controlPoint.execute(setAVTransportURI);
    }

    @Override
    public void play(Service service, Item item, String metaData) {
        if (service == null || item == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        // Only the item's first resource is used as the media URL, and the blank-URL check in the
        // three-argument play then applies to its value.
        play(service, item.getFirstResource().getValue(), metaData);
    }

    @Override
    public void seekAndPlay(final Service service, String relTime) {
        // relTime goes to the device unchanged as a relative time string such as "00:01:30"; only
        // null and blank values are caught here.
        if (service == null || relTime == null || relTime.trim().equals("")) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        SeekMode seekMode = SeekMode.REL_TIME;

        // Seek and the Play below are submitted back to back and neither waits for the other.
        // Listeners therefore get a SeekResult and a PlayResult independently, and one may be BAD
        // while the other is GOOD.
        Seek seek = new Seek(service,seekMode,relTime) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                SeekResult seekResult = new SeekResult(ResultStatus.BAD);
                eventBus.post(seekResult);
            }

            @Override
            public void success(ActionInvocation invocation) {
                SeekResult seekResult = new SeekResult(ResultStatus.GOOD);
                eventBus.post(seekResult);
            }
        };
        controlPoint.execute(seek);

        // The second argument is the AVTransport play speed, where "1" means normal speed.
        Play play = new Play(service, "1") {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                PlayResult playResult = new PlayResult(ResultStatus.BAD);
                eventBus.post(playResult);
            }

            @Override
            public void success(ActionInvocation invocation) {
                PlayResult playResult = new PlayResult(ResultStatus.GOOD);
                eventBus.post(playResult);
            }
        };
        controlPoint.execute(play);
    }

    @Override
    public void getTransportState(final Service service) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        GetTransportInfo getTransportInfo = new GetTransportInfo(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                TransportStateResult transportStateResult = new TransportStateResult(ResultStatus.BAD);
                eventBus.post(transportStateResult);
            }

            @Override
            public void received(ActionInvocation actionInvocation, TransportInfo transportInfo) {
                transportInfo.getCurrentTransportState();
                transportInfo.getCurrentSpeed();
                transportInfo.getCurrentTransportStatus();
                TransportStateResult transportStateResult = new TransportStateResult(ResultStatus.GOOD);
                // Enum.valueOf needs the device's state string to equal a TransportState constant
                // name exactly, with the same case.
                transportStateResult.setTransportState(TransportStateResult.TransportState.valueOf(transportInfo.getCurrentTransportState().getValue()));
                eventBus.post(transportStateResult);
            }
        };
        controlPoint.execute(getTransportInfo);
    }

    @Override
    public void seek(Service service, String relTime) {
        if (service == null || relTime == null || relTime.trim().equals("")) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        SeekMode seekMode = SeekMode.REL_TIME;

        Seek seek = new Seek(service,seekMode,relTime) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                SeekResult seekResult = new SeekResult(ResultStatus.BAD);
                eventBus.post(seekResult);
            }

            @Override
            public void success(ActionInvocation invocation) {
                SeekResult seekResult = new SeekResult(ResultStatus.GOOD);
                eventBus.post(seekResult);
            }
        };
        controlPoint.execute(seek);
    }

    @Override
    public void getPositionInfo(Service service) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        GetPositionInfo getPositionInfo = new GetPositionInfo(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                PositionInfoResult positionInfoResult = new PositionInfoResult(ResultStatus.BAD);
                eventBus.post(positionInfoResult);
            }

            @Override
            public void received(ActionInvocation actionInvocation, PositionInfo positionInfo) {
                PositionInfoResult positionInfoResult = new PositionInfoResult(ResultStatus.GOOD);
                positionInfoResult.setTrackDurationText(positionInfo.getTrackDuration());
                positionInfoResult.setRelativeTimeText(positionInfo.getRelTime());
                // Durations arrive in seconds and are stored in milliseconds next to the raw text.
                // For example, a track duration of "00:03:20" gives 200 s and 200000 ms; the 1000L
                // literal keeps the product a long.
                positionInfoResult.setTrackDuration(positionInfo.getTrackDurationSeconds()*1000L);
                positionInfoResult.setRelativeTime(positionInfo.getTrackElapsedSeconds()*1000L);
                eventBus.post(positionInfoResult);
            }
        };
        controlPoint.execute(getPositionInfo);
    }

    @Override
    public void getMediaInfo(Service service) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        GetMediaInfo getMediaInfo = new GetMediaInfo(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                MediaInfoResult mediaInfoResult = new MediaInfoResult(ResultStatus.BAD);
                eventBus.post(mediaInfoResult);
            }

            @Override
            public void received(ActionInvocation actionInvocation, MediaInfo mediaInfo) {
                mediaInfo.getMediaDuration();
                mediaInfo.getCurrentURI();
                mediaInfo.getPlayMedium();
                mediaInfo.getCurrentURIMetaData();
                // Only the status is reported; no field read from mediaInfo is copied into the
                // result.
                MediaInfoResult mediaInfoResult = new MediaInfoResult(ResultStatus.GOOD);
                eventBus.post(mediaInfoResult);
            }
        };
        controlPoint.execute(getMediaInfo);
    }

    @Override
    public void stop(Service service) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        // This is called directly and also as the first step of play(service, url, metaData), and
        // each outcome is posted as a StopResult.
        Stop stop = new Stop(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                StopResult stopResult = new StopResult(ResultStatus.BAD);
                eventBus.post(stopResult);
            }

            @Override
            public void success(ActionInvocation invocation) {
                StopResult stopResult = new StopResult(ResultStatus.GOOD);
                eventBus.post(stopResult);
            }
        };
        controlPoint.execute(stop);
    }

    @Override
    public void pause(Service service) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        Pause pause = new Pause(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                PauseResult pauseResult = new PauseResult(ResultStatus.BAD);
                eventBus.post(pauseResult);
            }

            @Override
            public void success(ActionInvocation invocation) {
                PauseResult pauseResult = new PauseResult(ResultStatus.GOOD);
                eventBus.post(pauseResult);
            }
        };
        controlPoint.execute(pause);
    }

    @Override
    public void playImage(Service service, String url, String metaData) {
        if (service == null || url == null || url.trim().equals("")) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        // Unlike play with a URL, this sends no Stop first and no Play afterwards. The renderer is
        // only given the new URI, and its acceptance alone is reported as a GOOD PlayResult.
        SetAVTransportURI setAVTransportURI = new SetAVTransportURI(service, url, metaData) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                PlayResult playResult = new PlayResult(ResultStatus.BAD);
                eventBus.post(playResult);
            }

            @Override
            public void success(ActionInvocation invocation) {
                PlayResult playResult = new PlayResult(ResultStatus.GOOD);
                eventBus.post(playResult);
            }
        };

        controlPoint.execute(setAVTransportURI);
    }


    @Override
    public void play(Service service) {
        // This sends Play for whatever URI the renderer already holds. The service must be
        // non-null, because this method does not check it.
        Play play = new Play(service, "1") {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                PlayResult playResult = new PlayResult(ResultStatus.BAD);
                eventBus.post(playResult);
            }

            @Override
            public void success(ActionInvocation invocation) {
                PlayResult playResult = new PlayResult(ResultStatus.GOOD);
                eventBus.post(playResult);
            }
        };
        controlPoint.execute(play);
    }
}
