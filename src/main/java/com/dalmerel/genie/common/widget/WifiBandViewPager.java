package com.dalmerel.genie.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the Wi-Fi band icons whose swiping can be switched off: while it is off, touches
 * neither turn the page nor are taken from the child views. Touch listeners still see them.
 */
public class WifiBandViewPager extends ViewPager {

	private boolean scrollble = true;

	public WifiBandViewPager(Context context) {
		super(context);
	}

	public WifiBandViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While off, it never intercepts, so the children keep their touches.
		return scrollble && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false while off means drags are not handled and the page stays where it is.
		return scrollble && super.onTouchEvent(ev);
	}
}
