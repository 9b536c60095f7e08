/*
 * Runs a screen for creating an activity: it validates typed fields, picks and crops images, and
 * sends a creation request. Images are picked by camera or gallery, optionally rotated, cropped,
 * and copied into one of two temp directories: one holds up to one title image, the other holds
 * the photos. The two grids are rebuilt from those directories after every change. clickedGrid,
 * mPhotoUri and mPicTmpPath carry state across the chain of activity results and are kept in the
 * saved instance state. On submit, the files of both directories are attached to the request, and
 * both directories are emptied when the screen finishes.
 */
package com.ss.zcl.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.ApplyAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.ApplyImage;
import com.ss.zcl.model.ApplyImageAdd;
import com.ss.zcl.model.net.CreatActivityRequest;
import com.ss.zcl.model.net.CreatActivityResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.ImageUtil;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.NoScrollGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import totem.util.FileListToUpload;
import totem.util.FileUtil;
import totem.util.LogUtil;

public class ApplyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * The request codes 1 to 4 and DATE_DIALOG must stay distinct, because onActivityResult and
	 * onCreateDialog switch on them.
	 */
	private final static int SELECT_PIC_BY_PICK_CAMERA = 1;
	private final static int SELECT_PIC_BY_PICK_PHOTO = 2;
	private final static int SELECT_PIC_BY_CUT_OUT = 3;
	private final static int SELECT_PIC_BY_DISPLAY = 4;
	private NoScrollGridView gridView, gridView0;// 活动的照片列表
	private ApplyAdapter mAdapter, mAdapter0;// 活动的照片列表的Adapter
	private AsyncHttpResponseHandler mHttpResponseHandler;// 网络请求handler
	private EditText applyName, applyDescribe, applyScope, applyPrize,
			applyInvite, applyTime;// 输入框
	private String mPicTmpPath;
	private Uri mPhotoUri;
	private boolean needCopy;
	/**
	 * Records which grid started the current pick, because the image comes back later in
	 * onActivityResult and must be filed into the matching directory; it is empty until a grid is
	 * tapped.
	 */
	private String clickedGrid = "";
	private final static int DATE_DIALOG = 5;

	/**
	 * The single working file that rotation and cropping write into; each finished crop is copied
	 * from here, so it is reused for every pick.
	 */
	private final File tempPhotoFile = new File(Constants.Directorys.TEMP
			+ "temp_photo.png");
	private final File tempPhotoFileList = new File(Constants.Directorys.TEMP
			+ "temp_photolist");
	private final File tempIcon = new File(Constants.Directorys.TEMP
			+ "temp_Icon");

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_apply_for);
		super.onCreate(arg0);
		init();
		if (arg0 != null) {
			clickedGrid = arg0.getString("saveString");
			// The camera's and the cropper's targets, so that a result arriving after the
			// activity is recreated still finds them.
			mPhotoUri = arg0.getParcelable("photoUri");
			mPicTmpPath = arg0.getString("picTmpPath");
		}
	}

	/**
	 * Each grid starts with an add placeholder, then notifyDate immediately rebuilds both from
	 * disk, so files left from an earlier recreated instance reappear.
	 */
	private void init() {
		nvSetTitle(R.string.rank_apply_invite_title);
		nvSetRightButtonText(R.string.rank_apply_invite_ok);
		nvShowRightButton(true);
		applyName = (EditText) findViewById(R.id.apply_name);
		applyDescribe = (EditText) findViewById(R.id.apply_describe);
		applyScope = (EditText) findViewById(R.id.apply_scope);
		applyPrize = (EditText) findViewById(R.id.apply_prize);
		applyInvite = (EditText) findViewById(R.id.apply_invite);
		applyTime = (EditText) findViewById(R.id.apply_time);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		gridView0 = (NoScrollGridView) findViewById(R.id.gridView0);
		nvGetRightButton().setOnClickListener(this);
		mAdapter = new ApplyAdapter(this);
		mAdapter0 = new ApplyAdapter(this);
		gridView.setAdapter(mAdapter);
		gridView0.setAdapter(mAdapter0);
		mAdapter.getList().add(new ApplyImageAdd());
		mAdapter0.getList().add(new ApplyImageAdd());
		mAdapter.notifyDataSetChanged();
		mAdapter0.notifyDataSetChanged();
		gridView.setOnItemClickListener(this);
		gridView0.setOnItemClickListener(this);
		applyTime.setOnClickListener(this);
		notifyDate(tempIcon);
		notifyDate(tempPhotoFileList);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("saveString", clickedGrid);
		outState.putParcelable("photoUri", mPhotoUri);
		outState.putString("picTmpPath", mPicTmpPath);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		hideMethod();
		switch (arg0.getId()) {
		case R.id.gridView0:// 图片
			clickedGrid = "gridView0";
			// The title grid's cap is one image, so the add cell shows only while its directory is
			// empty.
			if (getfiles(tempIcon).length < 1) {
				if (arg2 == 0) {
					showPhotoActionSheet(ApplyActivity.this);
				} else {
					Intent intent = new Intent(ApplyActivity.this,
							ApplyDeleteImageActivity.class);
					intent.putExtra("filePath",
							getfiles(tempIcon)[arg2 - 1].getAbsolutePath());
					startActivityForResult(intent, SELECT_PIC_BY_DISPLAY);
				}
			} else if (getfiles(tempIcon).length >= 1) {
				Intent intent = new Intent(ApplyActivity.this,
						ApplyDeleteImageActivity.class);
				intent.putExtra("filePath",
						getfiles(tempIcon)[arg2].getAbsolutePath());
				startActivityForResult(intent, SELECT_PIC_BY_DISPLAY);

			}
			break;
		case R.id.gridView:// 图片
			clickedGrid = "gridView";
			// The photo grid's cap is three, matching the exact count that getUploadDate demands.
			if (getfiles(tempPhotoFileList).length < 3) {
				if (arg2 == 0) {
					showPhotoActionSheet(ApplyActivity.this);
				} else {
					Intent intent = new Intent(ApplyActivity.this,
							ApplyDeleteImageActivity.class);
					intent.putExtra("filePath",
							getfiles(tempPhotoFileList)[arg2 - 1]
									.getAbsolutePath());
					startActivityForResult(intent, SELECT_PIC_BY_DISPLAY);
				}
			} else if (getfiles(tempPhotoFileList).length >= 3) {
				Intent intent = new Intent(ApplyActivity.this,
						ApplyDeleteImageActivity.class);
				intent.putExtra("filePath",
						getfiles(tempPhotoFileList)[arg2].getAbsolutePath());
				startActivityForResult(intent, SELECT_PIC_BY_DISPLAY);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.navigation_right_button:// 点击发布邀请
			// Without a login, no validation runs and the user is sent to the login screen
			// instead.
			if (!Constants.hasLogin()) {
				showToast(R.string.nologin);
				startActivity(new Intent(ApplyActivity.this, LoginActivity.class));
				return;
			}
			getUploadDate();
			break;
		case R.id.apply_time:// 时间
			hideMethod();
			showDialog(DATE_DIALOG);
			break;
		}
	}

	// 验证数据并且执行添加操作
	private void getUploadDate() {
		// Each check stops at the first failure and shows one toast: the name must be 1 to 10
		// characters after trimming, and the description, scope, prize and date must be non-empty;
		// the invite code may be empty.
		hideMethod();
		if (applyName.getText().toString().trim().length() <= 0) {
			showToast(getResources().getString(R.string.rank_input_activity_name));
		} else if (applyName.getText().toString().trim().length() > 10) {
			showToast(getResources().getString(R.string.rank_input_activity_name_demand));
		} else if (applyDescribe.getText().toString().trim().length() <= 0) {
			showToast(getResources().getString(R.string.rank_input_activity_describe_demand));
		} else if (applyScope.getText().toString().trim().length() <= 0) {
			showToast(getResources().getString(R.string.rank_input_activity_scope_demand));
		} else if (applyPrize.getText().toString().trim().length() <= 0) {
			showToast(getResources().getString(R.string.rank_input_activity_prize_demand));
		} else if (applyTime.getText().toString().trim().length() <= 0) {
			showToast(getResources().getString(R.string.rank_input_activity_time_demand));
		} else {
			
			// The text is always the yyyy-MM-dd form written by onDateSet, so the split yields
			// year, month and day; the month is reduced by one because Calendar months start at
			// zero.
			String[] boundaryTime = applyTime.getText().toString().trim().split("-");
			Calendar calendar = Calendar.getInstance();
			// Calendar.set leaves the current milliseconds in place, but the division by 1000
			// below drops them, so the value is the day's local midnight in whole seconds.
			calendar.set(Integer.parseInt(boundaryTime[0]), Integer.parseInt(boundaryTime[1])-1, Integer.parseInt(boundaryTime[2]), 0, 0, 0);
			// 结束时间为所选日期当天的23:59:59（秒）
			long time = calendar.getTimeInMillis() / 1000 + 86399;
			// Exactly three photos are required. As the code stands, a title image count of zero
			// or one reaches the request, and more than one is refused.
			if (getfiles(tempPhotoFileList).length == 0) {
				showToast(getResources().getString(R.string.rank_input_activity_image_demand));
			} else if (getfiles(tempPhotoFileList).length > 0
					&& getfiles(tempPhotoFileList).length < 3) {
				showToast(getResources().getString(R.string.rank_input_activity_image_three_demand));
			} else if (getfiles(tempPhotoFileList).length > 3) {
				showToast(getResources().getString(R.string.rank_input_activity_image_three_demand));
			} else if (getfiles(tempIcon).length > 0
					&& getfiles(tempIcon).length < 1) {
				showToast(getResources().getString(R.string.rank_input_activity_image_title_demand));
			} else if (getfiles(tempIcon).length > 1) {
				showToast(getResources().getString(R.string.rank_input_activity_image_title_demand));
			} else {
				CreatActivityRequest object = new CreatActivityRequest();
				object.setFlag("1");// 1创建活动
				object.setCompetitionName(applyName.getText().toString().trim());// 名字
				object.setCompetitionDes(applyDescribe.getText().toString()
						.trim());// 描述
				object.setCompetitionScope(applyScope.getText().toString()
						.trim());// 范围
				object.setCompetitionAward(applyPrize.getText().toString()
						.trim());// 奖励
				object.setInvite(applyInvite.getText().toString().trim());// 邀请码
				object.setEtime(String.valueOf(time));// 结束时间
				// Title image files come first in the list and photo files after; getImageFiles
				// gives null if either directory is missing.
				object.setList(getImageFiles(tempIcon, tempPhotoFileList)); // 图片
				creatActivity(object);
			}
		}
	}

	// 执行添加操作
	private void creatActivity(CreatActivityRequest object) {
		// Only one request is tracked at a time: a new handler cancels the previous one before it
		// starts, and the reference is cleared when the request finishes.
		TopManager.setEvent(object, new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				showLoading(R.string.rank_appliing_invite);
				super.onStart();
			}

			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				hideLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					CreatActivityResponse nc = JSON.parseObject(content,
							CreatActivityResponse.class);
					if (nc.getStatus() == 1) {
						showToast(getResources().getString(
								R.string.rank_activity_creat_ok));
						// 设置返回码，以便刷新
						setResult(RESULT_OK);
						ApplyActivity.this.finish();
					} else if (nc.getStatus() == -1) {
						showToast(getResources().getString(
								R.string.rank_activity_creat_ok));
					}else if(nc.getStatus() == 0 ||
							 nc.getStatus() == -100){
						showToast(nc.getMessage());
					}
				} catch (Exception e) {
					LogUtil.e(e);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so a backed-out camera or crop leaves the grids
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PIC_BY_PICK_CAMERA:
				// The camera writes into the MediaStore Uri made by takePhoto, so the result
				// Intent is not read here.
				CutOutPictures(mPhotoUri);
				break;
			case SELECT_PIC_BY_PICK_PHOTO:
				Uri uri = data.getData();
				if (uri != null) {
					CutOutPictures(uri);
				}
				break;
			case SELECT_PIC_BY_CUT_OUT:
				// mPicTmpPath is the working file path returned by cropImage; it is copied into
				// the directory chosen by clickedGrid and that grid is redrawn.
				if (mPicTmpPath != null) {
					if ("gridView0".equals(clickedGrid)) {
						collectImages(new File(mPicTmpPath), tempIcon);
						notifyDate(tempIcon);
					} else if ("gridView".equals(clickedGrid)) {
						collectImages(new File(mPicTmpPath), tempPhotoFileList);
						notifyDate(tempPhotoFileList);
					}
				} else {
					showToast("失败了，没有获取到图片地址");
				}
				break;
			case SELECT_PIC_BY_DISPLAY:
				// The display screen may have deleted the file, so the grid is simply rebuilt from
				// its directory.
				if ("gridView0".equals(clickedGrid)) {
					notifyDate(tempIcon);
				} else if ("gridView".equals(clickedGrid)) {
					notifyDate(tempPhotoFileList);
				}
				break;
			}
		}
	}

	// 照片来源，【拍照】或从【相册】选择
	private void showPhotoActionSheet(BaseActivity mcontext) {
		// Position 2 (cancel) has no case, so it only closes the sheet.
		ActionSheet Sheet = ActionSheet.getInstance(mcontext);
		Sheet.setItems(new String[] {
				getString(R.string.btn_take_photo),
				getString(R.string.btn_pick_photo),
				getString(R.string.cancel) });
		Sheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int arg0, String arg1) {
				switch (arg0) {
				case 0:
					takePhoto();
					break;
				case 1:
					AppCoomentUtil.pickPhoto(ApplyActivity.this,
							SELECT_PIC_BY_PICK_PHOTO);
					break;
				}
			}
		});
		Sheet.show();
	}

	// 拍照
	private void takePhoto() {
		// An empty row is inserted into the external image store, so the camera has a Uri to write
		// into. That Uri is kept in mPhotoUri, and after recreation it comes back from the saved
		// state.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ContentResolver contentResolver = getContentResolver();
			mPhotoUri = contentResolver.insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			AppCoomentUtil.takePhoto(this, mPhotoUri, SELECT_PIC_BY_PICK_CAMERA);
		} else {
			showToast(R.string.sdcard_no_exist);
		}
	}

	// 裁剪图片
	private void CutOutPictures(Uri uri) {
		if (uri == null) {
			showToast(R.string.pic_path_iswrong);
			return;
		}
		// A null path, for example from an unresolvable Uri, stops the chain with a toast and no
		// crop is started.
		final String path = getUriPath(uri);
		if (path == null) {
			showToast(R.string.pic_path_iswrong);
		} else {
			// 解决获取的图片反转的问题
			if (ImageUtil.needRotate(this, path)) {
				// 在后台旋转图片，完成后再裁剪
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// The rotated copy is written straight into tempPhotoFile, so the crop
						// that follows passes false and skips copying the source.
						ImageUtil.rotatedBitmap(ApplyActivity.this, path,
								tempPhotoFile.getAbsolutePath());
						LogUtil.d("roate over");
						return null;
					}

					protected void onPreExecute() {
						super.onPreExecute();
						showLoading(R.string.please_wait);
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						hideLoading();
						// Cropping starts an activity, so it is skipped if the screen was
						// destroyed while the rotation ran.
						if (!isDestroyed) {
							mPicTmpPath = cropImage(
									tempPhotoFile.getAbsolutePath(), false);
						}
					}
				}.execute();
			} else {
				mPicTmpPath = cropImage(path, true);
			}
		}
	}

	// 获取真实的路径
	private String getUriPath(Uri uri) {
		return Util.getUriPath(this, uri);
	}

	// 裁剪方法
	private String cropImage(String path, boolean needCopy) {
		// Makes sure the temp directory and working file exist before copying, since the copy and
		// the crop both need tempPhotoFile on disk.
		this.needCopy = needCopy;
		LogUtil.d("cropImage");
		File tempFile = new File(Constants.Directorys.TEMP);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		final File t = tempPhotoFile;
		if (!t.exists()) {
			try {
				t.createNewFile();
			} catch (IOException e) {
				LogUtil.e(e);
			}
		}
		if (needCopy) {
			FileUtil.copy(new File(path), t);
		}

		// Requests a 640 by 440 crop, both as aspect ratio and as output size. The returned path
		// is stored by the caller and read when SELECT_PIC_BY_CUT_OUT comes back.
		AppCoomentUtil.cropImageUri(this, Uri.fromFile(t), 640,
				440, 640, 440, SELECT_PIC_BY_CUT_OUT);
		return t.getAbsolutePath();
	}

	// 存储图片
	public void collectImages(File srcfile, File dstFile) {
		if (srcfile != null) {
			// Naming each copy by the current milliseconds gives a new name for each pick, so a
			// later image adds to the directory rather than replacing one.
			File newPhotoFile = new File(dstFile.getAbsolutePath() + "/"
					+ System.currentTimeMillis() + ".png");
			if (!newPhotoFile.exists()) {
				try {
					newPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (srcfile != null && srcfile.exists()) {
				// the crop is copied whether or not its source needed copying first (a rotated one did not)
				FileUtil.copy(srcfile, newPhotoFile);
			} else {
				showToast(getResources().getString(
						R.string.rank_activity_creat_nofind_this_file));
			}
		}
	}

	// 获取指定路径下的图片信息
	public List<ApplyImage> getImages(File fileA) {
		List<ApplyImage> listBitmap = new ArrayList<ApplyImage>();
		if (fileA.exists() && fileA.isDirectory()) {
			File[] filelist = fileA.listFiles();
			if (filelist != null) {
				for (int i = 0; i < filelist.length; i++) {
					if (!filelist[i].isDirectory()) {// 跳过子文件夹
						ApplyImage image = new ApplyImage();
						image.setPic(filelist[i].getAbsolutePath());
						listBitmap.add(image);
					}
				}

			}
		} else {
			listBitmap = null;
		}
		return listBitmap;
	}

	// 获取两个指定路径下的待上传文件
	public FileListToUpload getImageFiles(File fileA, File fileB) {
		// If either directory is missing, the whole result is null rather than a partial list.
		FileListToUpload list_file = new FileListToUpload();
		if (fileA.exists() && fileB.exists() && fileA.isDirectory()
				&& fileB.isDirectory()) {
			File[] filelist1 = fileA.listFiles();
			File[] filelist2 = fileB.listFiles();
			if (filelist1 != null) {
				for (int i = 0; i < filelist1.length; i++) {
					if (!filelist1[i].isDirectory()) {// 跳过子文件夹
						list_file.add(filelist1[i]);
					}
				}

			}
			if (filelist2 != null) {
				for (int i = 0; i < filelist2.length; i++) {
					if (!filelist2[i].isDirectory()) {// 跳过子文件夹
						list_file.add(filelist2[i]);
					}
				}

			}
		} else {
			list_file = null;
		}
		return list_file;
	}

	// 清楚指定路径下的资源
	private void fileClear(File fileb) {
		Log.i("删除", "走着了哈哈哈哈哈哈");
		if (fileb.exists()) {
			if (fileb.isDirectory()) {
				File[] filelist = fileb.listFiles();
				if (filelist != null) {
					for (int i = 0; i < filelist.length; i++) {
						filelist[i].delete();
					}
				}
			}
		} else {
			fileb.mkdir();
		}

	}

	// 自定义copy方法
	private void myCopy(File srcFile, File destFile) {
		if (!srcFile.isDirectory() && !destFile.isDirectory()) {
			try {
				FileInputStream fis = new FileInputStream(srcFile);
				FileOutputStream fos = new FileOutputStream(destFile);
				int len;
				byte[] arr = new byte[1024];
				while ((len = fis.read(arr)) != -1) {
					fos.write(arr, 0, len);
				}
				fos.flush();
				fos.close();
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 执行删除操作
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.i("我的onDestroy方法", "我的onDestroy方法");
		// Once the screen is finishing, empties both temp directories, so picked images do not show
		// up the next time it is opened; a screen only being recreated keeps them.
		if (isFinishing()) {
			fileClear(tempPhotoFileList);
			fileClear(tempIcon);
		}
	}

	// 判断有没有内存卡
	private boolean isSDcark() {
		// Shows a toast as a side effect when storage is not mounted. notifyDate relies on this,
		// so refreshes do nothing without storage.
		boolean flag = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			showToast(R.string.rank_activity_sdcard);
		}
		return flag;
	}

	// 获取文件夹下的所有子文件
	private File[] getfiles(File file) {
		// listFiles gives null for a missing path or a plain file, so callers get an empty array
		// and can read length without a null check.
		File[] files = new File[] {};
		if (file.listFiles() != null) {
			files = file.listFiles();
		}
		return files;
	}

	// 更新view
	private void notifyDate(File file) {
		// Creates the directory on first use, then rebuilds the matching adapter list from
		// scratch: a placeholder comes first while the count is below the cap, followed by the
		// images. For example, zero title images gives [add], and one gives [image].
		if (isSDcark()) {
			if (!file.exists()) {
				file.mkdirs();
			}

			// Directories are matched by absolute path, so any other file passed here changes no
			// adapter.
			if (tempIcon.getAbsolutePath().equals(file.getAbsolutePath())) {
				mAdapter0.getList().clear();
				if (getImages(file) != null) {
					if (getImages(file).size() < 1) {
						mAdapter0.getList().add(new ApplyImageAdd());
					}
					mAdapter0.getList().addAll(getImages(file));
				} else {
					showToast(getResources().getString(
							R.string.rank_activity_creat_nofind_this_file));
				}
				mAdapter0.notifyDataSetChanged();
			} else if (tempPhotoFileList.getAbsolutePath().equals(
					file.getAbsolutePath())) {
				mAdapter.getList().clear();
				if (getImages(file) != null) {
					// With three or more photos the add cell is left out, so the grid stops
					// offering new picks.
					if (getImages(file).size() < 3) {
						mAdapter.getList().add(new ApplyImageAdd());
					}
					mAdapter.getList().addAll(getImages(file));
				} else {
					showToast(getResources().getString(
							R.string.rank_activity_creat_nofind_this_file));
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	// 隐藏键盘
	private void hideMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view attached to the window gives the token needed to close the keyboard; applyName
		// is used for that.
		imm.hideSoftInputFromWindow(applyName.getWindowToken(), 0);
	}

	// 添加时间控件
	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on today's date, and the dialog is built only for DATE_DIALOG; any
		// other id returns null.
		final Calendar c = Calendar.getInstance();
		Dialog dialog = null;
		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				String month;
				// The month and day are zero-padded to two digits. For example, monthOfYear 2 and
				// day 5 become "03" and "05", giving the yyyy-MM-dd text that getUploadDate later
				// splits on "-".
				if (monthOfYear + 1 < 10)
					month = "0" + (monthOfYear + 1);
				else
					month = (monthOfYear + 1) + "";
				String date;
				if (dayOfMonth < 10)
					date = "0" + dayOfMonth;
				else
					date = dayOfMonth + "";
				applyTime.setText(year + "-" + month + "-" + date);
			}
		};
		switch (id) {
		case DATE_DIALOG:
			dialog = new DatePickerDialog(this, mDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}
}
