/*
 * Shows a picker of past ranking periods for best productions and returns the chosen one to the
 * caller. The "date" extra decides which of three fetch tasks runs. That task calls back into this
 * activity, and the callback swaps the fetched list into the adapter. Tapping a row puts that
 * element in the "timeInfo" extra of a result with code 1 and finishes the activity.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankProductionGetTimeListAdapter;
import com.ss.zcl.model.RankProductionGetWeekTime;

import java.io.Serializable;
import java.util.List;

import totem.widget.GetTimeListView;

public class RankProductionGetTimeListActivity extends BaseActivity implements AdapterView.OnItemClickListener, RankProductionGetWeekTimeListTask.OnRankProductionGetWeekTimeListener, RankProductionGetMonthTimeListTask.OnRankProductionGetMonthTimeListListener, com.ss.zcl.activity.RankProductionGetYearTimeListTask.OnRankProductionGetYearTimeListener{

	private TextView middleText, singer_get_time;
	private GetTimeListView mListView;
	private RankProductionGetTimeListAdapter mAdapter;
	private RankProductionGetWeekTimeListTask rankProductionGetWeekTimeListTask;
	private RankProductionGetMonthTimeListTask rankProductionGetMonthTimeListTask;
	/**
	 * Only the task matching the "date" extra is created and started, so the other two fields stay
	 * null for the life of the activity.
	 */
	private RankProductionGetYearTimeListTask rankProductionGetYearTimeListTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_rank_singer_get_time);
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView() {
		this.middleText = (TextView) this.findViewById(R.id.navigation_title_textView);
		this.singer_get_time = (TextView) this.findViewById(R.id.rank_singer_get_time);
		this.mListView = (GetTimeListView) this.findViewById(R.id.rank_singer_get_time_lv);
		this.middleText.setText(this.getResources().getString(R.string.ranking_singer_wangqihuigu));
		this.mListView.setOnItemClickListener(this);
		mAdapter = new RankProductionGetTimeListAdapter(this);
		this.mListView.setAdapter(mAdapter);
		// The caller must supply a "date" extra. A value other than week, month or year sets no
		// heading and starts no request, so the list stays empty.
		String date = this.getIntent().getStringExtra("date");
		if (date.equals("week")) {
			this.singer_get_time.setText(this
					.getResources().getString(R.string.ranking_week_best_production));
			rankProductionGetWeekTimeListTask = new RankProductionGetWeekTimeListTask(this);
			rankProductionGetWeekTimeListTask.setOnRankProductionGetWeekTimeListener(this);
			rankProductionGetWeekTimeListTask.getTimeList();
		} else if (date.equals("month")) {
			this.singer_get_time.setText(this
					.getResources().getString(R.string.ranking_month_best_production));
			rankProductionGetMonthTimeListTask = new RankProductionGetMonthTimeListTask(this);
			rankProductionGetMonthTimeListTask.setOnRankProductionGetMonthTimeListener(this);
			rankProductionGetMonthTimeListTask.getTimeList();
		} else if (date.equals("year")) {
			this.singer_get_time.setText(this
					.getResources().getString(R.string.ranking_year_best_production));
			rankProductionGetYearTimeListTask = new RankProductionGetYearTimeListTask(this);
			rankProductionGetYearTimeListTask.setOnRankProductionGetYearTimeListener(this);
			rankProductionGetYearTimeListTask.getTimeList();
		}
	}
	/**
	 * The list position indexes the adapter's data directly, with no offset. The element is cast
	 * to Serializable so it can travel in the result intent, so its type must implement that
	 * interface or the cast throws.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("timeInfo", (Serializable)mAdapter.getDate().get(position));
		setResult(1, intent);
		finish();
	}

	/**
	 * The week, month and year callbacks share one body. On success with a list, the adapter data
	 * is cleared and then refilled, so it holds exactly the new list. On failure, or with a null
	 * list, the rows already shown stay as they are.
	 */
	@Override
	public void onRankProductionGetWeekTime(boolean isSuccess, List<RankProductionGetWeekTime> list) {
		if (isSuccess && list != null) {
			mAdapter.getDate().clear();
			mAdapter.getDate().addAll(list);
			mAdapter.notifyDataSetChanged();
		}

	}
	@Override
	public void onRankProductionGetMonthTime(boolean isSuccess,
			List<RankProductionGetWeekTime> list) {
		if (isSuccess && list != null) {
			mAdapter.getDate().clear();
			mAdapter.getDate().addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * Year periods also arrive as RankProductionGetWeekTime elements, the same type the week and
	 * month callbacks receive.
	 */
	@Override
	public void onRankProductionGetYearTime(boolean isSuccess,
			List<RankProductionGetWeekTime> list) {
		if (isSuccess && list != null) {
			mAdapter.getDate().clear();
			mAdapter.getDate().addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		
	}

}
