/*
 * Drawing callbacks a list entry uses to paint its own row. MediaContainer and MediaItem call them
 * from renderSelf, and ViewRenderer applies them to a real row view.
 */
package unnamed;

public abstract interface ItemRenderer
{
	public abstract void hideCountText();

	public abstract void setTitle(String title);

	public abstract void loadIconRes(int resId);

	public abstract void showSize(long size);

	public abstract void hideArrow();

	public abstract void loadIconUrl(String url);

	public abstract void showChildCount(int count);

	public abstract void showArrow();

	public abstract void showSelected();

	public abstract void hideSelected();
}
