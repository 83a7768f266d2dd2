/*
 * Builds pager pages on demand: instantiateItem creates a fresh ImageView, starts a Glide load for
 * that position and adds the view to the pager, and destroyItem removes it. The view itself is the
 * page key. setDatalist swaps the whole list, and getItemPosition then makes every live page
 * rebuild from it.
 */
package com.dalmerel.genie.mymedia;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Pages of the picture player: one full-size image per path or URL, loaded with Glide like the
 * gallery thumbnails.
 */
public class MyMediaPhotosAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> datalist;

    public MyMediaPhotosAdapter(Context context, ArrayList<String> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    public void setDatalist(ArrayList<String> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash.
        return datalist != null ? datalist.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Caches on disk, fits the picture inside the page without cropping, and shows the photo
        // icon while loading and the broken-photo icon when loading fails.
        Glide.with(context)
                .load(datalist.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .placeholder(R.mipmap.common_photo)
                .error(R.mipmap.common_photo_bad)
                .into(imageView);
        container.addView(imageView);
        // Returning the view makes it the key that isViewFromObject compares against.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, since the list may have been replaced.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
