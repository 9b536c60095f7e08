/*
 * Adds a work to the user's ringtones on the server, then downloads it and sets it as the phone
 * ringtone. setRingtone packs id, source, name and url into a start intent. onStartCommand cancels
 * any earlier download, records the new target in mId, mMusicName and mUrl, and calls addRingtone,
 * whose success starts a download to a temp file. DownDoneReceiver, registered in onCreate,
 * matches a finished download against the current url, path and name, copies the file to a fixed
 * name, hands it to SetRingUtil and stops the service. A server refusal instead shows a membership
 * prompt in the current activity.
 */
package com.ss.zcl.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.net.SongsSetRingtoneRequest;
import com.ss.zcl.model.net.SongsSetRingtoneResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.SetRingUtil;
import com.ss.zcl.util.download.DownloadData;
import com.ss.zcl.util.download.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import totem.util.FileUtil;
import totem.util.LogUtil;

public class SetRingtoneService extends Service {
	public static void setRingtone(Context context, String id, int source, String musicName, String url) {
		Intent intent = new Intent(context, SetRingtoneService.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putInt("source", source);
		bundle.putString("musicName", musicName);
		bundle.putString("url", url);

		intent.putExtras(bundle);

		context.startService(intent);
	}

	private DownloadManager mDownloadManager;

	private DownDoneReceiver mDoneReceiver;
	
	/**
	 * A fixed name, so each new ringtone overwrites the previous copy in app files.
	 */
	private final String mNavRingtoneName = "ringtone2.mp3";

	/**
	 * Set in onCreate and shared by every request, so only one ringtone download is tracked at a
	 * time.
	 */
	private String mNavRingtoneTempPath;
	
	private String mId;
	private String mMusicName;
	private String mUrl;
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Before switching to the new request, cancels the earlier download and removes its
			// leftover temp file.
			if (!TextUtils.isEmpty(mUrl)) {
				mDownloadManager.cancelTask(mUrl, mNavRingtoneTempPath, mMusicName);
			}
			File file = new File(mNavRingtoneTempPath);
			if (file.exists()) {
				file.delete();
			}
			
			String id = bundle.getString("id");
			int source = bundle.getInt("source");
			String musicName = bundle.getString("musicName");
			String url = bundle.getString("url");

			// The fields are overwritten now, so completion broadcasts for older downloads no
			// longer match in DownDoneReceiver.
			mId = id;
			mMusicName = musicName;
			mUrl = url;
			
			// The server request is sent only when id and url are non-empty.
			if (!TextUtils.isEmpty(id) && (source >= 0 || source <= 1) && !TextUtils.isEmpty(url)) {
				addRingtone(id, source, musicName, url, startId);
			}
		}

		// If the process is killed before stopSelf, the last intent is delivered again and the
		// whole add-and-download runs anew.
		return Service.START_REDELIVER_INTENT;
	}

	private void addRingtone(final String id, int source, final String musicName, final String url, final int startId) {
		SongsSetRingtoneRequest request = new SongsSetRingtoneRequest();
		request.setOpusid(id);
		request.setSource(source);
		SongsManager.setRingtone(request, new AsyncHttpResponseHandler() {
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
				
				SongsSetRingtoneResponse response = null;
				try {
					response = JSON.parseObject(content, SongsSetRingtoneResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					return;
				}
				
				// Clears any download already running for the current url and path, so the
				// download below starts from an empty temp file.
				if (!TextUtils.isEmpty(mUrl)) {
					mDownloadManager.cancelTask(mUrl, mNavRingtoneTempPath, mMusicName);
					mDownloadManager.deleteDownloadFile(mUrl, mNavRingtoneTempPath, mMusicName);
				}
				
				if (response.isSuccess()) {
					String format = getApplicationContext().getString(R.string.succeed_to_add_to_mine_rinetone_format);
					String fileName = TextUtils.isEmpty(musicName) ? getApplicationContext().getString(R.string.unknown_song) : musicName;
					String message = String.format(format, fileName);
					Toast.makeText(SetRingtoneService.this.getApplication(), message, Toast.LENGTH_SHORT).show();
					
					// The completion broadcast for this download is what finishes the work in
					// DownDoneReceiver.
					mDownloadManager.download(url, mNavRingtoneTempPath, musicName);
					
					// Points the match fields back at this callback's target, so DownDoneReceiver
					// accepts this download's completion.
					mUrl = url;
					mMusicName = musicName;
					
					// The list refresh and success broadcasts fire only when the server says the
					// work was not already a ringtone ("1").
					if (!"1".equals(response.getIsRingtoneBefore())) {
						// 我的铃声列表刷新
						sendBroadcast(new Intent("com.ss.zcl.activity.MyHomeActivity.needReloadData"));
						
						sendBroadcast(new Intent("com.zsl.ss.ADD_RINGTONE_SUCCESS").putExtra("id", id));
					}
				} else {
					// 非会员的处理
					showNotMemberSelection();
					
					// stopSelf(startId) stops the service only if no later start request has
					// arrived.
					stopSelf(startId);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				
				// Network failures also stop the service without downloading.
				Toast.makeText(SetRingtoneService.this.getApplication(), R.string.load_server_failure, Toast.LENGTH_SHORT).show();
				stopSelf(startId);
			}
		});
	}

	private void showFailureMessage(Context context, DownloadData downloadData) {
		String format = context.getString(R.string.download_failed_can_not_be_set_as_ringtones);
		String message = String.format(format, downloadData.getName());
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate() {
		mDownloadManager = DownloadManager.getInstance();
		// The temp file sits in private app storage and is moved to mNavRingtoneName only after a
		// successful download.
		mNavRingtoneTempPath = new File(getApplicationContext().getFilesDir(), "/ringtone_tmp.mp3").getAbsolutePath();
		
		mDoneReceiver = new DownDoneReceiver();
		// Listens for every completed download; DownDoneReceiver filters out the ones that are not
		// this service's.
		registerReceiver(mDoneReceiver, new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_completed"));
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		if (mDoneReceiver != null) {
			unregisterReceiver(mDoneReceiver);
			mDoneReceiver = null;
		}
		super.onDestroy();
	}

	private class DownDoneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean success = intent.getBooleanExtra("success", false);
			DownloadData downloadData = (DownloadData) intent.getSerializableExtra("DownloadData");
			
			// All three of url, temp path and name must match, so downloads started elsewhere or
			// by superseded requests are ignored.
			if (downloadData.getUrl().equals(mUrl)
					&& downloadData.getFilePath().equals(mNavRingtoneTempPath)
					&& downloadData.getName().equals(mMusicName)) {
				if (success) {
					try {
						// The copy is written world-readable, so it can be read outside this app
						// once it is set as the ringtone.
						FileOutputStream fos = context.openFileOutput(mNavRingtoneName, Context.MODE_WORLD_READABLE);
						File orignal = new File(downloadData.getFilePath());
						FileInputStream fis = new FileInputStream(orignal);
						// The temp file is deleted and the ringtone set only when the copy
						// succeeds; a failed copy leaves the temp file and shows no message.
						if (FileUtil.copy(fis, fos)) {
							orignal.delete();
							
							String path = new File(context.getFilesDir(), mNavRingtoneName).getAbsolutePath();
							// 设置当前铃声
							SetRingUtil.setRingtone(context, path, downloadData.getName());

							// 提示下载完成，已设为铃声
							String format = context.getString(R.string.download_success_have_set_it_as_ringtone);
							String message = String.format(format, downloadData.getName());
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						LogUtil.w(e);
						showFailureMessage(context, downloadData);
					}
				} else {
					showFailureMessage(context, downloadData);
				}
				// Any matching completion, successful or not, ends the service.
				stopSelf();
			}

		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding gives callers direct access to this service instance through getService.
		return new SetRingtoneBinder();
	}

	public class SetRingtoneBinder extends Binder {
		public SetRingtoneService getService() {
			return SetRingtoneService.this;
		}
	}
	
	/**
	 * 显示非会员提示
	 */
	private void showNotMemberSelection() {
		LogUtil.d("showNotMemberSelection");
		// The prompt is shown only when a current BaseActivity exists and is not destroyed;
		// otherwise the refusal passes silently.
		final BaseActivity baseActivity = BaseActivity.currentActivity;
		if (baseActivity != null && !baseActivity.isDestroyed) {
			ActionSheet asd = ActionSheet.getInstance(baseActivity);
			asd.setTitle(getString(R.string.no_member_cannot_set_ringtone));
			asd.setItems(new String[] {getString(R.string.ranking_singer_invisity_huiyuan), getString(R.string.ranking_singer_not_invisity_huiyuan)});
			asd.setListener(new ActionSheet.IListener() {
				@Override
				public void onItemClicked(int index, String text) {
					switch (index) {
					case 0:
						// Checked again at click time, because the activity may be destroyed while
						// the sheet is open.
						if (!baseActivity.isDestroyed)
							ZhaoCaiBuygoods.showVip(baseActivity, true);
						break;
					default:
						break;
					}
				}
			});
			asd.show();
		}
	}
	
}
