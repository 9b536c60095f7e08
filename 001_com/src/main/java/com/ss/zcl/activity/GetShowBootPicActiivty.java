/*
 * Shows a boot picture full screen after a split animation, then after two seconds opens the
 * singer friend circle screen and finishes. A tap on the picture cancels that and instead opens
 * the event screen for the given id 1.5 seconds later. Both jumps are runnables posted to one
 * handler, and onDestroy removes them. Callers launch it with show or showImmediately, while
 * showWhenVisible instead hands id and url to the top activity's hideShowBootPic after 100 ms.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.anim.ActivitySplitAnimationUtil;

public class GetShowBootPicActiivty extends Activity {

	private final Handler handler = new Handler();
	/**
	 * Started from the application context rather than this activity, so FLAG_ACTIVITY_NEW_TASK is
	 * needed for Android to accept the launch.
	 */
	private final Runnable gotoMainRunnable = new Runnable() {
		@Override
		public void run() {
			App app = App.getCurrentApp();
			app.startActivity(new Intent(app, SingerFriendCircleActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	};

	/**
	 * Removes the pending main-screen jump first so only the details screen opens; id is read when
	 * this runs, so it is the extra stored in onCreate.
	 */
	private final Runnable gotoDetailsRunnable = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(gotoMainRunnable);
			Intent intent = new Intent(GetShowBootPicActiivty.this, RankEventActivity.class);
			intent.putExtra("event_Id", id);
			intent.putExtra("havesublist", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Hands the boot picture to the current top activity after a short delay.
	 */
	public static void showWhenVisible(final String id, final String url) {
		// A Handler made with the no-argument constructor binds to the calling thread's Looper, so
		// this must be called from a thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				BaseActivity activity = App.getCurrentApp().getTopActivity();
				activity.hideShowBootPic(id, url);
			}
		}, 100);
	}

	public static void showImmediately(final Context context, final String id, final String url) {
		Intent intent = new Intent(context, GetShowBootPicActiivty.class);
		intent.putExtra("id", id);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	private String id;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivitySplitAnimationUtil.prepareAnimation(this);
		id = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("url");

		setContentView(R.layout.fragment_showbootpic);

		ImageView imageView = (ImageView) findViewById(R.id.showpic);

		ActivitySplitAnimationUtil.animate(this, 1000);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.removeCallbacks(gotoMainRunnable);
				handler.removeCallbacks(gotoDetailsRunnable);
				// Each tap removes both pending jumps and restarts a 1500 ms delay, so taps at 0.5
				// s and 1.0 s open details at 2.5 s.
				handler.postDelayed(gotoDetailsRunnable, 1500);
			}
		});
		if(url!=null){
			// url is a local path turned into a file URI; with no url the view keeps its layout
			// image.
			ImageLoader.getInstance().displayImage("file:///"+ url, imageView, App.getDisplayShowPic());
}
		// The main-screen jump fires 2000 ms after creation unless a tap removes it first.
		handler.postDelayed(gotoMainRunnable, 2000);
	
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps a destroyed activity from launching the main or details screen.
		handler.removeCallbacks(gotoMainRunnable);
		handler.removeCallbacks(gotoDetailsRunnable);
	}
	
	public static void show(Activity activity, String id, String url){
		Intent i = new Intent(activity, GetShowBootPicActiivty.class);
		i.putExtra("id", id);
		i.putExtra("url", url);
		activity.startActivity(i);
	}
}
