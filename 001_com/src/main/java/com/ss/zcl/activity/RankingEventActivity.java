/*
 * Shows the event ranking screen with a title and a right navigation button. Tapping that button
 * opens RankingEventListActivity. Only the navigation button's id is handled, and other views fall
 * to the empty default case.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

public class RankingEventActivity extends BaseActivity implements View.OnClickListener{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ranking_event);
		super.onCreate(savedInstanceState);
		initView();
		
	}
	
	private void initView(){
		nvSetTitle(R.string.ranking_event);
		nvSetRightButtonText(R.string.ranking_lists);
		nvShowRightButton(true);
		nvGetRightButton().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.navigation_right_button:
			
			startActivity(new Intent(RankingEventActivity.this,RankingEventListActivity.class));
			
			break;

		default:
			break;
		}

		
	}

}
