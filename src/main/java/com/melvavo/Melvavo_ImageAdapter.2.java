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
 * Pager adapter showing one RSImageView per MelvavoImageInfo. Each view is cached on its info,
 * so a page that is destroyed and rebuilt reuses the same view.
 */
public class Melvavo_ImageAdapter extends PagerAdapter {
    private Context context = null;
    @SuppressWarnings("unused")
    private List<RSImageView> viewList;
    private List<MelvavoImageInfo> list = null;
    @SuppressWarnings("unused")
    private DecimalFormat df = new DecimalFormat("#.##");
    private int screenWidth = 0;
    private int screenHeight = 0;
    private Bitmap defaultBitmap = null;
    private Bitmap defaultBadBitmap = null;
    public Melvavo_ImageAdapter(Context mcontext,List<MelvavoImageInfo> mlist){
        context = mcontext;
        list = mlist;
        DisplayMetrics dm =context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_img_default);
        defaultBadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_img_default_bad);
    }
    
    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RSImageView imageView = null;
        try {
            // A position past the end of the list, or a null list, gets a fresh placeholder view
            // below. A null info entry leaves imageView null, so no view is added and null is
            // returned.
            if(list != null && position < list.size()) {
                MelvavoImageInfo info = list.get(position);
                if (info != null) {
                    if (info.imageView != null) {
                        imageView = info.imageView;
                    } else {
                        // The first view for an entry is sized from the default bitmap and stored
                        // back on the info, so later calls reuse it.
                        imageView = new RSImageView(context,defaultBitmap.getWidth(),defaultBitmap.getHeight());
                        info.imageView = imageView;
                    }
                    
                    if (info.bitmap != null) {
                        Bitmap bitmap = info.bitmap.get();
                        // The weakly held full bitmap may have been collected or recycled. In that
                        // case the cached bitmap is tried first, then the default image.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            imageView.setOriginalSize(bitmap.getWidth(), bitmap.getHeight());
                            imageView.setImageBitmap(bitmap);
                        }else if (info.cachebitmap != null && info.cachebitmap.get() != null  && !info.cachebitmap.get().isRecycled()) {
                            imageView.setOriginalSize(info.cachebitmap.get().getWidth(), info.cachebitmap.get().getHeight());
                            imageView.setImageBitmap(info.cachebitmap.get());
                        }else{
                            imageView.setOriginalSize(defaultBitmap.getWidth(), defaultBitmap.getHeight());
                            imageView.setImageBitmap(defaultBitmap);
                        }
                    }else if (info.cachebitmap != null && info.cachebitmap.get() != null  && !info.cachebitmap.get().isRecycled()) {
                        imageView.setOriginalSize(info.cachebitmap.get().getWidth(), info.cachebitmap.get().getHeight());
                        imageView.setImageBitmap(info.cachebitmap.get());
                    }else{
                        // The "bad" placeholder is only chosen when there is no full bitmap
                        // reference at all. When a reference exists but its bitmap is gone, the
                        // plain default is shown even for a bad entry.
                        if (info.isBad) {
                            imageView.setOriginalSize(defaultBadBitmap.getWidth(), defaultBadBitmap.getHeight());
                            imageView.setImageBitmap(defaultBadBitmap);
                        }else{
                            imageView.setOriginalSize(defaultBitmap.getWidth(), defaultBitmap.getHeight());
                            imageView.setImageBitmap(defaultBitmap);
                        }
                    }
                }
            }else{
                imageView = new RSImageView(context,defaultBitmap.getWidth(),defaultBitmap.getHeight());
                imageView.setOriginalSize(defaultBitmap.getWidth(), defaultBitmap.getHeight());
                imageView.setImageBitmap(defaultBitmap);
            }
            if (imageView != null) {
                // The view is inserted at the page index only while that index is within the
                // current child count. Otherwise it is appended, which avoids an out-of-range
                // index.
                if(position < container.getChildCount()){
                    container.addView(imageView, position);
                }else{
                    container.addView(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageView;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            if(list != null && position < list.size()) {
                MelvavoImageInfo info = list.get(position);
            }
            // Only the view is removed. The cached view on the info is kept, so instantiateItem
            // can add it again later.
            container.removeView(((View)object));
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

    // Forces every page to be recreated on notifyDataSetChanged()
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
