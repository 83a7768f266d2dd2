package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A playable or viewable leaf entry with its size, MIME type, media type and local and remote
 * URLs. A row shows its icon and size with the arrow hidden. A click either saves the item as
 * pending and opens the player list when no controller is chosen, or starts playback on the
 * current controller and fills the shared play queue with the audio items around it.
 */
public abstract class MediaItem extends MediaListEntry
{
	protected long size;

	protected String mimeType;

	protected MediaType mediaType;

	protected String localPlayUrl;

	protected String remotePlayUrl;

	@Override
	public void renderSelf(ItemRenderer renderer)
	{
		super.renderSelf(renderer);
		renderer.loadIconRes(getIconId());
		renderer.showSize(size);
		renderer.hideArrow();
	}

	@Override
	public void onClick(BrowserCallback callback, List<MediaListEntry> items)
	{
		try
		{

			// With no controller chosen yet, the item is stored in a pending DeviceRecord so it is
			// still known after the player list is shown.
			if (PlaybackState.getController() == null)
			{

				DeviceRecord pendingRecord = new DeviceRecord();
				pendingRecord.device = this;
				PlaybackState.setPendingRecord(pendingRecord);
				callback.gotoPlayerList();


			}
			else
			{

				if (mediaType == MediaItem.MediaType.AUDIO)
				{
					// The queue is rebuilt from the audio items of the list the user clicked in.
					// For example, [folder, songA, image, songB] clicked on songB gives the queue
					// [songA, songB] and index 1.
					PlaybackState.getPlayQueue().clear();
					List<MediaItem> musics = extractMusics(items);
					PlaybackState.getPlayQueue().addAll(musics);

					callback.gotoMusicControlPanel(this);
					PlaybackState.setCurrentIndex(calculateCurrentMusicIndex(musics));
				}
				else if ((mediaType == MediaItem.MediaType.VIDEO))
				{
					callback.gotoMovieControlPanel(this);
				}
				// Runs for every media type, including IMAGE and OTHER, which open no panel first.
				PlaybackState.getController().getMediaController().play(this);
			}
		}
		catch (Exception e)
		{
			// Any Exception or Error in the click path, such as a null items list reaching
			// extractMusics, is printed and swallowed, so the click just does nothing more.
			e.printStackTrace(); 
		}
		catch (Error e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh(BrowserCallback callback)
	{

	}

	public long getSize()
	{
		return this.size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public String getMimeType()
	{
		return this.mimeType;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public MediaType getMediaType()
	{
		return this.mediaType;
	}

	public void setMediaType(MediaType mediaType)
	{
		this.mediaType = mediaType;
	}

	public String getLocalPlayUrl()
	{
		return this.localPlayUrl;
	}

	public void setLocalPlayUrl(String localPlayUrl)
	{
		this.localPlayUrl = localPlayUrl;
	}

	public String getRemotePlayUrl()
	{
		return this.remotePlayUrl;
	}

	public void setRemotePlayUrl(String remotePlayUrl)
	{
		this.remotePlayUrl = remotePlayUrl;
	}

	private List<MediaItem> extractMusics(List<MediaListEntry> items)
	{
		List<MediaItem> musics = new ArrayList();

		for (MediaListEntry device : items)
		{
			if ((device instanceof MediaItem))
			{
				MediaItem item = (MediaItem) device;
				if (item.getMediaType() == MediaItem.MediaType.AUDIO)
				{
					musics.add(item);
				}
			}
		}
		return musics;
	}

	private int calculateCurrentMusicIndex(List<MediaItem> musics)
	{
		for (int i = 0; i < musics.size(); i++)
		{
			// Compares by identity, so an equal but distinct copy of this item is not found and
			// the method returns -1.
			if (this == musics.get(i))
			{
				return i;
			}
		}
		return -1;
	}

	public enum MediaType
	{
		IMAGE, AUDIO, VIDEO, OTHER;

		private MediaType()
		{
		}
	}
}
