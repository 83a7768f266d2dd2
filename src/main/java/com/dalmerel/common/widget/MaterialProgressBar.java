package com.dalmerel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate spinner shown while a page waits for its first data; callers only show and hide
 * it.
 */
public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout inflation uses this constructor; setting the value after super overrides any
        // indeterminate attribute given in the layout.
        setIndeterminate(true);
    }
}
