// Stand-in for the pinnedheaderlistview library (za.co.immedia.pinnedheaderlistview), which no
// registry serves: an adapter of sections, each a header row followed by its item rows, flattened
// into one list for PinnedHeaderListView.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += 1 + getCountForSection(section);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return null;
		}
		return getItem(section, getPositionInSectionForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return -1;
		}
		return getItemId(section, getPositionInSectionForPosition(position));
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	/** The first row of a section is its header. */
	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	public int getSectionForPosition(int position) {
		return walk(position)[0];
	}

	/** Index of the row within its section; -1 for the section's header. */
	public int getPositionInSectionForPosition(int position) {
		return walk(position)[1];
	}

	/** {section, index within it} of a row; past the end, {last section, -1}. */
	private int[] walk(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int end = start + 1 + getCountForSection(section);
			if (position < end) {
				return new int[] {section, position - start - 1};
			}
			start = end;
		}
		return new int[] {getSectionCount() - 1, -1};
	}
}
