/*
 * Splash screen that shows a welcome image and, once it loads or fails to load, runs init(), which
 * requests the boot picture, starts push work, checks the user in, uploads statistics and clears
 * the lyrics folder on first run. A boot picture already on disk is announced by a completion
 * broadcast sent from here; otherwise it is downloaded. The receiver then opens the picture
 * screen, or falls back to the main screen after two seconds. Every failure path posts
 * gotoMainRunnable, and onDestroy unregisters the receiver and cancels any pending jump.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.anim.ActivitySplitAnimationUtil;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.model.ShowBootPic;
import com.ss.zcl.model.net.CommonCheckInRequest;
import com.ss.zcl.model.net.CommonCheckInResponse;
import com.ss.zcl.model.net.ShowBootPicRequest;
import com.ss.zcl.model.net.ShowBootPicResponse;
import com.ss.zcl.util.StatisticsManager;
import com.ss.zcl.util.Util;
import com.ss.zcl.util.download.DownloadData;
import com.ss.zcl.util.download.DownloadManager;

import java.io.File;

import totem.util.LogUtil;

public class WelcomeActivity extends Activity {


	/**
	 * Handles both the broadcast sent by showBootPicLoad for a cached picture and any other
	 * broadcast with the same download-completed action.
	 */
	private BroadcastReceiver show_pic_receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.ss.zcl.util.download.DownloadManager.download_completed".equals(action)) {
				// A missing extra reads as false, so it is treated as a failure and leads to the
				// main screen.
				boolean successed = intent.getBooleanExtra("success", false);
				if (successed) {
					try {
						Thread thread = new Thread();
						// sleep is static, so this pauses the thread running onReceive for 2000
						// ms, not the new Thread object.
						thread.sleep(2000);
					} catch (Exception ex) {

					}

					DownloadData downloadData = (DownloadData) intent
							.getSerializableExtra("DownloadData");
					String picname = downloadData.getName();
					// Built the same way as in showBootPicLoad (picture directory plus file name),
					// so it points where the picture was checked for or downloaded to.
					String Url = Constants.Directorys.SHOW_PIC + picname;

					if (picname == null || picname.equals("")) {
						handler.postDelayed(gotoMainRunnable, 2000);
					} else {

						Intent intent2 = new Intent(WelcomeActivity.this,
								GetShowBootPicActiivty.class);
						// Constants.poster was set from the first list entry's flag in
						// showBootPicLoad before this broadcast could arrive.
						intent2.putExtra("id", Constants.poster);
						intent2.putExtra("url", Url);

						ActivitySplitAnimationUtil.startActivity(
								WelcomeActivity.this, intent2);
						// Finishing removes the splash from the back stack.
						finish();
					}

				} else {

					handler.postDelayed(gotoMainRunnable, 2000);
				}

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		final ImageView image = (ImageView) findViewById(R.id.welcome_iv);

		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.ss.zcl.util.download.DownloadManager.download_completed");

		// Registered before the image load starts, so it is in place before init() can trigger the
		// broadcast.
		registerReceiver(show_pic_receiver, intentFilter);

		// Both completion and failure call init(), so startup continues even if the image cannot
		// be shown; cancellation does not call it.
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.show_welcome, image,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						image.setImageResource(R.drawable.welcome_bg);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						init();
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						init();
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
	}

	private void init() {
		showBootPicLoad();
		PushManager.startWork(getApplicationContext(),
				0,
				Util.getMetaValue(WelcomeActivity.this, "api_key"));

		checkIn();


		StatisticsManager.getInstance().uploadStatisticsData();

        // 下次计数上传日志
        App.startCount = 0;

		// 删除歌词目录
		if (!App.getPreferenceManager().getHasRunRecord(false)) {
			App.getPreferenceManager().setHasRunRecord(true);
			Util.deleteFilesOfDirectory(new File(Constants.Directorys.LRC), false);
		}
	}

	/**
	 * Static, so it can be called without an activity; the outcome is only logged, and nothing is
	 * returned or retried.
	 */
	public static void checkIn() {
		// 用户签到
		CommonCheckInRequest request = new CommonCheckInRequest();
		request.setUid(Constants.uid);

		CommonManager.checkIn(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				LogUtil.i("签到：开始");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LogUtil.i("签到：结束");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LogUtil.d("签到：开始");
				CommonCheckInResponse commonCheckInResponse = null;

				try {
					// A parse error, or a null result that makes isSuccess() throw, ends in the
					// catch and is logged as a data error.
					commonCheckInResponse = JSON.parseObject(content,
							CommonCheckInResponse.class);

					if (commonCheckInResponse.isSuccess()) {
						LogUtil.i("签到：成功");
					} else {
						LogUtil.i("签到：" + "失败（"
								+ commonCheckInResponse.getMessage() + "）");
					}
				} catch (Exception e) {
					LogUtil.w(e);
					LogUtil.i("签到：" + "失败（数据异常）");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.i("签到：" + "失败（网络问题）");
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(show_pic_receiver);
		handler.removeCallbacks(gotoMainRunnable);
	}

	public static boolean isSettingDownloadNumber = false;

	// 加载启动图，已下载则直接显示，否则先下载
	private void showBootPicLoad() {

		ShowBootPicRequest request = new ShowBootPicRequest();

		CommonManager.showBootPic(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				try {

					ShowBootPicResponse showBootPicResponse = JSON.parseObject(
							content, ShowBootPicResponse.class);

					if (showBootPicResponse.isSuccess()) {

						if (showBootPicResponse.getList().size() > 0) {

							// 获取地址

							ShowBootPic showPiColl = showBootPicResponse
									.getList().get(0);

							// For a URL ending in "/img/boot.jpg", lastIndexOf gives the last
							// slash and +1 skips it, so name is "boot.jpg"; with no slash, index
							// is 0 and the whole URL becomes the name.
							int index = showPiColl.getUrl().lastIndexOf("/") + 1;
							String name = showPiColl.getUrl().substring(index);
							String url = Constants.Directorys.SHOW_PIC + name;

							Constants.poster = showPiColl.getFlag();

							// A cached file skips the download: the broadcast is built by hand
							// with the "success" and "DownloadData" extras the receiver reads.
							if (new File(url).exists()) {
								Intent intent = new Intent(
										"com.ss.zcl.util.download.DownloadManager.download_completed");
								intent.putExtra("success", true);

								DownloadData data = new DownloadData();
								data.setName(name);
								data.setUrl(url);
								intent.putExtra("DownloadData", data);
								App.getCurrentApp().sendBroadcast(intent);
							} else {
								// Saves the remote file to the local path; the receiver is
								// registered for the completion action named after
								// DownloadManager.
								DownloadManager.getInstance().download(
										showPiColl.getUrl(), url,
										name);
							}

						} else {
							// An empty list, a failed response, a parse exception and a network
							// failure all end the same way: the main screen after 2000 ms.
							handler.postDelayed(gotoMainRunnable, 2000);
						}

					} else {

						handler.postDelayed(gotoMainRunnable, 2000);
					}

				} catch (Exception e) {
					e.printStackTrace();

					handler.postDelayed(gotoMainRunnable, 2000);
				}

			}

			// 跳出
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

				handler.postDelayed(gotoMainRunnable, 2000);

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Created when the activity is constructed, so posted runnables run on the thread that built
	 * it; onDestroy removes a pending gotoMainRunnable.
	 */
	private final Handler handler = new Handler();
	private final Runnable gotoMainRunnable = new Runnable() {

		@Override
		public void run() {
			App app = App.getCurrentApp();
			// Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
			app.startActivity(new Intent(app, SingerFriendCircleActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	};
}
