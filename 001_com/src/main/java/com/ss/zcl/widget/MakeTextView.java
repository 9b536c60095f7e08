/*
 * Inflates make_textview_layout with two text views and an image button, but its click handler,
 * setText and job have empty bodies. Only the AttributeSet constructor inflates the layout.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.zcl.R;

public class MakeTextView extends LinearLayout {
	private TextView first, last;
	private ImageButton ib;

	/**
	 * Created this way the view inflates nothing, and first, last and ib stay null.
	 */
	public MakeTextView(Context context) {
		super(context);
	}

	public MakeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.make_textview_layout, this);
		first = (TextView) findViewById(R.id.make_text);
		last = (TextView) findViewById(R.id.make_text_last);
		ib = (ImageButton) findViewById(R.id.make_ib);

		ib.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	public void setText(String text) {

	}

	public void job() {

	}
}
