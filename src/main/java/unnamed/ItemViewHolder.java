package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds the five child views of one list row by their ResourceIds and keeps them for the getters.
 * The constructor also stores the holder as the row view's tag, so an adapter can get it back
 * through getTag. Each new holder replaces any earlier tag, and a missing id leaves that field
 * null.
 */
public class ItemViewHolder
{
	private View itemView;
	private TextView titleView;
	private ImageView iconView;
	private TextView countView;
	private ImageView arrowView;
	private ImageView selectedView;

	public ItemViewHolder(View itemView)
	{
		this.itemView = itemView;
		this.titleView = ((TextView) itemView.findViewById(ResourceIds.ViewIds.listItemTitle));
		this.iconView = ((ImageView) itemView.findViewById(ResourceIds.ViewIds.listItemIcon));
		this.countView = ((TextView) itemView.findViewById(ResourceIds.ViewIds.listItemChildCountOrSize));
		this.arrowView = ((ImageView) itemView.findViewById(ResourceIds.ViewIds.listItemNextimv));
		this.selectedView = ((ImageView) itemView.findViewById(ResourceIds.ViewIds.list_item_selectedicon));

		// Replaces any earlier tag on the row, so the holder built last is the one getTag returns.
		this.itemView.setTag(this);
	}

	public TextView getTitleView()
	{
		return titleView;
	}

	public ImageView getIconView()
	{
		return iconView;
	}

	public TextView getCountView()
	{
		return countView;
	}

	public ImageView getArrowView()
	{
		return arrowView;
	}

	public ImageView getSelectedView()
	{
		return selectedView;
	}
}
