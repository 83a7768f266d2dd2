/*
 * Interface for driving playback on one device: play or unbind an entry, pause, resume, stop, set
 * the volume, seek, and start or stop state refreshing.
 */
package unnamed;

/**
 * Playback control for one device; play takes the item to play.
 */
public interface MediaController
{

	public void play(MediaListEntry device);

	public void unbind(MediaListEntry mediaDevice);

	public void pause();

	public void resume();

	public void stop();

	public void setVolume(int volume);

	public void seek(long totalDuration);

	public void startStateRefersh();

	public void stopStateRefersh();

}
