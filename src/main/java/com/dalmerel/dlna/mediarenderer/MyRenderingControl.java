/*
 * Answers the RenderingControl actions of the local renderer. GetVolume reports the stored level.
 * SetVolume checks the requested level, stores it and posts it on the default EventBus. Any other
 * action fails. Because execute is synchronized, a read never sees a set that is only half done.
 */
package com.dalmerel.dlna.mediarenderer;

import com.dalmerel.dlna.mediarenderer.event.SetRenderVolume;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.action.ActionInvocation;
import org.greenrobot.eventbus.EventBus;

/**
 * The RenderingControl service of the phone's own renderer: it keeps the volume (0 to 100) and
 * posts each new one to the player screen.
 */
public class MyRenderingControl implements ActionExecutor {
    public static final int MAX_VOLUME = 100;

    /**
     * The renderer starts at full volume until the first SetVolume arrives.
     */
    private int volume = MAX_VOLUME;

    @Override
    public synchronized void execute(ActionInvocation invocation) {
        String action = invocation.getAction().getName();
        if (action.equals("GetVolume")) {
            invocation.setOutput("CurrentVolume", String.valueOf(volume));
        } else if (action.equals("SetVolume")) {
            // The input is parsed as a long, so even a value beyond the int range reaches the
            // range check below rather than wrapping. For example, 150 fails and 40 is stored as
            // 40.
            long desired = Long.parseLong(String.valueOf(invocation.getInput("DesiredVolume")));
            if (desired < 0 || desired > MAX_VOLUME) {
                invocation.setFailure(new ActionException("Argument Value Out of Range"));
                // Returning here leaves the stored volume as it was, and no event is posted.
                return;
            }
            // The cast cannot lose data, because the check above limits desired to 0 through 100.
            volume = (int) desired;
            SetRenderVolume event = new SetRenderVolume();
            event.setVolume(volume);
            EventBus.getDefault().post(event);
        } else {
            invocation.setFailure(new ActionException("Invalid Action"));
        }
    }
}
