package com.talvorix.pojo;

import android.graphics.Color;

/**
 * Colours of the statistics charts: one per line or slice, and blue for an empty chart and the
 * free-bandwidth slice.
 */
public class ChartColors {
	/**
	 * These are opaque ARGB ints from Color.rgb, ready for Paint.setColor and the chart renderers.
	 */
	public static final int GRASSGREEN = Color.rgb(124, 187, 0);
	public static final int RED = Color.RED;
	public static final int GREEN = Color.rgb(0, 153, 102);
	public static final int YELLO = Color.rgb(255, 187, 0);
	public static final int PURPLE = Color.rgb(153, 51, 204);
	public static final int ORANGE = Color.rgb(255, 102, 0);
	public static final int BLUE = Color.rgb(0, 120, 215);
}
