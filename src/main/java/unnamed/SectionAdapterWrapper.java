/*
 * Exposes a plain ListAdapter through the SectionedAdapter interface with no sections. Section
 * count and per-section item counts are zero and section views are null. Row calls pass through to
 * the wrapped adapter, and its change notifications are forwarded to this adapter's own observers.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class SectionAdapterWrapper extends BaseAdapter implements
		SectionedAdapter {

	private ListAdapter adapter;

	/**
	 * A null adapter is accepted; getCount then returns 0 and getItem returns null, while the
	 * other row methods call into the adapter directly.
	 */
	public SectionAdapterWrapper(ListAdapter adapter) {
		this.adapter = adapter;

		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this observer already exists when the
	 * constructor registers it.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public int getSectionItemCount(int section) {
		return 0;
	}

	@Override
	public View getSectionView(int section, View reusableView, ViewGroup parent) {
		return null;
	}

	@Override
	public Object getItem(int position) {
		return adapter == null ? null : adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getSectionCount() {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}
}
