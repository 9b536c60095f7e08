package com.ss.zcl.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections, each a header row followed by its items. Subclasses say how many
 * sections and items there are and build the two kinds of row; the flat list positions run
 * header 0, its items, header 1, its items, and so on. PinnedHeaderListView keeps the header of
 * the topmost section pinned.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0, n = getSectionCount(); i < n; i++) {
			count += 1 + getCountForSection(i);
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? null : getItem(section, inSection);
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? 0 : getItemId(section, inSection);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		if (inSection < 0) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, inSection, convertView, parent);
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
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isSectionHeader(position);
	}

	/**
	 * The section that the flat position falls in (its header or one of its items).
	 */
	public int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0, n = getSectionCount(); i < n; i++) {
			int end = start + 1 + getCountForSection(i);
			if (position < end) {
				return i;
			}
			start = end;
		}
		return Math.max(0, getSectionCount() - 1);
	}

	/**
	 * The item index within its section, or -1 for a header row.
	 */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0, n = getSectionCount(); i < n; i++) {
			int end = start + 1 + getCountForSection(i);
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) < 0;
	}
}
