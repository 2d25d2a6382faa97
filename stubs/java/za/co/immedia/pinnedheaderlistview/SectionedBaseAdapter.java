package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Stands for SectionedBaseAdapter of the za.co.immedia PinnedHeaderListView library, which no
 * package registry serves. Each section takes a header row followed by its items: with sections of
 * 2 and 3 items, list positions 0 and 3 are headers and position 4 is item 0 of section 1.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/**
	 * The section of a list position and the item within it, -1 for the header row.
	 */
	private int[] locate(int position) {
		int section = 0;
		while (position > getCountForSection(section)) {
			position -= getCountForSection(section) + 1;
			section++;
		}
		return new int[] { section, position - 1 };
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? null : getItem(at[0], at[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? -1 : getItemId(at[0], at[1]);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return getSectionHeaderView(at[0], convertView, parent);
		}
		return getItemView(at[0], at[1], convertView, parent);
	}
}
