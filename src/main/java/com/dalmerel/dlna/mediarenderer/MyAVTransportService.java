/*
 * Answers the AVTransport actions of the phone's renderer. The transport, instance 0, shares its
 * LastChange with the event manager that CustomMediaRenderer attaches. The state machine starts in
 * the no-media state and gets the same transport as its constructor argument. Control actions pass
 * their inputs to the machine, while the Get actions copy transport values into the invocation's
 * outputs. Every failure, whether an unknown action name or an exception inside a branch, is
 * reported on the invocation instead of being thrown.
 */
package com.dalmerel.dlna.mediarenderer;

import com.dalmerel.dlna.mediarenderer.state.MyRendererNoMediaPresent;
import com.dalmerel.dlna.mediarenderer.state.MyRendererStateMachine;

import java.net.URI;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.SeekMode;
import org.fourthline.cling.support.model.TransportInfo;
import org.seamless.statemachine.StateMachineBuilder;

/**
 * The AVTransport service of the phone's own renderer; DlnaGlobalState holds the one in use.
 * Each action goes to the renderer state machine, whose current state answers it (opening the
 * player screens and posting the renderer events); the Get actions read the transport.
 */
public class MyAVTransportService implements ActionExecutor {
    /**
     * It is shared with the transport below and handed out through getLastChange, so changes
     * written through the transport reach subscribers.
     */
    private final LastChange lastChange = new LastChange();
    private final AVTransport transport = new AVTransport(0, lastChange);
    /**
     * The machine is built around the transport above, so a state that changes playback updates
     * the same data the Get actions read.
     */
    private final MyRendererStateMachine stateMachine = StateMachineBuilder.build(MyRendererStateMachine.class,
            MyRendererNoMediaPresent.class, new Class<?>[]{AVTransport.class}, new Object[]{transport});

    public LastChange getLastChange() {
        return lastChange;
    }

    @Override
    public synchronized void execute(ActionInvocation invocation) {
        String action = invocation.getAction().getName();
        try {
            if (action.equals("SetAVTransportURI")) {
                // When the metadata input is absent, an empty string is passed on instead of null.
                Object metadata = invocation.getInput("CurrentURIMetaData");
                stateMachine.setTransportURI(new URI(String.valueOf(invocation.getInput("CurrentURI"))),
                        metadata == null ? "" : metadata.toString());
            } else if (action.equals("Play")) {
                // Speed is passed as text, for example "1".
                stateMachine.play(String.valueOf(invocation.getInput("Speed")));
            } else if (action.equals("Pause")) {
                stateMachine.pause();
            } else if (action.equals("Stop")) {
                stateMachine.stop();
            } else if (action.equals("Seek")) {
                // The Unit text must equal a SeekMode constant name, for example REL_TIME. Any
                // other value throws, and the catch below reports it as the action's failure.
                stateMachine.seek(SeekMode.valueOf(String.valueOf(invocation.getInput("Unit"))),
                        String.valueOf(invocation.getInput("Target")));
            } else if (action.equals("GetTransportInfo")) {
                TransportInfo info = transport.getTransportInfo();
                // getValue gives the UPnP text of the state, for example "PLAYING", rather than
                // the enum.
                invocation.setOutput("CurrentTransportState", info.getCurrentTransportState().getValue());
                invocation.setOutput("CurrentTransportStatus", info.getCurrentTransportStatus());
                invocation.setOutput("CurrentSpeed", info.getCurrentSpeed());
            } else if (action.equals("GetPositionInfo")) {
                PositionInfo position = transport.getPositionInfo();
                // The track number is turned into text before it is set as an output.
                invocation.setOutput("Track", String.valueOf(position.getTrack()));
                invocation.setOutput("TrackDuration", position.getTrackDuration());
                invocation.setOutput("TrackMetaData", position.getTrackMetaData());
                invocation.setOutput("TrackURI", position.getTrackURI());
                invocation.setOutput("RelTime", position.getRelTime());
            } else if (action.equals("GetMediaInfo")) {
                MediaInfo media = transport.getMediaInfo();
                invocation.setOutput("CurrentURI", media.getCurrentURI());
                invocation.setOutput("CurrentURIMetaData", media.getCurrentURIMetaData());
                invocation.setOutput("MediaDuration", media.getMediaDuration());
                invocation.setOutput("PlayMedium", media.getPlayMedium());
            } else {
                // This covers any action name not matched above, including ones the service type
                // defines but this executor does not handle.
                invocation.setFailure(new ActionException("Invalid Action"));
            }
        } catch (Exception e) {
            // A transition the current state does not take, or a bad argument
            invocation.setFailure(new ActionException(e.getMessage()));
        }
    }
}
