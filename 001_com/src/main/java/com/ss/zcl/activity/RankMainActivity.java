/*
 * Hub screen of the ranking section: a ViewFlipper with four pages, chosen by four radio buttons,
 * and a set of click handlers that each open one ranking list. onCheckedChanged maps the checked
 * button to a child index, and initView checks the first button so page 0 shows at start. The
 * on...Clicked methods are public and take a View, the signature that a layout's android:onClick
 * attribute calls. FloatSprite is created in initView and driven through onResume, onPause and
 * onDestroy. The right navigation button opens global search.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.util.StatisticsManager;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.FloatSprite;

public class RankMainActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Holds the four ranking pages; the child order must match the indices in onCheckedChanged.
	 */
	private ViewFlipper viewFlipper;
	
	/**
	 * Follows this activity's lifecycle through onResume, onPause and onDestroy.
	 */
	private FloatSprite floatSprite;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ranking_main);
		super.onCreate(savedInstanceState);
		initView();
		
		// Records a visit to the rankings on each creation of the activity.
		StatisticsManager.getInstance().addRanking();
		
	}


	private void initView() {
		nvSetTitle(R.string.ranking_list);
		nvSetRightButtonText(R.string.globle_search);
		nvShowRightButton(true);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		viewFlipper.setDisplayedChild(0);
		// Scales every view inside the flipper by Constants.screenWidthScale.
		Util.resizeAllView(viewFlipper, Constants.screenWidthScale, false);
		
		RadioButton rbRing = (RadioButton) findViewById(R.id.radioRing);
		rbRing.setOnCheckedChangeListener(this);
		
		RadioButton rbSinger = (RadioButton) findViewById(R.id.radioSinger);
		rbSinger.setOnCheckedChangeListener(this);
		
		RadioButton rbWealth = (RadioButton) findViewById(R.id.radioWealth);
		rbWealth.setOnCheckedChangeListener(this);
		
		RadioButton activities = (RadioButton) findViewById(R.id.radioactivities);
		activities.setOnCheckedChangeListener(this);
		
		// Checked after the listeners are attached, so onCheckedChanged runs and shows child 0.
		rbRing.setChecked(true);
		
		// The right button's click is handled in onClick below.
		nvGetRightButton().setOnClickListener(this);
		
		floatSprite = new FloatSprite(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_right_button:
			startActivity(new Intent(this, GlobalSearchActivity.class));
			break;
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored; only the button being checked picks the page.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radioRing:
				viewFlipper.setDisplayedChild(0);
				break;
			case R.id.radioSinger:
				viewFlipper.setDisplayedChild(1);
				break;
			// The activities button maps to index 2 and the wealth button to index 3, which is not
			// the order in which they were wired in initView.
			case R.id.radioactivities:
				viewFlipper.setDisplayedChild(2);
				break;
			case R.id.radioWealth:
				viewFlipper.setDisplayedChild(3);
				break;
			}
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		floatSprite.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		floatSprite.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The sprite is released after super.onDestroy has run.
		floatSprite.onDestroy();
	}


	/**
	 * 推荐作品
	 * @param v
	 */
	public void onWorksRecommendClicked(View v) {
		startActivity(new Intent(this, RankProducereCommendActivity.class));
	}
	
	
	/**
	 * 我的作品
	 * @param v
	 */
	public void onWorksMyWorksClicked(View v) {
		// Signed-out users are sent to LoginActivity instead of the list.
		if (Constants.hasLogin()) {
			startActivity(new Intent(this, RankMyWorksActivity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
	
	
	/**
	 * 我的铃音
	 * @param v
	 */
	public void onWorksMyRingClicked(View v) {
		// Same login gate as for my works.
		if (Constants.hasLogin()) {
			startActivity(new Intent(this, RankMyRingActivity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
	
	
	/**
	 * 炽手可热
	 * @param v
	 */
	public void onWorksShoushanFamousClicked(View v) {
		startActivity(new Intent(this, RankShowShanRingActivity.class));
	}
	
	
	/**
	 * 最新作品
	 * @param v
	 */
	public void onWorksNewClicked(View v) {
		startActivity(new Intent(this, RankNewProductionActivity.class));
	}
	

	/**
	 * 周最热
	 * @param v
	 */
	public void onWorksHotestWeeklyClicked(View v) {
		startActivity(new Intent(this, RankWeekBestProductionActivity.class));
	}
	
	
	/**
	 * 月最热
	 * @param v
	 */
	public void onWorksHotestMonthClicked(View v) {
		startActivity(new Intent(this, RankMonthBestProductionActivity.class));
	}
	
	
	/**
	 * 年最热
	 * @param v
	 */
	public void onWorksHotestYestClicked(View v) {
		startActivity(new Intent(this, RankAllBestProductionActivity.class));
	}
	
	/**
	 * 推荐歌手
	 * @param v
	 */
	public void onSingersRecommendClicked(View v) {
		startActivity(new Intent(this, RankSingerCommendActivity.class));
	}
	
	
	/**
	 * 最萌女嗓
	 * @param v
	 */
	public void onSingersGirlClicked(View v) {
		Intent intent=new Intent();
		// The int extra "flag" is 2 here and 1 for the boy list, so one activity serves both
		// lists.
		intent.putExtra("flag", 2);
		intent.setClass(RankMainActivity.this, RankSingerBoyOrGirlActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * 最酷男声
	 * @param v
	 */
	public void onSingersBoyClicked(View v) {
		Intent intent=new Intent();
		intent.putExtra("flag", 1);
		intent.setClass(RankMainActivity.this, RankSingerBoyOrGirlActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * 炽手歌手
	 * @param v
	 */
	public void onSingersShoushanRedClicked(View v) {
		startActivity(new Intent(this, RankSingerHongRenActivity.class));
	}
	
	
	/**
	 * 最新加入的
	 * @param v
	 */
	public void onSingersNewClicked(View v) {
		startActivity(new Intent(this, RankSingerNewHuiYuanActivity.class));
	}
	
	
	/**
	 * 周最热
	 * @param v
	 */
	public void onSingersHotWeeklyClicked(View v) {
		startActivity(new Intent(this, RankSingerWeekBestActivity.class));
	}
	
	
	/**
	 * 月最热
	 * @param v
	 */
	public void onSingersHotMonthClicked(View v) {
		startActivity(new Intent(this, RankSingerMonthBestActivity.class));
	}
	
	
	/**
	 * 年最热
	 * @param v
	 */
	public void onSingersHotYearClicked(View v) {
		startActivity(new Intent(this, RankSingerFireAllActivity.class));
	}
	
	
	/**
	 * 歌星
	 * @param v
	 */
	public void onStarClicked(View v) {
		startActivity(new Intent(this, RankStarListActivity.class));
	}
	
	
	/**
	 * 官方赛事
	 * @param v
	 */
	public void onCompetionOfficalClicked(View v) {
		Intent intent = new Intent();
		// Here "flag" is a String ("0" official, "1" folk), unlike the int flag used for singers,
		// so it has to be read as a string extra.
		intent.putExtra("flag", "0");
		intent.setClass(RankMainActivity.this, RankEventTypeActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * 民间赛事
	 * @param v
	 */
	public void onCompetitionFolkClicked(View v) {
		Intent intent = new Intent();
		intent.putExtra("flag", "1");
		intent.setClass(RankMainActivity.this, RankEventTypeActivity.class);
		startActivity(intent);

	}
	
	
	/**
	 * 挣的点多
	 * @param v
	 */
	public void onWealthMoneyMakeClicked(View v) {
		startActivity(new Intent(this, RankRichActivity.class));
	}
	
	
	/**
	 * 花的点多
	 * @param v
	 */
	public void onWealthMoneySpendClicked(View v) {
		startActivity(new Intent(this, RankHuaQianDaDuActivity.class));
	}
	
	
	/**
	 * 积分达人
	 * @param v
	 */
	public void onWealthCoinMakeClicked(View v) {
		// Opens the paged ranking list that is filled by TopManager.jiFenDaRen.
		startActivity(new Intent(this, RankJiFenDaRenActivity.class));
	}
	
	
	/**
	 * 积分消费
	 * @param v
	 */
	public void onWealthCoinSpendClicked(View v) {
		// Opens the paged ranking list that is filled by TopManager.jiFenXiaoFei.
		startActivity(new Intent(this, RankJiFenXiaoFeiActivity.class));
	}
	

}
