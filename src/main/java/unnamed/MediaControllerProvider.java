package unnamed;

/**
 * Exposes one accessor for a MediaController, the kind of object MediaItem.onClick calls play on.
 */
public interface MediaControllerProvider
{

	public abstract MediaController getMediaController();

}
