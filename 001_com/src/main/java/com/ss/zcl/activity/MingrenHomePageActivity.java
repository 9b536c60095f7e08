package com.ss.zcl.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.FamousSetBackgroundReqeust;
import com.ss.zcl.model.net.FamousSetBackgroundResponse;
import com.ss.zcl.model.net.MoodinnCenterMsgRequest;
import com.ss.zcl.model.net.MoodinnCenterMsgResponse;
import com.ss.zcl.model.net.UserfamousResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.share.OnekeyShare;
import com.ss.zcl.share.ShareContentCustomizeDemo;
import com.ss.zcl.share.ShareManager;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.ImageUtil;
import com.ss.zcl.util.Util;
import com.ss.zcl.util.chat.ChatDB;
import com.ss.zcl.util.chat.GroupMessageManager;
import com.ss.zcl.util.chat.model.ChatUser;
import com.ss.zcl.widget.FamousTab;
import com.ss.zcl.widget.FamousZoneOwnerTip;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import totem.util.FileUtil;
import totem.util.LogUtil;

public class MingrenHomePageActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CODE_SELECT_PIC_BY_CAMERA = 0;
	private static final int REQUEST_CODE_SELECT_PIC_BY_LIB = 1;
	private static final int REQUEST_CODE_CROP_PIC = 3;
	private static final int REQUEST_CODE_OPEN_MINGREN_CHANNEL = 4;
	private static final int REQUEST_CODE_LOGIN = 5;

	private String uid;
	private String uname;
	private String ofusername;
	private Uri mPhotoUri;
	private String mPicTmpPath;

	private boolean hasOpenedMingrenline;
	// 拍照临时文件
	private final File tempPhotoFile = new File(Constants.Directorys.TEMP + "temp_photo.jpg");

	private ImageView ivBackground;
	private FamousTab btnMingrenLine;
	private FamousTab btnPersonalPhotos;
	private FamousTab btnMusicWorks;
	private FamousTab btnMoodStation;
	private Button btnZhaocaiAccount;
	private UserInfo userInfo;
	private FamousZoneOwnerTip nameTip;

	private int moodMsgCount = 0;

	private UserfamousResponse.User zoneUser;

	public static void show(Context ctx, String uid, String uname, String ofusername,
	        boolean hasOpenedMingrenline) {
		Intent intent = new Intent(ctx, MingrenHomePageActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("uname", uname);
		intent.putExtra("hasOpenedMingrenline", hasOpenedMingrenline);
		intent.putExtra("ofusername", ofusername);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mingren_homepage);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera's and the cropper's targets, so that a result arriving after the activity is
			// recreated still finds them.
			mPhotoUri = savedInstanceState.getParcelable("photoUri");
			mPicTmpPath = savedInstanceState.getString("picTmpPath");
		}

		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		uname = intent.getStringExtra("uname");
		ofusername = intent.getStringExtra("ofusername");
		hasOpenedMingrenline = intent.getBooleanExtra("hasOpenedMingrenline", false);
		LogUtil.d("uid = " + uid + ", uname = " + uname);
		initView();
		ShareSDK.initSDK(this);
		loadUserInfo(false, null);

		zoneUser = MingrenZoneDetailActivity.getZoneUser(uid);
	}

	private void initView() {
		nvShowRightButton(true);
		nvSetTitle(R.string.private_zone);
		ivBackground = (ImageView) findViewById(R.id.iv_background);
		btnMingrenLine = (FamousTab) findViewById(R.id.btn_chat);
		btnPersonalPhotos = (FamousTab) findViewById(R.id.btn_pics);
		btnMusicWorks = (FamousTab) findViewById(R.id.btn_works);
		btnMoodStation = (FamousTab) findViewById(R.id.btn_mood);
		btnZhaocaiAccount = (Button) findViewById(R.id.btn_account);

		float scale = Constants.screenWidthScale;
		Util.resizeView(findViewById(R.id.layout_tab), scale);
		Util.resizeView(btnZhaocaiAccount, scale);
		Util.resizeView(findViewById(R.id.view_0_distance), scale);
		Util.resizeAllView(findViewById(R.id.view_name_tip), scale, true);
		Util.resizeView(findViewById(R.id.iv_long_click_set_cover), scale);

		initListener();

		if (!Constants.uid.equals(uid)) {
			btnZhaocaiAccount.setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_long_click_set_cover).setVisibility(View.GONE);
		} else {
			btnMingrenLine.setText(R.string.chat_list);
			findViewById(R.id.iv_long_click_set_cover).setVisibility(View.VISIBLE);
		}

		nameTip = (FamousZoneOwnerTip) findViewById(R.id.view_name_tip);
		nameTip.setName(uname);
	}

	private void initListener() {
		nvGetRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.uname = uname;
				ShareContentCustomizeDemo.famousName = uname;
				ShareManager.showShareApp(MingrenHomePageActivity.this, OnekeyShare.ShareType.APP_FAMOUS,
				        getString(R.string.share_famous_homepage_content, uname),
				        getString(R.string.share_link));
			}
		});

		btnPersonalPhotos.setOnClickListener(this);
		btnMoodStation.setOnClickListener(this);
		btnMingrenLine.setOnClickListener(this);
		btnMusicWorks.setOnClickListener(this);
		btnMoodStation.setOnClickListener(this);
		btnZhaocaiAccount.setOnClickListener(this);
		if (Constants.uid.equals(uid)) {
			ivBackground.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					ActionSheet actionSheet = ActionSheet.getInstance(MingrenHomePageActivity.this);
					actionSheet.setItems(new String[] {
					        getString(R.string.btn_take_photo),
					        getString(R.string.btn_pick_photo),
					        getString(R.string.cancel)
					});
					actionSheet.setListener(new ActionSheet.IListener() {
						@Override
						public void onItemClicked(int position, String itemTag) {
							switch (position) {
							case 0:
								takePhoto();
								break;
							case 1:
								AppCoomentUtil.pickPhoto(MingrenHomePageActivity.this,
								        REQUEST_CODE_SELECT_PIC_BY_LIB);
								break;
							}
						}
					});
					actionSheet.show();
					return true;
				}
			});
		}
	}

	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ContentValues values = new ContentValues();
			mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			        values);
			AppCoomentUtil.takePhoto(MingrenHomePageActivity.this, mPhotoUri,
			        REQUEST_CODE_SELECT_PIC_BY_CAMERA);
		} else {
			showToast(R.string.sdcard_no_exist);
		}
	}

	private void gotoBuyMinglineChannel() {
		ActionSheet actionSheet = ActionSheet.getInstance(MingrenHomePageActivity.this);
		actionSheet.setTitle(getString(R.string.cannot_view_until_open_mingren_channel_with_him));
		actionSheet.setItems(new String[] {
		        getString(R.string.open_mingren_channel_with_him),
		        getString(R.string.cancel)
		});
		actionSheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int position, String itemTag) {
				switch (position) {
				case 0:
					FamousPayActivity.buyChannel(MingrenHomePageActivity.this, uid, uname,
					        REQUEST_CODE_OPEN_MINGREN_CHANNEL);
					break;
				}
			}
		});
		actionSheet.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_account:// 招财账号
			if (Constants.hasLogin()) {
				startActivity(new Intent(MingrenHomePageActivity.this, FamousAccountActivity.class));
			} else {
				gotoLogin();
			}
			break;
		case R.id.btn_chat:// 名人通道
			if (Constants.hasLogin()) {
				if (!hasOpenedMingrenline && !Constants.uid.equals(uid)) {
					gotoBuyMinglineChannel();
				} else if (Constants.uid.equals(uid)) {
					startActivity(new Intent(MingrenHomePageActivity.this,
					        MingrenLineListActivity.class));
				} else {
					if (userInfo != null) {
						MingrenLineChatActivity.show(
						        MingrenHomePageActivity.this,
						        new ChatUser(userInfo.getId(), userInfo.getOfusername(), userInfo
						                .getNick(), userInfo.getPortrait()));
					} else {
						loadUserInfo(true, new Runnable() {
							@Override
							public void run() {
								MingrenLineChatActivity.show(
								        MingrenHomePageActivity.this,
								        new ChatUser(userInfo.getId(), userInfo.getOfusername(),
								                userInfo.getNick(), userInfo.getPortrait()));
							}
						});
					}
				}
			} else {
				gotoLogin();
			}
			break;
		case R.id.btn_mood:
			if (Constants.hasLogin()) {
				if (!hasOpenedMingrenline && !Constants.uid.equals(uid)) {
					gotoBuyMinglineChannel();
				} else {
					MoodPostNewActivity.show(MingrenHomePageActivity.this, uid, uname, userInfo);
				}
			} else {
				gotoLogin();
			}
			break;
		case R.id.btn_pics:// 个人相册
			if (Constants.hasLogin()) {
				if (!hasOpenedMingrenline && !Constants.uid.equals(uid)) {
					gotoBuyMinglineChannel();
				} else {
					MingrenPhotoActivity.show(MingrenHomePageActivity.this, uid, uname, ofusername);
				}
			} else {
				gotoLogin();
			}
			break;
		case R.id.btn_works:// 作品馆
			if (Constants.hasLogin()) {
				if (!hasOpenedMingrenline && !Constants.uid.equals(uid)) {
					gotoBuyMinglineChannel();
				} else {
					MingrenMusicWorksActivity.show(MingrenHomePageActivity.this, uid, uname,
					        ofusername, userInfo);
				}
			} else {
				gotoLogin();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	private String getUriPath(Uri uri) {
		return Util.getUriPath(this, uri);
	}

	private void doPhoto(Uri uri) {
		if (uri == null) {
			showToast(R.string.pic_path_iswrong);
			return;
		}
		final String path = getUriPath(uri);
		if (path == null) {
			showToast(R.string.pic_path_iswrong);
		} else if (ImageUtil.needRotate(this, path)) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					ImageUtil.rotatedBitmap(MingrenHomePageActivity.this, path,
					        tempPhotoFile.getAbsolutePath());
					return null;
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoading(R.string.please_wait);
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					hideLoading();
					if (!isDestroyed) {
						mPicTmpPath = cropImage(tempPhotoFile.getAbsolutePath(), false);
					}
				}

			}.execute();
		} else {
			mPicTmpPath = cropImage(path, true);
		}
	}

	private String cropImage(String srcPath, boolean needCopy) {
		File path = new File(Constants.Directorys.TEMP);
		if (!path.exists()) {
			path.mkdirs();
		}
		File pathFile = tempPhotoFile;
		if (!pathFile.exists()) {
			try {
				pathFile.createNewFile();
			} catch (IOException e) {
				LogUtil.e(e);
			}
		}
		if (needCopy) {
			FileUtil.copy(new File(srcPath), pathFile);
		}

		// 完成剪切
		AppCoomentUtil.cropImageUri(this,
		        Uri.fromFile(pathFile),
		        640, 960, 640, 960, REQUEST_CODE_CROP_PIC);
		return pathFile.getAbsolutePath();
	}

	private void loadUserInfo(final boolean showLoading, final Runnable runnable) {
		CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
		request.setOther_uid(uid);
		CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (showLoading) {
					showLoading(R.string.getting_info);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (showLoading) {
					hideLoading();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					LogUtil.d("load user info success");
					CommonGetUserInfoResponse response = JSON.parseObject(content,
					        CommonGetUserInfoResponse.class);
					if (response.isSuccess()) {
						userInfo = response.getUserInfo();
						if (Constants.uid.equals(uid)) {
							FileUtil.writeFile(MingrenHomePageActivity.this, "user_info", JSON.toJSONString(userInfo));
							Constants.initUserInfo();
						}
						
						if (TextUtils.isEmpty(uname)) {
							uname = userInfo.getNick();
							nvSetTitle(uname);
						}
						ofusername = userInfo.getOfusername();
						setMsgCount();
						nameTip.setName(uname);
						imageLoader.displayImage(
						        userInfo.getBackground(),
						        ivBackground,
						        new DisplayImageOptions.Builder()
						                .showStubImage(R.drawable.bg_famous_home)
						                .showImageForEmptyUri(R.drawable.bg_famous_home)
						                .showImageOnFail(R.drawable.bg_famous_home)
						                .cacheInMemory()
						                .cacheOnDisc()
						                .build());
						hasOpenedMingrenline = userInfo.getStatus() == 1;
						if (runnable != null) {
							runOnUiThread(runnable);
						}
					} else {
						if (showLoading) {
							showToast(response.getMessage());
						}
					}
				} catch (Exception e) {
					LogUtil.w(e);
					if (showLoading) {
						showToast(R.string.data_format_error);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (showLoading) {
					showToast(R.string.load_server_failure);
				}
			}

		});
	}

	/**
	 * 上传背景
	 * 
	 * @param file
	 */
	private void uploadBackgroundImage(final File file) {
		FamousSetBackgroundReqeust request = new FamousSetBackgroundReqeust();
		request.setImage(file);
		MingrenManager.famousSetBackground(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.uploading);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				FamousSetBackgroundResponse response;
				try {
					response = JSON.parseObject(content, FamousSetBackgroundResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					showToast(R.string.upload_success);
					loadUserInfo(false, null);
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

	public void gotoLogin() {
		showToast(R.string.nologin);
		startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", mPhotoUri);
		outState.putString("picTmpPath", mPicTmpPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PIC_BY_CAMERA:
			if (resultCode == RESULT_OK) {
				doPhoto(mPhotoUri);
			}
			break;
		case REQUEST_CODE_SELECT_PIC_BY_LIB:
			if (resultCode == RESULT_OK) {
				Uri photoUri = data.getData();
				doPhoto(photoUri);
			}
			break;
		case REQUEST_CODE_CROP_PIC:
			if (resultCode == RESULT_OK) {
				uploadBackgroundImage(new File(mPicTmpPath));
			}
			break;
		case REQUEST_CODE_OPEN_MINGREN_CHANNEL:
			loadUserInfo(false, null);
			MingrenZoneDetailActivity.checkUserInfoToLoginXMPPServer(this, null);
			break;
		case REQUEST_CODE_LOGIN:
			if (Constants.hasLogin()) {// 可能已进入主页，但未登录
				if (TextUtils.isEmpty(uid)) {
					uid = Constants.uid;
				}
				loadUserInfo(false, null);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		GroupMessageManager.getInstance().retrieveGroupMsg();
		if (Constants.uid.equals(uid)) {// 自己的名人主页
			loadMingrenMsgCount(uid);
		} else {// 为了刷新聊天小红点
			setMsgCount();
		}
		BaseActivity.newMsgData.addObserver(msgCountOberver);
	}

	private void loadMingrenMsgCount(String famousId) {
		MoodinnCenterMsgRequest request = new MoodinnCenterMsgRequest();
		request.setCid(famousId);
		MingrenManager.moodinnCenterMsg(request, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					MoodinnCenterMsgResponse response = JSON.parseObject(content,
					        MoodinnCenterMsgResponse.class);
					if (response.isSuccess()) {
						moodMsgCount = response.getData() != null ? response.getData().getNum() : 0;
						setMsgCount();
					}
				} catch (Exception e) {
					LogUtil.w(e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				LogUtil.i("moodinnCenterMsg:onFailure");
			}
		});
	}

	private void setMsgCount() {
		int moodCount = moodMsgCount;
		int chatCount = 0;
		int photoCount = 0;
		int musicCount = 0;
		if (Constants.uid.equals(uid)) {
			chatCount = ChatDB.getInstance().getMsgUnreadCount(Constants.ofusername);
		} else {
			chatCount = ChatDB.getInstance().getMsgUnreadCount(Constants.ofusername, ofusername);
		}

		if (zoneUser != null && zoneUser.getMsgs() != null) {
			for (UserfamousResponse.Msg msg : zoneUser.getMsgs()) {
				switch (msg.getType()) {
				case 1:
					++chatCount;
					break;
				case 2:
					++photoCount;
					break;
				case 3:
					++musicCount;
					break;
				case 4:
				case 5:
					++moodCount;
					break;
				}
			}
		}

		btnMingrenLine.setMsgCount(chatCount);
		btnMoodStation.setMsgCount(moodCount);
		btnPersonalPhotos.setMsgCount(photoCount);
		btnMusicWorks.setMsgCount(musicCount);
	}

	private final Observer msgCountOberver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			setMsgCount();
		}
	};

	public static void clearMsg(UserfamousResponse.User zoneUser, int[] types) {
		MingrenZoneDetailActivity.clearMsg(zoneUser, types);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseActivity.newMsgData.deleteObserver(msgCountOberver);
	}

}
