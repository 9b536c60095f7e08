/*
 * Lists past ranking periods of one kind, week, month or year, chosen by the "date" extra, and
 * returns the tapped period to the caller. initView starts the matching fetch task, and its
 * callback replaces the adapter contents. onItemClick puts the chosen RankSingerGetTime under
 * "timeInfo" and finishes with result code 1, which RankSingerFireAllActivity reads as a new
 * period choice.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankSingerGetTimeListAdapter;
import com.ss.zcl.model.RankSingerGetTime;

import java.io.Serializable;
import java.util.List;

import totem.widget.GetTimeListView;

public class RankSingerGetTimeListActivity extends BaseActivity
    implements AdapterView.OnItemClickListener, RankSingerGetWeekTimeListTask.OnRankSingerGetWeekTimeListener,
    RankSingerGetMonthTimeListTask.OnRankSingerGetMonthTimeListener,
    RankSingerGetYearTimeListTask.OnRankSingerGetYearTimeListener {

  private GetTimeListView mListView;
  private RankSingerGetTimeListAdapter mAdapter;
  private TextView singer_get_time;
  /**
   * At most one of the three task fields is set for each instance, according to the "date" extra.
   */
  private RankSingerGetWeekTimeListTask rankSingerGetWeekTimeListTask;
  private RankSingerGetMonthTimeListTask rankSingerGetMonthTimeListTask;
  private RankSingerGetYearTimeListTask rankSingerGetYearTimeListTask;
  private TextView middleText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_rank_singer_get_time);
    super.onCreate(savedInstanceState);
    initView();
  }

  private void initView() {
    middleText = (TextView) findViewById(R.id.navigation_title_textView);
    singer_get_time = (TextView) findViewById(R.id.rank_singer_get_time);
    mListView = (GetTimeListView) findViewById(R.id.rank_singer_get_time_lv);
    middleText.setText(getResources().getString(R.string.ranking_singer_wangqihuigu));
    mListView.setOnItemClickListener(this);
    mAdapter = new RankSingerGetTimeListAdapter(this);
    mListView.setAdapter(mAdapter);
    // Only "week", "month" or "year" start a request. Any other value leaves the list empty and
    // the header text unset.
    String date = getIntent().getStringExtra("date");

    // 判断传过来的字符串
    if (date.equals("week")) {
      singer_get_time.setText(getResources().getString(R.string.ranking_singer_week_best));
      rankSingerGetWeekTimeListTask = new RankSingerGetWeekTimeListTask(this);
      rankSingerGetWeekTimeListTask.setOnRankSingerGetWeekTimeListener(this);
      rankSingerGetWeekTimeListTask.getTimeList();
    } else if (date.equals("month")) {
      singer_get_time.setText(getResources().getString(R.string.ranking_singer_month_best));
      rankSingerGetMonthTimeListTask = new RankSingerGetMonthTimeListTask(this);
      rankSingerGetMonthTimeListTask.setOnRankSingerGetMonthTimeListener(this);
      rankSingerGetMonthTimeListTask.getTimeList();
    } else if (date.equals("year")) {
      singer_get_time.setText(getResources().getString(R.string.ranking_singer_year_best));
      rankSingerGetYearTimeListTask = new RankSingerGetYearTimeListTask(this);
      rankSingerGetYearTimeListTask.setOnRankSingerGetYearTimeListener(this);
      rankSingerGetYearTimeListTask.getTimeList();
    }

  }

  // 点选之后把选中的时间传回
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent();
    // The position is used as the adapter index with no offset. The element is passed as
    // Serializable, and RankSingerFireAllActivity casts it back to RankSingerGetTime.
    intent.putExtra("timeInfo", (Serializable) mAdapter.getDate().get(position));
    // Result code 1 rather than RESULT_OK lets the caller tell this reply apart from
    // FriendsHomeActivity's reply under the same request code.
    setResult(1, intent);
    finish();
  }

  // 周时间列表回调
  @Override
  public void onRankSingerGetWeekTime(boolean isSuccess, List<RankSingerGetTime> list) {
    // Success replaces the whole list, and failure leaves the current rows as they are. The month
    // and year callbacks below do the same.
    if (isSuccess && list != null) {
      mAdapter.getDate().clear();
      mAdapter.getDate().addAll(list);
      mAdapter.notifyDataSetChanged();
    }
  }

  // 月时间列表回调
  @Override
  public void onRankSingerGetMonthTime(boolean isSuccess, List<RankSingerGetTime> list) {
    if (isSuccess && list != null) {
      mAdapter.getDate().clear();
      mAdapter.getDate().addAll(list);
      mAdapter.notifyDataSetChanged();
    }
  }

  // 年时间列表回调
  @Override
  public void onRankSingerGetYearTime(boolean isSuccess, List<RankSingerGetTime> list) {
    if (isSuccess && list != null) {
      mAdapter.getDate().clear();
      mAdapter.getDate().addAll(list);
      mAdapter.notifyDataSetChanged();
    }
  }
}
