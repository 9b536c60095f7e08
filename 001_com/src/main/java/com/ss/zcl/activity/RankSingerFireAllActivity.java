/*
 * Shows a paged, pull-to-refresh ranking of singers for a chosen yearly period, and lets the user
 * switch period or open a listed user's home page. loadTopList sends one request per page through
 * TopManager, and its handler fills the adapter, updates the period label and decides whether more
 * pages may load. The fields page, time_Id and mHttpResponseHandler link refresh, load-more,
 * period changes and teardown: each load uses the current time_Id, and a new request cancels the
 * handler of the one still running. Period choices come from RankSingerGetYearTimeListTask through
 * an ActionSheet, or from RankSingerGetTimeListActivity through onActivityResult with request code
 * 1.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankSingerFireAllAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankSingerFireAll;
import com.ss.zcl.model.RankSingerGetTime;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankRichRequest;
import com.ss.zcl.model.net.RankSingerFireAllResponse;
import com.ss.zcl.pw.ActionSheet;

import java.util.List;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class RankSingerFireAllActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener,
    AdapterView.OnItemClickListener, View.OnTouchListener,
    RankSingerGetYearTimeListTask.OnRankSingerGetYearTimeListener {

  private PullRefreshListView mListView;
  private RankSingerFireAllAdapter mAdapter;
  /**
   * Handler of the request in flight, or null. It is set in onPreExecute and onStart and cleared
   * in onFinish, and it is used to cancel a request that a newer one replaces, or one still
   * running at destroy.
   */
  private AsyncHttpResponseHandler mHttpResponseHandler;

  /**
   * Last page index loaded with success. Only onSuccess changes it, so onLoadMore asks for page +
   * 1 of what actually arrived.
   */
  private int page = 1;
  /**
   * Page size, sent as everypage on every request.
   */
  private int count = 20;

  private ImageView middleImage;
  private LinearLayout rank_rich_time_linear;
  private TextView rank_rich_time;
  private TextView end_Time;
  private TextView middleText;

  private RankSingerGetYearTimeListTask rankSingerGetYearTimeListTask;
  /**
   * Period id sent with each load. The empty string asks for the default period, and a successful
   * reply for it shows the year-end cutoff note in end_Time.
   */
  private String time_Id = "";
  private LinearLayout linearLayout;
  /**
   * Adapter index of the row last tapped, used when FriendsHomeActivity returns RESULT_OK with a
   * new follow state.
   */
  private int current;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_rank_rich);
    super.onCreate(savedInstanceState);
    initView();
  }

  private void initView() {
    nvSetTitle(R.string.ranking_singer_fire_all);
    middleText = (TextView) findViewById(R.id.navigation_title_textView);

    middleImage = (ImageView) findViewById(R.id.rank_singer_middle_image);
    rank_rich_time = (TextView) findViewById(R.id.rank_rich_time);
    rank_rich_time_linear = (LinearLayout) findViewById(R.id.rank_rich_time_linear);
    middleImage.setVisibility(View.VISIBLE);
    end_Time = (TextView) findViewById(R.id.end_time);
    rank_rich_time_linear.setVisibility(View.VISIBLE);

    end_Time = (TextView) findViewById(R.id.end_time);

    // 下面图标的显示
    middleImage.setBackgroundResource(R.drawable.modify_menu_arraw_down);
    // Touching the title opens the period menu; see onTouch.
    middleText.setOnTouchListener(this);
    mListView = (PullRefreshListView) findViewById(R.id.listview);
    mListView.setPullRefreshListener(this);
    mListView.setCanRefresh(true);
    // Load-more starts off, and the first successful reply turns it on when hasmore is nonzero.
    mListView.setCanLoadMore(false);
    mListView.setExplainBottom(R.string.loading_singers_title);

    mListView.setOnItemClickListener(this);

    mAdapter = new RankSingerFireAllAdapter(this);
    mListView.setAdapter(mAdapter);
    linearLayout = (LinearLayout) findViewById(R.id.mylinear);
    // Asks all playing music to pause when this screen opens.
    sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
    // First load: page 1 with the empty time_Id, which is the default period.
    loadTopList(page, count, time_Id);
  }

  // 显示大咖数据
  private void loadTopList(final int pageIndex, final int pageSize, final String id) {
    RankRichRequest request = new RankRichRequest();
    request.setCurrentpage(pageIndex);
    request.setEverypage(pageSize);
    request.setId(id);
    TopManager.SingerFireAll(request, new AsyncHttpResponseHandler() {

      @Override
      protected void onPreExecute() {
        // Cancels the earlier in-flight request before this handler becomes the tracked one.
        if (mHttpResponseHandler != null) {
          mHttpResponseHandler.cancle();
        }
        mHttpResponseHandler = this;
        super.onPreExecute();
      }

      @Override
      public void onStart() {
        mHttpResponseHandler = this;
        // The loading dialog appears only for page 1.
        if (pageIndex == 1) {
          showLoading(R.string.loading);
        }
        super.onStart();
      }

      @Override
      public void onFinish() {
        // Resets both the refresh and load-more indicators whichever one started the load.
        mHttpResponseHandler = null;
        hideLoading();
        mListView.onRefreshComplete(null);
        mListView.onLoadMoreComplete();
        super.onFinish();
      }

      @Override
      public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        RankSingerFireAllResponse response;
        try {
          response = JSON.parseObject(content, RankSingerFireAllResponse.class);
          // A null parse result returns without a toast and leaves the list as it is.
          if (response == null) {
            return;
          }
        } catch (Exception e) {
          LogUtil.e(e);
          showToast(R.string.data_format_error);
          return;
        }
        // Status 1 with a null list object changes nothing. Any other status shows the server
        // message and reveals linearLayout, which onRefresh hides again.
        if (response.getStatus() == 1) {
          if (response.getRankSingerFireAllList() != null) {
            rank_rich_time.setText(response.getRankSingerFireAllList().getName());
            if (TextUtils.isEmpty(id)) {
              end_Time.setVisibility(View.VISIBLE);
              end_Time.setText("（截至每年末24:00）");
            } else {
              end_Time.setVisibility(View.GONE);
            }
            // The page advances only here. For example, with page 2 loaded, load-more asks for 3;
            // if that fails, page stays 2 and the next load-more asks for 3 again.
            page = pageIndex;
            if (pageIndex == 1) {
              // Old rows are cleared only once a page-1 reply has arrived, so they stay on screen
              // until then.
              mAdapter.cleanData();
            }
            if (response.getRankSingerFireAllList() != null
                && response.getRankSingerFireAllList().getContent() != null
                && response.getRankSingerFireAllList().getContent().size() > 0) {

              mAdapter.getDate().addAll(response.getRankSingerFireAllList().getContent());
            }
            mListView.setFlag(response.hasMore());
            // A hasmore of 0 turns load-more off; any other value turns it on.
            if (response.getHasmore() == 0) {
              mListView.setCanLoadMore(false);
            } else {
              mListView.setCanLoadMore(true);
            }
            mAdapter.setIsHave(true);
            mAdapter.notifyDataSetChanged();
          }
        } else {
          showToast(response.getMessage());
          linearLayout.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        showToast(R.string.load_server_failure);
      }
    });
  }

  // 刷新列表
  @Override
  public void onRefresh() {
    // Load-more stays off until the page-1 reply sets it again from hasmore.
    mListView.setCanLoadMore(false);
    linearLayout.setVisibility(View.GONE);
    loadTopList(1, count, time_Id);
  }

  // 加载更多
  @Override
  public void onLoadMore() {
    loadTopList(page + 1, count, time_Id);
  }

  // 大咖或者自己的详情
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // List positions are one higher than adapter indices, so position 1 is index 0.
    current = position - 1;
    Intent intent = new Intent();
    // A row whose uid matches the logged-in Constants.uid opens the user's own home page with no
    // result. Other rows open FriendsHomeActivity under request code 1 so a follow change can come
    // back.
    if (((RankSingerFireAll) mAdapter.getDate().get(position - 1)).getUid().equals(Constants.uid)) {
      intent.setClass(this, MyHomeActivity.class);
      startActivity(intent);
    } else {
      UserInfo userInfo = new UserInfo();
      userInfo.setId(((RankSingerFireAll) mAdapter.getDate().get(position - 1)).getUid());
      userInfo.setNick(((RankSingerFireAll) mAdapter.getDate().get(position - 1)).getNick());
      intent.putExtra("user_info", userInfo);
      intent.setClass(this, FriendsHomeActivity.class);
      startActivityForResult(intent, 1);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 1 serves two screens. Result code 1 comes from RankSingerGetTimeListActivity
    // with a picked period, and RESULT_OK (-1) comes from the friend page with a follow state.
    if (requestCode == 1) {
      if (resultCode == 1) {
        // Clears rows and turns load-more off before page 1 of the new period is loaded. The page
        // field becomes 1 when that reply succeeds.
        end_Time.setText("");
        mAdapter.getDate().clear();
        mAdapter.notifyDataSetChanged();
        mListView.setCanLoadMore(false);
        RankSingerGetTime rankSingerGetTime =
            (RankSingerGetTime) data.getSerializableExtra("timeInfo");
        // Stored so that later refreshes and load-more keep using the picked period.
        time_Id = rankSingerGetTime.getId();
        loadTopList(1, count, rankSingerGetTime.getId());
        rank_rich_time.setText(rankSingerGetTime.getName());
      } else if (resultCode == RESULT_OK) {
        // Defaults to 1 when the extra is absent.
        int attention = data.getIntExtra("followCode", 1);
        ((RankSingerFireAll) mAdapter.getDate().get(current)).setAttention(attention);
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Cancels any request still running while the activity goes away.
    if (mHttpResponseHandler != null) {
      mHttpResponseHandler.cancle();
    }
    super.onDestroy();
  }

  // 弹出框的选择
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The title turns white while pressed and back to the title color on release or cancel. The
    // year-list request starts only on release and only when no task is pending, because the
    // callback clears the field. Every event is consumed.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        middleText.setTextColor(getResources().getColor(R.color.white));
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        middleText.setTextColor(getResources().getColor(R.color.title));
        if (rankSingerGetYearTimeListTask == null) {
          rankSingerGetYearTimeListTask = new RankSingerGetYearTimeListTask(this);
          rankSingerGetYearTimeListTask.setOnRankSingerGetYearTimeListener(this);
          rankSingerGetYearTimeListTask.getTimeList();
        }
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  public void onRankSingerGetYearTime(boolean isSuccess, final List<RankSingerGetTime> list) {
    // Clears the task reference first, so a later touch can start a new request even after a
    // failure.
    rankSingerGetYearTimeListTask = null;
    if (isSuccess && list != null) {
      ActionSheet myActionSheet = ActionSheet.getInstance(this);
      // Menu by list size: 0 gives [Cancel]; 1 gives [period 0, More, Cancel]; 2 or more gives
      // [period 0, period 1, More, Cancel]. Only the first two periods are offered directly, and
      // More opens the full list.
      if (list.size() == 0) {
        myActionSheet.setItems(new String[] {getString(R.string.cancel)});
      } else if (list.size() == 1) {
        myActionSheet.setItems(new String[] {list.get(0).getName(),
            getString(R.string.ranking_singer_more), getString(R.string.cancel)});
      } else if (list.size() >= 2) {
        myActionSheet.setItems(new String[] {list.get(0).getName(), list.get(1).getName(),
            getString(R.string.ranking_singer_more), getString(R.string.cancel)});
      }
      myActionSheet.setListener(new ActionSheet.IListener() {

        @Override
        public void onItemClicked(int index, String item) {
          Intent intent = new Intent();
          mListView.setCanLoadMore(false);
          // With one period, index 0 loads it, index 1 opens the full picker, and index 2 (Cancel)
          // reaches default.
          if (list.size() == 1) {
            switch (index) {
              case 0:
                // Resets to page 1, empties the rows, shows the period name and stores its id for
                // later refresh and load-more.
                page = 1;
                mAdapter.getDate().clear();
                mAdapter.notifyDataSetChanged();
                rank_rich_time.setText(list.get(index).getName());
                time_Id = list.get(index).getId();
                end_Time.setText("");
                loadTopList(page, count, list.get(index).getId());
                break;
              case 1:
                // The "year" value makes the picker fetch yearly periods, and the choice returns
                // through onActivityResult with result code 1.
                intent.putExtra("date", "year");
                intent.setClass(RankSingerFireAllActivity.this, RankSingerGetTimeListActivity.class);
                startActivityForResult(intent, 1);
              default:
                break;
            }
          } else if (list.size() >= 2) {
            // With two or more periods, indices 0 and 1 load the matching period, index 2 opens
            // the picker, and index 3 (Cancel) reaches default.
            switch (index) {
              case 0:
                page = 1;
                mAdapter.getDate().clear();
                mAdapter.notifyDataSetChanged();
                rank_rich_time.setText(list.get(index).getName());
                time_Id = list.get(index).getId();
                end_Time.setText("");
                loadTopList(page, count, list.get(index).getId());
                break;
              case 1:
                page = 1;
                mAdapter.getDate().clear();
                mAdapter.notifyDataSetChanged();
                rank_rich_time.setText(list.get(index).getName());
                time_Id = list.get(index).getId();
                end_Time.setText("");
                loadTopList(page, count, list.get(index).getId());
                break;
              case 2:
                intent.putExtra("date", "year");
                intent.setClass(RankSingerFireAllActivity.this, RankSingerGetTimeListActivity.class);
                startActivityForResult(intent, 1);
              default:
                break;
            }
          }
        }

      });
      myActionSheet.show();
    }
  }
}
