/*
 * Shows a pull-to-refresh list of recommended works, loaded page by page from
 * TopManager.getOpusRecommend, and plays them one after another through RankMediaPlayerManager.
 * The right navigation button starts or pauses playback through myPlay. While playback is on, a
 * shake (ShakeManager, registered only between onResume and onPause) skips to the next item. The
 * player's completion callback also moves to the next item, wrapping from the last back to the
 * first. Playback state is shared by three flags: isPlaying, isPlayed (a player exists for the
 * current item and can be resumed) and open (shake skipping enabled), plus currentPosition, the
 * 1-based index of the current item. Broadcasts and phone-call events pause or stop playback and
 * patch item fields in the adapter, and a result for request code 5 reloads the user's info.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankProducereCommendAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankProduceCommend;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.OpusRecommendRequest;
import com.ss.zcl.model.net.RankProduceCommendResponse;
import com.ss.zcl.util.RankMediaPlayerManager;
import com.ss.zcl.util.ShakeManager;
import com.ss.zcl.util.SoundManager;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 作品-推荐晒作列表
 */
public class RankProducereCommendActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener, ShakeManager.IShakeListener, RankMediaPlayerManager.OnMediaPlayerManagerListener {
    /**
     * Request code checked in onActivityResult; a result with this code triggers a reload of the
     * current user's info.
     */
    private static final int RANK_PRODUCE_REQUEST_CODE = 5;
    private RankProducereCommendAdapter mAdapter;
    private PullRefreshListView mListView;
    // 响应回调
    private AsyncHttpResponseHandler mHttpResponseHandler;
    /**
     * Empty-state view: shown when a successful response carries no list, hidden again at the
     * start of each refresh.
     */
    private LinearLayout linearLayout;
    // 分页查询条件
    private int page = 1;
    /**
     * Page size used for every request; page holds the last page that loaded with status 1, so
     * onLoadMore asks for page + 1.
     */
    private int count = 10;
    // 播放管理
    private RankMediaPlayerManager rankMediaPlayerManager;
    // 播放状态
    private boolean isPlaying = false;
    /**
     * isPlayed is set once myPlay has built a player for the current item, so the next myPlay
     * resumes it instead of starting over; it is cleared whenever the player is stopped or the
     * item changes.
     */
    private boolean isPlayed = false;
    // 记录播放当前列表的位置
    private int currentPosition = 1;
    // 摇一摇manager
    private ShakeManager shakeManager;
    // 摇一摇播放开关
    private boolean open = false;
    /**
     * Handles the three actions added in registerReceiver; registered from initView and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 收藏为铃音通知刷新数据
            if ("com.zsl.ss.ADD_RINGTONE_SUCCESS".equals(action)) {
                // Sets Attion_status to 1 on the item whose opusid equals the "id" extra.
                notyDate(mAdapter, intent.getStringExtra("id"));
                // 作品状态变化通知
            } else if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
                follosNotyDate(mAdapter, intent);
                // 暂停所有音乐
            } else if ("com.ss.zcl.pause_all_music".equals(action)) {
                // A full stop rather than a pause: with isPlayed cleared and the player dropped,
                // the next play builds a new player for currentPosition.
                nvSetRightButtonText(R.string.shake_song);
                open = false;
                isPlaying = false;
                isPlayed = false;
                if (rankMediaPlayerManager != null) {
                    rankMediaPlayerManager.myStop();
                    rankMediaPlayerManager = null;
                }
            }
        }
    };
    // 电话状态监听
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LogUtil.d("onCallStateChanged");
            LogUtil.d("state:" + state);
            LogUtil.d("incomingNumber:" + incomingNumber);
            LogUtil.d("case");
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:// 电话进来或响铃时
                    LogUtil.d("响铃:" + incomingNumber);
                    // 如果来电时在播放，则停止播放
                    if (rankMediaPlayerManager != null) {
                        rankMediaPlayerManager.myPause();
                    }
                    // Only a pause: isPlayed stays true, so pressing the button after the call
                    // resumes the same track, while open is cleared so shakes are ignored
                    // meanwhile.
                    nvSetRightButtonText(R.string.shake_song);
                    open = false;
                    isPlaying = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 电话接听
                    LogUtil.d("接听");
                    // 如果接听就在播放，则停止播放
                    if (rankMediaPlayerManager != null) {
                        rankMediaPlayerManager.myPause();
                    }
                    nvSetRightButtonText(R.string.shake_song);
                    open = false;
                    isPlaying = false;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:// 挂断电话时
                    // Nothing resumes automatically when the call ends; the user must press the
                    // button again.
                    LogUtil.d("挂断");
                    break;
            }
        }
    };

    /**
     * Empty Handler bound to the looper of the thread that creates the activity; used only by
     * delayedNotify to post the delayed highlight reset.
     */
    private Handler handler = new Handler() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_rich);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        nvSetTitle(R.string.ranking_commendp_roduction);
        nvShowRightButton(true);
        nvSetRightButtonText(R.string.shake_song);
        ((Button) findViewById(R.id.navigation_left_button))
                .setOnClickListener(this);
        ((Button) findViewById(R.id.navigation_right_button))
                .setOnClickListener(this);

        mListView = (PullRefreshListView) findViewById(R.id.listview);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Load-more stays off until a response reports more pages.
        mListView.setCanLoadMore(false);
        mListView.setExplainBottom(R.string.loading_works_title);
        mListView.setOnItemClickListener(this);
        mAdapter = new RankProducereCommendAdapter(this);
        mListView.setAdapter(mAdapter);
        linearLayout = (LinearLayout) findViewById(R.id.mylinear);
        // 监听摇一摇
        shakeManager = new ShakeManager();
        shakeManager.setListener(this);

        // Asks other players to pause before this screen registers its own receiver and loads the
        // first page.
        sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
        // 注册监听电话状态及广播
        registerReceiver();
        // page is 1 here, so this first request shows the loading view and replaces the adapter's
        // data.
        loadTopList(page, count);
    }

    /**
     * 查询推荐晒作列表
     */
    private void loadTopList(final int pageIndex, int pageSize) {
        // Results arrive through the handler below; page changes only in onSuccess with status 1,
        // so a failed load-more retries the same page next time.
        OpusRecommendRequest request = new OpusRecommendRequest();
        request.setCurrentPage(pageIndex);
        request.setEvery_page(pageSize);

        TopManager.getOpusRecommend(request, new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                // 取消其他请求
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                // Keeping this handler lets the next request or onDestroy cancel it, so a newer
                // page request supersedes an older one still pending.
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                // Only the first page shows the blocking loading view; later pages rely on the
                // list's own load-more footer.
                if (pageIndex == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                mHttpResponseHandler = null;
                hideLoading();
                // Ends both the pull-down and the load-more indicators whatever the outcome.
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();

                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                RankProduceCommendResponse response = null;
                try {
                    response = JSON.parseObject(content,
                            RankProduceCommendResponse.class);
                    // An empty body parses to null and is ignored silently, whereas a parse
                    // exception shows a format error.
                    if (response == null) {
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }

                // Status 0 carries a server message to show; any status other than 0 or 1 is
                // ignored.
                if (response.getStatus() == 0) {
                    showToast(response.getMessage());
                } else if (response.getStatus() == 1) {
                    // 设置页码
                    page = pageIndex;

                    // A first-page response replaces the list; later pages are appended to it.
                    if (pageIndex == 1) {
                        mAdapter.cleanData();
                    }
                    if (response.getList() != null) {
                        mAdapter.getDate().addAll(response.getList());
                    } else {
                        // A null list shows the empty-state view.
                        linearLayout.setVisibility(View.VISIBLE);
                        mListView.setFlag(true);
                    }

                    // 设置是否更多的标识
                    mListView.setFlag(response.hasMore());
                    // hasmore 0 turns load-more off; any other value turns it on.
                    if (response.getHasmore() == 0) {
                        mListView.setCanLoadMore(false);
                    } else {
                        mListView.setCanLoadMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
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
    public void onRefresh() {
        // Resets playback to a stopped state at the first item before reloading, since the list is
        // about to be replaced with page 1.
        open = false;
        isPlaying = false;
        isPlayed = false;
        mListView.setCanLoadMore(false);
        currentPosition = 1;
        nvSetRightButtonText(R.string.shake_song);
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
        }
        linearLayout.setVisibility(View.GONE);
        loadTopList(1, count);
    }

    @Override
    public void onLoadMore() {
        // For example, after pages 1 and 2 loaded, page is 2 and this requests page 3.
        loadTopList(page + 1, count);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List-view positions are one ahead of adapter indices (position 1 is index 0), the same
        // 1-based scheme currentPosition uses, so a later fresh start in myPlay begins at the
        // clicked item.
        currentPosition = position;
        SongsPlayActivity.play(this, ((RankProduceCommend) mAdapter.getDate()
                .get(position - 1)).getOpusid());
    }

    @Override
    public void onResume() {
        // Shake detection runs only while the activity is in the foreground; onPause unregisters
        // it.
        super.onResume();
        (shakeManager).register();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消监听摇一摇
        (shakeManager).unregister();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending list request, then drops the phone and broadcast listeners and
        // releases the player.
        if (mHttpResponseHandler != null) {
            mHttpResponseHandler.cancle();
        }
        unRegisterReceiver();
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left_button:
                finish();
                break;
            case R.id.navigation_right_button:
                // myPlay indexes into the adapter's data, so the button does nothing while the
                // list is empty.
                if (mAdapter.getCount() > 0) {
                    myPlay();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onShakeDetected() {
        // Shakes count only while playback is on (open) and the list has items.
        if (mAdapter.getCount() > 0 && open) {
            SoundManager.getInstance().shake();
            isPlaying = false;
            isPlayed = false;
            // Advances with wrap-around: with 10 items, position 10 becomes 11, which exceeds the
            // count and resets to 1.
            currentPosition++;
            if (currentPosition > mAdapter.getCount()) {
                currentPosition = 1;
            }
            if (null == rankMediaPlayerManager) {
                rankMediaPlayerManager = new RankMediaPlayerManager(this);
                rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
            } else if (rankMediaPlayerManager != null) {
                rankMediaPlayerManager.myStop();
                rankMediaPlayerManager = null;
                rankMediaPlayerManager = new RankMediaPlayerManager(this);
                rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
            }
            // isPlaying and isPlayed were cleared above, so myPlay starts a new track at the new
            // position rather than pausing or resuming.
            myPlay();
            // Scrolls so the now-playing item is in view; currentPosition already uses list-view
            // positions.
            mListView.setSelection(currentPosition);
        }
    }

    @Override
    public void onMediaPlayerManager(boolean isSuccess, int position) {
        // Called by the player when a track ends; picks the next 1-based position, e.g. with 10
        // items position 10 wraps to 1 and position 4 goes to 5.
        isPlaying = false;
        isPlayed = false;
        if (position == mAdapter.getCount()) {
            currentPosition = 1;
        } else {
            currentPosition = position + 1;
        }
        // Continues only if the player still exists; a refresh, the pause-all broadcast or a
        // failure nulls it first, which ends the chain.
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
            myPlay();
        }
    }

    @Override
    public void onMediaPlayerManagerFail(boolean isSuccess, int position) {
        // A failure ends the play chain: open is cleared so shakes are ignored, and the button
        // returns to its start label.
        isPlaying = false;
        isPlayed = false;
        open = false;
        nvSetRightButtonText(R.string.shake_song);
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
        }
    }

    /**
     * 播放
     */
    private void myPlay() {
        // Toggle: while playing, pause but keep the player and isPlayed so a later call can resume
        // it.
        if (isPlaying) {
            nvSetRightButtonText(R.string.shake_song);
            isPlaying = false;
            open = false;
            rankMediaPlayerManager.myPause();
        } else {
            nvSetRightButtonText(R.string.shake_song_stop);
            isPlaying = true;
            open = true;
            // Resume the existing player when one was started; otherwise build a new one for
            // currentPosition.
            if (isPlayed) {
                rankMediaPlayerManager.myResume();
            } else {
                rankMediaPlayerManager = new RankMediaPlayerManager(this);
                rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);

                // Marks the current item selected and clears the previous one, wrapping to the
                // last item for position 1: with 10 items and position 1, index 0 gets "Yes" and
                // index 9 gets null; with position 3, index 2 gets "Yes" and index 1 gets null.
                if (currentPosition == 1) {
                    ((RankProduceCommend) mAdapter.getDate().get(
                            currentPosition - 1)).setIsSlected("Yes");
                    ((RankProduceCommend) mAdapter.getDate().get(
                            mAdapter.getCount() - 1)).setIsSlected(null);
                } else if (currentPosition > 1) {
                    ((RankProduceCommend) mAdapter.getDate().get(
                            currentPosition - 2)).setIsSlected(null);
                    ((RankProduceCommend) mAdapter.getDate().get(
                            currentPosition - 1)).setIsSlected("Yes");
                }
                mAdapter.notifyDataSetChanged();
                // The highlight is temporary; delayedNotify clears it about 800 ms later.
                delayedNotify(currentPosition);
                isPlayed = true;
                // An item with an empty opus_url is highlighted but no playback is started for it.
                if (!TextUtils.isEmpty(
                        ((RankProduceCommend) mAdapter.getDate().get(
                                currentPosition - 1)).getOpus_url())) {
                    rankMediaPlayerManager
                            .shakePlay(
                                    ((RankProduceCommend) mAdapter.getDate()
                                            .get(currentPosition - 1))
                                            .getOpus_url(),
                                    ((RankProduceCommend) mAdapter.getDate()
                                            .get(currentPosition - 1))
                                            .getOpusid(), currentPosition);
                }
            }
        }
    }

    /*
     * 注册广播接收器
     */
    private void registerReceiver() {
        // Call-state listening starts here and stops in unRegisterReceiver with LISTEN_NONE.
        TelephonyManager phoneManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        phoneManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
        // The filter covers the pause-all action plus the ringtone and status-change actions
        // handled in myReceiver.
        IntentFilter filter = new IntentFilter(
                Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC);
        filter.addAction("com.zsl.ss.ADD_RINGTONE_SUCCESS");
        filter.addAction("com.zcl.ss.OPUS_STATUS_CHANGED");
        registerReceiver(myReceiver, filter);
    }

    /*
     * 销毁广播接收器
     */
    private void unRegisterReceiver() {
        TelephonyManager phoneManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        phoneManager
                .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(myReceiver);
    }

    /*
     * 延迟notifyDataSetChanged
     */
    private void delayedNotify(final int positionNotify) {
        // Runs on the handler's thread after 800 ms, clears the selection flags myPlay set around
        // that position, then refreshes the list.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // For position 1 the pair is index 0 and the last item, matching the wrap in
                // myPlay.
                if (positionNotify == 1) {
                    ((RankProduceCommend) mAdapter.getDate().get(
                            positionNotify - 1)).setIsSlected(null);
                    ((RankProduceCommend) mAdapter.getDate().get(
                            mAdapter.getCount() - 1)).setIsSlected(null);
                } else if (currentPosition > 1) {
                    ((RankProduceCommend) mAdapter.getDate().get(
                            positionNotify - 2)).setIsSlected(null);
                    ((RankProduceCommend) mAdapter.getDate().get(
                            positionNotify - 1)).setIsSlected(null);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, 800);
    }

    /**
     * 收藏为铃音通知刷新
     */
    private void notyDate(RankProducereCommendAdapter myAdapter, String id) {
        // Linear scan by opusid that stops at the first match, so only one item is updated even if
        // several share the id.
        if (myAdapter != null) {
            for (int i = 0; i < myAdapter.getCount(); i++) {
                if (myAdapter.getItem(i).getOpusid().equals(id)) {
                    ((RankProduceCommend) myAdapter.getDate().get(i))
                            .setAttion_status(1);
                    myAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 接收其他页面数据刷新当前Adapter
     */
    private void follosNotyDate(RankProducereCommendAdapter adapter,
                                Intent intent) {
        // Intents without an id extra are ignored; each count defaults to -1 when absent, and only
        // non-negative values are written, as strings.
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            int flower = intent.getIntExtra("flower", -1);
            // 获取详情中打开发现到的听的数量
            int listen = intent.getIntExtra("listen", -1);
            // 获取详情中打开发现到的转播的数量
            int repost = intent.getIntExtra("repost", -1);
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Only the first item with a matching opusid is updated, and the list is
                    // refreshed once.
                    if (adapter.getItem(i).getOpusid()
                            .equals(intent.getStringExtra("id"))) {
                        if (listen >= 0) {
                            // 播放数
                            ((RankProduceCommend) adapter.getDate().get(i))
                                    .setLnum(String.valueOf(listen));
                        }

                        if (flower >= 0) {
                            // 鲜花数量
                            ((RankProduceCommend) adapter.getDate().get(i))
                                    .setFlower(String.valueOf(flower));
                        }

                        if (repost >= 0) {
                            // 转播数
                            ((RankProduceCommend) adapter.getDate().get(i))
                                    .setRepost(String.valueOf(repost));
                        }

                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RANK_PRODUCE_REQUEST_CODE is handled, and it reloads user info whatever the
        // resultCode.
        switch (requestCode) {
            case RANK_PRODUCE_REQUEST_CODE:
                getUserData(Constants.userInfo.getId());
                break;

            default:
                break;
        }
    }

    /**
     * 获取用户数据
     */
    private void getUserData(String userId) {
        CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
        // The given user id is sent as other_uid.
        request.setOther_uid(userId);
        CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view covers the whole request; onFinish hides it.
                showLoading(null);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                CommonGetUserInfoResponse response = null;
                try {
                    response = JSON.parseObject(content,
                            CommonGetUserInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }

                // On success the user info is written as JSON under "user_info" and
                // Constants.initUserInfo() is called; a null response or null user info shows a
                // format error.
                if (response != null && response.getUserInfo() != null) {
                    writeFile("user_info",
                            JSON.toJSONString(response.getUserInfo()));
                    Constants.initUserInfo();
                } else {
                    showToast(R.string.data_format_error);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        });
    }
}
