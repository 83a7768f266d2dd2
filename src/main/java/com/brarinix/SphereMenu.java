/*
 * A ViewGroup that works as a joystick-style menu: a large sphere, four icons on its top, right,
 * bottom and left edges, and a middle sphere the user drags. initUI adds the six children in a
 * fixed order, and onLayout relies on that order through getChildAt(0..5), placing them around the
 * view's center and recording each icon's bounds in a Rect. The touch listener on the middle
 * sphere moves it with the finger while the finger stays inside the big sphere, highlights any
 * icon whose Rect holds the middle sphere's center, and on release fires the matching callback and
 * snaps everything back. The four Rects are first assigned in onLayout, so a layout must run
 * before the middle sphere is dragged.
 */
package com.brarinix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmerel.R;

import java.math.BigDecimal;

public class SphereMenu extends ViewGroup {

	/**
	 * May stay null; every callback call is guarded by a null check, so with no listener set a
	 * drag only moves and highlights.
	 */
	private OnMenuActionListener mOnMenuActionListener;
	private static String TAG = "SphereMenu";
	public ImageView bigSphere, topIcon, rightIcon, bottomIcon, leftIcon, middleSphere;
	/**
	 * Hit areas in this view's coordinates, rebuilt only when onLayout runs with changed true;
	 * they match the icons' laid-out bounds.
	 */
	public Rect topRect, rightRect, bottomRect, leftRect;

	/**
	 * Cast to Activity inside the touch listener, so the view must be created with an Activity
	 * context.
	 */
	private Context context;
	
	public void setOnMenuActionListener(
			OnMenuActionListener onMenuActionListener) {
		mOnMenuActionListener = onMenuActionListener;
	}

	/**
	 * Each method fires on ACTION_UP when the middle sphere's center lies in that icon's Rect; the
	 * four checks are independent, so overlapping Rects would fire more than one.
	 */
	public interface OnMenuActionListener {
		void onTopAction();

		void onRightAction();

		void onBottomAction();

		void onLeftAction();
	}


	public SphereMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initUI();
	}

	/**
	 * The addView order fixes the child indices onLayout reads: 0 big sphere, 1 top, 2 right, 3
	 * bottom, 4 left, 5 middle; the middle sphere is added last so it draws above the rest.
	 */
	void initUI() {
		bigSphere = new ImageView(context);
		bigSphere.setImageResource(R.drawable.sm_big_sphere);
		bigSphere.setTag("bigSphere");
		bigSphere.setClickable(true);
		this.addView(bigSphere);
		topIcon = new ImageView(context);
		topIcon.setImageResource(R.drawable.sm_back_);
		topIcon.setTag("topIcon");
		topIcon.setClickable(true);
		this.addView(topIcon);
		rightIcon = new ImageView(context);
		rightIcon.setImageResource(R.drawable.sm_play_);
		rightIcon.setTag("rightIcon");
		rightIcon.setClickable(true);
		this.addView(rightIcon);
		bottomIcon = new ImageView(context);
		bottomIcon.setImageResource(R.drawable.sm_edit_);
		bottomIcon.setTag("bottomIcon");
		bottomIcon.setClickable(true);
		this.addView(bottomIcon);
		leftIcon = new ImageView(context);
		leftIcon.setImageResource(R.drawable.sm_sava_);
		leftIcon.setTag("leftIcon");
		leftIcon.setClickable(true);
		this.addView(leftIcon);
		middleSphere = new ImageView(context);
		middleSphere.setImageResource(R.drawable.sm_middle);
		middleSphere.setTag("middleSphere");
		middleSphere.setClickable(true);
		this.addView(middleSphere);
		middleSphere.setOnTouchListener(new OnTouchListener() {
			// The middle sphere's layout position at ACTION_DOWN, used on ACTION_UP to put it
			// back.
			float startX, startY;

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Raw event coordinates are screen-relative; y is shifted by the top of the
				// window's content view to compare with bigSphere's position, while x is used
				// unshifted.
				Activity a = (Activity) context;
				View view = a.getWindow().findViewById(android.R.id.content);
				int contentTop = view.getTop();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startX = v.getLeft();
					startY = v.getTop();
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Child getLeft and getTop are relative to this view, so this is the big
					// sphere's center in this view's coordinates, with integer halving.
					float bigCenterX = bigSphere.getLeft()
							+ (bigSphere.getWidth()) / 2;
					float bigCenterY = bigSphere.getTop()
							+ (bigSphere.getHeight()) / 2;
					float cCenterX = event.getRawX();
					float cCenterY = event.getRawY() - contentTop;
					float deltaX = bigCenterX - cCenterX;
					float deltaY = bigCenterY - cCenterY;
					// Example: big sphere 200 wide at left 100 and top 100 gives center (200,
					// 200); a finger at (260, 280) gives deltas -60 and -80, distance 100, which
					// equals the radius 100, so the sphere still moves.
					float deltaZ = (float) Math.hypot(deltaX, deltaY);
					float dRadius = bigSphere.getWidth() / 2;
					// the middle sphere only follows the finger while inside the big sphere
					if (dRadius >= deltaZ) {
						// Recenters the middle sphere on the finger without changing its size;
						// outside the big sphere it stays at its last position.
						v.layout((int) (cCenterX - v.getWidth() / 2),
								(int) (cCenterY - v.getHeight() / 2),
								(int) (cCenterX + v.getWidth() / 2),
								(int) (cCenterY  + v .getHeight() / 2));
					}
					// Swaps in the highlighted image; nothing here restores it if the sphere
					// leaves the Rect, so a highlight stays until ACTION_UP.
					if (topRect.contains(v.getLeft() + v.getWidth() / 2,
							v.getTop() + v.getHeight() / 2)) {
						topIcon.setImageResource(R.drawable.sm_back_1);
					}
					if (rightRect.contains(v.getLeft() + v.getWidth() / 2,
							v.getTop() + v.getHeight() / 2)) {
						rightIcon.setImageResource(R.drawable.sm_play_1);
					}
					if (bottomRect.contains(v.getLeft() + v.getWidth() / 2,
							v.getTop() + v.getHeight() / 2)) {
						bottomIcon.setImageResource(R.drawable.sm_edit_1);
					}
					if (leftRect.contains(v.getLeft() + v.getWidth() / 2,
							v.getTop() + v.getHeight() / 2)) {
						leftIcon.setImageResource(R.drawable.sm_sava_1);
					}
				}

				// Callbacks are checked against the sphere's last position before it is moved back
				// below.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (topRect.contains(v.getLeft() + v.getWidth() / 2,
							v.getTop() + v.getHeight() / 2)
							&& mOnMenuActionListener != null) {
						mOnMenuActionListener.onTopAction();
					}
					if (rightRect.contains(v.getLeft() + v.getWidth() / 2,
							v.getTop() + v.getHeight() / 2)
							&& mOnMenuActionListener != null) {
						mOnMenuActionListener.onRightAction();
					}
					if (bottomRect.contains(v.getLeft() + v.getWidth() / 2,
							v.getTop() + v.getHeight() / 2)
							&& mOnMenuActionListener != null) {
						mOnMenuActionListener.onBottomAction();
					}
					if (leftRect.contains(v.getLeft() + v.getWidth() / 2,
							v.getTop() + v.getHeight() / 2)
							&& mOnMenuActionListener != null) {
						mOnMenuActionListener.onLeftAction();
					}
					// Restores the ACTION_DOWN position and then resets all four icons to their
					// normal images.
					v.layout((int) startX, (int) startY,
							(int) (startX + v.getWidth()),
							(int) (startY + v.getHeight()));
					topIcon.setImageResource(R.drawable.sm_back_);
					rightIcon.setImageResource(R.drawable.sm_play_);
					bottomIcon.setImageResource(R.drawable.sm_edit_);
					leftIcon.setImageResource(R.drawable.sm_sava_);
				}
				// Returning false passes the event to the view's own handling; because
				// middleSphere is clickable it takes ACTION_DOWN, which keeps MOVE and UP coming
				// to this listener.
				return false;
			}
		});
	}

	/**
	 * Children are not measured here; onLayout measures each one itself.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = measureHeight(heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int measureHeight(int heightMeasureSpec) {
		// 500 is used only for UNSPECIFIED; AT_MOST and EXACTLY both take the full spec size.
		int result = 500;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			Log.e(TAG, "AT_MOST");
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			Log.e(TAG, "EXACTLY");
			result = specSize;
		}
		return result;
	}

	private int measureWidth(int widthMeasureSpec) {
		int result = 500;
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// All positions and Rects are computed only on a changed layout; otherwise the previous
		// ones remain.
		if (changed) {
			float disRadio=1;
			View view = this.getChildAt(0);
			// measure(0, 0) is an UNSPECIFIED spec, so the measured size is the drawable's natural
			// size.
			view.measure(0, 0);
			Log.e(TAG, "changed = " + changed + ", left = " + l + ", top = "
					+ t + ", right = " + r + ", bottom = " + b
					+ ", measureWidth = " + view.getMeasuredWidth()
					+ ", measureHieght = " + view.getMeasuredHeight());
			// Uses the big sphere's width when the view is no wider than it is tall, otherwise its
			// height.
			int radius = ((r - l) <= (b - t) ? view.getMeasuredWidth() / 2
					: view.getMeasuredHeight() / 2);
			// Half of the view's shorter side: the largest radius that fits.
			int areaRadius = ((r - l) <= (b - t) ? (r - l) / 2 : (b - t) / 2);
			int extraDis=80;
			// shrink the big sphere and scale the icons when it does not fit
			if ((radius + extraDis) >= areaRadius) {
				int newRadius = areaRadius-extraDis;
				BigDecimal b1 = new BigDecimal(newRadius);
				BigDecimal b2 = new BigDecimal(radius);
				disRadio=b1.divide(b2, 4, BigDecimal.ROUND_HALF_DOWN).floatValue();
				radius=newRadius;
			} 
			// The big sphere becomes a square of side 2 * radius centered in the view.
			view.layout((r + l) / 2 - radius,
					(b + t) / 2 - radius,
					(r + l) / 2 + radius, (b + t) / 2 + radius);
			View top = this.getChildAt(1);
			top.measure(0, 0);
			// Top icon centered on the circle's top point (cx, cy - radius), scaled by disRadio;
			// right and bottom edges add the scaled size to the truncated left and top.
			top.layout((int)((r + l) / 2 - top.getMeasuredWidth()*disRadio/2),
					(int)((b + t) / 2 - radius - top.getMeasuredHeight()*disRadio/2),
					(int)((int)((r + l) / 2 - top.getMeasuredWidth()*disRadio/2)+top.getMeasuredWidth()*disRadio),
					(int)((int)((b + t) / 2 - radius - top.getMeasuredHeight()*disRadio/2)+top.getMeasuredHeight()*disRadio));
			// Same bounds as the top icon, giving the touch listener its hit area.
			topRect = new Rect(
					(int)((r + l) / 2 - top.getMeasuredWidth()*disRadio/2),
					(int)((b + t) / 2 - radius - top.getMeasuredHeight()*disRadio/2),
					(int)((int)((r + l) / 2 - top.getMeasuredWidth()*disRadio/2)+top.getMeasuredWidth()*disRadio),
					(int)((int)((b + t) / 2 - radius - top.getMeasuredHeight()*disRadio/2)+top.getMeasuredHeight()*disRadio));
			View right = this.getChildAt(2);
			right.measure(0, 0);
			// Right icon centered on (cx + radius, cy).
			right.layout((int)((r + l) / 2 + radius - right.getMeasuredWidth()*disRadio/2),
					(int)((b + t) / 2 - right.getMeasuredHeight()*disRadio/2),
					(int)((int)((r + l) / 2 + radius - right.getMeasuredWidth()*disRadio/2)+right.getMeasuredWidth()*disRadio),
					(int)((int)((b + t) / 2 - right.getMeasuredHeight()*disRadio/2)+right.getMeasuredHeight()*disRadio));
			rightRect = new Rect(
					(int)((r + l) / 2 + radius - right.getMeasuredWidth()*disRadio/2),
					(int)((b + t) / 2  - right.getMeasuredHeight()*disRadio/2),
					(int)((int)((r + l) / 2 + radius - right.getMeasuredWidth()*disRadio/2)+right.getMeasuredWidth()*disRadio),
					(int)((int)((b + t) / 2 - right.getMeasuredHeight()*disRadio/2)+right.getMeasuredHeight()*disRadio));
			View bottom = this.getChildAt(3);
			bottom.measure(0, 0);
			// Bottom icon centered on (cx, cy + radius).
			bottom.layout((int)((r + l) / 2 - bottom.getMeasuredWidth()*disRadio/2),
					(int)((b + t) / 2 + radius - bottom.getMeasuredHeight()*disRadio/2),
					(int)((int)((r + l) / 2 - bottom.getMeasuredWidth()*disRadio/2)+bottom.getMeasuredWidth()*disRadio),
					(int)((int)((b + t) / 2 + radius - bottom.getMeasuredHeight()*disRadio/2)+bottom.getMeasuredHeight()*disRadio));
			bottomRect = new Rect(
					(int)((r + l) / 2 - bottom.getMeasuredWidth()*disRadio/2),
					(int)((b + t) / 2 + radius - bottom.getMeasuredHeight()*disRadio/2),
					(int)((int)((r + l) / 2 - bottom.getMeasuredWidth()*disRadio/2)+bottom.getMeasuredWidth()*disRadio),
					(int)((int)((b + t) / 2 + radius - bottom.getMeasuredHeight()*disRadio/2)+bottom.getMeasuredHeight()*disRadio));
			View left = this.getChildAt(4);
			left.measure(0, 0);
			// Left icon centered on (cx - radius, cy).
			left.layout((int)((r + l) / 2 - radius - left.getMeasuredWidth()*disRadio/2),
					(int)((b + t) / 2  - left.getMeasuredHeight()*disRadio/2),
					(int)((int)((r + l) / 2 - radius - left.getMeasuredWidth()*disRadio/2)+left.getMeasuredWidth()*disRadio),
					(int)((int)((b + t) / 2 - left.getMeasuredHeight()*disRadio/2)+left.getMeasuredHeight()*disRadio));
			leftRect = new Rect(
					(int)((r + l) / 2 - radius - left.getMeasuredWidth()*disRadio/2),
					(int)((b + t) / 2 - left.getMeasuredHeight()*disRadio/2),
					(int)((int)((r + l) / 2 - radius - left.getMeasuredWidth()*disRadio/2)+left.getMeasuredWidth()*disRadio),
					(int)((int)((b + t) / 2 - left.getMeasuredHeight()*disRadio/2)+left.getMeasuredHeight()*disRadio));
			View middle = this.getChildAt(5);
			middle.measure(0, 0);
			// Middle sphere centered in the view; this position is what ACTION_DOWN records and
			// ACTION_UP restores.
			middle.layout((int)((r + l) / 2 - middle.getMeasuredWidth()*disRadio/2),
					(int)((b + t) / 2  - middle.getMeasuredHeight()*disRadio/2),
					(int)((int)((r + l) / 2 - middle.getMeasuredWidth()*disRadio/2)+middle.getMeasuredWidth()*disRadio),
					(int)((int)((b + t) / 2 - middle.getMeasuredHeight()*disRadio/2)+middle.getMeasuredHeight()*disRadio));
		}
	}
}
