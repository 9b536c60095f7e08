/*
 * Shows the activity_ranking_event_list layout under the ranking_event_list title and adds no
 * behavior of its own.
 */
package com.ss.zcl.activity;

import android.os.Bundle;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

public class RankingEventListActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ranking_event_list);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		nvSetTitle(R.string.ranking_event_list);
	}
	
}
