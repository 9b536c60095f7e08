/*
 * Shows a paged "new works" ranking list with pull-to-refresh and load-more, and can play its
 * songs one after another, advanced by the right button, by shakes or by the end of each track.
 * loadTopList() fills the adapter from the server, and onRefresh() resets playback before
 * reloading page one. Playback state is kept in open, isPlaying, isPlayed and currentPosition.
 * myPlay() reads these fields, and the shake, player, phone and broadcast callbacks change them.
 * currentPosition is one-based, so item n of the data list is at index n - 1. The receiver and
 * phone listener are registered in initView() and released in onDestroy().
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
import com.ss.zcl.adapter.RankNewProductionAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.RankNewProductionResponse;
import com.ss.zcl.model.net.RankRichRequest;
import com.ss.zcl.util.RankMediaPlayerManager;
import com.ss.zcl.util.ShakeManager;
import com.ss.zcl.util.SoundManager;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 排行榜——新作  -->界面
 *
 */
public class RankNewProductionActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener, ShakeManager.IShakeListener, RankMediaPlayerManager.OnMediaPlayerManagerListener {
    private PullRefreshListView mListView;
    private RankNewProductionAdapter mAdapter;
    /**
     * In-flight list request, if any; it is cancelled when a newer request starts or the screen is
     * destroyed, so only the latest response updates the list.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;
    /**
     * Last page loaded successfully; onLoadMore() asks for page + 1.
     */
    private int page = 1;
    private int count = 20;
    private ShakeManager shakeManager;
    private RankMediaPlayerManager rankMediaPlayerManager;
    /**
     * True while a song is audible; myPlay() pauses when this is true and starts or resumes when
     * it is false.
     */
    private boolean isPlaying = false;          //表示播放开关状态，默认为关闭状态
    /**
     * True once a song has been started and not stopped, so the next myPlay() resumes the current
     * manager instead of creating a new one.
     */
    private boolean isPlayed = false;           //表示MP3播放的状态,为开始状态，
    private static final int RANK_PRODUCE_REQUEST_CODE = 5;
    /**
     * One-based index of the song to play or being played; 1 means the first adapter item.
     */
    private int currentPosition = 1;
    /**
     * Whether shake playback is switched on; onShakeDetected() ignores shakes while this is false.
     */
    private boolean open = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_rich);
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        nvSetTitle(R.string.ranking_net_production);
        nvShowRightButton(true);
        nvSetRightButtonText(R.string.shake_song);
        Button btnBack = (Button) findViewById(R.id.navigation_left_button);
        btnBack.setOnClickListener(this);
        Button btnPlays = (Button) findViewById(R.id.navigation_right_button);
        btnPlays.setOnClickListener(this);

        mListView = (PullRefreshListView) findViewById(R.id.listview);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);      //下拉刷新
        mListView.setCanLoadMore(false);
        mListView.setOnItemClickListener(this);
        mListView.setExplainBottom(R.string.loading_works_title);
        mAdapter = new RankNewProductionAdapter(this);
        mListView.setAdapter(mAdapter); //适配器绑定
        linearLayout = (LinearLayout) findViewById(R.id.mylinear);

        //摇一摇
        shakeManager = new ShakeManager();
        shakeManager.setListener(this);
        //停止播放
        sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
        registerReceiver();
        // First load uses page 1 with 20 items per page.
        loadTopList(page, count);
    }

    /**
     * 数据加载
     * @param pageNo
     * @param pageSize
     */
    private void loadTopList(final int pageNo, final int pageSize) {
        RankRichRequest request = new RankRichRequest();
        request.setCurrentpage(pageNo);
        request.setEverypage(pageSize);
        TopManager.getNewProduction(request, new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                // Cancelling the previous handler keeps a slow older response from overwriting the
                // list after a refresh.
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                // The blocking loading dialog is shown only for page one; load-more relies on the
                // list footer instead.
                if (pageNo == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                mHttpResponseHandler = null;
                hideLoading();
                // Both completions are signalled whatever the outcome, so the list's refresh
                // header and load-more footer never stay stuck.
                mListView.onRefreshComplete(null);  //下拉刷新完成
                mListView.onLoadMoreComplete(); //加载更多完成
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                RankNewProductionResponse response;
                try {
                    response = JSON.parseObject(content, RankNewProductionResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response == null) {
                    showToast(R.string.data_format_error);
                    return;
                }

                // Status 0 carries a server message to show; status 1 is success; any other status
                // changes nothing.
                if (response.getStatus() == 0){     //逻辑错误
                    showToast(response.getMessage());
                } else if (response.getStatus() == 1){
                    // page advances only on success, so a failed load-more retries the same page
                    // next time.
                    page = pageNo;
                    if (pageNo == 1) {
                        // Page one replaces the data; later pages append to it.
                        mAdapter.cleanData();
                    }
                    if (response != null) {
                        if (response.getList() != null) {
                            if (response.getList().size() > 0) {
                                mAdapter.getDate().addAll(response.getList());
                            }
                        }else {
                            // A null list (not an empty one) reveals the linearLayout panel;
                            // onRefresh() hides it again.
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                        mListView.setFlag(response.hasMore());
                        // hasmore == 0 turns load-more off; any other value turns it on, so the
                        // footer follows the server each time.
                        if (response.getHasmore() == 0) {       //没有更多了
                            mListView.setCanLoadMore(false);    //加载更多
                        } else {
                            mListView.setCanLoadMore(true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {    //加载错误
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A refresh replaces the data under the player, so playback is stopped and every play flag
        // reset before page one is requested.
        open = false;
        isPlaying = false;
        isPlayed = false;
        mListView.setCanLoadMore(false);
        // Reset so the next playback starts from the first item of the new data.
        currentPosition = 1;
        nvSetRightButtonText(R.string.shake_song);
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
        }
        linearLayout.setVisibility(View.GONE);
        loadTopList(1, count);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Requests the page after the last successful one, e.g. page 3 when page is 2.
        loadTopList(page + 1, count);
    }

    //点击ListView
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is stored as currentPosition, which is why it stays one-based.
        currentPosition = position;
        // position - 1 turns the list position into the adapter index, e.g. position 1 opens item
        // 0.
        SongsPlayActivity.play(this,mAdapter.getDate().get(position - 1).getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shake detection runs only while the screen is in the foreground.
        shakeManager.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        shakeManager.unregister();
    }

    // 页面销毁时,取消掉网络访问的请求
    @Override
    protected void onDestroy() {
        // Cancels a pending list request so its callbacks do not run after destruction.
        if (mHttpResponseHandler != null) {
            mHttpResponseHandler.cancle();
        }
        // Must run before the base onDestroy so the phone listener and receiver registered in
        // initView() are released.
        unRegisterReceiver();
        //关闭音乐
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left_button: // 返回
                finish();
                break;
            case R.id.navigation_right_button: // 摇一摇播放
                // Playback needs at least one item, since myPlay() indexes the adapter data.
                if (mAdapter.getCount() > 0) {
                    myPlay();
                }
            default:
                break;
        }
    }

    //摇动回调
    @Override
    public void onShakeDetected() {
        if (mAdapter.getCount() > 0) {   //listview有数据
            // A shake skips to the next song only while playback is switched on.
            if (open) { //此时播放音乐的按钮是打开状态
                SoundManager.getInstance().shake();
                // Clearing both flags makes myPlay() start a fresh song instead of pausing or
                // resuming.
                isPlaying = false;
                isPlayed = false;       //不再是播放状态
                currentPosition++;            //当前播放索引累加
                // Wraps past the end, e.g. with 20 items a shake at position 20 gives 21, which
                // becomes 1.
                if (currentPosition > mAdapter.getCount()) { //播放索引大于总数据，则重头播放
                    currentPosition = 1;
                }

                //检测到摇动，音乐播放控制
                if (rankMediaPlayerManager == null) { //首次或第一次null
                    rankMediaPlayerManager = new RankMediaPlayerManager(this);
                    rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
                } else if (rankMediaPlayerManager != null) { //之前摇动过
                    rankMediaPlayerManager.myStop();
                    rankMediaPlayerManager = null;
                    rankMediaPlayerManager = new RankMediaPlayerManager(this);
                    rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
                }
                myPlay();
                // Scrolls the list to the song now playing.
                mListView.setSelection(currentPosition);
            }
        }
    }

    @Override
    public void onMediaPlayerManager(boolean isSuccess, int position) {
        isPlaying = false;
        isPlayed = false;           //不再是播放状态
        // With 20 items, finishing song 20 restarts at 1, and finishing song 5 moves on to 6.
        if (position == mAdapter.getCount()) { //当前播放到最后一首时，从第一首开始播放
            currentPosition = 1;
        } else {
            currentPosition = position + 1;       //为即将播放的歌曲position
        }
        // Autoplay goes on only if a player still exists; after a refresh, stop or pause broadcast
        // it is null and nothing plays.
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
            myPlay();
        }
    }

    @Override
    public void onMediaPlayerManagerFail(boolean isSuccess, int position) {
        isPlaying = false;
        isPlayed = false;                //不再是播放状态
        open = false;
        nvSetRightButtonText(R.string.shake_song);
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
        }
    }

    /**
     * Toggles playback: pauses if playing, resumes if a song was paused, else starts the song at
     * currentPosition. Requires a non-empty adapter.
     */
    private void myPlay() {
        if (isPlaying) { //表示正在播放歌曲，则关闭
            nvSetRightButtonText(R.string.shake_song);
            isPlaying = false;
            open = false;
            // Only isPlaying and open are cleared; isPlayed stays true so the next call resumes
            // this song.
            rankMediaPlayerManager.myPause();
        } else { //表示处于暂停状态，则打开
            nvSetRightButtonText(R.string.shake_song_stop);
            isPlaying = true;
            open = true;
            if (isPlayed) {        //播放过歌曲，但是现在处于暂停状态
                rankMediaPlayerManager.myResume();
            } else {
                rankMediaPlayerManager = new RankMediaPlayerManager(this);
                rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
                // Marks the new song as selected and clears the one before it. For position 1 that
                // is the last item, since play wraps from the end; e.g. position 3 clears index 1
                // and marks index 2.
                if (currentPosition == 1) {
                    mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
                    mAdapter.getDate().get(mAdapter.getCount() - 1).setIsSlected(null);
                }else if (currentPosition > 1){
                    mAdapter.getDate().get(currentPosition-2).setIsSlected(null);
                    mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
                }
                mAdapter.notifyDataSetChanged();
                // The "Yes" mark is cleared again after a delay, so the highlight only flashes.
                delayedNotify(currentPosition);
                isPlayed = true;
                // Playback starts only when the item has an audio URL.
                if(!TextUtils.isEmpty(mAdapter.getDate().get(currentPosition - 1).getOpus_url())){
                    rankMediaPlayerManager.shakePlay(mAdapter.getDate().get(currentPosition - 1).getOpus_url(),mAdapter.getDate().get(currentPosition - 1).getId(),currentPosition);
                }

            }
        }
    }

    private LinearLayout linearLayout;
    /**
     * Handles ringtone-added and work-stats broadcasts by updating matching rows, and the
     * pause-all broadcast by stopping playback and resetting every flag.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zsl.ss.ADD_RINGTONE_SUCCESS".equals(action)){
                notyDate(mAdapter,intent.getStringExtra("id"));
            }else if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
                follosNotyDate(mAdapter,intent);
            }else if ("com.ss.zcl.pause_all_music".equals(action)){
                // A pause-all broadcast stops and drops the player, so the next play starts the
                // song over rather than resuming.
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

    // 来电监听
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LogUtil.d("onCallStateChanged");
            LogUtil.d("state:" + state);
            LogUtil.d("incomingNumber:" + incomingNumber);
            LogUtil.d("case");
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 挂断
                    LogUtil.d("挂断");
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 响铃
                    LogUtil.d("响铃:" + incomingNumber);
                    // Ringing and answering both pause without clearing isPlayed, so pressing the
                    // button afterwards resumes the same song.
                    if (rankMediaPlayerManager != null){
                        rankMediaPlayerManager.myPause();
                    }
                    nvSetRightButtonText(R.string.shake_song);
                    open = false;
                    isPlaying = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 接听
                    LogUtil.d("接听");
                    if (rankMediaPlayerManager != null){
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

    /**
     * 广播注册
     */
    private void registerReceiver() {
        // 系统监听来点接口的监听
        TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state events reach phoneStateListener until unRegisterReceiver() passes
        // LISTEN_NONE.
        phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The filter covers the three actions that myReceiver handles.
        IntentFilter filter = new IntentFilter(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC);
        filter.addAction("com.zsl.ss.ADD_RINGTONE_SUCCESS");
        filter.addAction("com.zcl.ss.OPUS_STATUS_CHANGED");
        registerReceiver(myReceiver, filter);
    }

    /**
     * 广播注销
     */
    private void unRegisterReceiver() {
        // 系统监听来点接口的监听
        TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE stops call-state callbacks to this listener.
        phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(myReceiver);
    }

    /**
     * Runs delayed highlight clears on the main thread, so adapter changes stay on the UI thread.
     */
    private Handler handler = new Handler();  //延迟通知数据更新

    /**
     * 延迟通知数据更新
     *
     * @param positionNotify
     */
    private void delayedNotify(final int positionNotify) {
        // After 800 ms, clears the selection marks set by myPlay() for positionNotify and its
        // previous item (the last item when positionNotify is 1).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (positionNotify == 1){
                    mAdapter.getDate().get(positionNotify - 1).setIsSlected(null);
                    mAdapter.getDate().get(mAdapter.getCount() - 1).setIsSlected(null);
                }else if (currentPosition > 1){
                    mAdapter.getDate().get(positionNotify - 2).setIsSlected(null);
                    mAdapter.getDate().get(positionNotify - 1).setIsSlected(null);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, 800);
    }

    /**
     * 添加彩铃成功后，通知数据更新
     *
     * @param rankNewProductionAdapter
     * @param id
     */
    private void notyDate(RankNewProductionAdapter rankNewProductionAdapter, String id) {
        // Sets attention status 1 on the first item whose id matches, then stops; no change if
        // nothing matches.
        if (rankNewProductionAdapter != null) {
            for (int i = 0; i < rankNewProductionAdapter.getCount(); i++) {
                if (rankNewProductionAdapter.getItem(i).getId().equals(id)) {
                    rankNewProductionAdapter.getDate().get(i).setAttion_status(1);
                    rankNewProductionAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * 收听，送花，转发数据更新
     * @param rankNewProductionAdapter
     * @param intent
     */
    private void follosNotyDate(RankNewProductionAdapter rankNewProductionAdapter, Intent intent) {
        String id = intent.getStringExtra("id");
        // Broadcasts with no id are ignored.
        if (!TextUtils.isEmpty(id)){
            // Each count defaults to -1 when absent, and only non-negative values are written, so
            // a broadcast can update any subset of listens, flowers and reposts.
            int flower = intent.getIntExtra("flower", -1);
            int listen = intent.getIntExtra("listen",-1);
            int repost = intent.getIntExtra("repost",-1);
            if (rankNewProductionAdapter != null) {
                for (int i = 0; i < rankNewProductionAdapter.getCount(); i++) {
                    if (rankNewProductionAdapter.getItem(i).getId().equals(intent.getStringExtra("id"))) {
                        if (listen >= 0){
                            rankNewProductionAdapter.getDate().get(i).setLnum(String.valueOf(listen));
                        }
                        if(flower >= 0){
                            rankNewProductionAdapter.getDate().get(i).setFlower(String.valueOf(flower));
                        }
                        if (repost >= 0){
                            rankNewProductionAdapter.getDate().get(i).setRepost(String.valueOf(repost));
                        }
                        // Only the first item with the matching id is updated before the loop
                        // stops.
                        rankNewProductionAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 作品页面返回请求
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result with this request code reloads the current user's details; other codes are
            // ignored.
            case RANK_PRODUCE_REQUEST_CODE:
                getUserData(Constants.userInfo.getId());
                break;
            default:
                break;
        }
    }

    /**
     * 取用户详细信息
     *
     * @param id
     */
    private void getUserData(String id) {
        CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
        request.setOther_uid(id);
        // Unlike loadTopList(), this request is not tracked in mHttpResponseHandler, so
        // onDestroy() does not cancel it.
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
                CommonGetUserInfoResponse response;
                try {
                    response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }

                // Both the response and its user info must be present; otherwise the format-error
                // toast is shown.
                if (response != null && response.getUserInfo() != null) {
                    // 把用户信息写到文件中
                    writeFile("user_info", JSON.toJSONString(response.getUserInfo()));
                    Constants.initUserInfo(); // 初始化用户信息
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
