/*
 * Stand-in for a DLNA media renderer on the LAN (a TV or speaker), for tests and runs: a remote
 * MediaRenderer device for the Cling stand-in's registry whose AVTransport and RenderingControl
 * actions are answered in this process from a small state (transport state, URI and metadata,
 * position, volume, mute). SetAVTransportURI loads a medium (stopped), Play needs one, Pause needs
 * it playing; the Get actions answer from the state, the duration from the medium's metadata
 * (res@duration). Between start and stop a search finds it.
 */
package com.dalmerel.standin;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.Icon;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.meta.StateVariable;
import org.fourthline.cling.model.meta.StateVariableAllowedValueRange;
import org.fourthline.cling.model.meta.StateVariableTypeDetails;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceId;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.TransportState;

public class RendererStandIn implements ActionExecutor {

    public static final int MAX_VOLUME = 100;

    private final RemoteDevice device;
    private TransportState transportState = TransportState.NO_MEDIA_PRESENT;
    private String uri = "";
    private String metadata = "";
    private String relTime = "00:00:00";
    private String duration = "00:00:00";
    private int volume = 20;
    private boolean mute;

    public RendererStandIn(String udn, String friendlyName) {
        Service avTransport = new RemoteService(new UDAServiceType("AVTransport"), ServiceId.valueOf("AVTransport"));
        Service renderingControl = new RemoteService(new UDAServiceType("RenderingControl"), ServiceId.valueOf("RenderingControl"));
        avTransport.setExecutor(this);
        renderingControl.setExecutor(this);
        renderingControl.addStateVariable(new StateVariable("Volume",
                new StateVariableTypeDetails(new StateVariableAllowedValueRange(0, MAX_VOLUME))));
        device = new RemoteDevice(new DeviceIdentity(new UDN(udn)), new DeviceType("MediaRenderer"),
                new DeviceDetails(null, friendlyName), new Icon[0], new Service[]{avTransport, renderingControl});
    }

    public RemoteDevice getDevice() {
        return device;
    }

    public void start() {
        ControlPoint.announce(device);
    }

    public void stop() {
        ControlPoint.withdraw(device);
    }

    public synchronized String getRelTime() {
        return relTime;
    }

    public synchronized TransportState getTransportState() {
        return transportState;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getMetadata() {
        return metadata;
    }

    public synchronized int getVolume() {
        return volume;
    }

    /**
     * Every action ignores InstanceID, where a real renderer rejects an unknown one. Play's Speed
     * and Seek's Unit are not read either, so Seek stores Target as RelTime whatever its unit.
     * Unlike a real renderer, the position never advances while PLAYING: RelTime changes only on
     * Seek, Stop and SetAVTransportURI.
     */
    @Override
    public synchronized void execute(ActionInvocation invocation) {
        String action = invocation.getAction().getName();
        boolean loaded = transportState != TransportState.NO_MEDIA_PRESENT;
        if (action.equals("SetAVTransportURI")) {
            uri = String.valueOf(invocation.getInput("CurrentURI"));
            Object data = invocation.getInput("CurrentURIMetaData");
            metadata = data == null ? "" : data.toString();
            relTime = "00:00:00";
            duration = durationOf(metadata);
            transportState = TransportState.STOPPED;
        } else if (action.equals("Play")) {
            if (!loaded) {
                fail(invocation, "Transition not available");
            } else {
                transportState = TransportState.PLAYING;
            }
        } else if (action.equals("Pause")) {
            if (transportState != TransportState.PLAYING) {
                fail(invocation, "Transition not available");
            } else {
                transportState = TransportState.PAUSED_PLAYBACK;
            }
        } else if (action.equals("Stop")) {
            if (!loaded) {
                fail(invocation, "Transition not available");
            } else {
                transportState = TransportState.STOPPED;
                relTime = "00:00:00";
            }
        } else if (action.equals("Seek")) {
            if (!loaded) {
                fail(invocation, "Transition not available");
            } else {
                relTime = String.valueOf(invocation.getInput("Target"));
            }
        } else if (action.equals("GetTransportInfo")) {
            invocation.setOutput("CurrentTransportState", transportState.getValue());
            invocation.setOutput("CurrentTransportStatus", "OK");
            invocation.setOutput("CurrentSpeed", "1");
        } else if (action.equals("GetPositionInfo")) {
            invocation.setOutput("Track", loaded ? "1" : "0");
            invocation.setOutput("TrackDuration", duration);
            invocation.setOutput("TrackMetaData", metadata);
            invocation.setOutput("TrackURI", uri);
            invocation.setOutput("RelTime", relTime);
        } else if (action.equals("GetMediaInfo")) {
            invocation.setOutput("CurrentURI", uri);
            invocation.setOutput("CurrentURIMetaData", metadata);
            invocation.setOutput("MediaDuration", duration);
            invocation.setOutput("PlayMedium", loaded ? "NETWORK" : "NONE");
        } else if (action.equals("SetVolume")) {
            long desired = Long.parseLong(String.valueOf(invocation.getInput("DesiredVolume")));
            if (desired < 0 || desired > MAX_VOLUME) {
                fail(invocation, "Argument Value Out of Range");
            } else {
                volume = (int) desired;
            }
        } else if (action.equals("GetVolume")) {
            invocation.setOutput("CurrentVolume", String.valueOf(volume));
        } else if (action.equals("SetMute")) {
            mute = Boolean.parseBoolean(String.valueOf(invocation.getInput("DesiredMute")));
        } else if (action.equals("GetMute")) {
            invocation.setOutput("CurrentMute", String.valueOf(mute));
        } else {
            fail(invocation, "Invalid Action");
        }
    }

    /** The first resource's duration in the DIDL metadata; 00:00:00 when it names none. */
    private static String durationOf(String metadata) {
        try {
            DIDLContent content = new DIDLParser().parse(metadata);
            String duration = content.getItems().get(0).getFirstResource().getDuration();
            return duration == null ? "00:00:00" : duration;
        } catch (Exception e) {
            return "00:00:00";
        }
    }

    private static void fail(ActionInvocation invocation, String message) {
        invocation.setFailure(new ActionException(message));
    }

    private static class RemoteService extends Service {
        RemoteService(ServiceType serviceType, ServiceId serviceId) {
            super(serviceType, serviceId);
        }
    }
}
