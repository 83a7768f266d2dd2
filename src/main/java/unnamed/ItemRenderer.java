package unnamed;

/**
 * Display operations a media node uses to draw itself in a list row.
 */
public abstract interface ItemRenderer
{
	public abstract void hideCountText();

	public abstract void setTitle(String paramString);

	public abstract void loadIconRes(int paramInt);

	public abstract void showSize(long paramLong);

	public abstract void hideArrow();

	public abstract void loadIconUrl(String paramString);

	public abstract void showChildCount(int paramInt);

	public abstract void showArrow();

	public abstract void showSelected();

	public abstract void hideSelected();
}
