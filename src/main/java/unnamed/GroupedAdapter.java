/*
 * A list adapter that also gives each row a section key and builds a header view for it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface GroupedAdapter extends ListAdapter {

	public long getSectionKey(int position);
	public View getHeaderView(int position, View reusableView, ViewGroup parent);
}
