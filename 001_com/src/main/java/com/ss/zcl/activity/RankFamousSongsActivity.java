/*
 * Shows a paged list of works from TopManager.myringtone, 20 per page, with pull-to-refresh and
 * load-more, and plays a work when it is tapped. Each response also fills a text line with the
 * member's remaining days. A response that is not successful brings up a membership dialog, and
 * its cancel button closes the screen. A single handler field keeps at most one request in flight,
 * and the request is cancelled when the activity is destroyed.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.TopMyWorksAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.model.net.MyRingtoneRequest;
import com.ss.zcl.model.net.OpusInfoResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * @description 首善名歌榜单
 */
public class RankFamousSongsActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {

    private PullRefreshListView mListView;
    /**
     * Last page applied, starting at 1; onLoadMore asks for mPage + 1, so after page 3 the next
     * request is page 4.
     */
    private int mPage = 1;
    private int EVER_PAGE = 20;
    private TopMyWorksAdapter mAdapter;
    /**
     * Handler of the request now running, or null. A new load cancels it in onPreExecute, and
     * onDestroy cancels it too.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;
    private TextView mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_my_ring);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        nvSetTitle("首善名歌榜");
        mInfo = (TextView) findViewById(R.id.tv_info);
        mListView = (PullRefreshListView) findViewById(R.id.listview);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        mListView.setCanLoadMore(false);
        mListView.setOnItemClickListener(this);
        mAdapter = new TopMyWorksAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        loadTopList(mPage);
    }

    private void loadTopList(final int page) {
        MyRingtoneRequest request = new MyRingtoneRequest();
        request.setEvery_page(EVER_PAGE);
        request.setCurrent(page);
        TopManager.myringtone(request, new AsyncHttpResponseHandler() {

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
                // The loading dialog is shown, and later hidden, only for page 1; later pages rely
                // on the list's own indicators.
                if (page == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                mHttpResponseHandler = null;
                if (page == 1) {
                    hideLoading();
                }
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                OpusInfoResponse response = null;
                try {
                    response = JSON.parseObject(content, OpusInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }

                // mPage is set and page 1 cleared before success is checked, so an unsuccessful
                // first page still leaves the list empty.
                mPage = page;
                if (page == 1) {
                    mAdapter.clearData();
                }
                if (response.isSuccess()) {
                    // Rows are appended only when both the info object and its opus list are
                    // present.
                    if (response.getInfo() != null && response.getInfo().getOpus_list() != null) {
                        mAdapter.getData().addAll(response.getInfo().getOpus_list());
                    }
                } else {
                    new MyDialog(RankFamousSongsActivity.this, "提示", "您现在还不是会员，是否加入会员?", "加入", "取消", null, new MyDialog.DialogBtnOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                // Only the cancel button is handled, and it closes this screen.
                                case R.id.dialog_cancel_btn:
                                    finish();
                                    break;
                            }
                        }
                    }).show();
                }
                // The remaining-days text is set whether or not the response was successful.
                String info = String.format(getResources().getString(R.string.the_number_of_days_remaining_members), response.getRemainTime());
                mInfo.setText(info);
                // A hasmore of 0 turns load-more off; any other value turns it on.
                if (response.getHasmore() == 0) {
                    mListView.setCanLoadMore(false);
                } else {
                    mListView.setCanLoadMore(true);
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
        loadTopList(1);
    }

    @Override
    public void onLoadMore() {
        loadTopList(mPage + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats list positions as one ahead of adapter indices; a tap at position 1
        // plays adapter item 0 by its id.
        OpusInfo info = mAdapter.getItem(position - 1);
        SongsPlayActivity.play(this, info.getId());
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
