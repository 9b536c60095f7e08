/*
 * Builds a mood post from typed text with expressions and up to eight pictures, then publishes it.
 * The pictures live as files in photoFilesDir, and the grid is always rebuilt from that directory
 * by loadPics rather than kept in memory. Camera and gallery results go through CutOutPictures,
 * then an optional background rotation into tempPhotoFile, then collectImages, which writes a
 * downscaled copy into the directory. The publish button reads the same directory back for the
 * upload. The State field and setState switch between the expression panel and the soft keyboard.
 */
package com.ss.zcl.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MoodPublishAdapter;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.ApplyImage;
import com.ss.zcl.model.ApplyImageAdd;
import com.ss.zcl.model.net.MoodPublishRequest;
import com.ss.zcl.model.net.MoodPublishResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.ImageUtil;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.expression.ExpressionLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import totem.util.FileListToUpload;
import totem.util.LogUtil;
import totem.widget.HighlightButton;
import totem.widget.InputViewSensitiveLinearLayout;
import totem.widget.NoScrollGridView;

/**
 * Mood publishing activity.
 */
public class MoodPublishActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, InputViewSensitiveLinearLayout.OnInputViewListener,
		View.OnClickListener {
	private NoScrollGridView gridView;

	/** 调用相机 */
	private final static int SELECT_PIC_BY_PICK_CAMERA = 1;
	/** 调用图库选择 */
	private final static int SELECT_PIC_BY_PICK_PHOTO = 2;
	/** 大图预览删除 */
	private final static int SELECT_PIC_BY_DISPLAY = 4;

	/**
	 * FACE means the expression panel is hidden; KEYBORAD means it is shown. The icon on the face
	 * button follows this value through setState.
	 */
	private State myState;

	private HighlightButton face; // 表情图标按钮
	private EditText content;
	private ExpressionLayout layout_face;// 表情布局

	private Bundle bundle;

	private MoodPublishAdapter mAdapter;

	/**
	 * Fixed target for rotated pictures, overwritten on each rotation before its content is copied
	 * into photoFilesDir.
	 */
	private File tempPhotoFile = new File(Constants.Directorys.TEMP
			+ "temp_photo.png");
	/**
	 * MediaStore row created in takePhoto for the camera to write into, read back when the camera
	 * result arrives.
	 */
	private Uri mPhotoUri;

	/**
	 * The publish request in flight, or null; each new request cancels the previous one in
	 * onPreExecute.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.acticity_publish_mood);
		super.onCreate(savedInstanceState);
		InputViewSensitiveLinearLayout layoutContent = (InputViewSensitiveLinearLayout) findViewById(R.id.layout_content);
		layoutContent.setOnInputViewListener(this);
		if (savedInstanceState != null) {
			// the saved text is restored in onResume, once the views exist
			bundle = savedInstanceState;
			// the camera's target, so that a result arriving after recreation still finds it
			mPhotoUri = savedInstanceState.getParcelable("photoUri");
		} else {
			// Only a fresh start clears leftover pictures; a recreated activity keeps the files
			// already collected.
			initPicDir();
		}
		init();
	}

	/** 初始化图片存放目录 */
	private void initPicDir() {
		// A plain file sitting at the directory path is deleted and replaced by a directory.
		if (photoFilesDir.exists()) {
			if (photoFilesDir.isDirectory()) {
				clearImageCache();
			} else {
				photoFilesDir.delete();
				photoFilesDir.mkdirs();
			}
		} else {
			photoFilesDir.mkdirs();
		}
		// The .nomedia marker keeps the media scanner out; every listing in this class skips it by
		// name.
		File nomediaFile = new File(photoFilesDir, ".nomedia");
		if (!nomediaFile.exists()) {
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				LogUtil.w(e);
			}
		}
	}

	/** 清除SD卡缓存 */
	private void clearImageCache() {
		// listFiles returns null when the path is not a readable directory; only the top-level
		// files are deleted.
		File[] files = photoFilesDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs once after recreation; clearing bundle stops later resumes from overwriting what
		// the user has typed since.
		if (bundle != null) {
			content.setText(FaceConversionUtil.getInstace().getExpressionString(
					this, bundle.getString("content")));
			content.setSelection(content.getText().length());
			bundle = null;
		}
	}

	/**
	 * init view.
	 */
	private void init() {
		nvSetTitle(R.string.mood_publish_title);
		nvShowRightButton(true);
		nvSetRightButtonText(R.string.mood_publish_title_right);
		content = (EditText) findViewById(R.id.edit_content);
		face = (HighlightButton) findViewById(R.id.input_face);
		gridView = (NoScrollGridView) findViewById(R.id.publich_gridview);
		layout_face = (ExpressionLayout) findViewById(R.id.layout_face);

		layout_face.setEditView(content);

		mAdapter = new MoodPublishAdapter(this);

		gridView.setOnItemClickListener(this);
		gridView.setAdapter(mAdapter);

		// init list
		mAdapter.getList().add(new ApplyImageAdd());
		mAdapter.notifyDataSetChanged();
		loadPics();

		face.setOnClickListener(this);

		nvGetRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideMethod(content);
				// Counted from disk, not from the adapter, so the count excludes the add tile.
				int picFileCount = getfilesCount(photoFilesDir);
				LogUtil.d("picFileCount:" + picFileCount);

				// Publishing is refused only when both the trimmed text is empty and there is no
				// picture.
				if (TextUtils.isEmpty(content.getText().toString().trim())
						&& 0 == picFileCount) {
					showToast(getResources().getString(
							R.string.mood_publish_nothing));
					return;
				}

				MoodPublishRequest request = new MoodPublishRequest();
				if (!TextUtils.isEmpty(content.getText().toString().trim())) {
					request.setContent(content.getText().toString().trim());
				}
				// Nine or more files are refused; loadPics removes the add tile at eight, so the
				// grid alone cannot go past eight.
				if (picFileCount > 8) {
					showToast(getResources().getString(
							R.string.mood_publish_image_demand));
					return;
				}
				if (picFileCount > 0) {
					request.setList(getImageFiles(photoFilesDir));
				}
				publishMood(request);

			}

		});

		// Starts with the expression panel hidden.
		setState(State.FACE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		hideMethod(content);
		setState(State.FACE);
		// The add tile opens the camera/gallery sheet; any other tile opens the preview screen
		// with its file path, and the grid is reloaded on return.
		ApplyImage item = mAdapter.getItem(position);
		if (item instanceof ApplyImageAdd) {
			showPhotoActionSheet(this);
		} else {
			Intent intent = new Intent(this, ApplyDeleteImageActivity.class);
			intent.putExtra("filePath", item.getPic());
			startActivityForResult(intent, SELECT_PIC_BY_DISPLAY);
		}
	}

	private void publishMood(MoodPublishRequest request) {
		// Status 1 shows success, returns RESULT_OK and closes. Status -1 shows the same message
		// but stays open. Statuses 0 and -100 show the server's message, and other statuses show
		// nothing. A body that fails to parse shows the data-format toast.
		MingrenManager.publishMood(request, new AsyncHttpResponseHandler() {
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
				// Cleared so the next request finds nothing to cancel.
				mHttpResponseHandler = null;
				hideLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					MoodPublishResponse response = JSON.parseObject(content,
							MoodPublishResponse.class);
					if (response.getStatus() == 1) {
						showToast(getResources().getString(
								R.string.rank_activity_creat_ok));
						setResult(RESULT_OK);
						finish();
					} else if (response.getStatus() == -1) {
						showToast(getResources()
								.getString(
										R.string.rank_activity_creat_ok));
					} else if (response.getStatus() == 0
							|| response.getStatus() == -100) {
						showToast(response.getMessage());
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

	private void hideMethod(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void showKeyboard(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers return another result code and are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PIC_BY_PICK_CAMERA:
				// If mPhotoUri is null here, CutOutPictures reports a bad path.
				CutOutPictures(mPhotoUri);
				break;
			case SELECT_PIC_BY_PICK_PHOTO:
				Uri photoUri = data.getData();
				if (photoUri != null) {
					CutOutPictures(photoUri);
				}
				break;
			case SELECT_PIC_BY_DISPLAY:
				// The preview screen may have changed the directory, so the grid is re-read from
				// disk.
				loadPics();
				break;
			}
		}
	}

	/**
	 * show actionsheet of selected picture.
	 * 
	 * @param activity
	 */
	private void showPhotoActionSheet(BaseActivity activity) {
		ActionSheet actionSheet = ActionSheet.getInstance(activity);
		actionSheet.setItems(new String[] { getString(R.string.btn_take_photo),
				getString(R.string.btn_pick_photo), getString(R.string.cancel) });
		actionSheet.setListener(new ActionSheet.IListener() {
			public void onItemClicked(int index, String name) {
				// Index 2 is the cancel entry and falls to default, doing nothing.
				switch (index) {
				case 0: {
					takePhoto();
					break;
				}
				case 1: {
					AppCoomentUtil.pickPhoto(MoodPublishActivity.this,
							SELECT_PIC_BY_PICK_PHOTO);
					break;
				}
				default:
					break;
				}
			}
		});
		actionSheet.show();
	}

	/**
	 * take photo from camera.
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// define the file-name to save photo taken by Camera activity.
			ContentResolver contentResolver = getContentResolver();
			// Inserting empty values creates a new media row whose uri becomes the camera's output
			// target; insert can return null, which CutOutPictures reports as a bad path.
			mPhotoUri = contentResolver.insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			AppCoomentUtil.takePhoto(MoodPublishActivity.this, mPhotoUri,
					SELECT_PIC_BY_PICK_CAMERA);
			return;
		} else {
			showToast(R.string.sdcard_no_exist);
		}
	}

	/**
	 * get picture path and filter it.
	 * 
	 * @param uri
	 */
	private void CutOutPictures(Uri uri) {
		// Null uris and unresolvable paths both end with the same bad-path toast and add nothing.
		if (uri == null) {
			showToast(R.string.pic_path_iswrong);
			return;
		}
		final String path = getUriPath(uri);
		if (path == null) {
			showToast(R.string.pic_path_iswrong);
			return;
		}
		// When ImageUtil.needRotate reports true, rotation runs off the main thread into
		// tempPhotoFile and that copy is added; otherwise the source path is added directly.
		if (ImageUtil.needRotate(MoodPublishActivity.this, path)) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					ImageUtil.rotatedBitmap(MoodPublishActivity.this, path,
							tempPhotoFile.getAbsolutePath());
					LogUtil.d("roate over");
					return null;
				}

				protected void onPreExecute() {
					super.onPreExecute();
					showLoading(R.string.please_wait);
				}

				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					hideLoading();
					// Skips adding if the activity was destroyed while rotating.
					if (!isDestroyed) {
						addPic(tempPhotoFile.getAbsolutePath());
					}
				}
			}.execute();
		} else {
			addPic(path);
		}
	}

	/**
	 * after get picture,then display the photo.
	 * 
	 * @param filePath
	 */
	private void addPic(String filePath) {

		// Writes a downscaled copy into photoFilesDir, then rebuilds the grid from the directory.
		collectImages(new File(filePath));
		loadPics();
	}

	/**
	 * get the picture path.
	 * 
	 * @param uri
	 */
	private String getUriPath(Uri uri) {
		return Util.getUriPath(this, uri);
	}

	private void scaleImageFile(final File fromFile, final File toFile)
			throws Exception {
		// First pass decodes bounds only, to read the width without loading pixels.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		final int size = 640;
		BitmapFactory.decodeFile(fromFile.getAbsolutePath(), opts);

		// 1 mean not sampling
		int scale = 1;
		// Only the width is checked. For example, 2000 px gives round(3.125)=3 and 1000 px gives
		// round(1.56)=2, while 700 px gives round(1.09)=1, so no sampling. The decoder may round
		// the factor down to a power of two.
		if (opts.outWidth > size) {
			scale = Math.round((float) opts.outWidth / (size));
		}

		BitmapFactory.Options _opts = new BitmapFactory.Options();
		_opts.inSampleSize = scale;
		_opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(fromFile.getAbsolutePath(), _opts);
		try {
			FileOutputStream fos = new FileOutputStream(toFile);
			// Re-encoded as JPEG at quality 100, even when the source was another format.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			if (bmp != null) {
				bmp.recycle();
			}
		} catch (Exception e) {
			if (bmp != null) {
				bmp.recycle();
			}
			throw e;
		}
	}

	private File photoFilesDir = new File(Constants.Directorys.TEMP + "mood_pics");

	/**
	 * collect the image to local SD card.
	 * 
	 * @param srcfile
	 */
	public void collectImages(File srcfile) {

		LogUtil.d("srcfile is: " + srcfile);
		// Names come from the current milliseconds, so each copy added at a distinct moment gets
		// its own file; a name already present is deleted and rewritten.
		File newPhotoFile = new File(photoFilesDir, System.currentTimeMillis()
				+ ".jpg");
		if (newPhotoFile.exists()) {
			newPhotoFile.delete();
		} else {
			try {
				newPhotoFile.createNewFile();
			} catch (IOException e) {
				LogUtil.w(e);
			}
		}

		try {
			scaleImageFile(srcfile, newPhotoFile);
		} catch (Exception e) {
			LogUtil.w(e);
			// A failed scale removes the file so an empty entry never appears in the grid or the
			// upload.
			newPhotoFile.delete();
		}

	}

	/**
	 * load pictures.
	 */
	private void loadPics() {
		// Rebuilt from scratch each time, so the grid matches the directory; listing order comes
		// from the file system.
		mAdapter.getList().clear();

		List<ApplyImage> pics = getImages(photoFilesDir);
		mAdapter.getList().addAll(pics);
		// The add tile appears only while fewer than eight pictures exist; at eight it is dropped
		// and a toast is shown instead.
		if (pics.size() < 8) {
			mAdapter.getList().add(new ApplyImageAdd());
		} else {
			showToast(getResources().getString(
					R.string.rank_activity_creat_nofind_this_file));
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * get pictures in a directory.
	 * 
	 * @param dir
	 */
	public List<ApplyImage> getImages(File dir) {
		List<ApplyImage> pics = new ArrayList<ApplyImage>();
		File[] files = dir.listFiles();

		if (files != null) {
			for (File file : files) {
				if (!".nomedia".equals(file.getName())) {
					ApplyImage applyImage = new ApplyImage();
					applyImage.setPic(file.getAbsolutePath());
					pics.add(applyImage);
				}

			}
		}
		return pics;
	}

	/**
	 * get number of pictures.
	 * 
	 * @param file
	 */
	private int getfilesCount(File file) {
		int count = 0;
		// Counts names other than .nomedia; a missing directory yields null and a count of 0.
		String[] subFileNames = file.list();
		if (subFileNames != null)
			for (String subFileName : subFileNames) {
				if (!".nomedia".equals(subFileName)) {
					count++;
				}
			}

		return count;
	}

	public FileListToUpload getImageFiles(File picDir) {
		// Same filter as getImages, producing the file list attached to the publish request.
		FileListToUpload picList = new FileListToUpload();
		File[] picFiles = picDir.listFiles();
		if (picFiles != null) {
			for (File picFile : picFiles) {
				if (!".nomedia".equals(picFile.getName())) {
					picList.add(picFile);
				}

			}
		}
		return picList;
	}

	/**
	 * check if SD card is exist.
	 */
	private boolean isSDcark() {
		// True only when external storage is mounted; otherwise shows a toast and returns false.
		boolean state = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			state = true;
		} else {
			showToast(R.string.rank_activity_sdcard);
		}
		return state;
	}

	public void setState(State state) {
		myState = state;
		// FACE hides the panel and shows the face icon; KEYBORAD shows the panel and the
		// text-input icon, inviting a switch back to typing.
		switch (state) {
		case FACE:
			face.setBackgroundResource(R.drawable.face_icons);
			layout_face.setVisibility(View.GONE);
			break;
		case KEYBORAD:
			face.setBackgroundResource(R.drawable.icon_input_text);

			layout_face.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onShowInputView() {
		// The keyboard appearing always hides the expression panel.
		setState(State.FACE);
	}

	@Override
	public void onHideInputView() {
		// The keyboard hiding because the user opened the panel must not close that panel again.
		if (myState != State.KEYBORAD) {
			setState(State.FACE);
		}
	}

	public enum State {
		FACE, KEYBORAD,
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_face:
			// Tapping the face button swaps keyboard and panel: from FACE the keyboard is hidden
			// and the panel shown, from KEYBORAD the keyboard is shown and the panel hidden.
			switch (myState) {
			case FACE:
				myState = State.KEYBORAD;
				hideMethod(content);
				setState(myState);
				break;
			case KEYBORAD:
				myState = State.FACE;
				showKeyboard(content);
				setState(myState);
				break;
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// The text and the camera's target are saved. The pictures survive on disk because
		// onCreate skips initPicDir when restoring.
		bundle.putString("content", content.getText().toString());
		bundle.putParcelable("photoUri", mPhotoUri);
	}

}
