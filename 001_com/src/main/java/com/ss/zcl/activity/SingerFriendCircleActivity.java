/*
 * Hosts the home screen, which swaps one of three fragments into a content area according to a
 * three-button radio group, with an ad banner, a floating sprite, a share button and a check for a
 * newer app version. onCreate wires the views, registers an ad-refresh broadcast receiver and a
 * message observer, and on a fresh launch opens the guide, any page named in the launching intent,
 * or an app-rating prompt. The static tab index records the chosen tab so that onStart can rebuild
 * the fragment through set(). The version check runs on resume until one check has finished, and
 * two back presses within two seconds exit.
 */
package com.ss.zcl.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.PreferencesManager;
import com.ss.zcl.R;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.fragment.BaseHomeFragment;
import com.ss.zcl.fragment.HomeSingerFriendsFragment;
import com.ss.zcl.fragment.HomeSingerMoreFragment;
import com.ss.zcl.fragment.HomeSingerStarsFragment;
import com.ss.zcl.http.VersionUpdateManager;
import com.ss.zcl.model.NewMsgData;
import com.ss.zcl.model.net.VersionUpdateRequest;
import com.ss.zcl.model.net.VersionUpdateResponse;
import com.ss.zcl.receiver.RetrieveGroupMsgReceiver;
import com.ss.zcl.share.ShareManager;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.chat.ChatNotificationManager;
import com.ss.zcl.util.chat.GroupMessageManager;
import com.ss.zcl.widget.AdDisplayer;
import com.ss.zcl.widget.FloatSprite;

import java.util.Observable;
import java.util.Observer;

import totem.util.Engine;
import totem.util.InstallAppTask;
import totem.util.LogUtil;

/**
 * 主页界面
 */
public class SingerFriendCircleActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RadioGroup singer_radiogroup;
	private BaseHomeFragment mFragment;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog to build the app-rating prompt.
	 */
	private final int DIALOG_COMMENT_APP = 1;
	private AdDisplayer adDisplayer;
	private FloatSprite floatSprite;
	/**
	 * 记录上次点击返回键的时间
	 */
	private long lastBackPressTime = 0;
	private String dataUid;
	/**
	 * Static, so other classes can read it without an instance; it becomes true in onCreate and
	 * false only when the double back press exits.
	 */
	public static boolean exists = false;
	/**
	 * Static, so the last chosen tab survives this activity being recreated; -1 means no tab has
	 * been chosen yet, and onCheckedChanged sets 0, 1 or 2 for left, middle and right.
	 */
	private static int mIndex = -1;
	/**
	 * 版本资讯回复
	 */
	private AsyncHttpResponseHandler versionUpdateAsynHandler;
	/** 标记是否有新的app发布 */
	private boolean update_show = false;
	/** 标记是否有提示评价对话框显示 */
	private boolean evaluate_show = false;
	/**
	 * Set once a version check finishes, success or failure, so later onResume calls do not repeat
	 * the request for this instance.
	 */
	private boolean detection = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_singer_friend_circle);
		super.onCreate(savedInstanceState);
		floatSprite = new FloatSprite(this);
		// This receiver is unregistered in onDestroy; the register and unregister calls must stay
		// paired or the activity leaks the receiver.
		IntentFilter filter_refresh = new IntentFilter(
				"com.ss.zcl.addisplayer");
		registerReceiver(receiver_refresh, filter_refresh);
		
		initView();
		load();
		exists = true;

		// A null bundle means a fresh launch and not a recreation after a configuration change, so
		// the guide and the intent-named page open only once.
		if (savedInstanceState == null) {
			if (!Constants.hasLogin()) {
				Intent loginIntent = new Intent(this, GuidActivity.class);
				startActivity(loginIntent);
			}
			openOtherPage();
		}

		// 如果是app第一次启动，则进入导航页（未登录时上面已打开）
		PreferencesManager pref = App.getPreferenceManager();
			// Covers the logged-in case: the guide still opens once if the stored flag says it was
			// never shown.
			if (!pref.getHasShownGuid(false) && Constants.hasLogin()) {
				startActivity(new Intent(this, GuidActivity.class));
				overridePendingTransition(0, 0);
			}

		/**
		 * 启动闹铃
		 */
		RetrieveGroupMsgReceiver.makeAlarm(SingerFriendCircleActivity.this);
		// Paired with deleteObserver in onDestroy so the shared static message data does not keep
		// a reference to a destroyed activity.
		BaseActivity.newMsgData.addObserver(msgCountOberver);

		if(savedInstanceState == null) {
			int counts = pref.getAppOpenCounts(0);
			counts++;
			pref.setAppOpenCounts(counts);
			// Equality rather than >= means the rating prompt appears on exactly the fifth fresh
			// launch. For example, a stored count of 4 becomes 5 and shows it, while a count of 5
			// becomes 6 and does not.
			if(counts == 5) {
				showDialog(DIALOG_COMMENT_APP);
			}
		}
		addContent();
	}

	private void addContent() {
	}

	private void openOtherPage() {
		Intent intent = this.getIntent();
		// The extra holds a fully qualified activity class name in this package.
		// MingrenLineListActivity is routed through the chat notification manager, and any other
		// name is started directly by class name.
		if (intent.hasExtra("page_class_name")) {
			String className = intent
					.getStringExtra("page_class_name");
			LogUtil.d("className = " + className);
			if (MingrenLineListActivity.class.getName().equals(className)) {
				ChatNotificationManager.getInstance().gotoChatListOrChatDetail(
						this);
			} else {
				Intent pageIntent = new Intent();
				pageIntent.setClassName(getPackageName(), className);
				startActivity(pageIntent);
			}
		}
	}

	private void load() {
		dataUid = Constants.uid;
	}

	private void initView() {
		findViewById(R.id.btn_share).setOnClickListener(this);

		singer_radiogroup = (RadioGroup) findViewById(R.id.singer_radiogroup);
		RadioButton mLeftRadioButton = (RadioButton) findViewById(R.id.singer_friend_left);
		RadioButton mMiddleRadioButton = (RadioButton) findViewById(R.id.singer_friend_midder);
		RadioButton mRightRadioButton = (RadioButton) findViewById(R.id.singer_friend_right);
		
		// Listeners are attached before setChecked(true) so that checking the left button fires
		// onCheckedChanged, which sets the index to 0 and installs the first fragment.
		mLeftRadioButton.setOnCheckedChangeListener(this);
		mMiddleRadioButton.setOnCheckedChangeListener(this);
		mRightRadioButton.setOnCheckedChangeListener(this);
		
		mLeftRadioButton.setChecked(true);
		adDisplayer = (AdDisplayer) findViewById(R.id.ad_displayer);
		adDisplayer.setBaseActvity(this);

	}
	
		private void gotoPage(Class activityClass) {
			Intent ageIntent = new Intent(this, activityClass);
			// With CLEAR_TOP and SINGLE_TOP, an existing instance of the target in the task is
			// brought forward with the activities above it removed, instead of a new copy being
			// stacked.
			ageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(ageIntent);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			detection = false;
			// Cancels a version request still in flight so that its callbacks do not open dialogs
			// on a destroyed activity.
			if(versionUpdateAsynHandler != null) {
				versionUpdateAsynHandler.cancle();
				versionUpdateAsynHandler = null;
			}
			floatSprite.onDestroy();
			unregisterReceiver(receiver_refresh);
			BaseActivity.newMsgData.deleteObserver(msgCountOberver);
		}

		@Override
		public void onResume() {
			super.onResume();
			floatSprite.onResume();
			// Resetting to 0 means the first back press after returning always shows the toast
			// instead of exiting.
			lastBackPressTime = 0;
			// Reloads the cached uid only when the logged-in user has changed since load() last
			// ran.
			if (!Constants.uid.equals(dataUid)) {
				load();
			}
			if(Constants.hasLogin() && !detection) {
				VersionUpdateRequest versionUpdateRequest = new VersionUpdateRequest();
				versionUpdateRequest.setPlatform("1");
				versionUpdates(versionUpdateRequest);
			}
			
			GroupMessageManager.getInstance().retrieveGroupMsg();
		}

		@Override
		protected void onStart() {
			super.onStart();
			// The existing fragment is cleared and restarted with job(); only when none exists
			// does set() rebuild one from the saved static index.
			if (mFragment != null) {
				mFragment.clear();
				mFragment.job();
			} else {
				set();
			}
		}

		@Override
		protected void onStop() {
			super.onStop();
			if (mFragment != null) {
				if(!evaluate_show || !update_show) {
					mFragment.clear();
				}
			}
		}
		
		/**
		 * Recreates the fragment for the static index. The same fragment is reused when it already
		 * has the right type; otherwise the old one is cleared before it is replaced.
		 */
		private void set() {
			switch (mIndex) {
			case 0:
				if (mFragment == null) {
					mFragment = new HomeSingerMoreFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.singer_content, mFragment).commit();
				} else {
					if (!(mFragment instanceof HomeSingerMoreFragment)) {
						mFragment.clear();
						mFragment = new HomeSingerMoreFragment();
					}
					getSupportFragmentManager().beginTransaction().replace(R.id.singer_content, mFragment).commit();
				}
				return;
			case 1:if (mFragment == null) {
				mFragment = new HomeSingerFriendsFragment();

			} else {
				if (!(mFragment instanceof HomeSingerFriendsFragment)) {
					mFragment.clear();
					mFragment = new HomeSingerFriendsFragment();
				}
			}
			
			break;
			// Index 2 leaves the switch and reaches the shared block below, which installs the
			// stars fragment.
			case 2:
				break;
			default:
				getSupportFragmentManager().beginTransaction().replace(R.id.singer_content, mFragment).commit();
				return;
			}
			if (mFragment == null) {
				mFragment = new HomeSingerStarsFragment();
			} else {
				if (!(mFragment instanceof HomeSingerStarsFragment)) {
					mFragment.clear();
					mFragment = new HomeSingerStarsFragment();
				}
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.singer_content, mFragment).commit();
		}

		@Override
		public void onPause() {
			super.onPause();
			floatSprite.onPause();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_share:
				ShareManager.showShareApp(this);
				break;
			default:
				break;
			}
		}

		@Override
		public void onBackPressed() {
			// The time difference decides whether this press exits. After a toast at time t, a
			// press at t+1500 ms exits, while a press at t+2500 ms only shows the toast again. The
			// timestamp is updated after either branch.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				showToast(R.string.one_more_click_to_exit);
			} else {
				exists = false;
				Constants.cleanMemoryCachedData();
				super.onBackPressed();
			}
			lastBackPressTime = System.currentTimeMillis();
		}

		private BroadcastReceiver receiver_refresh = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.ss.zcl.addisplayer"
						.equals(intent.getAction())
						&& adDisplayer != null) {
					// A new ad is fetched only when the Constants.advertisement flag is false.
					if (!Constants.advertisement) {
						adDisplayer.getAd();
					}
				}
			}
		};
		
		@Deprecated
		@Override
		protected Dialog onCreateDialog(int id, Bundle args) {
			Dialog dialog;
			switch (id) {
			case DIALOG_COMMENT_APP:
				// The flag stays true while the rating prompt is open and is reset by either of
				// its buttons.
				evaluate_show = true;
				dialog = new MyDialog(this,
						getString(R.string.app_comment_title),
						getString(R.string.app_comment_message),
						getString(R.string.ok), getString(R.string.cancel),
						null, new MyDialog.DialogBtnOnClickListener() {

							@Override
							public void onClick(View view) {
								evaluate_show = false;
								switch (view.getId()) {
								case R.id.dialog_ok_btn:
									Intent intent = AppCoomentUtil.getIntent(SingerFriendCircleActivity.this);
									boolean flag = AppCoomentUtil.judge(SingerFriendCircleActivity.this, intent);
									// A true result from judge shows the failure message;
									// otherwise the rating intent is started.
									if(!flag) {
										startActivity(intent);
									} else {
										showMsg(R.string.app_comment_fail);
									}
									break;
								case R.id.dialog_cancel_btn:
									break;
								}
							}
						});
				break;
			default:
				dialog = super.onCreateDialog(id, args);
				break;
			}
			return dialog;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A radio group also reports the button being unchecked, so only the newly checked
			// button is handled; without this check each tab change would build fragments twice.
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.singer_friend_left:
					mIndex = 0;
					if (mFragment == null) {
						mFragment = new HomeSingerMoreFragment();
					} else {
						if (!(mFragment instanceof HomeSingerMoreFragment)) {
							mFragment.clear();
							mFragment = new HomeSingerMoreFragment();
						}
					}
					getSupportFragmentManager().beginTransaction().replace(R.id.singer_content, mFragment).commit();
					break;

				case R.id.singer_friend_midder:
					mIndex =1;
					if (mFragment == null) {
						mFragment = new HomeSingerFriendsFragment();

					} else {
						if (!(mFragment instanceof HomeSingerFriendsFragment)) {
							mFragment.clear();
							mFragment = new HomeSingerFriendsFragment();
						}
					}
					getSupportFragmentManager().beginTransaction().replace(R.id.singer_content, mFragment).commit();
				
					break;

				case R.id.singer_friend_right:
					mIndex =2;
					if (mFragment == null) {
						mFragment = new HomeSingerStarsFragment();
					} else {
						if (!(mFragment instanceof HomeSingerStarsFragment)) {
							mFragment.clear();
							mFragment = new HomeSingerStarsFragment();
						}
					}
					getSupportFragmentManager().beginTransaction().replace(R.id.singer_content, mFragment).commit();
					break;
				default:
					break;
				}
			}
		}
		private final Observer msgCountOberver = new Observer() {
			public void update(Observable observable, Object data) {
				if (Constants.userInfo.getAuthtype() == 1) {// 如果是明人
					NewMsgData newMsgData = (NewMsgData) observable;
				}
			}
		};

		/**
		 * Lets other classes read the last chosen tab; it returns -1 before any tab has been
		 * checked.
		 */
		public static int getIndex() {
			return mIndex;
		}
		
		/**
		 * 检测更新
		 */
		private void versionUpdates(VersionUpdateRequest versionUpdateRequest) {
				VersionUpdateManager.versionUpdate(versionUpdateRequest, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// Any earlier pending version request is cancelled and this handler is
						// stored, so onDestroy can cancel it and at most one check is tracked at a
						// time.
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
						detection = true;
						versionUpdateAsynHandler = null;
					}
		
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						final VersionUpdateResponse response;
						try {
							response = JSON.parseObject(content, VersionUpdateResponse.class);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						if (response != null && response.isSuccess()) {
							int versionCode = Engine.getVersionCode(SingerFriendCircleActivity.this);
							// An update is offered only when the server's version code is higher
							// than the installed one. For example, an installed 10 against a
							// server 12 shows the dialog, while 12 against 12 does nothing.
							if(versionCode < response.getVersionUpdateInfo().getVersion_code()) {
								update_show = true;
								AlertDialog.Builder builder = new AlertDialog.Builder(SingerFriendCircleActivity.this);
								builder.setTitle(R.string.find_new_version);
								builder.setMessage(response.getVersionUpdateInfo().getDes());
								builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										InstallAppTask installApkTask = new InstallAppTask(
												SingerFriendCircleActivity.this,
												SingerFriendCircleActivity.this.getString(R.string.version_update_string),
												response.getVersionUpdateInfo().getUrl());
										installApkTask.execute();
										update_show = false;
									}
								});
								builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		
									@Override
									public void onClick(DialogInterface dialog, int which) {
										update_show = false;
									}
								});
								builder.show();
							}
						}
					}
				});
		}

	}
