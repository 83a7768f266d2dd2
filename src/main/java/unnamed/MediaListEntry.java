/*
 * Base of the entries shown in a media list. Subclasses set the protected id, title and icon
 * fields and handle clicks and refreshes.
 */
package unnamed;

import java.util.List;

/**
 * One entry of a media list (device, folder or item): it draws itself on a row and reacts to
 * clicks and refreshes through the browser callback.
 */
public abstract class MediaListEntry
{
	protected String id;
	protected String title;
	protected int iconId;
	protected String iconUrl;

	public void renderSelf(ItemRenderer renderer)
	{
		// Only the title is drawn by default; a subclass that shows an icon must override this.
		renderer.setTitle(title);
	}

	public abstract void onClick(BrowserCallback callback, List<MediaListEntry> items);

	public abstract void onRefresh(BrowserCallback callback);

	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public int getIconId()
	{
		return iconId;
	}
}
