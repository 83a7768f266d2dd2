/*
 * Lays out one inflated cell per MainFunctionItem in a fixed grid, filling left to right and then
 * top to bottom. The column count comes from an integer resource and there are four rows, and each
 * child gets exactly width/columns by height/rows. setData() copies the list and rebuilds all
 * children. Each cell's badge, icon padding and corner tip depend on RouterSession and
 * RouterSettings state read at build time. Taps reach the registered listener with the cell's
 * index and item. Nearly every step catches and prints its own exceptions instead of propagating
 * them.
 */
package com.dalmerel.genie.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.MainFunctionItem;
import unnamed.RouterSession;
import unnamed.RouterSettings;

/**
 * 主界面功能模块宫格布局控件
 */
public class CompatScaleGridLayout extends ViewGroup {

	/**
	 * Replaced by the resource value in initColumns(); it is also the divisor for every column
	 * width.
	 */
	private int columnCount = 3;
	/**
	 * Fixed: the height is always split into four rows whatever the item count.
	 */
	private int rowCount = 4;
	/**
	 * A working value: onLayout() recomputes it from the current height on every pass.
	 */
	private int cellHeight = 250;
	private List<MainFunctionItem> items = new ArrayList<MainFunctionItem>();
	private OnItemClickListener onItemClickListener;
	/**
	 * Last specs seen in onMeasure(), replayed by initColumns() and onSizeChanged(). Zero means
	 * UNSPECIFIED with size 0 until the first real measure.
	 */
	private int widthMeasureSpec = 0;
	private int heightMeasureSpec = 0;

	public CompatScaleGridLayout(Context context) {
		this(context, null);
	}

	public CompatScaleGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CompatScaleGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initColumns();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs again after inflation so the resource value and a measured height are in place
		// before any items arrive.
		initColumns();
	}

	/**
	 * 初始化列数与单元格高度
	 */
	private void initColumns() {
		try {
			columnCount = getContext().getResources().getInteger(R.integer.main_function_grid_columns);
			// Before the first layout the height is still 0, so the view is measured with the
			// saved specs instead of deriving cellHeight.
			if (getHeight() == 0) {
				measure(widthMeasureSpec, heightMeasureSpec);
			} else {
				cellHeight = getHeight() / rowCount;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		try {
			super.onMeasure(widthSpec, heightSpec);
			widthMeasureSpec = widthSpec;
			heightMeasureSpec = heightSpec;

			int itemWidth = 0;
			int itemHeight = 0;

			// Before the first layout getWidth() is 0, so the size just measured by
			// super.onMeasure() is used instead.
			if (getWidth() <= 0) {
				itemWidth = getMeasuredWidth() / columnCount;
			} else {
				itemWidth = getWidth() / columnCount;
			}
			if (getHeight() <= 0) {
				itemHeight = getMeasuredHeight() / rowCount;
			} else {
				itemHeight = getHeight() / rowCount;
			}

			// Forces each child to the exact cell size, e.g. 900 px wide with 3 columns gives
			// children 300 px wide.
			measureChildren(
					MeasureSpec.makeMeasureSpec(Math.round(itemWidth),
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.round(itemHeight),
							MeasureSpec.EXACTLY));

		} catch (Exception e) {
			e.printStackTrace();
			// If the division or child measuring throws, for example with a column count of 0,
			// only the view's own size is set and children keep their previous measurements.
			super.onMeasure(widthSpec, heightSpec);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		try {
			// Re-measures with the last saved specs and requests layout so the children take the
			// new cell size.
			cellHeight = h / rowCount;
			measure(widthMeasureSpec, heightMeasureSpec);
			requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			int width = getWidth() / columnCount;
			cellHeight = getHeight() / rowCount;
			// Index i goes to column i % columnCount and row i / columnCount. With 900x1000 px and
			// 3 columns, cells are 300x250, so child 4 sits at (300,250)-(600,500). The row is not
			// capped by rowCount, so a 13th child starts at row 4.
			for (int i = 0; i < getChildCount(); i++) {
				int curCol = i % columnCount;
				int curRow = i / columnCount;
				View child = getChildAt(i);
				child.layout(curCol * width, cellHeight * curRow,
						(curCol + 1) * width, (curRow + 1) * cellHeight);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setData(List<MainFunctionItem> list) {
		try {
			// Copies the caller's list, so later changes to that list don't reach the grid. A null
			// list throws inside the try and leaves the grid empty.
			items.clear();
			items.addAll(list);
			rebuildViews();
			requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void rebuildViews() {
		try {
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback if cellHeight has been made non-positive; onLayout() recomputes it anyway.
		if (cellHeight <= 0) {
			if (getHeight() == 0)
				measure(0, 0);
			cellHeight = getHeight() / rowCount;
		}
		for (int i = 0; i < items.size(); i++) {
			final MainFunctionItem item = items.get(i);
			final int position = i;
			View itemView = createItemView(item, position);
			// A null view means inflation itself failed; that item is skipped and later items
			// shift up one position in the grid.
			if (null != itemView) {
				addView(itemView);
			}
		}
	}

	private View createItemView(final MainFunctionItem item, final int position) {
		View rootView = null;
		try {
			rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_function_item_view, null, false);
			TextView textView_title = (TextView) rootView.findViewById(R.id.main_functionitem_name);
			ImageView imageView_ico = (ImageView) rootView.findViewById(R.id.main_functionitem_ico);
			ImageView imageView_tips = (ImageView) rootView.findViewById(R.id.main_functionitem_tips);
			TextView textView_new = (TextView) rootView.findViewById(R.id.main_functionitem_newico);
			FrameLayout flayout_ico = (FrameLayout) rootView.findViewById(R.id.main_functionitem_ico_layout);
			// Clears any tip image first; the enabled branch below only sets one in the cloud
			// case.
			imageView_tips.setImageDrawable(null);
			textView_title.setText(item.getTitle());
			if (item.getIconRes() != -1) {
				imageView_ico.setImageResource(item.getIconRes());
			}

			boolean isAuto = RouterSession.isAutoLogin();
			// The "new" badge shows only when all four hold: auto login, this exact summary text,
			// the router info reporting Suppert, and a show count of exactly 1. The badge and
			// non-badge branches differ only in visibility and the icon frame's bottom padding
			// dimension.
			if (isAuto && "Parental Controls".equals(item.getSummary())
					&& RouterSession.getRouterInfo().getIsupportCirclel() == RouterInfo.SuppertType.Suppert && RouterSettings.getInstance().getShowCount() == 1) {
				textView_new.setVisibility(VISIBLE);
				final int scaledBottomPadding = getResources().getDimensionPixelSize(R.dimen.main_function_new_padding);
				flayout_ico.setPadding(flayout_ico.getPaddingLeft()
						, flayout_ico.getPaddingTop()
						, flayout_ico.getPaddingRight()
						, scaledBottomPadding);
			} else {
				textView_new.setVisibility(GONE);
				final int scaledBottomPadding = getResources().getDimensionPixelSize(R.dimen.main_function_padding);
				flayout_ico.setPadding(flayout_ico.getPaddingLeft()
						, flayout_ico.getPaddingTop()
						, flayout_ico.getPaddingRight()
						, scaledBottomPadding);
			}

			// Enabled items show the tip at half opacity (128 of 255). Under auto login, a cloud
			// login shows the cloud image and a local login hides it. Otherwise the tip stays
			// visible with no image.
			if (item.isEnabled()) {
				imageView_tips.setImageAlpha(128);
				imageView_tips.setVisibility(VISIBLE);
				if (RouterSession.isAutoLogin()) {
					if (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) {
						imageView_tips.setImageResource(R.mipmap.main_cloud);
					} else if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
						imageView_tips.setImageDrawable(null);
						imageView_tips.setVisibility(GONE);
					}
				}
			} else {
				imageView_tips.setVisibility(GONE);
			}
			rootView.setTag(item);
			// Position and item are captured per cell. The listener field is read at click time,
			// so a listener set after setData() still receives clicks.
			rootView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != onItemClickListener)
						onItemClickListener.onItemClick(v, position, item);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If a later step throws, the inflated view is still returned half set up; null comes back
		// only if inflation failed.
		return rootView;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public static interface OnItemClickListener {
		public void onItemClick(View view, int position, MainFunctionItem item);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Only the data is dropped; the child views stay attached until the next setData().
			items.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
