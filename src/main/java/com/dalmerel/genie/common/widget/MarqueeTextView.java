/*
 * TextView that always reports itself as focused, so marquee-ellipsized text keeps scrolling even
 * while another view holds the real focus; the three constructors only pass through to TextView.
 */
package com.dalmerel.genie.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context) {
		super(context);
	}
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	// Always report focus so the marquee keeps scrolling.
	@Override       
	public boolean isFocused() {
		return true;
	}
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Delegates unchanged, so real focus still moves as usual; only what isFocused reports
		// differs.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
}
