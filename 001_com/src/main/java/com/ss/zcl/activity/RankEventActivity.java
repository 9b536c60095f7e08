/*
 * Shows one ranking event. The screen has a banner gallery, a status line with a countdown, and
 * two pull-to-refresh lists: the total ranking and a ranking per month. It also has a "shake song"
 * mode that plays the total list's entries in turn. Three loaders send TopManager requests, parse
 * the replies with fastjson and fill the adapters. isTotal decides which list refresh and
 * load-more act on, by checking which list is visible. The shared state is page, time_Id,
 * currentPosition and the isPlaying, isPlayed and open flags. The in-flight request is kept in
 * mHttpResponseHandler, so starting one request cancels the one before it.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankEventGalleryAdapter;
import com.ss.zcl.adapter.RankEventMonthAdapter;
import com.ss.zcl.adapter.RankTypePopuAdapter;
import com.ss.zcl.adapter.RankingEventAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.PopuTime;
import com.ss.zcl.model.RankEventByTime;
import com.ss.zcl.model.RankingEvent;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.PopuTimeRequest;
import com.ss.zcl.model.net.PopuTimeResponse;
import com.ss.zcl.model.net.RankEventByTimeRequest;
import com.ss.zcl.model.net.RankEventByTimeResponse;
import com.ss.zcl.model.net.RankingEventRequest;
import com.ss.zcl.model.net.RankingEventResponse;
import com.ss.zcl.util.DotMarks;
import com.ss.zcl.util.RankMediaPlayerManager;
import com.ss.zcl.util.ShakeManager;
import com.ss.zcl.util.SoundManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import totem.util.DensityUtil;
import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class RankEventActivity extends BaseActivity implements View.OnClickListener,
        PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener, ShakeManager.IShakeListener,
        RankMediaPlayerManager.OnMediaPlayerManagerListener, AdapterView.OnItemSelectedListener,
        AbsListView.OnScrollListener {

    /**
     * Request code checked in onActivityResult; a result with this code reloads the current user's
     * info from the server.
     */
    private final static int RANK_PRODUCE_REQUEST_CODE = 5;
    private PullRefreshListView mListView;
    private PullRefreshListView listViewMonth;// 月份条件查询
    private RankingEventAdapter mAdapter;
    /**
     * Last page loaded successfully, shared by both lists; each success handler stores the page it
     * fetched, and load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * Page size sent with every list request.
     */
    private int count = 20;

    private RankMediaPlayerManager rankMediaPlayerManager;
    /**
     * Cleared by pause, shake, refresh, call states and the broadcast; it decides whether myPlay
     * pauses or starts.
     */
    private boolean isPlaying = false;// 是否正在播放
    /**
     * True once a player was started for the current entry, so myPlay resumes it instead of
     * building a new player; any reset clears it to force a fresh start.
     */
    private boolean isPlayed = false;// 是否播放过
    /**
     * 1-based index of the shake-player entry in the total adapter; the entry itself sits at list
     * index currentPosition - 1, and it wraps from the last entry back to 1.
     */
    private int currentPosition = 1;
    /**
     * True while shake playback is switched on; shakes only advance the song while it is set.
     */
    private boolean open = false;
    private String event_Id;// 赛事id
    private RankEventMonthAdapter monthAdapter;
    private ShakeManager shakeManager;

    // 轮播图
    private Gallery gallery;
    private RankEventGalleryAdapter rankEventGalleryAdapter;
    private List<String> imageUrlList = new ArrayList<String>();
    private List<String> textList = new ArrayList<String>();
    private RelativeLayout relativeLayout;
    private DotMarks dotMarks;
    /**
     * Banner URLs and captions are appended only on the first page-1 response that carries them;
     * without this each refresh would add them again.
     */
    private boolean isOne = true;// 是否第一次加载轮播图

    // 轮播计时器
    private MyHandler myHandler;
    private MyThread myThread;
    /**
     * MyThread loops while this is true; onDestroy sets it false to end the loop.
     */
    private boolean isStop = true;// 轮播线程是否继续运行
    private LinearLayout linearLayout;

    // 用于赛事状态的显示
    private TextView textTime0;
    private TextView textTime1;
    private TextView textTime2;
    private TextView textTime3;
    private TextView textTime4;

    /**
     * Read from the launching intent and also sent as the flag of the month-list request; initView
     * loads data only for 0 or 2.
     */
    private int havesublist;// 0:隐藏排行切换按钮 2:显示排行切换按钮

    private LinearLayout radioLinear;
    private Button totalType;
    private Button monthType;

    /**
     * Id of the chosen month; "0" is the current-month entry that loadTimeList puts first in the
     * popup.
     */
    private String time_Id;// 月份id

    // Lifecycle方法区域
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is in place before the superclass runs, and initView then looks up its views.
        setContentView(R.layout.activity_ranking_event);
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Request currently in flight; every loader's onPreExecute cancels it before storing its own
     * handler, onFinish clears it and onDestroy cancels it.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;

    // OnClickListener区域
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left_button: // 返回
                finish();
                break;
            case R.id.navigation_right_button: // 摇歌
                // myPlay reads entries by index, so the button does nothing while the total list
                // is empty.
                if (mAdapter.getCount() > 0) {
                    myPlay();
                }
                break;
            case R.id.rank_type_total:
                // Switching to the total list starts again at page 1 and clears the rows before
                // reloading, so old month rows never show under the new tab.
                page = 1;
                linearLayout.setVisibility(View.GONE);
                listViewMonth.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mListView.setCanLoadMore(false);
                totalType.setSelected(true);
                monthType.setSelected(false);
                mAdapter.cleanData();
                mAdapter.notifyDataSetChanged();
                loadTopList(event_Id, page, count);
                break;
            case R.id.rank_type_month:
                // Month state is reset only when coming from the total list; tapping the month
                // button again keeps the current rows and just reopens the month popup.
                if (listViewMonth.getVisibility() != View.VISIBLE) {
                    // 从总排行切换到月份排行时重置数据
                    page = 1;
                    time_Id = "0";
                    monthAdapter.cleanData();
                    monthAdapter.notifyDataSetChanged();
                    mListView.setCanLoadMore(false);
                }
                totalType.setSelected(false);
                monthType.setSelected(true);
                linearLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                listViewMonth.setVisibility(View.VISIBLE);
                // This call only fetches the month choices; the month ranking itself loads after a
                // choice is picked in the popup.
                loadTimeList(event_Id, havesublist);
                break;
            default:
                break;
        }
    }

    // IShakeListener区域
    @Override
    public void onShakeDetected() {
        // Moves one entry forward with wrap-around: with 20 entries a shake at 20 goes to 1, at 7
        // goes to 8. The old player is stopped and a new one built, and because isPlayed is false,
        // myPlay starts the new entry from the beginning.
        if (mAdapter.getCount() > 0 && open) {
            SoundManager.getInstance().shake();
            isPlaying = false;
            isPlayed = false;
            currentPosition = currentPosition + 1;
            if (currentPosition > mAdapter.getCount()) {
                currentPosition = 1;
            }
            // Both branches end with a fresh manager that reports to this activity.
            if (rankMediaPlayerManager == null) {
                rankMediaPlayerManager = new RankMediaPlayerManager(this);
                rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
            } else if (rankMediaPlayerManager != null) {
                rankMediaPlayerManager.myStop();
                rankMediaPlayerManager = null;
                rankMediaPlayerManager = new RankMediaPlayerManager(this);
                rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
            }
            myPlay();
            // List positions are one ahead of data indexes (see onItemClick), so this scrolls to
            // the row of the entry now playing.
            mListView.setSelection(currentPosition);
        }
    }

    // BUSINESS_方法区域

    /** 初始化界面 */
    private void initView() {
        nvSetTitle(R.string.ranking_event);
        nvSetRightButtonText(R.string.shake_song);
        nvShowRightButton(true);
        nvGetRightButton().setOnClickListener(this);
        ((Button) findViewById(R.id.navigation_left_button)).setOnClickListener(this);
        // 设置mListView
        mListView = (PullRefreshListView) findViewById(R.id.listview_total);// 总的
        listViewMonth = (PullRefreshListView) findViewById(R.id.listview_month);// 按月份
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        mListView.setCanLoadMore(false);
        mListView.setDividerHeight(0);
        mListView.setExplainBottom(R.string.loading_jingcaisaige_title);
        mListView.setOnItemClickListener(this);
        mAdapter = new RankingEventAdapter(this);
        mListView.setAdapter(mAdapter);
        // Stays hidden until the first response, so an empty list does not show before data
        // arrives.
        mListView.setVisibility(View.GONE);// 先隐藏,排除没有数据的情况

        // 设置listViewMonth
        listViewMonth.setCanRefresh(true);
        listViewMonth.setCanLoadMore(false);
        listViewMonth.setOnItemClickListener(this);
        listViewMonth.setPullRefreshListener(this);
        monthAdapter = new RankEventMonthAdapter(this);
        listViewMonth.setAdapter(monthAdapter);
        listViewMonth.setVisibility(View.GONE);// 先隐藏

        // The event id and havesublist both come from the launching intent; a missing havesublist
        // defaults to 0.
        final Intent intent = getIntent();
        event_Id = intent.getStringExtra("event_Id");
        havesublist = intent.getIntExtra("havesublist", 0);

        linearLayout = (LinearLayout) findViewById(R.id.mylinear);

        shakeManager = new ShakeManager();
        shakeManager.setListener(this);

        // This player is replaced by myPlay when a fresh entry starts.
        rankMediaPlayerManager = new RankMediaPlayerManager(RankEventActivity.this);
        rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);

        // Phone-state listener and pause broadcast are both registered here and both released in
        // onDestroy.
        registerReceiver();

        gallery = (Gallery) findViewById(R.id.gallery1);
        gallery.setOnItemSelectedListener(this);
        // 设置轮播图
        rankEventGalleryAdapter = new RankEventGalleryAdapter(this, imageUrlList, textList);
        gallery.setAdapter(rankEventGalleryAdapter);

        // 标记
        dotMarks = (DotMarks) findViewById(R.id.dot_marks);
        // gallery父布局大小改变
        relativeLayout = (RelativeLayout) findViewById(R.id.galery_relative);
        // The banner is half as tall as the screen is wide, a 2:1 shape; a width of 1080 px gives
        // a height of 540 px.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        lp.height = Constants.screenWidth / 2;
        relativeLayout.setLayoutParams(lp);

        textTime0 = (TextView) findViewById(R.id.texttime0);
        textTime1 = (TextView) findViewById(R.id.texttime1);
        textTime2 = (TextView) findViewById(R.id.texttime2);
        textTime3 = (TextView) findViewById(R.id.texttime3);
        textTime4 = (TextView) findViewById(R.id.texttime4);

        radioLinear = (LinearLayout) findViewById(R.id.radio_linear);
        totalType = (Button) findViewById(R.id.rank_type_total);
        monthType = (Button) findViewById(R.id.rank_type_month);
        totalType.setOnClickListener(this);
        monthType.setOnClickListener(this);

        // Created but not started here; onScrollStateChanged starts a new thread on idle, while
        // onItemSelected drives its own 4-second advance through handler.
        myThread = new MyThread();
        myHandler = new MyHandler();

        // Both known values load page 1 of the total list; 2 also shows the total/month toggle
        // with "total" selected.
        if (havesublist == 0) {
            radioLinear.setVisibility(View.GONE);// 隐藏左右两个按钮
            loadTopList(event_Id, page, count);
        } else if (havesublist == 2) {
            radioLinear.setVisibility(View.VISIBLE);// 显示左右两个按钮
            totalType.setSelected(true);
            loadTopList(event_Id, page, count);
        }

    }

    /** 加载打榜活动数据 */
    private void loadTopList(String id, final int p, int c) {
        final RankingEventRequest request = new RankingEventRequest();
        request.setCompetitionid(id);
        request.setCurrentpage(p);
        request.setEverypage(c);
        TopManager.getEvent(request, new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                // Cancels a request from any of the three loaders, so only the latest request
                // delivers results.
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                // The full-screen spinner shows only for page 1; later pages rely on the list's
                // own footer.
                if (p == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Runs after success or failure; it ends both the refresh and the load-more
                // indicators, whichever one started the request.
                mHttpResponseHandler = null;
                hideLoading();
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                RankingEventResponse response = null;
                // If parsing fails, the toast is shown and nothing else changes: page keeps its
                // value and the rows stay as they were.
                try {
                    response = JSON.parseObject(content, RankingEventResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                // page is set only after parsing succeeds; page 1 clears the rows so a refresh
                // replaces the list instead of adding to it.
                page = p;
                if (p == 1) {
                    mAdapter.cleanData();
                }

                if (response != null && response.getRankingEventList() != null) {
                    if (response.getRankingEventList().getOpus_list() != null) {
                        // An empty page shows the server's message instead of adding rows.
                        if (response.getRankingEventList().getOpus_list().size() > 0) {
                            // 数据正确
                            mAdapter.getDate().addAll(response.getRankingEventList().getOpus_list());
                        } else {
                            // 无数据
                            showToast(response.getMessage());
                        }
                    }

                    // Only when the adapter has no rows at all, after merging, is the empty hint
                    // shown and load-more turned off.
                    if (mAdapter.getDate().size() <= 0) {
                        mListView.setFlag(true);// 表示现在没有数据
                        mListView.setCanLoadMore(false);
                        linearLayout.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.VISIBLE);
                    }

                    // Gallery adapter在这里加入
                    if (response.getRankingEventList().getBannerpic() != null
                            && response.getRankingEventList().getBannerpic().length() > 0 && p == 1 && isOne) {

                        // bannerpic is a semicolon-separated list of URLs; "a.jpg;b.jpg" gives two
                        // images and two dots.
                        String[] imageUrlArray = response.getRankingEventList().getBannerpic().split("\\;");
                        for (int i = 0; i < imageUrlArray.length; i++) {
                            imageUrlList.add(imageUrlArray[i]);
                        }
                        // Flag 1 adds three caption lines for the gallery; other flags add none.
                        if (response.getRankingEventList().getFlag() == 1) {
                            textList.add("活动名称：" + response.getRankingEventList().getName());
                            textList.add("活动范围：" + response.getRankingEventList().getScope());
                            textList.add("活动奖品：" + response.getRankingEventList().getAward());
                        }
                        rankEventGalleryAdapter.notifyDataSetChanged();
                        dotMarks.myInit(RankEventActivity.this, imageUrlList.size());
                        isOne = false;// 已经加过一次就不加了

                    }

                    // setText设置赛事开始结束时间等信息
                    if (response.getRankingEventList().getStime() != null) {
                        // setText needs a founder name as well, and it returns early if the start,
                        // end or remaining time is empty.
                        if (response.getRankingEventList().getStime() != null
                                && response.getRankingEventList().getStime() != null
                                && response.getRankingEventList().getFounder() != null) {

                            setText(response.getRankingEventList().getStime(), response.getRankingEventList()
                                    .getEtime(), response.getRankingEventList().getRemain(), response
                                    .getRankingEventList().getFlag(), response.getRankingEventList().getFounder());
                        }
                    }

                }
                // The list becomes visible even when the response carried no rows, so the empty
                // hint can show inside it.
                mListView.setDividerHeight(0);
                mListView.setVisibility(View.VISIBLE);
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
        //刷新的时候页面重置
        open = false;
        isPlaying = false;
        isPlayed = false;
        currentPosition = 1;
        nvSetRightButtonText(R.string.shake_song);
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            // With the manager set to null, the next myPlay builds a new one.
            rankMediaPlayerManager = null;
        }
        linearLayout.setVisibility(View.GONE);
        if (isTotal()) {
            mListView.setCanLoadMore(false);
            loadTopList(event_Id, 1, count);
        } else {
            listViewMonth.setCanLoadMore(false);
            // The month list reloads the month chosen last, "0" by default.
            loadEventByTime(time_Id, 1, count);
        }

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded by either list, since both lists share page.
        if (isTotal()) {
            loadTopList(event_Id, page + 1, count);
        } else {
            loadEventByTime(time_Id, page + 1, count);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one ahead of data indexes, so entry position - 1 is opened; on the
        // total list the click also moves the shake pointer, which is 1-based and so takes
        // position as it is.
        if (isTotal()) {
            currentPosition = position;
            SongsPlayActivity.play(this, mAdapter.getDate().get(position - 1).getId());
        } else {
            SongsPlayActivity.play(this, monthAdapter.getDate().get(position - 1).getId());
        }

    }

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
        // Teardown cancels the request, releases the listeners, stops the player, ends the banner
        // thread loop and removes pending advances.
        if (mHttpResponseHandler != null) {
            mHttpResponseHandler.cancle();
        }
        unRegisterReceiver();
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
        }
        isStop = false;// 关闭轮播图的线程
        handler.removeCallbacks(runnable);
        if (myThread != null) {
            myThread = null;
        }

        super.onDestroy();
    }

    @Override
    public void onMediaPlayerManager(boolean isSuccess, int position) {
        isPlaying = false;
        isPlayed = false;
        if (position == mAdapter.getCount()) {
            currentPosition = 1;
        } else {
            currentPosition = position + 1;
        }
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
            myPlay();
        }
    }

    @Override
    public void onMediaPlayerManagerFail(boolean isSuccess, int position) {
        isPlaying = false;
        isPlayed = false;
        open = false;
        nvSetRightButtonText(R.string.shake_song);
        if (rankMediaPlayerManager != null) {
            rankMediaPlayerManager.myStop();
            rankMediaPlayerManager = null;
        }
    }

    /** 开始播放与停止播放 */
    private void myPlay() {
        if (isPlaying) {
            nvSetRightButtonText(R.string.shake_song);
            isPlaying = false;
            open = false;
            rankMediaPlayerManager.myPause();
        } else {
            nvSetRightButtonText(R.string.shake_song_stop);
            isPlaying = true;
            open = true;
            // 播放音乐
            if (isPlayed) {
                rankMediaPlayerManager.myResume();
            } else {
                rankMediaPlayerManager = new RankMediaPlayerManager(this);
                rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);

                // Marks the current entry and clears the one before it, wrapping to the last entry
                // when at 1; for currentPosition 3, index 1 is cleared and index 2 is marked.
                if (currentPosition == 1) {
                    mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
                    mAdapter.getDate().get(mAdapter.getCount() - 1).setIsSlected(null);
                } else if (currentPosition > 1) {
                    mAdapter.getDate().get(currentPosition - 2).setIsSlected(null);
                    mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
                }
                mAdapter.notifyDataSetChanged();
                // delayedNotify clears these marks 800 ms later, so the highlight is only a brief
                // flash.
                delayedNotify(currentPosition);

                // isPlayed is set even when the entry has no URL; in that case nothing is handed
                // to the player.
                isPlayed = true;
                if (!TextUtils.isEmpty(mAdapter.getDate().get(currentPosition - 1).getOpus_url()))
                    rankMediaPlayerManager.shakePlay(mAdapter.getDate().get(currentPosition - 1).getOpus_url(),
                            mAdapter.getDate().get(currentPosition - 1).getId(), currentPosition);
            }
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageSelected(int position) {
    }

    /**
     * Gallery selection changed: the dot index is position modulo the image count, so with 3
     * images position 7 lights dot 1. Then the advance is rescheduled 4 s ahead, and each advance
     * selects the next item and lands back here, keeping the banner moving.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (imageUrlList != null && imageUrlList.size() > 0) {
            dotMarks.updateMark(position % imageUrlList.size());
        }
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 4000);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    //带返回值的刷新信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case RANK_PRODUCE_REQUEST_CODE:
                getUserData(Constants.userInfo.getId());
                break;
        }
    }

    /**
     * 获取用户数据
     */
    private void getUserData(String userId) {
        final CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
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
                showLoading(null);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                CommonGetUserInfoResponse response = null;
                try {
                    //转换为类对象
                    response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response != null && response.getUserInfo() != null) {
                    // 保存用户数据
                    writeFile("user_info", JSON.toJSONString(response.getUserInfo()));
                    // 刷新用户数据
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

    // 轮播图------------------------------------------------------------------------------------------------------------------------------

    final private long TIME_SECONDS_MINUTE = 60;// 一分钟
    final private long TIME_SECONDS_HOUR = 60 * 60;// 一小时
    final private long TIME_SECONDS_DAY = 24 * 60 * 60;// 一天

    /**
     * Fills the status texts. s_time and e_time are epoch seconds, multiplied by 1000 for
     * Calendar, and remain is seconds left; all three must be decimal strings, since parseLong
     * throws on anything else.
     */
    private void setText(String s_time, String e_time, String remain, int f, String founderName) {
        if (TextUtils.isEmpty(s_time) || TextUtils.isEmpty(e_time) || TextUtils.isEmpty(remain)) {
            return;
        }
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        calendarStart.setTimeInMillis(Long.parseLong(s_time) * 1000);
        calendarEnd.setTimeInMillis(Long.parseLong(e_time) * 1000);
        long leftSeconds = 0;
        if (remain.length() > 0) {
            leftSeconds = Long.parseLong(remain);
        }
        // Flag 1 shows the invite label with the founder name and 0 shows the public label; any
        // other flag leaves textTime0 unchanged.
        if (f == 1) {
            textTime0.setText(getResources().getString(R.string.rank_event_invite_person) + founderName + " ");
        } else if (f == 0) {
            textTime0.setText(getResources().getString(R.string.rank_event_public));
        }
        if (leftSeconds > 0) {
            // The largest unit that fits is shown, rounded down: 200000 s shows 2 days, 7200 s
            // shows 2 hours; exactly 3600 s is not more than an hour and shows 60 minutes.
            if (leftSeconds > TIME_SECONDS_DAY) {// 大于一天
                long dayCount = leftSeconds / TIME_SECONDS_DAY;
                textTime2.setText(String.valueOf(dayCount));
                textTime1.setText("距离结束还有");
                textTime3.setText("天");
            } else if (leftSeconds > TIME_SECONDS_HOUR) {// 大于一小时
                long hourCount = leftSeconds / TIME_SECONDS_HOUR;
                textTime2.setText(String.valueOf(hourCount));
                textTime1.setText("距离结束还有");
                textTime3.setText("小时");
            } else if (leftSeconds > TIME_SECONDS_MINUTE) {// 大于一分钟
                long minuteCount = leftSeconds / TIME_SECONDS_MINUTE;
                textTime2.setText(String.valueOf(minuteCount));
                textTime1.setText("距离结束还有");
                textTime3.setText("分钟");
            } else {
                // 60 seconds or less shows "under 1 minute" instead of 0.
                textTime2.setText("1");
                textTime1.setText("距离结束不到");
                textTime3.setText("分钟");
            }
        } else {
            // Once hidden here, the unit labels are not made visible again by later calls.
            textTime1.setVisibility(View.GONE);
            textTime3.setVisibility(View.GONE);
            textTime2.setText(R.string.activity_already_finished);
        }
        // Calendar months start at 0, hence + 1, so month index 2 shows as 3; the dates use the
        // device's default time zone.
        textTime4.setText(calendarStart.get(Calendar.YEAR) + "." + (calendarStart.get(Calendar.MONTH) + 1) + "."
                + calendarStart.get(Calendar.DAY_OF_MONTH) + " - " + calendarEnd.get(Calendar.YEAR) + "."
                + (calendarEnd.get(Calendar.MONTH) + 1) + "." + calendarEnd.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Moves the gallery one item forward; posted by onItemSelected 4 s after each selection.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            gallery.setSelection(gallery.getSelectedItemPosition() + 1);
        }

    };

    // 轮播图----
    Handler handler = new Handler();

    /**
     * Background loop: every 4 s it reads the gallery's selected position and sends it to
     * myHandler. It runs until isStop is false or it is interrupted.
     */
    private class MyThread extends Thread {
        @Override
        @SuppressWarnings("static-access")
        public void run() {

            super.run();
            try {
                while (isStop) {
                    this.sleep(4000);
                    int Index = gallery.getSelectedItemPosition();
                    myHandler.sendMessage(myHandler.obtainMessage(0, Index));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main looper, where it was created in initView; it ignores the message payload
     * and steps the gallery forward by one.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            gallery.setSelection(gallery.getSelectedItemPosition() + 1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Each idle state starts a new MyThread.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {

            case SCROLL_STATE_FLING:
                if (myThread != null) {
                    myThread = null;
                }
                break;

            case SCROLL_STATE_IDLE:
                myThread = new MyThread();
                myThread.start();
                break;

            case SCROLL_STATE_TOUCH_SCROLL:
                if (myThread != null) {
                    myThread = null;
                }
                break;
        }
    }

    // 通话问题
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LogUtil.d("onCallStateChanged");
            LogUtil.d("state:" + state);
            LogUtil.d("incomingNumber:" + incomingNumber);
            LogUtil.d("case");
            switch (state) {

                case 0: // 挂断
                    LogUtil.d("挂断");

                    break;
                case 1: // 响铃
                    LogUtil.d("响铃" + ":" + incomingNumber);
                    if (rankMediaPlayerManager != null) {
                        rankMediaPlayerManager.myPause();
                    }
                    nvSetRightButtonText(R.string.shake_song);
                    open = false;
                    isPlaying = false;
                    break;
                case 2: // 接听
                    LogUtil.d("接听");
                    if (rankMediaPlayerManager != null) {
                        rankMediaPlayerManager.myPause();

                    }
                    nvSetRightButtonText(R.string.shake_song);
                    open = false;
                    isPlaying = false;
                    break;
            }
        }
    };

    // 接受广播
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        // On the PAUSE_ALL_MUSIC broadcast playback stops fully and isPlayed is cleared, so the
        // next start plays the current entry from the beginning.
        @Override
        public void onReceive(Context context, Intent intent) {
            nvSetRightButtonText(R.string.shake_song);
            open = false;
            isPlaying = false;
            isPlayed = false;
            if (rankMediaPlayerManager != null) {
                rankMediaPlayerManager.myStop();
                rankMediaPlayerManager = null;
            }
        }

    };

    /**
     * This no-argument helper calls the framework's two-argument registerReceiver; it is a
     * different overload, not a recursive call.
     */
    private void registerReceiver() {
        TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        registerReceiver(myReceiver, new IntentFilter(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
    }

    private void unRegisterReceiver() {
        // Listening with LISTEN_NONE detaches the phone listener.
        TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(myReceiver);
    }

    /**
     * Main-thread handler used only for the delayed unhighlight.
     */
    Handler handler1 = new Handler() {
    };

    /**
     * Clears the marks myPlay set, 800 ms later. For position 1 it clears the first and last
     * entries; otherwise, while the field currentPosition is above 1 at run time, it clears
     * indexes positionNotify - 2 and positionNotify - 1 (3 clears 1 and 2).
     */
    private void delayedNotify(final int positionNotify) {

        handler1.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (positionNotify == 1) {
                    mAdapter.getDate().get(positionNotify - 1).setIsSlected(null);
                    mAdapter.getDate().get(mAdapter.getCount() - 1).setIsSlected(null);
                } else if (currentPosition > 1) {
                    mAdapter.getDate().get(positionNotify - 2).setIsSlected(null);
                    mAdapter.getDate().get(positionNotify - 1).setIsSlected(null);
                }
                mAdapter.notifyDataSetChanged();

            }
        }, 800);
    }

    /** 根据赛事时间排行加载数据 */
    private void loadEventByTime(String id, final int p, int c) {
        final RankEventByTimeRequest request = new RankEventByTimeRequest();
        request.setId(id);
        request.setPageIndex(p);
        request.setCount(c);
        request.setCompetitionid(event_Id);

        TopManager.getEventByTime(request, new AsyncHttpResponseHandler() {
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
                // For the current month, id "0", the spinner is neither shown here nor hidden in
                // onFinish, so show and hide stay paired.
                if (p == 1 && !"0".equals(id)) {//只有在点击的不是本月的时候读取动画
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                mHttpResponseHandler = null;
                if (!"0".equals(id)) {//只有在点击的不是本月的时候读取动画
                    hideLoading();
                }
                // The month list's indicators end on both success and failure.
                listViewMonth.onRefreshComplete(null);
                listViewMonth.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                RankEventByTimeResponse response = null;
                try {
                    response = JSON.parseObject(content, RankEventByTimeResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                // page is set only after parsing succeeds; page 1 clears the month rows so a
                // refresh or a new month replaces the list.
                page = p;
                if (p == 1) {
                    monthAdapter.cleanData();
                }
                if (response != null) {
                    if (response.getRankEventByTimeList() != null) {
                        if (response.getRankEventByTimeList().getContent() != null) {
                            // Logs each returned item.
                            for (RankEventByTime item : response.getRankEventByTimeList().getContent()) {
                                LogUtil.d(item + "");
                            }
                        }

                        if (response.getRankEventByTimeList().getContent() != null
                                && response.getRankEventByTimeList().getContent().size() > 0) {
                            monthAdapter.getDate().addAll(response.getRankEventByTimeList().getContent());
                        }
                    }

                    // The empty hint shows only when the month list has no rows at all after
                    // merging.
                    if (monthAdapter.getDate().size() <= 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    // Load-more on the month list follows the server's hasmore: 0 turns it off,
                    // any other value turns it on.
                    if (response.getHasmore() == 0) {
                        listViewMonth.setCanLoadMore(false);
                    } else {
                        listViewMonth.setCanLoadMore(true);
                    }
                }
                listViewMonth.setVisibility(View.VISIBLE);
                monthAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        });
    }

    /** 获取排行榜按月份的 */
    private void loadTimeList(String id, int flag) {
        PopuTimeRequest request = new PopuTimeRequest();
        request.setId(id);
        request.setFlag(flag);
        TopManager.getTimeList(request, new AsyncHttpResponseHandler() {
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
                super.onStart();
            }

            @Override
            public void onFinish() {
                mHttpResponseHandler = null;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                PopuTimeResponse response = null;
                try {
                    response = JSON.parseObject(content, PopuTimeResponse.class);
                    // A missing list is replaced by an empty one, so the current-month entry can
                    // still be added.
                    if (response.getList() == null) {
                        response.setList(new ArrayList<PopuTime>());
                    }
                    PopuTime currentMonth = new PopuTime();
                    currentMonth.setId("0");
                    currentMonth.setName(getString(R.string.current_month));
                    response.getList().add(0, currentMonth);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    showPopu(response.getList());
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

    /** 显示按月份的 */
    private void showPopu(List<PopuTime> list) {
        // The popup's content is a ListView inflated from a layout.
        ListView contentView = (ListView) LayoutInflater.from(RankEventActivity.this).inflate(
                R.layout.activity_mingren_zone_category, null, false);

        // Width is half the screen after two 10 dp margins: 1080 px at density 3 gives (1080 - 60)
        // / 2 = 510 px; the height is a fixed 250 px and the popup takes focus.
        final PopupWindow pw = new PopupWindow(contentView, (Constants.screenWidth - DensityUtil.dip2px(
                RankEventActivity.this, 10) * 2) / 2, 250, true);

        pw.setBackgroundDrawable(new ColorDrawable(0));
        // Opens directly under the month button.
        pw.showAsDropDown(monthType, 0, 0);
        final RankTypePopuAdapter adapter = new RankTypePopuAdapter(this);
        adapter.getDate().addAll(list);
        contentView.setAdapter(adapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Picking a month closes the popup, resets to page 1, clears the rows and loads
                // that month; the choice stays in time_Id for refresh and load-more.
                pw.dismiss();
                page = 1;
                time_Id = adapter.getDate().get(position).getId();
                monthAdapter.cleanData();
                monthAdapter.notifyDataSetChanged();
                loadEventByTime(time_Id, page, count);
            }
        });

    }

    /** 判断总排行与月份排行 */
    private boolean isTotal() {
        boolean istotal;
        if (mListView.getVisibility() == View.VISIBLE && listViewMonth.getVisibility() == View.GONE) {
            istotal = true;
        } else if (mListView.getVisibility() == View.GONE && listViewMonth.getVisibility() == View.VISIBLE) {
            istotal = false;
        } else {
            istotal = true;
        }
        return istotal;
    }

}
