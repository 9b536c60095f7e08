/*
 * Shows a grid with one cell for each face in FaceConversionUtil's emoji list and one delete cell
 * after them, and edits the EditText given through setEditView. A tap on a face cell inserts what
 * addFace builds for that emoji at the selection start. A tap on the last cell goes to
 * deleteBeforeCursor, which removes a whole picture span that ends at the cursor, or else one
 * character. The click handler and the adapter read the same list, so a cell's position is the
 * emoji's index, and the position equal to the list's size is the delete cell.
 */
package com.ss.zcl.widget.expression;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.FaceConversionUtil.Emoji;

import java.util.List;

import totem.util.DensityUtil;

/**
 * The face picker: a grid of the emoji table's pictures with a delete key at the end. A tapped
 * face goes into the edit view at the cursor as its code shown as a picture; the delete key removes
 * the face or character before the cursor. It builds its own content, so a layout only places it.
 */
public class ExpressionLayout extends LinearLayout {

	/**
	 * Seven cells per row. The count is the list size plus one, so the delete cell falls wherever
	 * that number lands, not in a fixed column.
	 */
	private static final int COLUMNS = 7;

	private EditText editView;
	private GridView gridView;

	public ExpressionLayout(Context context) {
		super(context);
		init();
	}

	public ExpressionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		int pad = DensityUtil.dip2px(getContext(), 6);
		gridView = new GridView(getContext());
		gridView.setNumColumns(COLUMNS);
		gridView.setVerticalSpacing(pad);
		gridView.setPadding(pad, pad, pad, pad);
		gridView.setAdapter(new FaceAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps that come before setEditView is called do nothing.
				if (editView == null) {
					return;
				}
				List<Emoji> emojis = FaceConversionUtil.getInstace().getEmojis();
				if (position < emojis.size()) {
					Editable text = editView.getText();
					// getSelectionStart is -1 when the field has no selection. It is raised to 0
					// so the face goes in at the start instead of at an invalid index.
					int start = Math.max(editView.getSelectionStart(), 0);
					text.insert(start, FaceConversionUtil.getInstace().addFace(getContext(), emojis.get(position)));
				} else {
					// A -1 selection start is passed on as it is, and the end <= 0 check in
					// deleteBeforeCursor turns it into a no-op.
					deleteBeforeCursor(editView.getText(), editView.getSelectionStart());
				}
			}
		});
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 180)));
	}

	/**
	 * Deletes the face or the character before the cursor: a face goes as a whole code.
	 */
	private void deleteBeforeCursor(Editable text, int end) {
		if (end <= 0) {
			return;
		}
		// This finds spans that touch the last character before the cursor. For example, with a
		// face span over 10..16 and the cursor at 16, the query 15..16 finds it and all of 10..16
		// is deleted in one step.
		ImageSpan[] spans = text.getSpans(end - 1, end, ImageSpan.class);
		for (ImageSpan span : spans) {
			if (text.getSpanEnd(span) == end) {
				text.delete(text.getSpanStart(span), end);
				return;
			}
		}
		// No span ends at the cursor, so only one character goes. For example, end 5 deletes 4..5.
		text.delete(end - 1, end);
	}

	/**
	 * The field that faces go into and the delete key acts on.
	 */
	public void setEditView(EditText editView) {
		this.editView = editView;
	}

	/** The table's faces, then the delete key. */
	private class FaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The extra cell is the delete key.
			return FaceConversionUtil.getInstace().getEmojis().size() + 1;
		}

		@Override
		public Object getItem(int position) {
			List<Emoji> emojis = FaceConversionUtil.getInstace().getEmojis();
			return position < emojis.size() ? emojis.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are always ImageViews created below, so the cast holds.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(getContext());
				int size = DensityUtil.dip2px(getContext(), 30);
				iv.setLayoutParams(new GridView.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			// getItem returns null only for the last position, which gets the platform's delete
			// icon.
			Emoji emoji = (Emoji) getItem(position);
			if (emoji != null) {
				iv.setImageResource(emoji.getResId());
			} else {
				iv.setImageResource(android.R.drawable.ic_input_delete);
			}
			return iv;
		}
	}
}
