/*
 * Shows a row of indicator dots inside this LinearLayout. myInit fills the inner row with one
 * ImageView per dot, the first using the highlighted drawable and the rest the plain one.
 * updateMark then highlights the dot whose view id equals the given id. Dot ids are their
 * zero-based positions, so updateMark(2) on four dots highlights the third. myCount reports how
 * many dots the row holds, and myClean empties it.
 */
package com.ss.zcl.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.zcl.R;

import java.util.ArrayList;
import java.util.List;

public class DotMarks extends LinearLayout {

	private View dotmarks;

	private LinearLayout linearLayout;

	private int count;

	@SuppressWarnings("unused")
	private List<View> list = new ArrayList<View>();

	public DotMarks(Context context) {
		super(context);
		init(context);
	}

	public DotMarks(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		dotmarks = LayoutInflater.from(context).inflate(
				R.layout.activity_rank_viewpager_linear, null);
		addView(dotmarks);
		linearLayout = (LinearLayout) dotmarks.findViewById(R.id.viewpage_linear);
	}

	/**
	 * Does nothing when count is zero or negative. Otherwise it inflates and adds the layout
	 * again, then fills its inner row, so the count field matches the dots that updateMark walks.
	 */
	public void myInit(Context context, int count) {
		if (count > 0) {
			this.count = count;
			dotmarks = LayoutInflater.from(context).inflate(
					R.layout.activity_rank_viewpager_linear, null);
			addView(dotmarks);
			linearLayout = (LinearLayout) dotmarks.findViewById(R.id.viewpage_linear);
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setPadding(4, 0, 4, 0);
				// Ids 0 to count-1 let updateMark find a dot by its position.
				imageView.setId(i);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if (i == 0) {
					imageView.setImageResource(R.drawable.play_track_min_bg);
				} else {
					imageView.setImageResource(R.drawable.white_point);
				}
				linearLayout.addView(imageView);
			}
		}
	}

	/**
	 * Loops over the stored count rather than the child count, so it expects an earlier myInit
	 * with a positive count.
	 */
	public void updateMark(int id) {
		for (int i = 0; i < count; i++) {
			if (linearLayout.getChildAt(i).getId() == id) {
				((ImageView) linearLayout.getChildAt(i)).setImageResource(R.drawable.play_track_min_bg);
			} else {
				((ImageView) linearLayout.getChildAt(i)).setImageResource(R.drawable.white_point);
			}
		}
	}

	public void myClean() {
		linearLayout.removeAllViews();
	}

	public int myCount() {
		return linearLayout.getChildCount();
	}

}
