/*
 * Runs the home screen: it fetches one ranking list from the server, shows its songs on a rotating
 * disk view, and plays the selected song through a media manager. A tap on Next, a successful song
 * completion, or a shake during playback moves on to the next song. onCreate builds the managers,
 * fills the id-to-API table and wires the views, then loads the default ranking (id "11") and
 * registers the pause broadcast and call-state listener. Tapping a ranking button sets
 * currentListItem and calls loadSongs. The reply is parsed according to currentListItem's id, so
 * it must still name the list that was requested. Shake detection is registered while a song plays
 * and unregistered on pause, error and activity pause.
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
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.http.RankingManager;
import com.ss.zcl.model.TopListitem;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.RankingRingRequest;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.HomeMediaPlayManager;
import com.ss.zcl.util.ShakeManager;
import com.ss.zcl.util.SoundManager;
import com.ss.zcl.util.StatisticsManager;
import com.ss.zcl.widget.HomeDiskView;
import com.ss.zcl.widget.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import totem.util.LogUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener, ShakeManager.IShakeListener {

	/**
	 * Receiving this action pauses playback. The receiver is registered before onCreate sends this
	 * same action, so the activity also gets its own broadcast and calls pause().
	 */
	public static final String RECEIVER_PAUSE_PLAY = Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC;
	
	/**
	 * onActivityResult consumes both of these request codes without doing anything and passes any
	 * other code to the superclass.
	 */
	private final int REQUEST_CODE_LOGIN_MY_WORKS = 0;
	private final int REQUEST_CODE_LOGIN_MY_RINGTONE = 1;

	private MarqueeTextView tvSongName;
	private Button btnNext;
	private ProgressBar pbarPreparing;

	private Button btnShakeSongs;

	private AsyncHttpResponseHandler loadSongsResponseHandler;
	private HomeMediaPlayManager mpManager;
	private ShakeManager shakeManager;
	private HomeDiskView diskView;

	private Handler handler = new Handler();

	/**
	 * Maps a ranking id to the API name passed to RankingManager. Ids "6" and "7" share one API
	 * and are told apart by the flag that loadSongs sets.
	 */
	private Map<String, String> id_api_map = new HashMap<String, String>();

	/**
	 * One entry on the disk. Padding entries that parseRankingList adds have fakeDisk set and
	 * every other field left null.
	 */
	public static class DiskItem {
		private String id;
		private String url;
		private String name;
		private String singer;
		private boolean fakeDisk;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSinger() {
			return singer;
		}

		public void setSinger(String singer) {
			this.singer = singer;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return "DiskItem [id=" + id + ", url=" + url + ", name=" + name + ", singer=" + singer + "]";
		}

		public boolean isFakeDisk() {
			return fakeDisk;
		}

		public void setFakeDisk(boolean fakeDisk) {
			this.fakeDisk = fakeDisk;
		}
	}

	/**
	 * Each id here must be a key in id_api_map and must match a branch in parseRankingList. An id
	 * outside those branches makes parseRankingList throw.
	 */
	private TopListitem itemMyWorks = new TopListitem("12", "我的作品榜");
	private TopListitem itemMyRingtone = new TopListitem("13", "我的铃声榜");
	private TopListitem itemSSFamousSong = new TopListitem("11", "首善名歌榜");
	private TopListitem itemHotestWorks = new TopListitem("9", "最火作品总榜");
	private TopListitem itemSSRedPersons = new TopListitem("10", "首善红人榜");
	private TopListitem itemHotestSingers = new TopListitem("8", "最火歌手总榜");
	private TopListitem itemSSGirls = new TopListitem("6", "超级女声榜");
	private TopListitem itemSSBoys = new TopListitem("7", "快乐男声榜");

	/**
	 * The ranking shown now. It starts as the famous-song list to match the button that
	 * initListener highlights first. loadSongs, setSongName and parseRankingList all read it.
	 */
	private TopListitem currentListItem = itemSSFamousSong;
	/**
	 * The highlighted ranking button. onClick clears its selected state before it selects the new
	 * button, so only one stays highlighted.
	 */
	private View btnCurrentSelectedRanking;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.d("action is " + action);
			if (RECEIVER_PAUSE_PLAY.equals(action)) {
				pause();
			}
		}
	};

	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			LogUtil.d("onCallStateChanged");
			LogUtil.d("state:" + state);
			LogUtil.d("incomingNumber:" + incomingNumber);
			LogUtil.d("case");
			// Ringing and off-hook both pause playback. Idle only logs, so playback does not
			// resume after a call ends.
			switch (state) {
			/** 电话挂断: 0 */
			case TelephonyManager.CALL_STATE_IDLE:
				LogUtil.d("挂断");
				break;
			/** 电话接听: 2 */
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LogUtil.d("接听");
				pause();
				break;
			/** 电话响铃: 1 */
			case TelephonyManager.CALL_STATE_RINGING:
				LogUtil.d("响铃:" + incomingNumber);
				pause();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);

		mpManager = new HomeMediaPlayManager();
		shakeManager = new ShakeManager();
		shakeManager.setListener(this);

		// initData and initView must run before loadSongs, which looks up the API in id_api_map
		// and touches diskView and tvSongName.
		initData();

		initView();

		loadSongs();

		registerReceiver();

		StatisticsManager.getInstance().addShake();

		sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
		
	}

	/**
	 * Keys must match the TopListitem ids declared above. getRankingListApiName returns null for
	 * any id left out.
	 */
	private void initData() {
		id_api_map.put("12", "getOpusInfo");
		id_api_map.put("13", "myringtone");
		id_api_map.put("11", "favoriteSong");
		id_api_map.put("9", "bestOpus");
		id_api_map.put("10", "reduserSort");
		id_api_map.put("8", "bestSinger");
		id_api_map.put("6", "femalesort");
		id_api_map.put("7", "femalesort");
	}

	/**
	 * Paired with unRegisterReceiver in onDestroy, which detaches both the broadcast receiver and
	 * the call-state listener.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(RECEIVER_PAUSE_PLAY);
		registerReceiver(receiver, filter);

		// 获取telephonyManager
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void unRegisterReceiver() {
		unregisterReceiver(receiver);

		// 获取telephonyManager
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	private String getRankingListApiName(TopListitem topListItem) {
		return id_api_map.get(topListItem.getId());
	}

	private void loadSongs() {
		// Clears the disk and stops playback before the request is sent, so the old list is not
		// shown or heard while the new one loads.
		setSongName(null);

		diskView.setState(HomeDiskView.State.PAUSED);

		mpManager.stopPlay();

		diskView.getDiskItems().clear();
		diskView.initData();
		diskView.invalidate();

		RankingRingRequest request = new RankingRingRequest();
		// The same page number (1) and page size (100) are set under each of the request's field
		// names.
		int currentPage = 1;
		int everyPage = 100;
		request.setCurrentpage(currentPage);
		request.setCurrentPage(currentPage);
		request.setCurrent(currentPage);
		request.setEverypage(everyPage);
		request.setEvery_page(everyPage);

		String id = currentListItem.getId();
		// Id "6" sends flag "2" and id "7" sends flag "1". Other lists send no flag.
		if ("6".equals(id)) {
			request.setFlag("2");
		} else if ("7".equals(id)) {
			request.setFlag("1");
		}
		String api = getRankingListApiName(currentListItem);
		RankingManager.getRankingList(api, request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Only one load is tracked. When a newer request starts, it calls cancle() on the
				// previous handler, so an older reply is not parsed against the newly chosen
				// currentListItem.
				if (loadSongsResponseHandler != null) {// 取消上次请求
					loadSongsResponseHandler.cancle();
				}
				loadSongsResponseHandler = this;
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.loading);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Clearing the reference means onDestroy does not cancel a handler that has
				// already finished.
				loadSongsResponseHandler = null;
				hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				try {
					BaseResponse response = JSON.parseObject(content, BaseResponse.class);
					// A failed reply for "my ringtone" offers the membership choice. Any other
					// list shows the server's message. In both cases the disk stays empty from the
					// earlier clear.
					if (!response.isSuccess()) {
						if (currentListItem == itemMyRingtone) {// 我的铃声榜请求失败时，弹出非会员选择
							showNotMemberSelection();
						} else {
							showToast(response.getMessage());
						}
						return;
					}

					// Throws on unexpected JSON or an unknown list id. The catch below then shows
					// the data-format toast and leaves the disk empty.
					List<DiskItem> items = parseRankingList(content);

					// Once the new items are installed, the disk is paused and the title is reset
					// to the ranking name, so no song is shown as playing until the user starts
					// one.
					diskView.setState(HomeDiskView.State.PAUSED);

					diskView.getDiskItems().clear();
					diskView.getDiskItems().addAll(items);
					diskView.initData();
					diskView.invalidate();

					mpManager.stopPlay();
					setSongName(null);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}

			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				showToast(R.string.load_server_failure);
			}
		});

	}

	private void setSongName(DiskItem ring) {
		// With a singer, the title is "name-singer": name "A" and singer "B" give "A-B". With an
		// empty singer it is just the name. A null item shows the ranking's name instead.
		if (ring != null) {
			if (!TextUtils.isEmpty(ring.getSinger())) {
				tvSongName.setMarqueeText(ring.getName() + "-" + ring.getSinger());
			} else {
				tvSongName.setMarqueeText(ring.getName());
			}
		} else {
			tvSongName.setMarqueeText(currentListItem.getName());
		}
	}

	private void initView() {
		nvSetTitle(R.string.shake_listener_songs);
		tvSongName = (MarqueeTextView) findViewById(R.id.tv_song_name);
		btnNext = (Button) findViewById(R.id.btn_next);

		pbarPreparing = (ProgressBar) findViewById(R.id.pbar_preparing_song);

		btnShakeSongs = (Button) findViewById(R.id.btn_shake);
		// The shake preference defaults to on when nothing is stored. The button's selected state
		// mirrors it.
		btnShakeSongs.setSelected(App.getPreferenceManager().getShakeSongs(true));
		btnShakeSongs.setText(btnShakeSongs.isSelected() ? R.string.home_item_shake_off : R.string.home_item_shake_on);

		diskView = (HomeDiskView) findViewById(R.id.diskView);
		setDiskViewPosition();

		setSongName(null);

		initViewSize();

		initListener();
	}

	private void setDiskViewPosition() {
		// The left margin is the screen width minus half of getDstWidth(). For example, 720 and
		// 600 give 420, so the disk starts 300 px in from the right edge.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) diskView.getLayoutParams();
		lp.leftMargin = Constants.screenWidth - diskView.getDstWidth() / 2;
		diskView.setLayoutParams(lp);
	}

	private void initListener() {

		btnShakeSongs.setOnClickListener(this);

		View btn_ranking_list = findViewById(R.id.btn_ranking_list);
		btn_ranking_list.setOnClickListener(this);
		// The ranking-list and famous-song buttons start selected to match the default
		// currentListItem.
		btn_ranking_list.setSelected(true);
		findViewById(R.id.btn_my_works).setOnClickListener(this);
		findViewById(R.id.btn_my_ringtone).setOnClickListener(this);

		btnShakeSongs.setOnClickListener(this);

		View btn_ss_famous_song = findViewById(R.id.btn_ss_famous_song);
		btn_ss_famous_song.setOnClickListener(this);
		btn_ss_famous_song.setSelected(true);
		btnCurrentSelectedRanking = btn_ss_famous_song;

		findViewById(R.id.btn_hotest_works).setOnClickListener(this);
		findViewById(R.id.btn_ss_red_persons).setOnClickListener(this);
		findViewById(R.id.btn_hotest_singers).setOnClickListener(this);
		findViewById(R.id.btn_ss_girls).setOnClickListener(this);
		findViewById(R.id.btn_ss_boys).setOnClickListener(this);

		btnNext.setOnClickListener(this);

		diskView.setListener(new HomeDiskView.IListener() {

			@Override
			public void onPlayBtnClicked() {
				LogUtil.d("onPlayBtnClicked");
				if (mpManager.isPlaying()) {
					pause();
				} else {
					playOrResume();
				}
			}

			@Override
			public void onItemClicked(DiskItem diskItem) {
				LogUtil.d("onItemClicked");
				setSongName(diskItem);
				gotoPlayPage();
			}
		});

		mpManager.setListener(new HomeMediaPlayManager.IListener() {

			@Override
			public void onError() {
				LogUtil.d("onError");
				showToast(R.string.play_failed);
				diskView.setState(HomeDiskView.State.PAUSED);
				diskView.invalidate();
				shakeManager.unregister();
			}

			@Override
			public void onCompletion(boolean success) {
				LogUtil.d("onCompletion:" + success);
				diskView.setState(HomeDiskView.State.PAUSED);
				diskView.invalidate();
				if (success) {
					playNextSong();// 播放下一首
				}
			}

			@Override
			public void onPrepare() {
				pbarPreparing.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPrepared() {
				pbarPreparing.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPause() {
				pbarPreparing.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onStop() {
				pbarPreparing.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Shake is unregistered with the pause because shake-to-skip applies only while a song plays.
	 * onResume registers it again only if playback is running.
	 */
	private void pause() {
		diskView.setState(HomeDiskView.State.PAUSED);
		diskView.invalidate();
		mpManager.pause();
		shakeManager.unregister();
	}

	/**
	 * Plays or resumes the disk's selected song. The disk state, the shake registration and the
	 * title are then set from isPlaying() right after the call. If nothing plays, the title
	 * reverts to the ranking name. The disk is then re-centred on the selected index, and a toast
	 * appears when there are no items.
	 */
	private void playOrResume() {
		LogUtil.d("playOrResume");
		DiskItem diskItem = diskView.getSelectedRing();
		LogUtil.d("diskItem is " + diskItem);
		setSongName(diskItem);

		if (diskItem != null) {
			LogUtil.d("play " + diskItem);
			mpManager.resumeOrStart(diskItem.getUrl(), diskItem.getId(), false);
		} else {// 没有铃声
			mpManager.stopPlay();
		}

		if (mpManager.isPlaying()) {
			diskView.setState(HomeDiskView.State.PLAYING);
			shakeManager.register();
			setSongName(diskItem);
		} else {
			diskView.setState(HomeDiskView.State.PAUSED);
			shakeManager.unregister();
			setSongName(null);
		}

		diskView.gotoDiskItem(diskView.getSelectedDiskIndex());
		diskView.invalidate();
		if (diskView.getDiskItems().size() == 0) {
			showToast(R.string.no_songs);
		}
	}

	/**
	 * Pauses local playback before opening SongsPlayActivity for the selected song. An item with
	 * an empty id opens nothing but still re-centres the disk.
	 */
	private void gotoPlayPage() {
		LogUtil.d("playOrResume");
		DiskItem diskItem = diskView.getSelectedRing();
		LogUtil.d("diskItem is " + diskItem);
		setSongName(diskItem);

		pause();

		if (diskItem != null) {
			LogUtil.d("play " + diskItem);
			String id = diskItem.getId();
			if (!TextUtils.isEmpty(id)) {
				SongsPlayActivity.play(this, id);
			}
		}

		diskView.gotoDiskItem(diskView.getSelectedDiskIndex());
		diskView.invalidate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		diskView.onDestory();
		mpManager.stopPlay();

		ShareSDK.stopSDK(this);

		// Cancels any load still running so that its callbacks do not update the disk after the
		// activity is destroyed.
		if (loadSongsResponseHandler != null) {// 取消上次请求
			loadSongsResponseHandler.cancle();
			loadSongsResponseHandler = null;
		}

		unRegisterReceiver();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_shake:// 摇一摇切歌
			// Toggling shake saves the preference and registers at once. A shake while nothing
			// plays is ignored by onShakeDetected.
			boolean isOn = !btnShakeSongs.isSelected();
			btnShakeSongs.setSelected(isOn);
			App.getPreferenceManager().setShakeSongs(isOn);
			btnShakeSongs.setText(btnShakeSongs.isSelected() ? R.string.home_item_shake_off : R.string.home_item_shake_on);
			if (isOn) {
				shakeManager.register();
			} else {
				shakeManager.unregister();
			}
			break;

		case R.id.btn_ranking_list:// 排行榜
			// Pauses before opening the ranking screen so that this screen's song does not keep
			// playing under it.
			pause();
			intent = new Intent(this, RankMainActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_my_works:// 我的作品
			LogUtil.d("我的作品");
			if (Constants.hasLogin()) {
				currentListItem = itemMyWorks;
				loadSongs();

				if (btnCurrentSelectedRanking != null) {
					btnCurrentSelectedRanking.setSelected(false);
				}
				btnCurrentSelectedRanking = v;
				v.setSelected(true);
			} else {
				openLogin();
			}
			break;
		case R.id.btn_my_ringtone:// 我的铃声
			LogUtil.d("我的铃声");
			if (Constants.hasLogin()) {
				currentListItem = itemMyRingtone;
				loadSongs();

				if (btnCurrentSelectedRanking != null) {
					btnCurrentSelectedRanking.setSelected(false);
				}
				btnCurrentSelectedRanking = v;
				v.setSelected(true);
			} else {
				openLogin();
			}
			break;

		case R.id.btn_ss_famous_song:// 首善名歌
			LogUtil.d("首善名歌");
			currentListItem = itemSSFamousSong;
			loadSongs();

			if (btnCurrentSelectedRanking != null) {
				btnCurrentSelectedRanking.setSelected(false);
			}
			btnCurrentSelectedRanking = v;
			v.setSelected(true);
			break;

		case R.id.btn_hotest_works:// 最火作品总榜
			LogUtil.d("最火作品");
			currentListItem = itemHotestWorks;
			loadSongs();

			if (btnCurrentSelectedRanking != null) {
				btnCurrentSelectedRanking.setSelected(false);
			}
			btnCurrentSelectedRanking = v;
			v.setSelected(true);
			break;
		case R.id.btn_ss_red_persons:// 至尊红人
			LogUtil.d("至尊红人");
			currentListItem = itemSSRedPersons;
			loadSongs();

			if (btnCurrentSelectedRanking != null) {
				btnCurrentSelectedRanking.setSelected(false);
			}
			btnCurrentSelectedRanking = v;
			v.setSelected(true);
			break;
		case R.id.btn_hotest_singers:// 最火歌手总榜
			LogUtil.d("最火歌手");
			currentListItem = itemHotestSingers;
			loadSongs();

			if (btnCurrentSelectedRanking != null) {
				btnCurrentSelectedRanking.setSelected(false);
			}
			btnCurrentSelectedRanking = v;
			v.setSelected(true);
			break;
		case R.id.btn_ss_girls:// 超级女声
			LogUtil.d("首善女生");
			currentListItem = itemSSGirls;
			loadSongs();

			if (btnCurrentSelectedRanking != null) {
				btnCurrentSelectedRanking.setSelected(false);
			}
			btnCurrentSelectedRanking = v;
			v.setSelected(true);
			break;
		case R.id.btn_ss_boys:// 快乐男生
			LogUtil.d("首善男生");
			currentListItem = itemSSBoys;
			loadSongs();

			if (btnCurrentSelectedRanking != null) {
				btnCurrentSelectedRanking.setSelected(false);
			}
			btnCurrentSelectedRanking = v;
			v.setSelected(true);
			break;

		case R.id.btn_next:
			LogUtil.d("btn_next");
			playNextSong();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing while the disk is scrolling. Otherwise it moves to getNextDiskItemIndex(),
	 * stops the current song, and plays the item the disk reports as selected after the move.
	 */
	private void playNextSong() {
		if (!diskView.isScrolling()) {
			if (diskView.getDiskItems().size() > 0) {
				LogUtil.d("currentIndex = " + diskView.getSelectedDiskIndex());
				int newIndex = diskView.getNextDiskItemIndex();
				LogUtil.d("newIndex = " + newIndex);
				diskView.gotoDiskItem(newIndex);
				mpManager.stopPlay();
				playOrResume();
			} else {
				showToast(R.string.no_songs);
			}
		}
	}

	/**
	 * Every size is multiplied in place by Constants.screenScale, so calling this a second time
	 * would compound the scaling.
	 */
	private void initViewSize() {
		resizeHomeItem(R.id.btn_ranking_list);
		resizeHomeItem(R.id.btn_my_works);
		resizeHomeItem(R.id.btn_my_ringtone);
		resizeHomeItem(R.id.btn_shake);

		resizeHomeItem(R.id.btn_ss_famous_song);
		resizeHomeItem(R.id.btn_hotest_works);
		resizeHomeItem(R.id.btn_ss_red_persons);
		resizeHomeItem(R.id.btn_hotest_singers);
		resizeHomeItem(R.id.btn_ss_girls);
		resizeHomeItem(R.id.btn_ss_boys);

		resizeSpeakerImage();
		resizeBottomPanel();
	}

	private void resizeSpeakerImage() {
		View speakerView = findViewById(R.id.iv_speaker);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) speakerView.getLayoutParams();
		resizeRelativeLayoutParams(lp);
		speakerView.setLayoutParams(lp);
	}

	private void resizeBottomPanel() {
		View layoutBottomPanel = findViewById(R.id.layout_bottom_panel);
		ViewGroup.LayoutParams lp = layoutBottomPanel.getLayoutParams();
		// The compound assignment casts back to int and drops any fraction: with a scale of 1.5, a
		// height of 45 becomes 67.
		lp.height *= Constants.screenScale;
		layoutBottomPanel.setLayoutParams(lp);
		tvSongName.setLayoutParams(resizeRelativeLayoutParams((RelativeLayout.LayoutParams) tvSongName.getLayoutParams()));
		btnNext.setLayoutParams(resizeRelativeLayoutParams((RelativeLayout.LayoutParams) btnNext.getLayoutParams()));
		tvSongName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSongName.getTextSize() * Constants.screenScale);
	}

	/**
	 * Width and height are scaled only when positive, which keeps MATCH_PARENT (-1) and
	 * WRAP_CONTENT (-2) intact. Margins are always scaled: width 80 and margin 10 at scale 1.5
	 * become 120 and 15.
	 */
	private RelativeLayout.LayoutParams resizeRelativeLayoutParams(RelativeLayout.LayoutParams lp) {
		if (lp.width > 0) {
			lp.width *= Constants.screenScale;
		}
		if (lp.height > 0) {
			lp.height *= Constants.screenScale;
		}
		lp.leftMargin *= Constants.screenScale;
		lp.topMargin *= Constants.screenScale;
		lp.rightMargin *= Constants.screenScale;
		lp.bottomMargin *= Constants.screenScale;
		return lp;
	}

	/**
	 * Same rules as resizeRelativeLayoutParams, applied to children of a LinearLayout.
	 */
	private LinearLayout.LayoutParams resizeLinearLayoutParams(LinearLayout.LayoutParams lp) {
		if (lp.width > 0) {
			lp.width *= Constants.screenScale;
		}
		if (lp.height > 0) {
			lp.height *= Constants.screenScale;
		}
		lp.leftMargin *= Constants.screenScale;
		lp.topMargin *= Constants.screenScale;
		lp.rightMargin *= Constants.screenScale;
		lp.bottomMargin *= Constants.screenScale;
		return lp;
	}

	/**
	 * The view must be a Button inside a LinearLayout, or the casts throw. getTextSize() returns
	 * pixels, so the size is set back in px: 24 px at scale 1.5 becomes 36 px.
	 */
	private void resizeHomeItem(int viewId) {
		Button homeItem = (Button) findViewById(viewId);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) homeItem.getLayoutParams();
		resizeLinearLayoutParams(lp);
		homeItem.setLayoutParams(lp);
		homeItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, homeItem.getTextSize() * Constants.screenScale);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_LOGIN_MY_WORKS:
		case REQUEST_CODE_LOGIN_MY_RINGTONE:
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (App.getPreferenceManager().getShakeSongs(true)) {
			btnShakeSongs.setSelected(true);
		} else {
			btnShakeSongs.setSelected(false);
		}
		btnShakeSongs.setText(btnShakeSongs.isSelected() ? R.string.home_item_shake_off : R.string.home_item_shake_on);

		if (mpManager.isPlaying()) {
			shakeManager.register();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		shakeManager.unregister();
	}

	@Override
	public void onShakeDetected() {
		if (mpManager.isPlaying()) {
			SoundManager.getInstance().shake();

			playNextSong();// 播放下一首
		}
	}

	/**
	 * Builds disk items from the reply according to currentListItem's id. Ids "12" and "13" read
	 * the array at data.opus_list, and the rest read it at data. A missing object or array yields
	 * an empty list. Items with an empty id are dropped.
	 */
	private List<DiskItem> parseRankingList(String content) throws Exception {
		List<DiskItem> items = new ArrayList<DiskItem>();
		try {
			String id = currentListItem.getId();
			JSONObject contentObj = JSON.parseObject(content);
			String arrayKey = "data";

			if ("12".equals(id)) {// 我的作品榜
				contentObj = contentObj.getJSONObject("data");
				arrayKey = "opus_list";
			} else if ("13".equals(id)) {// 铃声榜
				contentObj = contentObj.getJSONObject("data");
				arrayKey = "opus_list";
			}

			if (contentObj == null) {
				return items;
			}
			JSONArray jArr = contentObj.getJSONArray(arrayKey);
			if (jArr == null) {
				return items;
			}
			int size = jArr.size();
			for (int i = 0; i < size; i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				DiskItem item = new DiskItem();
				// Ids 13, 11 and 9 take the id from "opusid" and fall back to "id". Ids 10, 8, 6
				// and 7 read "opusname" for the title. Id 12 reads "id" and "name", and uses the
				// logged-in user's nick as the singer.
				if ("13".equals(id) || "11".equals(id) || "9".equals(id)) {// 我的铃声榜、首善名歌榜和最火作品总榜
					item.setId(jObj.getString("opusid"));
					if (TextUtils.isEmpty(item.getId())) {
						item.setId(jObj.getString("id"));
					}
					item.setName(jObj.getString("name"));
					item.setSinger(jObj.getString("nick"));
					item.setUrl(jObj.getString("opus_url"));
				} else if ("10".equals(id) || "8".equals(id) || "6".equals(id) || "7".equals(id)) {
					item.setId(jObj.getString("opusid"));
					item.setName(jObj.getString("opusname"));
					item.setSinger(jObj.getString("nick"));
					item.setUrl(jObj.getString("opus_url"));
				} else if ("12".equals(id)) {// 我的作品
					item.setId(jObj.getString("id"));
					item.setName(jObj.getString("name"));
					if (Constants.userInfo != null) {
						item.setSinger(Constants.userInfo.getNick());
					}
					item.setUrl(jObj.getString("opus_url"));
				} else {// 未知状况
					throw new RuntimeException("发生错误");
				}
				if (!TextUtils.isEmpty(item.getId())) {// id为空的items过滤掉
					items.add(item);
				}
			}
		} catch (Exception e) {
			throw e;
		}

		// A non-empty list is padded with fake items up to 12. With 5 real items, 7 fake ones are
		// added. An empty list stays empty, and 15 items are left as they are.
		if (items.size() > 0) {
			while (items.size() < 12) {
				DiskItem item = new DiskItem();
				item.setFakeDisk(true);
				items.add(item);
			}
		}
		return items;
	}

	/** 非会员选择弹窗 */
	private void showNotMemberSelection() {
		LogUtil.d("showNotMemberSelection");
		// Index 0 opens the VIP purchase screen. Any other choice does nothing.
		ActionSheet sheet = ActionSheet.getInstance(this);
		sheet.setTitle(getString(R.string.ranking_singer_set_ring_where));
		sheet.setItems(new String[] { getString(R.string.ranking_singer_invisity_huiyuan), getString(R.string.ranking_singer_not_invisity_huiyuan) });
		sheet.setListener(new ActionSheet.IListener() {

			@Override
			public void onItemClicked(int index, String item) {
				switch (index) {
				case 0:// 成为会员
					ZhaoCaiBuygoods.showVip(MainActivity.this, true);
					break;
				default:
					break;
				}
			}
		});
		sheet.show();
	}

}
