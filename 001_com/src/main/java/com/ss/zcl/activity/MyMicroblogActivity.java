/*
 * Shows a paged feed of posts and ranking groups from the server, plays them one after another,
 * and keeps comments, flowers and counts in sync through broadcasts. initData requests a page,
 * getWeiboList turns the JSON into a mixed list of WeiboList posts and ranking maps, and the
 * adapter draws allWeibiList. Playback order comes from currentPosition (index into allWeibiList),
 * currentMusicIndex (song within a ranking) and entryIndex (song within a ranking when shaking),
 * advanced by onClick, onCompletion and onShakeDetected. Receivers and the call-state listener are
 * registered in onCreate and removed in onDestroy.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.PreferencesManager;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MyMicroblogAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.FeedbackManager;
import com.ss.zcl.http.VersionUpdateManager;
import com.ss.zcl.http.WeiboManager;
import com.ss.zcl.model.Song;
import com.ss.zcl.model.WeiboList;
import com.ss.zcl.model.net.DelOpusCommentRequest;
import com.ss.zcl.model.net.DelOpusCommentResponse;
import com.ss.zcl.model.net.GetWeiBoListRequest;
import com.ss.zcl.model.net.ListenBottleRequest;
import com.ss.zcl.model.net.OpusCommentListResponse;
import com.ss.zcl.model.net.OpusCommentListResponse.Comment;
import com.ss.zcl.model.net.OpusCommentListResponse.Flower;
import com.ss.zcl.model.net.OpusCommentRequest;
import com.ss.zcl.model.net.OpusCommentResponse;
import com.ss.zcl.model.net.SongfeedbackRequest;
import com.ss.zcl.model.net.SongfeedbackResponse;
import com.ss.zcl.model.net.VersionUpdateRequest;
import com.ss.zcl.model.net.VersionUpdateResponse;
import com.ss.zcl.model.net.WeiboDelWeiboRequest;
import com.ss.zcl.model.net.WeiboDelWeiboResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.receiver.AppLongTimeUnusedReceiver;
import com.ss.zcl.util.HomeMediaPlayManager;
import com.ss.zcl.util.ListenRecordManager;
import com.ss.zcl.util.ListenSongsSendCoinUtil;
import com.ss.zcl.util.ShakeManager;
import com.ss.zcl.util.ShakeManager.IShakeListener;
import com.ss.zcl.util.SoundManager;
import com.ss.zcl.util.StatisticsManager;
import com.ss.zcl.util.TipsUtil;
import com.ss.zcl.widget.FloatSprite;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import totem.util.Engine;
import totem.util.InstallAppTask;
import totem.util.LogUtil;
import totem.widget.HighlightButton;
import totem.widget.PullRefreshListView;
import totem.widget.PullRefreshListView.PullRefreshListener;

public class MyMicroblogActivity extends BaseActivity implements OnClickListener, PullRefreshListener,
        IShakeListener {

	/**
	 * Handled by the receiver below: it refreshes the list when this activity is in front,
	 * otherwise it sets needRefreshDataWhenResume so onResume refreshes later.
	 */
	public static final String RECEIVER_REFRESH_WEIBO = "com.ss.zcl.activity.MyMicroblogActivity.refresh_weibo";
	/**
	 * 添加一条新的评论到Opus
	 */
	public static final String RECEIVER_ADD_NEW_COMMENT_TO_OPUS = "com.ss.zcl.activity.MyMicroblogActivity.ADD_NEW_COMMENT_TO_OPUS";
	/**
	 * 更新Opus的评论数量
	 */
	public static final String RECEIVER_UPDATE_OPUS_COMMENT_COUNT = "com.ss.zcl.activity.MyMicroblogActivity.UPDATE_OPUS_COMMENT_COUNT";
	/**
	 * Sent by addNewFlowerToOpus; the receiver passes the opus id and the serialized Flower to the
	 * adapter.
	 */
	public static final String RECEIVER_ADD_NEW_FLOWER_TO_OPUS = "com.ss.zcl.activity.MyMicroblogActivity.ADD_NEW_FLOWER_TO_OPUS";
	/**
	 * Sent by the static delOpusComment with opus_id and comment_id; the receiver asks the adapter
	 * to drop that comment from the matching post.
	 */
	public static final String RECEIVER_DEL_OPUS_COMMENT = "com.ss.zcl.activity.MyMicroblogActivity.DEL_WEIBO_OPUS";
	/**
	 * Play button; exactly one of addcontact and addcontact_pause is visible, and onResume uses
	 * that visibility to decide whether shake detection is on.
	 */
	private HighlightButton addcontact;
	private HighlightButton addcontact_pause;
	/**
	 * Pull-to-refresh list; its refresh and load-more callbacks land in onRefresh and onLoadMore.
	 */
	private PullRefreshListView pListView;
	private MyMicroblogAdapter adapter;
	/**
	 * Playable songs of the ranking group now playing, rebuilt by playAllMusic; onCompletion walks
	 * it with currentMusicIndex and clears it when the group ends.
	 */
	private List<WeiboList> songs;
	/**
	 * Filled in onCompletion from the adapter's music object; when it is non-null it takes
	 * priority over songs for choosing the next track.
	 */
	private List<SongData> songList;
	/**
	 * Index of the current song inside songs or songList; play wraps it to 0 once it reaches the
	 * list size.
	 */
	public int currentMusicIndex;
	/**
	 * Request codes matched in onActivityResult; only REQUEST_CODE_REPLY_OPUS_COMMENT and
	 * REQUEST_CODE_COMMENT_OPUS are passed to startActivityForResult in this class.
	 */
	private final int REQUEST_CODE_LOGIN_4_HOMEPAGE = 0x00;
	private final int REQUEST_CODE_LOGIN = 0x01;
	private final int REQUEST_CODE_REPLY_OPUS_COMMENT = 0x02;
	private final int REQUEST_CODE_COMMENT_OPUS = 0x03;
	/**
	 * Keyed by the hashCode of each ranking map built in getWeiboList; the value keeps that map's
	 * keys in server order, because the HashMap itself does not. Cleared whenever page 1 is
	 * loaded.
	 */
	public Map<Integer, List<String>> rankingMapKeys = new HashMap<Integer, List<String>>();
	/**
	 * Last page number that loaded successfully; onLoadMore asks for page + 1.
	 */
	private int page = 1;
	/**
	 * Page size for every feed request.
	 */
	private final int COUNT = 20;
	/**
	 * Set by playAllMusic to the post or song list it started; while non-null the play button
	 * resumes from currentPosition instead of a clicked item. Cleared by stopAll, by onCompletion
	 * and by a foreign pause broadcast.
	 */
	private Object playToPauseObj;
	/**
	 * Handler of the latest feed request; a new request cancels it in onPreExecute, and onDestroy
	 * cancels it too.
	 */
	private AsyncHttpResponseHandler myMiroBlogAsync;
	private FloatSprite sprite;
	/**
	 * 微博登录的用户id
	 */
	private String weiboUserId = Constants.uid;
	/**
	 * <微博id_被回复用户id, 输入的消息>
	 */
	private final Map<String, String> replyUserMessage = new HashMap<String, String>();
	/**是否是刷新操作**/
	private boolean isRefresh=false;
	/**
	 * Backing list shared with the adapter; holds WeiboList posts and Map ranking groups in feed
	 * order. Refresh clears and refills it, load more appends to it.
	 */
	private List<Object>allWeibiList;
	/**
	 * Set in onStart and read in onStop to measure how long the screen stayed visible.
	 */
	private long activityStartOrStopTime;
	/**
	 * 统计
	 */
	private boolean hasStopRecord;
	
	/**
	 * Single player shared by every play path here; its callbacks arrive through iListener, set in
	 * initView.
	 */
	private HomeMediaPlayManager mpManager;
	/**
	 * Registers pReceiver for the pause broadcast, the call-state listener and the main receiver
	 * for eight actions; called once from onCreate and undone by unRegisterReceiver in onDestroy,
	 * so the two must stay paired.
	 */
	private void registerReceiver(){
		IntentFilter filter=new IntentFilter(MainActivity.RECEIVER_PAUSE_PLAY);
		registerReceiver(pReceiver, filter);
		TelephonyManager phoneManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Call-state changes pause playback when the phone rings or a call is answered.
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.ss.zcl.widget.BottomMenuLayout.refresh_weibo");
		myIntentFilter.addAction("com.ss.zcl.activity.LoginActivity.login_success");
		myIntentFilter.addAction("com.zcl.ss.OPUS_STATUS_CHANGED");
		myIntentFilter.addAction(RECEIVER_REFRESH_WEIBO);
		myIntentFilter.addAction(RECEIVER_ADD_NEW_COMMENT_TO_OPUS);
		myIntentFilter.addAction(RECEIVER_ADD_NEW_FLOWER_TO_OPUS);
		myIntentFilter.addAction(RECEIVER_DEL_OPUS_COMMENT);
		myIntentFilter.addAction(RECEIVER_UPDATE_OPUS_COMMENT_COUNT);
		registerReceiver(receiver, myIntentFilter);
	}
	/**
	 * LISTEN_NONE stops call-state callbacks; both receivers registered in registerReceiver are
	 * removed here.
	 */
	private void unRegisterReceiver(){
		unregisterReceiver(pReceiver);
		TelephonyManager phoneManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(receiver);
	}
	/**
	 * 添加一条评论到Opus
	 * @param context
	 * @param opusid
	 * @param comment
	 */
	public static void addNewCommentToOpus(Context context, String opusid, Comment comment){
		// Broadcast, so every registered instance of this activity, including the sender, gets the
		// new comment; the receiver reads it back with getSerializableExtra.
		Intent intent = new Intent(RECEIVER_ADD_NEW_COMMENT_TO_OPUS);
		intent.putExtra("opus_id", opusid);
		intent.putExtra("comment", comment);
		context.sendBroadcast(intent);
	}
	/**
	 * The private delOpusComment(WeiboList, Comment) calls this after the server confirms the
	 * deletion, so the list updates through the receiver rather than directly.
	 */
	public static void delOpusComment(Context context, String opusId, String commentId){
		Intent intent = new Intent(RECEIVER_DEL_OPUS_COMMENT);
		intent.putExtra("opus_id", opusId);
		intent.putExtra("comment_id", commentId);
		context.sendBroadcast(intent);
	}
	/**
	 * 添加一个鲜花到Opus
	 * @param context
	 * @param opusid
	 * @param flower
	 */
	public static void addNewFlowerToOpus(Context context, String opusid, Flower flower){
		Intent intent = new Intent(RECEIVER_ADD_NEW_FLOWER_TO_OPUS);
		intent.putExtra("opus_id", opusid);
		intent.putExtra("flower", flower);
		context.sendBroadcast(intent);
	}
	/**
	 * 更新Opus的评论数量
	 * @param context
	 * @param opusid
	 * @param commentCount
	 */
	public static void updateOpusCommentCount(Context context, String opusid, int commentCount){
		// The receiver reads comment_count with a default of 0 when the extra is missing.
		Intent intent = new Intent(RECEIVER_UPDATE_OPUS_COMMENT_COUNT);
		intent.putExtra("opus_id", opusid);
		intent.putExtra("comment_count", commentCount);
		context.sendBroadcast(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		setContentView(R.layout.activity_my_microblogging);
		super.onCreate(savedInstanceState);
		// The player must exist before initView, which attaches iListener to it.
		mpManager=new HomeMediaPlayManager();
		// The activity itself listens for shakes; register and unregister are driven by the play
		// and pause buttons and by the lifecycle.
		shakeManager = new ShakeManager();
		shakeManager.setListener(this);
		sprite = new FloatSprite(this);
		ShareSDK.initSDK(this);
		initView();
		// First load: shows the loading dialog, asks for page 1 with COUNT items, and with
		// firstFlag set builds a fresh adapter over allWeibiList.
		initData(true, 1, COUNT, false, false, true);
		registerReceiver();
		PreferencesManager pref = App.getPreferenceManager();
		StatisticsManager.getInstance().addWeibo();
		// The version check runs only on a fresh start, not when the activity is recreated from
		// saved state.
		if(savedInstanceState==null){
			VersionUpdateRequest versionUpdateRequest=new VersionUpdateRequest();
			versionUpdateRequest.setPlatform("1");
			versionUpdates(versionUpdateRequest);
		}
		TipsUtil.showWeiboTip(this);
		// Stores the open time and arms the alarm that the long-unused receiver handles.
		pref.setLastAppOpenTime(System.currentTimeMillis());
		/**
		 * 注册闹钟，x时间内没有使用应用会提醒用户
		 */
		AppLongTimeUnusedReceiver.startAlarm(this);

	}
	/**
	 * Loads one feed page. flag shows the loading dialog; refreshFlag replaces the list; loadMore
	 * appends; firstFlag builds a new adapter; with none of these the adapter is only notified.
	 * Example: onLoadMore after page 2 calls (false, 3, 20, false, true, false), and on success
	 * page becomes 3 and the items are appended.
	 */
	private void initData(boolean flag,int pageNum,int pageSize,final boolean refreshFlag,final boolean loadMore,final boolean firstFlag){
		// Snapshot of the current user id; onResume compares it with Constants.uid and refreshes
		// when another user has logged in since.
		weiboUserId = Constants.uid;
		GetWeiBoListRequest request=new GetWeiBoListRequest();
		request.setCount(pageSize);
		request.setPage(pageNum);
		WeiboManager.getWeiBoList(request, new AsyncHttpResponseHandler(){
			@Override
			protected void onPreExecute() {
				// Only the newest feed request is kept, so a slower older page cannot be applied
				// after a newer one.
				if(myMiroBlogAsync!=null){
					myMiroBlogAsync.cancle();
				}
				myMiroBlogAsync=this;
				// The previous request is cancelled before this handler is stored, so this handler
				// is never cancelled by itself.
				super.onPreExecute();
			}
			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog is shown and hidden only for the first load; pull refresh and
				// load more use the list's own indicators.
				if(flag==true){
					showLoading(R.string.loading);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				if(flag==true){
					hideLoading();
				}
				// Both indicators are closed on every finish, whichever one started the request,
				// and isRefresh is cleared so the refresh sound plays at most once per pull.
				pListView.onLoadMoreComplete();
				pListView.onRefreshComplete(null);
				isRefresh=false;
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
				// On failure only the active indicator is closed; page is not advanced, so a later
				// load more asks for the same page again.
				if(refreshFlag){
					pListView.onRefreshComplete(new Date());
				}else if(loadMore){
					pListView.onLoadMoreComplete();
				}
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					if (!TextUtils.isEmpty(content)) {
						JSONObject json = new JSONObject(content);
						String status = json.getString("status");
						// Any status other than "1" shows the server's message and leaves the list
						// as it was.
						if ("1".equals(status)) {
							//播放微播刷新声音
							if(isRefresh){
								SoundManager.getInstance().playWeiboRefresh();
							}
							// Page 1 replaces everything, so the ranking key lists and the
							// adapter's lyric view objects from the old data are dropped before
							// parsing.
							if (pageNum ==1) {
								rankingMapKeys.clear();
								adapter.getViewAllLrcObjects().clear();
							}
							// page moves only on success, so a failed load more retries the same
							// page next time.
							page = pageNum;
							List<Object> myMicroblogTopList = getWeiboList(json);
							String hasmore=json.getString("hasmore");
							// hasmore "1" enables load more; any other value disables it until a
							// later response turns it on.
							if("1".equals(hasmore)){
								pListView.setCanLoadMore(true);
							}else{
								pListView.setCanLoadMore(false);
							}
							pListView.setCanRefresh(true);
							// First load adds into the list created in initView and gives a new
							// adapter the same list object.
							if(firstFlag){
								allWeibiList.addAll(myMicroblogTopList);
								adapter = new MyMicroblogAdapter(MyMicroblogActivity.this, allWeibiList);
								pListView.setAdapter(adapter);
							}else{
								// Refresh replaces the content in place so the adapter keeps
								// pointing at allWeibiList, then closes the refresh indicator with
								// the current time.
								if(refreshFlag){
									allWeibiList.clear();
									allWeibiList.addAll(myMicroblogTopList);
									adapter.notifyDataSetChanged();
									pListView.onRefreshComplete(new Date());
								}else if(loadMore){
									allWeibiList.addAll(myMicroblogTopList);
									adapter.notifyDataSetChanged();
									pListView.onLoadMoreComplete(); 
								}else{
									if(adapter!=null){
										adapter.notifyDataSetChanged();
									}
								}
							}
						} else {
							showToast(json.getString("message"));
						}
					} else {
						// An empty body is treated as a format error, the same as malformed JSON.
						showToast(R.string.data_format_error);
					}
				} catch (JSONException e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
				}
				// The empty view is updated after every response that reaches onSuccess, even when
				// parsing failed; onFailure leaves it as it is.
				if(allWeibiList!=null&&allWeibiList.size()>0){
					emptyView.setVisibility(View.GONE);
				}else{
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	private View emptyView;
	private void initView(){
		// The left navigation button behaves like the system back key.
		nvGetLeftButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		pListView = (PullRefreshListView) findViewById(R.id.mybloglistView);
		emptyView = findViewById(R.id.empty);
		TextView microblogownername=(TextView)findViewById(R.id.microblogownername);
		microblogownername.setText(getString(R.string.custom_listen));
		// Load more stays off until a response reports hasmore "1".
		pListView.setCanRefresh(true);
		pListView.setCanLoadMore(false);
		pListView.setPullRefreshListener(this);
		pListView.setExplainBottom(R.string.loading_microblog);
		addcontact = (HighlightButton) findViewById(R.id.addcontact);
		addcontact.setVisibility(View.VISIBLE);
		addcontact.setOnClickListener(this);
		addcontact_pause=(HighlightButton)findViewById(R.id.addcontact_pause);
		addcontact_pause.setOnClickListener(this);
		// The list and adapter exist before any response, so clicks and broadcasts that arrive
		// early find a valid adapter; initData later fills this same list.
		allWeibiList = new ArrayList<Object>();
		adapter = new MyMicroblogAdapter(MyMicroblogActivity.this, allWeibiList);
		pListView.setAdapter(adapter);
		mpManager.setListener(iListener);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addcontact:
			// Clearing the adapter's music object makes onCompletion leave songList null, so the
			// next track comes from songs or the feed.
			adapter.setMusicObj(null);
			// At the last item playback wraps to the first; with 20 items, currentPosition 19
			// becomes 0.
			if(currentPosition==allWeibiList.size()-1){
				currentPosition=0;
			}
			addcontact_pause.setVisibility(View.VISIBLE);
			addcontact.setVisibility(View.GONE);
			shakeManager.register();
			if (songList!=null&&songList.size()>0) {
				songList.clear();
			}
			// A previous session was paused, so playback resumes with the item at currentPosition.
			if (playToPauseObj != null) {
				if(allWeibiList!=null&&allWeibiList.size()>0){
					playAllMusic(allWeibiList.get(currentPosition));
				}
				setTopBtnStatus();
				break;
			}
			if (adapter.getClickObj() != null) {
				Object obj = adapter.getClickObj();
				playAllMusic(obj);
				setTopBtnStatus();
				break;
			} else {
				if(allWeibiList!=null&&allWeibiList.size()>0){
					// At or past the last index both positions reset to 0 before playing the first
					// item.
					if(currentPosition>=allWeibiList.size()-1){
						currentPosition=0;
						currentMusicIndex=0;
						playAllMusic(allWeibiList.get(currentPosition));
					}else{
						playAllMusic(allWeibiList.get(currentPosition));
					}
				}
			}
			setTopBtnStatus();
			break;
		// Only the play button is shown again; the player keeps its position, so play can resume
		// it.
		case R.id.addcontact_pause:
			setPlayToPause();
			addcontact_pause.setVisibility(View.GONE);
			addcontact.setVisibility(View.VISIBLE);
			mpManager.pause();
			shakeManager.unregister();
			break;
		default:
			break;
		}
	}
	/**
	 * Opened after a login made for REQUEST_CODE_LOGIN_4_HOMEPAGE, and only if the user is now
	 * logged in.
	 */
	private void gotoHomePage() {
		Intent intent = new Intent(MyMicroblogActivity.this, MyHomeActivity.class);
		startActivity(intent);
	}
	/**
	 * Index into allWeibiList of the item to play or skip to next; reset to 0 by stopAll and
	 * wrapped to 0 when it reaches the last index.
	 */
	private int currentPosition;
	/**
	 * Turns the response's data array into list items. An element with its own data array is a
	 * ranking group and becomes a Map from a composed key to its songs; any other element becomes
	 * one WeiboList post with its flowers and comments parsed. A missing nested array throws
	 * JSONException, which initData reports as a format error for the whole page.
	 */
	private List<Object> getWeiboList(JSONObject json) throws JSONException {
		List<Object> listData = new ArrayList<Object>();
		listData.clear();
		JSONArray jsonArray = json.getJSONArray("data");
		if (jsonArray != null && jsonArray.length() >= 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.getJSONObject(i);
				// A nested data array marks a ranking group rather than a single post.
				if (jsonObj.has("data")) {
					// 排行榜
					JSONArray jsonarray = jsonObj.getJSONArray("data");
					if (jsonarray != null && jsonarray.length() > 0) {
						// HashMap does not keep insertion order, so the key order is kept
						// separately in keys and stored in rankingMapKeys.
						Map<String, List> weiboMap = new HashMap<String, List>();
						List<String>keys=new ArrayList<String>();
						for (int j = 0; j < jsonarray.length(); j++) {
							List<WeiboList> wList = new ArrayList<WeiboList>();
							JSONObject jsona = jsonarray.getJSONObject(j);
							// Each sub-list of a ranking carries its own data array of songs and a
							// time value used in its key.
							JSONArray array = jsona.getJSONArray("data");
							for (int k = 0; k < array.length(); k++) {
								WeiboList weiboTop = new WeiboList();
								JSONObject jsonb = array.getJSONObject(k);
								if (jsonb.has("hismember")) {
									weiboTop.setHismember(jsonb.optString("hismember"));
								}
								if (jsonb.has("uismember")) {
									weiboTop.setUismember(jsonb.optString("uismember"));
								}
								if (jsonb.has("name")) {
									weiboTop.setName(jsonb.optString("name"));
								}
								if (jsonb.has("lnum")) {
									weiboTop.setLnum(jsonb.optString("lnum"));
								}

								if (jsonb.has("isbottle")) {
									weiboTop.setIsbottle(jsonb.optString("isbottle"));
								}
								if (jsonb.has("hid")) {
									weiboTop.setHid(jsonb.optString("hid"));
								}
								if (jsonb.has("hnick")) {
									weiboTop.setHnick(jsonb.optString("hnick"));
								}
								if (jsonb.has("hportrait")) {
									weiboTop.setHportrait(jsonb.optString("hportrait"));
								}
								if (jsonb.has("htitle")) {
									weiboTop.setHtitle(jsonb.optString("htitle"));
								}
								if (jsonb.has("ad")) {
									weiboTop.setAd(jsonb.optString("ad"));
								}
								if (jsonb.has("oaddtime")) {
									weiboTop.setOaddtime(jsonb.optString("oaddtime"));
								}
								if (jsonb.has("unick")) {
									weiboTop.setUnick(jsonb.optString("unick"));
								}
								if (jsonb.has("opus_url")) {
									weiboTop.setOpus_url(jsonb.optString("opus_url"));
								}
								if (jsonb.has("uportrait")) {
									weiboTop.setUportrait(jsonb.optString("uportrait"));
								}
								if (jsonb.has("purelyric")) {
									weiboTop.setPurelyric(jsonb.optString("purelyric"));
								}
								if (jsonb.has("hriches_grade")) {
									weiboTop.setHriches_grade(jsonb.optString("hriches_grade"));
								}
								if (jsonb.has("uid")) {
									weiboTop.setUid(jsonb.optString("uid"));
								}
								if (jsonb.has("utitle")) {
									weiboTop.setUtitle(jsonb.optString("utitle"));
								}
								if (jsonb.has("comment")) {
									weiboTop.setComment(jsonb.optString("comment"));
								}
								if (jsonb.has("flower")) {
									weiboTop.setFlower(jsonb.optString("flower"));
								}
								if (jsonb.has("repost")) {
									weiboTop.setRepost(jsonb.optString("repost"));
								}
								if (jsonb.has("maddtime")) {
									weiboTop.setMaddtime(jsonb.optString("maddtime"));
								}
								if (jsonb.has("addtime")) {
									weiboTop.setAddtime(jsonb.optString("addtime"));
								}
								if (jsonb.has("uriches_grade")) {
									weiboTop.setUriches_grade(jsonb.optString("uriches_grade"));
								}
								if (jsonb.has("riches_grade")) {
									weiboTop.setRiches_grade(jsonb.optString("riches_grade"));
								}
								if (jsonb.has("id")) {
									weiboTop.setId(jsonb.optString("id"));
								}
								// When id is absent or empty the song falls back to oid; optString
								// returns an empty string when oid is absent too.
								if (TextUtils.isEmpty(weiboTop.getId())) {
									weiboTop.setId(jsonb.optString("oid"));
								}
								if (jsonb.has("uauthtype")) {
									weiboTop.setUauthtype(jsonb.optString("uauthtype"));
								}
								if (jsonb.has("hauthtype")) {
									weiboTop.setHauthtype(jsonb.optString("hauthtype"));
								}
								if (jsonb.has("mbid")) {
									weiboTop.setMbid(jsonb.optString("mbid"));
								}
								if (jsonb.has("islistened")) {
									weiboTop.setIslistened(jsonb.optString("islistened"));
								}
								wList.add(weiboTop);
							}
							// The key joins the group's type, name, desc and pic with the
							// sub-list's time; with type "1", time "week", name "Hot", desc "d",
							// pic "p" it is "1_week_Hot_d_p", so sub-lists of one group differ
							// only by time.
							String key = jsonObj.optString("type") + "_" + jsona.optString("time") + "_" + jsonObj.optString("name") + "_" + jsonObj.optString("desc") + "_" + jsonObj.optString("pic");
							weiboMap.put(key, wList);
							keys.add(key);
						}
						listData.add(weiboMap);
						// The map is complete at this point, so the hashCode used as key matches
						// the map as stored in listData; changing the map's contents afterwards
						// changes its hashCode.
						rankingMapKeys.put(weiboMap.hashCode(), keys);
					}
				} else {
					// Plain post: every field is copied only when present, so absent fields stay
					// at the WeiboList defaults.
					WeiboList weibo = new WeiboList();

					if (jsonObj.has("hismember")) {
						weibo.setHismember(jsonObj.optString("hismember"));
					}
					if (jsonObj.has("uismember")) {
						weibo.setUismember(jsonObj.optString("uismember"));
					}
					if (jsonObj.has("name")) {
						weibo.setName(jsonObj.optString("name"));
					}
					if (jsonObj.has("isbottle")) {
						weibo.setIsbottle(jsonObj.optString("isbottle"));
					}
					if (jsonObj.has("hid")) {
						weibo.setHid(jsonObj.optString("hid"));
					}
					if (jsonObj.has("hnick")) {
						weibo.setHnick(jsonObj.optString("hnick"));
					}
					if (jsonObj.has("hportrait")) {
						weibo.setHportrait(jsonObj.optString("hportrait"));
					}
					if (jsonObj.has("htitle")) {
						weibo.setHtitle(jsonObj.optString("htitle"));
					}
					if (jsonObj.has("hriches_grade")) {
						weibo.setHriches_grade(jsonObj.optString("hriches_grade"));
					}
					if (jsonObj.has("ad")) {
						weibo.setAd(jsonObj.optString("ad"));
					}
					if (jsonObj.has("oaddtime")) {
						weibo.setOaddtime(jsonObj.optString("oaddtime"));
					}
					if (jsonObj.has("unick")) {
						weibo.setUnick(jsonObj.optString("unick"));
					}
					if (jsonObj.has("opus_url")) {
						weibo.setOpus_url(jsonObj.optString("opus_url"));
					}
					if (jsonObj.has("uportrait")) {
						weibo.setUportrait(jsonObj.optString("uportrait"));
					}
					if (jsonObj.has("purelyric")) {
						weibo.setPurelyric(jsonObj.optString("purelyric"));
					}
					if (jsonObj.has("uid")) {
						weibo.setUid(jsonObj.optString("uid"));
					}
					if (jsonObj.has("utitle")) {
						weibo.setUtitle(jsonObj.optString("utitle"));
					}
					if (jsonObj.has("comment")) {
						weibo.setComment(jsonObj.optString("comment"));
					}
					if (jsonObj.has("flower")) {
						weibo.setFlower(jsonObj.optString("flower"));
					}
					if (jsonObj.has("repost")) {
						weibo.setRepost(jsonObj.optString("repost"));
					}
					if (jsonObj.has("maddtime")) {
						weibo.setMaddtime(jsonObj.optString("maddtime"));
					}
					if (jsonObj.has("addtime")) {
						weibo.setAddtime(jsonObj.optString("addtime"));
					}
					if (jsonObj.has("lnum")) {
						weibo.setLnum(jsonObj.optString("lnum"));
					}
					if (jsonObj.has("uriches_grade")) {
						weibo.setUriches_grade(jsonObj.optString("uriches_grade"));
					}
					if (jsonObj.has("riches_grade")) {
						weibo.setRiches_grade(jsonObj.optString("riches_grade"));
					}
					if (jsonObj.has("id")) {
						weibo.setId(jsonObj.optString("id"));
					}
					// Same fallback as for ranking songs: oid is used when id is missing or empty.
					if (TextUtils.isEmpty(weibo.getId())) {
						weibo.setId(jsonObj.optString("oid"));
					}
					if (jsonObj.has("uauthtype")) {
						weibo.setUauthtype(jsonObj.optString("uauthtype"));
					}
					if (jsonObj.has("hauthtype")) {
						weibo.setHauthtype(jsonObj.optString("hauthtype"));
					}
					if (jsonObj.has("mbid")) {
						weibo.setMbid(jsonObj.optString("mbid"));
					}
					if (jsonObj.has("islistened")) {
						weibo.setIslistened(jsonObj.optString("islistened"));
					}
					//转成Comment和Flower
					{
						// flowers and comments are read as strings and parsed with fastjson; a
						// parse error is logged and the list is replaced by an empty one below, so
						// the adapter never gets null.
						String flowerStr = jsonObj.optString("flowers");
						if (!TextUtils.isEmpty(flowerStr)) {
							try {
								weibo.setFlowers(JSON.parseArray(flowerStr, Flower.class));
							} catch (Exception e) {
								LogUtil.w(e);
							}
						}
						if (weibo.getFlowers() == null) {
							weibo.setFlowers(new ArrayList<OpusCommentListResponse.Flower>());
						}
						String commentStr = jsonObj.optString("comments");
						if (!TextUtils.isEmpty(commentStr)) {
							try {
								weibo.setComments(JSON.parseArray(commentStr, Comment.class));
							} catch (Exception e) {
								LogUtil.w(e);
							}
						}
						if (weibo.getComments() == null) {
							weibo.setComments(new ArrayList<OpusCommentListResponse.Comment>());
						}
						// total falls back to 0 when the field is missing.
						weibo.setTotal(jsonObj.optInt("total"));
					}
					listData.add(weibo);
				}
			}
			return listData;
		}
		return listData;
	}
	private ShakeManager shakeManager;
	/**
	 * Player callbacks; onCompletion chooses and starts the next track, and onError resets the
	 * buttons and stops shake detection.
	 */
	private final HomeMediaPlayManager.IListener iListener = new HomeMediaPlayManager.IListener() {
		@Override
		public void onPrepare() {
			
		}
		@Override
		public void onError() {
			showToast(R.string.play_error);
			setPlayToPause();
			setTopBtnStatus();
			shakeManager.unregister();
		}
		@Override
		public void onPrepared() {
			
		}
		@Override
		public void onCompletion(boolean isplayToPause){
			songList = (List<SongData>) adapter.getMusicObj();
			if(isplayToPause){
				adapter.setClickPauseObj(null);
				playToPauseObj = null;
				if (songList != null) {
					if (songList.size() > 0) {
						// Index below the size is incremented; play then wraps it back to 0 when
						// it reaches the size. With 2 songs, index 1 becomes 2 and play starts
						// song 0.
						if (currentMusicIndex < songList.size()) {
							currentMusicIndex++;
							play(songList);
						} else {
							currentMusicIndex = 0;
							play(songList);
						}
					}
				} else {
					if (songs != null) {
						if (songs.size() > 0) {
							// Ranking in progress: with 3 songs and index 2, the index becomes 3,
							// is past the last song, so songs is cleared and playback moves to the
							// next feed item with index 0.
							if (currentMusicIndex < songs.size()) {
								currentMusicIndex++;
								if (currentMusicIndex <= songs.size() - 1) {
									AutoPlay(songs);
								} else {
									songs.clear();
									// After the last feed item playback wraps to the first.
									if(currentPosition>=allWeibiList.size()-1){
										currentPosition=0;
										currentMusicIndex=0;
										playAllMusic(allWeibiList.get(currentPosition));
									}else{
										currentPosition++;
										currentMusicIndex=0;
										playAllMusic(allWeibiList.get(currentPosition));
									}
								}
							} else {
								songs.clear();
								if(currentPosition>=allWeibiList.size()-1){
									currentPosition=0;
								}else{
									currentPosition++;
								}
								currentMusicIndex=0;
								playAllMusic(allWeibiList.get(currentPosition));
							}
						} else {
							// songs is empty after a single post played, so the next feed item is
							// started, wrapping after the last one.
							if(currentPosition>=allWeibiList.size()-1){
								currentPosition=0;
								currentMusicIndex=0;
								playAllMusic(allWeibiList.get(currentPosition));
							}else{
								if(currentPosition>=allWeibiList.size()-1){
									currentPosition = 0;
								}else{
									currentPosition++;
								}
								currentMusicIndex=0;
								playAllMusic(allWeibiList.get(currentPosition));
							}
						}
					} else {
						// No ranking has been played yet; move to the next feed item, wrapping
						// after the last one.
						if(currentPosition>=allWeibiList.size()-1){
							currentPosition=0;
							currentMusicIndex=0;
							playAllMusic(allWeibiList.get(currentPosition));
						}else{
							currentPosition++;
							currentMusicIndex=0;
							playAllMusic(allWeibiList.get(currentPosition));
						}

					}
				}
			}else{
				shakeManager.unregister();
			}
		}
		@Override
		public void onStop() {
		}
		@Override
		public void onPause() {			
		}
	};
	/**
	 * Resets playback to a clean start: player paused, shake off, buttons and adapter markers
	 * cleared, both positions 0. Used before a refresh and after a deletion, when indexes into
	 * allWeibiList would no longer match.
	 */
	private void stopAll() {
		if (mpManager != null) {
			mpManager.pause();
		}
		if (shakeManager != null) {
			shakeManager.unregister();
		}
		setPlayToPause();
		setTopBtnStatus();
		// adapter is used here before the null check below; initView sets it before this can run.
		adapter.setMusicObj(null);
		adapter.setShakeObj(null);
		adapter.setClickPauseObj(null);
		playToPauseObj = null;
		currentMusicIndex = 0;
		currentPosition = 0;
		if (adapter != null) {
			adapter.setClickObj(null);
		}
	}

	@Override
	public void onRefresh() {
		// Playback stops before the list is replaced, since currentPosition would otherwise point
		// into the new data.
		stopAll();
		if (adapter.getScrollTopMap() != null) {
			adapter.getScrollTopMap().clear();
		}
		isRefresh=true;
		// Page 1 with refreshFlag set, without the loading dialog.
		initData(false, 1, COUNT, true, false, false);
	}

	@Override
	public void onLoadMore() {
		// page is still the last successful page, so a failed attempt asks for the same next page
		// again.
		pListView.setCanLoadMore(true);
		initData(false, page + 1, COUNT, false, true, false);
	}

	@Override
	protected void onDestroy() {
		// Requests are cancelled before the activity goes away so their callbacks do not update
		// destroyed views; mToast and mMesageToast belong to the base activity.
		sprite.onDestroy();
		unRegisterReceiver();
		shakeManager.unregister();
		if(myMiroBlogAsync!=null){
			myMiroBlogAsync.cancle();
			this.myMiroBlogAsync=null;
		}
		if (mToast != null) {
			mToast.cancel();
		}
		if (mMesageToast != null) {
			mMesageToast.cancel();
		}
		//版本更新
		if (this.versionUpdateAsynHandler != null) {
			this.versionUpdateAsynHandler.cancle();
			this.versionUpdateAsynHandler = null;
		}
		// stopPlay releases the shared player, and ShareSDK.stopSDK pairs with initSDK in
		// onCreate; super runs last.
		mpManager.stopPlay();
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onShakeDetected() {
		SoundManager.getInstance().shake();
		addcontact_pause.setVisibility(View.VISIBLE);
		adapter.setMusicObj(null);
		// currentPosition wraps to 0 at the last item before any item is chosen.
		if(currentPosition>=allWeibiList.size()-1){
			currentPosition=0;
		}
		currentMusicIndex=0;
		if (adapter.getShakeObj() != null) {
			Object obj = adapter.getShakeObj();
			if(allWeibiList!=null&&allWeibiList.size()>0){
				if (obj instanceof WeiboList) {
					// The shaken item is located by equals so later shakes continue from its
					// position.
					for(int g = 0; g<allWeibiList.size(); g++){
						if(obj.equals(allWeibiList.get(g))){
							currentPosition = g;
							break;
						}
					}					
					WeiboList weibo=(WeiboList)obj;
					if(weibo!=null&&!TextUtils.isEmpty(weibo.getOpus_url())){
						adapter.setCurrentPlayingObject(weibo);
						adapter.notifyDataSetChanged();
						clearCurrentHighlight();
						pListView.setSelection(currentPosition+1);
						String id=weibo.getId();
						mpManager.resumeOrStart(weibo.getOpus_url(), id, true);
						ListenRecordManager.getInstance().addAListenRecord(id);
						// Bottle songs with an mbid also send a ListenBottleRequest through
						// ListenSongsSendCoinUtil.
						if ("1".equals(weibo.getIsbottle()) && !TextUtils.isEmpty(weibo.getMbid())) {
							//表示是漂流瓶歌曲
							ListenBottleRequest request = new ListenBottleRequest();
							request.setMbid(weibo.getMbid());
							ListenSongsSendCoinUtil listenSongsSendCoinUtil = new ListenSongsSendCoinUtil(
									MyMicroblogActivity.this);
							listenSongsSendCoinUtil.ListenSongsSendCoin(request);
						}
						// currentPosition is advanced only when a track started, so an item
						// without a url is tried again on the next shake.
						currentPosition++;
					}
                }
				if (obj instanceof Map) {
					int g;
					for (g = 0; g < allWeibiList.size(); g++) {
						if (obj.equals(allWeibiList.get(g))) {
							currentPosition = g;
							break;
						}
					}
					Map<String, List> map = (Map<String, List>) obj;
					if (map != null && map.size() > 0) {
						List<WeiboList> list = null;
						String key = null;
						int g1 = 0;
						// Only the first entry from the HashMap iteration is used; that order is
						// not the server order kept in rankingMapKeys.
						for (Map.Entry<String, List> entry : map.entrySet()) {
							if (g1 == 1) {
								break;
							}
							list = entry.getValue();
							key = entry.getKey();
							g1++;

						}
						if (list != null && list.size() > 0) {
							// entryIndex may be left over from a longer group, so it wraps to 0
							// before indexing.
							if (entryIndex >= list.size()) {
								entryIndex = 0;
							}
							// A url that is empty or the text "null" is skipped by advancing
							// entryIndex without playing.
							String opus_url = list.get(entryIndex).getOpus_url();
							if (!TextUtils.isEmpty(opus_url) && !opus_url.equalsIgnoreCase("null")) {
								WeiboList weiboList = list.get(entryIndex);
								adapter.setCurrentPlayingObject(weiboList);
								adapter.notifyDataSetChanged();
								pListView.setSelection(currentPosition+1);
								clearCurrentHighlight();
								String id = weiboList.getId();
								mpManager.resumeOrStart(weiboList.getOpus_url(), id, true);
								ListenRecordManager.getInstance().addAListenRecord(id);
								entryIndex++;
							} else {
								entryIndex++;
							}
						}
						// With 3 songs, shakes play entries 0, 1 and 2; after the third entryIndex
						// equals 3, so it resets and the next shake moves to the next feed item.
						if (entryIndex == list.size()) {
							entryIndex = 0;
							currentPosition++;
						}
					} else {
						currentPosition++;
					}
				}
			}
			adapter.setShakeObj(null);
        }else{
			if(allWeibiList!=null&&allWeibiList.size()>0){
				// No item was chosen by the user, so the shake continues from currentPosition in
				// the same way.
				Object obj=allWeibiList.get(currentPosition);
				if (obj instanceof WeiboList) {
					WeiboList weibo=(WeiboList)obj;
					if(weibo!=null&&!TextUtils.isEmpty(weibo.getOpus_url())){
						adapter.setCurrentPlayingObject(weibo);
						adapter.notifyDataSetChanged();
						clearCurrentHighlight();
						pListView.setSelection(currentPosition+1);
						String id=weibo.getId();
						mpManager.resumeOrStart(weibo.getOpus_url(), id, true);
						ListenRecordManager.getInstance().addAListenRecord(id);
						if (!TextUtils.isEmpty(weibo.getIsbottle())
								&& weibo.getIsbottle().equals("1")
								&& !TextUtils.isEmpty(weibo.getMbid())) {
							// 表示是漂流瓶歌曲
							ListenBottleRequest request = new ListenBottleRequest();
							request.setMbid(weibo.getMbid());
							ListenSongsSendCoinUtil listenSongsSendCoinUtil = new ListenSongsSendCoinUtil(
									MyMicroblogActivity.this);
							listenSongsSendCoinUtil
									.ListenSongsSendCoin(request);
						}
						currentPosition++;
					}
                }
				if (obj instanceof Map) {
					Map<String, List> map = (Map<String, List>) obj;
					if (map != null && map.size() > 0) {
						List<WeiboList> list = null;
						String key = null;
						int g1 = 0;
						for (Map.Entry<String, List> entry : map.entrySet()) {
							if (g1 == 1) {
								break;
							}
							list = entry.getValue();
							key = entry.getKey();
							g1++;

						}
						if (list != null && list.size() > 0) {
							if (entryIndex >= list.size()) {
								entryIndex = 0;
							}
							String opus_url = list.get(entryIndex).getOpus_url();
							if (!TextUtils.isEmpty(opus_url) && !opus_url.equalsIgnoreCase("null")) {
								WeiboList weiboList = list.get(entryIndex);
								adapter.setCurrentPlayingObject(weiboList);
								adapter.notifyDataSetChanged();
								pListView.setSelection(currentPosition+1);
								clearCurrentHighlight();
								String id = weiboList.getId();
								mpManager.resumeOrStart(weiboList.getOpus_url(), id, true);
								ListenRecordManager.getInstance().addAListenRecord(id);
								entryIndex++;
							} else {
								entryIndex++;
							}
						}
						if (entryIndex == list.size()) {
							entryIndex = 0;
							currentPosition++;
						}
					} else {
						currentPosition++;
					}
				}
			}
        }

	}
	/**
	 * The current-playing marker is removed 800 ms after a track starts, so the highlight is only
	 * a short flash on the playing row.
	 */
	private void clearCurrentHighlight() {
		// 延时清除当前播放的高亮状态
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.setCurrentPlayingObject(null);
				adapter.notifyDataSetChanged();
			}
		}, 800);
	}
	@Override
	public void onResume() {
		super.onResume();
		if (!Constants.uid.equals(weiboUserId)) {
			pListView.triggerRefresh(false);
			this.isRefresh=false;
		} else if (needRefreshDataWhenResume) {
			pListView.triggerRefresh(false);
			this.isRefresh=false;
			needRefreshDataWhenResume = false;
		}
		sprite.onResume();
		ListenRecordManager.getInstance().uploadRecord();
		if(addcontact_pause.getVisibility()==View.VISIBLE){
			shakeManager.register();
		}else{
			shakeManager.unregister();
		}
	}
	/**
	 * Set by the refresh broadcast while another activity is in front; onResume consumes it once.
	 */
	private boolean needRefreshDataWhenResume;
	@Override
	public void onPause() {
		sprite.onPause();
		super.onPause();
		// No shakes are handled while the screen is not visible.
		shakeManager.unregister();
	}
	/**
	 * 回复评论
	 * @param weibo
	 * @param comment
	 * @param reply
	 */
	private void replyOpusComment(final WeiboList weibo, final Comment comment, final String reply) {
		// A plain text reply to the comment's author: no flowers, not reposted, addressed to the
		// comment's uid.
		OpusCommentRequest request = new OpusCommentRequest();
		request.setComment(reply);
		request.setFlower(0);
		request.setOpus_id(weibo.getId());
		request.setTouid(comment.getUid());
		request.setReposttoweibo(0);
		request.setMbid(weibo.getMbid());
		CommonManager.opusComment(request , new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.please_wait);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// isDestroyed belongs to the base activity; results that arrive after destruction
				// are dropped.
				if (isDestroyed) {
					return;
				}
				OpusCommentResponse response = null;
				try {
					response = JSON.parseObject(content, OpusCommentResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					// The saved draft for this post and user is dropped only after the reply
					// succeeds.
					replyUserMessage.remove(weibo.getId() + "_" + comment.getUid());
					//添加一条评论到weibo
					Comment newComment = new Comment();
					// A local copy of the stored reply is built from the current user's profile,
					// with addtime in seconds and the id from the response, so it shows without
					// reloading the list.
					newComment.setAddtime(System.currentTimeMillis() / 1000);
					newComment.setAuthtype(Constants.userInfo.getAuthtype()+"");
					newComment.setComment(reply);
					newComment.setFlowercount(0);
					newComment.setIsmember(Constants.userInfo.getIsmember()+"");
					newComment.setToportrait(comment.getUportrait());
					newComment.setTouid(comment.getUid());
					newComment.setTounick(comment.getUnick());
					newComment.setUid(Constants.uid);
					newComment.setUnick(Constants.userInfo.getNick());
					newComment.setUportrait(Constants.userInfo.getPortrait());
					newComment.setUrichlevel(Constants.userInfo.getRiches_grade());
					newComment.setUsingerlevel(Constants.userInfo.getTitle());
					newComment.setCid(response.getCommentId());
					
					adapter.addANewCommentToOpus(weibo.getId(), newComment);
				} else {
					if(Constants.hasLogin()){
						// Status -1 opens a dialog whose confirm button opens the coin purchase
						// screen; other failures show the server message, and a logged-out user is
						// sent to login.
						if(response.getStatus() == -1){
							MyDialog dialog=new MyDialog(MyMicroblogActivity.this,getString(R.string.comment_title),response.getMessage(),getString(R.string.buy_ok),getString(R.string.buy_cancel),"", new MyDialog.DialogBtnOnClickListener() {
								@Override
								public void onClick(View v) {
									switch (v.getId()) {
									case R.id.dialog_ok_btn:
										ZhaoCaiBuygoods.show(MyMicroblogActivity.this, ZhaoCaiBuygoods.ShowType.coin);
										break;

									default:
										break;
									}
								}
							});
							dialog.show();
						}else{
							showToast(response.getMessage());
						}
					}else{
						showToast(R.string.nologin);
						startActivity(new Intent(MyMicroblogActivity.this, LoginActivity.class));
					}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_LOGIN_4_HOMEPAGE:
			if (Constants.hasLogin()) {// 已经登录
				gotoHomePage();
			}
			break;
		case REQUEST_CODE_LOGIN:
			break;
		case REQUEST_CODE_REPLY_OPUS_COMMENT:
			if (data.hasExtra("bundleExtra")) {
				Bundle bundleExtra = data.getBundleExtra("bundleExtra");
				WeiboList weibo = JSON.parseObject(bundleExtra.getString("weibo"), WeiboList.class);
				Comment comment = JSON.parseObject(bundleExtra.getString("comment"),
						Comment.class);
				String msg = data.getStringExtra("msg");
				//保存回复信息，下次回复直接可以使用
				replyUserMessage.put(weibo.getId() + "_" + comment.getUid(), msg);
				// The reply is sent only for RESULT_OK with non-empty text.
				if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(msg)) {
					replyOpusComment(weibo, comment, msg);
				}
			}
			break;
		case REQUEST_CODE_COMMENT_OPUS:
			if(resultCode == Activity.RESULT_OK){
				// When the comment was also reposted to the feed no local copy is added; otherwise
				// a top-level comment is built, with all reply target fields null.
				if(!data.getBooleanExtra("alsoRepostToWeibo", false)){
					//没有转发到微博，需要更新评论列表
					String opusId = data.getStringExtra("opusid");
					String commentStr = data.getStringExtra("comment");
					int flowerCount = data.getIntExtra("flowerCount", 0);
					String commentId = data.getStringExtra("comment_id");
					Comment comment = new Comment();
					comment.setAddtime(System.currentTimeMillis() / 1000);
					comment.setAuthtype(Constants.userInfo.getAuthtype()+"");
					comment.setComment(commentStr);
					comment.setFlowercount(flowerCount);
					comment.setIsmember(Constants.userInfo.getIsmember()+"");
					comment.setToportrait(null);
					comment.setTouid(null);
					comment.setTounick(null);
					comment.setUid(Constants.uid);
					comment.setUnick(Constants.userInfo.getNick());
					comment.setUportrait(Constants.userInfo.getPortrait());
					comment.setUrichlevel(Constants.userInfo.getRiches_grade());
					comment.setUsingerlevel(Constants.userInfo.getTitle());
					comment.setCid(commentId);
					
					adapter.addANewCommentToOpus(opusId, comment);
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	/**
	 * Plays the SongData at currentMusicIndex, wrapping an index at or past the size to 0. The
	 * pause broadcast tells other players to stop; ignorePauseBroadcast is set first so pReceiver
	 * does not pause this one.
	 */
	public void play(Object obj) {
		ignorePauseBroadcast=true;
		App app = App.getCurrentApp();
		app.sendBroadcast(new Intent(MainActivity.RECEIVER_PAUSE_PLAY));
		if (obj instanceof List) {
			List<SongData> list = (List<SongData>) obj;
			if (list != null && list.size() > 0) {
				if (currentMusicIndex >= list.size()) {
					currentMusicIndex = 0;
				}
				SongData songData = list.get(currentMusicIndex);
				if (songData != null) {
					// A song without a url is skipped silently and playback simply does not start.
					if (!TextUtils.isEmpty(songData.getUrl())) {
						String id=songData.getId();
						mpManager.resumeOrStart(songData.getUrl(), id, true);
					}
				}
			}
		}
	}
	/**
	 * Plays the post at currentMusicIndex with a short highlight; unlike play there is no wrap, so
	 * an index at or past the size plays nothing.
	 */
	public void AutoPlay(Object obj) {
		ignorePauseBroadcast=true;
		App app = App.getCurrentApp();
		app.sendBroadcast(new Intent(MainActivity.RECEIVER_PAUSE_PLAY));
		if (obj instanceof List) {
			List<WeiboList> list = (List<WeiboList>) obj;
			if (list != null && list.size() > 0) {
				if (currentMusicIndex < list.size()) {
					WeiboList weib = list.get(currentMusicIndex);
					adapter.setCurrentPlayingObject(weib);
					adapter.notifyDataSetChanged();
					clearCurrentHighlight();
					if (weib != null) {
						if (!TextUtils.isEmpty(weib.getOpus_url())) {
							String id=weib.getId();
							mpManager.resumeOrStart(weib.getOpus_url(), id, true);
						}
					}
				}
			}
		}
	}
	/**
	 * Song position inside the ranking group being shaken through; reset to 0 by a foreign pause
	 * broadcast.
	 */
	private int entryIndex;
	/**
	 * A post is started when it has an id and becomes playToPauseObj. For a ranking map, songs
	 * collects every song whose url and name are set and not "null"; if no song has a url the
	 * group is skipped to the next feed item, wrapping after the last one, otherwise songs are
	 * played from currentMusicIndex.
	 */
	public void playAllMusic(Object obj){
		if (obj instanceof WeiboList) {
			WeiboList weibo=(WeiboList)obj;
			String id=weibo.getId();
			playToPauseObj = weibo;
			if(!TextUtils.isEmpty(id)){
				mpManager.resumeOrStart(weibo.getOpus_url(), id, true);
				adapter.setCurrentPlayingObject(weibo);
				adapter.notifyDataSetChanged();
				clearCurrentHighlight();
				if (!TextUtils.isEmpty(weibo.getIsbottle())
						&& weibo.getIsbottle().equals("1")
						&& !TextUtils.isEmpty(weibo.getMbid())) {
					// 表示是漂流瓶歌曲
					ListenBottleRequest request = new ListenBottleRequest();
					request.setMbid(weibo.getMbid());
					ListenSongsSendCoinUtil listenSongsSendCoinUtil = new ListenSongsSendCoinUtil(
							MyMicroblogActivity.this);
					listenSongsSendCoinUtil.ListenSongsSendCoin(request);
				}
			}
		}
		if (obj instanceof Map) {
			Map<String, List> map = (Map<String, List>) obj;
			if (map != null && map.size() > 0) {
				List<WeiboList> list = null;
				String key = null;
				int g1 = 0;
				for (Map.Entry<String, List> entry : map.entrySet()) {
					if (g1 == 1) {
						break;
					}
					list = entry.getValue();
					key = entry.getKey();
					g1++;

				}
				int count = 0;
				songs = new ArrayList<WeiboList>();
				if (list != null && list.size() > 0) {
					for (int m = 0; m < list.size(); m++) {
						if (list.get(m) != null && !TextUtils.isEmpty(list.get(m).getOpus_url())
								&& !list.get(m).getOpus_url().equalsIgnoreCase("null")) {
							if (list.get(m).getName() != null
									&& !list.get(m).getName().equalsIgnoreCase("null")) {
								songs.add(list.get(m));
							}
						} else {
							// Only songs without a usable url are counted; a song with a url but
							// no name is neither played nor counted, so if every song lacks a name
							// songs is empty and AutoPlay starts nothing.
							count++;
						}
					}
					if (count == list.size()) {
						if(currentPosition>=allWeibiList.size()-1){
							currentPosition=0;
							currentMusicIndex=0;
							playAllMusic(allWeibiList.get(currentPosition));
						}else{
							currentMusicIndex=0;
							currentPosition++;
							pListView.setSelection(currentPosition+1);
							playAllMusic(allWeibiList.get(currentPosition));
						}
					} else {
						playToPauseObj = songs;
						AutoPlay(songs);
					}
				}
			} else {
				// An empty map just moves currentPosition on without playing anything.
				currentPosition++;
			}
		}

	}
	public void musicPause(){
	    // Pauses only the player; buttons and shake detection are left unchanged.
	    mpManager.pause();
	}
	/**
	 * Changes only the buttons; the player is not touched.
	 */
	public void setPlayToPause() {
		addcontact.setVisibility(View.VISIBLE);
		addcontact_pause.setVisibility(View.GONE);
	}
	/**
	 * Used only to post delayed tasks on the main thread; it handles no messages.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

		};
	};
	/**
	 * Name, id and url of one playable song; play uses url to start the player and id to identify
	 * the track.
	 */
	public static class SongData {
		private String name;
		private String id;
		private String url;
		public SongData(String name, String id, String url) {
			super();
			this.name = name;
			this.id = id;
			this.url = url;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}
	/**
	 * Clears the adapter's scroll-top playing object and redraws only when one was set.
	 */
	private void setTopBtnStatus(){
		if(adapter.getScrollTopPlayingObject()!=null){
			adapter.setScrollTopPlayingObject(null);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Start time for the 10-second rule in onStop.
		activityStartOrStopTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//如果停留时间少于10秒，不进行统计
		if (this.hasStopRecord && System.currentTimeMillis()-this.activityStartOrStopTime >= 10000) {
			//添加一个微播数量
			StatisticsManager.getInstance().addWeibo();
		}
		this.hasStopRecord = true;
	}
	//版本更新------------------------------------
	private AsyncHttpResponseHandler versionUpdateAsynHandler;
	/**
	 * Asks the server for the newest version and, if the installed versionCode is lower, offers an
	 * update that downloads and installs from the returned url. The handler stores itself so
	 * onDestroy can cancel it and clears the field when finished.
	 */
	private void versionUpdates(VersionUpdateRequest request) {
		VersionUpdateManager.versionUpdate(request, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
			}	
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (versionUpdateAsynHandler != null) {
					versionUpdateAsynHandler.cancle();
				}
				versionUpdateAsynHandler = this;
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
				versionUpdateAsynHandler = null;
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				VersionUpdateResponse response;
				try {
					// A response that fails to parse ends the check with no dialog.
					response = JSON.parseObject(content, VersionUpdateResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if(response!=null){
					if(response.isSuccess()){
						int version_code=Engine.getVersionCode(MyMicroblogActivity.this);
						if(version_code<response.getVersionUpdateInfo().getVersion_code()){
							AlertDialog.Builder builder=new AlertDialog.Builder(MyMicroblogActivity.this);
							builder.setTitle(R.string.find_new_version);
							builder.setMessage(response.getVersionUpdateInfo().getDes());
							builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									InstallAppTask installAppTask = new InstallAppTask(MyMicroblogActivity.this, getString(R.string.version_update_string), response.getVersionUpdateInfo().getUrl());
									installAppTask.execute();
								}
							});
							builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							builder.show();
						}
					}
				}
			}
		});
	}
	
	//版本更新------------------------------------end
	
	private final BroadcastReceiver pReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ignorePauseBroadcast skips exactly one pause broadcast, the one sent by play,
			// AutoPlay or a caller that sets the flag; the flag is cleared after every pause
			// broadcast either way.
			String action = intent.getAction();
			if (action.equals(MainActivity.RECEIVER_PAUSE_PLAY)) {
				if (ignorePauseBroadcast) {
					//不要暂停播放，由播放者自己控制
				} else {
					//暂停播放
					mpManager.pause();
					setPlayToPause();
					setTopBtnStatus();
					playToPauseObj = null;
					entryIndex = 0;
				}
				ignorePauseBroadcast = false;
			}
		}
	};
	/**
	 * Set right before this activity broadcasts a pause, so its own broadcast does not stop its
	 * own playback.
	 */
	private boolean ignorePauseBroadcast;
	/**
	 * Ringing and answering both pause playback and stop shake detection; going back to idle only
	 * logs and does not resume.
	 */
	private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			LogUtil.d("onCallStateChanged");
			LogUtil.d("state:" + state);
			LogUtil.d("incomingNumber:" + incomingNumber);
			LogUtil.d("case");
			switch (state){
			case TelephonyManager.CALL_STATE_IDLE:
				LogUtil.d("挂断");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				LogUtil.d("响铃:"+incomingNumber);
				mpManager.pause();
				setPlayToPause();
				setTopBtnStatus();
				shakeManager.unregister();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LogUtil.d("接听");
				mpManager.pause();
				setPlayToPause();
				setTopBtnStatus();
				shakeManager.unregister();
				break;
			}
		}
	};
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if("com.ss.zcl.widget.BottomMenuLayout.refresh_weibo".equals(action)){
				// The bottom menu's refresh applies only when this activity is in front.
				if(BaseActivity.currentActivity == MyMicroblogActivity.this){
					pListView.triggerRefresh(true);
					isRefresh=false;
				}
			}else if("com.ss.zcl.activity.LoginActivity.login_success".equals(action)){
				//有用户登录成功，刷新数据
				pListView.triggerRefresh(true);
				isRefresh=false;
			}else if("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)){
				//更新收听数、鲜花数、转发数
				String id = intent.getStringExtra("id");
				if(!TextUtils.isEmpty(id)){
					// A missing count reads as -1 and leaves that field unchanged; only plain
					// posts with a matching id are updated, not songs inside ranking maps.
					int listen = intent.getIntExtra("listen", -1);
					int flower = intent.getIntExtra("flower", -1);
					int repost = intent.getIntExtra("repost", -1);
					for(Object obj : allWeibiList){
						if(obj instanceof WeiboList){
							WeiboList weibo = (WeiboList) obj;
							if(id.equals(weibo.getId())){
								if(listen >= 0){
									weibo.setLnum(String.valueOf(listen));
								}
								if(flower >= 0){
									weibo.setFlower(String.valueOf(flower));
								}
								if(repost >= 0){
									weibo.setRepost(String.valueOf(repost));
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}else if(RECEIVER_REFRESH_WEIBO.equals(action)){
				// When this activity is not in front the flag makes onResume refresh once more
				// when it comes back.
				if(BaseActivity.currentActivity == MyMicroblogActivity.this){
					pListView.triggerRefresh(false);
					isRefresh=false;
				}else{
					needRefreshDataWhenResume = true;
				}
				pListView.triggerRefresh(false);
				isRefresh=false;
			}else if(RECEIVER_ADD_NEW_COMMENT_TO_OPUS.equals(action)){
				String opusid = intent.getStringExtra("opus_id");
				// The comment, flower, deletion and count actions are all applied through the
				// adapter, which finds the post by opus id.
				Comment comment = (Comment) intent.getSerializableExtra("comment");
				adapter.addANewCommentToOpus(opusid, comment);
			}else if(RECEIVER_ADD_NEW_FLOWER_TO_OPUS.equals(action)){
				String opusid = intent.getStringExtra("opus_id");
				Flower flower = (Flower) intent.getSerializableExtra("flower");
				adapter.addANewFlowerToOpus(opusid, flower);
			}else if(RECEIVER_DEL_OPUS_COMMENT.equals(action)){
				String opusid = intent.getStringExtra("opus_id");
				String commentId = intent.getStringExtra("comment_id");
				adapter.deleteOpusCommenet(opusid, commentId);
			}else if(RECEIVER_UPDATE_OPUS_COMMENT_COUNT.equals(action)){
				String opusId = intent.getStringExtra("opus_id");
				int commentCount = intent.getIntExtra("comment_count", 0);
				adapter.updateOpusCommentNumber(opusId, commentCount);
			}
		}
	};
	private boolean hasActivityToHandleIntent(Intent intent){
		LogUtil.d("hasActivityToHandleIntent:" + intent);
		// Counts activities that can handle the intent with MATCH_DEFAULT_ONLY; an empty or null
		// result means none can.
		List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if(resolveInfos == null || resolveInfos.size() <= 0){
			LogUtil.d("has not");
			return false;
		}else{
			LogUtil.d("has");
			for(ResolveInfo resolveInfo : resolveInfos){
				LogUtil.d("resolveInfo:" + resolveInfo);
			}
			return true;
		}
	}
	/**
	 * The message depends on the post: a bottle, an original where uid equals hid, or otherwise a
	 * repost.
	 */
	public void showDeleteWeiboDailog(final WeiboList weibo){
		LogUtil.d("showDeleteWeiboDailog");
		String msg;
		if("1".equals(weibo.getIsbottle())){
			msg = getString(R.string.are_you_sure_to_delete_this_float_bottle);
		}else if(weibo.getUid()!=null&&weibo.getHid()!=null&&weibo.getUid().equals(weibo.getHid())){
			// 判断是原创还是转发
			msg = getString(R.string.are_you_sure_to_delete_this_weibo);
		}else{
			msg = getString(R.string.are_you_sure_to_delete_this_repost);
		}
		new MyDialog(this, getString(R.string.prompt), msg, getString(R.string.confirm), getString(R.string.cancel), "", new MyDialog.DialogBtnOnClickListener() {
			@Override
			public void onClick(View v) {
				deleteWeibo(weibo);
			}
		}).show();
	}
	/**
	 * Deletes the post by its mbid. After success playback is reset first, since removing an item
	 * shifts every later index in allWeibiList, then the post is removed by equals.
	 */
	private void deleteWeibo(final WeiboList weibo){
		WeiboDelWeiboRequest request = new WeiboDelWeiboRequest();
		request.setMid(weibo.getMbid());
		WeiboManager.deleteWeibo(request, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.please_wait);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				WeiboDelWeiboResponse response;
				try {
					response = JSON.parseObject(content, WeiboDelWeiboResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if(response.isSuccess()){
					showToast(R.string.delete_success);
					//删除成功，停止播放并从列表中移除
					stopAll();
					allWeibiList.remove(weibo);
					adapter.notifyDataSetChanged();
				}else{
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
	public void showReportSelection(final String opusId){
		// The fourth item is cancel, which the listener below ignores by index 3; the other items'
		// text is sent as the reason.
		String[] texts = new String[]{
				getString(R.string.report_reason_political_and_porn),
				getString(R.string.report_reason_copyright),
				getString(R.string.report_reason_other),
				getString(R.string.cancel),
		};
		ActionSheet actionSheet = ActionSheet.getInstance(this);
		actionSheet.setTitle(getString(R.string.report_reason));
		actionSheet.setItems(texts);
		actionSheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int index, String text) {
				//3为取消
				if (index != 3) {
					reportThisWorks(opusId, text);
				}
			}
		});
		actionSheet.show();
	}
	/**
	 * Sends the report for the opus with the chosen text and shows progress and result as toasts.
	 */
	private void reportThisWorks(String opusId, String text){
		SongfeedbackRequest request = new SongfeedbackRequest();
		request.setType("4");
		request.setText(text);
		request.setOid(opusId);
		FeedbackManager.newSongfeedback(request, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showToast(R.string.report_ing);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SongfeedbackResponse response;
				try {
					response = JSON.parseObject(content, SongfeedbackResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					showToast(R.string.report_succeed);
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
	/**
	 * 显示回复评论输入页面
	 * @param comment
	 */
	public void showReplyOpusCommentInputPage(WeiboList weibo, Comment comment){
		// The input page opens with any saved draft for this post and comment author; post and
		// comment travel as JSON in the bundle and are parsed back in onActivityResult.
		if(Constants.hasLogin()){
			Bundle bundle = new Bundle();
			bundle.putString("weibo", JSON.toJSONString(weibo));
			bundle.putString("comment", JSON.toJSONString(comment));
			MessageInputBarActivity.show(this, replyUserMessage.get(weibo.getId() + "_" + comment.getUid()), new StringBuilder().append(getString(R.string.reply)).append(comment.getUnick()).toString(), bundle, REQUEST_CODE_REPLY_OPUS_COMMENT);
		}else{
			showToast(R.string.nologin);
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
	public void gotoComment(WeiboList weibo) {
		// The result comes back as REQUEST_CODE_COMMENT_OPUS, where a local copy of the new
		// comment is added.
		if (Constants.hasLogin()) {// 登录了
			Song song = new Song();
			song.setId(weibo.getId());
			song.setName(weibo.getName());
			Intent intent = new Intent(this, SendingFlowersActivity.class);
			intent.putExtra("song", song);
			intent.putExtra("mbid", weibo.getMbid());
			startActivityForResult(intent, REQUEST_CODE_COMMENT_OPUS);
		}else{
			showToast(R.string.nologin);
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws when returning to the screen so changes made while stopped show up.
		adapter.notifyDataSetChanged();
	}
	public void showDelOpusCommentDialog(final WeiboList weibo, final Comment comment){
		String[] texts = new String[]{
				getString(R.string.delete),
				getString(R.string.cancel)
		};
		ActionSheet actionSheet = ActionSheet.getInstance(this);
		actionSheet.setTitle(getString(R.string.delete_comment));
		actionSheet.setItems(texts);
		actionSheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int index, String text) {
				// Only index 0, delete, acts; cancel and any other index do nothing.
				switch (index){
				case 0:
					//删除
					delOpusComment(weibo, comment);
					break;
				}
			}
		});
		actionSheet.show();
	}
	private void delOpusComment(final WeiboList weibo, final Comment comment){
		// A comment with no id, such as one added locally without an id from the server, cannot be
		// deleted, so the request is never sent.
		if(TextUtils.isEmpty(comment.getCid())){
			LogUtil.w("评论id为空，不能删除");
			return;
		}
		DelOpusCommentRequest request = new DelOpusCommentRequest();
		request.setCid(comment.getCid());
		CommonManager.delOpusComment(request, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.please_wait);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				DelOpusCommentResponse response;
				try {
					response = JSON.parseObject(content, DelOpusCommentResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if(response.isSuccess()){
					showToast(R.string.delete_success);
					// On success the static broadcast removes the comment, so every instance
					// listening updates, this one included.
					delOpusComment(MyMicroblogActivity.this, weibo.getId(), comment.getCid());
				}else{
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
}
