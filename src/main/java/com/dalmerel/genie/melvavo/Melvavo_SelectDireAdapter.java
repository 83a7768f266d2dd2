/*
 * Feeds a list of directories to pick from, showing each row with an SD-card or folder icon and
 * the entry's name. The adapter keeps its own list: the constructor and setDataList copy the
 * caller's entries into it, and setDataList then asks the list view to redraw. getView reuses row
 * views by caching their child views in a ViewHolder stored in the view's tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.dalmerel.genie.melvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.melvavo.pojo.SelectDirectoryItem;

import java.util.ArrayList;
import java.util.List;

public class Melvavo_SelectDireAdapter extends BaseAdapter {

	private Context context;

	private List<SelectDirectoryItem> datalist=new ArrayList<SelectDirectoryItem>();

	public Melvavo_SelectDireAdapter(Context context,
			List<SelectDirectoryItem> datalist) {
		this.context = context;
		if (datalist != null) {
			// Only the entries are copied, so later changes to the caller's list do not show until
			// setDataList is called.
			this.datalist.addAll(datalist);
		}
	}

	public void setDataList(List<SelectDirectoryItem> datalist) {
		try {
			if (this.datalist == null) {
				this.datalist = new ArrayList<SelectDirectoryItem>();
			}
			this.datalist.clear();
			// A null argument makes addAll throw after the clear; the catch swallows it, so the
			// list stays empty and notifyDataSetChanged is skipped.
			this.datalist.addAll(datalist);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return datalist != null ? datalist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.rs_fileoflist_list, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_name = (TextView) convertView
						.findViewById(R.id.file_name);
				viewHolder.img_ico = (ImageView) convertView
						.findViewById(R.id.file_ico);
				// The extra-info view is hidden once, at inflation; recycled rows keep it hidden,
				// so later calls need not hide it again.
				convertView.findViewById(R.id.file_otherinfo).setVisibility(
						View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			TextView txt_name = viewHolder.txt_name;
			ImageView img_ico = viewHolder.img_ico;
			// Positions outside the list leave the row's icon and text as they were.
			if (datalist != null && position >= 0 && position < datalist.size()) {
				SelectDirectoryItem selectDirectoryItem = datalist.get(position);
				if (selectDirectoryItem != null) {
					if (selectDirectoryItem.isExtSdCardRootPath()) {
						img_ico.setImageResource(R.mipmap.melvavo_sdcard);
					} else{
						img_ico.setImageResource(R.mipmap.melvavo_folder);
					}
					
					String itemName = selectDirectoryItem.getName();
					if(itemName!=null){
						// A trailing slash is dropped for display, so "DCIM/" shows as "DCIM".
						if(itemName.endsWith("/")){
							itemName = itemName.substring(0,itemName.length()-1);
						}
						txt_name.setText(itemName);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds a row's name and icon views so recycled rows skip the lookups.
	 */
	protected class ViewHolder {
		TextView txt_name;
		ImageView img_ico;
	}
}
