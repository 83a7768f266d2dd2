/*
 * Adapts a list of items to a sticky-header photo grid, where each cell shows a thumbnail and a
 * selection mark, and items with the same header id sit under one header. For photo info items,
 * both the header id and its label come from the item's addDate, so photos are grouped by year and
 * month. Other items are grouped by the first character of their text. Both constructors call
 * init, which stores the list, layout ids and inflater and decodes one shared placeholder bitmap.
 * getView and getHeaderView reuse views through holders kept in each view's tag.
 */
package com.evlavio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.GenieDebug;
import com.dalmerel.R;
import com.dalmerel.genie.turbo.pojo.TBPhotoInfo;
import com.evlavio.widget.stickyheader.StickyGridHeadersSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Turbo_PhotoStickyHeadersAdapter<T> extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	
	protected static final String TAG = Turbo_PhotoStickyHeadersAdapter.class.getSimpleName();
	
	private List<T> mItems;
	private int mHeaderResId, mItemResId;
	private LayoutInflater mInflater;
	/**
	 * Decoded once in init and shown for any photo whose bitmap is still null.
	 */
	private Bitmap defaultBitmap;
	
	/**
	 * Holds the child views of one grid cell in the cell's tag, so a reused cell skips
	 * findViewById.
	 */
	protected class ViewHolder {
		public ImageView img;		 
		public ImageView sign;
		public FrameLayout selectedbg;
	}
	
	protected class HeaderViewHolder {
		public TextView textView;
	}
	
	public Turbo_PhotoStickyHeadersAdapter(Context context, List<T> items, int headerResId, int itemResId) {
		init(context, items, headerResId, itemResId);
	}
	public Turbo_PhotoStickyHeadersAdapter(Context context, T[] items, int headerResId, int itemResId) {
		// Arrays.asList wraps the array without copying, so later writes to its elements show in
		// the grid, but the list cannot grow or shrink.
		init(context, Arrays.asList(items), headerResId, itemResId);
	}
	
	@Override
    public boolean areAllItemsEnabled() {
        return false;
    }
		
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public long getHeaderId(int position) {
		T item = getItem(position);
		if(item instanceof CharSequence){
			CharSequence val = ((CharSequence)item);
			return val.subSequence(0, 1).charAt(0);
		}else if(item instanceof TBPhotoInfo){
			long headerid = 0;
			try {
				Date date = new Date(((TBPhotoInfo)item).addDate);
				// getYear counts from 1900 and getMonth from 0, so March 2021 gives "121" plus
				// "2", which is 1212, and every photo of that month gets that id.
				headerid =  Long.parseLong(date.getYear() + "" + date.getMonth());
			} catch (Exception ex) {
				GenieDebug.printStackTrace(ex);
			}
			return headerid;
		}else{
			CharSequence val = item.toString();
			return val.subSequence(0, 1).charAt(0);
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mHeaderResId, parent, false);
			holder = new HeaderViewHolder();
			holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		
		T item = getItem(position);
		CharSequence val = "";
		if(item instanceof CharSequence){//默认处理
			val = ((CharSequence)item);
			holder.textView.setText(val.subSequence(0, 1));
		}
		if(item instanceof TBPhotoInfo){
			try {
				Date date = new Date(((TBPhotoInfo)item).addDate);
				// Uses the same year and month as getHeaderId, so the group with id 1212 is
				// labelled 2021-03.
				SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM");
				val = dateFormat.format(date);
			} catch (Exception ex) {
				GenieDebug.printStackTrace(ex);
			}
			holder.textView.setText(val);
		}else{
			// Non-photo items, including plain strings, end up showing their first character.
			CharSequence val2 = item.toString();
			holder.textView.setText(val2.subSequence(0, 1));
		}

		return convertView;
	}
	
	@Override
    public T getItem(int position) {
        return mItems.get(position);
    }
	
	@Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder holder;
			
			 // Inflates tb_photoitem for a new cell, but reads the holder back from the tag of a
			 // reused one.
			 if (convertView == null) {
				 convertView = mInflater.inflate(R.layout.tb_photoitem, null);  
				 holder = new ViewHolder();
				 holder.img = (ImageView)convertView.findViewById(R.id.tb_photoitem_img);
				 holder.sign = (ImageView)convertView.findViewById(R.id.tb_photoitem_sign);
				 holder.selectedbg = (FrameLayout)convertView.findViewById(R.id.tb_photoitem_selectedbg);
				 convertView.setTag(holder);
		     } else {
		    	 holder = (ViewHolder) convertView.getTag();
		    }
			 
			// Positions past the end of the list are not bound, so a reused cell keeps its old
			// content.
			if(convertView != null && mItems != null && mItems.size() > position){			
				ImageView img = holder.img;
				ImageView sign = holder.sign;
				
				T item = getItem(position);
				if(item != null && item instanceof TBPhotoInfo) {
					TBPhotoInfo photoinfo = (TBPhotoInfo)item;	
					
					if(img != null) {
						if(photoinfo.bitmap != null) {
							img.setImageBitmap(photoinfo.bitmap);
						}
						else {
							img.setImageBitmap(defaultBitmap);  
						}	
					}
					if(sign != null) {
						if(photoinfo.isSelected) {
							sign.setVisibility(View.VISIBLE);  
							// A white overlay with alpha 0x70 marks the selected thumbnail. The
							// else branch clears it, because a reused cell may still carry the
							// overlay of an earlier item.
							holder.selectedbg.setBackgroundColor(Color.parseColor("#70ffffff"));
						}
						else{
							sign.setVisibility(View.GONE);
							holder.selectedbg.setBackgroundDrawable(null);
						}							
					}
				}
			}
		}catch(Exception | Error e){}	
		
        return convertView;
	}
	
	private void init(Context context, List<T> items, int headerResId, int itemResId) {
		mItems = items;
		mHeaderResId = headerResId;
		mItemResId = itemResId;
		mInflater = LayoutInflater.from(context);
		
		// One bitmap is shared by every cell that has no photo yet.
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_img_default);
		
	}	
}
