/*
 * Shows a paged list of singers loaded through TopManager.famousPartner, with pull-to-refresh
 * reloading page 1 and load-more enabled only while the server reports more pages. A tap opens the
 * user's own home when the row's uid equals Constants.uid, otherwise a friend's home for result,
 * whose returned follow code is written back into the tapped row. A new request cancels any
 * previous one held in mHttpResponseHandler, and onDestroy cancels one still pending. page records
 * the last page that loaded successfully.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.Constants.BroadcastReceiverFilters;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankSingerCommendAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.SingerCommend;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankRichCaoGenRequest;
import com.ss.zcl.model.net.SingerCommendResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;
import totem.widget.PullRefreshListView.PullRefreshListener;

/**
 * 歌手列表界面
 */

public class BottomSingersActivity extends BaseActivity implements PullRefreshListener, OnItemClickListener {
    private PullRefreshListView mListView;
    private RankSingerCommendAdapter mAdapter;
    /**
     * Last successfully loaded page; set only in onSuccess, so a failed load-more asks for the
     * same next page again.
     */
    private int page = 1;
    /**
     * Rows requested per page.
     */
    private int count = 20;
    /**
     * Empty-state view, shown when a response has no list and hidden again on refresh.
     */
    private LinearLayout linearLayout;
    private AsyncHttpResponseHandler mHttpResponseHandler;
    /**
     * Adapter index of the row opened in FriendsHomeActivity, used by onActivityResult to update
     * that row's follow state.
     */
    private int current;

    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_rich);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        nvSetTitle(R.string.bottom_singers);
        mListView = (PullRefreshListView) findViewById(R.id.listview);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Load-more stays off until a response reports hasmore.
        mListView.setCanLoadMore(false);
        mListView.setOnItemClickListener(this);
        mAdapter = new RankSingerCommendAdapter(this);
        mListView.setAdapter(mAdapter);
        linearLayout = (LinearLayout) findViewById(R.id.mylinear);
        sendBroadcast(new Intent(BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
        loadTopList(page, count);
    }

    /**
     * p is final so the callbacks can compare it with 1 and store it into page; c is only sent
     * with the request.
     */
    private void loadTopList(final int p, int c) {
        RankRichCaoGenRequest request = new RankRichCaoGenRequest();
        request.setPageIndex(p);
        request.setCount(c);

        TopManager.famousPartner(request, new AsyncHttpResponseHandler() {
            @Override protected void onPreExecute() {
                // Cancels any request still in flight, so when a refresh starts during a load-more
                // only the newest handler updates the list.
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override public void onStart() {
                mHttpResponseHandler = this;
                // Only the first page shows the loading dialog; later pages load without it.
                if (p == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override public void onFinish() {
                mHttpResponseHandler = null;
                hideLoading();
                // Both completion calls are made because onFinish does not know whether a refresh
                // or a load-more started this request.
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                SingerCommendResponse response;
                try {
                    response = JSON.parseObject(content, SingerCommendResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                // page advances only after parsing succeeds, e.g. after page 2 loads the next
                // onLoadMore asks for page 3.
                page = p;
                // Page 1 replaces the rows; later pages append to them.
                if (p == 1) {
                    mAdapter.cleanData();
                }
                if (response != null) {
                    if (response.getList() != null) {
                        if (response.getList().size() > 0) {
                            mAdapter.getDate().addAll(response.getList());
                        }
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    // hasmore 0 disables load-more; any other value enables it.
                    if (response.getHasmore() == 0) {
                        mListView.setCanLoadMore(false);
                    } else {
                        mListView.setCanLoadMore(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        });
    }

    @Override public void onRefresh() {
        mAdapter.cleanData();
        mListView.setCanLoadMore(false);
        linearLayout.setVisibility(View.GONE);
        loadTopList(1, count);
    }

    @Override public void onLoadMore() {
        loadTopList(page + 1, count);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one: list position 1 maps to adapter item 0, and the same
        // offset is used for every lookup below.
        current = position - 1;
        Intent intent = new Intent();
        if (Constants.uid.equals(((SingerCommend) mAdapter.getDate().get(position - 1)).getUid())) {
            intent.setClass(this, MyHomeActivity.class);
            startActivity(intent);
        } else {
            UserInfo userInfo = new UserInfo();
            userInfo.setId(((SingerCommend) mAdapter.getDate().get(position - 1)).getUid());
            userInfo.setNick(((SingerCommend) mAdapter.getDate().get(position - 1)).getNick());
            intent.putExtra("user_info", userInfo);
            intent.setClass(this, FriendsHomeActivity.class);
            // Request code 1 marks this launch so onActivityResult can apply the returned follow
            // code.
            startActivityForResult(intent, 1);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // followCode defaults to 1 when absent; the value is then stored on the row at
            // current.
            int attention = data.getIntExtra("followCode", 1);
            ((SingerCommend) mAdapter.getDate().get(current)).setAttention(attention);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override protected void onDestroy() {
        // Cancels a request still pending when the screen goes away.
        if (mHttpResponseHandler != null) {
            mHttpResponseHandler.cancle();
        }
        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }
}
