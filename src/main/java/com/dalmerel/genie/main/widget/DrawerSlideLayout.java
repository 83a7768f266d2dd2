/*
 * Builds a drawer from two children: child 0 is the menu, kept on the right, and child 1 is the
 * full-screen content that slides left to reveal it. A ViewDragHelper drives the drag, and
 * slideOffset runs from 0 (closed) to 1 (open), setting the scale, Y rotation and alpha of both
 * views on every move. Dragging the menu never moves the menu itself: its horizontal step is
 * clamped, stored in dragLeft and applied to the content instead. On release the content settles
 * fully open or closed; computeScroll() keeps that animation running, and onLayout() reapplies the
 * final state from isOpen.
 */
package com.dalmerel.genie.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import unnamed.R;

/**
 * Drawer滑动效果实现类
 */
public class DrawerSlideLayout extends FrameLayout {

	/**
	 * Created in onFinishInflate(); touch and scroll methods dereference it, so they must not run
	 * before inflation finishes.
	 */
	private ViewDragHelper dragHelper;
	/**
	 * 最大滑动距离
	 */
	private int maxSlideDistance = 0;
	/**
	 * 拖动的百分比
	 */
	private float slideOffset = 1.0f;
	
	private View contentView;
	private View menuView;
	private boolean sizeInitialized;
	/**
	 * Compared with ViewDragHelper release velocities, which are in pixels per second.
	 */
	private final double flingVelocityThreshold = 1000.0;
	/**
	 * 打开或关闭
	 */
	private boolean isOpen;
	
	/**
	 * 侧拉框右侧保留的宽度
	 */
	private int menuMargin;
	private int screenWidth;
	/**
	 * 侧拉框部分宽度
	 */
	private int contentWidth;
	/**
	 * 侧拉框部分宽度的一半
	 */
	private int halfContentWidth;
	
	/**
	 * Horizontal step taken from a menu drag and applied to the content in
	 * onViewPositionChanged().
	 */
	private int dragLeft = 0;
	
	private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// The menu can be grabbed anywhere; the content only when the pointer first went down
			// at the right edge, as ViewDragHelper reports it.
			return child == menuView || (child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_RIGHT, pointerId));
		}
		
		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Pivot on the content's right edge at half height. At offset 0 the content is
            // unscaled and unrotated, and the menu is at 1.3x with alpha 0.3. At 0.5 the content
            // is 0.85x turned 17 degrees, and the menu is 1.15x at alpha 0.65. At 1 the content is
            // 0.7x turned 34 degrees, and the menu is 1.0x and opaque.
            ViewCompat.setScaleX(contentView, 0.7f + (1 - slideOffset) * 0.3f);
            ViewCompat.setScaleY(contentView, 0.7f + (1 - slideOffset) * 0.3f);
            ViewCompat.setPivotX(contentView, contentView.getWidth());
            ViewCompat.setPivotY(contentView, contentView.getHeight() / 2);
            ViewCompat.setRotationY(contentView, 34f * slideOffset);
            ViewCompat.setScaleX(menuView, 1.3f - slideOffset * 0.3f);
            ViewCompat.setScaleY(menuView, 1.3f - slideOffset * 0.3f);
            ViewCompat.setAlpha(menuView, 0.3f + slideOffset * 0.7f);

            // For menu drags, the clamped step computed below moves the content instead.
            if (changedView == menuView) {
                ViewCompat.offsetLeftAndRight(contentView, dragLeft);
            }
		}
		
		@Override
		public void onViewDragStateChanged(int state) {
			super.onViewDragStateChanged(state);
		}
		
		@Override
		public int getViewHorizontalDragRange(View child) {
			return maxSlideDistance;
		}
		
		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
            // 拖动内容区时，限制在 [-maxSlideDistance, 0] 范围内
            if (child == contentView) {
                // E.g. with maxSlideDistance 600, a left of -700 becomes -600 with offset 1.0, and
                // -150 gives offset 0.25.
                int desLeft = Math.min(Math.max(left, -maxSlideDistance), 0);
                slideOffset = Math.min(1.0f, Math.abs(desLeft) * 1.0f / maxSlideDistance);
                return desLeft;
            }
            // 由上一步计算出的dx, 推算出应去的left，并格式化
            int conLeft = contentView.getLeft();
            int desLeft = conLeft + dx;
            // E.g. content at -500 and dx -200 would reach -700, so dx becomes -100 and the
            // content stops at -600 with offset 1.0.
            if (desLeft > 0 || desLeft < -maxSlideDistance) {
                // 超出范围时修正dx
                if (desLeft > 0) {
                    dx = 0 - conLeft;
                } else {
                    dx = -maxSlideDistance - conLeft;
                }
            }

            slideOffset = Math.min(1.0f, Math.abs(conLeft + dx) * 1.0f / maxSlideDistance);
            dragLeft = dx;

			// Returning the menu's current left keeps the menu itself in place.
			return child.getLeft();
		}
		
		@Override
		public void onViewCaptured(View capturedChild, int activePointerId) {
			super.onViewCaptured(capturedChild, activePointerId);
		}
		
		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			super.onViewReleased(releasedChild, xvel, yvel);

            // A fast fling decides first, rightward closing and leftward opening. Slower releases
            // open at half the range or more; e.g. 0.5 opens and 0.49 closes.
            if (xvel > flingVelocityThreshold) {
                isOpen = false;
            } else if (xvel < -flingVelocityThreshold) {
                isOpen = true;
            } else if (slideOffset >= 0.5f) {
                isOpen = true;
            } else if (slideOffset < 0.5f) {
                isOpen = false;
            }
            int destX = isOpen ? -maxSlideDistance : 0;
            // The offset takes its end value before the slide starts, so transforms applied from
            // here on use 0 or 1.
            slideOffset = isOpen ? 1.0f : 0.0f;
            // 内容区滑动
            if (dragHelper.smoothSlideViewTo(contentView, destX, 0)) {
                ViewCompat.postInvalidateOnAnimation(DrawerSlideLayout.this);
            }
		}
	};

	public DrawerSlideLayout(Context context) {
		this(context, null);
	}

	public DrawerSlideLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawerSlideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DrawerSlideLayout, defStyle, 0);
        // Reads the first attribute of the DrawerSlideLayout styleable, defaulting to 50 dp, e.g.
        // 100 px at density 2.
        menuMargin = typedArray.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        typedArray.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
		// With fewer than two children both views stay null, and onMeasure() then throws.
		if (getChildCount() >= 2) {
            menuView = getChildAt(0);
            contentView = getChildAt(1);
		}
		// Read once, so the drawer sizes below follow the width at inflation.
		screenWidth = getScreenWidth();
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Sizes are set once. E.g. a 1080 px screen and 100 px margin give a 980 px menu and a 980
		// px slide range.
		if (!sizeInitialized) {
			contentWidth = screenWidth - menuMargin;
			halfContentWidth = contentWidth / 2;
			FrameLayout.LayoutParams menuParams = (LayoutParams) menuView.getLayoutParams();
			menuParams.width = contentWidth;
			menuParams.gravity = Gravity.RIGHT;
			LayoutParams contentParams = (LayoutParams) contentView.getLayoutParams();
			contentParams.width = screenWidth;
			maxSlideDistance = contentWidth;
			sizeInitialized = true;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// FrameLayout puts the content back at 0, so it is shifted again here when open; otherwise
		// any relayout would snap an open drawer shut.
		int desLeft = isOpen ? - maxSlideDistance : 0;
		contentView.layout(desLeft, contentView.getTop(), desLeft + contentView.getWidth(), contentView.getBottom());
	}

    //---------------------------------自定义方法----------------------------------------------
	
    private int getScreenWidth() {
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A width of 0 here makes contentWidth negative in onMeasure().
        return 0;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one frame and schedules the next until the content reaches
        // its target.
        if (dragHelper.continueSettling(true)) {
        	ViewCompat.postInvalidateOnAnimation(this);
        }
        super.computeScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	final int action = MotionEventCompat.getActionMasked(ev);
        // On up or cancel the helper's drag state is reset and the event is left to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Abort the drag/decide-to-intercept operation.
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	dragHelper.processTouchEvent(event);
    	// Claims every event so the helper keeps receiving the whole gesture.
    	return true;
    }

}
