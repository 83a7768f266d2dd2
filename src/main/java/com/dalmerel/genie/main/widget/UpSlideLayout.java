/*
 * Hosts two children in a FrameLayout: child 0 is content, and child 1 is a panel the user drags
 * vertically with a ViewDragHelper between collapsedTop (the panel's top margin) and slideRange,
 * the lowest allowed top. The isExpanded flag is the shared state. Each layout pass places the
 * panel at slideRange when the flag is set and at collapsedTop otherwise, and the drag callbacks
 * update the flag when a drag ends or the panel is released. On release the panel settles by
 * velocity or by which half of the range it is in, and computeScroll drives that animation frame
 * by frame.
 */
package com.dalmerel.genie.main.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalmerel.R;

import unnamed.DeviceInfo;

public class UpSlideLayout extends FrameLayout {
	// Vertical release velocity beyond which the panel snaps regardless of position
	final private double flingThreshold = 0x03E8;
	private View slideView;
	private View contentView;
	private boolean isExpanded = true;
	/**
	 * Panel top when expanded: the height minus the slideview_bottom_height dimension minus
	 * collapsedTop, set in onSizeChanged.
	 */
	private int slideRange;
	private int leftOffset = 0;
	private ViewDragHelper dragHelper;
	/**
	 * Panel top as last placed by layout or reported by the drag helper.
	 */
	private int currentTop;
	private int collapsedTop = 0;
	private OnSlideStateListener slideListener;
	/**
	 * Specs from the last onMeasure, reused by onSizeChanged to re-measure after the content
	 * height changes.
	 */
	private int measuredWidthSpec;
	private int measuredHeightSpec;
	/**
	 * The last drag state seen, so repeated reports of the same state are ignored.
	 */
	private int dragState;

	public UpSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupDragHelper();
	}

	public UpSlideLayout(Context context) {
		this(context, null);
	}

	public UpSlideLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void setupDragHelper() {
		try {
			if (dragHelper == null) {
				dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
			}
			// The children must be in this order. The constructor's call runs before any child is
			// attached, when getChildAt(1) is null and the resulting exception is caught; the call
			// from onFinishInflate is the one that fills these fields.
			contentView = getChildAt(0);
			slideView = getChildAt(1);
			leftOffset = ((LayoutParams) slideView.getLayoutParams()).leftMargin;
			collapsedTop = ((LayoutParams) slideView.getLayoutParams()).topMargin;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnSlideStateListener(OnSlideStateListener listener) {
		slideListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupDragHelper();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		try {
			measuredWidthSpec = widthMeasureSpec;
			measuredHeightSpec = heightMeasureSpec;
			measureChildren(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: height 1600, bottom dimension 200 and collapsedTop 100 give slideRange 1300;
		// the content height is then set 4 dp shorter than that.
		slideRange = h - getResources().getDimensionPixelSize(R.dimen.slideview_bottom_height) - collapsedTop;
		contentView.getLayoutParams().height = slideRange - DeviceInfo.dpToPx(4);
		if (isExpanded) {
			currentTop = slideRange;
		} else {
			currentTop = collapsedTop;
		}
		// Re-measures with the stored specs so the new content height takes effect before the
		// requested layout.
		measure(measuredWidthSpec, measuredHeightSpec);
		requestLayout();
	}

	@Override
	public void computeScroll() {
		// Keeps the settle animation started by smoothSlideViewTo running, posting another frame
		// until the helper reports it has finished.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		super.computeScroll();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		try {
			if (isExpanded) {
				currentTop = slideRange;
			} else {
				currentTop = collapsedTop;
			}

			int bottom = getHeight() - getResources().getDimensionPixelSize(R.dimen.slideview_bottom_height) - collapsedTop;
			contentView.getLayoutParams().height = bottom - DeviceInfo.dpToPx(4);

			// Children are positioned by hand after the FrameLayout pass: the content ends 2 dp
			// above the expanded panel top, and the panel is 10 px taller than the layout,
			// reaching past its bottom edge.
			contentView.layout(getPaddingLeft(), getPaddingTop(), getWidth(), bottom - DeviceInfo.dpToPx(2));
			slideView.setTop(currentTop);
			slideView.setBottom(currentTop + getHeight() + 10);
			slideView.setLeft(leftOffset + getPaddingLeft());
			// Fires on every layout pass while expanded, not only on a state change, so listeners
			// may get repeated calls.
			if (isExpanded && slideListener != null) {
				slideListener.onSlideOpened(slideView);
			}
			int rightMargin = ((LayoutParams) slideView.getLayoutParams()).rightMargin;
			slideView.setRight(getWidth() - rightMargin - getPaddingRight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept;
		int action = MotionEventCompat.getActionMasked(ev);
		// On up or cancel the helper is reset and the gesture is left to the children; otherwise
		// the helper intercepts once a drag on the panel passes the touch slop.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			dragHelper.cancel();
			intercept = false;
		} else {
			intercept = dragHelper.shouldInterceptTouchEvent(ev);
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returns true so the helper keeps receiving the moves of a gesture it has started.
		return true;
	}

	public void expandPanel() {
		try {
			isExpanded = true;
			// Only the flag changes here; the panel moves to the expanded position on the layout
			// pass requested below.
			requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onSlideOpened comes while the dragged panel top is within 10 dp of slideRange and on each
	 * layout pass while expanded; onSlidePartial comes for any other drag position.
	 */
	public interface OnSlideStateListener {
		void onSlidePartial(View view);

		void onSlideOpened(View view);
	}

	class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == slideView;
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state != dragState) {
				// When motion stops, the flag is set from the exact position: only a top equal to
				// slideRange counts as expanded.
				if (state == ViewDragHelper.STATE_IDLE) {
					if (currentTop == slideRange) {
						isExpanded = true;
					} else {
						isExpanded = false;
					}
				}
				dragState = state;
				super.onViewDragStateChanged(state);
			}
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			currentTop = top;
			if (slideListener != null) {
				if (currentTop > slideRange - DeviceInfo.dpToPx(10)) {
					slideListener.onSlideOpened(changedView);
				} else {
					slideListener.onSlidePartial(changedView);
				}
			}
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return slideRange;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// The panel never moves sideways during a drag.
			return leftOffset;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			final int realCollapsedTop = getPaddingTop() + collapsedTop;
			final int realExpandedTop = slideRange;
			// Example with no top padding, collapsedTop 100 and slideRange 1300: a proposed top of
			// 50 becomes 100, 1400 becomes 1300, and 700 is kept.
			return Math.min(Math.max(top, realCollapsedTop), realExpandedTop);
		}

		@Override
		public void onViewCaptured(View capturedChild, int activePointerId) {
			super.onViewCaptured(capturedChild, activePointerId);
		}

		@Override
		public void onViewReleased(final View releasedChild, final float xvel, final float yvel) {
			int top;
			Log.e("UpSlideLayout", "xvel:" + xvel + "++" + "yvel:" + yvel);
			final int realExpandedTop = slideRange;
			// At a top of 0 or of slideRange only the flag is set and no animation runs.
			if (currentTop == 0) {
				isExpanded = false;

			} else if (currentTop == realExpandedTop) {
				isExpanded = true;

			} else {
				// Positive yvel is downward, so a fast downward release expands and a fast upward
				// one collapses. A slower release goes by which half of the range the top is in,
				// e.g. 700 of 1300 is past 650 and expands; a top of exactly half keeps the
				// previous flag.
				if (yvel > flingThreshold) isExpanded = true;
				else if (yvel < -flingThreshold) isExpanded = false;
				else if (currentTop > realExpandedTop / 2.0f) isExpanded = true;
				else if (currentTop < realExpandedTop / 2.0f) isExpanded = false;

				if (isExpanded) {
					top = realExpandedTop;
				} else {
					top = collapsedTop;
				}
				int left = ((LayoutParams) releasedChild.getLayoutParams()).leftMargin;
				// Settling starts here and continues through computeScroll after this
				// invalidation; isExpanded is set again when the drag state returns to idle.
				if (dragHelper.smoothSlideViewTo(releasedChild, left, top)) {
					ViewCompat.postInvalidateOnAnimation(UpSlideLayout.this);
				}
			}
		}
	}
}
