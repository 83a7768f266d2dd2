/*
 * Implements the Playing state of the local renderer's AVTransport. Each command is turned into an
 * EventBus event for the player screen, and the method returns the class of the next state. Stop
 * and pause also record the new TransportState in LastChange and fire it through the manager of
 * DlnaGlobalState.localService, so subscribers learn of the change. That cast needs the manager to
 * be a LastChangeAwareServiceManager.
 */
package com.dalmerel.dlna.mediarenderer.state;

import com.dalmerel.dlna.DlnaGlobalState;
import com.dalmerel.dlna.mediarenderer.event.PauseRenderer;
import com.dalmerel.dlna.mediarenderer.event.SeekRenderer;
import com.dalmerel.dlna.mediarenderer.event.StopRenderer;

import java.net.URI;

import org.fourthline.cling.support.avtransport.impl.state.AbstractState;
import org.fourthline.cling.support.avtransport.impl.state.Playing;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable;
import org.fourthline.cling.support.lastchange.LastChangeAwareServiceManager;
import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.SeekMode;
import org.fourthline.cling.support.model.TransportState;
import org.greenrobot.eventbus.EventBus;

import unnamed.TimeUtils;

public class MyRendererPlaying extends Playing {
	public MyRendererPlaying(AVTransport transport) {
		super(transport);
	}

	/**
	 * Hands the work to a fresh no-media state, so loading a new URI while playing takes the same
	 * path as the first load. That state's return value becomes the next state.
	 */
	@Override
	public Class<? extends AbstractState> setTransportURI(URI uri,
			String metadata) {
		// A new medium opens its screen as it does when nothing is loaded
		return new MyRendererNoMediaPresent(getTransport()).setTransportURI(uri, metadata);
	}

	@Override
	public Class<? extends AbstractState> stop() {
		EventBus.getDefault().post(new StopRenderer());
		// The value is first recorded in LastChange, and the fireLastChange call that follows
		// sends it out. Without that call, subscribers would not hear of the stop.
		getTransport().getLastChange().setEventedValue(getTransport().getInstanceId(),
                new AVTransportVariable.TransportState(TransportState.STOPPED));
		((LastChangeAwareServiceManager) DlnaGlobalState.localService.getManager()).fireLastChange();
		return MyRendererStopped.class;
	}

	@Override
	public Class<? extends AbstractState> play(String speed) {
		// Playing while already playing changes nothing and keeps this state.
		return MyRendererPlaying.class;
	}

	@Override
	public Class<? extends AbstractState> pause() {
		EventBus.getDefault().post(new PauseRenderer());
		getTransport().getLastChange().setEventedValue(getTransport().getInstanceId(),
				 new AVTransportVariable.TransportState(TransportState.PAUSED_PLAYBACK));
		((LastChangeAwareServiceManager) DlnaGlobalState.localService.getManager()).fireLastChange();
		return MyRendererPaused.class;
	}

	@Override
	public Class<? extends AbstractState> seek(SeekMode unit, String target) {
		// The screen is told about the new position first. The stored position below then holds
		// the target string exactly as given, so later reads of getPositionInfo report the
		// requested time.
		EventBus.getDefault().post(new SeekRenderer(TimeUtils.parseDuration(target) / 1000));
		PositionInfo position = getTransport().getPositionInfo();
		// Only the time changes. Track, duration, metadata and URI are copied from the current
		// position info.
		getTransport().setPositionInfo(new PositionInfo(position.getTrack(), position.getTrackDuration(),
				position.getTrackMetaData(), position.getTrackURI(), target));
		return MyRendererPlaying.class;
	}
}
