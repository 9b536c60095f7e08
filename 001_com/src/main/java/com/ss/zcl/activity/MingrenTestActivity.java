/*
 * Acts as a menu of three buttons, each opening its own famous-user activity through a plain
 * intent with no extras and no result expected.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

/**
 * 名人区测试Activity
 */
public class MingrenTestActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mingren_test);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		initListener();
	}

	/**
	 * Every button registered here must have a matching case in onClick, or its click falls
	 * through to default and does nothing.
	 */
	private void initListener() {
		findViewById(R.id.btn_mingren_zone).setOnClickListener(this);
		findViewById(R.id.btn_mingren_line_list).setOnClickListener(this);
		findViewById(R.id.btn_singer_friend_circle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mingren_zone:
			startActivity(new Intent(this, MingrenZoneActivity.class));
			break;

		case R.id.btn_mingren_line_list:
			startActivity(new Intent(this, MingrenLineListActivity.class));
			break;
			
		case R.id.btn_singer_friend_circle:
			startActivity(new Intent(this, SingerFriendCircleActivity.class));
			break;

		default:
			break;
		}
	}

}
