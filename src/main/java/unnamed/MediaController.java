package unnamed;

/**
 * Playback control for one device; play takes the item to play.
 */
public interface MediaController
{

	public void play(MediaDevice device);

	public void unbind(MediaDevice mediaDevice);

	public void pause();

	public void resume();

	public void stop();

	public void setVolume(int volume);

	public void seek(long totalDuration);

	public void startStateRefersh();

	public void stopStateRefersh();

}
