package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * List entry that holds child entries. It draws itself with its icon, its child count and a
 * forward arrow, and can pick the image items out of a list of entries.
 */
public abstract class MediaContainer extends MediaListEntry
{
	protected int childCount;

	@Override
	public void renderSelf(ItemRenderer renderer)
	{
		super.renderSelf(renderer); 
		renderer.loadIconRes(getIconId());
		// Shown even when it is zero; childCount stays 0 until setChildCount is called.
		renderer.showChildCount(childCount);
		renderer.showArrow();
	}

	public int getChildCount()
	{
		return childCount;
	}

	public void setChildCount(int childCount)
	{
		this.childCount = childCount;
	}

	/**
	 * Keeps only MediaItem entries whose type is IMAGE, in list order, and returns an empty list
	 * when items is null; for example, [folder, imageA, song, imageB] gives [imageA, imageB].
	 */
	public List<MediaItem> getAllImage(List<MediaListEntry> items)
	{
		List<MediaItem> images = new ArrayList();
		if (items != null)
			for (MediaListEntry device : items)
				if ((device instanceof MediaItem))
				{
					MediaItem item = (MediaItem) device;
					if (item.getMediaType() == MediaItem.MediaType.IMAGE)
						images.add(item);
				}
		return images;
	}
}
