/*
 * Shows a user's profile header and photo album, and lets the profile's owner replace the cover
 * image or add album photos through a camera or gallery pick, a crop step and an upload. The
 * UserInfo passed in the intent becomes mUserInfo; initViewData rebuilds the adapter's mList from
 * it and setHeadViewData fills the header views. Every pick runs through startActivityForResult:
 * takePhoto or AppCoomentUtil.pickPhoto, then onActivityResult hands the image to doPhoto or
 * doPhotoAdapter, which may rotate it into tempPhotoFile before a crop method launches the
 * cropper, and the crop result starts setCover, uploadPic or uploadPicAdapter. After a successful
 * server change the profile is written to the "user_info" file, Constants.initUserInfo is called,
 * and setResult(RESULT_OK) tells the caller something changed.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.AlbumListAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.PhotoAlbumManager;
import com.ss.zcl.model.PicAdd;
import com.ss.zcl.model.PicInfo;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.AddPicRequest;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.PicListRequest;
import com.ss.zcl.model.net.PicListResponse;
import com.ss.zcl.model.net.SetCoverRequest;
import com.ss.zcl.model.net.SetCoverResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.BitmapUtil;
import com.ss.zcl.util.ImageUtil;
import com.ss.zcl.util.ListViewUtil;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.PersonalScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import totem.util.FileUtil;
import totem.util.LogUtil;

/**
 * Also acts as its own click and long-click listener; both callbacks switch on the view id, so one
 * view can be handled by both.
 */
public class AlbumListActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Request codes for startActivityForResult. onActivityResult tells the flows apart only by
	 * these values, so each must stay distinct; the cover flow and the album ("ADAPTER") flow use
	 * separate codes for the same camera, gallery and crop steps.
	 */
	private static final int REQUEST_CODE_DISPLAY = 1;
	private static final int RESULT_CODE_DISPLAY_USER_INFO = 5;
	private static final int RESUKT_CODE_MANAGER_PIC = 6;

	private static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private static final int REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO = 3;
	private static final int REQUEST_CODE_CROP_PIC = 4;
	private static final int REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO_ADAPTER = 7;
	private static final int REQUEST_CODE_CROP_PIC_ADAPTER = 9;
	private static final int SELECT_PIC_BY_PICK_PHOTO_ADAPTER = 10;
	private static final int REQUEST_CODE_SELECT_PIC_BY_TACK__VIP = 8;
	private static final int SELECT_PIC_BY_PICK_PHOTO_ADAPTER_ATTENT = 11;

	/**
	 * Extra key for both the UserInfo this screen receives and the updated UserInfo it returns
	 * with RESULT_OK.
	 */
	public static final String USER_INFO = "user_info";

	private ImageView mPersonalBg;
	private TextView mNickName;
	private ImageView mMember;
	private ImageView mGender;
	private ImageView mV;
	private ImageView mAvatar;
	private PersonalScrollView mPersonalScrollView;
	private ListView mListView;
	private TextView mSign;
	private TextView mMikeNum;
	private TextView mCashNum;
	private ImageView iv_mike;
	private ImageView iv_cash;

	private ImageLoader mImageLoader;
	private AlbumListAdapter mAdapter;
	/**
	 * Rows handed to AlbumListAdapter. On the owner's album it starts with a PicAdd row, then the
	 * sorted pictures, then possibly an empty PicInfo whose null thumbnail marks the "add a photo"
	 * slot.
	 */
	private List<PicInfo> mList;
	/**
	 * Set by the cover action sheet; decides in cropImage and in the crop result whether the image
	 * becomes the cover or an album photo.
	 */
	private boolean isUpdateCover;
	/**
	 * Path of the cropped image, which is always tempPhotoFile's path; the upload methods read it
	 * after the crop result arrives, and it is kept in the saved instance state.
	 */
	private String mPicTmpPath;
	/**
	 * One shared working file: the rotated image, the copied source and the crop target all use
	 * it, so each new pick overwrites the last one.
	 */
	private File tempPhotoFile = new File(Constants.Directorys.TEMP + "temp_photo.png");
	private LinearLayout linearLayout;

	/**
	 * MediaStore row created in takePhoto for the camera to write into; the camera result is read
	 * back from here, not from the returned intent.
	 */
	private Uri mPhotoUri;
	private ImageView maddAvatar;

	private UserInfo mUserInfo;

	/**
	 * Starts this screen for the given user. The caller later receives RESULT_OK, with the updated
	 * user under USER_INFO when a picture was deleted or the album manager returned.
	 */
	public static void showForResult(Activity from, UserInfo user, int requestCode) {
		Intent intent = new Intent(from, AlbumListActivity.class);
		intent.putExtra(USER_INFO, user);
		from.startActivityForResult(intent, requestCode);
	}

	private PhotoAlbumManagementActivity photoAlbumManagementActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_album_list);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera's and the cropper's targets, so that a result arriving after the activity is
			// recreated still finds them.
			mPhotoUri = savedInstanceState.getParcelable("photoUri");
			mPicTmpPath = savedInstanceState.getString("picTmpPath");
		}
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		photoAlbumManagementActivity = new PhotoAlbumManagementActivity();
		mUserInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO);
		// With no user, only the message is shown; initView and initViewData still run but skip
		// the user-dependent parts.
		if (mUserInfo == null) {
			showMsg(R.string.data_format_error);
		}
		initView();
		initViewData();
	}

	private void initView() {
		mImageLoader = ImageLoader.getInstance();
		iv_cash = (ImageView) findViewById(R.id.iv_cash);
		iv_mike = (ImageView) findViewById(R.id.iv_mike);
		mPersonalBg = (ImageView) findViewById(R.id.iv_personal_bg);
		View mHeadView = findViewById(R.id.ly_head_view);
		mHeadView.setOnClickListener(this);
		// The long press on the header, which opens the cover picker directly, is only registered
		// on the owner's own profile.
		if (mUserInfo != null && Constants.uid.equals(mUserInfo.getId())) {
			mHeadView.setOnLongClickListener(this);
		}
		mPersonalScrollView = (PersonalScrollView) findViewById(R.id.personal_scroll_view);
		ViewGroup.LayoutParams lp = mPersonalBg.getLayoutParams();
		// The background view is given the screen width as its height, so it is square whatever
		// the layout says.
		lp.height = Constants.screenWidth;
		mPersonalBg.setLayoutParams(lp);
		mPersonalScrollView.setImageView(mPersonalBg, mHeadView);
		mNickName = (TextView) findViewById(R.id.tv_name);
		mMember = (ImageView) findViewById(R.id.iv_member);
		mGender = (ImageView) findViewById(R.id.iv_gender);
		mAvatar = (ImageView) findViewById(R.id.iv_avatar);
		maddAvatar = (ImageView) findViewById(R.id.iv_add_avatar);
		maddAvatar.setOnClickListener(this);
		mSign = (TextView) findViewById(R.id.tv_motto);
		mMikeNum = (TextView) findViewById(R.id.tv_mike_num);
		mCashNum = (TextView) findViewById(R.id.tv_cash_num);
		mV = (ImageView) findViewById(R.id.img_v);
		mMember.setOnClickListener(this);
		findViewById(R.id.bottom_layout).setOnClickListener(this);
		findViewById(R.id.iv_avatar).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);

		mList = new ArrayList<PicInfo>();
		mAdapter = new AlbumListAdapter(this, mList);
		mAdapter.setOnClickListener(new AlbumListAdapter.OnClickListener() {
			@Override
			public void onDisplayPic(int position, PicInfo picInfo) {
				if (picInfo.getThumb() != null) {
					Constants.setPicInfos(mList);
					Intent intent = new Intent(AlbumListActivity.this, AlbumPhotoDisplayActivity.class);
					intent.putExtra("urls", picInfo);
					intent.putExtra("position", position);
					startActivityForResult(intent, REQUEST_CODE_DISPLAY);
				} else {
					if (Constants.userInfo.getIsmember() == 1) {
						showPhotoActionSheet(AlbumListActivity.this);
					} else {
						if (mAdapter.getCount() == 7) {
							showVipActionSheet(AlbumListActivity.this);
						} else {
							showPhotoActionSheet(AlbumListActivity.this);
						}
					}
				}
			}

			@Override
			public void onAddPhoto() {
				PhotoAlbumManagementActivity.showForResult(AlbumListActivity.this, RESUKT_CODE_MANAGER_PIC);
			}
		});
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Rebuilds mList from mUserInfo and redraws the header. It clears first, so repeated calls
	 * never duplicate rows.
	 */
	private void initViewData() {
		mList.clear();
		mAdapter.notifyDataSetChanged();
		if (mUserInfo != null) {
			if (mUserInfo.getId().equals(Constants.uid)) {
				mList.add(new PicAdd());
				nvSetTitle(R.string.my_album);
				// Every branch here hides maddAvatar, so on an own profile the button stays hidden
				// whatever the pictures list holds.
				if (mUserInfo.getPics() == null) {
					maddAvatar.setVisibility(View.GONE);
				} else if (mUserInfo.getPics() != null) {
					mUserInfo.getPics();
					if (mUserInfo.getPics().size() > 0) {
						maddAvatar.setVisibility(View.GONE);
					} else {
						maddAvatar.setVisibility(View.GONE);
					}
				}
			} else {
				nvSetTitle(R.string.personal_photo_album);
			}
			setHeadViewData();
			// For the owner the pictures are sorted in place in mUserInfo's own list and followed
			// by an add slot while there are fewer than 10. For example, 9 pictures give PicAdd, 9
			// rows and a slot, 11 in all; 10 pictures give 11 rows with no slot.
			if (mUserInfo != null && mUserInfo.getId().equals(Constants.uid)) {
				if (mUserInfo.getPics() != null) {
					Collections.sort(mUserInfo.getPics());
					mList.addAll(mUserInfo.getPics());
					if (mUserInfo.getPics().size() < 10) {
						mList.add(new PicInfo());
					}
				} else {
					mList.add(new PicInfo());
				}
			} else {
				// For another user linearLayout is hidden whenever a pictures list exists, even an
				// empty one, and shown only when the list is null.
				if (mUserInfo.getPics() != null) {
					Collections.sort(mUserInfo.getPics());
					mList.addAll(mUserInfo.getPics());
					linearLayout.setVisibility(View.GONE);
				} else {
					linearLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		// The ListView height is recomputed from its rows after every rebuild; notyDateAdapter
		// does the same after a server reload.
		ListViewUtil.setListViewHeightBasedOnChildren(mListView);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads mUserInfo without a null check, so callers must have a loaded user; initViewData and
	 * the RESULT_CODE_DISPLAY_USER_INFO branch check first.
	 */
	private void setHeadViewData() {
		UserInfo userInfo = mUserInfo;
		// The background is only loaded when a URL is present; own and other profiles use
		// different display options from App.
		if (!TextUtils.isEmpty(userInfo.getBgpic())) {
			if (userInfo != null && Constants.uid.equals(userInfo.getId())) {
				mImageLoader.displayImage(userInfo.getBgpic(), mPersonalBg, App.getCurrentApp()
						.getDisplayPersonalBgMe());
			} else {
				mImageLoader.displayImage(userInfo.getBgpic(), mPersonalBg, App.getCurrentApp()
						.getDisplayPersonalBgFriend());
			}
		}
		if (userInfo.getIsmember() == 1) {
			mNickName.setTextColor(0xFFFF0E21);
		}
		mNickName.setText(userInfo.getNick());
		String gender = userInfo.getGender();
		if (!TextUtils.isEmpty(gender)) {
			mGender.setVisibility(View.VISIBLE);
			// Gender "1" shows the male icon; any other non-empty value shows the female icon.
			int i = gender.equals("1") ? R.drawable.icon_male : R.drawable.icon_female;
			mGender.setImageResource(i);
		} else {
			mGender.setVisibility(View.GONE);
		}
		// Priority for the motto line: verification info first, then a placeholder when the
		// signature is empty (worded differently for the owner), otherwise the formatted
		// signature.
		if (!TextUtils.isEmpty(userInfo.getAuthinfo())) {
			mSign.setText(getString(R.string.auth_info, userInfo.getAuthinfo()));
		} else if (TextUtils.isEmpty(userInfo.getSign())) {
			int i = userInfo.getId() != null && userInfo.getId().equals(Constants.uid) ? R.string.you_are_not_your_own_personalized_signature
					: R.string.no_signature;
			mSign.setText(i);
		} else {
			String format = getResources().getString(R.string.signature);
			String sign = String.format(format, userInfo.getSign());
			mSign.setText(sign);
		}

		iv_mike.setImageResource(App.getSingersImage(userInfo.getTitle()));
		iv_cash.setImageResource(App.getRichsImage(userInfo.getRiches_grade()));

		if (!TextUtils.isEmpty(userInfo.getPortrait())) {
			mImageLoader.displayImage(userInfo.getPortrait(), mAvatar);
		}
		int memberRes = R.drawable.member_hat;
		if (userInfo.getIsmember() == 1) {
			memberRes = R.drawable.member_hat;
		} else {
			memberRes = R.drawable.gray_hat;
		}
		mMember.setImageResource(memberRes);
		// Auth type 2 shows the silver badge and 3 the gold one; other values leave mV as it is.
		if (userInfo.getAuthtype() == 2) {
			mV.setVisibility(View.VISIBLE);
			mV.setImageResource(R.drawable.icon_silver_vip);
		} else if (userInfo.getAuthtype() == 3) {
			mV.setVisibility(View.VISIBLE);
			mV.setImageResource(R.drawable.icon_vip);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target and crop path so onActivityResult can still use them after the
		// activity is recreated.
		outState.putParcelable("photoUri", mPhotoUri);
		outState.putString("picTmpPath", mPicTmpPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The VIP purchase started from the VIP sheet refreshes the stored profile whatever result
		// it returns; every other request is only handled on RESULT_OK.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO_ADAPTER_ATTENT) {
			getUserData(Constants.userInfo.getId());
		} else {
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case REQUEST_CODE_DISPLAY:
					// The viewer returns the deleted picture and its position. The row is removed
					// from mList by position and from the user's pictures by matching id, and the
					// user is saved and returned to the caller.
					int position = data.getIntExtra("position", -1);
					PicInfo info = (PicInfo) data.getSerializableExtra("urls");
					if (position >= 0) {
						mList.remove(position);
						mAdapter.notifyDataSetChanged();
						List<PicInfo> pics = mUserInfo.getPics();
						if (pics != null) {
							int size = pics.size();
							for (int i = 0; i < size; i++) {
								PicInfo item = mUserInfo.getPics().get(i);
								if (item.getId() == info.getId()) {
									mUserInfo.getPics().remove(i);
									break;
								}
							}
						}
						if (mUserInfo.getId().equals(Constants.uid)) {
							writeFile("user_info", JSON.toJSONString(mUserInfo));
							Constants.initUserInfo();
						}
						// The launching intent is reused as the result, so the caller reads the
						// updated user under USER_INFO.
						Intent intent = getIntent();
						intent.putExtra(USER_INFO, mUserInfo);
						setResult(RESULT_OK, intent);
					}
					break;

				case RESUKT_CODE_MANAGER_PIC:
					// After the album manager the global profile is adopted as this screen's user
					// and the list is rebuilt from it.
					mUserInfo = Constants.userInfo;
					Intent intent = getIntent();
					intent.putExtra(USER_INFO, mUserInfo);
					setResult(RESULT_OK, intent);
					initViewData();
					break;
				case SELECT_PIC_BY_PICK_PHOTO:
					Uri photoUri = data.getData();
					doPhoto(photoUri);
					break;

				case REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO:
					// The camera result carries no image uri here; the picture is taken from
					// mPhotoUri set before the camera was launched.
					doPhoto(mPhotoUri);
					break;
				case REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO_ADAPTER:
					doPhotoAdapter(mPhotoUri);
					break;
				case REQUEST_CODE_CROP_PIC:
					// The same crop code serves both cover picks and cover-flow album picks, so
					// the flag picks the upload.
					if (isUpdateCover) {
						setCover();
					} else {
						uploadPic();
					}
					break;
				case RESULT_CODE_DISPLAY_USER_INFO:
					// For the owner the edited profile is re-read from Constants; for another user
					// the details screen returns the user under "mark_name", and a missing extra
					// leaves the header unchanged.
					if (mUserInfo != null) {
						if (Constants.uid.equals(mUserInfo.getId())) {
							mUserInfo = Constants.userInfo;
							setHeadViewData();
						} else {
							UserInfo userInfo = (UserInfo) data.getSerializableExtra("mark_name");
							if (userInfo != null) {
								mUserInfo = userInfo;
								setHeadViewData();
							}
						}
					}
					break;
				case REQUEST_CODE_CROP_PIC_ADAPTER:
					uploadPicAdapter();
					break;
				case SELECT_PIC_BY_PICK_PHOTO_ADAPTER:
					Uri photoUriAdapter = data.getData();
					doPhotoAdapter(photoUriAdapter);
					break;
				}
			}
		}
	}

	/**
	 * Fetches a user by id from the server, then saves it (only if it is the owner) and rebuilds
	 * the list and header. Used after a cover-flow album upload.
	 */
	private void loadData(String o_uid) {
		CommonGetUserInfoRequest req = new CommonGetUserInfoRequest();
		req.setOther_uid(o_uid);
		CommonManager.getUserInfo(req, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(null);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				// Responses that arrive once the activity is finishing are ignored.
				if (!(AlbumListActivity.this == null || isFinishing())) {
					super.onSuccess(statusCode, response);
					CommonGetUserInfoResponse bResp = null;
					try {
						bResp = JSON.parseObject(response, CommonGetUserInfoResponse.class);
					} catch (Exception e) {
						LogUtil.e(e);
						showToast(R.string.data_format_error);
						return;
					}
					if (bResp != null && bResp.getUserInfo() != null) {
						mUserInfo = bResp.getUserInfo();
						saveUserInfo();
						initViewData();
					} else {
						showToast(R.string.data_format_error);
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

	/**
	 * A null uri or unresolved path only shows a toast. When the image needs rotating, the
	 * rotation runs in the background into tempPhotoFile and that file is cropped in place (no
	 * copy); otherwise the source is copied into tempPhotoFile before cropping.
	 */
	private void doPhoto(Uri uri) {
		if (uri == null) {
			showToast(R.string.pic_path_iswrong);
		} else {
			final String path = getUriPath(uri);
			if (path == null) {
				showToast(R.string.pic_path_iswrong);
			} else {
				if (ImageUtil.needRotate(this, path)) {
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							ImageUtil.rotatedBitmap(AlbumListActivity.this, path, tempPhotoFile.getAbsolutePath());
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
							// The crop is skipped if the activity was destroyed while the rotation
							// ran.
							if (!isDestroyed) {
								mPicTmpPath = cropImage(tempPhotoFile.getAbsolutePath(), false);
							}
						}
					}.execute();
				} else {
					mPicTmpPath = cropImage(path, true);
				}
			}
		}
	}

	private String getUriPath(Uri uri) {
		return Util.getUriPath(this, uri);
	}

	/**
	 * Makes sure the temp directory and file exist, optionally copies the source in, then launches
	 * the cropper on tempPhotoFile and returns its path.
	 */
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
		// Bounds are read from the working file after the copy, so they describe the image
		// actually being cropped.
		BitmapFactory.Options options = BitmapUtil.getBitmapOptions(pathFile.getAbsolutePath());
		int width = 0;
		int height = 0;
		if (isUpdateCover) {
			AppCoomentUtil.cropImageUri(this, Uri.fromFile(pathFile), 640, 640, 640, 640, REQUEST_CODE_CROP_PIC);
		} else {
			// Keep the default picture aspect ratio within the source image bounds
			BitmapFactory.Options opt = Util.getDefaultPicSize();
			// Starts from the full source height and derives the width; if that is too wide, the
			// width is clamped and the height derived instead. With a 640x480 default and a
			// 1000x1500 source: width 640*1500/480 = 2000 is over 1000, so width 1000 and height
			// 480*1000/640 = 750.
			height = options.outHeight;
			width = opt.outWidth * height / opt.outHeight;
			if (options.outWidth < width) {
				width = options.outWidth;
				height = opt.outHeight * width / opt.outWidth;
			}
			AppCoomentUtil.cropImageUri(this, Uri.fromFile(pathFile), width, height, width, height, REQUEST_CODE_CROP_PIC);
		}
		return pathFile.getAbsolutePath();
	}

	/**
	 * Needs mounted external storage. An empty MediaStore row is inserted to get a target uri for
	 * the camera; if insert returns null, doPhoto later reports a bad path.
	 */
	private void takePhoto(int requestCode) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ContentValues values = new ContentValues();
			mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			AppCoomentUtil.takePhoto(this, mPhotoUri, requestCode);
		} else {
			showToast(R.string.sdcard_no_exist);
		}
	}

	/**
	 * Uploads the cropped file as an album picture; on success the whole profile is reloaded from
	 * the server, which rebuilds the list.
	 */
	private void uploadPic() {
		AddPicRequest request = new AddPicRequest();
		request.setPic(new File(mPicTmpPath));
		PhotoAlbumManager.addPic(request, new AsyncHttpResponseHandler() {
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
			public void onSuccess(int statusCode, String response) {
				if (!(AlbumListActivity.this == null || isFinishing())) {
					BaseResponse bResp = null;
					try {
						bResp = JSON.parseObject(response, BaseResponse.class);
					} catch (Exception e) {
						LogUtil.e(e);
						showToast(R.string.data_format_error);
						return;
					}
					if (bResp.isSuccess()) {
						loadData(mUserInfo.getId());
						setResult(RESULT_OK);
					} else {
						showMsg(bResp.getMessage());
					}
					super.onSuccess(statusCode, response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				showMsg(R.string.upload_failed);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Uploads the cropped file as the cover; the response data is stored as the new background
	 * URL, saved for the owner and drawn into the header.
	 */
	private void setCover() {
		PhotoAlbumManager.setCover(new SetCoverRequest(new File(mPicTmpPath)), new AsyncHttpResponseHandler() {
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

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				SetCoverResponse bResp = null;
				try {
					bResp = JSON.parseObject(response, SetCoverResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (bResp.isSuccess()) {
					mUserInfo.setBgpic(bResp.getData());
					saveUserInfo();
					setHeadViewData();
					setResult(RESULT_OK);
				} else {
					showToast(bResp.getMessage());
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
	 * Only the owner's profile is written to the "user_info" file, followed by
	 * Constants.initUserInfo, the same pair used by writePics and getUserData.
	 */
	private void saveUserInfo() {
		if (mUserInfo.getId().equals(Constants.uid)) {
			writeFile("user_info", JSON.toJSONString(mUserInfo));
			Constants.initUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_head_view:
			// Only a loaded own profile opens the cover selection.
			if (!TextUtils.isEmpty(Constants.uid) && mUserInfo != null && mUserInfo.getId().equals(Constants.uid)) {
				showHeadViewSelection();
			}
			break;
		case R.id.iv_add_avatar:
			PhotoAlbumManagementActivity.showForResult(AlbumListActivity.this, RESUKT_CODE_MANAGER_PIC);
			break;
		// Avatar and bottom bar open the profile editor for the owner and the details screen for
		// anyone else; all three paths come back under RESULT_CODE_DISPLAY_USER_INFO.
		case R.id.iv_avatar:
		case R.id.bottom_layout:
			if (mUserInfo != null) {
				if (Constants.uid.equals(mUserInfo.getId())) {
					Intent intent = new Intent(this, ModifyPersonDataActivity.class);
					intent.putExtra(PersonalDetailsActivity.USER, mUserInfo);
					startActivityForResult(intent, RESULT_CODE_DISPLAY_USER_INFO);
				} else {
					Intent intent = new Intent(this, PersonalDetailsActivity.class);
					intent.putExtra(PersonalDetailsActivity.USER, mUserInfo);
					startActivityForResult(intent, RESULT_CODE_DISPLAY_USER_INFO);
				}
			} else {
				Intent intent = new Intent(this, PersonalDetailsActivity.class);
				startActivityForResult(intent, RESULT_CODE_DISPLAY_USER_INFO);
			}
			break;
		case R.id.iv_member:
			// The owner gets the VIP purchase screen; another user's hat opens the VIP screen for
			// that user.
			if (mUserInfo != null) {
				if (Constants.uid.equals(mUserInfo.getId())) {
					ZhaoCaiBuygoods.showVip(AlbumListActivity.this, true);
				} else {
					ZhaoCaiBuygoods.showVip(AlbumListActivity.this, mUserInfo);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Cover picker: index 0 launches the camera, 1 the gallery, and 2 (cancel) launches nothing.
	 * isUpdateCover is set before either source is launched so the crop step treats the image as a
	 * cover.
	 */
	private void showHeadViewSelection() {
		ActionSheet actionSheet = ActionSheet.getInstance(this);
		actionSheet.setItems(new String[] { getString(R.string.btn_take_photo), getString(R.string.btn_pick_photo), getString(R.string.cancel) });
		actionSheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int index, String item) {
				isUpdateCover = true;
				switch (index) {
				case 0:
					takePhoto(REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO);
					break;
				case 1:
					AppCoomentUtil.pickPhoto(AlbumListActivity.this, SELECT_PIC_BY_PICK_PHOTO);
					break;
				}
			}
		});
		actionSheet.show();
	}

	/**
	 * Album picker with the same items, routed to the album request codes; it leaves isUpdateCover
	 * untouched.
	 */
	private void showPhotoActionSheet(final BaseActivity activity) {
		ActionSheet actionSheet = ActionSheet.getInstance(activity);
		actionSheet.setItems(new String[] { getString(R.string.btn_take_photo), getString(R.string.btn_pick_photo), getString(R.string.cancel) });
		actionSheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int index, String item) {
				switch (index) {
				case 0:
					takePhoto(REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO_ADAPTER);
					break;
				case 1:
					AppCoomentUtil.pickPhoto(AlbumListActivity.this, SELECT_PIC_BY_PICK_PHOTO_ADAPTER);
					break;
				}
			}
		});
		actionSheet.show();
	}

	/**
	 * Only the first item starts the VIP purchase, whose result refreshes the stored profile; the
	 * second item does nothing.
	 */
	private void showVipActionSheet(final BaseActivity activity) {
		ActionSheet actionSheet = ActionSheet.getInstance(activity);
		actionSheet.setTitle(activity.getResources().getString(R.string.ranking_singer_set_phone));
		actionSheet.setItems(new String[] { activity.getString(R.string.ranking_singer_invisity_huiyuan_now), activity.getString(R.string.ranking_singer_not_invisity_huiyuan) });
		actionSheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int index, String item) {
				switch (index) {
				case 0:
					ZhaoCaiBuygoods.photoShowVip(AlbumListActivity.this, true, SELECT_PIC_BY_PICK_PHOTO_ADAPTER_ATTENT);
					break;

				}
			}
		});
		actionSheet.show();
	}

	/**
	 * Skips everything when no crop path is set. The bitmap is decoded only to log its size and is
	 * recycled at once; on success the list is reloaded through loadDataAdapter.
	 */
	private void uploadPicAdapter() {
		LogUtil.d("uploadPic");
		if (mPicTmpPath != null) {
			AddPicRequest request = new AddPicRequest();
			File picFile = new File(mPicTmpPath);
			request.setPic(picFile);
			Bitmap bmp = BitmapFactory.decodeFile(mPicTmpPath);
			LogUtil.i("bmp width = " + bmp.getWidth());
			LogUtil.i("bmp height = " + bmp.getHeight());
			bmp.recycle();
			PhotoAlbumManager.addPic(request, new AsyncHttpResponseHandler() {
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
				public void onSuccess(int statusCode, String response) {
					BaseResponse bResp = null;
					try {
						bResp = JSON.parseObject(response, BaseResponse.class);
					} catch (Exception e) {
						LogUtil.e(e);
						showToast(R.string.data_format_error);
						return;
					}
					if (bResp.isSuccess()) {
						loadDataAdapter();
					} else {
						showMsg(bResp.getMessage());
					}
					super.onSuccess(statusCode, response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					showMsg(R.string.upload_failed);
					super.onFailure(error, content);
				}
			});
		}
	}

	/**
	 * Reloads the owner's picture list and replaces both mList and the global profile's pictures
	 * with it, creating that list if it was null. The result is persisted, mUserInfo is pointed at
	 * the global profile, and notyDateAdapter appends the add slot.
	 */
	private void loadDataAdapter() {
		PicListRequest req = new PicListRequest(0L);
		PhotoAlbumManager.picList(req, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoading(R.string.loading);
				super.onStart();
			}

			@Override
			public void onFinish() {
				hideLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				PicListResponse bResp = null;
				try {
					bResp = JSON.parseObject(response, PicListResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (bResp.isSuccess()) {
					mList.clear();
					mList.add(new PicAdd());
					List<PicInfo> pics = Constants.userInfo.getPics();
					if (pics == null) {
						Constants.userInfo.setPics(new ArrayList<PicInfo>());
					}
					Constants.userInfo.getPics().clear();
					if (bResp.getList() != null) {
						mList.addAll(bResp.getList());
						Constants.userInfo.getPics().addAll(bResp.getList());
					}
					writePics();
					mUserInfo = Constants.userInfo;
					notyDateAdapter();
					mAdapter.notifyDataSetChanged();
				} else {
					showToast(bResp.getMessage());
				}
				super.onSuccess(statusCode, response);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				showToast(R.string.load_server_failure);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Persists the global profile and sets RESULT_OK without an intent, so the caller gets no
	 * USER_INFO extra on this path.
	 */
	private void writePics() {
		writeFile("user_info", JSON.toJSONString(Constants.userInfo));
		Constants.initUserInfo();
		setResult(RESULT_OK);
	}

	/**
	 * Same preparation as cropImage, but the album flow always passes fixed 640 and 440 values and
	 * returns under REQUEST_CODE_CROP_PIC_ADAPTER.
	 */
	private String cropImageAdapter(String srcPath, boolean needCopy) {
		LogUtil.d("cropImage");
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
		int width = 0;
		int height = 0;
		width = 640;
		height = 440;
		AppCoomentUtil.cropImageUri(this, Uri.fromFile(pathFile), 640, 440, width, height, REQUEST_CODE_CROP_PIC_ADAPTER);
		return pathFile.getAbsolutePath();
	}

	/**
	 * Same rotate-or-copy flow as doPhoto, ending in cropImageAdapter.
	 */
	private void doPhotoAdapter(Uri uri) {
		if (uri == null) {
			showToast(R.string.pic_path_iswrong);
		} else {
			final String path = getUriPath(uri);
			if (path == null) {
				showToast(R.string.pic_path_iswrong);
			} else {

				if (ImageUtil.needRotate(this, path)) {
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							ImageUtil.rotatedBitmap(AlbumListActivity.this, path, tempPhotoFile.getAbsolutePath());
							LogUtil.d("roate over");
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
								mPicTmpPath = cropImageAdapter(tempPhotoFile.getAbsolutePath(), false);
							}
						}
					}.execute();
				} else {
					mPicTmpPath = cropImageAdapter(path, true);
				}
			}
		}
	}

	/**
	 * Fetches the profile and only persists it; unlike loadData it changes neither mUserInfo nor
	 * the visible list.
	 */
	private void getUserData(String o_uid) {
		CommonGetUserInfoRequest req = new CommonGetUserInfoRequest();
		req.setOther_uid(o_uid);
		CommonManager.getUserInfo(req, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(null);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				CommonGetUserInfoResponse bResp = null;
				try {
					bResp = JSON.parseObject(response, CommonGetUserInfoResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (bResp != null && bResp.getUserInfo() != null) {
					writeFile("user_info", JSON.toJSONString(bResp.getUserInfo()));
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

	/**
	 * Appends the add slot after a reload on the owner's album. Members get it only while mList
	 * has fewer than 11 rows: PicAdd plus 9 pictures is 10 rows, so a slot is added, while PicAdd
	 * plus 10 is 11 and none is. Non-members always get it.
	 */
	private void notyDateAdapter() {
		if (mUserInfo != null && mUserInfo != null && mUserInfo.getId().equals(Constants.uid)) {
			if (mUserInfo.getPics() != null) {
				if (Constants.userInfo.getIsmember() == 1) {
					if (mList.size() < 11) {
						mList.add(new PicInfo());
					}
				} else {
					mList.add(new PicInfo());
				}
			} else {
				mList.add(new PicInfo());
			}
		}
		ListViewUtil.setListViewHeightBasedOnChildren(mListView);
	}

	/**
	 * Registered only on the owner's profile in initView, so it opens the cover picker without the
	 * checks onClick makes.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.ly_head_view:
			showHeadViewSelection();
			return true;

		default:
			return false;
		}
	}
}
