/*
 * Shows a paged ranking of users from TopManager.huaQianDaDu, 20 per request, with pull-to-refresh
 * and load-more. Loads go through loadTopList, which keeps at most one request in flight through
 * mHttpResponseHandler and records the page once a response parses. Tapping a row opens the user's
 * own home page when the row's id equals Constants.uid, and otherwise a friend page built from the
 * row's id and nick. Any pending request is cancelled when the activity is destroyed.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankingHuaQianDaDuAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankRichRequest;
import com.ss.zcl.model.net.RankingHuaQianDaDuResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * @description 花钱大都榜单
 */
public class RankHuaQianDaDuActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {

    private PullRefreshListView mListView;
    private RankingHuaQianDaDuAdapter mAdapter;
    /**
     * Handler of the request now running, or null. A new load cancels it in onPreExecute, and
     * onDestroy cancels it too.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;
    private LinearLayout linearLayout;

    //当前页
    private int page = 1;
    //请求条目
    private int count = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_rich);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        nvSetTitle(R.string.ranking_rich_huaqian);
        mListView = (PullRefreshListView) findViewById(R.id.listview);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        mListView.setCanLoadMore(false);
        // Load-more stays off until a response reports more pages.
        mListView.setExplainBottom(R.string.loading_wealth_title);
        mListView.setOnItemClickListener(this);
        mAdapter = new RankingHuaQianDaDuAdapter(this);
        mListView.setAdapter(mAdapter);
        linearLayout = (LinearLayout) findViewById(R.id.mylinear);
        loadTopList(page, count);
    }

    private void loadTopList(final int p, int c) {
        RankRichRequest request = new RankRichRequest();
        request.setCurrentpage(p);
        request.setEverypage(c);
        TopManager.huaQianDaDu(request, new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                // Cancelling the earlier request keeps a late response from mixing rows into this
                // load.
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                // Only a first-page load shows the loading dialog, but onFinish hides the dialog
                // after every load.
                if (p == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure and ends both list indicators, whichever
                // of them started the request.
                mHttpResponseHandler = null;
                hideLoading();
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                RankingHuaQianDaDuResponse response = null;
                try {
                    response = JSON.parseObject(content, RankingHuaQianDaDuResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                // page is set once the body parses, even if the response object is null. A failed
                // or unparseable load-more leaves page unchanged, so the next try asks for the
                // same page.
                page = p;
                if (p == 1) {
                    mAdapter.cleanData();
                }
                // With a null response nothing is added and the load-more state is left as it was;
                // the adapter is still redrawn below.
                if (response != null) {
                    if (response.getList() != null) {
                        mAdapter.getDate().addAll(response.getList());
                    } else {
                        // A null list shows the empty hint on any page; onRefresh hides it again.
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    mListView.setFlag(response.hasMore());
                    // A hasmore of 0 turns load-more off; any other value turns it on.
                    if (response.getHasmore() == 0) {
                        mListView.setCanLoadMore(false);
                    } else {
                        mListView.setCanLoadMore(true);
                    }
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh turns load-more off and hides the empty hint before it reloads page 1.
        mListView.setCanLoadMore(false);
        linearLayout.setVisibility(View.GONE);
        loadTopList(1, count);
    }

    @Override
    public void onLoadMore() {
        // Example: after page 2 has loaded, this requests page 3 with the same count of 20.
        loadTopList(page + 1, count);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The code treats list positions as one ahead of adapter indices; a tap at position 1
        // reads adapter item 0.
        if (mAdapter.getDate().get(position - 1).getId().equals(Constants.uid)) {
            intent.setClass(this, MyHomeActivity.class);
        } else {
            UserInfo userInfo = new UserInfo();
            userInfo.setId(mAdapter.getDate().get(position - 1).getId());
            userInfo.setNick(mAdapter.getDate().get(position - 1).getNick());
            // The friend page receives a UserInfo that carries only the row's id and nick.
            intent.putExtra("user_info", userInfo);
            intent.setClass(this, FriendsHomeActivity.class);
        }
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request when the screen is destroyed.
        if (mHttpResponseHandler != null) {
            mHttpResponseHandler.cancle();
        }
        super.onDestroy();
    }

}
