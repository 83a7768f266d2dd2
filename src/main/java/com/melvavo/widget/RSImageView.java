package com.melvavo.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Page view of the image pager: shows its bitmap fitted in the page and keeps the size of the
 * bitmap it shows (set with setOriginalSize each time the bitmap changes).
 */
public class RSImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public RSImageView(Context context, int width, int height) {
		super(context);
		// FIT_CENTER scales the bitmap to fit the page, keeping its aspect ratio, and centres it.
		setScaleType(ScaleType.FIT_CENTER);
		setOriginalSize(width, height);
	}

	/**
	 * This stores the size only and does not touch the drawable.
	 */
	public void setOriginalSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}
}
