/*
 * Shows a paged ranking list of songs fetched from the server, with pull-to-refresh and load-more,
 * and opens a song's play screen when a logged-in user taps a row. It also runs a shake mode that
 * plays list entries one after another through RankMediaPlayerManager. The right navigation button
 * starts or pauses that mode, each shake skips to the next entry, and each finished track starts
 * the next one. Playback state lives in isPlaying, isPlayed, open, currentPosition and
 * rankMediaPlayerManager, which every path reads and resets. Failures, incoming calls, the
 * pause-all broadcast and refreshes pause or end playback. The phone listener and broadcast
 * receiver are registered in initView and removed in onDestroy.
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
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankingShowShanSongsAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.ShowShanSongsRequest;
import com.ss.zcl.model.net.ShowShanSongsResponse;
import com.ss.zcl.util.RankMediaPlayerManager;
import com.ss.zcl.util.ShakeManager;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * @ClassName: RankShowShanRingActivity
 * @Description: 收扫歌曲榜
 */
public class RankShowShanRingActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener, ShakeManager.IShakeListener,
        RankMediaPlayerManager.OnMediaPlayerManagerListener {

    private PullRefreshListView mListView;
    private RankingShowShanSongsAdapter mAdapter;
    /**
     * Last page index that loaded and parsed successfully; onLoadMore asks for the page after it.
     */
    private int page = 1;
    private int count = 20;
    /**
     * The list request in flight, kept so a newer request or onDestroy can cancel it.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;
    /**
     * True while shake playback runs and is not paused; myPlay flips it.
     */
    private boolean isPlaying = false; // 是否正在播放，默认值false为未播放
    /**
     * True once a player has been started for currentPosition, so myPlay resumes it instead of
     * building a new one.
     */
    private boolean isPlayed = false; // 是否已开始播放
    private RankMediaPlayerManager rankMediaPlayerManager;
    /**
     * One-based index into the adapter data: entry currentPosition - 1 is the one played, and the
     * value wraps back to 1 after the last entry.
     */
    private int currentPosition = 1;// 当前摇一摇位置，
    /**
     * Whether shake mode is on; onShakeDetected ignores shakes while this is false.
     */
    private boolean open = false;
    /**
     * onActivityResult reloads the user's info when a result comes back with this request code.
     */
    private static final int RANK_PRODUCE_REQUEST_CODE = 5;
    /**
     * Empty-list view, shown when a response carries no song list and hidden again on refresh.
     */
    private LinearLayout linearLayout; // 排行榜为空
    private String song_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_shoushan_songs);
        super.onCreate(savedInstanceState);
        // Runs after setContentView so that findViewById finds the list and the empty-state view.
        initView();
    }

    private void initView() {
        nvSetTitle(R.string.ranking_showshan_songs);
        nvSetRightButtonText(R.string.shake_song);
        nvShowRightButton(true);
        nvGetLeftButton().setOnClickListener(this);
        nvGetRightButton().setOnClickListener(this);

        mListView = (PullRefreshListView) findViewById(R.id.listview);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Load-more stays off until a response reports hasmore as nonzero.
        mListView.setCanLoadMore(false);
        mListView.setOnItemClickListener(this);
        mAdapter = new RankingShowShanSongsAdapter(this);
        mListView.setAdapter(mAdapter);
        linearLayout = (LinearLayout) findViewById(R.id.mylinear);

        shakeManager = new ShakeManager();
        shakeManager.setListener(this);
        // 停止所有正在播放的声音
        sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
        registerReceiver();
        loadTopList(page, count);
    }

    private ShowShanSongsResponse.ShouShanSongs song4Record2;

    /**
     * 
     * @Title: loadTopList
     * @Description: 加载列表数据
     * @param pageIndex
     * @param pageSize
     */
    private void loadTopList(final int pageIndex, int pageSize) {
        ShowShanSongsRequest request = new ShowShanSongsRequest();
        request.setCurrentpage(pageIndex);
        request.setEverypage(pageSize);
        TopManager.shouShanSongs(request, new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                // Cancels the earlier request so only the newest one fills the list, for example
                // when a refresh starts during a load-more.
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                if (pageIndex == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Ends both the refresh and the load-more indicators, whichever of them started
                // this request.
                mHttpResponseHandler = null;
                hideLoading();
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                ShowShanSongsResponse response = null;
                try {
                    response = JSON.parseObject(content, ShowShanSongsResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                // Set only after parsing succeeds, so if page 3 fails, page stays 2 and the next
                // load-more asks for 3 again.
                page = pageIndex;
                if (pageIndex == 1) {
                    // Only the first page clears old rows; later pages add to them.
                    mAdapter.cleanData();
                }
                if (response != null) {
                    if (response.getMoneyUser() != null) {
                        if (response.getMoneyUser().size() > 0) {
                            mAdapter.getDate().addAll(response.getMoneyUser());
                        }
                    } else {
                        // 0 is View.VISIBLE. The empty view appears only when the list field is
                        // null, not when it is an empty list.
                        linearLayout.setVisibility(0);
                    }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored unless the user is logged in. List positions here count from 1, so
        // tapping position 3 plays data index 2. The stored position makes shake mode start from
        // the tapped row next.
        if (Constants.hasLogin()) {
            currentPosition = position;
            SongsPlayActivity.play(RankShowShanRingActivity.this, mAdapter.getDate().get(position - 1).getOpusid());// 播放
        }
    }

    public ShowShanSongsResponse.ShouShanSongs getSong4Record2() {
        return song4Record2;
    }

    public String getSong_id() {
        return song_id;
    }

    @Override
    public void onRefresh() {
        // Clears all shake state and stops the player before the list is reloaded, so no index
        // points at rows that are about to be replaced.
        open = false;
        mAdapter.cleanData();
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
        loadTopList(page + 1, count);
    }

    private ShakeManager shakeManager;

    @Override
    public void onResume() {
        super.onResume();
        // Shakes are detected only while the screen is in the foreground.
        shakeManager.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        shakeManager.unregister();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a late response from touching views after the screen is gone.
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
            case R.id.navigation_left_button:// 左键
                finish();
                break;
            case R.id.navigation_right_button:// 右键
                // myPlay reads entries from the data list, so the button does nothing on an empty
                // list.
                if (mAdapter.getCount() > 0) {
                    myPlay();// 播放
                }
                break;
        }
    }

    @Override
    public void onShakeDetected() {
        // 摇一摇
        if (mAdapter.getCount() > 0) {
            // Shakes only skip ahead once playback was started with the button. With 20 rows, a
            // shake at position 20 makes it 21, which wraps to 1.
            if (open) {
                isPlaying = false;
                isPlayed = false;
                currentPosition = currentPosition + 1;
                if (currentPosition > mAdapter.getCount()) {
                    currentPosition = 1;
                }
                // The old player is stopped and dropped before a fresh one is made. Together with
                // isPlayed being false, this makes myPlay start the new entry rather than resume.
                if (rankMediaPlayerManager == null) {
                    rankMediaPlayerManager = new RankMediaPlayerManager(this);
                    rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
                } else {
                    if (rankMediaPlayerManager != null) {
                        rankMediaPlayerManager.myStop();
                        rankMediaPlayerManager = null;
                        rankMediaPlayerManager = new RankMediaPlayerManager(this);
                        rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
                    }
                }
                myPlay();
                // Scrolls the list to the entry now being played.
                mListView.setSelection(currentPosition);
            }
        }
    }

    // mediaplayer播放完毕
    @Override
    public void onMediaPlayerManager(boolean isSuccess, int position) {
        // Called when a track finishes, with the position it was started at. The next position
        // wraps after the last row: with 20 rows, position 20 leads to 1 and position 5 leads to
        // 6.
        isPlaying = false;
        isPlayed = false;
        if (position == mAdapter.getCount()) {
            currentPosition = 1;
        } else {
            currentPosition = position + 1;
        }
        // The next track plays only while a player still exists, so a stop that cleared the player
        // ends the chain.
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
            myPlay();
        }
    }

    @Override
    public void onMediaPlayerManagerFail(boolean isSuccess, int position) {
        // A playback failure leaves shake mode entirely and puts the button text back to its start
        // label.
        isPlaying = false;
        isPlayed = false;
        open = false;
        nvSetRightButtonText(R.string.shake_song);
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
        }
    }

    // 按钮播放
    private void myPlay() {
        // Pausing leaves isPlayed true, so the next press resumes the same track instead of
        // restarting it.
        if (isPlaying) {
            nvSetRightButtonText(R.string.shake_song);
            isPlaying = false;
            open = false;
            rankMediaPlayerManager.myPause();
        } else {
            nvSetRightButtonText(R.string.shake_song_stop);
            isPlaying = true;
            open = true;
            if (isPlayed) {
                rankMediaPlayerManager.myResume();
            } else {
                // Starting a new track marks its row as selected and clears the row before it. For
                // the first row, the row before it wraps to the last one.
                rankMediaPlayerManager = new RankMediaPlayerManager(this);
                rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
                // With 20 rows and position 1, index 0 is marked and index 19 is cleared. With
                // position 5, index 3 is cleared and index 4 is marked.
                if (currentPosition == 1) {// 第一条
                    mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
                    mAdapter.getDate().get(mAdapter.getCount() - 1).setIsSlected(null);
                } else if (currentPosition > 1) {// 第二条之后
                    mAdapter.getDate().get(currentPosition - 2).setIsSlected(null);
                    mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
                }
                mAdapter.notifyDataSetChanged();
                // 延时取消选中效果
                delayedNotify(currentPosition);
                isPlayed = true;
                // The one-based position passed here is the one handed back to
                // onMediaPlayerManager when the track ends.
                if (!TextUtils.isEmpty(mAdapter.getDate().get(currentPosition - 1).getOpus_url())) {
                    rankMediaPlayerManager.shakePlay(mAdapter.getDate().get(currentPosition - 1).getOpus_url(),
                            mAdapter.getDate().get(currentPosition - 1).getOpusid(), currentPosition);// 播放
                }
            }
        }
    }

    /**
     * Ringing or an answered call pauses the player and keeps isPlayed, so the button later
     * resumes the same track. The idle state only logs, so playback does not restart by itself
     * after a call.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LogUtil.d("onCallStateChanged");
            LogUtil.d("state:" + state);
            LogUtil.d("incomingNumber:" + incomingNumber);
            LogUtil.d("case");
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 挂断状态：
                    LogUtil.d("挂断");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    LogUtil.d("响铃:" + incomingNumber);
                    if (rankMediaPlayerManager != null) {
                        rankMediaPlayerManager.myPause();
                    }
                    nvSetRightButtonText(R.string.shake_song);
                    open = false;
                    isPlaying = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 接听状态
                    LogUtil.d("接听");
                    if (rankMediaPlayerManager != null) {
                        rankMediaPlayerManager.myPause();
                    }
                    nvSetRightButtonText(R.string.shake_song);
                    open = false;
                    isPlaying = false;
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        // 必须要重载的方法，用来监听是否有广播发送
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zsl.ss.ADD_RINGTONE_SUCCESS".equals(action)) {
                // 铃声添加成功
                notyDate(mAdapter, intent.getStringExtra("id"));
            } else if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
                // 作品状态变化
                follosNotyDate(mAdapter, intent);
            } else if ("com.ss.zcl.pause_all_music".equals(action)) {
                nvSetRightButtonText(R.string.shake_song);
                open = false;
                isPlaying = false;
                // Pause-all drops the player completely, so the next button press starts
                // currentPosition from scratch rather than resuming.
                isPlayed = false;
                if (rankMediaPlayerManager != null) {
                    rankMediaPlayerManager.myStop();
                    rankMediaPlayerManager = null;
                }
            }
        }
    };

    /** 注册广播 */
    private void registerReceiver() {
        // Must be paired with unRegisterReceiver in onDestroy, which sets the phone listener to
        // LISTEN_NONE and removes the receiver.
        TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        IntentFilter filter = new IntentFilter(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC);
        filter.addAction("com.zsl.ss.ADD_RINGTONE_SUCCESS");
        filter.addAction("com.zcl.ss.OPUS_STATUS_CHANGED");
        registerReceiver(myReceiver, filter);
    }

    /** 取消注册广播 */
    private void unRegisterReceiver() {
        TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(myReceiver);
    }

    /**
     * Created while the activity is built on the main thread, so the delayed runnables run there
     * and may touch the adapter.
     */
    private Handler handler = new Handler() {};

    /**
     * Clears the selection marks that myPlay set for positionNotify, 800 ms after they were set.
     */
    private void delayedNotify(final int positionNotify) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the work when the list has shrunk within the delay. For example, after a
                // refresh clears the data the count is 0, and any position is greater than 0.
                if (positionNotify > mAdapter.getCount()) {
                    return;
                }
                if (positionNotify == 1) {// 第一条
                    mAdapter.getDate().get(positionNotify - 1).setIsSlected(null);
                    mAdapter.getDate().get(mAdapter.getCount() - 1).setIsSlected(null);
                } else if (currentPosition > 1) {// 第二条之后
                    mAdapter.getDate().get(positionNotify - 2).setIsSlected(null);
                    mAdapter.getDate().get(positionNotify - 1).setIsSlected(null);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, 800);
    }

    /**
     * Sets the attention status to 1 on the first row whose opus id matches, then stops searching.
     */
    private void notyDate(RankingShowShanSongsAdapter adapter, String id) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getOpusid().equals(id)) {
                    adapter.getDate().get(i).setAttion_status(1);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    // 更新对应作品的收听、鲜花、转发数
    private void follosNotyDate(RankingShowShanSongsAdapter adapter, Intent intent) {
        // Broadcasts without an id are ignored.
        if (TextUtils.isEmpty(intent.getStringExtra("id"))) {
            return;
        }
        // A value of -1 means the extra was not sent, so only the counts that were sent are
        // overwritten. An intent with only listen=12 sets just the listen count to "12".
        int flower = intent.getIntExtra("flower", -1);
        int listen = intent.getIntExtra("listen", -1);
        int repost = intent.getIntExtra("repost", -1);
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getOpusid().equals(intent.getStringExtra("id"))) {
                    if (listen >= 0) {
                        adapter.getDate().get(i).setLnum(String.valueOf(listen));
                    }
                    if (flower >= 0) {
                        adapter.getDate().get(i).setFlower(String.valueOf(flower));
                    }
                    if (repost >= 0) {
                        adapter.getDate().get(i).setRepost(String.valueOf(repost));
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RANK_PRODUCE_REQUEST_CODE:
                // Reloads the logged-in user's info from the server.
                getUserData(Constants.userInfo.getId());
                break;
            default:
                break;
        }
    }

    // 请求数据刷新用户界面
    private void getUserData(String uid) {
        CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
        request.setOther_uid(uid);
        CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading(null);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                CommonGetUserInfoResponse response = null;
                try {
                    response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response != null && response.getUserInfo() != null) {
                    writeFile("user_info", JSON.toJSONString(response.getUserInfo()));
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
