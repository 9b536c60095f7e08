/*
 * Plays one sung work streamed through MediaPlayer and surrounds it with the uploader's profile, a
 * lyric line, counters and a paged list of flowers and comments. Work data comes from the
 * launching intent, a view link's last path segment, or a request by id; initWithOpusInfo then
 * builds the screen, starts playback after a short delay and loads lyrics, the uploader and page 1
 * of comments. A Handler tick every 100 ms moves the seek bar and lyric line while the player
 * runs, and isPlaying and hasPrepared keep taps made during preparation consistent. Actions that
 * need login open LoginActivity for a result and are replayed in onActivityResult. Pending HTTP
 * handlers register in responseHandlers and are cancelled in onDestroy along with the player,
 * lyric thread and receivers.
 */
package com.ss.zcl.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.Constants.BroadcastReceiverFilters;
import com.ss.zcl.R;
import com.ss.zcl.activity.ZhaoCaiBuygoods.ShowType;
import com.ss.zcl.adapter.SongsPlayCommentAdapter;
import com.ss.zcl.dialog.GiveFlowerDialog;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.FeedbackManager;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.MsgInfo;
import com.ss.zcl.model.PicInfo;
import com.ss.zcl.model.Song;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.CommonGetOpusInfoByIdRequest;
import com.ss.zcl.model.net.CommonGetOpusInfoByIdResponse;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.DelOpusCommentRequest;
import com.ss.zcl.model.net.DelOpusCommentResponse;
import com.ss.zcl.model.net.DontfollowRequest;
import com.ss.zcl.model.net.FollowRequest;
import com.ss.zcl.model.net.IsFriendRequest;
import com.ss.zcl.model.net.IsFriendResponse;
import com.ss.zcl.model.net.OpusCommentListRequest;
import com.ss.zcl.model.net.OpusCommentListResponse;
import com.ss.zcl.model.net.OpusCommentListResponse.Comment;
import com.ss.zcl.model.net.OpusCommentListResponse.Data;
import com.ss.zcl.model.net.OpusCommentListResponse.Flower;
import com.ss.zcl.model.net.OpusCommentRequest;
import com.ss.zcl.model.net.OpusCommentResponse;
import com.ss.zcl.model.net.ShareSucessSendCoinRequest;
import com.ss.zcl.model.net.SongfeedbackRequest;
import com.ss.zcl.model.net.SongfeedbackResponse;
import com.ss.zcl.model.net.SongsGetSong4RecordInfoReqeust;
import com.ss.zcl.model.net.SongsGetSong4RecordInfoResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.service.SetRingtoneService;
import com.ss.zcl.share.OnekeyShare;
import com.ss.zcl.share.OnekeyShare.ICustomItemClickListener;
import com.ss.zcl.share.OnekeyShare.IInnerShareListener;
import com.ss.zcl.share.OnekeyShare.ShareType;
import com.ss.zcl.share.ShareContentCustomizeDemo;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.ImageSwitchManager;
import com.ss.zcl.util.ListenRecordManager;
import com.ss.zcl.util.ListenSongsSendCoinUtil;
import com.ss.zcl.util.LoadLrcThread;
import com.ss.zcl.util.LoadLrcThread.LoadLrcListener;
import com.ss.zcl.util.LrcUtil;
import com.ss.zcl.util.MediaPlayerUtil;
import com.ss.zcl.util.ShareUtil;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.LyricView.LyricObject;
import com.ss.zcl.widget.MarqueeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import totem.util.FileUtil;
import totem.util.LogUtil;
import totem.widget.PullRefreshListView;
import totem.widget.PullRefreshListView.PullRefreshListener;

/**
 * Screen for one work; also acts as the pull-to-refresh listener of its comment list, where only
 * load-more does anything.
 */
public class SongsPlayActivity extends BaseActivity implements OnClickListener, PullRefreshListener {

	/**
	 * Opens the player by work id with the message-page prompt off; it forwards to the overload
	 * whose boolean comes after the id.
	 */
	public static void play(Context context, String opusId) {
		play(context, opusId, false);
	}

	/**
	 * Boolean placed before the id: asks the screen to scroll to the comments once the first
	 * comment page arrives.
	 */
	public static void play(Context context, boolean locateToComment, String opusId) {
		LogUtil.d("opusId:" + opusId);
		Intent intent = new Intent(context, SongsPlayActivity.class);
		intent.putExtra("opusId", opusId);
		intent.putExtra("locateToComment", locateToComment);
		context.startActivity(intent);
	}

	/**
	 * Boolean placed after the id: when true, a successful comment later offers to open a private
	 * conversation with the uploader.
	 */
	public static void play(Context context, String opusId, boolean openMessagePage) {
		LogUtil.d("opusId:" + opusId);
		LogUtil.d("openMessagePage:" + openMessagePage);
		Intent intent = new Intent(context, SongsPlayActivity.class);
		intent.putExtra("opusId", opusId);
		intent.putExtra("openMessagePage", openMessagePage);
		context.startActivity(intent);
	}

	/**
	 * Starts the player with an already loaded work, so no info request is made; song4Record may
	 * be null, in which case the recording info is fetched in the background.
	 */
	public static void play(Context context, Song song, Song4Record song4Record, String originalId) {
		Intent intent = new Intent(context, SongsPlayActivity.class);
		intent.putExtra("song", song);
		intent.putExtra("song4Record", song4Record);
		intent.putExtra("originalId", originalId);
		context.startActivity(intent);
	}

	private View btnAttention;
	private TextView tvFlowerCount, tvListenedTimes, tvRepostCount;
	private ImageView iv_mike,iv_wealth;
	/**
	 * Binds the play controls and fills the counters from song, so song must be set before this
	 * runs; it is called only from initWithOpusInfo.
	 */
	private void initView() {
		btnLoop = (Button) findViewById(R.id.btn_loop);
		btnPlay = (Button) findViewById(R.id.btn_play);
		layoutState = findViewById(R.id.layout_state);
		tvState = (TextView) findViewById(R.id.tv_state);
		tvProgress = (TextView) findViewById(R.id.tv_progress);
		tvSeekBarTime = (TextView) findViewById(R.id.tv_seekbar_time);
		btnIAlsoSing = (Button) findViewById(R.id.btn_i_also_sing);
		tvFlowerCount = (TextView) findViewById(R.id.tv_flower_number);
		tvListenedTimes = (TextView) findViewById(R.id.tv_listened_number);
		tvRepostCount = (TextView) findViewById(R.id.tv_repost_number);
		
		iv_mike = (ImageView) findViewById(R.id.iv_mike);
	    iv_wealth = (ImageView) findViewById(R.id.iv_wealth);

		// The uploader sees a prompt to sing another song, other users a prompt to sing this one;
		// the click handler in onClick branches the same way.
		if (isBelongMine()) {
			btnIAlsoSing.setText(R.string.sing_one_more_song);
		} else {
			btnIAlsoSing.setText(R.string.i_also_sing);
		}
		adapter.notifyDataSetChanged();

		// Counters are shown from the loaded work and later refreshed by loadFlowerCommentCount or
		// the share-completed broadcast.
		tvFlowerCount.setText(String.valueOf(song.getFlower()));
		tvListenedTimes.setText(String.valueOf(song.getLnum()));
		tvRepostCount.setText(String.valueOf(song.getRepost()));

		String s = song.getName() + "-" + song.getNick();
		((MarqueeTextView) findViewById(R.id.tv_bottom_song_name)).setMarqueeText(s);

		tvLrc = (TextSwitcher) findViewById(R.id.tv_lrc);
		// Each lyric line is a white, shadowed 18dip TextView; the switcher alternates two of them
		// so the push-up animations can run between lines.
		tvLrc.setFactory(new TextSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				LogUtil.d("makeView");
				TextView t = new TextView(SongsPlayActivity.this);
				t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				t.setTextColor(Color.WHITE);
				t.setShadowLayer(1, 1, 1, Color.BLACK);
				return t;
			}
		});
		tvLrc.setInAnimation(this, R.anim.push_up_in);
		tvLrc.setOutAnimation(this, R.anim.push_up_out);
		// Starts empty so the switcher has text and oldLrc is initialised before the timer first
		// calls setLrc.
		setLrc("");

		initListener();
	}

	private UserInfo userInfo;
	private ImageSwitchManager imageSwitcherManager;
	private boolean isLoadingUserInfo;
	private boolean isGettingUserRelation;

	/**
	 * Fetches the uploader's profile; isLoadingUserInfo stops onResume from starting a second
	 * request while this one is running.
	 */
	private void loadUserInfo() {
		isLoadingUserInfo = true;
		CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
		request.setOther_uid(song.getUid());
		CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				LogUtil.d("加载用户信息：开始");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				isLoadingUserInfo = false;
				LogUtil.d("加载用户信息：结束");
				// Each handler adds itself in onPreExecute and removes itself here, so
				// responseHandlers holds only requests still in flight for onDestroy to cancel.
				responseHandlers.remove(this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CommonGetUserInfoResponse response;
				try {
					response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					return;
				}
				if (response.isSuccess()) {
					userInfo = response.getUserInfo();
					// When the uploader is the signed-in user, the fresh profile is also saved to
					// the user_info file and Constants is reloaded from it, keeping the cached own
					// profile current.
					if(userInfo.getId().equals(Constants.uid)){
						FileUtil.writeFile(SongsPlayActivity.this, "user_info", JSON.toJSONString(userInfo));
						Constants.initUserInfo();
					}
					setUserInfoToView();
					// The follow state is requested only after userInfo is set, because
					// getUserRelation reads its id.
					getUserRelation();
				} else {
					LogUtil.d("加载用户信息：失败（" + response.getMessage() + "）");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				LogUtil.d("加载用户信息：失败（网络错误）");
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				responseHandlers.add(this);
			}

		});
	}

	/**
	 * Asks whether the signed-in user follows the uploader; skipped for one's own work and while a
	 * check is already running, which onResume relies on when it calls this again.
	 */
	private void getUserRelation() {
		final String toid = userInfo.getId();
		if (!toid.equals(Constants.uid) && !isGettingUserRelation) {
			isGettingUserRelation = true;
			AccountManager.isFriend(new IsFriendRequest(toid), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						IsFriendResponse response = JSON.parseObject(content, IsFriendResponse.class);
						if (response.isSuccess()) {
							// An isFollow value of 1 is treated as following; any other value
							// shows the add-follow button.
							setUserRelationToView(response.getIsFriend().getIsFollow() == 1);
						}
					} catch (Exception e) {
						LogUtil.w(e);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					isGettingUserRelation = false;
					responseHandlers.remove(this);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					responseHandlers.add(this);
				}
			});
		}
	}

	/**
	 * Sets the follow button and fllowFlag together: 0 means already following, so a tap
	 * unfollows; 1 means not following, so a tap follows.
	 */
	private void setUserRelationToView(boolean follow) {

		if (userInfo.getId().equals(Constants.uid)) {
			btnAttention.setVisibility(View.INVISIBLE);
		} else {
			btnAttention.setVisibility(View.VISIBLE);
		}
		if (follow) {
			fllowFlag = 0;
			btnAttention.setBackgroundResource(R.drawable.attention_single_me_to);
			btnAttention.setOnClickListener(this);
		} else {
			fllowFlag = 1;
			btnAttention.setBackgroundResource(R.drawable.add_attention);
			btnAttention.setOnClickListener(this);
		}
	}

	private void setUserInfoToView() {
		final View layoutUserInfo = findViewById(R.id.layout_userinfo);
		final ImageView ivAvatar = (ImageView) layoutUserInfo.findViewById(R.id.iv_avatar);
		AvatarUtil.displayAvatar(ivAvatar, userInfo.getPortrait(), userInfo.getGender(), imageLoader);
		final ImageView ivVip = (ImageView) layoutUserInfo.findViewById(R.id.iv_vip);
		// Authtype 2 and 3 pick the two badge images; any other value leaves the badge as the
		// layout defines it.
		if (userInfo.getAuthtype() == 2) {
			// 官方银vip
			ivVip.setVisibility(View.VISIBLE);
			ivVip.setBackgroundResource(R.drawable.icon_silver_vip);
		} else if (userInfo.getAuthtype() == 3) {
			// 官方金vip
			ivVip.setVisibility(View.VISIBLE);
			ivVip.setBackgroundResource(R.drawable.icon_vip);
		}

		final TextView tvUserName = (TextView) layoutUserInfo.findViewById(R.id.tv_singer_name);
		tvUserName.setText(userInfo.getNick());

		if (userInfo.getIsmember() == 1) {
			tvUserName.setTextColor(getResources().getColor(R.color.member_name_color));
		} else {
			tvUserName.setTextColor(getResources().getColor(R.color.normal_name_color));
		}
		
		iv_mike.setImageResource(App.getSingersImage(userInfo.getTitle()));
		iv_wealth.setImageResource(App.getRichsImage(userInfo.getRiches_grade()));
		
		// Gender "1" shows the male icon; every other value, including null, shows the female
		// icon.
		if ("1".equals(userInfo.getGender())) {
			layoutUserInfo.findViewById(R.id.icon_sex_male).setVisibility(View.VISIBLE);
		} else {
			layoutUserInfo.findViewById(R.id.icon_sex_female).setVisibility(View.VISIBLE);
		}
		layoutUserInfo.setVisibility(View.VISIBLE);

		// The uploader's pictures are cycled as the top background; with no pictures the switcher
		// keeps the default background passed to ImageSwitchManager.
		List<PicInfo> picInfos = userInfo.getPics();
		if (picInfos != null && picInfos.size() > 0) {
			List<String> urls = new ArrayList<String>();
			for (PicInfo picInfo : picInfos) {
				urls.add(picInfo.getPic());
			}
			imageSwitcherManager.showImages(urls);
		}
	}

	private ImageSwitcher imageSwitcher;

	/**
	 * Action received by receiver_add; each broadcast adds one to the repost counter shown here.
	 */
	public static final String BROADCAST_SONG_SHARE_COMPLETED = "com.ss.zcl.activity_share_completed";

	public static String userImageUrl;

	public static boolean shareFlag = false;

	private boolean openMessageListPage;

	/**
	 * Static copy of the work, set only when the work is loaded by id and cleared in onDestroy;
	 * weibo() reads it.
	 */
	public static Song mSong;

	/**
	 * Adds one to the repost count locally instead of reloading it, so the counter reflects the
	 * share at once.
	 */
	private BroadcastReceiver receiver_add = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (BROADCAST_SONG_SHARE_COMPLETED.equals(intent.getAction())) {

				song.setRepost(song.getRepost() + 1);
				tvRepostCount.setText(String.valueOf(song.getRepost()));
			}
		}
	};

	private boolean locateToComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate; findViewById falls through to the
		// activity until headView exists.
		setContentView(R.layout.activity_songs_play);
		super.onCreate(savedInstanceState);
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv = (PullRefreshListView) findViewById(R.id.lv);
		// The player controls live in a header inflated into the list, so they scroll with the
		// comments; findViewById below searches this header first.
		headView = LayoutInflater.from(this).inflate(R.layout.activity_songs_play_top, lv, false);
		initViewSize();
		lv.addHeaderView(headView);
		adapter = new SongsPlayCommentAdapter(this);
		// Comment count starts at zero and load-more stays off until the first page reports
		// whether more pages exist.
		adapter.setCommentNumber(0);
		lv.setCanLoadMore(false);
		lv.setCanRefresh(false);
		lv.setPullRefreshListener(this);
		lv.setAdapter(adapter);
		btnAttention = findViewById(R.id.btn_attention);
		layoutPreparingSong = findViewById(R.id.layout_preparing_song);
		layoutPreparingSong.setVisibility(View.GONE);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageswitcher_top_bg);
		imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				ImageView image = new ImageView(SongsPlayActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
				image.setLayoutParams(layoutParams);
				return image;
			}
		});
		imageSwitcherManager = new ImageSwitchManager(this, imageSwitcher, R.drawable.play_top_bg);

		// Initialises the share library here; onDestroy stops it again.
		ShareSDK.initSDK(this);

		// 结束所有可能存在的音乐
		sendBroadcast(new Intent(BroadcastReceiverFilters.PAUSE_ALL_MUSIC));

		registerReceiver();

		final Intent intent = getIntent();
		openMessageListPage = intent.getBooleanExtra("openMessagePage", false);
		locateToComment = intent.getBooleanExtra("locateToComment", false);
		// For a view link, the last path segment is used as the work id, so a path ending in /123
		// loads work 123; a missing URI or empty path loads nothing.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			LogUtil.d("action_view");
			try {
				Uri uri = intent.getData();
				if (uri != null) {
					LogUtil.d("uri is " + uri);
					LogUtil.d("path is " + uri.getPath());
					List<String> pathSegments = uri.getPathSegments();
					if (pathSegments != null && pathSegments.size() > 0) {
						String opusId = pathSegments.get(pathSegments.size() - 1);
						loadOpusInfo(opusId);
					}
				}
			} catch (Exception e) {
				LogUtil.w(e);
			}
		} else {
			// A passed Song skips the network; otherwise the work is fetched by its id extra.
			if (intent.hasExtra("song")) {
				initOpusInfoFromIntent();
				initWithOpusInfo();
			} else {
				String opusId = getIntent().getStringExtra("opusId");
				loadOpusInfo(opusId);
			}
		}

		IntentFilter filter = new IntentFilter(BROADCAST_SONG_SHARE_COMPLETED);
		registerReceiver(receiver_add, filter);
	}

	/**
	 * Loads a work by id and, on success, replaces song and mSong, drops any recording info and
	 * takes the original song id from the work before initWithOpusInfo reads it.
	 */
	private void loadOpusInfo(String opusId) {
		CommonGetOpusInfoByIdRequest request = new CommonGetOpusInfoByIdRequest();
		request.setId(opusId);
		CommonManager.getOpusInfoById(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.getting_info);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				responseHandlers.remove(this);
				hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// A response arriving after the screen is gone is ignored, since the views it
				// would fill are no longer valid.
				if (!isDestroyed) {
					CommonGetOpusInfoByIdResponse response;
					try {
						response = JSON.parseObject(content, CommonGetOpusInfoByIdResponse.class);
					} catch (Exception e) {
						LogUtil.w(e);
						showToast(R.string.data_format_error);
						return;
					}

					if (response.isSuccess()) {
						song = response.getSong();
						mSong = response.getSong();
						// Cleared so initWithOpusInfo fetches recording info matching the newly
						// loaded work.
						song4Record = null;
						originalId = song.getSong_id();
						initWithOpusInfo();
					} else {
						showToast(response.getMessage());
						hideLoading();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
				hideLoading();
			}

			protected void onPreExecute() {
				super.onPreExecute();
				responseHandlers.add(this);
			}
		});
	}

	/**
	 * Builds the screen for the current song; the recording info is fetched quietly only when none
	 * was passed in.
	 */
	private void initWithOpusInfo() {
		initView();
		if (song4Record == null) {
			loadOriginalSingInfo(true, null);
		}
		loadUserInfo();
		// Playback starts 200 ms later and only if the screen still exists when the delay ends.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!isDestroyed) {
					startPlay();
				}
			}
		}, 200);
		loadLrcFile();
		loadFlowerComment(1);
	}

	/**
	 * True when the signed-in user uploaded this work; song must not be null.
	 */
	public boolean isBelongMine() {
		return Constants.uid.equals(song.getUid());
	}

	/**
	 * 重新获取作品的鲜花数、收听数和转发数
	 */
	private void loadFlowerCommentCount() {
		// The id is captured before the request because song is replaced by the response object on
		// success.
		final String id = song.getId();
		CommonGetOpusInfoByIdRequest request = new CommonGetOpusInfoByIdRequest();
		request.setId(id);
		CommonManager.getOpusInfoById(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				responseHandlers.add(this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					CommonGetOpusInfoByIdResponse response = JSON.parseObject(content, CommonGetOpusInfoByIdResponse.class);
					if (response.isSuccess()) {
						// song is swapped for the fresh object, while mSong keeps the earlier one.
						song = response.getSong();
						tvFlowerCount.setText(String.valueOf(song.getFlower()));
						tvListenedTimes.setText(String.valueOf(song.getLnum()));
						tvRepostCount.setText(String.valueOf(song.getRepost()));
						// Broadcasts the new listen, flower and repost counts for this id so other
						// screens can update their copies.
						Util.sendOpusStatusChanged(SongsPlayActivity.this, id, song.getLnum(), song.getFlower(), song.getRepost());
					}
				} catch (Exception e) {
					LogUtil.w(e);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				responseHandlers.remove(this);
			}

		});
	}

	/**
	 * 获取原唱歌曲信息（因为用于录制）
	 */
	private void loadOriginalSingInfo(final boolean isBackground, final Runnable successRunnable) {
		SongsGetSong4RecordInfoReqeust request = new SongsGetSong4RecordInfoReqeust();
		// originalId must already hold the original song id, set from the intent or from the
		// loaded work.
		request.setSong_id(originalId);
		SongsManager.getSong4RecordInfo(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (!isBackground) {
					showLoading(R.string.is_getting_orginal_song_info);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();

				if (!isBackground) {
					hideLoading();
				}
				responseHandlers.remove(this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SongsGetSong4RecordInfoResponse response;
				try {
					response = JSON.parseObject(content, SongsGetSong4RecordInfoResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					return;
				}
				if (response.isSuccess()) {
					song4Record = response.getSong4Record();
					if (successRunnable != null) {
						handler.post(successRunnable);
					}
				} else {
					if (!isBackground) {
						showToast(response.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (!isBackground) {
					showToast(R.string.load_server_failure);
				}
			}

			protected void onPreExecute() {
				super.onPreExecute();
				responseHandlers.add(this);
			};
		});
	};

	private TextSwitcher tvLrc;
	private String oldLrc;

	/**
	 * Pushes text to the switcher only when it differs from the last line, so the 100 ms timer
	 * does not replay the animation for an unchanged line; oldLrc starts null, so the first call
	 * always sets text.
	 */
	private void setLrc(String lrc) {
		if (oldLrc == null || !oldLrc.equals(lrc)) {
			tvLrc.setText(lrc);
		}
		oldLrc = lrc;
	}

	private LoadLrcThread loadLrcTask;
	private TextView tvSeekBarTime;
	private TextView tvProgress;

	/**
	 * Loads one page of flowers and comments: page 1 resets the count, flowers and comment list,
	 * while later pages only append comments.
	 */
	private void loadFlowerComment(final int pageIndex) {
		OpusCommentListRequest request = new OpusCommentListRequest();
		request.setOpusid(song.getId());
		request.setPageindex(pageIndex);
		request.setPagesize(PAGE_SIZE);
		CommonManager.opusCommentList(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				LogUtil.d("开始加载评论");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LogUtil.d("结束加载评论");
				// Clears the slot only for the request that finishes; onPreExecute cancels an
				// older request before taking the slot.
				responseHandlerComment = null;
				// 加完，设置状态
				lv.onRefreshComplete(null);
				lv.onLoadMoreComplete();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LogUtil.d("加载评论成功");
				OpusCommentListResponse response;
				try {
					response = JSON.parseObject(content, OpusCommentListResponse.class);
					// Missing data, flower or comment lists are replaced with empty ones, so the
					// code below can read them without null checks.
					if (response.getData() == null) {
						response.setData(new Data());
					}
					if (response.getData().getFlowers() == null) {
						response.getData().setFlowers(new ArrayList<Flower>());
					}
					if (response.getData().getComments() == null) {
						response.getData().setComments(new ArrayList<Comment>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}

				if (response.isSuccess()) {
					if (pageIndex == 1) {
						adapter.setCommentNumber(response.getData().getTotal());
						// The total from page 1 is also pushed to MyMicroblogActivity so its copy
						// of this work shows the same comment count.
						MyMicroblogActivity.updateOpusCommentCount(SongsPlayActivity.this, song.getId(), response.getData().getTotal());
						adapter.getComments().clear();
						adapter.getFlowers().clear();
						if (response.getData().getFlowers() != null) {
							adapter.getFlowers().addAll(response.getData().getFlowers());
						}
					}
					if (response.getData().getComments() != null) {
						adapter.getComments().addAll(response.getData().getComments());
					}
					adapter.notifyDataSetChanged();

					// The jump to the comments happens once, on the first page, and the flag is
					// cleared so later reloads leave the scroll position alone.
					if (pageIndex == 1 && locateToComment) {
						locateToComment = false;
						lv.setSelection(2);
					}

					// The page index advances only on a successful response, so a failed load-more
					// is retried with the same page number.
					commentPageIndex = pageIndex;
					lv.setCanLoadMore(response.hasMore());
				} else {
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.d("加载评论失败");
			}

			protected void onPreExecute() {
				super.onPreExecute();
				// Only one comment request runs at a time; a new one cancels the previous request
				// before replacing it.
				if (responseHandlerComment != null) {
					responseHandlerComment.cancle();
				}
				responseHandlerComment = this;
			};
		});

	}

	/**
	 * Separate from responseHandlers so that a new page request can cancel the one before it.
	 */
	private AsyncHttpResponseHandler responseHandlerComment;

	private void setProgressText(int value, int max) {
		tvProgress.setText(getMinuteSecondString(value) + "/" + getMinuteSecondString(max));
	}

	/**
	 * Splits whole seconds into zero-padded minutes and seconds; 125 gives "02:05" and 3600 gives
	 * "60:00".
	 */
	private String getMinuteSecondString(int second) {
		int minute = second / 60;
		int second_ = second % 60;
		return String.format("%1$02d:%2$02d", minute, second_);
	}

	/**
	 * Reads the extras written by the play overload that passes a Song.
	 */
	private void initOpusInfoFromIntent() {
		final Intent intent = getIntent();
		song = (Song) intent.getSerializableExtra("song");
		song4Record = (Song4Record) intent.getSerializableExtra("song4Record");
		originalId = intent.getStringExtra("originalId");
	}

	/** 该歌曲用于录制的原唱信息 */
	private Song4Record song4Record;

	/** 歌曲信息 */
	public Song song;

	private View headView;

	private PullRefreshListView lv;

	private TextView tvState;

	private View layoutState;

	private Button btnLoop;

	private Button btnPlay;

	@SuppressLint("NewApi")
	private void initViewSize() {
		Util.resizeView(findViewById(R.id.layout_buttons), Constants.screenWidthScale);
		Util.resizeView(findViewById(R.id.btn_give_flower), Constants.screenWidthScale);
		Util.resizeView(findViewById(R.id.btn_set_ringtone), Constants.screenWidthScale);
		Util.resizeView(findViewById(R.id.btn_forward), Constants.screenWidthScale);
		Util.resizeView(findViewById(R.id.layout_top), Constants.screenWidthScale);

		sbarProgress = (SeekBar) findViewById(R.id.sbar_progress);
		// The seek bar's side padding is the thumb bitmap width divided by 1.15; a 46 px wide
		// image gives 40 px, and the left background strip is set to the same width so it lines up
		// with the bar's start.
		final Bitmap bmpBarCircle = BitmapFactory.decodeResource(getResources(), R.drawable.progress_bar_trimed);
		final int padding = (int) (bmpBarCircle.getWidth() / 1.15f);
		sbarProgress.setPadding(padding, 0, padding, 0);
		final View sbarBgLeft = findViewById(R.id.sbar_bg_left);
		final ViewGroup.LayoutParams lp = sbarBgLeft.getLayoutParams();
		lp.width = padding;
		sbarBgLeft.setLayoutParams(lp);
	}

	/**
	 * 举报原因的选择列表
	 */
	public void showReportSelection() {
		if (song != null) {
			final String[] reasons = { getString(R.string.report_reason_political_and_porn), getString(R.string.report_reason_copyright), getString(R.string.report_reason_other), getString(R.string.cancel) };
			final ActionSheet actionSheet = ActionSheet.getInstance(this);
			actionSheet.setTitle(getString(R.string.report_reason));
			actionSheet.setItems(reasons);
			actionSheet.setListener(new ActionSheet.IListener() {

				@Override
				public void onItemClicked(int position, String item) {
					if (position != reasons.length - 1) {
						reportThisWorks(item);
					}
				}
			});
			actionSheet.show();
		}
	}

	private MediaPlayer mp;
	/**
	 * 0 while following the uploader and 1 while not; set by setUserRelationToView and unfollow.
	 */
	private int fllowFlag;
	/**
	 * Request codes for activities started for a result; each LOGIN code makes onActivityResult
	 * replay the action that needed a login.
	 */
	private final int REQUEST_CODE_COMMENT = 1;
	private final int REQUEST_CODE_LOGIN_COMMENT = 2;
	private final int REQUEST_CODE_LOGIN_FLOWER = 3;
	private final int REQUEST_CODE_LOGIN_FOLLOW = 4;
	private final int REQUEST_CODE_LOGIN_GOTO_HIS_HOMEPAGE = 5;
	private final int REQUEST_CODE_LOGIN_SET_RINGTONE = 6;
	private final int REQUEST_CODE_LOGIN_REPOST = 7;
	private final int REQUEST_CODE_REPLY_COMMENT = 8;
	private final int REQUEST_CODE_LOGIN_REPLY_COMMENT = 9;
	/**
	 * Comments requested per page; hasMore from the response decides whether load-more stays on.
	 */
	private final int PAGE_SIZE = 20;
	private SongsPlayCommentAdapter adapter;

	/**
	 * Remembers the repost choice across a login round trip so the comment screen opens with it.
	 */
	private boolean repostToWeiboWhenComment;

	/**
	 * Requests in flight whose callbacks touch this screen; onDestroy cancels each one left.
	 */
	private final List<AsyncHttpResponseHandler> responseHandlers = new ArrayList<AsyncHttpResponseHandler>();

	private Button btnIAlsoSing;

	private boolean loop = false;
	/**
	 * While the user drags, the timer stops updating the bar so the thumb is not pulled back to
	 * the playing position.
	 */
	private boolean isDragingSeekBar = false;

	private SeekBar sbarProgress;

	private View layoutPreparingSong;

	/**
	 * Lyric lines keyed by consecutive index from 0, filled by decodeLrcFile; getLrcLineIndex
	 * relies on that keying.
	 */
	private final TreeMap<Integer, LyricObject> lrc_map = new TreeMap<Integer, LyricObject>();

	/**
	 * isPlaying is the wanted state and may be true before preparation ends; hasPrepared says
	 * whether pause and start may be called on the player.
	 */
	private boolean isPlaying = false;
	private boolean hasPrepared = false;

	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The tick reads position and duration in milliseconds; the bar's max was set to the
			// duration, so the position is the progress. It keeps rescheduling itself every 100 ms
			// while a player exists, even if paused, until removeMessages stops it.
			case MSG_TIMER_REFRESH:
				if (mp != null) {
					try {
						if (mp.isPlaying() && !isDragingSeekBar) {
							int value = mp.getCurrentPosition();
							int max = mp.getDuration();
							// An unknown or zero duration shows the bar at 0.
							int progress = max > 0 ? value : 0;
							setProgressText(value / 1000, max / 1000);
							sbarProgress.setProgress(progress);
							if (lrc_map.size() > 0) {
								int index = getLrcLineIndex(value);
								LyricObject lrc = lrc_map.get(index);
								// Picks the line whose start is the latest one before the current
								// position.
								setLrc(lrc.getLrc());
							}
						}
					} catch (Exception e1) {
						LogUtil.w(e1);
					}
					sendEmptyMessageDelayed(MSG_TIMER_REFRESH, 100);
				}
				break;

			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	private String originalId;

	private final int MSG_TIMER_REFRESH = 0;

	private int commentPageIndex;

	/**
	 * Unsent reply drafts keyed by the uid of the comment's author, prefilled when replying to the
	 * same person again.
	 */
	private final Map<String, String> replyUserMessage = new HashMap<String, String>();

	private void initListener() {
		btnIAlsoSing.setOnClickListener(this);
		findViewById(R.id.btn_give_flower).setOnClickListener(this);
		findViewById(R.id.btn_set_ringtone).setOnClickListener(this);
		findViewById(R.id.btn_forward).setOnClickListener(this);
		findViewById(R.id.layout_avatar).setOnClickListener(this);

		btnLoop.setOnClickListener(this);
		btnPlay.setOnClickListener(this);

		// A seek happens only when the drag ends and only while playing; the tooltip follows the
		// thumb during the drag and is hidden on release.
		sbarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				try {
					if (mp != null && mp.isPlaying()) {
						int newValue = sbarProgress.getProgress();
						mp.seekTo(newValue);
					}
				} catch (Exception e) {
					LogUtil.w(e);
				}
				setSeekBarTimeText();
				tvSeekBarTime.setVisibility(View.INVISIBLE);
				isDragingSeekBar = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				isDragingSeekBar = true;
				tvSeekBarTime.setVisibility(View.VISIBLE);
				setSeekBarTimeText();
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				setSeekBarTimeText();
			}
		});

	}

	/**
	 * Positions the time tooltip over the thumb: with a 600 px parent, 30000 ms progress and
	 * 120000 ms duration the centre is 150 px, so an 80 px label gets a 110 px left margin; the
	 * margin is clamped so the label stays inside the parent.
	 */
	private void setSeekBarTimeText() {
		try {
			if (mp != null && mp.isPlaying()) {
				final int duration = mp.getDuration();
				final int timeValue = sbarProgress.getProgress();
				tvSeekBarTime.setText(getMinuteSecondString(timeValue / 1000));
				RelativeLayout.LayoutParams lp = (LayoutParams) tvSeekBarTime.getLayoutParams();
				tvSeekBarTime.measure(MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));
				final int measuredWidth = tvSeekBarTime.getMeasuredWidth();
				final int parentWidth = ((ViewGroup) tvSeekBarTime.getParent()).getWidth();
				final int viewCenter = parentWidth * timeValue / duration;
				lp.leftMargin = viewCenter - measuredWidth / 2;
				if (lp.leftMargin < 0) {
					lp.leftMargin = 0;
				} else if (lp.leftMargin + measuredWidth > parentWidth) {
					lp.leftMargin = parentWidth - measuredWidth;
				}
				tvSeekBarTime.setLayoutParams(lp);
			} else {
				tvSeekBarTime.setText("");
			}
		} catch (Exception e) {
			LogUtil.w(e);
		}
	}

	/**
	 * The uploader's portrait is read only once userInfo has loaded. The share flow takes its content
	 * from static fields on ShareContentCustomizeDemo and Constants, which are overwritten on
	 * every call.
	 */
	@SuppressWarnings("deprecation")
	private void repost() {

		ShareSDK.initSDK(this);
		OnekeyShare.shareType = ShareType.WORKS;
		ShareUtil.prepareLogoImage();
		ShareContentCustomizeDemo.opusname = song.getName();
		ShareContentCustomizeDemo.nick = song.getNick();
		ShareContentCustomizeDemo.id = song.getId();
		// The uploader's portrait is used only when userInfo has loaded; otherwise the image path
		// is null.
		ShareContentCustomizeDemo.weichatShareImagePath = userInfo != null ? userInfo.getPortrait() : null;
		OnekeyShare oneKeyShare = new OnekeyShare();

		oneKeyShare.setShareActivity(this);

		// 分享的歌曲
		oneKeyShare.setSong(song);
		// 启用应用内分享
		oneKeyShare.setShowInnerShare(true);
		// 自定义部分Item的点击监听器 
		oneKeyShare.setCustomItemClickListener(new ICustomItemClickListener() {

			@Override
			public void onShare2ShortMessageClicked() {

				// Before opening the SMS composer, a share-reward request of type "2" is sent for
				// this work.
				ShareSucessSendCoinRequest request1 = new ShareSucessSendCoinRequest();
				request1.setType("2");
				request1.setOpusname(song.getName());
				request1.setOpusid(song.getId());
				new ListenSongsSendCoinUtil(SongsPlayActivity.this).shareSuccessSendCoin(request1);
				
				String content;
				// Uploaders share a longer text naming themselves; others share the short-message
				// template filled with the nick and work id.
				if (isBelongMine()) {
					content = song.getNick() + getString(R.string.song_play_square_share_all_content_start) + song.getName() + getString(R.string.song_play_square_share_all_content_end) + getString(R.string.song_play_share_music_link) + song.getId();
				} else {
					content = getString(R.string.share_short_msg_start, song.getNick()) + song.getName() + getString(R.string.share_short_msg_end, song.getId());
				}

				Intent mIntent = new Intent(Intent.ACTION_VIEW);
				mIntent.putExtra("address", "");
				mIntent.putExtra("sms_body", content);
				mIntent.setType("vnd.android-dir/mms-sms");
				startActivity(mIntent);
			}

			@Override
			public void onShare2EMailClicked() {

				ShareSucessSendCoinRequest request1 = new ShareSucessSendCoinRequest();
				request1.setType("2");
				request1.setOpusname(song.getName());
				new ListenSongsSendCoinUtil(SongsPlayActivity.this).shareSuccessSendCoin(request1);
				
				String content;
				if (isBelongMine()) {
					content = song.getNick() + getString(R.string.song_play_square_share_all_content_start) + song.getName() + getString(R.string.song_play_square_share_all_content_end) + getString(R.string.song_play_share_music_link) + song.getId();
				} else {
					// For other people's work the mail body is the name followed by the share link
					// ending in the work id.
					content = song.getName() + getString(R.string.song_play_share_music_link) + song.getId();
				}

				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");

				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
				startActivity(Intent.createChooser(emailIntent, getString(R.string.send_client)));
			}

			@Override
			public void onWechatClicked(Platform plat, OnekeyShare share) {
				// For this channel the share nick field is overwritten with the work name before
				// sharing to that one platform.
				ShareContentCustomizeDemo.nick = song.getName();

				HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
				shareData.put(plat, share.getData());
				share.share(shareData);
			}
		});

		// 应用内分享的点击监听
		oneKeyShare.setInnerShareListener(new IInnerShareListener() {

			@Override
			public void onInnerShareClicked() {
				// In-app sharing opens the comment screen with reposting preselected, going
				// through login first if needed.
				commentIfLogined(true);
			}
		});

		Constants.nick = song.getNick();
		oneKeyShare.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));

		// 设置分享地址 
		oneKeyShare.setAddress(getString(R.string.square_share_address));

		// 标题
		oneKeyShare.setTitle(song.getNick());
		// The music link is stored in Constants as well as on the share object, for code that
		// reads it there.
		Constants.mush = getString(R.string.song_play_share_music_link) + song.getId();
		// 分享链接
		oneKeyShare.setUrl(Constants.mush);
		// 标题链接
		oneKeyShare.setTitleUrl(getString(R.string.song_play_share_link) + song.getId());

		// 分享文本
		if (isBelongMine()) {
			String t = song.getName();
			Constants.text = t;
			oneKeyShare.setText(t);
		} else {
			String t = song.getName();
			Constants.text = t;
			oneKeyShare.setText(t);
		}
		oneKeyShare.serMusicUrl(song.getOpus_url());
		// 对这条分享的评论
		oneKeyShare.setComment(getString(R.string.share_app_content));
		// 分享此内容的网站名称
		oneKeyShare.setSite("示例音乐");
		// 分享此内容的网站地址
		oneKeyShare.setSiteUrl("http://www.songclub.example");
		// 分享的地点名称
		oneKeyShare.setVenueName("北京");
		// 分享的地点描述
		oneKeyShare.setVenueDescription("这是一个很流行的音乐社区app,请赶快加入吧！！");
		oneKeyShare.setAppName(getString(R.string.app_name));

		oneKeyShare.setSilent(false);
		// Kept in Constants so code outside this screen can reach the current share.
		Constants.onekeyShare = oneKeyShare;
		ShareUtil.showShare(null, oneKeyShare, this);
	}

	/**
	 * Does nothing until a work is loaded; without a login the repost flag is stored and the
	 * comment screen opens after login returns.
	 */
	public void commentIfLogined(boolean repost) {
		if (song != null) {
			repostToWeiboWhenComment = repost;
			if (Constants.hasLogin()) {
				gotoComment(repost);
			} else {
				showToast(R.string.nologin);
				startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_COMMENT);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Until a work is loaded, only the back button responds.
		if (v.getId() == R.id.btn_back || song != null) {
			switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_forward:
				// 转发歌曲
				if (Constants.hasLogin()) {
					repost();
				} else {
					showToast(R.string.nologin);
					startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_REPOST);
				}
				break;
			case R.id.layout_avatar:
				gotoHisHomepage();
				break;
			case R.id.btn_loop:
				// Toggles single-song looping and applies it to the current player; startPlay
				// applies the same flag to each new player.
				loop = !loop;
				if (loop) {
					btnLoop.setText(R.string.single_song_play);
				} else {
					btnLoop.setText(R.string.single_song_loop);
				}
				if (mp != null) {
					try {
						mp.setLooping(loop);
					} catch (Exception e) {
						LogUtil.w(e);
					}
				}
				break;
			case R.id.btn_i_also_sing:
				// Playback stops before leaving to sing, so the player does not keep running
				// behind the next screen.
				stopPlay();
				if (isBelongMine()) {
					Context context = App.getCurrentApp();
					Intent intent = new Intent(context, SongsHomeActivity.class);
					// Returns to an existing songs home screen, clearing the screens above it,
					// rather than stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					if (song4Record != null) {
						SongsRecordActivity.record(this, song4Record);
					} else {
						// Without recording info, it is fetched with a visible loading dialog and
						// the recorder opens only after the fetch succeeds.
						loadOriginalSingInfo(false, new Runnable() {

							@Override
							public void run() {
								SongsRecordActivity.record(SongsPlayActivity.this, song4Record);
							}
						});
					}
				}
				break;
			case R.id.btn_play:
				// Taps are ignored while the preparing indicator is shown; with no player, for
				// example after the song ended, a fresh player is created.
				if (layoutPreparingSong.getVisibility() == View.VISIBLE) {
				} else {
					if (mp == null) {
						startPlay();
					} else {
						try {
							if (isPlaying) {
								pause();
							} else {
								resume();
							}
						} catch (Exception e) {
							LogUtil.w(e);
						}
					}
				}
				break;
			case R.id.btn_attention:

				if (Constants.hasLogin()) {
					// fllowFlag 0 means already following, so this tap unfollows.
					if (fllowFlag == 0) {

						unfollow(userInfo.getId());
					} else {

						follow();
					}
				} else {
					showToast(R.string.nologin);
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, REQUEST_CODE_LOGIN_FOLLOW);

				}
				break;
			case R.id.btn_give_flower:
				onSendFlowerClicked();
				break;
			case R.id.btn_set_ringtone:
				if (Constants.hasLogin()) {
					setRingtone();
				} else {
					showToast(R.string.nologin);
					startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_SET_RINGTONE);
				}
				break;
			}
		}
	}

	/**
	 * 送鲜花响应
	 */
	public void onSendFlowerClicked() {

		if (Constants.hasLogin()) {
			showGiveFlowerDialog();
		} else {
			showToast(R.string.nologin);
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FLOWER);
		}
	}

	/** 进入他的主页 */
	private void gotoHisHomepage() {
		if (userInfo == null) {
			return;
		}
		if (userInfo.getId().equals(Constants.uid)) {
			startActivity(new Intent(this, MyHomeActivity.class));
		} else {
			FriendsHomeActivity.show(this, userInfo.getNick(), userInfo.getId());
		}
	}

	/**
	 *  取关
	 * */
	private void unfollow(String userId) {
		// On success the button switches to add-follow and fllowFlag becomes 1, so the next tap
		// follows again.
		AccountManager.dontfollow(new DontfollowRequest(userId), new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoading(null);
				super.onStart();
			}

			@Override
			public void onFinish() {
				hideLoading();
				super.onFinish();
			}

			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				BaseResponse response;
				try {
					response = JSON.parseObject(content, BaseResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}

				if (response.isSuccess()) {
					fllowFlag = 1;
					btnAttention.setBackgroundResource(R.drawable.add_attention);
				} else {
					showToast(response.getMessage());
				}
			};

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			};
		});
	}

	/** 加关注 */
	private void follow() {
		// On success setUserRelationToView(true) switches the button to the following state.
		FollowRequest request = new FollowRequest(userInfo.getId());
		AccountManager.follow(request, new AsyncHttpResponseHandler() {

			public void onStart() {
				super.onStart();
				showToast(R.string.please_wait);
			};

			public void onFinish() {
				super.onFinish();
			};

			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					BaseResponse response = JSON.parseObject(content, BaseResponse.class);
					if (response.isSuccess()) {
						showToast(R.string.follow_success);
						setUserRelationToView(true);
					} else {
						showToast(response.getMessage());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
				}
			};

			public void onFailure(Throwable error) {
				super.onFailure(error);
				showToast(R.string.load_server_failure);
			};
		});
	}

	/** 举报歌曲 */
	private void reportThisWorks(String reason) {
		SongfeedbackRequest request = new SongfeedbackRequest();
		request.setType("4");
		request.setText(reason);
		request.setOid(song.getId());
		FeedbackManager.newSongfeedback(request, new AsyncHttpResponseHandler() {

			public void onStart() {
				super.onStart();
				showToast(R.string.report_ing);
			};

			public void onFinish() {
				super.onFinish();
			};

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
			};

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}

	/** 送鲜花 */
	private void showGiveFlowerDialog() {
		LogUtil.d("showGiveFlowerDialog");
		final GiveFlowerDialog dialog = new GiveFlowerDialog(this);
		dialog.setListener(new GiveFlowerDialog.IListener() {

			@Override
			public void onConfirmClicked(final int flowerCount) {

				// A flower is sent as a comment request that carries only a flower count.
				final OpusCommentRequest request = new OpusCommentRequest();
				request.setFlower(flowerCount);
				request.setOpus_id(song.getId());
				CommonManager.opusComment(request, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (!isDestroyed) {
							OpusCommentResponse response;
							try {
								response = JSON.parseObject(content, OpusCommentResponse.class);
							} catch (Exception e) {
								LogUtil.w(e);
								showToast(R.string.data_format_error);
								return;
							}
							if (response.isSuccess()) {
								showToast(R.string.give_flower_succeed);
								// The new flower is added locally at the top of the list and
								// passed to MyMicroblogActivity; the counters are then reloaded
								// from the server.
								OpusCommentListResponse.Flower flower = new OpusCommentListResponse.Flower();
								flower.setUid(Constants.uid);
								flower.setUnick(Constants.userInfo.getNick());
								flower.setCount(flowerCount);

								MyMicroblogActivity.addNewFlowerToOpus(SongsPlayActivity.this, song.getId(), flower);
								adapter.getFlowers().add(0, flower);
								adapter.notifyDataSetChanged();
								loadFlowerCommentCount();
							} else {
								if (Constants.hasLogin()) {
									// Status -1 opens a dialog whose confirm button opens
									// ZhaoCaiBuygoods on its coin page.
									if (response.getStatus() == -1) {
										final MyDialog dialog = new MyDialog(SongsPlayActivity.this, getString(R.string.comment_title), response.getMessage(), getString(R.string.buy_ok), getString(R.string.buy_cancel), "", new MyDialog.DialogBtnOnClickListener() {

											@Override
											public void onClick(View v) {
												switch (v.getId()) {
												case R.id.dialog_ok_btn:
													ZhaoCaiBuygoods.show(SongsPlayActivity.this, ShowType.coin);
													break;
												}
											}
										});
										dialog.show();
									} else {
										showToast(response.getMessage());
									}
								} else {
									showToast(R.string.nologin);
									startActivity(new Intent(SongsPlayActivity.this, LoginActivity.class));
								}
								showToast(response.getMessage());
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
		});
		dialog.show();
	}

	/** 评论 */
	private void gotoComment(boolean repost) {
		// The comment screen returns through REQUEST_CODE_COMMENT, where the list and counters are
		// reloaded.
		Intent intent = new Intent(this, SendingFlowersActivity.class);
		intent.putExtra("song", song);
		intent.putExtra("defaultRepostToWeibo", repost);
		startActivityForResult(intent, REQUEST_CODE_COMMENT);
	}

	/** 回复 */
	public void gotoReplay(Comment comment) {
		if (Constants.hasLogin()) {
			Bundle bundle = new Bundle();
			bundle.putString("comment", JSON.toJSONString(comment));
			// The comment is passed as JSON in a bundle and comes back in the result under
			// bundleExtra; any unsent draft for that author is prefilled.
			MessageInputBarActivity.show(SongsPlayActivity.this, replyUserMessage.get(comment.getUid()), getString(R.string.reply) + comment.getUnick(), bundle, REQUEST_CODE_REPLY_COMMENT);
		} else {
			showToast(R.string.nologin);
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_REPLY_COMMENT);
		}
	}

	/**
	 * Replaces any current player with a new one and begins asynchronous preparation of the work's
	 * URL; playback itself starts in onPrepared.
	 */
	private void startPlay() {
		if (!isDestroyed) {
			LogUtil.d("startPlay");
			sbarProgress.setProgress(0);
			layoutState.setVisibility(View.INVISIBLE);
			setLrc("");
			if (mp != null) {
				mp.release();
				mp = null;
			}
			mp = new MediaPlayer();
			mp.setLooping(loop);
			mp.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					LogUtil.d("onError");
					if (!isDestroyed) {
						showToast(R.string.play_error);
					}
					return false;
				}
			});
			// When playback ends the player is released through stopPlay, so the next play tap
			// starts a fresh player.
			mp.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					LogUtil.d("onCompletion");
					if (!isDestroyed) {
						layoutPreparingSong.setVisibility(View.GONE);
						stopPlay();
					}
				}
			});
			mp.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					LogUtil.d("onPrepared");
					if (!isDestroyed) {
						layoutPreparingSong.setVisibility(View.GONE);
						// 添加到听歌记录
						ListenRecordManager.getInstance().addAListenRecord(song.getId());

						hasPrepared = true;
						// The bar range is the duration in milliseconds, matching the positions
						// the timer writes.
						sbarProgress.setMax(mp.getDuration());
						// If the user paused during preparation, isPlaying is false and the
						// prepared player waits for resume to start it.
						if (isPlaying && mp != null) {
							MediaPlayerUtil.start(mp);
							layoutState.setVisibility(View.VISIBLE);
							tvState.setText(R.string.is_playing);

							btnPlay.setBackgroundResource(R.drawable.btn_pause);
							handler.sendEmptyMessage(MSG_TIMER_REFRESH);
						}
					}
				}
			});
			layoutPreparingSong.setVisibility(View.VISIBLE);
			// Set before preparing so onPrepared starts playback and a tap during preparation is
			// read as a pause.
			isPlaying = true;
			hasPrepared = false;
			// The runnable runs when the URL cannot be used; it releases the player so the next
			// play tap starts over.
			MediaPlayerUtil.setDataSourceAndPrepare(mp, song.getOpus_url(), new Runnable() {

				@Override
				public void run() {
					hideLoading();
					if (!isDestroyed) {
						showToast(R.string.cannot_found_play_url);
					}
					if (mp != null) {
						mp.release();
						mp = null;
					}
				}
			});
		}
	}

	/**
	 * Counts the lines that start before the given time and takes the last of them; with starts 0,
	 * 5000 and 12000, time 6000 counts two lines and gives index 1, and time 0 counts none,
	 * clamped to 0.
	 */
	public int getLrcLineIndex(int time) {
		int index = 0;
		for (int i = 0; i < lrc_map.size(); i++) {
			LyricObject temp = lrc_map.get(i);
			if (temp.begintime < time) {
				index++;
			}
		}
		index -= 1;
		if (index < 0) {
			index = 0;
		}
		return index;
	}

	/**
	 * Fully resets playback: the player is released, the timer stopped, and the bar, lyric line
	 * and play button cleared.
	 */
	private void stopPlay() {
		LogUtil.d("stopPlay");
		layoutPreparingSong.setVisibility(View.GONE);
		isPlaying = false;
		hasPrepared = false;
		if (mp != null) {
			try {
				mp.release();
				mp = null;
			} catch (IllegalStateException e) {
				LogUtil.w(e);
			}
		}
		setLrc("");
		handler.removeMessages(MSG_TIMER_REFRESH);
		sbarProgress.setProgress(0);
		layoutState.setVisibility(View.INVISIBLE);
		btnPlay.setBackgroundResource(R.drawable.btn_play);
	}

	private void loadLrcFile() {
		// A cached lyric file is parsed at once; otherwise LoadLrcThread fetches it from the
		// work's lyric field into that path.
		final File lrcFile = new File(LrcUtil.getLrcFilePath(song));
		if (lrcFile.exists()) {
			LogUtil.d("存在歌词文件");
			decodeLrcFile(lrcFile);
		} else {
			LogUtil.d("没有歌词文件，网络下载");
			loadLrcTask = new LoadLrcThread(lrcFile, song.getLyric());
			loadLrcTask.setListener(new LoadLrcListener() {

				@Override
				public void onLoadOver(final boolean success) {
					// The thread reports back through the main handler, so parsing and clearing
					// loadLrcTask happen on the UI thread and not after the screen is gone.
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (!isDestroyed) {
								loadLrcTask = null;
								if (success) {
									decodeLrcFile(lrcFile);
								}
							}
						}
					});
				}
			});
			loadLrcTask.start();
		}
	}

	/**
	 * Re-keys the parsed lines in ascending key order to 0, 1, 2 and so on, which is the index
	 * getLrcLineIndex and the timer look up.
	 */
	private void decodeLrcFile(File lrcFile) {
		File saveFile = lrcFile;
		if (saveFile.isFile() && saveFile.exists()) {
			lrc_map.clear();
			TreeMap<Integer, LyricObject> lrc_read = LrcUtil.readLrc(lrcFile.getAbsolutePath());

			Iterator<Integer> iterator = lrc_read.keySet().iterator();
			int i = 0;
			while (iterator.hasNext()) {
				Object ob = iterator.next();
				LyricObject val = lrc_read.get(ob);
				lrc_map.put(i, val);
				i++;
			}
		}
	}

	/**
	 * The player is paused only once prepared; before that only the wanted state changes, and
	 * onPrepared then leaves playback stopped.
	 */
	private void pause() {
		isPlaying = false;
		if (hasPrepared) {
			mp.pause();
		}
		btnPlay.setBackgroundResource(R.drawable.btn_play);
		tvState.setText(R.string.pause);
		handler.removeMessages(MSG_TIMER_REFRESH);
	}

	/**
	 * Before preparation ends this only sets the wanted state, and onPrepared starts playback; the
	 * timer starts here in either case.
	 */
	private void resume() {
		isPlaying = true;
		if (hasPrepared) {
			MediaPlayerUtil.start(mp);
		}
		btnPlay.setBackgroundResource(R.drawable.btn_pause);
		tvState.setText(R.string.is_playing);
		handler.sendEmptyMessage(MSG_TIMER_REFRESH);
	}

	/** 设置铃声 */
	private void setRingtone() {
		SetRingtoneService.setRingtone(this,song.getId(),0, song.getName(),song.getOpus_url());
	}

	@Override
	protected void onDestroy() {
		// Clearing song and cancelling requests keeps late callbacks from acting on this screen.
		super.onDestroy();

		song = null;
		mSong = null;

		unregisterReceiver(receiver_add);

		for (AsyncHttpResponseHandler handler : responseHandlers) {
			handler.cancle();
		}
		if (responseHandlerComment != null) {
			responseHandlerComment.cancle();
		}

		if (mp != null) {
			MediaPlayerUtil.release(mp);
			mp = null;
		}
		this.handler.removeMessages(MSG_TIMER_REFRESH);
		if (loadLrcTask != null) {
			loadLrcTask.cancel();
			loadLrcTask = null;
		}
		imageSwitcherManager.cancelShow();
		imageSwitcherManager = null;
		ShareSDK.stopSDK(this);

		unRegisterReceiver();
		
		// Tells the share-reward helper to drop its pending work when this screen closes.
		new ListenSongsSendCoinUtil(this).AsynHandlerDestory();
	}

	/**
	 * Pauses playback when a call rings or is answered; it does not resume when the call ends.
	 */
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			LogUtil.d("onCallStateChanged");
			LogUtil.d("state:" + state);
			LogUtil.d("incomingNumber:" + incomingNumber);
			LogUtil.d("case");
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				LogUtil.d("挂断");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LogUtil.d("接听");
				pause();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				LogUtil.d("响铃:" + incomingNumber);
				pause();
				break;
			}
		}
	};

	/**
	 * Registers the call listener and the pause-all receiver together; unRegisterReceiver in
	 * onDestroy undoes both.
	 */
	private void registerReceiver() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// 广播接收者注册
		registerReceiver(receiver, new IntentFilter(BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
	}

	private void unRegisterReceiver() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		// 广播接收者注销
		unregisterReceiver(receiver);
	}

	/**
	 * Pauses this screen when another player broadcasts the pause-all action.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (BroadcastReceiverFilters.PAUSE_ALL_MUSIC.equals(intent.getAction())) {
				pause();
			}
		}
	};

	/**
	 * Asks whether to open a private conversation with the uploader; does nothing until userInfo
	 * has loaded.
	 */
	private void showGotoMessagePageDialog() {
		if (userInfo != null) {
			final MyDialog dialog = new MyDialog(this, getString(R.string.prompt), getString(R.string.whether_open_message_page), getString(R.string.confirm), getString(R.string.cancel), null, new MyDialog.DialogBtnOnClickListener() {

				@Override
				public void onClick(View v) {

					switch (v.getId()) {
					case R.id.dialog_ok_btn:
						MsgInfo info = new MsgInfo();
						info.setFid(userInfo.getId());
						info.setNick(userInfo.getNick());
						info.setPortrait(userInfo.getPortrait());
						// Type -1 is set on the message info handed to MessageDialogueActivity.
						info.setType(-1);

						MessageDialogueActivity.show(SongsPlayActivity.this, info);
						break;
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * Sends a reply as a comment addressed to the author's uid, with no flowers and no repost.
	 */
	private void replyComment(final Comment comment, final String reply) {
		OpusCommentRequest request = new OpusCommentRequest();
		request.setComment(reply);
		request.setFlower(0);
		request.setOpus_id(song.getId());
		request.setTouid(comment.getUid());
		request.setReposttoweibo(0);
		CommonManager.opusComment(request, new AsyncHttpResponseHandler() {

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
				if (!isDestroyed) {
					OpusCommentResponse response;
					try {
						response = JSON.parseObject(content, OpusCommentResponse.class);
					} catch (Exception e) {
						LogUtil.w(e);
						showToast(R.string.data_format_error);
						return;
					}
					if (response.isSuccess()) {
						// A sent reply clears the saved draft for that author; the list is then
						// reloaded from page 1 rather than inserting the reply locally.
						replyUserMessage.remove(comment.getUid());
						Comment newComment = new Comment();
						newComment.setAddtime(System.currentTimeMillis() / 1000);
						newComment.setAuthtype("" + Constants.userInfo.getAuthtype());
						newComment.setComment(reply);
						newComment.setFlowercount(0);
						newComment.setIsmember("" + Constants.userInfo.getIsmember());
						newComment.setToportrait(comment.getUportrait());
						newComment.setTouid(comment.getUid());
						newComment.setTounick(comment.getUnick());
						newComment.setUid(Constants.uid);
						newComment.setUnick(Constants.userInfo.getNick());
						newComment.setUportrait(Constants.userInfo.getPortrait());
						newComment.setUrichlevel(Constants.userInfo.getRiches_grade());
						newComment.setUsingerlevel(Constants.userInfo.getTitle());
						newComment.setCid(response.getCommentId());
						// The locally built reply is still passed to MyMicroblogActivity so its
						// copy of the work gains the comment.
						MyMicroblogActivity.addNewCommentToOpus(SongsPlayActivity.this, song.getId(), newComment);
						loadFlowerCommentCount();
						loadFlowerComment(1);
					} else {
						if (Constants.hasLogin()) {
							// Status -1 opens the same coin purchase prompt used for flowers.
							if (response.getStatus() == -1) {
								final MyDialog dialog = new MyDialog(SongsPlayActivity.this, getString(R.string.comment_title), response.getMessage(), getString(R.string.buy_ok), getString(R.string.buy_cancel), "", new MyDialog.DialogBtnOnClickListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.dialog_ok_btn:
											ZhaoCaiBuygoods.show(SongsPlayActivity.this, ShowType.coin);
											break;
										}
									}
								});
								dialog.show();
							} else {
								showToast(response.getMessage());
							}
						} else {
							showToast(R.string.nologin);
							startActivity(new Intent(SongsPlayActivity.this, LoginActivity.class));
						}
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
		case REQUEST_CODE_COMMENT:
			if (resultCode == RESULT_OK) {
				loadFlowerCommentCount();
				loadFlowerComment(1);

				// The message prompt is offered once, after the first successful comment.
				if (openMessageListPage) {
					openMessageListPage = false;
					showGotoMessagePageDialog();
				}

				// Only when the comment was not also reposted is a local copy built from the
				// returned extras and the signed-in profile and passed to MyMicroblogActivity.
				boolean alsoRepostToWeibo = data.getBooleanExtra("alsoRepostToWeibo", false);
				if (!alsoRepostToWeibo) {
					String opusId = data.getStringExtra("opusid");
					String commentStr = data.getStringExtra("comment");
					int flowerCount = data.getIntExtra("flowerCount", 0);
					String commentId = data.getStringExtra("comment_id");

					Comment comment = new Comment();
					comment.setAddtime(System.currentTimeMillis() / 1000);
					comment.setAuthtype("" + Constants.userInfo.getAuthtype());
					comment.setComment(commentStr);
					comment.setFlowercount(flowerCount);
					comment.setIsmember("" + Constants.userInfo.getIsmember());
					comment.setToportrait(null);
					comment.setTouid(null);
					comment.setTounick(null);
					comment.setUid(Constants.uid);
					comment.setUnick(Constants.userInfo.getNick());
					comment.setUportrait(Constants.userInfo.getPortrait());
					comment.setUrichlevel(Constants.userInfo.getRiches_grade());
					comment.setUsingerlevel(Constants.userInfo.getTitle());
					comment.setCid(commentId);
					MyMicroblogActivity.addNewCommentToOpus(SongsPlayActivity.this, opusId, comment);
				}
			}
			break;
		case REQUEST_CODE_LOGIN_COMMENT:
			if (Constants.hasLogin()) {
				gotoComment(repostToWeiboWhenComment);
			}
			break;
		case REQUEST_CODE_LOGIN_FLOWER:
			if (Constants.hasLogin()) {
				showGiveFlowerDialog();
			}
			break;
		case REQUEST_CODE_LOGIN_FOLLOW:
			if (Constants.hasLogin()) {
				follow();
			}
			break;
		case REQUEST_CODE_LOGIN_SET_RINGTONE:
			if (Constants.hasLogin()) {
				setRingtone();
			}
			break;
		case REQUEST_CODE_LOGIN_REPOST:
			if (Constants.hasLogin()) {
				repost();
			}
			break;
		case REQUEST_CODE_REPLY_COMMENT: {
			// The commented-on item comes back as JSON in the bundle that gotoReplay sent.
			final Comment comment = JSON.parseObject((((Bundle) data.getBundleExtra("bundleExtra")).getString("comment")), Comment.class);
			final String msg = data.getStringExtra("msg");
			// The typed text is kept as a draft even when the input is cancelled, so it is
			// prefilled next time.
			replyUserMessage.put(comment.getUid(), msg);
			// A reply is sent only for a confirmed, non-empty message.
			if (resultCode == RESULT_OK && !TextUtils.isEmpty(msg)) {
				replyComment(comment, msg);
			}
			break;
		}
		case REQUEST_CODE_LOGIN_REPLY_COMMENT:

			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Retries the uploader profile if it has not loaded yet; otherwise refreshes the follow
		// state, which may have changed on another screen or after logging in.
		if (userInfo == null) {
			if (song != null && !isLoadingUserInfo) {
				loadUserInfo();
			}
		} else {
			if (!isGettingUserRelation) {
				getUserRelation();
			}
		}
	}

	@Override
	public View findViewById(int id) {
		View view;
		if (headView != null) {
			view = headView.findViewById(id);
			if (view != null) {
				return view;
			}
		}
		view = super.findViewById(id);
		return view;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last page that loaded successfully.
		loadFlowerComment(commentPageIndex + 1);
	}

	public void showDelOpusCommentDialog(final Comment comment) {
		final String[] reasons = { getString(R.string.delete), getString(R.string.cancel) };
		final ActionSheet actionSheet = ActionSheet.getInstance(this);
		actionSheet.setTitle(getString(R.string.delete_comment));
		actionSheet.setItems(reasons);
		actionSheet.setListener(new ActionSheet.IListener() {

			@Override
			public void onItemClicked(int position, String item) {
				// Position 0 is delete; the cancel item does nothing.
				switch (position) {
				case 0:
					delOpusComment(comment);
					break;
				}
			}
		});
		actionSheet.show();
	}

	private void delOpusComment(final Comment comment) {
		// Without a comment id nothing is sent and only a warning is logged.
		if (TextUtils.isEmpty(comment.getCid())) {
			LogUtil.w("评论id不能为空，删除失败");
		} else {
			DelOpusCommentRequest request = new DelOpusCommentRequest();
			request.setCid(comment.getCid());
			CommonManager.delOpusComment(request, new AsyncHttpResponseHandler() {

				public void onStart() {
					super.onStart();
					showLoading(R.string.please_wait);
				};

				public void onFinish() {
					super.onFinish();
					hideLoading();
				};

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
					if (response.isSuccess()) {
						showToast(R.string.delete_success);
						loadFlowerCommentCount();
						loadFlowerComment(1);

						// MyMicroblogActivity drops the same comment id from its copy of this
						// work.
						MyMicroblogActivity.delOpusComment(SongsPlayActivity.this, song.getId(), comment.getCid());
					} else {
						showToast(response.getMessage());
					}
				};

				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					showToast(R.string.load_server_failure);
				};
			});
		}
	}

	public static String weibo() {
		// Builds a share text from mSong's nick, name and id; mSong must be set, which holds only
		// while a work loaded by id is open.
		return "快来听听:" + mSong.getNick() + "在“歌友圈”上演唱歌曲《" + mSong.getName() + "》链接:http://www.songclub.example/Interface/play/id/" + mSong.getId();
	}
}
