/*
 * Shows a pull-to-refresh list of PrivateSongs items loaded through AccountManager.receivedopus
 * and opens SongsPlayActivity for a tapped item. Each refresh runs loadData, whose handler stores
 * itself in mHttpResponseHandler. That field holds at most one in-flight request: a newer request
 * cancels the older one, and onDestroy cancels whichever is still pending.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.PrivateSongsAdapter;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.PrivateSongs;
import com.ss.zcl.model.net.PrivateSongsResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class PrivateSongsActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {

    private PullRefreshListView mListView;

    private PrivateSongsAdapter mAdapter;

    private AsyncHttpResponseHandler mHttpResponseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate already sees this
        // content view.
        setContentView(R.layout.activity_private_songs);
        super.onCreate(savedInstanceState);

        nvSetTitle(R.string.private_songs);

        mListView = (PullRefreshListView) findViewById(R.id.listview);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Load-more starts disabled; each successful response later turns it on or off through
        // hasMore.
        mListView.setCanLoadMore(false);
        mAdapter = new PrivateSongsAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.triggerRefresh(true);
    }

    private void loadData() {
        AccountManager.receivedopus(new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cancels any earlier request still running, so only the newest response fills the
                // list.
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the slot so onDestroy does not cancel a finished request. Both list
                // indicators are then reset whatever the outcome.
                mHttpResponseHandler = null;
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                PrivateSongsResponse response = null;
                // A parse failure shows a toast and returns, so response is never null past this
                // block.
                try {
                    response = JSON.parseObject(content, PrivateSongsResponse.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    // Each successful refresh replaces the whole list instead of appending. A null
                    // list leaves the adapter empty.
                    mAdapter.clearData();
                    if (response.getList() != null) {
                        mAdapter.getListDate().addAll(response.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.setCanLoadMore(response.hasMore());
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request still pending, if any, when the activity is destroyed.
        if (mHttpResponseHandler != null) {
            mHttpResponseHandler.cancle();
            mHttpResponseHandler = null;
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions run one ahead of the adapter data, so position 1 maps to index 0.
        PrivateSongs song = (PrivateSongs) mAdapter.getListDate().get(position - 1);
        SongsPlayActivity.play(this, song.getId());
    }
}
