package com.melvavo.pojo;

import android.graphics.Bitmap;

import com.melvavo.widget.RSImageView;

import java.lang.ref.WeakReference;

/**
 * One picture of the image pager (Melvavo_ImageAdapter): its page view once built, the full
 * bitmap and a cached (smaller) bitmap, both weakly held, and whether loading it failed.
 */
public class MelvavoImageInfo {
	public RSImageView imageView;
	/**
	 * Either bitmap may be collected at any time, so get() can return null and the picture must
	 * then be loaded again.
	 */
	public WeakReference<Bitmap> bitmap;
	public WeakReference<Bitmap> cachebitmap;
	public boolean isBad = false;
}
