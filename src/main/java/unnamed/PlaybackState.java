/*
 * Holds playback session state in static fields shared across the process: the active controller,
 * the current device, the play queue with its current index, and the connected, playing and
 * pending-record values. Fields are plain statics read and written without locking; only the queue
 * reference is volatile.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PlaybackState {

    private static MediaControllerProvider controller;
	private static MediaDevice currentDevice = null;

    private static volatile List<MediaItem> playQueue = new ArrayList<MediaItem>();

    /**
     * Starts at -1, before any queue position has been set.
     */
    private static int currentIndex = -1;

	private static boolean connected = false;
	private static DeviceRecord pendingRecord = null;
	private static boolean playing = false;

	public static DeviceRecord getPendingRecord() {
		return pendingRecord;
	}

	public static void setPendingRecord(DeviceRecord record) {
		PlaybackState.pendingRecord = record;
	}

	public static MediaControllerProvider getController() {
		return controller;
	}

    public static MediaDevice getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Returns the shared list itself, so callers change the queue in place.
     */
    public static List<MediaItem> getPlayQueue() {
        return playQueue;
	}

    public static void setCurrentDevice(MediaDevice device) {
        currentDevice = device;
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Only a different controller is taken. On first set it is simply stored; otherwise the old
     * one is unbound from its media controller before it is replaced. Passing null after a
     * non-null controller unbinds the old one and leaves the field null.
     */
    public static void setController(MediaControllerProvider controller) {
        if (PlaybackState.controller != controller) {
			if (PlaybackState.controller == null) {
				PlaybackState.controller = controller;
			} else {
				// The previous controller must also be a MediaListEntry, or this cast
				// throws.
				PlaybackState.controller.getMediaController().unbind((MediaListEntry) PlaybackState.controller);
                PlaybackState.controller = controller;
            }
        }
	}

	public static void setPlaying(boolean isPlaying) {
		playing = isPlaying;
	}

	public static boolean getPlaying() {
		return playing;
	}

    public static boolean getConnected() {
        return connected;
	}

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }
}
