/*
 * Shows a paged ranking list of users in a pull-to-refresh list and opens a profile when a row is
 * tapped. initView pauses music by broadcast and loads page 1. onRefresh reloads page 1 and
 * onLoadMore asks for page + 1, all through loadTopList, whose handler fills the adapter and turns
 * load-more on or off from the reply's hasmore. Tapping another user starts FriendsHomeActivity
 * for a result, and onActivityResult writes the returned follow code back into the tapped row.
 * mHttpResponseHandler tracks the request in flight, so a newer load, or onDestroy, runs cancle on
 * it.
 */
package com.ss.zcl.activity;

import android.app.Activity;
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
import com.ss.zcl.adapter.RankSingerHongRenAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankSingerHongRen;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankRichRequest;
import com.ss.zcl.model.net.RankSingerHongRenResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class RankSingerHongRenActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener,
        AdapterView.OnItemClickListener {

    private RankSingerHongRenAdapter mAdapter;
    private PullRefreshListView mListView;
    /**
     * Last page whose reply parsed. It starts at 1 and only changes in onSuccess.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int count = 20;
    /**
     * Handler of the load in flight, or null after its onFinish.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;
    private LinearLayout linearLayout;
    /**
     * Adapter index saved in onItemClick and read by onActivityResult to find the row to update.
     */
    private int current;//当前点击第几项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_rich);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        nvSetTitle(R.string.ranking_singer_shoushanhongren);
        mListView = (PullRefreshListView) findViewById(R.id.listview);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Load-more stays off until a reply reports more pages.
        mListView.setCanLoadMore(false);
        mListView.setOnItemClickListener(this);
        mListView.setExplainBottom(R.string.loading_singers_title);
        mAdapter = new RankSingerHongRenAdapter(this);
        mListView.setAdapter(mAdapter);
        linearLayout = (LinearLayout) findViewById(R.id.mylinear);
        //发送暂停音乐的广播
        sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
        loadTopList(page, count);
    }

    private void loadTopList(final int pageNumber, int pageSize) {
        RankRichRequest rankRichRankRequest = new RankRichRequest();
        rankRichRankRequest.setCurrentpage(pageNumber);
        rankRichRankRequest.setEverypage(pageSize);
        // The request carries the page number and page size, so loadTopList(3, 20) asks for the
        // third block of 20 rows.
        TopManager.SingerHongRen(rankRichRankRequest, new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                // Only the first page shows the loading dialog; later pages show none.
                if (pageNumber == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Clears both the refresh and the load-more states, because this handler does not
                // track which gesture started the load.
                mHttpResponseHandler = null;
                hideLoading();
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                RankSingerHongRenResponse response;
                try {
                    response = JSON.parseObject(content,
                            RankSingerHongRenResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                // page advances only after a successful parse, so a failed load-more keeps it.
                // With page 2 shown, a failed request for 3 leaves page at 2, and the next
                // load-more asks for 3 again.
                page = pageNumber;
                // Page 1 replaces the rows and later pages append. onRefresh has already cleared
                // them, so this clear matters for the first load from initView.
                if (pageNumber == 1) {
                    mAdapter.cleanData();
                }
                if (response != null) {
                    // A missing list shows the empty-state layout. A present but empty list adds
                    // nothing and leaves that layout as it was.
                    if (response.getList() != null) {
                        if (response.getList().size() > 0) {
                            mAdapter.getDate().addAll(response.getList());
                        }
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                    }

                    // The flag passed to setFlag comes from hasMore. The load-more switch below
                    // uses getHasmore from the same reply: 0 turns it off, and any other value
                    // turns it on.
                    mListView.setFlag(response.hasMore());
                    if(response.getHasmore()==0)
                    {
                        mListView.setCanLoadMore(false);
                    }else {
                        mListView.setCanLoadMore(true);
                    }
                }
                // Runs even when the response is null, so a page-1 clear shows up as an empty
                // list.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Only a toast; page, rows and load-more state are left unchanged.
                showToast(R.string.load_server_failure);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clears the rows, disables load-more and hides the empty-state layout before asking for
        // page 1, so stale rows do not show while it loads.
        mAdapter.cleanData();
        mListView.setCanLoadMore(false);
        linearLayout.setVisibility(View.GONE);
        loadTopList(1, count);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that parsed.
        loadTopList(page + 1, count);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The adapter index is the list position minus one, so tapping list position 1 opens data
        // item 0.
        current = position - 1;
        // The user's own entry, matched against Constants.uid, opens MyHomeActivity without
        // waiting for a result.
        if (((RankSingerHongRen) mAdapter.getDate().get(position - 1)).getUserid().equals(Constants.uid)) {// 看自己
            intent.setClass(this, MyHomeActivity.class);
            startActivity(intent);
        } else {// 看别人
            UserInfo userInfo = new UserInfo();
            userInfo.setId(((RankSingerHongRen) mAdapter.getDate().get(position - 1)).getUserid());
            userInfo.setNick(((RankSingerHongRen) mAdapter.getDate().get(position - 1)).getNick());
            intent.putExtra("user_info", userInfo);
            intent.setClass(this, FriendsHomeActivity.class);
            // Request code 1 matches the check in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing followCode extra counts as 1.
            int attention = data.getIntExtra("followCode", 1);
            ((RankSingerHongRen) mAdapter.getDate().get(current)).setAttention(attention);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs cancle on a load still in flight before the activity goes away.
        if (mHttpResponseHandler != null) {
            mHttpResponseHandler.cancle();
        }
        super.onDestroy();
    }

}
