/*
 * Handles a new transport URI while no media is loaded. It probes the URI over HTTP for its
 * content type and records the URI in the transport's media and position info and in LastChange.
 * It then opens a matching Android player activity chosen by the content type's prefix: picture,
 * music or video. For music and video it also announces PLAYING through the service manager held
 * in DlnaGlobalState. Every path then tells the state machine to move to MyRendererPlaying.
 */
package com.dalmerel.dlna.mediarenderer.state;

import android.content.ComponentName;
import android.content.Intent;

import com.dalmerel.dlna.DlnaGlobalState;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import org.fourthline.cling.support.avtransport.impl.state.AbstractState;
import org.fourthline.cling.support.avtransport.impl.state.NoMediaPresent;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable;
import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.lastchange.LastChangeAwareServiceManager;
import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;

import unnamed.ApplicationHolder;
import unnamed.PlaybackState;

public class MyRendererNoMediaPresent extends NoMediaPresent {
	public MyRendererNoMediaPresent(AVTransport transport) {
		super(transport);

	}

	/**
	 * Cling calls this for a SetAVTransportURI request and switches to the returned class, which
	 * is MyRendererPlaying even when no activity opens.
	 */
	@Override
	public Class<? extends AbstractState> setTransportURI(URI uri,
			String metadata) {
		// Stays null if the probe below fails, yet the URI is still recorded afterwards.
		String mediaType = null;
		try {
			URL url = new URL(uri.toString());
			// Connects only to read the Content-Type header; for example, a server answering
			// video/mp4 leads to the video branch.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			mediaType = conn.getContentType();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		getTransport().setMediaInfo(new MediaInfo(uri.toString(), metadata));

		// Position info is replaced with track number 1 of the new URI and its metadata.
		getTransport().setPositionInfo(new PositionInfo(1, metadata, uri.toString()));

		// Both URI variables are queued in LastChange; only the audio and video branches send
		// them, through fireLastChange.
		getTransport().getLastChange().setEventedValue(getTransport().getInstanceId(),
				new EventedValue[] { new AVTransportVariable.AVTransportURI(uri), new AVTransportVariable.CurrentTrackURI(uri) });

		// The content type decides which player activity is opened
		try {
			// A null mediaType makes startsWith throw, and the final catch absorbs it, so no
			// activity opens; a type such as text/html matches no branch and also opens nothing.
			if (mediaType.startsWith("image")) {
				// Each branch launches only while PlaybackState.getPlaying() is true; otherwise
				// the URI is stored without showing anything.
				if(PlaybackState.getPlaying()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
			        // NEW_TASK lets startActivity run from a non-Activity context, and CLEAR_TOP
			        // closes any activities above an already running instance of the player.
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        intent.setComponent(new ComponentName(ApplicationHolder.getApplication(), "com.dalmerel.genie.mymedia.MyMediaRemotePicturePlayingActivity"));
			        // The player activity receives the URI as the media_url extra.
			        intent.putExtra("media_url", uri.toString());
					ApplicationHolder.getApplication().startActivity(intent);
				}
			} else if (mediaType.startsWith("audio")) {
				if(PlaybackState.getPlaying()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        intent.setComponent(new ComponentName(ApplicationHolder.getApplication(), "com.dalmerel.genie.mymedia.MyMediaRemoteMusicPlayingActivity"));
			        intent.putExtra("media_url", uri.toString());
					ApplicationHolder.getApplication().startActivity(intent);
					// Unlike the image branch, music and video mark the transport PLAYING and fire
					// LastChange, which also sends the queued URI values.
					getTransport().getLastChange().setEventedValue(getTransport().getInstanceId(),
	    		             		new AVTransportVariable.TransportState(TransportState.PLAYING));
	    		    ((LastChangeAwareServiceManager) DlnaGlobalState.localService.getManager()).fireLastChange();
				}
			} else if (mediaType.startsWith("video")) {
				if(PlaybackState.getPlaying()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
			        // addFlags on a fresh Intent gives the same flags as setFlags in the other
			        // branches.
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        intent.setComponent(new ComponentName(ApplicationHolder.getApplication(), "com.dalmerel.genie.mymedia.MyMediaOnRemoteControlVideoPlayingActivity"));
			        intent.putExtra("media_url", uri.toString());
					ApplicationHolder.getApplication().startActivity(intent);
					getTransport().getLastChange().setEventedValue(getTransport().getInstanceId(),
    		             		new AVTransportVariable.TransportState(TransportState.PLAYING));
    		    ((LastChangeAwareServiceManager) DlnaGlobalState.localService.getManager()).fireLastChange();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return MyRendererPlaying.class;
	}
}
