/*
 * Shows a screen with two grid views inside a scroll view, each fed by its own star adapter, plus
 * left and right buttons in a title bar. onCreate finds the views, attaches the click listeners
 * and then builds the adapters. This order is required because the later steps use the fields that
 * initView fills.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.HomeGridViewStarAdapter;
import com.ss.zcl.widget.BreakScrollGridView;

import totem.widget.HighlightButton;

public class SongLoveHomeActivity extends BaseActivity implements View.OnClickListener {

	private HighlightButton mLeftButton, mRightButton;
	private TextView mTitle;
	private ScrollView mScroll;
	private BreakScrollGridView mHeaderGridView, mContentGridView;
	private HomeGridViewStarAdapter mAdapter, mAdapterHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_songlove_home_layout);
		super.onCreate(savedInstanceState);
		initView();
		listener();
		initData();
	}

	private void initView() {
		mLeftButton = (HighlightButton) findViewById(R.id.sl_home_left_skip);
		mRightButton = (HighlightButton) findViewById(R.id.sl_home_right_submit);
		mTitle = (TextView) findViewById(R.id.songlove_title);
		mScroll = (ScrollView) findViewById(R.id.sl_scroll);
		mHeaderGridView = (BreakScrollGridView) findViewById(R.id.sl_gv_header);
		mContentGridView = (BreakScrollGridView) findViewById(R.id.sl_gv_content);
	}

	private void listener() {
		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
	}

	private void initData() {
		mAdapter = new HomeGridViewStarAdapter(SongLoveHomeActivity.this);
		// Separate adapter instances keep the header grid and the content grid independent, so
		// each can hold its own data.
		mAdapterHeader = new HomeGridViewStarAdapter(SongLoveHomeActivity.this);
		mHeaderGridView.setAdapter(mAdapterHeader);
		mContentGridView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sl_home_left_skip:
			
			break;
		// This case has no break, so a submit click runs into the default branch.
		case R.id.sl_home_right_submit:

		default:
			break;
		}
	}

	private void load(int page) {
	}

}
