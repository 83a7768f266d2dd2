package unnamed;

import java.util.List;

public interface BrowserCallback
{
	/**
	 * Go to player list.
	 */
	void gotoPlayerList();

	/**
	 * Go to music control panel. 
	 */
	void gotoMusicControlPanel(MediaItem music);

	/**
	 * Go to movie control panel.
	 */
	void gotoMovieControlPanel(MediaItem movie);

	/**
	 * @param content shows when loading.
	 */
	void showProgress(String content);

	/**
	 * Shows a loading indicator with no text.
	 */
	void showLoadingProgress();

	void hideLoadingProgress();

	/**
	 * Refresh list data.
	 */
	void refreshData(List<MediaListEntry> items);

	void showError(String content);

	/**
	 * Opens the gallery at one item among the given images.
	 */
	void gotoGallery(MediaListEntry item, List<MediaItem> images);



	/**
	 * Reports a click on an item within its listing.
	 */
	void clickData(MediaListEntry item, List<MediaListEntry> items);
}
