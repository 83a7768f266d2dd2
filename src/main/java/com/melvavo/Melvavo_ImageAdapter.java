package com.melvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.dalmerel.R;
import com.melvavo.pojo.MelvavoImageInfo;
import com.melvavo.widget.RSImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The ViewPager adapter reuses the RSImageView cached on each MelvavoImageInfo, so each page
 * keeps the same view.
 * Pager adapter showing one RSImageView per MelvavoImageInfo. Each view is cached on its info,
 * so a page that is destroyed and rebuilt reuses the same view.
 */
public class Melvavo_ImageAdapter extends PagerAdapter {
	private Context context = null;
	private List<MelvavoImageInfo> list = null;
	@SuppressWarnings("unused")
	private List<RSImageView> viewList;
	@SuppressWarnings("unused")
	private DecimalFormat df = new DecimalFormat("#.##");
	private int screenWidth = 0;
	private int screenHeight = 0;
	private Bitmap defaultBitmap = null;
	private Bitmap defaultBadBitmap = null;

	public Melvavo_ImageAdapter(Context mcontext,
			List<MelvavoImageInfo> mlist) {
		this.context = mcontext;
		this.list = mlist;
		DisplayMetrics dm = context.getResources()
				.getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		// The placeholder bitmaps are decoded once per adapter. The bad placeholder is shown only
		// when there is no live bitmap and no cached bitmap.
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.tb_img_default);
		defaultBadBitmap =  BitmapFactory.decodeResource(context.getResources(),
				R.drawable.tb_img_default_bad);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list
				.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RSImageView v = null;
		try {
			// A position past the end of the list, or a null list, gets a fresh placeholder view
			// below. A null info entry leaves v null, so no view is added and null is
			// returned.
			if (list != null
					&& position < list.size()) {
				MelvavoImageInfo info = list.get(position);
				if(info != null){
					if(info.imageView != null){
						v = info.imageView;
					} else {
						// The first view for an entry is sized from the default bitmap and stored
						// back on the info, so later calls reuse it.
						v = new RSImageView(
								context, defaultBitmap.getWidth(), defaultBitmap.getHeight());
						info.imageView = v;
					}
					// Order of preference: the live bitmap, then the cached bitmap, then a
					// placeholder. A bitmap that is recycled or that a reference no longer holds
					// is skipped.
					if(info.bitmap != null){
						Bitmap bitmap = info.bitmap.get();
						if(bitmap != null && !bitmap.isRecycled()){
							v.setOriginalSize(bitmap.getWidth(), bitmap.getHeight());
							v.setImageBitmap(bitmap);
						} else {
							if(info.cachebitmap != null && info.cachebitmap.get() != null 
									&& !info.cachebitmap.get().isRecycled()){
								v.setOriginalSize(info.cachebitmap.get().getWidth(), info.cachebitmap.get().getHeight());
								v.setImageBitmap(info.cachebitmap.get());
							} else {
								v.setOriginalSize(defaultBitmap.getWidth(), defaultBitmap.getHeight());
								v.setImageBitmap(defaultBitmap);
							}
						}
					} else {
						if(info.cachebitmap != null && info.cachebitmap.get() != null 
								&& !info.cachebitmap.get().isRecycled()){
							v.setOriginalSize(info.cachebitmap.get().getWidth(), info.cachebitmap.get().getHeight());
							v.setImageBitmap(info.cachebitmap.get());
						} else {
							// isBad is checked only when info.bitmap is null. When the reference
							// exists but is empty, the plain placeholder is shown.
							if(info.isBad){
								v.setOriginalSize(defaultBadBitmap.getWidth(), defaultBadBitmap.getHeight());
								v.setImageBitmap(defaultBadBitmap);
							} else {
								v.setOriginalSize(defaultBitmap.getWidth(), defaultBitmap.getHeight());
								v.setImageBitmap(defaultBitmap);
							}
						}
					}
				}
			} else {
				// A position outside the list still gets a placeholder page, so instantiateItem
				// returns a view whenever the list entry is not null.
				v = new RSImageView(
						context, defaultBitmap.getWidth(), defaultBitmap.getHeight());
				v.setOriginalSize(defaultBitmap.getWidth(), defaultBitmap.getHeight());
				v.setImageBitmap(defaultBitmap);
			}
			if(v != null){
				// The child index follows the page position only while it lies within the current
				// child count. Otherwise the view is added at the end, which avoids an out-of-range
				// index.
				if(position < container.getChildCount()){
					container.addView(v, position);
				} else {
					container.addView(v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			if (list != null
					&& position < list
					.size()) {
				MelvavoImageInfo info = list.get(position);
			}
			// Only the view is removed. The cached view on the info is kept, so instantiateItem
			// can add it again later.
			container.removeView((View)object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page.
		// Forces every page to be recreated on notifyDataSetChanged()
		return POSITION_NONE;
	}

}
