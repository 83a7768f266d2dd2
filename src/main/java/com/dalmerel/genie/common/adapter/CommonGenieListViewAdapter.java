/*
 * Turns a list of strings into list rows, each with a name and a selection mark. The mark shows on
 * the row whose index equals the selected position. When no position is set, it shows on rows
 * whose full entry matches the stored name, ignoring case. In search mode each entry loses its
 * first three characters before display, but the name match still uses the whole entry.
 */
package com.dalmerel.genie.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.StringUtils;
import com.dalmerel.genie.common.R;

import java.util.Arrays;
import java.util.List;

public class CommonGenieListViewAdapter extends BaseAdapter
{
	private Activity activity;
	private List<String> list = null;
	/**
	 * -1 means no position is chosen; only then does selectname decide which rows show the mark.
	 */
	private int selected = -1;
	private String selectname = "";
	private boolean issearch = false;
	
	public CommonGenieListViewAdapter(Activity activity, List<String> namelist)
	{
		this.activity = activity;
		list = namelist;
	}
	
	public CommonGenieListViewAdapter(Activity activity, String[] namelist)
	{
		this.activity = activity;
		// Arrays.asList wraps the array, so this list has a fixed size and later writes to the
		// array show through it.
		list = Arrays.asList(namelist);
	}

	@Override
	public int getCount() 
	{
		return list != null ? list.size() : 0;
	}
	
	public List<String> getList() {
		return list;
	}
	
	public void setList(List<String> list) {
		this.list = list;
	}
	
	public boolean issearch() {
		return issearch;
	}
	
	public void setIssearch(boolean isseacrh) {
		this.issearch = isseacrh;
	}

	public int getSelected()
	{
		return selected;
	}
	
	
	public void setSelected(int selected)
	{
		this.selected = selected;
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	
	
	public String getSelectname() {
		return selectname;
	}

	public void setSelectname(String selectname) {
		this.selectname = selectname;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		try
		{
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag, so only new rows are
			// inflated and have their child views looked up.
			if(convertView == null) 
			{
				view = activity.getLayoutInflater().inflate(R.layout.commongenie_list_item, null);
				
				holder = new ViewHolder();
				holder.name = (TextView)view.findViewById(R.id.commongenie_list_name);
				holder.selected = (ImageView)view.findViewById(R.id.commongenie_list_select);
				
				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			// With a missing or empty list the row is returned without setting its text or mark.
			if(list != null && list.size() > 0)
			{
				if(issearch)
				{
					// search entries carry a three-character prefix that is not shown
					String seachestr = list.get(position);
					// An entry shorter than three characters throws here, and the catch below
					// returns the row with its text and mark unchanged.
					holder.name.setText(seachestr.substring(3, seachestr.length()));
				}
				else
				{
					holder.name.setText(list.get(position));
				}
				
				// For example, with selected = -1 and selectname "Home", an entry "home" gets the
				// mark. With selected = 2, only row 2 gets it, whatever its text.
				if(selected == position || (selected == -1 && !StringUtils.isNullOrNotAvailable(selectname) && selectname.equalsIgnoreCase(list.get(position))))
					holder.selected.setVisibility(View.VISIBLE);
				else
					holder.selected.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return view;
	}
	
	class ViewHolder
	{
		TextView name;
		ImageView selected;
	}
}
