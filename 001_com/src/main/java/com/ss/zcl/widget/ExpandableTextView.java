package com.ss.zcl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ss.zcl.R;

/**
 * A text that shows minLines lines when collapsed and all of it when expanded; toggle switches
 * between the two. The attributes expanded (default false) and minLines (default 2) set the
 * start.
 */
public class ExpandableTextView extends TextView {

	private static final int DEFAULT_MIN_LINES = 2;

	private boolean expanded;
	private int minLines;
	private OnExpandListener onExpandListener;
	private OnCollapseListener onCollapseListener;

	public ExpandableTextView(Context context) {
		super(context);
		init(null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		expanded = false;
		minLines = DEFAULT_MIN_LINES;
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
			expanded = a.getBoolean(R.styleable.ExpandableTextView_expanded, false);
			minLines = a.getInt(R.styleable.ExpandableTextView_minLines, DEFAULT_MIN_LINES);
			a.recycle();
		}
		applyState();
	}

	private void applyState() {
		setMaxLines(expanded ? Integer.MAX_VALUE : minLines);
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Expands a collapsed text or collapses an expanded one, and tells the matching listener.
	 */
	public void toggle() {
		expanded = !expanded;
		applyState();
		if (expanded) {
			if (onExpandListener != null) {
				onExpandListener.onExpand(this);
			}
		} else {
			if (onCollapseListener != null) {
				onCollapseListener.onCollapse(this);
			}
		}
	}

	public ExpandableTextView setOnExpandListener(OnExpandListener listener) {
		this.onExpandListener = listener;
		return this;
	}

	public ExpandableTextView setOnCollapseListener(OnCollapseListener listener) {
		this.onCollapseListener = listener;
		return this;
	}

	public interface OnExpandListener {
		void onExpand(ExpandableTextView view);
	}

	public interface OnCollapseListener {
		void onCollapse(ExpandableTextView view);
	}
}
