package com.ss.zcl.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.PhotoAlbumManager;
import com.ss.zcl.model.PicInfo;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.DelPicRequest;

import java.util.List;

import totem.util.LogUtil;

/**
 * One album photo full size (extras "urls": the PicInfo, "position": its row in the album list).
 * The album's owner may delete it: after the server deletes it, the screen closes with
 * RESULT_OK and gives back both extras, so the album removes that row.
 */
public class AlbumPhotoDisplayActivity extends BaseActivity {

	public static final String URLS = "urls";
	public static final String POSITION = "position";

	private PicInfo mPicInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_album_photo_display);
		super.onCreate(savedInstanceState);
		mPicInfo = (PicInfo) getIntent().getSerializableExtra(URLS);
		nvSetTitle("");

		if (isOwnPic(mPicInfo)) {
			nvSetRightButtonText(R.string.delete);
			nvShowRightButton(true);
			nvGetRightButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete();
				}
			});
		}

		final ImageView imageView = (ImageView) findViewById(R.id.iv_pic);
		final ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);
		imageLoader.displayImage(mPicInfo.getPic(), imageView, App.getCurrentApp().getDisplayPhotoImages(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * The photo is the logged-in user's when it carries their uid or is among their own pics.
	 */
	private boolean isOwnPic(PicInfo pic) {
		if (!Constants.hasLogin() || pic == null) {
			return false;
		}
		if (Constants.uid.equals(pic.getUid())) {
			return true;
		}
		List<PicInfo> pics = Constants.userInfo.getPics();
		if (pics != null) {
			for (PicInfo item : pics) {
				if (item != null && item.getId() == pic.getId()) {
					return true;
				}
			}
		}
		return false;
	}

	private void confirmDelete() {
		Resources res = getResources();
		new MyDialog(this, res.getString(R.string.prompt), res.getString(R.string.whether_to_delete),
				res.getString(R.string.send_flower_btn_ok), res.getString(R.string.cancel), null,
				new MyDialog.DialogBtnOnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.dialog_ok_btn) {
							delPic();
						}
					}
				}).show();
	}

	private void delPic() {
		PhotoAlbumManager.delPic(new DelPicRequest(mPicInfo.getId()), new AsyncHttpResponseHandler() {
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
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (isFinishing()) {
					return;
				}
				BaseResponse response;
				try {
					response = JSON.parseObject(content, BaseResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					Intent data = new Intent();
					data.putExtra(URLS, mPicInfo);
					data.putExtra(POSITION, getIntent().getIntExtra(POSITION, -1));
					setResult(RESULT_OK, data);
					finish();
				} else {
					showToast(R.string.delete_error);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}
}
