package unnamed;

import android.text.format.Formatter;
import android.view.View;
import com.bumptech.glide.Glide;

/**
 * Draws one list row by applying ItemRenderer calls to the views of a single row. Each call builds
 * a fresh ItemViewHolder, which runs findViewById again and re-tags the row. Icons load through
 * Glide and sizes are formatted with the Application from ApplicationHolder, so that must be set
 * first or these calls throw IllegalStateException.
 */
public class ViewRenderer implements ItemRenderer
{
	public View view;

	public ViewRenderer(View view)
	{
		this.view = view;
	}

	public void setTitle(String title)
	{
		ItemViewHolder holder = createHolder();
		holder.getTitleView().setText(title);
	}

	public void loadIconUrl(String url)
	{
		ItemViewHolder holder = createHolder();
		// The launcher icon is shown while the URL loads and again if loading fails.
		Glide.with(ApplicationHolder.getApplication()).load(url).placeholder(ResourceIds.DrawableIds.ic_launcher).error(ResourceIds.DrawableIds.ic_launcher).into(holder.getIconView());
	}

	public void loadIconRes(int resId)
	{
		ItemViewHolder holder = createHolder();
		Glide.with(ApplicationHolder.getApplication()).load(Integer.valueOf(resId)).placeholder(ResourceIds.DrawableIds.ic_launcher).error(ResourceIds.DrawableIds.ic_launcher).into(holder.getIconView());
	}

	public void showChildCount(int count)
	{
		ItemViewHolder holder = createHolder();
		// The count text is fixed English. For example, 3 gives "3 items", and the count view is
		// made visible because another call may have hidden it.
		holder.getCountView().setText(count + " items");
		holder.getCountView().setVisibility(View.VISIBLE);
	}

	public void showSize(long size)
	{
		ItemViewHolder holder = createHolder();
		// Formatter.formatFileSize gives a localized size string such as "1.50 MB", and the same
		// view that shows child counts displays it.
		holder.getCountView().setText(Formatter.formatFileSize(ApplicationHolder.getApplication(), size));
		holder.getCountView().setVisibility(View.VISIBLE);
	}

	public void hideCountText()
	{
		ItemViewHolder holder = createHolder();
		holder.getCountView().setVisibility(View.GONE);
	}

	public void hideArrow()
	{
		ItemViewHolder holder = createHolder();
		// INVISIBLE keeps the arrow's space in the layout, unlike hideCountText and hideSelected,
		// which use GONE and let the layout close up.
		holder.getArrowView().setVisibility(View.INVISIBLE);
	}

	public void showArrow()
	{
		ItemViewHolder holder = createHolder();
		holder.getArrowView().setVisibility(View.VISIBLE);
	}

	public void showSelected()
	{
		ItemViewHolder holder = createHolder();
		holder.getSelectedView().setVisibility(View.VISIBLE);
	}

	public void hideSelected()
	{
		ItemViewHolder holder = createHolder();
		holder.getSelectedView().setVisibility(View.GONE);
	}

	private ItemViewHolder createHolder()
	{
		// A new holder on every call runs the view lookups again and replaces the row's tag each
		// time.
		return new ItemViewHolder(this.view);
	}
}
