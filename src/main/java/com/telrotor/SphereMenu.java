/*
 * ViewGroup that shows a large circle with four icons on its rim and a middle knob the user drags
 * onto an icon to trigger an action. initUI adds six ImageViews in a fixed order, and onLayout
 * places them by child index 0 to 5, so the two orders must match. onLayout also stores each rim
 * icon's bounds in topRect, rightRect, bottomRect and leftRect. The knob's touch listener tests
 * its centre against these rects to swap icon drawables while dragging. On release it calls the
 * matching OnMenuActionListener method, snaps the knob back and restores the drawables.
 */
package com.telrotor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dalmerel.R;

import java.math.BigDecimal;

public class SphereMenu extends ViewGroup {
	private static String TAG = "SphereMenu";

	// 大圆图片控件
	public ImageView bigSphere;
	// 顶部图标
	public ImageView topIcon;
	// 右部图标
	public ImageView rightIcon;
	// 底部图标
	public ImageView bottomIcon;
	// 左部图标
	public ImageView leftIcon;
	// 中圆图标
	public ImageView middleSphere;

	/**
	 * Used to build the children and cast to Activity in the knob listener, so this view needs an
	 * Activity context or the cast throws.
	 */
	private Context context;
	
	// 顶部图标范围矩形
	public Rect topRect;
	// 右部图标范围矩形
	public Rect rightRect;
	// 底部图标范围矩形
	public Rect bottomRect;
	// 左部图标范围矩形
	public Rect leftRect;

	/**
	 * Optional; while it is null, a release only resets the knob and icons.
	 */
	private OnMenuActionListener mOnMenuActionListener;
	
	public void setOnMenuActionListener(OnMenuActionListener onMenuActionListener){
		mOnMenuActionListener = onMenuActionListener;
	}

	public SphereMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initUI();
	}

	/**
	 * Children are added as bigSphere, topIcon, rightIcon, bottomIcon, leftIcon, middleSphere,
	 * which are indices 0 to 5 in onLayout.
	 */
	void initUI() {
		bigSphere = new ImageView(context);
		bigSphere.setImageResource(R.drawable.sm_big_sphere);
		bigSphere.setTag("bigSphere");
		bigSphere.setClickable(true);
		addView(bigSphere);

		topIcon = new ImageView(context);
		topIcon.setImageResource(R.drawable.sm_back_);
		topIcon.setTag("topIcon");
		topIcon.setClickable(true);
		addView(topIcon);

		rightIcon = new ImageView(context);
		rightIcon.setImageResource(R.drawable.sm_play_);
		rightIcon.setTag("rightIcon");
		rightIcon.setClickable(true);
		addView(rightIcon);

		bottomIcon = new ImageView(context);
		bottomIcon.setImageResource(R.drawable.sm_edit_);
		bottomIcon.setTag("bottomIcon");
		bottomIcon.setClickable(true);
		addView(bottomIcon);

		leftIcon  = new ImageView(context);
		leftIcon.setImageResource(R.drawable.sm_sava_);
		leftIcon.setTag("leftIcon");
		leftIcon.setClickable(true);
		addView(leftIcon);

		middleSphere = new ImageView(context);
		middleSphere.setImageResource(R.drawable.sm_middle);
		middleSphere.setTag("middleSphere");
		// Being clickable makes the knob consume ACTION_DOWN after the listener returns false, so
		// it keeps receiving MOVE and UP.
		middleSphere.setClickable(true);
		addView(middleSphere);
		middleSphere.setOnTouchListener(new OnTouchListener() {
			// The knob's layout position at ACTION_DOWN, restored on ACTION_UP.
			float startX,startY;
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				Activity activity = (Activity)context;
				// Top of the window's content area; subtracting it from raw Y brings the touch
				// into content coordinates, while raw X is used as it is.
				int parentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					startX = view.getLeft();
					startY = view.getTop();
				}
				if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
					
					// Centre of the big circle in this menu's layout coordinates.
					float cx = bigSphere.getLeft() + bigSphere.getWidth() / 2;
					float cy = bigSphere.getTop() + bigSphere.getHeight() / 2;
					float px = motionEvent.getRawX();
					float py = motionEvent.getRawY() - parentTop;
					float x_offset = cx - px;
					float y_offset = cy - py;
					float distance = (float)Math.hypot(x_offset, y_offset);
					float bigRadius = bigSphere.getWidth() / 2;
					// The knob follows the finger, centred under it, only while the finger is
					// within the big circle's radius; outside that it stays where it was last
					// placed. Example: a 400-wide circle gives radius 200, so a touch 150 away
					// moves the knob and one 250 away does not.
					if(bigRadius >= distance)
						view.layout((int)(px - view.getWidth() / 2), (int)(py - view.getHeight() / 2), (int)(view.getWidth() / 2 + px), (int)(view.getHeight() / 2 + py));
					// Each rim icon whose rect contains the knob centre switches to its _1
					// drawable. It stays switched until release even if the knob moves away.
					if(topRect.contains(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2)){
						topIcon.setImageResource(R.drawable.sm_back_1);
					}
					if(rightRect.contains(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2)){
						rightIcon.setImageResource(R.drawable.sm_play_1);
					}
					if(bottomRect.contains(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2)){
						bottomIcon.setImageResource(R.drawable.sm_edit_1);
					}
					if(leftRect.contains(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2)){
						leftIcon.setImageResource(R.drawable.sm_sava_1);
					}
					
				}
				if(motionEvent.getAction() == MotionEvent.ACTION_UP){
					// Each rect containing the knob centre fires its listener method, so
					// overlapping rects can fire more than one.
					if(topRect.contains(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2)){
						if(mOnMenuActionListener != null)
							mOnMenuActionListener.onTopAction();
					}
					if(rightRect.contains(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2)){
						if(mOnMenuActionListener != null)
							mOnMenuActionListener.onRightAction();
					}
					if(bottomRect.contains(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2)){
						if(mOnMenuActionListener != null)
							mOnMenuActionListener.onBottomAction();
					}
					if(leftRect.contains(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2)){
						if(mOnMenuActionListener != null)
							mOnMenuActionListener.onLeftAction();
					}
					// Snaps the knob back to its touch-down position, then restores all four icon
					// drawables.
					view.layout((int)startX, (int)startY, (int)(startX + view.getWidth()), (int)(startY + view.getHeight()));
					topIcon.setImageResource(R.drawable.sm_back_);
					rightIcon.setImageResource(R.drawable.sm_play_);
					bottomIcon.setImageResource(R.drawable.sm_edit_);
					leftIcon.setImageResource(R.drawable.sm_sava_);
				}
				return false;
			}
		});

	}

	/**
	 * Called on release when the knob's centre lies in the matching rim icon's rect.
	 */
	public interface OnMenuActionListener{
		public void onTopAction();
		public void onRightAction();
		public void onBottomAction();
		public void onLeftAction();
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = measureHeight(heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		this.setMeasuredDimension(width, height);
	}

	private int measureHeight(int measureSpec) {
		// 500 is used when the mode is UNSPECIFIED; AT_MOST and EXACTLY both take the full spec
		// size.
		int result = 500;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			Log.e(TAG, "AT_MOST");
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			Log.e(TAG, "EXACTLY");
			result = specSize;
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		// Same rule as measureHeight: 500 only for UNSPECIFIED.
		int result = 500;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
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
		// Children are positioned only when this view's bounds changed.
		if (changed) {

			int left, top, right, bottom;
			int painRadius = 80;
			float scale = 1.0f;
			View view = getChildAt(0);
			// measure(0, 0) passes an UNSPECIFIED spec of size 0, so the child reports its
			// drawable's natural size.
			view.measure(0, 0);
			Log.e(TAG, "changed = " + changed + ", left = " + l + ", top = " + t
					+ ", right = " + r + ", bottom = " + b + ", measureWidth = "
					+ view.getMeasuredWidth() + ", measureHieght = "
					+ view.getMeasuredHeight());
			int radius;// 计算半径
			int rMin,rMax;// 最值
			int realRadius;// 控制半径
			// The shorter side decides: the radius comes from the big sphere's measured width when
			// the view isn't wider than tall, else from its height, and rMin and rMax are that
			// side's edges.
			if (r - l <= b - t) {
				radius = view.getMeasuredWidth() / 2;
			} else {
				radius = view.getMeasuredHeight() / 2;
			}
			if(r - l <= b - t)
				rMax = r;
			else
				rMax = b;
			if(r - l <= b - t)
				rMin = l;
			else
				rMin = t;
			
			// Adds 80 px of margin for the rim icons.
			realRadius = radius + painRadius;
			
			// If circle plus margin exceeds half the shorter side, the radius shrinks to leave the
			// margin, and every child is scaled by the same ratio to 4 decimals. Example: width
			// 480 and a 400-wide sphere give radius 200, and 280 >= 240, so the radius becomes 160
			// and scale 0.8.
			if(realRadius >= (rMax - rMin) / 2){
				realRadius = (rMax - rMin) / 2 - painRadius;
				BigDecimal bigDecimal1 = new BigDecimal(realRadius);
				BigDecimal bigDecimal2 = new BigDecimal(radius);
				scale = bigDecimal1.divide(bigDecimal2, 4, BigDecimal.ROUND_HALF_DOWN).floatValue();
				radius = realRadius;
			}

			// The big sphere is laid out as a square of side 2*radius, centred in the view.
			left = (r + l) / 2 - radius;
			top = (b + t) / 2 - radius;
			right = left + radius * 2;
			bottom = top + radius * 2;
			view.layout(left, top, right, bottom);

			// Top View
			view = getChildAt(1);
			view.measure(0, 0);
			// Scaled icon centred on the circle's top point.
			left = (int) ((r + l) / 2 - view.getMeasuredWidth() * scale / 2);
			top = (int) ((b + t) / 2 - radius - view.getMeasuredHeight() * scale / 2);
			right = (int) (left + view.getMeasuredWidth() * scale);
			bottom = (int) (top + view.getMeasuredHeight() * scale);
			view.layout(left, top, right, bottom);
			// The rects are assigned only here and are used for the knob's hit tests.
			topRect = new Rect(left, top, right, bottom);

			// Right View
			view = getChildAt(2);
			view.measure(0, 0);
			// Scaled icon centred on the circle's right point.
			left = (int) ((r + l) / 2 + radius - view.getMeasuredWidth() * scale / 2);
			top = (int) ((b + t) / 2 - view.getMeasuredHeight() * scale / 2);
			right = (int) (left + view.getMeasuredWidth() * scale);
			bottom = (int) (top + view.getMeasuredHeight() * scale);
			view.layout(left, top, right, bottom);
			rightRect = new Rect(left, top, right, bottom);

			// Bottom View
			view = getChildAt(3);
			view.measure(0, 0);
			left = (int) ((r + l) / 2 - view.getMeasuredWidth() * scale / 2);
			// Scaled icon centred on the circle's bottom point.
			top = (int) ((b + t) / 2 + radius - view.getMeasuredHeight() * scale / 2);
			right = (int) (left + view.getMeasuredWidth() * scale);
			bottom = (int) (top + view.getMeasuredHeight() * scale);
			view.layout(left, top, right, bottom);
			bottomRect = new Rect(left, top, right, bottom);
			
			// Left View
			view = getChildAt(4);
			view.measure(0, 0);
			// Scaled icon centred on the circle's left point.
			left = (int) ((r + l) / 2 - radius - view.getMeasuredWidth() * scale / 2);
			top = (int) ((b + t) / 2 - view.getMeasuredHeight() * scale / 2);
			right = (int) (left + view.getMeasuredWidth() * scale);
			bottom = (int) (top + view.getMeasuredHeight() * scale);
			view.layout(left, top, right, bottom);
			leftRect = new Rect(left, top, right, bottom);

			// Middle Sphere
			view = getChildAt(5);
			view.measure(0, 0);
			// The knob is centred and scaled like the icons; after each release it returns to
			// wherever it sat at touch-down.
			left = (int) ((r + l) / 2 - view.getMeasuredWidth() * scale / 2);
			top = (int) ((b + t) / 2 - view.getMeasuredHeight() * scale / 2);
			right = (int) (left + view.getMeasuredWidth() * scale);
			bottom = (int) (top + view.getMeasuredHeight() * scale);
			view.layout(left, top, right, bottom);

		}
	}

}
