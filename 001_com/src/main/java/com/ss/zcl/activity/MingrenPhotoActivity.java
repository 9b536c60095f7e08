/*
 * Shows a paged, pull-to-refresh list of photos for the user id passed to show(), and lets the
 * viewer add one from the camera or gallery only when that id equals Constants.uid. onCreate reads
 * the intent extras, builds the views and triggers a refresh; onRefresh and onLoadMore both go
 * through load, which fetches PAGE_SIZE photos per page and merges them into the adapter. A picked
 * or captured photo goes from onActivityResult to doPhoto, which rotates it into tempPhotoFile
 * when needed; upload then scales it into that same file and posts it, refreshing the list on
 * success. The camera's target Uri is kept across recreation through onSaveInstanceState, and a
 * deletion reported by the display screen also triggers a refresh.
 */
package com.ss.zcl.activity;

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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MingrenPhotoAdapter;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.FamousSetMirrorRequest;
import com.ss.zcl.model.net.FamousSetMirrorResponse;
import com.ss.zcl.model.net.FamoutMirrorListRequest;
import com.ss.zcl.model.net.FamoutMirrorListResponse;
import com.ss.zcl.model.net.UserfamousResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.ImageUtil;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.BottomMenuLayoutMingren;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class MingrenPhotoActivity extends BaseActivity implements
		View.OnClickListener, PullRefreshListView.PullRefreshListener {
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and display-screen
	 * results apart.
	 */
	private final int REQUEST_CODE_SELECT_PHOTO_BY_CAMEAR = 0;
	private final int REQUEST_CODE_SELECT_PHOTO_BY_PHOTO_LIB = 1;
	private final int REQUEST_CODE_DISPLAY_PHOTO = 2;

	
	/**
	 * Sent as everypage on every list request.
	 */
	private final int PAGE_SIZE = 18;
	
	private Button btnCameara;
	private PullRefreshListView lv;
	private MingrenPhotoAdapter adapter;
	private Uri mPhotoUri;
	private String uid;
	private String famousOfusername;
	private String uname;
	private AsyncHttpResponseHandler responseHandlerLoad;
	/**
	 * Last page that loaded successfully; onLoadMore asks for pageIndex + 1, and only a successful
	 * response moves it forward.
	 */
	private int pageIndex = 0;
	private TextView tvNoContentTip;
	/**
	 * Looked up after the first load starts and passed to clearMsg whenever page 1 loads.
	 */
	private UserfamousResponse.User zoneUser;
	
	/**
	 * The extras are read back in onCreate under these same three keys, so the keys must match on
	 * both sides.
	 */
	public static void show(Context context, String uid, String uname, String famousOfusername) {
		Intent intent = new Intent(context, MingrenPhotoActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("uname", uname);
		intent.putExtra("famousOfusername", famousOfusername);
		
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mingren_photo);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera's target, so that a result arriving after the activity is
			// recreated still finds it.
			mPhotoUri = savedInstanceState.getParcelable("photoUri");
		}
		
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		uname = intent.getStringExtra("uname");
		famousOfusername = intent.getStringExtra("famousOfusername");
		
		initView();
		// initView must run first, because it creates lv and registers this activity as its
		// listener, which makes a refresh end up in onRefresh and load(1).
		lv.triggerRefresh(false);
		
		zoneUser = MingrenZoneDetailActivity.getZoneUser(uid);
	}
	
	private void initView() {
		nvSetTitle(R.string.personal_photos);
		btnCameara = (Button) findViewById(R.id.btn_cameara);
		lv = (PullRefreshListView) findViewById(R.id.lv);
		// Load-more stays off until a response's hasMore turns it on.
		lv.setCanLoadMore(false);
		lv.setCanRefresh(true);
		lv.setPullRefreshListener(this);
		adapter = new MingrenPhotoAdapter(this, uid);
		lv.setAdapter(adapter);
		tvNoContentTip = (TextView) findViewById(R.id.tv_no_content_tip);
		// Only the owner of this photo list gets the camera button; visitors instead get a
		// different empty-list tip.
		if (Constants.uid.equals(uid)) {
			btnCameara.setVisibility(View.VISIBLE);
		} else {
			btnCameara.setVisibility(View.INVISIBLE);
			tvNoContentTip.setText(R.string.empty_sifangzhao_ta);
		}
		
		BottomMenuLayoutMingren bottomMenu = (BottomMenuLayoutMingren) findViewById(R.id.bottom_menu);
		bottomMenu.setFamousId(uid);
		bottomMenu.setFamousNick(uname);
		bottomMenu.setFamousOfusername(famousOfusername);
		
		initListener();
	}

	private void initListener() {
		btnCameara.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_cameara:
			ActionSheet actionSheet = ActionSheet.getInstance(this);
			actionSheet.setItems(new String[] { getString(R.string.btn_take_photo),
					getString(R.string.btn_pick_photo), getString(R.string.cancel) });
			actionSheet.setListener(new ActionSheet.IListener() {
				public void onItemClicked(int index, String item) {
					// Index 2 is the cancel item and does nothing.
					switch (index) {
					case 0:
						takePhoto();
						break;
					case 1:
						AppCoomentUtil.pickPhoto(MingrenPhotoActivity.this,
								REQUEST_CODE_SELECT_PHOTO_BY_PHOTO_LIB);
						break;
					}

				}
			});
			actionSheet.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Inserts an empty MediaStore row to get a Uri for the camera to write into, and keeps it in
	 * mPhotoUri because the camera result carries no path; without mounted external storage it
	 * only shows a toast.
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ContentValues values = new ContentValues();
			mPhotoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			AppCoomentUtil.takePhoto(this, mPhotoUri,
					REQUEST_CODE_SELECT_PHOTO_BY_CAMEAR);
		} else {
			showToast(R.string.sdcard_no_exist);
		}
	}

	private String getUriPath(Uri uri) {
		return Util.getUriPath(this, uri);
	}

	/**压缩图片再上传*/
	private void doPhoto(Uri uri) {
		// mPhotoUri is null if the camera returned before any row was inserted for this screen.
		if (uri == null) {
			showToast(R.string.pic_path_iswrong);
			return;
		}
		// Util.getUriPath may give null for a Uri it cannot resolve to a file, which is reported
		// instead of uploading.
		final String path = getUriPath(uri);
		LogUtil.d("path is " + path);
		if (path == null) {
			showToast(R.string.pic_path_iswrong);
			return;
		}

		// When the image needs rotating, the rotated copy is written to tempPhotoFile off the main
		// thread and that file is uploaded; the isDestroyed check keeps a finished task from
		// uploading after the screen is gone.
		if (ImageUtil.needRotate(this, path)) {
			new AsyncTask<Void, Void, Void>() {
				protected void onPreExecute() {
					super.onPreExecute();
					showLoading(R.string.please_wait);
				}
				protected Void doInBackground(Void... params) {
					ImageUtil.rotatedBitmap(MingrenPhotoActivity.this, path,
							tempPhotoFile.getAbsolutePath());
					return null;
				}
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					if (!isDestroyed) {
						upload(tempPhotoFile);
					}
				}
			}.execute();
		} else {
			upload(new File(path));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so a camera result arriving after recreation still
		// has its target.
		outState.putParcelable("photoUri", mPhotoUri);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PHOTO_BY_CAMEAR:
			if (resultCode == RESULT_OK) {
				doPhoto(mPhotoUri);
			}
			break;
		case REQUEST_CODE_SELECT_PHOTO_BY_PHOTO_LIB:
			if (resultCode == RESULT_OK) {
				// The gallery returns the picked image's Uri in the result intent rather than in a
				// field of this activity.
				Uri photoUri = data.getData();
				doPhoto(photoUri);
			}
			break;
		case REQUEST_CODE_DISPLAY_PHOTO:
		if (resultCode == RESULT_OK) {
			// The display screen sets "deleted" when a photo was removed, and reloading page 1
			// drops it from the list.
			if (data.getBooleanExtra("deleted", false)) {
				lv.triggerRefresh(false);
			}
		}
		break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		load(pageIndex + 1);
	}

	/**
	 * Page 1 clears the adapter before adding, so a refresh replaces the list, while later pages
	 * append; for example after a refresh and two load-mores pageIndex is 3 and the next load-more
	 * asks for page 4. onFinish resets both the refresh and load-more indicators whatever the
	 * outcome.
	 */
	private void load(final int page) {
		FamoutMirrorListRequest request = new FamoutMirrorListRequest();
		request.setCurrentpage(page);
		request.setEverypage(PAGE_SIZE);
		request.setFid(uid);

		MingrenManager.famoutMirrorList(request, new AsyncHttpResponseHandler() {
			public void onStart() {
				super.onStart();
			}

			public void onFinish() {
				super.onFinish();
				lv.onLoadMoreComplete();
				lv.onRefreshComplete(null);
			}

			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				
				FamoutMirrorListResponse response;
				try {
					response = JSON.parseObject(content, FamoutMirrorListResponse.class);
					// A missing photo list becomes an empty one so the addAll below never gets
					// null.
					if(response.getPhotos()==null) response.setPhotos(new ArrayList<FamoutMirrorListResponse.Photo>());
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				
				if (response.isSuccess()) {
					// Only set here, so a failed load-more leaves pageIndex alone and the next
					// attempt asks for the same page again.
					pageIndex = page;
					if (page == 1) {
						adapter.getPhotos().clear();
						lv.onRefreshComplete(new Date());
						MingrenHomePageActivity.clearMsg(zoneUser, new int[]{2});
					}
					
					adapter.getPhotos().addAll(response.getPhotos());
					adapter.notifyDataSetChanged();
					lv.setCanLoadMore(response.hasMore());
					
					if (page == 1) {
						lv.setSelection(0);
					}
					// Checks the merged total rather than this response, so an empty later page
					// keeps the tip hidden.
					if (adapter.getPhotos().size() > 0) {
						tvNoContentTip.setVisibility(View.GONE);
					} else {
						tvNoContentTip.setVisibility(View.VISIBLE);
					}
					
					
				} else {
					showToast(response.getMessage());
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MingrenPhotoActivity.this.showToast(R.string.load_server_failure);
			}
		});
	}

	
	/**
	 * Reads only the dimensions first, then decodes with inSampleSize = round(width / 640): 1920
	 * px gives 3, 1000 px gives round(1.5625) = 2, and 640 px or less keeps 1. The result is
	 * written as JPEG at quality 100. A failed decode leaves bmp null, so compress throws, and
	 * upload turns that into false.
	 */
	private void scaleImageFile(File fromFile, File toFile) throws Exception {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fromFile.getAbsolutePath(), opts);
		
		int inSampleSize = 1;
		final int PHOTO_MAX_WIDTH= 640;
		if (opts.outWidth > PHOTO_MAX_WIDTH) {
			inSampleSize =  Math.round((float)opts.outWidth / (float) PHOTO_MAX_WIDTH );
		}

		BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
		decodeOpts.inSampleSize = inSampleSize;
		decodeOpts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(fromFile.getAbsolutePath(), decodeOpts);
		
		try {
			FileOutputStream fos = new FileOutputStream(toFile);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (Exception e) {
			throw e;
		} finally {
			if (bmp != null)
				bmp.recycle();
		}
	}
	
	/**
	 * Shared by the rotation step and scaleImageFile; after a rotation upload receives this same
	 * file, so scaling reads it fully into a Bitmap and then overwrites it.
	 */
	private final File tempPhotoFile = new File(Constants.Directorys.TEMP + "temp_photo.jpg");
	private void upload(final File file) {
		LogUtil.d("upload:" + file);
		
		// Hidden again in the request's onFinish, or directly when scaling fails.
		showLoading(R.string.uploading);
		
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					scaleImageFile(file, tempPhotoFile );
					return true;
				} catch (Exception e) {
					LogUtil.w(e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!isDestroyed) {
					if (result != null && result.booleanValue()) {
						// 提交网络请求到网站
						FamousSetMirrorRequest request = new FamousSetMirrorRequest();
						request.setPicFile(tempPhotoFile);
						
						MingrenManager.famousSetMirror(request, new AsyncHttpResponseHandler(){
							public void onStart() {
								super.onStart();
							}
							public void onFinish() {
								super.onFinish();
								hideLoading();
							}
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								
								FamousSetMirrorResponse response;
								try {
									response = JSON.parseObject(content, FamousSetMirrorResponse.class);
								} catch (Exception e) {
									LogUtil.w(e);
									showToast(R.string.data_format_error);
									return;
								}
								
								if (response.isSuccess()) {
									showToast(R.string.upload_success);
									// Reloads page 1 so the new photo shows up in the list.
									lv.triggerRefresh(false);
								} else {
									MingrenPhotoActivity.this.showToast(response.getMessage());
								}
							}
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
								showToast(R.string.load_server_failure);
							}
						});
					} else {
						hideLoading();
						showToast(R.string.read_failed);
					}
				}
			}
		}.execute();
	}
	
	/**
	 * Hands the whole current list to the display screen through Constants.setPhoto and passes the
	 * tapped index under the key "postion"; its result comes back under
	 * REQUEST_CODE_DISPLAY_PHOTO.
	 */
	public void gotoDisplayPhoto(FamoutMirrorListResponse.Photo photo, int index) {
		Constants.setPhoto(adapter.getPhotos());
		Intent intent = new Intent(this, MingrenPhotoDisplayActivity.class);
		intent.putExtra("photo", photo);
		intent.putExtra("uid", uid);
		intent.putExtra("postion", index);
		startActivityForResult(intent, REQUEST_CODE_DISPLAY_PHOTO);
	}
	
	
	
}
