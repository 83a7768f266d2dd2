/*
 * Lays out a list of function items as a grid of horizontal rows inside a vertical LinearLayout,
 * with a fixed row count and a column count read from resources. setData copies the items and
 * rebuildGrid inflates one cell per item, filling the rest of the last used row with blank views.
 * Cell height is the view height divided by the row count. It is written into one LayoutParams
 * object that all cells share, so updating it in onSizeChanged or onLayout resizes every cell. A
 * click on a cell goes to the registered OnItemClickListener with the item's flat index.
 */
package com.dalmerel.genie.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.MainFunctionItem;
import unnamed.RouterSession;
import unnamed.RouterSettings;

public class ScaleGridLayout extends LinearLayout {
	private OnItemClickListener itemClickListener;
	/**
	 * Default only; setupLayout replaces it with the main_function_grid_columns resource value.
	 */
	private int columns = 3;
	/**
	 * Fixed row count: the height is always split into this many rows even when fewer are filled,
	 * so 5 items in 3 columns use two rows, each a quarter of the height.
	 */
	private int rows = 4;
	private int cellHeight = 250;
	private List<MainFunctionItem> items = new ArrayList<>();
	/**
	 * One LayoutParams instance shared by every cell, with MATCH_PARENT width, height cellHeight
	 * and weight 1, so changing its height changes all cells at once.
	 */
	private LayoutParams gridParams;

	public ScaleGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupLayout();
	}

	public ScaleGridLayout(Context context) {
		this(context, null);
	}

	public ScaleGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupLayout();
	}

	private void setupLayout() {
		try {
			setOrientation(VERTICAL);
			columns = getContext().getResources().getInteger(R.integer.main_function_grid_columns);
			// Before the first layout pass getHeight() is 0, so the view measures itself with
			// unspecified specs (0, 0) and splits the measured height; e.g. 1000 px over 4 rows
			// gives 250.
			if (getHeight() == 0) {
				measure(0, 0);
				cellHeight = getMeasuredHeight() / rows;
			} else {
				cellHeight = getHeight() / rows;
			}
			// Created once; later calls keep the same instance, and later height changes go
			// through its height field instead.
			if (gridParams == null) {
				gridParams = new LayoutParams(-1, cellHeight, 1.0f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is rebuilt, not only resized, because rebuildGrid reuses gridParams with the
		// new height; requestLayout follows because removeAllViewsInLayout does not request a
		// layout itself.
		cellHeight = h / rows;
		gridParams.height = cellHeight;
		rebuildGrid();
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// This runs only on a size or position change. The cast relies on every child being a row
		// LinearLayout built by rebuildGrid, and each cell gets the shared params again with the
		// refreshed height.
		if (changed) {
			cellHeight = getHeight() / rows;
			gridParams.height = cellHeight;
			for (int i = 0; i < getChildCount(); i++) {
				LinearLayout childAt = (LinearLayout) getChildAt(i);
				for (int j = 0; j < childAt.getChildCount(); j++) {
					childAt.getChildAt(j).setLayoutParams(gridParams);
				}
			}
		}
	}

	/**
	 * The list is copied, so later changes to the caller's list do not reach the grid until
	 * setData is called again.
	 */
	public void setData(List<MainFunctionItem> items) {
		this.items.clear();
		this.items.addAll(items);
		rebuildGrid();
	}

	private void rebuildGrid() {
		try {
			removeAllViewsInLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If no height is known yet, the current height is tried; with a height of 0 no rows are
		// built and the grid stays empty until onSizeChanged rebuilds it.
		if (cellHeight <= 0) {
			cellHeight = getHeight() / rows;
		}
		if (cellHeight > 0) {
			for (int i = 0; i < rows; i++) {
				LinearLayout layout = new LinearLayout(getContext());
				// A weight sum equal to the column count, with each cell weighted 1, gives every
				// cell, blank placeholders included, an equal share of the row width.
				layout.setWeightSum(columns);
				layout.setOrientation(HORIZONTAL);
				for (int j = 0; j < columns; j++) {
					int index = (columns * i) + j;
					if (index < this.items.size()) {
						View childView = createItemView(this.items.get((columns * i) + j), index);
						// createItemView returns null when inflating fails, and that cell is then
						// left out, so the row has fewer cells.
						if (childView != null) {
							layout.addView(childView, gridParams);
						}
					} else {
						// Empty placeholder keeps the remaining cells of the row aligned
						layout.addView(new View(getContext()), gridParams);
					}
				}
				// A row whose first index is already past the last item is dropped. E.g. 5 items
				// in 3 columns: row 1 starts at index 3 and is added with one blank cell, while
				// row 2 starts at 6 and ends the loop.
				if ((columns * i) >= this.items.size()) {
					break;
				}
				addView(layout, new LayoutParams(-1, -2));
			}
		}
		postInvalidate();
	}

	private View createItemView(final MainFunctionItem itemData, final int position) {
		View view = null;
		try {
			// Inflated without a parent; the row LinearLayout supplies the layout params when the
			// cell is added.
			view = LayoutInflater.from(getContext()).inflate(R.layout.main_function_item_view, null, false);
			TextView nameTxt = (TextView) view.findViewById(R.id.main_functionitem_name);
			ImageView icoImg = (ImageView) view.findViewById(R.id.main_functionitem_ico);
			ImageView tipsImg = (ImageView) view.findViewById(R.id.main_functionitem_tips);
			TextView newImg = (TextView) view.findViewById(R.id.main_functionitem_newico);
			FrameLayout layout = (FrameLayout) view.findViewById(R.id.main_functionitem_ico_layout);
			// Cleared first so the tips icon shows nothing unless the cloud branch below sets an
			// image.
			tipsImg.setImageDrawable(null);
			nameTxt.setText(itemData.getTitle());
			if (itemData.getIconRes() != -1) {
				icoImg.setImageResource(itemData.getIconRes());
			}
			// The badge and its bottom padding apply only when all four conditions hold; any other
			// item gets the default padding with the badge hidden.
			if (RouterSession.isAutoLogin() &&
				"Parental Controls".equals(itemData.getSummary()) &&
				RouterSession.getRouterInfo().getIsupportCirclel() == RouterInfo.SuppertType.Suppert &&
				RouterSettings.getInstance().getShowCount() == 1) {
				newImg.setVisibility(VISIBLE);
				int padding = getResources().getDimensionPixelSize(R.dimen.main_function_new_padding);
				layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), padding);
			} else {
				newImg.setVisibility(GONE);
				int padding = getResources().getDimensionPixelSize(R.dimen.main_function_padding);
				layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), padding);
			}
			if (itemData.isEnabled()) {
				// Enabled items show the tips icon at half opacity (128 of 255). With auto-login,
				// a cloud login sets the cloud image and a local login hides the icon; otherwise
				// it stays visible with no image.
				tipsImg.setImageAlpha(128);
				tipsImg.setVisibility(VISIBLE);
				if (RouterSession.isAutoLogin()) {
					if (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) {
						tipsImg.setImageResource(R.mipmap.main_cloud);
					} else if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
						tipsImg.setImageDrawable(null);
						tipsImg.setVisibility(GONE);
					}
				}
			} else {
				tipsImg.setVisibility(GONE);
			}
			view.setTag(itemData);
			// The listener field is read at click time, so a listener set after setData still
			// receives clicks; position is the flat index columns * row + column.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(view, position, itemData);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * position counts across rows from 0 and matches the item's index in the list given to
	 * setData.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position, MainFunctionItem itemData);
	}
}
