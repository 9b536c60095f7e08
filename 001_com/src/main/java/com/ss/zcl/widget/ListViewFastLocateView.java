/*
 * Draws a vertical index bar of 27 labels ("#" then A to Z) and turns touches on it into tag
 * selections. Each touch finds the label under the finger's y position and shows that letter in a
 * 50dp floating view placed in the window. It reports the label's index and text to IListener.
 * setProperIndex maps a selected tag to a ListView position by counting one header row plus the
 * items of each section. The floating view lives in the window, not in this layout, so callers
 * pair addFloatTextView with removeFloatTextView.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.model.ListSection;

import java.util.ArrayList;
import java.util.List;

import totem.util.DensityUtil;
import totem.util.LogUtil;

public class ListViewFastLocateView extends RelativeLayout {

	/**
	 * Holds the label views; its background is highlighted between touch down and up or cancel.
	 */
	private LinearLayout contentLayout;
	private TextView floatTextView;
	private WindowManager windowManager;
	/**
	 * Not focusable and not touchable, so the floating letter never takes input from the window
	 * beneath it.
	 */
	private WindowManager.LayoutParams floatViewLayoutParams;
	/**
	 * The list order gives the indices sent to the listener: 0 is "#", 1 is "A" and so on up to 26
	 * for "Z".
	 */
	private List<TextView> tagViews = new ArrayList<TextView>();
	/**
	 * The label currently under the finger, or null when outside every label; cleared on up and
	 * cancel.
	 */
	private TextView selectedTagView;
	private IListener listener;

	public ListViewFastLocateView(Context context) {
		super(context);
		init(context);
	}

	public ListViewFastLocateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListViewFastLocateView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Must run before any touch can make the floating view visible, and before
	 * removeFloatTextView.
	 */
	public void addFloatTextView() {
		windowManager.addView(floatTextView, floatViewLayoutParams);
	}

	public void removeFloatTextView() {
		windowManager.removeView(floatTextView);
	}

	private void init(Context context) {
		contentLayout = new LinearLayout(context);
		contentLayout.setPadding(DensityUtil.dip2px(context, 7), 0, DensityUtil.dip2px(context, 7), 0);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.leftMargin = DensityUtil.dip2px(context, 6);
		addView(contentLayout, lp);

		List<String> tagStrs = new ArrayList<String>();
		tagStrs.add("#");
		for (char tag = 'A'; tag <= 'Z'; tag++) {
			tagStrs.add(String.valueOf(tag));
		}
		// A height of 0 with weight 1 splits contentLayout's full height equally among the 27
		// labels.
		LinearLayout.LayoutParams lpTagView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		lpTagView.weight = 1;
		for (String tagStr : tagStrs) {
			TextView tagView = new TextView(context);
			tagView.setLayoutParams(lpTagView);
			tagView.setIncludeFontPadding(false);
			tagView.setSingleLine(true);
			tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			tagView.setText(tagStr);
			tagView.setTextColor(0xff666666);
			contentLayout.addView(tagView);
			tagViews.add(tagView);
		}

		floatTextView = new TextView(context);
		floatTextView.setSingleLine(true);
		floatTextView.setIncludeFontPadding(false);
		floatTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		floatTextView.setTextColor(0xffffffff);
		floatTextView.setBackgroundResource(R.drawable.listview_float_view_bg);
		floatTextView.setGravity(Gravity.CENTER);
		floatTextView.setText("A");
		// Hidden until a touch lands on a label.
		floatTextView.setVisibility(View.INVISIBLE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		floatViewLayoutParams = new WindowManager.LayoutParams(DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 50),
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			contentLayout.setBackgroundResource(R.drawable.listview_fast_locate_bg_h);
			selectedTagView = getViewAt(event.getX(), event.getY());
			if (selectedTagView != null) {
				floatTextView.setVisibility(View.VISIBLE);
				floatTextView.setText(selectedTagView.getText().toString());
				if (listener != null) {
					listener.onTagSelected(tagViews.indexOf(selectedTagView), selectedTagView.getText().toString());
				}
			} else {
				floatTextView.setVisibility(View.INVISIBLE);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			TextView currentTv = getViewAt(event.getX(), event.getY());
			// Visibility follows the previous selection before it is updated. After moving from
			// "A" off the bar, this event keeps the view visible with empty text, and the next
			// move hides it.
			floatTextView.setVisibility(selectedTagView == null ? View.INVISIBLE : View.VISIBLE);
			// The listener fires only when the label changes, so dragging within one label reports
			// it once.
			if (selectedTagView != currentTv) {
				selectedTagView = currentTv;
				if (selectedTagView != null) {
					floatTextView.setText(selectedTagView.getText().toString());
					if (listener != null) {
						listener.onTagSelected(tagViews.indexOf(selectedTagView), selectedTagView.getText().toString());
					}
				} else {
					floatTextView.setText("");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			floatTextView.setVisibility(View.INVISIBLE);
			contentLayout.setBackgroundResource(0);
			selectedTagView = null;
			break;
		}
		// Always consumes the event so this view keeps receiving the whole gesture.
		return true;
	}

	/**
	 * Only y is tested, against each label's top and bottom inside contentLayout; x is ignored,
	 * and a y exactly on a boundary matches no label.
	 */
	private TextView getViewAt(float x, float y) {
		for (TextView tagView : tagViews) {
			if (y > tagView.getTop() && y < tagView.getBottom()) {
				return tagView;
			}
		}
		return null;
	}

	public IListener getListener() {
		return listener;
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	/**
	 * Each section takes one header row plus its items. With sections A (3 items) and B (2), tag
	 * "B" gives 1+3 = 4, B's header row. A tag with no matching section other than "#" leaves the
	 * list unmoved.
	 */
	public void setProperIndex(ListView lv, List<ListSection> sections, int index, String tag) {
		LogUtil.d("index = " + index + ", tag = " + tag);
		int selection = 0;
		boolean hasSecionWithSameTag = false;
		for (int i = 0, sectionSize = sections.size(); i < sectionSize; i++) {
			ListSection section = sections.get(i);
			if (tag.equals(section.getTitle())) {
				hasSecionWithSameTag = true;
				break;
			}
			selection++;
			selection += section.getItems().size();
		}
		if (hasSecionWithSameTag) {
			lv.setSelection(selection);
		} else if (tag.equals("#")) {
			if (index == 0) {
				lv.setSelection(0);
			} else {
				// getCount is one past the last position, so this scrolls to the end of the list.
				lv.setSelection(lv.getAdapter().getCount());
			}
		}
	}

	public interface IListener {
		void onTagSelected(int tagIndex, String tag);
	}

}
