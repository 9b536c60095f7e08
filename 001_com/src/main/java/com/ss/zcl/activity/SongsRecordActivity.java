/*
 * Records a singer over a song's accompaniment and prepares the result for upload. The song comes
 * either from an intent extra or from a server lookup by id, and the original, accompaniment and
 * lyric files are made local before recording starts. A main-thread Handler runs two timer loops:
 * one counts down to the first lyric and then starts the accompaniment and the microphone thread
 * that encodes audio into filePathOfRecord, and the other scrolls lyrics and progress while audio
 * plays. After recording, MixDialog blends voice and accompaniment into filePathOfMix through
 * AudioConvertUtil, and the upload dialog or the competition page sends that file to the server.
 * recordStatus links the steps: it is saved on recreation and decides what loadLrcFileAndRecord
 * resumes.
 */
package com.ss.zcl.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cdm.android.utils.AudioConvertUtil;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.Constants.BroadcastReceiverFilters;
import com.ss.zcl.R;
import com.ss.zcl.dialog.CustomProgressDialog;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.SingerCommend;
import com.ss.zcl.model.Song;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.model.net.SongsGetCompetitionsResponse;
import com.ss.zcl.model.net.SongsGetCompetitionsResponse.Competition;
import com.ss.zcl.model.net.SongsGetSong4RecordInfoReqeust;
import com.ss.zcl.model.net.SongsGetSong4RecordInfoResponse;
import com.ss.zcl.model.net.SongsUploadWorksRequest;
import com.ss.zcl.model.net.SongsUploadWorksResponse;
import com.ss.zcl.util.ByteUtil;
import com.ss.zcl.util.LoadLrcThread;
import com.ss.zcl.util.LoadLrcThread.LoadLrcListener;
import com.ss.zcl.util.LocalSong4RecordManager;
import com.ss.zcl.util.LocalSong4RecordManager.LocalSongState;
import com.ss.zcl.util.LrcUtil;
import com.ss.zcl.util.PinyinUtil;
import com.ss.zcl.util.ScreenLockManager;
import com.ss.zcl.util.Util;
import com.ss.zcl.util.download.DownloadData;
import com.ss.zcl.widget.LyricView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import totem.util.FileUtil;
import totem.util.KeyboardUtil;
import totem.util.LogUtil;

/**
 * 歌曲录制
 */

@SuppressLint("ResourceAsColor")
public class SongsRecordActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
	 * must stay distinct.
	 */
	private final int REQUEST_CODE_LOGIN_FOR_UPLOAD = 0;
	private final int REQUEST_CODE_LOGIN_FOR_JOIN_ACTIVITIES = 1;
	private final int REQUEST_CODE_SELECT_FRIENDS = 3;
	private final int REQUEST_CODE_SELECT_ACTIVITIES = 4;
	/**
	 * Current microphone encoding thread; replaced on each recording start and set to null by
	 * stopRecord after its loop flag is cleared.
	 */
	private RecordThread recordThread;
	// audioRecord录音需要用到的参数
	private int mRecBufferSizeInBytes = 0;
	/**
	 * Recording runs at 44100 Hz, mono, 16-bit PCM; mRecBufferSizeInBytes is computed in
	 * startRecord from these values and also sizes RecordThread's read buffer.
	 */
	private int mRecSampleRateInHz = 44100;
	private int mRecChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private int mRecAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private Song4Record song;
	/**
	 * Raw encoded voice track; recreated by each recording, read by mixMp3File, and removed by
	 * deleteCacheFile.
	 */
	private final String filePathOfRecord = Constants.Directorys.TEMP + "record.mp3";
	/**
	 * 预先录制的总时长
	 */
	private final int DEFAULT_PRE_TOTAL_TIME = 4000;
	/**
	 * Countdown length in ms before the first lyric; startRecord sets it to the larger of
	 * firstLrcTime and DEFAULT_PRE_TOTAL_TIME.
	 */
	private int preTotalTime = DEFAULT_PRE_TOTAL_TIME;
	/**
	 * 第一句歌词时间
	 */
	private int firstLrcTime = 0;
	/**
	 * 判断改变lrc位置的handler标志符
	 */
	private final int MSG_TIMER_PLAY = 0;
	/**
	 * Message codes for the handler: MSG_TIMER_PLAY drives lyric and progress refresh,
	 * MSG_TIMER_PRE_RECORD drives the pre-recording countdown.
	 */
	private final int MSG_TIMER_PRE_RECORD = 1;
	/**
	 * Four indicator views (indices 0 to 3) show the countdown seconds; setRecordIndicator shows
	 * the first N of them.
	 */
	private final int MAX_RECORD_INDICATOR = 3;
	private View[] viewRecordIndicators = new View[MAX_RECORD_INDICATOR + 1];
	private final int LRC_LINE_SPACE = 10;
	/**
	 * isPlaying keeps the MSG_TIMER_PLAY loop alive, isPreRecoding keeps the countdown loop alive,
	 * and isRecording is set once the microphone thread has started; stopPlay and stopRecord clear
	 * all three.
	 */
	private boolean isPlaying;
	private boolean isPreRecoding;
	private boolean isRecording;
	private boolean hasRecorded = false;
	private boolean hasGiveUp = false;
	/**
	 * Guards unregisterReceiver for downloadStateListener, which may already have been
	 * unregistered by the receiver itself before onDestroy runs.
	 */
	private boolean hasRegisteredDownloadListener = false;
	private boolean hasStartedDownloadTask = false;
	/**
	 * True while an upload is in flight; onBackPressed then skips deleting the mixed file, and the
	 * upload's onFinish deletes it instead if the activity is gone.
	 */
	private boolean isSendingWorks = false;
	/**
	 * 是否已经插入耳机
	 */
	private boolean isWiredHeadsetOn = false;
	private ImageView ivIconRecord;
	private TextView tvState;
	private TextView tvProgress;
	private LyricView lrcView;
	/**
	 * Microphone source; created in startRecord, started by the countdown handler, read by
	 * RecordThread and released in stopRecord.
	 */
	private AudioRecord recorder;
	private MediaPlayer mpPlayer;
	private View layoutRecordIndicator;
	/**
	 * Wall-clock time when recording really began; the Done button compares against it to require
	 * at least ten seconds.
	 */
	private long recordStartTime;
	private long preRecordStartTime;
	private View btnDone;
	/**
	 * Session states: NONE before or after a discarded take, RECORDED once a take finished, MIXED
	 * after mixing was confirmed, PLAYING while the original song is played back.
	 */
	private final int RECORD_STATUS_NONE = 0;
	private final int RECORD_STATUS_RECORDED = 1;
	private final int RECORD_STATUS_MIXED = 3;
	private final int RECORD_STATUS_PLAYING = 4;
	/**
	 * Saved in onSaveInstanceState and restored in onCreate, where RECORDED and MIXED fall back to
	 * NONE if their file is missing.
	 */
	private int recordStatus = RECORD_STATUS_NONE;
	/**
	 * 原唱和伴奏的文件
	 */
	private File fileOriginal, fileAccompany;
	/**
	 * 合成的音频文件路径
	 */
	private String filePathOfMix;
	/**
	 * Holds the works name; fixed to the song name unless the user supplied a lyric file, in which
	 * case the user types a version name used in the opus name.
	 */
	private EditText etWorksName;
	/**
	 * 用户上传的歌词文件路径。
	 * 如果没有上传，则利用服务器接口下载即可。如果有，则读取次文件来加载歌词
	 */
	private String filePathOfUserLrcFilePath;
	private TextView tvSeekBarTime;
	private RelativeLayout layout_sbar;
	/**
	 * Seek bar used only while the original song plays; its max and progress are in milliseconds
	 * of the player.
	 */
	private SeekBar sbarProgress;
	private boolean isDragingSeekBar = false;
	private final int MSG_TIMER_REFRESH = 0;

	static {
		// Loads the three native libraries once, when the class is first initialized, so they are
		// present before any instance of the activity runs.
		System.loadLibrary("audio_codec");
		System.loadLibrary("audio_utility");
		System.loadLibrary("AudioCovert");
	}

	/**
	 * Builds the screen, restores recordStatus, then either uses the song from the intent or
	 * fetches it by id before checking whether its audio is local.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the display awake for the whole session so a long recording is not cut by screen
		// timeout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_songs_record);
		super.onCreate(savedInstanceState);
		// Mix output lives in the app's private files directory, unlike the raw recording in
		// Constants.Directorys.TEMP.
		filePathOfMix = new File(getFilesDir(), "accompany_record_mix.mp3").getAbsolutePath();
		nvSetTitle(R.string.opus_record);
		nvSetRightButtonText(R.string.listen_other_sing);
		nvShowRightButton(true);
		initViewSize();
		btnDone = findViewById(R.id.btn_done);
		btnDone.setEnabled(false);
		// Asks other in-app players to pause so they do not play over the accompaniment or leak
		// into the microphone.
		sendBroadcast(new Intent(BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
		registerReceiver();
		AudioManager audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		isWiredHeadsetOn = audioMgr.isWiredHeadsetOn();
		LogUtil.d("isWiredHeadsetOn ? " + isWiredHeadsetOn);
		// The headset hint is shown only on a fresh start, not after recreation.
		if (savedInstanceState == null && !isWiredHeadsetOn) {
			showToast(R.string.record_effect_better_with_earphone);
		}
		// A restored RECORDED or MIXED status is trusted only if the matching file still exists;
		// otherwise recording starts over from NONE.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("recordStatus")) {
				recordStatus = savedInstanceState.getInt("recordStatus");
				LogUtil.d("restore status:" + recordStatus);
				switch (recordStatus) {
				case RECORD_STATUS_RECORDED:
					// 需要判断录音文件是否存在
					LogUtil.d("record file not exists reset record status null");
					if (!new File(filePathOfRecord).exists()) {
						recordStatus = 0;
					}
					break;
				case RECORD_STATUS_MIXED:
					// 需要判断合成后的文件是否存在
					if (!new File(filePathOfMix).exists()) {
						recordStatus = 0;
					}
					break;
				default:
					break;
				}
			}
		}
		Intent intent = getIntent();
		// Two entry paths: a full Song4Record in the intent is used directly, while a bare songId
		// needs loadAccompanyInfo, which calls initView and judgeSongState after the server
		// answers.
		if (intent.hasExtra("song")) {
			initData();
			initView();
			judgeSongState();
		} else {
			String songId = intent.getStringExtra("songId");
			loadAccompanyInfo(songId);
		}
		// Leftover record and mix files are removed unless the restored status still needs them.
		if (recordStatus != RECORD_STATUS_RECORDED && recordStatus != RECORD_STATUS_MIXED) {
			deleteCacheFile();
		}
	}

	/**
	 * Fetches recording info for songId, then fills song and the local original and accompaniment
	 * paths and continues with initView and judgeSongState; a parse error or a failed response
	 * only shows a toast.
	 */
	private void loadAccompanyInfo(String songId) {
		SongsGetSong4RecordInfoReqeust request = new SongsGetSong4RecordInfoReqeust();
		request.setSong_id(songId);
		SongsManager.getSong4RecordInfo(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.getting_song_info);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Responses that arrive after the activity is destroyed are dropped so no view is
				// touched.
				if (!isDestroyed) {
					hideLoading();
					SongsGetSong4RecordInfoResponse response;
					try {
						response = JSON.parseObject(content, SongsGetSong4RecordInfoResponse.class);
					} catch (Exception e) {
						LogUtil.w(e);
						showToast(R.string.data_format_error);
						return;
					}
					if (response.isSuccess()) {
						song = response.getSong4Record();
						// Server-loaded songs never use a user lyric file, so the lyric is always
						// taken from LrcUtil's path for the song.
						filePathOfUserLrcFilePath = null;
						fileOriginal = new File(LocalSong4RecordManager.getInstance().getYuanFilePath(song));
						fileAccompany = new File(LocalSong4RecordManager.getInstance().getBanFilePath(song));
						initView();
						judgeSongState();
					} else {
						showToast(response.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Network failure hides the loading view and leaves the screen without a song.
				hideLoading();
				showToast(R.string.load_server_failure);
			}
		});
	}

	/**
	 * Starts lyric loading when the audio is already local; otherwise starts or joins the download
	 * and waits for downloadStateListener.
	 */
	private void judgeSongState() {
		LocalSong4RecordManager instance = LocalSong4RecordManager.getInstance();
		LocalSongState state = instance.getSongState(song);
		switch (state) {
		case DOWNLOADED:
			loadLrcFileAndRecord();
			break;
		// NONE deliberately falls through to DOWNLOADING; only NONE marks the download as started
		// here, so onDestroy cancels only a download this activity began.
		case NONE:
			hasStartedDownloadTask = true;
		case DOWNLOADING:
			hasRegisteredDownloadListener = true;
			showLoading(R.string.downloading);
			// The receiver is registered before downloadSong so a completion broadcast cannot be
			// missed.
			registerReceiver(downloadStateListener, new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_completed"));
			instance.downloadSong(song);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the lyric file into the LyricView and resets its text size and scroll offset before
	 * redrawing.
	 */
	private void loadLrcFile(File lrcFile) {
		lrcView.read(lrcFile.getAbsolutePath());
		lrcView.setTextSize();
		lrcView.initOffset();
		lrcView.invalidate();
	}

	/**
	 * Ensures the lyric file exists, downloading it if needed, then resumes the session according
	 * to recordStatus.
	 */
	private void loadLrcFileAndRecord() {
		// A user-supplied lyric path wins; an empty or null one falls back to the path LrcUtil
		// derives from the song.
		final File lrcFile = new File(TextUtils.isEmpty(filePathOfUserLrcFilePath) ? LrcUtil.getLrcFilePath(song) : filePathOfUserLrcFilePath);
		if (lrcFile.exists()) {
			LogUtil.d("存在歌词文件");
			loadLrcFile(lrcFile);
			// 根据当前录制状态
			switch (recordStatus) {
			// NONE starts a new take after 500 ms, RECORDED reopens the mix dialog, MIXED shows
			// the upload panel without the dialog, and PLAYING replays the original.
			case RECORD_STATUS_NONE:
				recordDelay(500);
				break;
			case RECORD_STATUS_RECORDED:
				recordDone(true, true);
				break;
			case RECORD_STATUS_MIXED:
				recordDone(true, false);
				showMixDoneView();
				break;
			case RECORD_STATUS_PLAYING:
				playOriginal();
				break;
			}
		} else {
			LogUtil.d("没有歌词文件，网络下载");
			showLoading(R.string.loading_lrc);
			// The thread fetches song.getLyric() into lrcFile; the task is kept in loadLrcTask so
			// onDestroy can cancel it.
			loadLrcTask = new LoadLrcThread(lrcFile, song.getLyric());
			loadLrcTask.setListener(new LoadLrcListener() {
				@Override
				public void onLoadOver(final boolean success) {
					// The listener is switched onto the main thread through the handler because it
					// updates views and may be called from the loader thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!isDestroyed) {
								loadLrcTask = null;
								hideLoading();
								// On a failed download the session still resumes, just without
								// lyrics loaded into the view.
								if (success) {
									loadLrcFile(lrcFile);
								}
								// 根据当前录制状态
								switch (recordStatus) {
								case RECORD_STATUS_NONE:
									recordDelay(200);
									break;
								case RECORD_STATUS_RECORDED:
									recordDone(true, true);
									break;
								case RECORD_STATUS_MIXED:
									recordDone(true, false);
									showMixDoneView();
									break;
								case RECORD_STATUS_PLAYING:
									playOriginal();
									break;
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
	 * Formats whole seconds as zero-padded minutes and seconds, e.g. 125 gives "02:05" and 3605
	 * gives "60:05".
	 */
	private String getMinuteSecondString(int seconds) {
		int minute = seconds / 60;
		int second = seconds % 60;
		return String.format("%1$02d:%2$02d", minute, second);
	}

	/**
	 * Plays a finished audio file (the original song) with lyric scrolling; any earlier player or
	 * recorder is torn down first.
	 */
	private void startPlay(File audioFile) {
		// Releases any existing player and recorder, so only one MediaPlayer is active at a time.
		stopPlay();
		lrcView.setVisibility(View.VISIBLE);
		ivIconRecord.setVisibility(View.VISIBLE);
		ivIconRecord.setImageResource(R.drawable.record_icon_done);
		tvState.setText(R.string.is_playing);
		tvState.setVisibility(View.VISIBLE);
		setProgressText(0, 0);
		tvProgress.setVisibility(View.VISIBLE);
		mpPlayer = new MediaPlayer();// 创建一个新多媒体播放对象

		// 播放音乐错误处理
		mpPlayer.setOnErrorListener(new OnErrorListener() {
			// Returning false means MediaPlayer also calls the completion listener, which then
			// stops playback and shows the finished state.
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showToast(R.string.play_failed);
				return false;
			}
		});
		// 播放音乐结束监听
		mpPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 如果播放完毕,则停止播放并显示播放完成
				stopPlay();
				lrcView.setVisibility(View.INVISIBLE);
				ivIconRecord.setVisibility(View.GONE);
				tvState.setVisibility(View.VISIBLE);
				tvState.setText(R.string.play_finished);
				tvProgress.setVisibility(View.GONE);
			}
		});
		// The seek bar is shown only in the PLAYING state, with its max set to the duration in
		// milliseconds so progress matches getCurrentPosition.
		if (recordStatus == RECORD_STATUS_PLAYING) {
			sbarProgress.setProgress(0);
			layout_sbar.setVisibility(View.VISIBLE);
			mpPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					int totalTime = mpPlayer.getDuration();
					sbarProgress.setMax(totalTime);
				}
			});
		} else {
			sbarProgress.setProgress(0);
			layout_sbar.setVisibility(View.GONE);
		}
		// prepare is synchronous, so duration and position are valid before start; a bad file
		// shows a toast and clears state.
		try {
			mpPlayer.setDataSource(audioFile.getAbsolutePath());// 指定播放音乐的路径
			mpPlayer.prepare();
			moveLrcToStartPosition();
		} catch (Exception e) {
			LogUtil.w(e);
			showToast(R.string.play_failed);
			stopPlay();
			return;
		}
		// Setting isPlaying before sending MSG_TIMER_PLAY is what lets the handler loop keep
		// rescheduling itself.
		mpPlayer.start();// 播放音乐
		isPlaying = true;
		handler.sendEmptyMessage(MSG_TIMER_PLAY);
	}

	// 停止播放和录音
	private void stopPlay() {
		if (layoutRecordIndicator == null) {
			return; // closed before initView: nothing has started and the views are not found yet
		}
		// The seek bar is hidden here only for PLAYING because other states never show it.
		if (recordStatus == RECORD_STATUS_PLAYING) {
			sbarProgress.setProgress(0);
			layout_sbar.setVisibility(View.GONE);
		}
		// Clearing both flags and removing both queued messages stops the play and countdown loops
		// even if a message is already pending.
		isPlaying = false;
		handler.removeMessages(MSG_TIMER_PLAY);
		isPreRecoding = false;
		handler.removeMessages(MSG_TIMER_PRE_RECORD);
		layoutRecordIndicator.setVisibility(View.INVISIBLE);
		// The player is stopped and released in one try so a player in a bad state still lets the
		// recorder be released below.
		if (mpPlayer != null) {
			try {
				mpPlayer.stop();// 停止播放
				mpPlayer.release();// 释放mediaPlayer
				mpPlayer = null;
			} catch (Exception e) {
				LogUtil.w(e);
			}
		}

		handler.removeMessages(MSG_TIMER_PRE_RECORD);
		// Playback stop always ends recording as well, so any caller of stopPlay also frees the
		// microphone and releases the screen lock.
		stopRecord();
	}

	// 查找控件
	private void initView() {
		// Binds views for the current song and sets the name field rules; needs song to be set, so
		// it runs only after initData or the server response.
		ivIconRecord = (ImageView) findViewById(R.id.iv_icon_record);
		tvState = (TextView) findViewById(R.id.tv_state);
		tvProgress = (TextView) findViewById(R.id.tv_progress);
		lrcView = (LyricView) findViewById(R.id.lyricView);
		etWorksName = (EditText) findViewById(R.id.et_custom_song_name);
		tvSeekBarTime = (TextView) findViewById(R.id.tv_seekbar_time);
		layoutRecordIndicator = findViewById(R.id.layout_record_indicator);
		viewRecordIndicators[0] = findViewById(R.id.view_record_indicator_0);
		viewRecordIndicators[1] = findViewById(R.id.view_record_indicator_1);
		viewRecordIndicators[2] = findViewById(R.id.view_record_indicator_2);
		viewRecordIndicators[3] = findViewById(R.id.view_record_indicator_3);
		((TextView) findViewById(R.id.tv_name_song)).setText(song.getName());
		((TextView) findViewById(R.id.tv_name_singer)).setText(song.getSinger());
		findViewById(R.id.layout_name).setVisibility(View.VISIBLE);
		ivIconRecord.setVisibility(View.GONE);
		tvState.setVisibility(View.GONE);
		tvProgress.setVisibility(View.GONE);
		if (TextUtils.isEmpty(filePathOfUserLrcFilePath)) {// 用户没有上传歌词文件，歌曲名称不可修改
			((TextView) findViewById(R.id.tv_label_song_name)).setText(R.string.song_name_);
			findViewById(R.id.tv_label_version).setVisibility(View.INVISIBLE);
			etWorksName.setText(song.getName());
			etWorksName.setEnabled(false);
			etWorksName.setBackgroundColor(0);
		} else {// 用户上传了歌词文件，由用户填写版本名称
			etWorksName.setText(null);
		}
		// The seek bar is padded by the thumb image width divided by 1.15, e.g. a 46 px image
		// gives 40 px on each side, and the left background strip is sized to match.
		layout_sbar = (RelativeLayout) findViewById(R.id.layout_sbar);
		sbarProgress = (SeekBar) findViewById(R.id.sbar_progress);
		Bitmap bmpBarCircle = BitmapFactory.decodeResource(getResources(), R.drawable.progress_bar_trimed);
		int padding = (int) (bmpBarCircle.getWidth() / 1.15f);
		sbarProgress.setPadding(padding, 0, padding, 0);
		View sbarBgLeft = findViewById(R.id.sbar_bg_left);
		LayoutParams lp = sbarBgLeft.getLayoutParams();
		lp.width = padding;
		sbarBgLeft.setLayoutParams(lp);
		initListener();
	}

	/**
	 * Scales fixed-size layout pieces to the screen: buttons by Constants.screenScale and the
	 * flower image height by screenWidthScale, e.g. 200 px times 1.5 gives 300 px.
	 */
	private void initViewSize() {
		initButtonSize();
		ImageView ivFlower = (ImageView) findViewById(R.id.iv_flower);
		LayoutParams lp = ivFlower.getLayoutParams();
		lp.height = (int) (lp.height * Constants.screenWidthScale);
		ivFlower.setLayoutParams(lp);
	}

	private void initButtonSize() {
		Util.resizeView(findViewById(R.id.btn_original_sing), Constants.screenScale);
		Util.resizeView(findViewById(R.id.btn_rerecord), Constants.screenScale);
		Util.resizeView(findViewById(R.id.btn_done), Constants.screenScale);
		Util.resizeView(findViewById(R.id.divider_1), Constants.screenScale);
		Util.resizeView(findViewById(R.id.divider_2), Constants.screenScale);
		Util.resizeView(findViewById(R.id.layout_bottom), Constants.screenScale);
		Util.resizeView(findViewById(R.id.layout_bottom_buttons), Constants.screenScale);
	}

	/**
	 * Wires the click handlers, keyboard dismissal, the listen-to-others button and seek-bar
	 * dragging.
	 */
	private void initListener() {
		findViewById(R.id.btn_original_sing).setOnClickListener(this);
		findViewById(R.id.btn_rerecord).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_give_up).setOnClickListener(this);
		findViewById(R.id.btn_upload).setOnClickListener(this);
		findViewById(R.id.btn_join_activities).setOnClickListener(this);
		// Any touch on the root hides the soft keyboard on ACTION_DOWN; returning true consumes
		// the touch stream on that view.
		findViewById(R.id.layout_super_parent).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					KeyboardUtil.hideSoftInput(SongsRecordActivity.this);
				}
				return true;
			}
		});
		// Leaving to hear other singers stops all audio first so recording and playback do not
		// continue in the background.
		nvGetRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopAll();
				Intent intent = new Intent(SongsRecordActivity.this, SongsListenToOthersActivity.class);
				intent.putExtra("song", song);
				startActivity(intent);
			}
		});
		// Seeking is applied only when the drag ends, and only while the player is playing, since
		// progress is in player milliseconds.
		sbarProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				try {
					if (mpPlayer != null && mpPlayer.isPlaying()) {
						int newValue = sbarProgress.getProgress();
						mpPlayer.seekTo(newValue);
					}
				} catch (Exception e) {
					LogUtil.w(e);
				}
				isDragingSeekBar = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// isDragingSeekBar marks an active drag; the time label is hidden while dragging
				// and its text is refreshed.
				isDragingSeekBar = true;
				tvSeekBarTime.setVisibility(View.GONE);
				setSeekBarTimeText();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setSeekBarTimeText();
			}
		});
	}

	/**
	 * Shows the seek position as mm:ss and moves the label so it sits centered over the thumb,
	 * kept inside the parent.
	 */
	private void setSeekBarTimeText() {
		try {
			if (mpPlayer != null && mpPlayer.isPlaying()) {
				// 计算进度（获取进度条主轴长度）
				int duration = mpPlayer.getDuration();
				int timeValue = sbarProgress.getProgress();
				tvSeekBarTime.setText(getMinuteSecondString(timeValue / 1000));
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvSeekBarTime.getLayoutParams();
				// 计算偏移长度，实现播放进度与时间显示联动
				tvSeekBarTime.measure(MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
						LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));
				int measuredWidth = tvSeekBarTime.getMeasuredWidth();
				int parentWidth = ((ViewGroup) tvSeekBarTime.getParent()).getWidth();
				// Example: parent 600 px, progress 30000 ms of 120000 gives center 150; a 60 px
				// label gets leftMargin 120. A zero duration throws here and is only logged by the
				// catch below.
				int viewCenter = parentWidth * timeValue / duration;
				lp.leftMargin = viewCenter - measuredWidth / 2;
				// Clamps the label to the parent: a negative margin becomes 0 and an overflow at
				// the right edge becomes parentWidth minus label width.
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
	 * Stops audio and hides the status views; the null check covers calls before initView has
	 * bound them, for example a phone call during loading.
	 */
	private void stopAll() {
		stopPlay();
		if (ivIconRecord == null) {
			return;
		}
		ivIconRecord.setVisibility(View.GONE);
		tvState.setVisibility(View.GONE);
		tvProgress.setVisibility(View.GONE);
		lrcView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Listens for call state and headset plug events; must be paired with unRegisterReceiver in
	 * onDestroy.
	 */
	private void registerReceiver() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		registerReceiver(receiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
	}

	/**
	 * Undoes registerReceiver; LISTEN_NONE detaches the phone listener.
	 */
	private void unRegisterReceiver() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(receiver);
	}

	/**
	 * Reads the song and optional user lyric path from the intent and derives the original
	 * (getYuanFilePath) and accompaniment (getBanFilePath) file locations.
	 */
	private void initData() {
		Intent intent = getIntent();
		song = (Song4Record) intent.getSerializableExtra("song");
		filePathOfUserLrcFilePath = intent.getStringExtra("filePathOfUserLrcFilePath");
		fileOriginal = new File(LocalSong4RecordManager.getInstance().getYuanFilePath(song));
		fileAccompany = new File(LocalSong4RecordManager.getInstance().getBanFilePath(song));
	}

	/**
	 * Releases everything the session may hold: audio, receivers, the screen lock, a download this
	 * activity started and the lyric thread.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlay();
		unRegisterReceiver();
		ScreenLockManager.getInstance().unLock();
		// Only unregisters if still registered, since unregistering an unknown receiver throws.
		if (hasRegisteredDownloadListener) {
			hasRegisteredDownloadListener = false;
			unregisterReceiver(downloadStateListener);
		}
		// Cancels the song download only when judgeSongState started it from NONE, leaving
		// downloads begun elsewhere running.
		if (hasStartedDownloadTask) {
			LocalSong4RecordManager.getInstance().cancelDownloadSong(song);
			hasStartedDownloadTask = false;
		}
		if (loadLrcTask != null) {
			loadLrcTask.cancel();
			loadLrcTask = null;
		}
	}

	/**
	 * Starts the activity with only a song id; onCreate then fetches the song from the server.
	 */
	public static void record(Context context, String songId) {
		LogUtil.d("record:" + songId);
		Intent intent = new Intent(context, SongsRecordActivity.class);
		intent.putExtra("songId", songId);
		context.startActivity(intent);
	}

	/**
	 * Starts the activity with a full song and no user lyric file.
	 */
	public static void record(Context context, Song4Record song) {
		record(context, song, null);
	}

	/**
	 * Starts the activity with a full song; a non-null lyric path makes the works name editable
	 * and adds the lyrics to the upload.
	 */
	public static void record(Context context, Song4Record song, String filePathOfUserLrcFilePath) {
		LogUtil.d("record:" + song);
		Intent intent = new Intent(context, SongsRecordActivity.class);
		intent.putExtra("song", song);
		intent.putExtra("filePathOfUserLrcFilePath", filePathOfUserLrcFilePath);
		context.startActivity(intent);
	}

	/**
	 * Replays the downloaded original song with lyrics marked as started.
	 */
	private void playOriginal() {
		tvState.setText(R.string.is_playing);
		ivIconRecord.setVisibility(View.GONE);
		lrcView.setHasStartedPlay(true);
		startPlay(fileOriginal);
	}

	/**
	 * Resets the lyric view to the first line and its start offset before playback begins.
	 */
	private void moveLrcToStartPosition() {
		lrcView.SelectIndex(0);
		lrcView.setOffsetY(lrcView.getStartOffsetY());
		lrcView.invalidate();
	}

	/**
	 * Shows the first value indicator views and hides the rest, e.g. 2 shows indices 0 and 1; 0
	 * hides all, and any value above 4 also hides all.
	 */
	private void setRecordIndicator(int value) {
		if (value <= MAX_RECORD_INDICATOR + 1) {
			for (int i = 0; i < value; i++) {
				viewRecordIndicators[i].setVisibility(View.VISIBLE);
			}
			for (int i = value; i <= MAX_RECORD_INDICATOR; i++) {
				viewRecordIndicators[i].setVisibility(View.INVISIBLE);
			}
		} else {
			for (View subView : viewRecordIndicators) {
				subView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Created on the main thread, so both timer loops and every posted Runnable run on the UI
	 * thread and share the activity fields without locking.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Every 10 ms while isPlaying: updates the mm:ss progress, the seek bar in PLAYING
			// state, and the current lyric line and scroll offset from the player position in ms.
			case MSG_TIMER_PLAY:
				if (isPlaying && !isDestroyed) {
					try {
						if (mpPlayer != null) {
							int nSec = mpPlayer.getCurrentPosition();
							int totalSec = mpPlayer.getDuration();
							setProgressText((nSec / 1000), (totalSec / 1000));
							if (recordStatus == RECORD_STATUS_PLAYING) {
								// Progress stays 0 while the duration is unknown or 0.
								int progress = totalSec > 0 ? nSec : 0;
								sbarProgress.setProgress(progress);
							}
							lrcView.SelectIndex(nSec);
							// 返回歌词现在进度的高度。
							lrcView.setOffsetY(lrcView.getShouldOffset(nSec));
							// 重画lyricView
							lrcView.invalidate();
						}
					} catch (Exception e) {
						LogUtil.w(e);
					}
					// Rescheduled only while isPlaying and not destroyed, so clearing isPlaying
					// ends the loop.
					sendEmptyMessageDelayed(MSG_TIMER_PLAY, 10);
				}
				break;
			// Counts down to the first lyric line and starts accompaniment and recording at the
			// right moment.
			case MSG_TIMER_PRE_RECORD:
				if (isPreRecoding && !isDestroyed) {
					// Before recording starts, the remaining time is the countdown length minus
					// wall-clock time elapsed since startRecord.
					int millis = (int) (preTotalTime - (System.currentTimeMillis() - preRecordStartTime));
					// After recording starts, the remaining time follows the accompaniment itself,
					// first lyric time minus playback position, so it stays in sync with the song.
					if (isRecording && (mpPlayer != null)) {
						try {
							millis = (int) (firstLrcTime - mpPlayer.getCurrentPosition());
						} catch (Exception e) {
							LogUtil.w(e);
						}
					}
					// Rounds up to whole seconds with a 10 ms tolerance: 2500 ms shows 3, 2005 ms
					// shows 2.
					int second = millis / 1000;
					if ((millis % 1000) > 10) {
						second++;
					}
					setRecordIndicator(second);
					// Starts once remaining time is no more than firstLrcTime. Example:
					// firstLrcTime 2000 and countdown 4000 start after 2 s; firstLrcTime 12000
					// gives countdown 12000 and starts on the first tick.
					if (!isRecording && (millis <= firstLrcTime) && (!isDestroyed) && !isRecording) {
						long startTime = System.currentTimeMillis();
						try {
							lrcView.setHasStartedPlay(true);
							mpPlayer.start();
							recorder.startRecording();// 开始录制
						} catch (Exception e) {
							LogUtil.w(e);
						}
						// The recording start time is taken after both start calls so the
						// ten-second minimum counts real recording.
						recordStartTime = System.currentTimeMillis();// 在这设置开始时间最准确。
						isPlaying = true;// 为了让timer开始
						isRecording = true;
						handler.sendEmptyMessage(MSG_TIMER_PLAY);
						// Any older thread is told to stop before a new one takes over the
						// recorder.
						if (recordThread != null) {
							recordThread.setRuning(false);
						}
						recordThread = new RecordThread();
						recordThread.setRuning(true);
						recordThread.start();
						long endTime = System.currentTimeMillis();
						LogUtil.d("start spend time " + (endTime - startTime));
					}
					// The loop runs every 5 ms until the first lyric is reached, then hides the
					// indicator and stops itself.
					if (millis > 0) {
						sendEmptyMessageDelayed(MSG_TIMER_PRE_RECORD, 5);
					} else {
						isPreRecoding = false;
						handler.removeMessages(MSG_TIMER_PRE_RECORD);
						layoutRecordIndicator.setVisibility(View.INVISIBLE);
					}
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}

	};
	private LoadLrcThread loadLrcTask;

	/**
	 * Background loop that reads PCM from recorder and passes it through an AudioConvertUtil
	 * encoder into filePathOfRecord until setRuning(false).
	 */
	private class RecordThread extends Thread {

		private boolean isRuning;

		@Override
		public void run() {
			// Buffer length comes from mRecBufferSizeInBytes, so startRecord must compute it
			// before this thread starts.
			byte[] audiodata = new byte[mRecBufferSizeInBytes];
			FileOutputStream fos = null;
			try {
				// Any previous take at this path is deleted and a new file is opened.
				File file = new File(filePathOfRecord);
				Util.mkParentDirectories(file);
				if (file.exists()) {
					file.delete();
				}
				fos = new FileOutputStream(file);// 建立一个可存取字节的文件
			} catch (Exception e) {
				LogUtil.w(e);
			}

			AudioConvertUtil covertUtil = null;
			int encoderPoint = 0;
			try {
				covertUtil = new AudioConvertUtil();
				// The encoder is created for the channel count and sample rate the recorder uses;
				// mono maps to 1 channel.
				int channel = mRecChannelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO ? 1 : 2;
				encoderPoint = covertUtil.getCreateMp3Encoder(channel, mRecSampleRateInHz);
				// Each read is fed to the encoder in slices of at most 4096 bytes copied into
				// temp.
				int unitSize = 4096;
				byte[] temp = new byte[unitSize];
				while (isRuning) { // loop record while flag is set
					// read blocks until data arrives; ERROR_INVALID_OPERATION results are skipped
					// and the loop continues while the flag is set.
					int readsize = recorder.read(audiodata, 0, mRecBufferSizeInBytes);
					if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
						for (int i = 0; (i < readsize) && (i < readsize); i += unitSize) {
							try {
								// The last slice may be shorter, e.g. 5000 bytes read gives slices
								// of 4096 and 904; a 12288-byte read gives three full slices.
								int currentSize = (i + unitSize) <= readsize ? unitSize : readsize - i;
								ByteUtil.getBytesPart(audiodata, i, currentSize, temp);
								covertUtil.ConvertWavToAACByte(encoderPoint, temp, currentSize);
								// Only encoder output with a positive length is written; a slice
								// producing no output is just logged.
								if (covertUtil.mOutLen > 0) {
									fos.write(covertUtil.mOutData, 0, covertUtil.mOutLen);// 将接收到的结果写入文件
								} else {
									Log.d("debug", "encode acc fail");
								}
							} catch (IOException e) {
								LogUtil.w(e);
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				LogUtil.w(e);
			} finally {
				// The encoder handle and the file are released whenever the loop ends, including
				// after an exception.
				if (covertUtil != null) {
					if (encoderPoint != 0) {
						covertUtil.destroyEncoder(encoderPoint);
					}
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
				}
			}
		}

		public boolean isRuning() {
			return isRuning;
		}

		/**
		 * Set true before start and false by stopRecord or by the countdown before a replacement
		 * thread starts.
		 */
		public void setRuning(boolean isRuning) {
			this.isRuning = isRuning;
		}
	}

	/**
	 * Prepares a new take: resets flags, prepares the accompaniment player and the microphone,
	 * then hands off to the countdown loop, which starts both together.
	 */
	private void startRecord() {
		hasRecorded = false;
		hasGiveUp = false;
		// Clears any earlier player, recorder and timers before new ones are created.
		stopPlay();
		btnDone.setEnabled(true);
		// 锁屏
		ScreenLockManager.getInstance().lock();
		// Removes the previous raw recording so a failed take cannot leave old audio behind.
		initRecordFile();
		lrcView.setVisibility(View.VISIBLE);
		ivIconRecord.setVisibility(View.GONE);
		tvState.setVisibility(View.GONE);
		tvProgress.setVisibility(View.GONE);
		layoutRecordIndicator.setVisibility(View.VISIBLE);
		setRecordIndicator(3);
		lrcView.setHasStartedPlay(false);
		// 开始播放
		mpPlayer = new MediaPlayer();// 创建一个新多媒体播放对象
		// A playback error ends the take as failed, which resets recordStatus to NONE.
		mpPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showToast(R.string.play_failed);
				stopPlay();
				recordDone(false, true);
				return true;
			}
		});
		// The take ends when the accompaniment finishes; recordDone then opens the mix dialog.
		mpPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				LogUtil.d("mpPlayerPreRecord:onCompletion");
				// 伴奏播放完毕，录音结束
				stopPlay();
				recordDone(true, true);
			}
		});
		// The player is only prepared here; start is left to the countdown handler.
		try {
			mpPlayer.setDataSource(fileAccompany.getAbsolutePath());// 指定播放音乐的路径
			mpPlayer.prepare();
			ivIconRecord.setVisibility(View.VISIBLE);
			ivIconRecord.setImageResource(R.drawable.record_icon);
			tvState.setText(R.string.is_recording);
			tvState.setVisibility(View.VISIBLE);
			tvProgress.setVisibility(View.VISIBLE);
			setProgressText(0, mpPlayer.getDuration() / 1000);
			moveLrcToStartPosition();
		} catch (Exception e) {
			LogUtil.w(e);
			showToast(R.string.play_failed);
			stopPlay();
			return;
		}
		// 开始录音
		mRecBufferSizeInBytes = AudioRecord.getMinBufferSize(mRecSampleRateInHz, mRecChannelConfig, mRecAudioFormat);
		// Rounds the platform minimum buffer to 4096 or 8192 bytes, with 12288 for anything
		// larger, e.g. 3528 becomes 4096 and 7104 becomes 8192.
		if (mRecBufferSizeInBytes <= 2 * 2048) {
			mRecBufferSizeInBytes = 2 * 2048;
		} else if (mRecBufferSizeInBytes <= 2 * 4096) {
			mRecBufferSizeInBytes = 2 * 4096;
		} else {
			mRecBufferSizeInBytes = 3 * 4096;
		}

		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, mRecSampleRateInHz, mRecChannelConfig, mRecAudioFormat, mRecBufferSizeInBytes);
		// 开始准备时间
		handler.removeMessages(MSG_TIMER_PRE_RECORD);
		// firstLrcTime is read from the lyric view in ms, so the lyric file must already be
		// loaded.
		firstLrcTime = lrcView.getFirstLrcTime();
		if (firstLrcTime > DEFAULT_PRE_TOTAL_TIME) {
			preTotalTime = firstLrcTime;
		} else {
			preTotalTime = DEFAULT_PRE_TOTAL_TIME;
		}
		// Indicator seconds use the same rounding as the handler, e.g. 4000 gives 4 and 12345
		// gives 13.
		int second = preTotalTime / 1000;
		if ((preTotalTime % 1000) > 10) {
			second++;
		}
		setRecordIndicator(second);
		preRecordStartTime = System.currentTimeMillis();
		// isPreRecoding is set after queueing, which is fine because the message runs later on
		// this same main thread.
		handler.sendEmptyMessageDelayed(MSG_TIMER_PRE_RECORD, 5);
		isPreRecoding = true;
	}

	/**
	 * Ends microphone capture and releases the screen lock; the thread flag is cleared before the
	 * recorder is released.
	 */
	private void stopRecord() {
		btnDone.setEnabled(false);
		// 释放锁
		ScreenLockManager.getInstance().unLock();
		isRecording = false;
		if (recordThread != null) {
			recordThread.setRuning(false);
			recordThread = null;
		}
		// Release errors are only logged so callers such as stopPlay always finish.
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();// 释放Recorder对象
				recorder = null;
			}
		} catch (Exception e) {
			LogUtil.w(e);
		}
	}

	/**
	 * Makes sure the temp directory exists and no old recording file remains.
	 */
	private void initRecordFile() {
		File recordFile = new File(filePathOfRecord);
		File parentFile = recordFile.getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
		if (recordFile.exists()) {
			recordFile.delete();
		}
	}

	/**
	 * Button dispatcher for playback, re-recording, finishing, uploading, joining competitions and
	 * giving up.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Setting PLAYING first makes startPlay show the seek bar.
		case R.id.btn_original_sing:
			recordStatus = RECORD_STATUS_PLAYING;
			playOriginal();
			break;
		// Re-recording returns to NONE and starts a new take after 200 ms through the same
		// permission checks as the first take.
		case R.id.btn_rerecord:
			// 重新录制
			layout_sbar.setVisibility(View.GONE);
			hasRecorded = false;
			hasGiveUp = false;
			recordStatus = RECORD_STATUS_NONE;
			recordDelay(200);
			break;
		case R.id.btn_done:
			// 完成
			layout_sbar.setVisibility(View.GONE);
			// Finishing is allowed only after at least 10 s of real recording; during the
			// countdown or with nothing recorded a tip is shown.
			if (isRecording) {
				if (System.currentTimeMillis() - recordStartTime < 10000) {
					showToast(R.string.record_time_too_less_tip);
				} else {
					stopPlay();
					recordDone(true, true);
				}
			} else if (isPreRecoding) {
				showToast(R.string.record_time_too_less_tip);
			} else {
				showToast(R.string.you_have_not_record_please_record_first);
			}
			break;
		// Upload needs a login; otherwise LoginActivity runs and onActivityResult retries if login
		// succeeded.
		case R.id.btn_upload:
			if (Constants.hasLogin()) {
				checkDataAndShowUploadDialog();
			} else {
				showToast(R.string.nologin);
				startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_UPLOAD);
			}
			break;
		case R.id.btn_join_activities:
			onJoinActivityClicked();
			break;
		// Giving up asks for confirmation, then resets status to NONE and restores the recording
		// buttons without deleting any file.
		case R.id.btn_give_up:// 放弃
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.prompt);
			builder.setMessage(R.string.are_you_sure_to_give_up);
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					recordStatus = RECORD_STATUS_NONE;
					hasGiveUp = true;
					etWorksName.setError(null);
					initViewForRecord();
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog dialog = builder.create();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			break;
		}
	}

	/**
	 * Opens the competition picker, going through login first when needed.
	 */
	private void onJoinActivityClicked() {
		if (Constants.hasLogin()) {
			checkWorksNameAndOpenActivitiesPage();
		} else {
			showToast(R.string.nologin);
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_JOIN_ACTIVITIES);
		}
	}

	/**
	 * The picker opens only with a non-empty trimmed works name; otherwise the name field shows an
	 * error.
	 */
	private void checkWorksNameAndOpenActivitiesPage() {
		String worksName = getWorksName();
		if (TextUtils.isEmpty(worksName)) {
			etWorksName.setError(getString(R.string.please_input_custom_song_name));
		} else {
			Intent intent = new Intent(this, SongsCompetitionsActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECT_ACTIVITIES);
		}
	}

	/**
	 * Same name check as above, then offers public, private or competition upload.
	 */
	private void checkDataAndShowUploadDialog() {
		String worksName = getWorksName();
		if (!TextUtils.isEmpty(worksName)) {
			new UploadWayDialog(this).show();
		} else {
			etWorksName.setError(getString(R.string.please_input_custom_song_name));
		}
	}

	/**
	 * Hides status views and shows the recording buttons instead of the upload panel.
	 */
	private void initViewForRecord() {
		ivIconRecord.setVisibility(View.GONE);
		tvState.setVisibility(View.GONE);
		tvProgress.setVisibility(View.GONE);
		findViewById(R.id.layout_bottom_buttons).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_bottom_done).setVisibility(View.GONE);
	}

	/**
	 * Moves the screen to the finished state; success marks RECORDED and can open the mix dialog,
	 * failure returns to NONE.
	 */
	private void recordDone(boolean success, boolean showMixDialogIfSuccess) {
		btnDone.setEnabled(false);
		lrcView.setVisibility(View.INVISIBLE);
		ivIconRecord.setImageResource(R.drawable.record_icon_done);
		ivIconRecord.setVisibility(View.VISIBLE);
		tvState.setText(R.string.record_finished);
		tvState.setVisibility(View.VISIBLE);
		tvProgress.setVisibility(View.GONE);
		if (success) {
			hasRecorded = true;
			hasGiveUp = false;
			recordStatus = RECORD_STATUS_RECORDED;
			if (showMixDialogIfSuccess) {
				new MixDialog(this).show();
			}
		} else {
			recordStatus = RECORD_STATUS_NONE;
		}
	}

	/**
	 * Shows current and total time, e.g. 65 and 200 seconds give "01:05/03:20".
	 */
	private void setProgressText(int current, int total) {
		tvProgress.setText(getMinuteSecondString(current) + "/" + getMinuteSecondString(total));
	}

	/**
	 * Stops everything, shows a wait indicator, and after delay ms checks permission before
	 * starting a take.
	 */
	private void recordDelay(int delay) {
		stopPlay();
		ivIconRecord.setVisibility(View.GONE);
		tvState.setVisibility(View.GONE);
		tvProgress.setVisibility(View.GONE);
		layoutRecordIndicator.setVisibility(View.INVISIBLE);
		showLoading(R.string.please_wait);
		lrcView.setHasStartedPlay(false);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				boolean canStartRecord = true;
				// Songs with permission "1" need a logged-in member; non-members get the buy-VIP
				// prompt and logged-out users go to login.
				if ("1".equals(song.getPermission())) {
					if (Constants.hasLogin()) {
						if (Constants.userInfo.getIsmember() != 1) {
							canStartRecord = false;
							showBuyVipAction(getString(R.string.n_is_member_only_function, song.getName()));
						}
					} else {
						canStartRecord = false;
						openLogin();
					}
				}
				// Skips starting when the activity is gone or a take is already recording, so
				// stacked delays cannot start two takes.
				if (canStartRecord && !isDestroyed) {
					if (!isRecording) {
						startRecord();
					}
				}
			}
		}, delay);
	}

	/**
	 * Back also stops audio; cached files survive only while an upload is running.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		stopPlay();
		if (!isSendingWorks) {
			deleteCacheFile();
		}
	}

	/**
	 * Marks MIXED and swaps the bottom panel to the upload actions.
	 */
	private void showMixDoneView() {
		recordStatus = RECORD_STATUS_MIXED;
		findViewById(R.id.layout_bottom_buttons).setVisibility(View.GONE);
		findViewById(R.id.layout_bottom_done).setVisibility(View.VISIBLE);
	}

	/**
	 * Works name as typed, trimmed of outer whitespace.
	 */
	private String getWorksName() {
		return etWorksName.getText().toString().trim();
	}

	/**
	 * Lets the user choose public upload, a private upload to selected fans, or a competition
	 * entry; each choice dismisses the dialog first.
	 */
	private class UploadWayDialog extends Dialog {

		public UploadWayDialog(Context context) {
			super(context, R.style.dialog_dim);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_songs_record_upload_dialog);
			findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			findViewById(R.id.btn_public).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					sendWorksPublic();
				}
			});
			// Private upload continues in onActivityResult with the fans picked on the fan list
			// page.
			findViewById(R.id.btn_private).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					Intent intent = new Intent(SongsRecordActivity.this, SongsFanListActivity.class);
					startActivityForResult(intent, REQUEST_CODE_SELECT_FRIENDS);
				}
			});
			findViewById(R.id.btn_join_activities).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					onJoinActivityClicked();
				}
			});
		}
	}

	/**
	 * Uploads the mixed file; competition_id and type choose the visibility, and null for both
	 * means public.
	 */
	private void sendWorks(String competition_id, String type) {
		SongsUploadWorksRequest request = new SongsUploadWorksRequest();
		// addtime is sent in seconds since the epoch.
		request.setAddtime(System.currentTimeMillis() / 1000);
		request.setSong_id(song.getId());
		request.setWorks_file(new File(filePathOfMix));
		request.setLyric_id(song.getLyric_id());
		request.setCompetition_id(competition_id);// 参与的大赛
		// 可见用户类型；指定用户可见时为:'uid1,uid2,uid3,......'
		request.setType(type);
		// With a user lyric file the lyrics text is sent and the name becomes song name, "·",
		// works name and the version suffix; otherwise the song name alone is used.
		if (!TextUtils.isEmpty(filePathOfUserLrcFilePath)) {
			request.setStr_lyric(FileUtil.readFile(filePathOfUserLrcFilePath));
			request.setOpus_name(song.getName() + "·" + getWorksName() + getString(R.string.version));
		} else {
			request.setOpus_name(song.getName());
		}
		// The first character is derived from the final opus name through PinyinUtil.
		request.setFirstchar(PinyinUtil.getFirstChar(request.getOpus_name()));
		SongsManager.uploadWorks(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.uploading);
			}

			// Clears isSendingWorks and, if the activity was destroyed during upload, deletes the
			// cache files that onBackPressed kept.
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
				isSendingWorks = false;
				if (isDestroyed) {
					deleteCacheFile();
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SongsUploadWorksResponse response;
				try {
					response = JSON.parseObject(content, SongsUploadWorksResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					Util.showToastOfCenterGravity(SongsRecordActivity.this, getString(R.string.publish_works_success_come_on));
					gotoPlay(response.getData());
					sendBroadcast(new Intent("com.ss.zcl.activity.MyHomeActivity.needReloadData"));
					sendBroadcast(new Intent("com.ss.zcl.activity.MyMicroblogActivity.refresh_weibo"));
				} else if (response.getStatus() == 5) {
					showBuyVipAction(getString(R.string.n_is_member_only_function, song.getName()));
				} else {
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}

			// Marks the upload as running so onBackPressed keeps the mix file.
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				isSendingWorks = true;
			}

		});
	}

	/**
	 * 公开
	 */
	private void sendWorksPublic() {
		// Public works have no competition ids and no visibility list.
		sendWorks(null, null);
	}

	/**
	 * Builds a Song for the new work from the server data and the current user's profile, opens
	 * the player with it and the source song, then closes this screen.
	 */
	private void gotoPlay(SongsUploadWorksResponse.Data data) {
		Song song = new Song();
		song.setCommentcount(0);
		song.setFlower(0);
		song.setId(data.getId());
		song.setIsringtone(0);
		song.setLnum(0);
		song.setLyric(data.getLyric());
		song.setName(data.getName());
		song.setNick(Constants.userInfo.getNick());
		song.setOpus_url(data.getOpus_url());
		song.setPortrait(Constants.userInfo.getPortrait());
		song.setTitle(Constants.userInfo.getTitle());
		song.setUid(Constants.uid);
		SongsPlayActivity.play(this, song, this.song, this.song.getId());
		finish();
	}

	/**
	 * 私密
	 */
	private void sendWorksPrivate(List<SingerCommend> fans) {
		// Joins fan uids with commas, e.g. uids 12 and 34 give "12,34"; an empty list sends an
		// empty string.
		StringBuffer sb = new StringBuffer();
		for (SingerCommend fan : fans) {
			sb.append(fan.getUid()).append(",");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sendWorks(null, sb.toString());
	}

	/**
	 * 参与大赛作品
	 */
	private void sendWorksJoinActivities(ArrayList<SongsGetCompetitionsResponse.Competition> competions) {
		// Competition ids are joined the same way and sent as competition_id with no visibility
		// type.
		StringBuffer sb = new StringBuffer();
		for (SongsGetCompetitionsResponse.Competition competitons : competions) {
			sb.append(competitons.getId()).append(",");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sendWorks(sb.toString(), null);
	}

	/**
	 * Stops playback and recording when a call rings or is answered; the take is not resumed when
	 * the call ends.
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
			case TelephonyManager.CALL_STATE_RINGING:
				// 输出来电号码
				LogUtil.d("响铃:" + incomingNumber);
				stopAll();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LogUtil.d("接听");
				stopAll();
				break;
			}
		}

	};

	/**
	 * 合成人声与伴奏
	 */
	class MixTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Volumes are the slider values (0 to 100) captured when the task is built; the listener
		 * must be set before execute.
		 */
		private IMixListener listener;
		private int recordVolume, accompanyVolume;
		private CustomProgressDialog progressDialog;

		/**
		 * Runs the native mix off the main thread; its return code is not used.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			LogUtil.d(this, "doInBackground");
			mixMp3File(recordVolume, accompanyVolume);
			return null;
		}

		/**
		 * The progress dialog is built here, shown in onPreExecute and dismissed in onPostExecute.
		 */
		public MixTask(int recordVolume, int accompanyVolume) {
			this.recordVolume = recordVolume;
			this.accompanyVolume = accompanyVolume;
			progressDialog = new CustomProgressDialog(SongsRecordActivity.this);
			progressDialog.setMessage(getString(R.string.mixing_please_wait));
		}

		/**
		 * Success is judged from the output file: it must exist and have a length above zero.
		 */
		@Override
		protected void onPostExecute(Object result) {
			LogUtil.d(this, "onPostExecute");
			super.onPostExecute(result);
			progressDialog.dismiss();
			File mixFile = new File(filePathOfMix);
			long length = mixFile.length();
			LogUtil.d("mix file size is " + length / 1000f + "kb");
			boolean success = mixFile.exists() && length > 0;
			if (listener != null) {
				listener.onMixCompleted(success);
			}
		}

		@Override
		protected void onPreExecute() {
			LogUtil.d(this, "onPreExecute");
			super.onPreExecute();
			progressDialog.show();
		}

		public void setListener(IMixListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * Callback from MixTask on the main thread with the mix outcome.
	 */
	private interface IMixListener {
		void onMixCompleted(boolean success);
	}

	/**
	 * Mixes the recorded voice with the accompaniment into filePathOfMix after deleting any old
	 * output, and returns the library result or -2 when an exception occurs first.
	 */
	private int mixMp3File(int recordVolume, int accompanyVolume) {
		int retCode = -2;
		try {
			AudioConvertUtil covertUtil = new AudioConvertUtil();
			try {
				File f = new File(filePathOfMix);
				Util.mkParentDirectories(f);
				if (f.exists()) {
					f.delete();
				}
			} catch (Exception e) {
				LogUtil.w(e);
			}
			LogUtil.d("record file is " + filePathOfRecord);
			LogUtil.d("accompany file is " + fileAccompany.getAbsolutePath());
			LogUtil.d("mix file is " + filePathOfMix);
			LogUtil.d("record file size is " + new File(filePathOfRecord).length() / 1000f + "kb");
			// Slider volumes are scaled by 1.5 and truncated, e.g. 50 gives 75, 100 gives 150 and
			// 33 gives 49.
			retCode = covertUtil.MixMP3FileWithMixPar(filePathOfRecord, fileAccompany.getAbsolutePath(), filePathOfMix, (int) (recordVolume * 1.5),
					(int) (accompanyVolume * 1.5), 0, 50, 50, 30, 40, 10, 0);

		} catch (Exception e) {
			LogUtil.w(e);
		}
		return retCode;
	}

	/**
	 * Resumes flows that needed another screen: login retries, fan selection and competition
	 * selection.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Login results are judged by Constants.hasLogin, not by resultCode.
		case REQUEST_CODE_LOGIN_FOR_UPLOAD:
			if (Constants.hasLogin()) {
				checkDataAndShowUploadDialog();
			}
			break;
		case REQUEST_CODE_LOGIN_FOR_JOIN_ACTIVITIES:
			if (Constants.hasLogin()) {
				checkWorksNameAndOpenActivitiesPage();
			}
			break;
		// The fan list returns the chosen fans under "fans"; only RESULT_OK triggers the upload.
		case REQUEST_CODE_SELECT_FRIENDS:
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				List<SingerCommend> fans = (List<SingerCommend>) data.getSerializableExtra("fans");
				LogUtil.d("fans:" + fans);
				sendWorksPrivate(fans);
			}
			break;
		case REQUEST_CODE_SELECT_ACTIVITIES:
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				ArrayList<Competition> selectedCompetions = (ArrayList<Competition>) data.getSerializableExtra("activities");
				LogUtil.d("selectedCompetions:" + selectedCompetions);
				sendWorksJoinActivities(selectedCompetions);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Two-step dialog: the adjust panel sets volumes and mixes, then the play panel previews the
	 * mix before confirming; it cannot be dismissed by back.
	 */
	private class MixDialog extends Dialog {

		private MediaPlayer mp;
		private Button btnPlay;
		private SeekBar sbarHumanVolume, sbarAccompanyVolume;
		private View layoutAdjust, layoutPlay;
		/**
		 * Tracks which panel is shown and therefore what Cancel and Confirm do.
		 */
		private boolean hasMixed = false;// 是否已经合成

		public MixDialog(Context context) {
			super(context, R.style.dialog_dim);
			setCancelable(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_songs_record_mix_dialog);
			layoutAdjust = findViewById(R.id.layout_adjust);
			layoutPlay = findViewById(R.id.layout_play);
			btnPlay = (Button) findViewById(R.id.btn_play);
			setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					LogUtil.d("canceled");
					// 恢复未开始录音状态。
					recordStatus = RECORD_STATUS_NONE;
				}
			});
			btnPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (mp != null && mp.isPlaying()) {
							stop();
						} else {
							play();
						}
					} catch (Exception e) {
						LogUtil.w(e);
					}
				}
			});
			// Cancel on the preview panel goes back to volume adjustment; on the adjust panel it
			// closes the dialog and resets to NONE.
			findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (hasMixed) {
						hasMixed = false;
						layoutPlay.setVisibility(View.GONE);
						layoutAdjust.setVisibility(View.VISIBLE);
						stop();
					} else {
						initViewForRecord();
						dismiss();
						// 恢复未开始录音状态。
						recordStatus = RECORD_STATUS_NONE;
					}
				}
			});
			// Confirm after a mix accepts it and shows the upload panel; before a mix it runs
			// MixTask with the current slider values.
			findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (hasMixed) {
						stop();
						dismiss();
						showMixDoneView();
					} else {
						// A failed mix closes the dialog and asks the user to record again.
						MixTask mixTask = new MixTask(sbarHumanVolume.getProgress(), sbarAccompanyVolume.getProgress());
						mixTask.setListener(new IMixListener() {
							@Override
							public void onMixCompleted(boolean success) {
								if (success) {
									hasMixed = true;
									layoutAdjust.setVisibility(View.GONE);
									layoutPlay.setVisibility(View.VISIBLE);
									btnPlay.setBackgroundResource(R.drawable.btn_play);
								} else {// 提示重新录制。合成失败
									initViewForRecord();
									dismiss();
									showAlertView(R.string.prompt, R.string.mix_failed_please_rerecord, R.string.confirm);
								}
							}
						});
						mixTask.execute();
					}
				}
			});
			// Both volumes range 0 to 100 and start at 50.
			sbarHumanVolume = (SeekBar) findViewById(R.id.sbar_human_volume);
			sbarAccompanyVolume = (SeekBar) findViewById(R.id.sbar_accompany_volume);
			sbarHumanVolume.setMax(100);
			sbarHumanVolume.setProgress(50);
			sbarAccompanyVolume.setMax(100);
			sbarAccompanyVolume.setProgress(50);
		}

		/**
		 * Plays the mixed file from the start with a fresh player; completion resets the button
		 * through stop.
		 */
		private void play() {
			stop();
			mp = new MediaPlayer();
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			try {
				mp.setDataSource(filePathOfMix);
				mp.prepare();
				mp.start();
				btnPlay.setBackgroundResource(R.drawable.btn_pause);
			} catch (Exception e) {
				LogUtil.w(e);
				showToast(R.string.play_failed);
				stop();
			}
		}

		/**
		 * Releases the preview player and resets the button icon; safe to call when nothing is
		 * playing.
		 */
		private void stop() {
			btnPlay.setBackgroundResource(R.drawable.btn_play);
			try {
				if (mp != null) {
					mp.release();
					mp = null;
				}
			} catch (Exception e) {
				LogUtil.w(e);
			}
		}
	}

	/**
	 * Tracks headset plugging: state 0 means unplugged, 1 means plugged, other values leave
	 * isWiredHeadsetOn unchanged.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// 判断耳机是否插入
				if (intent.hasExtra("state")) {
					if (intent.getIntExtra("state", 0) == 0) {
						LogUtil.d("headset not connected");
						isWiredHeadsetOn = false;
					} else if (intent.getIntExtra("state", 0) == 1) {
						LogUtil.d("headset connected");
						isWiredHeadsetOn = true;
					}
				}
			}
		}
	};
	/**
	 * Waits for the song's audio downloads to finish, then resumes with lyric loading or reports
	 * failure.
	 */
	private BroadcastReceiver downloadStateListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast carries the finished DownloadData and a success flag.
			DownloadData downloadData = (DownloadData) intent.getSerializableExtra("DownloadData");
			boolean success = intent.getBooleanExtra("success", false);
			String url = downloadData.getUrl();
			// Completion broadcasts for other downloads are ignored. A failure of this song's yurl
			// or burl, or the success that leaves both downloaded, ends the wait and unregisters
			// the receiver.
			if (url.equals(song.getYurl()) || url.equals(song.getBurl())) {
				if (success && LocalSong4RecordManager.getInstance().getSongState(song) != LocalSongState.DOWNLOADED) {
					return;
				}
				hideLoading();
				hasRegisteredDownloadListener = false;
				unregisterReceiver(downloadStateListener);
				if (success) {
					loadLrcFileAndRecord();
				} else {
					showToast(R.string.download_original_song_failed);
				}
			}
		}

	};

	/**
	 * Removes the raw recording and the mixed file; a missing file is simply not deleted.
	 */
	private void deleteCacheFile() {
		LogUtil.d("deleteCacheFile");
		File recordFile = new File(filePathOfRecord);
		recordFile.delete();
		File mixFile = new File(filePathOfMix);
		mixFile.delete();
	}

	/**
	 * Only recordStatus is saved; onCreate checks it against the files on disk before resuming.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("recordStatus", recordStatus);
	}
}
