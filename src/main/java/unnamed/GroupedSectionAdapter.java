/*
 * Turns a GroupedAdapter into sectioned data. Row calls pass straight through to the source.
 * Sections come from scanning the key of every position into Group records, each holding a start
 * position and a row count. The group array is built in the constructor and rebuilt whenever the
 * source reports a change or invalidation, so section queries match the source once its observer
 * has run.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedSectionAdapter extends BaseAdapter implements
		SectionedAdapter {

	private GroupedAdapter source;
	private Group[] groups;

	public GroupedSectionAdapter(GroupedAdapter source) {
		this.source = source;
		this.source.registerDataSetObserver(new SourceObserver());

		this.groups = buildGroups(source);
	}

	@Override
	public int getCount() {
		return source.getCount();
	}

	@Override
	public int getSectionItemCount(int section) {
		// A section outside 0 to getSectionCount() minus 1 throws an array index exception.
		return groups[section].getCount();
	}

	@Override
	public View getSectionView(int section, View reusableView, ViewGroup parent) {
		// The header view is built from the first source position of the section.
		return source.getHeaderView(groups[section].getStartPosition(),
				reusableView, parent);
	}

	@Override
	public Object getItem(int position) {
		return source.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return source.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return source.getItemViewType(position);
	}

	@Override
	public int getSectionCount() {
		return groups.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return source.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return source.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return source.hasStableIds();
	}

	/**
	 * Groups are ordered by first appearance of each key. A key that shows up again later joins
	 * its existing group even when rows with other keys lie between, so start plus count need not
	 * cover a contiguous run. Example: keys A, B, A give A with start 0 and count 2, and B with
	 * start 1 and count 1.
	 */
	protected Group[] buildGroups(GroupedAdapter source) {
		Map<Long, Group> map = new HashMap<Long, Group>();
		List<Group> list = new ArrayList<Group>();

		for (int position = 0; position < source.getCount(); position++) {
			long groupKey = source.getSectionKey(position);

			Group group = map.get(groupKey);
			if (group == null) {
				group = new Group(position);
				list.add(group);
			}
			group.increment();
			map.put(groupKey, group);
		}

		return list.toArray(new Group[list.size()]);
	}

	/**
	 * Count starts at 0 and is raised once for each row whose key maps to this group, the first
	 * row included.
	 */
	class Group {
		private int startPosition;
		private int count;

		public Group(int startPosition) {
			this.startPosition = startPosition;
			this.count = 0;
		}

		public int getCount() {
			return count;
		}

		public int getStartPosition() {
			return startPosition;
		}

		public void increment() {
			this.count = this.count + 1;
		}
	}

	final class SourceObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// Groups are rebuilt before notifying, so listeners that query sections inside their
			// callback see the new layout.
			groups = buildGroups(source);
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			groups = buildGroups(source);
			notifyDataSetInvalidated();
		}
	};
}
