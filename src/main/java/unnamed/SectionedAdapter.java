/*
 * A ListAdapter that also reports its number of sections, each section's row count and a header
 * view for each section.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface SectionedAdapter extends ListAdapter {
	int getSectionItemCount(int section);

	View getSectionView(int section, View reusableView, ViewGroup parent);
	int getSectionCount();
}
