/*
 * Serves a flat grid with one cell per TBPhotoInfo, showing the item's bitmap or a shared default
 * image and showing the sign view only when the item is selected.
 */
package com.evlavio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalmerel.R;
import com.dalmerel.genie.turbo.pojo.TBPhotoInfo;

import java.util.List;

public class Turbo_PhotoAdapter extends BaseAdapter{

	private Context context;
	
	private List<TBPhotoInfo> photoList;
	
	/**
	 * Decoded once in the constructor and shared by every cell that has no thumbnail.
	 */
	private Bitmap defaultBitmap ;
	
	public Turbo_PhotoAdapter(Context mcontext,List<TBPhotoInfo> mlist){
		this.context = mcontext;
		this.photoList = mlist;
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_img_default);
	}
	
	@Override
	public int getCount() {
		return photoList==null?0:photoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read items from the list they passed
		// in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	try{ 	
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.tb_photoitem, null);
		}
		if(convertView != null&&photoList!=null&&photoList.size()>position){
			
			ImageView img = (ImageView) convertView.findViewById(R.id.tb_photoitem_img);
			
			ImageView sign = (ImageView) convertView.findViewById(R.id.tb_photoitem_sign);
			
			TBPhotoInfo info = photoList.get(position);
			if (info!=null) {
				if (img!=null) {
					// 如果info.bitmap不为空显示缩率图没有的话就显示默认图片
					if (info.bitmap!=null) {
						img.setImageBitmap(info.bitmap);
					}else {
						img.setImageBitmap(defaultBitmap);
					}
					
				}
				if (sign!=null) {
					if (info.isSelected) {
						sign.setVisibility(View.VISIBLE);
					}else{
						sign.setVisibility(View.GONE);
					}
				}
				
			}
			convertView.setTag(info);
		}
	}catch (Exception e){
		
	} catch (Error e) 
	{
		
	}
		return convertView;
	}
}
