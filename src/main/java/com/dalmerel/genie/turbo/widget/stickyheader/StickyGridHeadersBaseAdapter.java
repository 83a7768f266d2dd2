/*
 * Extends ListAdapter with numbered header sections: a grid can ask how many sections exist, how
 * many items each holds, and for each section's header view.
 */
package com.dalmerel.genie.turbo.widget.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {
	public View getHeaderView(int stickyHeaderSection, View convertView, ViewGroup parent);

	public int getCountForHeader(int stickyHeaderSection);
	
	public int getNumHeaders();
}
