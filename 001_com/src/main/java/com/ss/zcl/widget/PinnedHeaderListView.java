package com.ss.zcl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose adapter is a SectionedBaseAdapter: the header of the section at the top stays
 * drawn at the top while its items scroll under it, and the next header pushes it up as it
 * arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private SectionedBaseAdapter sectionedAdapter;
	private View pinnedHeader;
	private int pinnedSection = -1;
	private float headerOffset;
	private OnScrollListener userScrollListener;

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		pinnedHeader = null;
		pinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		updatePinnedHeader(firstVisibleItem - getHeaderViewsCount());
	}

	private void updatePinnedHeader(int first) {
		if (sectionedAdapter == null || first < 0 || sectionedAdapter.getCount() == 0 || getChildCount() == 0) {
			pinnedHeader = null;
			return;
		}
		int section = sectionedAdapter.getSectionForPosition(first);
		if (section != pinnedSection || pinnedHeader == null) {
			pinnedHeader = sectionedAdapter.getSectionHeaderView(section, section == pinnedSection ? pinnedHeader : null, this);
			pinnedSection = section;
			measureHeader();
		}
		headerOffset = 0;
		int headerHeight = pinnedHeader.getMeasuredHeight();
		// the next section's header, if on screen, pushes the pinned one up
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeader(position)) {
				int top = getChildAt(i).getTop();
				if (top < headerHeight) {
					headerOffset = top - headerHeight;
				}
				break;
			}
		}
		invalidate();
	}

	private void measureHeader() {
		ViewGroup.LayoutParams lp = pinnedHeader.getLayoutParams();
		int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeader != null && sectionedAdapter != null && sectionedAdapter.getCount() > 0) {
			int saveCount = canvas.save();
			canvas.translate(getPaddingLeft(), headerOffset);
			canvas.clipRect(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
			pinnedHeader.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}
}
