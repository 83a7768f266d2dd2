/*
 * Controls a UPnP RenderingControl service: volume, mute and the volume range in decibels. Each
 * public method rejects a null service with a log line, then queues a Cling callback on the
 * control point. The result is posted on the default EventBus as a typed event with Status GOOD or
 * BAD. Min and max range requests share one private routine. It calls GetVolumeDBRange directly
 * and picks which output to read and which event to post from a single argument string.
 */
package com.dalmerel.dlna.mediacontroller;

import android.util.Log;

import com.dalmerel.media.abs.event.GetMaxVolumeEvent;
import com.dalmerel.media.abs.event.GetMinVolumeEvent;
import com.dalmerel.media.abs.event.GetMuteEvent;
import com.dalmerel.media.abs.event.GetVolumeEvent;
import com.dalmerel.media.abs.event.SetMuteEvent;
import com.dalmerel.media.abs.event.SetVolumeEvent;
import com.dalmerel.media.abs.event.Status;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.GetMute;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;
import org.fourthline.cling.support.renderingcontrol.callback.SetMute;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.greenrobot.eventbus.EventBus;

/**
 * 针对Renderer服务：主要是对播放器音量的控制；
 * 通过Upnp的ActionCallBack类进行异步回调的实现
 */
class RendererControllerImpl implements RendererController {

    private final static String TAG = "Dlna Media Controller";

    private ControlPoint mControlPoint;

    private EventBus eventBus = EventBus.getDefault();

    public RendererControllerImpl(ControlPoint controlPoint) {
        mControlPoint = controlPoint;
    }

    @Override
    public void getMinVolumeValue(Service service) {

        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }

        // "MinValue" names the output of GetVolumeDBRange to read, and it also selects
        // GetMinVolumeEvent as the event to post.
        getVolumeDbRange(service, "MinValue");
    }

    @Override
    public void getMaxVolumeValue(final Service service) {
        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }
        // "MaxValue" reads the upper bound and leads to GetMaxVolumeEvent.
        getVolumeDbRange(service, "MaxValue");
    }

    @Override
    public void setMute(final Service service, final boolean isMute) {

        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }

        // isMute is sent as given, and the resulting event carries only the status, not the new
        // mute state.
        ActionCallback callback = new SetMute(service, isMute) {
            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new SetMuteEvent(Status.GOOD));
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new SetMuteEvent(Status.BAD));
            }
        };
        mControlPoint.execute(callback);
    }

    @Override
    public void getMute(Service service) {
        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }

        ActionCallback actionCallback = new GetMute(service) {
            @Override
            public void received(ActionInvocation actionInvocation, boolean isMute) {
                GetMuteEvent event = new GetMuteEvent(Status.GOOD);
                event.setMute(isMute);
                eventBus.post(event);
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new GetMuteEvent(Status.BAD));
            }
        };
        mControlPoint.execute(actionCallback);
    }

    @Override
    public void setVolume(final Service service, final int value) {
        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }
        // value is sent to the renderer unchanged, with no range check in this class.
        ActionCallback callback = new SetVolume(service, value) {

            @Override
            public void success(ActionInvocation invocation) {
                eventBus.post(new SetVolumeEvent(Status.GOOD));
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new SetVolumeEvent(Status.BAD));
            }
        };
        mControlPoint.execute(callback);
    }

    @Override
    public void getVolume(Service service) {
        if (service == null) {
            Log.w(TAG, "illegal argument");
            return;
        }

        ActionCallback callback = new GetVolume(service) {
            @Override
            public void received(ActionInvocation actionInvocation, int volume) {
                GetVolumeEvent event = new GetVolumeEvent(Status.GOOD);
                event.setVolume(volume);
                eventBus.post(event);
            }

            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse upnpResponse, String failureMessage) {
                eventBus.post(new GetVolumeEvent(Status.BAD));
            }
        };
        mControlPoint.execute(callback);
    }

    /**
     * Get Maximum and Minimum volume available on the server
     */
    private void getVolumeDbRange(Service service, final String argument) {
        // If the service has no GetVolumeDBRange action, nothing is executed and no event of
        // either kind is posted.
        Action action = service.getAction("GetVolumeDBRange");
        if (action != null) {

            // The invocation is built by hand: InstanceID 0 and Channel Master select the default
            // instance and the overall channel.
            ActionInvocation<Service> rangeInvocation = new ActionInvocation<Service>(
                    action);
            rangeInvocation
                    .setInput("InstanceID", "0");
            rangeInvocation.setInput("Channel", "Master");
            ActionCallback getVolumeRangeCallback = new ActionCallback(
                    rangeInvocation) {

                @Override
                public void failure(ActionInvocation invocation,
                                    UpnpResponse operation, String defaultMessage) {
                    // Any argument other than "MinValue" counts as the max request, so only the
                    // two strings passed above are meaningful.
                    if ("MinValue".equals(argument)) {
                        eventBus.post(new GetMinVolumeEvent(Status.BAD));
                    } else {
                        eventBus.post(new GetMaxVolumeEvent(Status.BAD));
                    }
                }

                @Override
                public void success(ActionInvocation invocation) {
                    // The output named by argument is read as text and parsed, so an output of -25
                    // gives a volume of -25. Non-numeric text makes Integer.valueOf throw before
                    // any event is posted.
                    int volume = Integer.valueOf(invocation.getOutput(argument)
                            .getValue().toString());
                    if ("MinValue".equals(argument)) {
                        GetMinVolumeEvent event = new GetMinVolumeEvent(Status.GOOD);
                        event.setVolume(volume);
                        eventBus.post(event);
                    } else {
                        GetMaxVolumeEvent event = new GetMaxVolumeEvent(Status.GOOD);
                        event.setVolume(volume);
                        eventBus.post(event);
                    }

                }
            };
            mControlPoint.execute(getVolumeRangeCallback);
        }
    }

}
