/*
 * Adds header methods to a ListAdapter: the number of headers, an item count per header, and
 * header views.
 */
package com.evlavio.widget.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	int getCountForHeader(int header);

	int getNumHeaders();
}
