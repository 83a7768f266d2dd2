/*
 * Extends ListAdapter with a header view and a long header id for each int passed in; no section
 * count is asked for, unlike StickyGridHeadersBaseAdapter.
 */
package com.dalmerel.genie.turbo.widget.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	public View getHeaderView(int stickyHeaderSection, View convertView, ViewGroup parent);

	public long getHeaderId(int stickyHeaderSection);
}
