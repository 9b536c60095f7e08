/*
 * Lets the user edit their profile (avatar, nickname, birthday, password, profession, area,
 * signature) and open the photo album manager, collecting every edit into one
 * ModifyPersonDataRequest that is sent when the right navigation button is tapped. onCreate seeds
 * both the views and that request from Constants.userInfo through initViewDate. Each field editor
 * is started with startActivityForResult, and onActivityResult copies the returned value into the
 * view and the request and enables the save button. An avatar goes from camera or gallery through
 * doPhoto and cropImage to the crop result, all through tempPhotoFile. After a successful submit,
 * getUserData refetches the profile, stores it, broadcasts an update and finishes the activity.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.ModifyPersonDataManager;
import com.ss.zcl.model.City;
import com.ss.zcl.model.PicInfo;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.ModifyPersonDataReponse;
import com.ss.zcl.model.net.ModifyPersonDataRequest;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.BitmapUtil;
import com.ss.zcl.util.ImageUtil;
import com.ss.zcl.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import totem.util.DensityUtil;
import totem.util.FileUtil;
import totem.util.LogUtil;
import totem.widget.HighlightButton;

/**
 * 更改个人资料页面
 * 
 */
public class ModifyPersonDataActivity extends BaseActivity implements
		View.OnClickListener {
	/** 选择照片 */
	public static final int REQUEST_CODE_TO_SELECT_PHOTO = 2;
	/** 选择城市 */
	private static final int REQUEST_CODE_SELECT_CITY = 3;
	/** 拍照选择 */
	public static final int REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO = 1;
	/** 选择日期 */
	private static final int DATE_DIALOG = 4;
	/** 修改密码 */
	private static final int REQUEST_CODE_PASSWORD = 5;
	/** 修改昵称 */
	private static final int REQUEST_CODE_NICKNAME = 6;
	/** 修改职业 */
	private static final int REQUEST_CODE_PROFESSION = 7;
	/**
	 * Request code for the crop screen that cropImage starts; its result loads the cropped
	 * tempPhotoFile as the new avatar.
	 */
	private static final int REQUEST_CODE_CROP_PIC = 8;
	/** 修改个性签名 */
	private static final int REQUEST_CODE_SIGNATURE = 9;
	/** 管理照片 */
	private static final int REQUEST_CODE_PIC_MAG = 10;

	private TextView mNickname;// 昵称
	private TextView mBirthday;// 生日
	private TextView mPassword;// 密码
	private TextView mProfession;// 职业
	private TextView mArea;// 地区
	private TextView mCertInfo;// 认证信息
	private TextView mSignature;// 个性签名

	/**
	 * Shared working file for the avatar: rotation writes into it, an unrotated pick is copied
	 * into it, the crop screen is pointed at it, and the crop result is decoded from it. onDestroy
	 * deletes it through mPicTmpPath.
	 */
	private File tempPhotoFile = new File(Constants.Directorys.TEMP + "temp_photo.jpg");
	private String mPicTmpPath;
	/**
	 * MediaStore entry created by takePhoto for the camera to write into; the camera result is
	 * read back from here, not from the result intent.
	 */
	private Uri mPhotoUri;
	private ImageView mAvatar;// 头像
	/**
	 * Avatar bitmap owned by this activity; it is recycled before being replaced and again in
	 * onDestroy.
	 */
	private Bitmap avatarBmp;
	/**
	 * Holds every field that will be submitted. initViewDate fills it with the current profile, so
	 * fields the user did not touch are sent with their existing values.
	 */
	private ModifyPersonDataRequest mRequest;
	private LinearLayout mPics;
	private TextView mPicsInfo;

	private HighlightButton mSaveBtn;
	/**
	 * True from the start of submit until its onFinish; onBackPressed does not offer the save
	 * prompt while it is set.
	 */
	private boolean isUploadingData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_person_data);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera's and the cropper's targets, so that a result arriving after the activity is
			// recreated still finds them.
			mPhotoUri = savedInstanceState.getParcelable("photoUri");
			mPicTmpPath = savedInstanceState.getString("picTmpPath");
		}
		// Must exist before initViewDate, which writes the current profile values into it.
		mRequest = new ModifyPersonDataRequest();
		initView();
		initListener();
		initViewDate();
	}

	private void initView() {
		nvSetTitle(R.string.person_detail_modify);
		nvShowRightButton(true);
		nvSetRightButtonText(R.string.modify_person_ok_btn);
		mPics = (LinearLayout) findViewById(R.id.ll_pic);
		mPicsInfo = (TextView) findViewById(R.id.tv_pic);
		mAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mNickname = (TextView) findViewById(R.id.tv_nickname);
		mBirthday = (TextView) findViewById(R.id.tv_birthday);
		mPassword = (TextView) findViewById(R.id.tv_password);
		mProfession = (TextView) findViewById(R.id.tv_profession);
		mArea = (TextView) findViewById(R.id.tv_area);
		mSignature = (TextView) findViewById(R.id.tv_signature);
		mCertInfo = (TextView) findViewById(R.id.tv_certification_information);
		mSaveBtn = (HighlightButton) findViewById(R.id.navigation_right_button);

		// The enabled state doubles as the "unsaved changes" flag: every edit path enables it, and
		// onBackPressed checks it.
		mSaveBtn.setEnabled(false);
	}

	private void initListener() {
		findViewById(R.id.tr_avatar).setOnClickListener(this);
		findViewById(R.id.tr_nickname).setOnClickListener(this);
		findViewById(R.id.tr_birthday).setOnClickListener(this);
		findViewById(R.id.tr_password).setOnClickListener(this);
		findViewById(R.id.tr_profession).setOnClickListener(this);
		findViewById(R.id.tr_area).setOnClickListener(this);
		findViewById(R.id.tr_signature).setOnClickListener(this);
		findViewById(R.id.tr_pic).setOnClickListener(this);
		findViewById(R.id.navigation_right_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		Intent intent;
		switch (v.getId()) {
		case R.id.navigation_right_button:
			submit(mRequest);
			break;
		case R.id.tr_avatar:
			// Item index 0 is the camera and 1 is the gallery; the cancel item at index 2 falls to
			// the default branch and does nothing.
			ActionSheet actionSheet = ActionSheet.getInstance(this);
			actionSheet.setItems(new String[] {
					getString(R.string.btn_take_photo),
					getString(R.string.btn_pick_photo),
					getString(R.string.cancel) });
			actionSheet.setListener(new ActionSheet.IListener() {
				@Override
				public void onItemClicked(int index, String item) {
					switch (index) {
					case 0:
						takePhoto();
						break;
					case 1:
						AppCoomentUtil.pickPhoto(ModifyPersonDataActivity.this, REQUEST_CODE_TO_SELECT_PHOTO);
						break;
					default:
						break;
					}
				}
			});
			actionSheet.show();
			break;
		case R.id.tr_nickname:
			intent = new Intent(this,
					ModifyPersonEditDataActivity.class);
			intent.putExtra("title",
					res.getString(R.string.modify_person_nickname));
			// The current text is passed as "content" so the editor opens prefilled; the edited
			// value comes back under the "result" extra.
			intent.putExtra("content", mNickname.getText().toString());
			startActivityForResult(intent, REQUEST_CODE_NICKNAME);
			overridePendingTransition(R.anim.push_up_in, R.anim.nothing);
			break;
		case R.id.tr_birthday:
			// Android builds the dialog through onCreateDialog the first time this id is shown and
			// reuses that instance afterwards.
			showDialog(DATE_DIALOG);
			break;
		case R.id.tr_password:
			intent = new Intent(this,
					ModifyPersonPasswordDataActivity.class);
			intent.putExtra("title", res.getString(R.string.modify_pwd));
			startActivityForResult(intent, REQUEST_CODE_PASSWORD);
			overridePendingTransition(R.anim.push_up_in, R.anim.nothing);
			break;
		case R.id.tr_profession:
			intent = new Intent(this,
					ModifyPersonEditDataActivity.class);
			intent.putExtra("title",
					res.getString(R.string.modify_person_profession));
			intent.putExtra("content", mProfession.getText().toString());
			startActivityForResult(intent, REQUEST_CODE_PROFESSION);
			overridePendingTransition(R.anim.push_up_in, R.anim.nothing);
			break;
		case R.id.tr_area:
			intent = new Intent(this, AreaSelectionActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECT_CITY);
			break;
		case R.id.tr_signature:
			intent = new Intent(this,
					ModifyPersonSignatureDataActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
			overridePendingTransition(R.anim.push_up_in, R.anim.nothing);
			break;
		case R.id.tr_pic:
			// Its result reloads the thumbnails from Constants.userInfo; album changes are not
			// part of mRequest.
			PhotoAlbumManagementActivity.showForResult(this, REQUEST_CODE_PIC_MAG);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", mPhotoUri);
		outState.putString("picTmpPath", mPicTmpPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing, so the view, the request and the save button stay as
		// they were.
		if (resultCode == Activity.RESULT_OK) {
			Uri photoUri;
			City cityModify;
			City subCity;
			String cityName = "";
			String subCityName = "";
			switch (requestCode) {
			case REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO:
				// The camera wrote the photo to the uri takePhoto created, so that saved uri is
				// used.
				photoUri = mPhotoUri;
				doPhoto(photoUri);
				break;
			case REQUEST_CODE_TO_SELECT_PHOTO:
				// The gallery returns the chosen image as the intent's data uri.
				photoUri = data.getData();
				doPhoto(photoUri);
				break;
			case REQUEST_CODE_SELECT_CITY:
				cityModify = (City) data.getSerializableExtra("city");
				subCity = (City) data.getSerializableExtra("sub_city");
				if (cityModify != null
						&& !TextUtils.isEmpty(cityModify.getName())) {
					cityName = cityModify.getName();
				}
				if (subCity != null && !TextUtils.isEmpty(subCity.getName())) {
					subCityName = subCity.getName();
				}
				// Missing names become empty strings, so city "A" with sub-city "B" shows "A  B",
				// separated by two spaces.
				mArea.setText(cityName + "  " + subCityName);
				// The request stores the sub-city's id, not the id of the parent city.
				mRequest.setCity(subCity.getId());
				mSaveBtn.setEnabled(true);
				break;
			case REQUEST_CODE_PASSWORD:
				// Only the request gets the new password; mPassword keeps its fixed placeholder
				// text.
				mRequest.setPass(data.getStringExtra("result"));
				mSaveBtn.setEnabled(true);
				break;
			case REQUEST_CODE_NICKNAME:
				mNickname.setText(data.getStringExtra("result"));
				mRequest.setNick(data.getStringExtra("result"));
				mSaveBtn.setEnabled(true);
				break;
			case REQUEST_CODE_PROFESSION:
				mProfession.setText(data.getStringExtra("result"));
				mRequest.setCareer(data.getStringExtra("result"));
				mSaveBtn.setEnabled(true);
				break;
			case REQUEST_CODE_CROP_PIC:
				// mPicTmpPath is the path cropImage returned, which is tempPhotoFile, so the
				// uploaded portrait is the cropped image.
				mRequest.setPortrait(new File(mPicTmpPath));
				if (avatarBmp != null) {
					avatarBmp.recycle();
				}
				// Before the avatar view has been laid out its size is 0, so a 200 by 200 target
				// is used instead.
				avatarBmp = ImageUtil
						.getBitmap(
								this,
								Uri.fromFile(tempPhotoFile),
								mAvatar.getWidth() != 0 ? mAvatar.getWidth()
										: 200,
								mAvatar.getHeight() != 0 ? mAvatar.getHeight()
										: 200);
				mAvatar.setImageBitmap(avatarBmp);
				mSaveBtn.setEnabled(true);
				break;
			case REQUEST_CODE_SIGNATURE:
				mSignature.setText(data.getStringExtra("result"));
				mRequest.setSign(data.getStringExtra("result"));
				mSaveBtn.setEnabled(true);
				break;
			case REQUEST_CODE_PIC_MAG:
				initPic();
				// Tells the caller the album changed even if the profile is never saved; the save
				// button is left as it is.
				setResult(Activity.RESULT_OK);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Resolves the picked uri to a file path and shows a toast if either the uri or the path is
	 * null. A photo that needs rotating is rotated into tempPhotoFile on a background thread, with
	 * the loading view shown, and then cropped. Any other photo is copied into tempPhotoFile and
	 * cropped directly.
	 */
	private void doPhoto(final Uri uri) {
		if (uri == null) {
			showToast(R.string.pic_path_iswrong);
		} else {
			final String path = getUriPath(uri);
			LogUtil.d("path is " + path);
			if (path == null) {
				showToast(R.string.pic_path_iswrong);
			} else {
				boolean rotated = ImageUtil.needRotate(this, path);
				if (rotated) {
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							ImageUtil
									.rotatedBitmap(ModifyPersonDataActivity.this, path,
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
							// The rotation may finish after the activity has been destroyed; in
							// that case the crop screen is not started.
							if (!isDestroyed) {
								// No copy is needed here because the rotation has already written
								// tempPhotoFile.
								mPicTmpPath = cropImage(
										tempPhotoFile.getAbsolutePath(), false);
							}
						}
					}.execute();
				} else {
					// The source is copied into tempPhotoFile first, so the crop works on the
					// working copy and not on the picked file.
					mPicTmpPath = cropImage(path, true);
				}
			}
		}
	}

	/**
	 * This resolves the uri to a file path through the DATA column. It returns null when that
	 * can't be read.
	 */
	private String getUriPath(Uri uri) {
		return Util.getUriPath(this, uri);
	}

	/**
	 * Makes sure the TEMP directory and tempPhotoFile exist, copies srcPath into the file when
	 * needCopy is set, and then starts a crop of that file. The crop size is the image's shorter
	 * side capped at 640. For example, 3000x2000 gives min 2000 and so 640, while 480x800 gives
	 * 480. It returns tempPhotoFile's absolute path.
	 */
	private String cropImage(String srcPath, boolean needCopy) {
		File path = new File(Constants.Directorys.TEMP);
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = tempPhotoFile;
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogUtil.e(e);
			}
		}
		if (needCopy) {
			FileUtil.copy(new File(srcPath), file);
		}
		BitmapFactory.Options options = BitmapUtil.getBitmapOptions(file.getAbsolutePath());
		int size = Math.min(options.outWidth, options.outHeight);
		if (size > 640) {
			size = 640;
		}
		// The same size value is passed for all four dimension arguments, and the result arrives
		// as REQUEST_CODE_CROP_PIC.
		AppCoomentUtil.cropImageUri(this, Uri.fromFile(file), size, size, size,
				size, REQUEST_CODE_CROP_PIC);
		return file.getAbsolutePath();
	}

	/**
	 * Works only with external storage mounted. It inserts an empty MediaStore row to get a uri
	 * for the camera to write to, and keeps that uri in mPhotoUri, which is also saved across
	 * recreation.
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ContentValues values = new ContentValues();
			mPhotoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			AppCoomentUtil.takePhoto(this, mPhotoUri, REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO);
		} else {
			showToast(R.string.sdcard_no_exist);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar calendar = Calendar.getInstance();
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			// DatePicker months are zero-based. For example, year 1990, month 2, day 5 shows
			// "1990-03-05" and stores "19900305" in the request, the same 8-digit form that
			// initViewDate parses.
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month,
						int dayOfMonth) {
					String m;
					String s;
					if (month + 1 < 10) {
						m = "0" + (month + 1);
					} else {
						m = (month + 1) + "";
					}
					if (dayOfMonth < 10) {
						s = "0" + dayOfMonth;
					} else {
						s = dayOfMonth + "";
					}
					mBirthday.setText(year + "-" + m + "-" + s);
					String str = year + "" + m + s;
					mRequest.setBirthday(str);
					mSaveBtn.setEnabled(true);
				}
			};
			// The picker opens on today's date, not on the stored birthday.
			dialog = new DatePickerDialog(this, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	/**
	 * 从服务器获取最新的个人信息
	 */
	private void getUserData(final boolean isFinish) {
		CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
		request.setOther_uid("");
		CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.please_wait);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CommonGetUserInfoResponse response;
				try {
					response = JSON.parseObject(content,
							CommonGetUserInfoResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				// On success the fetched user is stored, a broadcast tells other screens to
				// refresh, and the views are rebuilt from the new data. A parse error or an
				// unsuccessful response leaves the screen as it was.
				if (response.isSuccess() && response.getUserInfo() != null) {
					UserInfo user = response.getUserInfo();
					saveUser(user);
					sendBroadcast(new Intent(
							"com.ss.zcl.activity.MyHomeActivity.UPDATE_USER_DATA"));
					initViewDate();
				}
			};

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
				// onFinish runs after both success and failure, so with isFinish the activity
				// closes whether or not the refetch worked.
				if (isFinish) {
					finish();
				}
			}
		});
	}

	/**
	 * 提交要修改的数据到服务器
	 * 
	 * @param request
	 *            要修改的数据
	 */
	private void submit(ModifyPersonDataRequest request) {
		if (request != null) {
			isUploadingData = true;
			ModifyPersonDataManager.ModifyPersonData(request,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							showLoading(R.string.please_wait);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							hideLoading();
							isUploadingData = false;
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							ModifyPersonDataReponse response;
							try {
								response = JSON.parseObject(content,
										ModifyPersonDataReponse.class);
							} catch (Exception e) {
								LogUtil.e(e);
								showToast(R.string.data_format_error);
								return;
							}
							if (response.isSuccess()) {
								showToast(R.string.modify_sucess);
								// The result is set before the refetch, so the caller sees
								// RESULT_OK even when the activity closes inside getUserData.
								setResult(Activity.RESULT_OK);
								ModifyPersonDataActivity.this.getUserData(true);
							} else {
								// A server-side rejection shows the server's message and leaves
								// the save button enabled, so the user can retry.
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
	}

	/**
	 * 保存用户信息
	 * 
	 * @param userinfo
	 */
	private void saveUser(final UserInfo userinfo) {
		// Writes the profile as JSON under "user_info" and then calls Constants.initUserInfo;
		// initViewDate reads Constants.userInfo after this.
		writeFile("user_info", JSON.toJSONString(userinfo));
		Constants.initUserInfo();
	}

	@Override
	protected void onDestroy() {
		// mPicTmpPath points at tempPhotoFile, so the avatar working file is removed along with
		// the bitmap.
		if (mPicTmpPath != null) {
			File f = new File(mPicTmpPath);
			if (f.exists()) {
				f.delete();
			}
		}
		if (avatarBmp != null) {
			avatarBmp.recycle();
			avatarBmp = null;
		}
		super.onDestroy();
	}

	/**
	 * 动态加载照片
	 */
	private void initPic() {
		// Thumbnails are 55dp wide with a 220:320 height ratio; for example, a width of 110px
		// gives 110*220/320 = 75px in integer division. At most three are shown, in PicInfo's
		// natural order, and the sort reorders the list returned by getPics in place.
		final int width = DensityUtil.dip2px(this, 55);
		final int height = width * 220 / 320;
		final int pading = DensityUtil.dip2px(this, 7);
		final int top = DensityUtil.dip2px(this, 6);
		List<PicInfo> pics = Constants.userInfo.getPics();
		mPics.removeAllViews();
		if (pics != null && pics.size() > 0) {
			mPicsInfo.setVisibility(View.GONE);
			Collections.sort(pics);
			for (int i = 0; i < pics.size(); i++) {
				if (i == 3) {
					break;
				}
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
						height);
				params.setMargins(0, top, 0, 0);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(pading, pading, pading, pading);
				mPics.addView(imageView);
				ImageLoader.getInstance().displayImage(
						pics.get(i).getThumb(), imageView,
						App.getCurrentApp().getDisplayPhotoImages());
			}
		} else {
			// With no photos, only the placeholder text is shown.
			mPicsInfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新用户界面
	 */
	private void initViewDate() {
		// Copies each profile field into both its view and mRequest. The birthday is shown only
		// when it is exactly 8 characters, for example "19900305" becomes "1990-03-05"; any other
		// value leaves that view's text unchanged.
		UserInfo user = Constants.userInfo;
		imageLoader.displayImage(user.getPortrait(), mAvatar);

		mRequest.setNick(user.getNick());
		mNickname.setText(user.getNick());

		mRequest.setBirthday(user.getBirthday());
		String birthday = user.getBirthday();
		if (!TextUtils.isEmpty(birthday) && birthday.length() == 8) {
			mBirthday.setText(birthday.subSequence(0, 4) + "-"
					+ birthday.substring(4, 6) + "-" + birthday.substring(6));
		}

		// The password itself is never shown; this placeholder is used instead.
		mPassword.setText(R.string.six_figures);

		mRequest.setCareer(user.getCareer());
		mProfession.setText(user.getCareer());

		// The city id is seeded even though the area text is built from the province and city
		// names below.
		mRequest.setCity(user.getCity_id());

		mRequest.setSign(user.getSign());
		// 地区
		if (TextUtils.isEmpty(user.getProvince_name())) {
			mArea.setText(getString(R.string.please_add_content));
		} else {
			// city_result is preferred whenever it is non-null; otherwise city_name is used after
			// the province.
			mArea.setText(user.getProvince_name() + "  "
					+ user.getCity_result());
			if (user.getCity_result() == null) {
				mArea.setText(user.getProvince_name() + "  "
						+ user.getCity_name());
			} else {
				mArea.setText(user.getProvince_name() + "  "
						+ user.getCity_result());
			}
		}

		// 个性签名
		mSignature.setText(user.getSign());
		// An empty signature is replaced by prompt text, one wording when the profile's id equals
		// Constants.uid and another otherwise. mRequest still keeps the empty sign value set
		// above.
		if (user.getSign() == null || "".equals(user.getSign())) {
			if (user.getId().equals(Constants.uid)) {
				mSignature.setText("有个性才有魅力，快去填写吧");
			} else {
				mSignature.setText("告诉TA，没有签名就没有个性哦！");
			}
		}

		if (TextUtils.isEmpty(user.getAuthinfo())) {
			String str = getString(R.string.person_authentication_information_no_1);
			mCertInfo.setText(Util.toDBC(str));
		} else {
			mCertInfo.setText(user.getAuthinfo());
		}

		// For someone else's profile, empty birthday, profession and area fields get the ta_haimei
		// text.
		if (!user.getId().equals(Constants.uid)) {
			if (TextUtils.isEmpty(mBirthday.getText())) {
				mBirthday.setText(R.string.ta_haimei);
			}
			if (TextUtils.isEmpty(mProfession.getText())) {
				mProfession.setText(R.string.ta_haimei);
			}
			if (TextUtils.isEmpty(mArea.getText())) {
				mArea.setText(R.string.ta_haimei);
			}
		} 

		initPic();
	}

	@Override
	public void onBackPressed() {
		// The prompt appears only when there are unsaved edits and no upload is running. Confirm
		// submits, and a successful submit closes the screen through getUserData; cancel leaves
		// and discards the edits.
		if (!isUploadingData && mSaveBtn.isEnabled()) {
			MyDialog dialog = new MyDialog(this,
					getString(R.string.prompt),
					getString(R.string.whether_confirm_change),
					getString(R.string.confirm), getString(R.string.cancel),
					null, null);
			dialog.setCustomerListener(new MyDialog.CustomerDialogListener() {
				@Override
				public void onConfirmClicked() {
					submit(mRequest);
				}

				@Override
				public void onCancelClicked() {
					superOnBackPressed();
				}
			});
			dialog.show();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * The dialog listener calls this rather than onBackPressed(), which would re-enter the
	 * override above and show the dialog again.
	 */
	public void superOnBackPressed() {
		super.onBackPressed();
	}

}
