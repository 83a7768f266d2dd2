/*
 * Implements the Stopped state of the local renderer's AVTransport. A new URI and play both go
 * through a fresh no-media state, which is what opens the screen. Stop keeps this state. Seek only
 * records the target time in the transport's position info.
 */
package com.dalmerel.dlna.mediarenderer.state;

import java.net.URI;

import org.fourthline.cling.support.avtransport.impl.state.AbstractState;
import org.fourthline.cling.support.avtransport.impl.state.Stopped;
import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.SeekMode;

public class MyRendererStopped extends Stopped {
	public MyRendererStopped(AVTransport transport) {
		super(transport);
	}

	@Override
	public Class<? extends AbstractState> setTransportURI(URI uri,
			String metadata) {
		return new MyRendererNoMediaPresent(getTransport()).setTransportURI(uri, metadata);
	}

	@Override
	public Class<? extends AbstractState> stop() {
		return MyRendererStopped.class;
	}

	@Override
	public Class<? extends AbstractState> play(String speed) {
		// Stop closed the screen: playing the loaded medium again opens it again
		MediaInfo media = getTransport().getMediaInfo();
		// Reloads the URI and metadata that MediaInfo kept from the last load. The next state is
		// whatever that load returns.
		return new MyRendererNoMediaPresent(getTransport()).setTransportURI(URI.create(media.getCurrentURI()),
				media.getCurrentURIMetaData());
	}

	@Override
	public Class<? extends AbstractState> seek(SeekMode unit, String target) {
		// No SeekRenderer event is posted here because the screen is closed. Only the stored time
		// changes, and the state stays Stopped.
		PositionInfo position = getTransport().getPositionInfo();
		getTransport().setPositionInfo(new PositionInfo(position.getTrack(), position.getTrackDuration(),
				position.getTrackMetaData(), position.getTrackURI(), target));
		return MyRendererStopped.class;
	}
}
