/*
 * Mutable holder for one main-screen function entry. It carries a localized title, an icon
 * resource id, a sort position and enabled, featured and highlighted flags. It also holds the
 * class name of the screen it opens and short tag and summary strings. MainFunctionsFactory fills
 * instances through the setters and sorts them by order.
 */
package unnamed;

public class MainFunctionItem {
	private String title;
	private int iconRes;
	/**
	 * Ascending sort key. The -1 default places an item whose order was never set before every
	 * entry the factory numbers from 1.
	 */
	private int order = -1;
	private boolean hidden = false;
	private String subtitle = "";
	private boolean enabled = false;
	private boolean featured = false;
	private boolean highlighted = false;
	/**
	 * The factory sets this to a Class.getName() value, except for the reboot entry, which gets an
	 * empty string.
	 */
	private String activityClassName;
	private String secondaryActivityClassName;
	private String hint = "";
	private String tag = "";
	private String summary = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setActivityClassName(String activityClassName) {
		this.activityClassName = activityClassName;
	}

	public String getActivityClassName() {
		return activityClassName;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setSecondaryActivityClassName(String secondaryActivityClassName) {
		this.secondaryActivityClassName = secondaryActivityClassName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public String getTag() {
		return tag;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public String getSummary() {
		return summary;
	}
}
