// Stand-in for a merge-adapter library (one ListAdapter over several adapters and views), written
// for this project from its callers (not the original library).
package com.listutils.merge.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of its parts one after the other, in the order they were added. A part is a
 * ListAdapter or a single View. Changes in the adapters are passed on to this adapter's observers.
 */
public class CompositeListAdapter extends BaseAdapter {

	private final List<ListAdapter> parts = new ArrayList<ListAdapter>();
	private final DataSetObserver partObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};
	private int observerCount = 0;

	public void addAdapter(ListAdapter adapter) {
		parts.add(adapter);
		if (observerCount > 0) {
			adapter.registerDataSetObserver(partObserver);
		}
		notifyDataSetChanged();
	}

	/** Adds a row that shows the view and cannot be selected. */
	public void addView(View view) {
		addAdapter(new SingleView(view, false));
	}

	/** Adds a row that shows the view and can be selected like an item. */
	public void addHeaderView(View view) {
		addAdapter(new SingleView(view, true));
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		if (observerCount++ == 0) {
			for (ListAdapter part : parts) {
				part.registerDataSetObserver(partObserver);
			}
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		if (--observerCount == 0) {
			for (ListAdapter part : parts) {
				part.unregisterDataSetObserver(partObserver);
			}
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter part : parts) {
			count += part.getCount();
		}
		return count;
	}

	/** The index of the part that holds the row, and the row's position inside that part. */
	private int[] locate(int position) {
		for (int i = 0; i < parts.size(); i++) {
			int size = parts.get(i).getCount();
			if (position < size) {
				return new int[] { i, position };
			}
			position -= size;
		}
		throw new IndexOutOfBoundsException("No row " + position);
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return parts.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		return parts.get(at[0]).getView(at[1], convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (ListAdapter part : parts) {
			if (!(part instanceof SingleView)) {
				count += part.getViewTypeCount();
			}
		}
		return Math.max(1, count);
	}

	@Override
	public int getItemViewType(int position) {
		int offset = 0;
		for (ListAdapter part : parts) {
			int size = part.getCount();
			if (position < size) {
				if (part instanceof SingleView) {
					// a fixed view is never handed to another row for reuse
					return AdapterView.ITEM_VIEW_TYPE_IGNORE;
				}
				int type = part.getItemViewType(position);
				return type < 0 ? type : offset + type;
			}
			position -= size;
			if (!(part instanceof SingleView)) {
				offset += part.getViewTypeCount();
			}
		}
		throw new IndexOutOfBoundsException("No row " + position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		for (ListAdapter part : parts) {
			if (!part.areAllItemsEnabled()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		int[] at = locate(position);
		return parts.get(at[0]).isEnabled(at[1]);
	}

	/** One fixed view as a one-row adapter. */
	private static final class SingleView extends BaseAdapter {

		private final View view;
		private final boolean enabled;

		SingleView(View view, boolean enabled) {
			this.view = view;
			this.enabled = enabled;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return view;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return enabled;
		}

		@Override
		public boolean isEnabled(int position) {
			return enabled;
		}
	}
}
