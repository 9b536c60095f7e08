/*
 * Shows a friend's works in a list, 20 per page, under a header row that displays the total count.
 * onCreateView builds the list and header and requests page 1. setUserInfo must be called before
 * the view is created, because loadData returns early without a user id and the adapter only
 * receives the user info at that point. Each successful response replaces or extends mListData,
 * which ends with a More marker whose status decides whether tapping it fetches the next page.
 * While the view exists, a broadcast receiver patches the listen, flower and repost counts of
 * matching works in place.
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

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.adapter.FriendsListOfWorksAdapter;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.More;
import com.ss.zcl.model.MoreStatus;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.model.OpusInfoMore;
import com.ss.zcl.model.OpusListInfo;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.OpusInfoRequest;
import com.ss.zcl.model.net.OpusInfoResponse;
import com.ss.zcl.util.ListViewUtil;
import com.ss.zcl.util.MoreUtil;
import com.ss.zcl.widget.StatisticsNumberLayout;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

/**
 * 朋友主页  作品列表界面
 */
public class FriendsListOfWorksFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Page size sent as every_page on each request.
     */
    private static final int EVER_PAGE = 20;

    /**
     * Last page that loaded successfully; the next page requested is mPage + 1.
     */
    private int mPage;

    private ListView mListView;

    private UserInfo mUserInfo;

    /**
     * Shared with the adapter, so every change must be followed by notifyDataSetChanged; holds the
     * works followed by a trailing More marker item.
     */
    private List<OpusInfo> mListData;

    private FriendsListOfWorksAdapter mAdapter;

    private StatisticsNumberLayout mNumberLayout;

    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_friends_list_of_works, null);

        emptyView = layout.findViewById(android.R.id.empty);

        mListView = (ListView) layout.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);

        mListData = new ArrayList<OpusInfo>();
        mAdapter = new FriendsListOfWorksAdapter(getActivity(), mListData);

        mNumberLayout = new StatisticsNumberLayout(getActivity());
        mNumberLayout.setInitDate(R.drawable.icon_works_number, R.string.list_of_works_format);
        mNumberLayout.setDate("");
        // The header takes list position 0, so click positions are one ahead of mListData indexes.
        mListView.addHeaderView(mNumberLayout);

        mListView.setAdapter(mAdapter);

        // The adapter gets the user info as it is now; a later setUserInfo call does not reach it.
        mAdapter.setUserInfo(mUserInfo);

        loadData(1);

        //实时监听作品的编辑
        if (getActivity() != null) {
            // Registered on every view creation and unregistered in onDestroyView, keeping the two
            // calls paired.
            getActivity().registerReceiver(receiver, new IntentFilter("com.zcl.ss.OPUS_STATUS_CHANGED"));
        }
        return layout;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public void loadData(final int page) {
        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getId())) {
            return;
        }

        // On the first load the list is empty, so a loading marker is shown until the response
        // arrives.
        if (mListData != null && mListData.size() == 0) {
            mListData.add(new OpusInfoMore(MoreStatus.Loading));
            mAdapter.notifyDataSetChanged();
        }

        OpusInfoRequest request = new OpusInfoRequest();
        request.setOther_id(mUserInfo.getId());
        request.setEvery_page(EVER_PAGE);
        request.setCurrentPage(page);
        MyHomeManager.getOpusInfo(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, recomputing the list height from its
                // children.
                ListViewUtil.setListViewHeightBasedOnChildren(mListView);
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Activity activity = getActivity();
                // Responses arriving after the fragment is detached or the activity is finishing
                // are dropped, since toasts need a live BaseActivity.
                if (activity == null || !(activity instanceof BaseActivity) || activity.isFinishing()) {
                    return;
                }

                BaseActivity baseActivity = (BaseActivity) activity;
                // The More marker is reset before parsing, so the early returns below don't leave
                // it stuck.
                MoreUtil.updateMoreStatusToDefault(mListData);

                OpusInfoResponse dataResponse = null;
                try {
                    dataResponse = JSON.parseObject(content, OpusInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    baseActivity.showToast(R.string.data_format_error);
                    return;
                }
                if (dataResponse == null) {
                    baseActivity.showToast(R.string.data_format_error);
                    return;
                }

                if (dataResponse.isSuccess()) {
                    OpusListInfo listInfo = dataResponse.getInfo();

                    // The page is recorded only on success, so a failed request does not skip a
                    // page; page 1 clears the list so a reload replaces rather than appends.
                    mPage = page;
                    MoreUtil.removeMore(mListData);
                    if (mPage == 1) {
                        mListData.clear();
                    }

                    if (listInfo != null) {
                        mNumberLayout.setDate("(" + listInfo.getOpus_num() + ")");
                        List<OpusInfo> opusList = listInfo.getOpus_list();
                        if (opusList != null && opusList.size() > 0) {
                            mListData.addAll(opusList);
                            // Example with opus_num 45: after page 1 the list holds 20 works, 45 >
                            // 20, so a Default marker allows another load; after page 3 it holds
                            // 45, so a finish marker ends paging.
                            if (listInfo.getOpus_num() > mListData.size()) {
                                mListData.add(new OpusInfoMore(MoreStatus.Default));
                            } else {
                                mListData.add(new OpusInfoMore(MoreStatus.finish));
                            }

                        } else {
                            // An empty page adds no marker, so no further load can be triggered
                            // from the list.
                            baseActivity.showToast(R.string.he_does_not_yet_have_recorded_works);
                        }

                    } else {
                        mNumberLayout.setDate("(0)");
                    }

                } else {
                    baseActivity.showToast(dataResponse.getMessage());
                }
                mAdapter.notifyDataSetChanged();

                // The empty view depends on whether the adapter reports any works, not on the list
                // size, because marker items also count toward the size.
                emptyView.setVisibility(mAdapter.hasWorks() ? View.GONE : View.VISIBLE);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On network failure the marker returns to its default state, so tapping it
                // retries the same page.
                MoreUtil.updateMoreStatusToDefault(mListData, mAdapter);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on the header row are ignored.
        if (position == 0) {// header
            return;
        }

        int newPosition = position - 1;// 处理header位置变化
        OpusInfo opusInfo = mListData.get(newPosition);
        if (opusInfo instanceof More) {
            More more = (More) opusInfo;
            // Only a marker in Default state starts a request; it is switched to loading first, so
            // repeated taps don't send duplicate page requests.
            if (more.getMoreStatus().ordinal() == MoreStatus.Default.ordinal()) {
                // 设置为 “加载中。。。”
                MoreUtil.updateMoreStatusToLoading(more, mAdapter);
                loadData(mPage + 1);
            }

        } else {
            // Assumes the host activity is a FriendsHomeActivity; any other host fails this cast.
            SongsPlayActivity.play(getActivity(), opusInfo.getId(), ((FriendsHomeActivity) getActivity()).isShowOpushForMessage());
        }

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
                String id = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(id)) {
                    // A value of -1 means the extra was absent; only non-negative counts overwrite
                    // the stored strings.
                    int listen = intent.getIntExtra("listen", -1);
                    int flower = intent.getIntExtra("flower", -1);
                    int repost = intent.getIntExtra("repost", -1);
                    // Every item with a matching id is updated, not just the first.
                    for (OpusInfo o : mListData) {
                        if (id.equals(o.getId())) {

                            if (listen >= 0) {
                                o.setLnum(String.valueOf(listen));
                            }
                            if (flower >= 0) {
                                o.setFlower(String.valueOf(flower));
                            }
                            if (repost >= 0) {
                                o.setRepost(String.valueOf(repost));
                            }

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
            // Matches the registration made in onCreateView.
            getActivity().unregisterReceiver(receiver);
        }
    }

}
