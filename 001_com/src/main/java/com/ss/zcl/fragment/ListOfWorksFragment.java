/*
 * Shows the user's works and ringtones in two lists inside one fragment, with two tab views
 * switching between them; each list is paged from the server through MyHomeManager. Both lists
 * load page 1 when the view is created. Each list keeps a trailing More row whose status (Loading,
 * Default, finish) drives paging: tapping a Default row requests the next page, and each response
 * handler removes, resets and re-adds those rows. Long-pressing a real row asks for confirmation,
 * deletes the row on the server, then removes it locally and lowers the shown count. A broadcast
 * receiver, registered in onCreateView and unregistered in onDestroyView, patches the play, flower
 * and repost counts of listed works.
 */
package com.ss.zcl.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.adapter.ListOfWorksAdapter;
import com.ss.zcl.adapter.MyRingAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.More;
import com.ss.zcl.model.MoreStatus;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.model.OpusInfoMore;
import com.ss.zcl.model.OpusListInfo;
import com.ss.zcl.model.RingtoneInfo;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.DelOpusRequest;
import com.ss.zcl.model.net.DelRingtoneRequest;
import com.ss.zcl.model.net.OpusInfoRequest;
import com.ss.zcl.model.net.OpusInfoResponse;
import com.ss.zcl.model.net.RingtoneRequest;
import com.ss.zcl.model.net.RingtoneResponse;
import com.ss.zcl.util.ListViewUtil;
import com.ss.zcl.util.MoreUtil;

import totem.util.LogUtil;

public class ListOfWorksFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Page size sent with each works request; ringtone requests pass 50 directly instead.
     */
    private final static int EVER_PAGE = 20;

    /**
     * Set through setUserInfo. Its id gates both loads and it is handed to the works adapter in
     * onCreateView, so it has to be set before the view is created.
     */
    private UserInfo mUserInfo;

    private ListView mListView;
    private ListOfWorksAdapter mAdapter;
    private TextView mOpusNum;
    /**
     * Last works page that loaded with data; onItemClick asks for mPage + 1. It starts at 0 and
     * becomes 1 after the first response carrying info.
     */
    private int mPage;
    /**
     * One empty view shared by both lists; setEmptyView decides its visibility from whichever tab
     * currentType names.
     */
    private View emptyView;

    private ListView mRingListView;
    private MyRingAdapter mRingAdapter;
    private TextView mRingNum;
    /**
     * Same role as mPage, for the ringtone list.
     */
    private int mRingPage;


    private View mRing;
    private View mOpus;

    private ImageView mikeImage;
    private ImageView ringImage;

    private final int TYPE_WORKS = 0;
    private final int TYPE_RINGTONE = 1;
    /**
     * Tab currently shown, read by setEmptyView. The works tab is the initial one, matching the
     * icon states set in onCreateView.
     */
    private int currentType = TYPE_WORKS;

    /**
     * Takes count updates for a work sent from elsewhere in the app and writes them into the
     * matching rows, so the list is refreshed without a new request.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
                String id = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(id)) {
                    // Missing extras default to -1, and the >= 0 checks below leave that count
                    // untouched, so a sender may include only the counts that changed.
                    int listen = intent.getIntExtra("listen", -1);
                    int flower = intent.getIntExtra("flower", -1);
                    int repost = intent.getIntExtra("repost", -1);

                    // Every row with this id is updated, not just the first; the model stores the
                    // counts as strings.
                    for (OpusInfo song : mAdapter.getData()) {
                        if (id.equals(song.getId())) {
                            if (listen >= 0) {
                                song.setLnum(String.valueOf(listen));
                            }
                            if (flower >= 0) {
                                song.setFlower(String.valueOf(flower));
                            }
                            if (repost >= 0) {
                                song.setRepost(String.valueOf(repost));
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    return;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_of_works, null);
        emptyView = view.findViewById(android.R.id.empty);
        // Hidden until a load result is known; setEmptyView shows it afterwards if the current tab
        // has no data.
        emptyView.setVisibility(View.GONE);
        mRing = view.findViewById(R.id.hrl_ring);
        mRing.setOnClickListener(this);

        mOpus = view.findViewById(R.id.hrl_opus);
        mOpus.setOnClickListener(this);


        mOpusNum = (TextView) view.findViewById(R.id.tv_my_opus_num);
        mRingNum = (TextView) view.findViewById(R.id.tv_my_ring_num);
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mAdapter = new ListOfWorksAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The adapter gets the user only here; a later setUserInfo call changes the field but not
        // the adapter.
        mAdapter.setUserInfo(mUserInfo);


        mRingListView = (ListView) view.findViewById(R.id.lv_ring);
        mRingAdapter = new MyRingAdapter(getActivity());
        mRingListView.setAdapter(mRingAdapter);
        // Both lists share this fragment's click and long-click handlers, which tell them apart by
        // the parent's id.
        mRingListView.setOnItemClickListener(this);
        mRingListView.setOnItemLongClickListener(this);

        mikeImage = (ImageView) view.findViewById(R.id.iv_mike);
        ringImage = (ImageView) view.findViewById(R.id.iv_ring);
        // The works tab starts selected: mike icon pressed, ring icon normal.
        mikeImage.setBackgroundResource(R.drawable.icon_mike_press);
        ringImage.setBackgroundResource(R.drawable.icon_ring_normal);

        // Both lists load at once, so the counts of both tabs are filled and switching tabs sends
        // no request.
        loadOpus(1);
        loadRing(1);

        // Paired with unregisterReceiver in onDestroyView; both run only while an activity is
        // attached.
        if (this.getActivity() != null)
            this.getActivity().registerReceiver(receiver, new IntentFilter("com.zcl.ss.OPUS_STATUS_CHANGED"));

        return view;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * 加载作品
     *
     * @param loadPage
     */
    public void loadOpus(final int loadPage) {
        // Without a user id nothing is requested and the list keeps whatever rows it holds.
        if (this.mUserInfo == null || TextUtils.isEmpty(this.mUserInfo.getId())) return;
        // On a first load the list gets a single Loading More row so something shows while the
        // request runs; for later pages the tapped More row has already been set to loading.
        if (mAdapter.getData().size() == 0) {
            mAdapter.getData().add(new OpusInfoMore(MoreStatus.Loading));
            mAdapter.notifyDataSetChanged();
            // The list height is recomputed after each change of its rows, here, in onFinish and
            // after a deletion.
            ListViewUtil.setListViewHeightBasedOnChildren(mListView);
        }
        OpusInfoRequest request = new OpusInfoRequest();
        request.setEvery_page(EVER_PAGE);
        request.setCurrentPage(loadPage);
        MyHomeManager.getOpusInfo(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Runs as the request starts; the More rows go through MoreUtil before the page's
                // rows are appended, so the trailing row is re-added after them.
                MoreUtil.removeMore(mAdapter.getData());
                super.onStart();
            }

            @Override
            public void onFinish() {
                ListViewUtil.setListViewHeightBasedOnChildren(mListView);
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Activity activity = getActivity();
                // The response can arrive after the fragment has left its activity or while the
                // activity is closing; the result is then dropped. A host that is not a
                // BaseActivity is skipped too, since showToast needs one.
                if (activity == null || !(activity instanceof BaseActivity) || activity.isFinishing()) {
                    return;
                }
                BaseActivity baseActivity = (BaseActivity) activity;

                MoreUtil.updateMoreStatusToDefault(mAdapter.getData());
                OpusInfoResponse response;
                try {
                    response = JSON.parseObject(content, OpusInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    baseActivity.showToast(R.string.data_format_error);
                    return;
                }
                // Unlike loadRing, no success flag is checked here. A null info is shown as count
                // 0 with the rows left as they are, and a null response only refreshes the
                // adapter.
                if (response != null) {
                    OpusListInfo info = response.getInfo();
                    if (info != null) {
                        // mPage advances only when info arrives, so a failed page is asked for
                        // again with the same number. Example: mPage is 2 and page 3 fails; the
                        // next tap on the Default row requests 3 again.
                        mPage = loadPage;
                        // Page 1 starts the list over, dropping the Loading placeholder and any
                        // old rows, instead of appending.
                        if (loadPage == 1) {
                            mAdapter.cleanData();
                        }

                        // Shows the total from the server, not the number of rows loaded so far.
                        mOpusNum.setText(info.getOpus_num() + "");
                        if (info.getOpus_list() != null)
                            mAdapter.getData().addAll(info.getOpus_list());
                        // The trailing row marks the end: a Default row stays tappable for the
                        // next page, and a finish row shows that everything is loaded.
                        if (response.getHasmore() != 0) {
                            //更多
                            mAdapter.getData().add(new OpusInfoMore(MoreStatus.Default));
                        } else {
                            //没有更多 显示已全部加载完毕
                            mAdapter.getData().add(new OpusInfoMore(MoreStatus.finish));
                        }
                    } else {
                        mOpusNum.setText("0");
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Only changes the empty view when the works tab is current.
                setEmptyView();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On failure a Default More row is put back so the user can tap it to retry.
                mAdapter.getData().add(new OpusInfoMore(MoreStatus.Default));
                MoreUtil.updateMoreStatusToDefault(mAdapter.getData(), mAdapter);
            }
        });
    }


    /**
     * 加载铃音
     *
     * @param loadPage
     */
    public void loadRing(final int loadPage) {
        if (this.mUserInfo == null || TextUtils.isEmpty(this.mUserInfo.getId())) return;
        if (mRingAdapter.getData().size() == 0) {
            mRingAdapter.getData().add(new OpusInfoMore(MoreStatus.Loading));
            mRingAdapter.notifyDataSetChanged();
            ListViewUtil.setListViewHeightBasedOnChildren(mRingListView);
        }
        // Page size is fixed at 50 here, and the user id goes into the request.
        RingtoneRequest request = new RingtoneRequest(mUserInfo.getId(), loadPage, 50);
        MyHomeManager.getRingtone(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                MoreUtil.removeMore(mRingAdapter.getData());
                super.onStart();
            }

            @Override
            public void onFinish() {
                ListViewUtil.setListViewHeightBasedOnChildren(mRingListView);
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Activity activity = getActivity();
                if (activity == null || !(activity instanceof BaseActivity) || activity.isFinishing()) {
                    return;
                }
                BaseActivity baseActivity = (BaseActivity) activity;

                MoreUtil.updateMoreStatusToDefault(mRingAdapter.getData());
                RingtoneResponse response;
                try {
                    response = JSON.parseObject(content, RingtoneResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    baseActivity.showToast(R.string.data_format_error);
                    return;
                }
                // Unlike the works list, a null response is reported to the user.
                if (response == null) {
                    baseActivity.showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    RingtoneInfo info = response.getInfo();
                    if (info != null) {
                        mRingPage = loadPage;
                        if (loadPage == 1) {
                            mRingAdapter.cleanData();
                        }

                        // An empty count from the server is written back into info as "0" and
                        // shown as 0.
                        if (TextUtils.isEmpty(info.getRingnum())) {
                            info.setRingnum("0");
                        }
                        mRingNum.setText(info.getRingnum());

                        if (info.getOpus_list() != null)
                            mRingAdapter.getData().addAll(info.getOpus_list());
                        // hasmore is a string here and only "1" means more pages. Otherwise no
                        // trailing row is added at all, unlike the finish row of the works list.
                        if ("1".equals(response.getInfo().getHasmore())) {
                            //更多
                            mRingAdapter.getData().add(new OpusInfoMore(MoreStatus.Default));
                        }
                    } else {
                        mRingNum.setText("0");
                    }
                    mRingAdapter.notifyDataSetChanged();
                    setEmptyView();

                } else {
                    // On a server-side failure only the message is shown; rows, count and adapter
                    // stay as they were.
                    baseActivity.showToast(response.getMessage());
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mRingAdapter.getData().add(new OpusInfoMore(MoreStatus.Default));
                MoreUtil.updateMoreStatusToDefault(mRingAdapter.getData(), mRingAdapter);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the works list has id listview; any other parent is treated as the ringtone list.
        switch (parent.getId()) {
            case R.id.listview:
                OpusInfo item = mAdapter.getItem(position);
                if (item instanceof More) {
                    More more = (More) item;
                    // Comparing ordinals is the same as comparing the enum constants. Only a
                    // Default row starts a load; Loading and finish rows ignore taps, so a running
                    // request is not started twice.
                    if (more.getMoreStatus().ordinal() == MoreStatus.Default.ordinal()) {
                        MoreUtil.updateMoreStatusToLoading(more, mAdapter);
                        // Example: with pages 1 and 2 loaded, mPage is 2, so page 3 is requested.
                        loadOpus(mPage + 1);
                    }
                } else {
                    // Any real row opens the player with the work's id.
                    SongsPlayActivity.play(getActivity(), item.getId());
                }
                break;
            default:
                OpusInfo item1 = mRingAdapter.getItem(position);
                if (item1 instanceof More) {
                    More more = (More) item1;
                    if (more.getMoreStatus().ordinal() == MoreStatus.Default.ordinal()) {
                        MoreUtil.updateMoreStatusToLoading(more, mRingAdapter);
                        loadRing(mRingPage + 1);
                    }
                } else {
                    // Ringtone rows are played by getId, while deletion uses getRingtoneid.
                    SongsPlayActivity.play(getActivity(), item1.getId());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // currentType is set before setEmptyView so the empty view reflects the tab being
            // opened.
            case R.id.hrl_opus:
                currentType = TYPE_WORKS;
                setEmptyView();
                mikeImage.setBackgroundResource(R.drawable.icon_mike_press);
                ringImage.setBackgroundResource(R.drawable.icon_ring_normal);
                mListView.setVisibility(View.VISIBLE);
                mRingListView.setVisibility(View.GONE);
                break;
            case R.id.hrl_ring:
                currentType = TYPE_RINGTONE;
                setEmptyView();
                mikeImage.setBackgroundResource(R.drawable.icon_mike_normal);
                ringImage.setBackgroundResource(R.drawable.icon_ring_press);
                mListView.setVisibility(View.GONE);
                mRingListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Both adapters are asked through hasRingData, including the works adapter.
     */
    private void setEmptyView() {
        switch (currentType) {
            case TYPE_WORKS:
                emptyView.setVisibility(mAdapter.hasRingData() ? View.GONE : View.VISIBLE);
                break;
            case TYPE_RINGTONE:
                emptyView.setVisibility(mRingAdapter.hasRingData() ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        switch (parent.getId()) {
            case R.id.listview:
                final OpusInfo item = mAdapter.getItem(position);
                // More rows can't be deleted; returning true still consumes the long press.
                if (item instanceof More) return true;
                Resources res = getResources();
                String title = res.getString(R.string.prompt);
                String message = res.getString(R.string.delete_this_works);
                String ok = res.getString(R.string.delete);
                String cancel = res.getString(R.string.cancel);
                // Nothing is sent until the user presses the dialog's OK button; other buttons
                // fall through the switch and do nothing.
                new MyDialog(getActivity(), title, message, ok, cancel, null, new MyDialog.DialogBtnOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_ok_btn:
                                MyHomeManager.delOpus(new DelOpusRequest(item.getId()), new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // Each callback repeats the activity check, because the
                                        // request can outlive the fragment's attachment.
                                        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof BaseActivity)) {
                                            return;
                                        }
                                        BaseActivity activity = (BaseActivity) getActivity();
                                        // The loading indicator stays up from onStart until
                                        // onFinish hides it.
                                        activity.showLoading(null);
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof BaseActivity)) {
                                            return;
                                        }
                                        BaseActivity activity = (BaseActivity) getActivity();
                                        activity.hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, String content) {
                                        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof BaseActivity)) {
                                            return;
                                        }
                                        BaseActivity activity = (BaseActivity) getActivity();
                                        BaseResponse response;
                                        try {
                                            response = JSON.parseObject(content, BaseResponse.class);
                                        } catch (Exception e) {
                                            LogUtil.e(e);
                                            activity.showToast(R.string.data_format_error);
                                            return;
                                        }
                                        if (response.isSuccess()) {
                                            String numStr = mOpusNum.getText().toString();
                                            try {
                                                // The counter is lowered from its displayed text, so
                                                // "12" becomes "11". If the text is not a number,
                                                // the exception is swallowed and the count stays,
                                                // but the row is still removed.
                                                long num = Long.valueOf(numStr) - 1;
                                                mOpusNum.setText(num + "");
                                            } catch (Exception e) {
                                            }
                                            activity.showToast(R.string.delete_success);
                                            // Removes by the position captured at the long press,
                                            // not by the item's id.
                                            mAdapter.getData().remove(position);
                                            mAdapter.notifyDataSetChanged();
                                            ListViewUtil.setListViewHeightBasedOnChildren(mListView);
                                        } else {
                                            activity.showToast(response.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error, String content) {
                                        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof BaseActivity)) {
                                            return;
                                        }
                                        BaseActivity activity = (BaseActivity) getActivity();
                                        activity.showToast(R.string.load_server_failure);
                                    }
                                });
                                break;
                        }
                    }
                }).show();
                break;
            default:
                final OpusInfo item1 = mRingAdapter.getItem(position);
                if (item1 instanceof More) return true;
                Resources res1 = getResources();
                String title1 = res1.getString(R.string.prompt);
                String message1 = res1.getString(R.string.delete_this_ringtone);
                String ok1 = res1.getString(R.string.delete);
                String cancel1 = res1.getString(R.string.cancel);
                new MyDialog(getActivity(), title1, message1, ok1, cancel1, null, new MyDialog.DialogBtnOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_ok_btn:
                                // Ringtones are deleted by their ringtone id rather than getId.
                                MyHomeManager.delRingtone(new DelRingtoneRequest(item1.getRingtoneid()), new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof BaseActivity)) {
                                            return;
                                        }
                                        BaseActivity activity = (BaseActivity) getActivity();
                                        activity.showLoading(null);
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof BaseActivity)) {
                                            return;
                                        }
                                        BaseActivity activity = (BaseActivity) getActivity();
                                        activity.hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, String content) {
                                        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof BaseActivity)) {
                                            return;
                                        }
                                        BaseActivity activity = (BaseActivity) getActivity();
                                        BaseResponse response;
                                        try {
                                            response = JSON.parseObject(content, BaseResponse.class);
                                        } catch (Exception e) {
                                            LogUtil.e(e);
                                            activity.showToast(R.string.data_format_error);
                                            return;
                                        }
                                        if (response.isSuccess()) {
                                            String numStr = mRingNum.getText().toString();

                                            try {
                                                long num = Long.valueOf(numStr) - 1;
                                                mRingNum.setText(num + "");
                                            } catch (Exception e) {
                                            }
                                            activity.showToast(R.string.delete_success);
                                            // As with works, the row is removed at the position
                                            // captured when the dialog opened.
                                            mRingAdapter.getData().remove(position);
                                            mRingAdapter.notifyDataSetChanged();
                                            ListViewUtil.setListViewHeightBasedOnChildren(mRingListView);
                                        } else {
                                            activity.showToast(response.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error, String content) {
                                        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof BaseActivity)) {
                                            return;
                                        }
                                        BaseActivity activity = (BaseActivity) getActivity();
                                        activity.showToast(R.string.load_server_failure);

                                    }
                                });
                                break;
                        }
                    }
                }).show();
                break;
        }


        // Returning true consumes the long press, so onItemClick does not fire for the same touch.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches registerReceiver in onCreateView; both depend on an attached activity.
        if (this.getActivity() != null)
            this.getActivity().unregisterReceiver(receiver);
    }
}
