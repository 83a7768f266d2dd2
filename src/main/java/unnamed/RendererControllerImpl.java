/*
 * Controls a DLNA renderer's RenderingControl service through a Cling ControlPoint: mute, volume
 * and the volume range. Each public method rejects a null service with a logged warning. Otherwise
 * it sends the matching UPnP action asynchronously and posts a result object with
 * ResultStatus.GOOD or BAD, plus any value read, on the default EventBus. The minimum and maximum
 * volume come from one private helper. It first reads the range from the service description
 * without any network call, and falls back to the GetVolumeDBRange action only when no range is
 * declared.
 */
package unnamed;

import android.util.Log;

import com.dalmerel.dlna.mediacontroller.RendererController;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.meta.StateVariable;
import org.fourthline.cling.model.meta.StateVariableAllowedValueRange;
import org.fourthline.cling.support.renderingcontrol.callback.GetMute;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;
import org.fourthline.cling.support.renderingcontrol.callback.SetMute;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.greenrobot.eventbus.EventBus;

public class RendererControllerImpl implements RendererController {
    /**
     * Results reach subscribers of the process-wide default bus, not the caller.
     */
    private EventBus eventBus = EventBus.getDefault();
    private ControlPoint controlPoint;

    public RendererControllerImpl(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public void getMinVolumeValue(Service service) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }
        // The key selects which bound is reported. On the fallback path it is also the name of the
        // action output that is read.
        this.queryVolumeRange(service, "MinValue");
    }

    @Override
    public void getMaxVolumeValue(Service service) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }
        this.queryVolumeRange(service, "MaxValue");
    }

    @Override
    public void setMute(Service service, boolean mute) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }
        // Sends the requested mute state. Success carries no value, so SetMuteResult reports only
        // the status.
        SetMute setMute = new SetMute(service, mute) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                SetMuteResult setMuteResult = new SetMuteResult(ResultStatus.BAD);
                eventBus.post(setMuteResult);
            }

            @Override
            public void success(ActionInvocation invocation) {
                SetMuteResult setMuteResult = new SetMuteResult(ResultStatus.GOOD);
                eventBus.post(setMuteResult);
            }
        };

        controlPoint.execute(setMute);
    }

    @Override
    public void getMute(Service service) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }
        GetMute getMute = new GetMute(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                MuteResult muteResult = new MuteResult(ResultStatus.BAD);
                eventBus.post(muteResult);
            }

            @Override
            public void received(ActionInvocation actionInvocation, boolean currentMute) {
                MuteResult muteResult = new MuteResult(ResultStatus.GOOD);
                muteResult.setMute(currentMute);
                eventBus.post(muteResult);
            }
        };

        controlPoint.execute(getMute);
    }

    @Override
    public void setVolume(Service service, int volume) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        // No range check is made here; if the device refuses the value, that arrives through
        // failure as a BAD SetVolumeResult.
        SetVolume setVolume = new SetVolume(service, volume) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                SetVolumeResult setVolumeResult = new SetVolumeResult(ResultStatus.BAD);
                eventBus.post(setVolumeResult);
            }

            @Override
            public void success(ActionInvocation invocation) {
                SetVolumeResult setVolumeResult = new SetVolumeResult(ResultStatus.GOOD);
                eventBus.post(setVolumeResult);
            }
        };

        controlPoint.execute(setVolume);
    }


    @Override
    public void getVolume(Service service) {
        if (service == null) {
            Log.w("Dlna Media Controller", "illegal argument");
            return;
        }

        GetVolume getVolume = new GetVolume(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                VolumeResult volumeResult = new VolumeResult(ResultStatus.BAD);
                eventBus.post(volumeResult);
            }

            @Override
            public void received(ActionInvocation actionInvocation, int volume) {
                VolumeResult volumeResult = new VolumeResult(ResultStatus.GOOD);
                // Compare this value with the bounds from getMinVolumeValue and getMaxVolumeValue
                // rather than assuming fixed limits.
                volumeResult.setVolume(volume);
                eventBus.post(volumeResult);
            }
        };

        controlPoint.execute(getVolume);
    }

    /**
     * 分别获取音量最小值最大值
     */
    private void queryVolumeRange(Service service, final String key) {
        // 获取音量范围
        StateVariable volumeVariable = service.getStateVariable("Volume");
        // The Volume state variable's declared allowed range is read from the service description.
        // If a range is present, the answer is posted at once on the calling thread and no action
        // is sent. For example, a range of 0 to 100 yields a MinVolumeResult of 0 or a
        // MaxVolumeResult of 100, with the bounds cast to int.
        StateVariableAllowedValueRange volumeRange = volumeVariable != null
                ? volumeVariable.getTypeDetails().getAllowedValueRange() : null;
        if (volumeRange != null) {
            if ("MinValue".equals(key)) {
                MinVolumeResult minVolumeResult = new MinVolumeResult(ResultStatus.GOOD);
                minVolumeResult.setVolume((int) volumeRange.getMinimum());
                eventBus.post(minVolumeResult);
            } else {
                MaxVolumeResult maxVolumeCommand = new MaxVolumeResult(ResultStatus.GOOD);
                maxVolumeCommand.setMaxVolume((int) volumeRange.getMaximum());
                eventBus.post(maxVolumeCommand);
            }
            return;
        }
        // This is the fallback when no range is declared. If the service also lacks a
        // GetVolumeDBRange action, nothing is posted at all, so a subscriber waiting for the
        // result never hears back.
        Action action = service.getAction("GetVolumeDBRange");
        if (action != null) {
            ActionInvocation actionInvocation = new ActionInvocation(action);
            // InstanceID 0 and the Master channel are the standard RenderingControl arguments for
            // the default instance and the overall volume.
            actionInvocation.setInput("InstanceID", "0");
            actionInvocation.setInput("Channel", "Master");
            ActionCallback actionCallback = new ActionCallback(actionInvocation) {
                @Override
                public void failure(ActionInvocation actionInvocation,
                                    UpnpResponse operation, String defaultMsg) {
                    if ("MinValue".equals(key)) {
                        MinVolumeResult minVolumeResult = new MinVolumeResult(ResultStatus.BAD);
                        eventBus.post(minVolumeResult);
                    }else {
                        MaxVolumeResult maxVolumeCommand = new MaxVolumeResult(ResultStatus.BAD);
                        eventBus.post(maxVolumeCommand);
                    }
                }

                @Override
                public void success(ActionInvocation invocation) {
                    // The output named by key, MinValue or MaxValue, is read back as text and
                    // parsed; for example, an output of "-60" gives -60.
                    int value = Integer.valueOf(invocation.getOutput(key).getValue().toString()).intValue();

                    if ("MinValue".equals(key)) {
                        MinVolumeResult minVolumeResult = new MinVolumeResult(ResultStatus.GOOD);
                        minVolumeResult.setVolume(value);
                        eventBus.post(minVolumeResult);
                    }else {
                        MaxVolumeResult maxVolumeCommand = new MaxVolumeResult(ResultStatus.GOOD);
                        maxVolumeCommand.setMaxVolume(value);
                        eventBus.post(maxVolumeCommand);
                    }
                }
            };
            // This path is asynchronous, so unlike the declared-range path, the result is posted
            // later from the callback.
            this.controlPoint.execute(actionCallback);
        }

    }
}
