/*
 * Declares AVTransport actions for a remote renderer: state and position queries, play, image
 * play, seek, pause and stop. Each call names the renderer's Service it targets.
 */
package com.dalmerel.dlna.mediacontroller;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.item.Item;

public interface AVTransportController {
	void getTransportState(Service service);

	void getMediaInfo(Service service);

	void getPositionInfo(Service service);

	void play(Service service, String uri, String metaData);

	void play(Service service, Item item, String metaData);

	void play(Service service);

	void playImage(Service service, String items, String metaData);

	void seek(Service service, String time);

	void stop(Service service);

	void pause(Service service);

	void seekAndPlay(Service service, String time);

}
