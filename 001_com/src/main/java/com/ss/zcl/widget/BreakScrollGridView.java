package com.ss.zcl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that does not scroll itself: it is as tall as all its rows, so the scrolling view around
 * it scrolls the whole page.
 */
public class BreakScrollGridView extends GridView {

	public BreakScrollGridView(Context context) {
		super(context);
	}

	public BreakScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BreakScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
