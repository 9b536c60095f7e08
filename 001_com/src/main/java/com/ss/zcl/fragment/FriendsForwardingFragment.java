/*
 * Shows a paged list of reposts for the user set through setUserId, under a header that counts the
 * total reposts. loadData requests 20 items per page: page 1 replaces the list and later pages
 * append. A trailing "more" item is added when the server reports more pages; clicking it calls
 * loadData(mPage + 1). A broadcast receiver, registered in onCreateView and unregistered in
 * onDestroyView, updates the listen, flower and repost counts of matching items in place. Clicking
 * an ordinary item opens playback for its oid.
 */
package com.ss.zcl.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.adapter.FriendsForwardingAdapter;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.More;
import com.ss.zcl.model.MoreStatus;
import com.ss.zcl.model.WeiboList;
import com.ss.zcl.model.WeiboListMore;
import com.ss.zcl.model.net.RepostListRequest;
import com.ss.zcl.model.net.RepostListResponse;
import com.ss.zcl.util.ListViewUtil;
import com.ss.zcl.util.MoreUtil;
import com.ss.zcl.widget.StatisticsNumberLayout;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

/**
 * 粉丝好友转发
 */
public class FriendsForwardingFragment extends Fragment implements AdapterView.OnItemClickListener {
    private FriendsForwardingAdapter mAdapter;
    /**
     * Handler of the latest page request, set in its onStart and cancelled before the next page is
     * requested.
     */
    private AsyncHttpResponseHandler mHttpHandler;
    private StatisticsNumberLayout mNumberLayout;
    private ListView mListview;
    private TextView emptyView;
    /**
     * Backing list shared with the adapter. After real items it may end with one More placeholder.
     */
    private List<WeiboList> mList;
    /**
     * User whose reposts are loaded. loadData does nothing while this is empty, so setUserId has
     * to run before onCreateView calls loadData(1).
     */
    private String mUserId;
    /**
     * Last page that returned items; starts at 1.
     */
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends_forwarding, null);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        emptyView.setText(R.string.empty_firend_transmit);
        mListview = (ListView) view.findViewById(R.id.listview);

        mList = new ArrayList<WeiboList>();
        mAdapter = new FriendsForwardingAdapter(getActivity(), mList);
        mNumberLayout = new StatisticsNumberLayout(getActivity());
        mNumberLayout.setInitDate(R.drawable.icon_forwards_num, R.string.forward_list_format);
        // The header shows no count until the first response fills it as "(n)".
        mNumberLayout.setDate("");
        // The header takes list position 0, so onItemClick shifts every other position by one.
        mListview.addHeaderView(mNumberLayout);
        mListview.setAdapter(mAdapter);
        // Sizes the ListView to its rows; this runs again in onFinish after every response.
        ListViewUtil.setListViewHeightBasedOnChildren(mListview);
        mListview.setOnItemClickListener(this);

        // The first page is requested at once; nothing is sent if setUserId has not been called.
        loadData(1);

        if (getActivity() != null) {
            // The same action string is checked again in onReceive.
            getActivity().registerReceiver(receiver, new IntentFilter("com.zcl.ss.OPUS_STATUS_CHANGED"));
        }
        return view;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void loadData(final int page) {
        if (!TextUtils.isEmpty(mUserId)) {
            if (mHttpHandler != null) {
                // Cancels the previous page request so two responses cannot both modify mList.
                mHttpHandler.cancle();
            }

            RepostListRequest request = new RepostListRequest();
            request.setCount(20);
            request.setId(mUserId);
            request.setPage(page);
            AccountManager.repostList(request, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    mHttpHandler = this;
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    ListViewUtil.setListViewHeightBasedOnChildren(mListview);
                    super.onFinish();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    Activity activity = getActivity();
                    // The response is dropped when the activity is gone, finishing, or not a
                    // BaseActivity.
                    if (activity != null && !activity.isFinishing() && activity instanceof BaseActivity) {
                        BaseActivity baseActivity = ((BaseActivity) activity);
                        // Resets a loading More item to its default state first, so the user can
                        // tap it again even when parsing fails below.
                        MoreUtil.updateMoreStatusToDefault(mList);

                        RepostListResponse response;
                        try {
                            response = JSON.parseObject(content, RepostListResponse.class);
                        } catch (Exception e) {
                            LogUtil.w(e);
                            baseActivity.showToast(R.string.data_format_error);
                            return;
                        }
                        if (response == null) {
                            baseActivity.showToast(R.string.data_format_error);
                            return;
                        }
                        if (response.isSuccess()) {
                            // Page 1 replaces everything, which makes loadData(1) act as a
                            // refresh.
                            if (page == 1) {
                                mList.clear();
                            }
                            if (response.getRepostList() != null) {
                                mNumberLayout.setDate("(" + response.getRepostList().getRepostnum() + ")");

                                List<WeiboList> list = response.getRepostList().getRepostlist();
                                // Drops the old placeholder before appending so More appears only
                                // at the end. For example, [a, b, More] plus page 2 returning [c]
                                // with hasmore 0 gives [a, b, c].
                                MoreUtil.removeMore(mList);
                                if (list != null && list.size() > 0) {
                                    // mPage advances only when the page returned items, so an
                                    // empty page is requested again on the next tap.
                                    mPage = page;
                                    mList.addAll(list);
                                }
                                if (response.getHasmore() == 1) {
                                    mList.add(new WeiboListMore(MoreStatus.Default));
                                }
                            } else {
                                // With no repost list the count shows "(0)", while items already
                                // in mList from earlier pages stay.
                                mNumberLayout.setDate("(0)");
                            }
                            mAdapter.notifyDataSetChanged();
                            // The empty view follows the adapter's hasForwarding, not mList's
                            // size, since mList may hold only a More placeholder.
                            emptyView.setVisibility(mAdapter.hasForwarding() ? View.GONE : View.VISIBLE);
                        } else {
                            baseActivity.showToast(response.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing() && activity instanceof BaseActivity) {
                        // Also resets the placeholder, here with an adapter refresh, so the user
                        // can retry by tapping it.
                        MoreUtil.updateMoreStatusToDefault(mList, mAdapter);
                        ((BaseActivity) activity).showToast(R.string.load_server_failure);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 头部
        if (position == 0) {
        } else {
            // Offsets by the header, so position 3 maps to mList index 2.
            WeiboList item = mList.get(position - 1);
            if (item instanceof More) {
                More more = (More) item;
                // Only a More item in its default state starts a load; while it shows loading,
                // further taps do nothing.
                if (more.getMoreStatus().ordinal() == MoreStatus.Default.ordinal()) {
                    MoreUtil.updateMoreStatusToLoading(more, mAdapter);
                    loadData(mPage + 1);
                }
            } else {
                SongsPlayActivity.play(getActivity(), item.getOid());
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
                String id = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(id)) {
                    // A missing extra yields -1, and only non-negative values overwrite a field.
                    int listen = intent.getIntExtra("listen", -1);
                    int flower = intent.getIntExtra("flower", -1);
                    int repost = intent.getIntExtra("repost", -1);
                    // Every item with the matching oid is updated, not just the first.
                    for (WeiboList song : mList) {
                        if (id.equals(song.getOid())) {
                            if (listen >= 0)
                                song.setLnum(String.valueOf(listen));
                            if (flower >= 0)
                                song.setFlower(String.valueOf(flower));
                            if (repost >= 0)
                                song.setRepost(String.valueOf(repost));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Unregisters here, matching the registration in onCreateView, so the receiver stops
            // touching mList once the views are gone.
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
