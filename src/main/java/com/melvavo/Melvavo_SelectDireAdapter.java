package com.melvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.melvavo.pojo.SelectDirectoryItem;

import java.util.List;

/**
 * Lists directories. getItem always returns null and getItemId always returns 0, so callers must
 * read datalist directly.
 * List adapter for directory picker rows.
 */
public class Melvavo_SelectDireAdapter extends BaseAdapter{
	private Context context;
	private List<SelectDirectoryItem> datalist = null;

	public Melvavo_SelectDireAdapter(Context mcontext,
			List<SelectDirectoryItem> list
			) {
		this.datalist = list;
		context = mcontext;
		
	}
	

	@Override
	public int getCount() {
		return (datalist !=null)?datalist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	protected class ViewHolder {
		TextView txt_name;
		ImageView img_ico;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder holder = null;
			if (convertView == null) {
				// A null parent means the layout params from the XML root are not applied to the
				// inflated row.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.rs_fileoflist_list, null);
				holder = new ViewHolder();
				holder.txt_name = (TextView) convertView.findViewById(R.id.file_name);
				holder.img_ico = (ImageView) convertView.findViewById(R.id.file_ico);
				// The other-info field is hidden once, when the row is inflated. Recycled rows
				// keep it hidden. The shared file row layout has an extra-info area, and it is
				// always hidden for directories.
				convertView.findViewById(R.id.file_otherinfo).setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TextView txt_name = holder.txt_name;
			ImageView img_ico = holder.img_ico;
			
			// Positions outside datalist, and null items, keep whatever the recycled row showed
			// before.
			if(datalist !=null&& position>=0&& position< datalist.size()){
				SelectDirectoryItem m =  datalist.get(position);
				if(m!=null){
					if(m.isExtSdCardRootPath()){
						img_ico.setImageResource(R.drawable.extsdcard);
					}else{
						img_ico.setImageResource(R.drawable.melvavo_folder);
					}
					String name = m.getName();
					if(name!=null){
						// Removes one trailing slash, so "Photos/" is shown as "Photos". "/" becomes
						// an empty string.
						if (name.endsWith("/"))
							name = name.substring(0, name.length() - 1);
						txt_name.setText(name);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
