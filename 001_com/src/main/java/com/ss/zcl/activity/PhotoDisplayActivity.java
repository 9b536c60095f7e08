/*
 * Full-screen pager over the pictures the album screen placed in Constants.getPicInfos(), opened
 * on the "position" extra, with a right-bar button that deletes the page shown. After the user
 * confirms, delPic asks the server to delete that picture by id. On success, the page index goes
 * into the launching intent's "position" extra and is returned with RESULT_OK, and the album uses
 * it to drop that entry. This screen only reads the shared list and never changes it.
 */
package com.ss.zcl.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class PhotoDisplayActivity extends BaseActivity {

	private ViewPager mViewPager;
	public static final String URLS = "urls";
	/**
	 * Guards the success handler so the finishing check, setResult and finish run as one step.
	 */
	private Object mLock = new Object();
    /**
     * Position reported back after a delete: the page shown when the delete was confirmed.
     */
    private int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_display);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		int size = Constants.getPicInfos().size();
		// The delete button is shown only when there is at least one picture.
		if(size>0){
			nvShowRightButton(true);
		}
		nvSetTitle(null);

		nvGetRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources res = getResources();
				String title = res.getString(R.string.prompt);
				String message = res.getString(R.string.whether_to_delete);
				String ok = res.getString(R.string.send_flower_btn_ok);
				String cancel = res.getString(R.string.cancel);
				new MyDialog(PhotoDisplayActivity.this, title, message, ok,
						cancel, null, new MyDialog.DialogBtnOnClickListener() {

					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.dialog_ok_btn) {
							// the pager preloads neighbours, so the shown page is the current item
							index = mViewPager.getCurrentItem();
							// Deletes by the picture's server id; the page index is kept
							// separately for the result.
							delPic(Constants.getPicInfos().get(index).getId());
						}
					}
				}).show();
			}
		});

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new ImagePagerAdapter(Constants.getPicInfos()));
		// Without the extra, the pager opens on the first page.
		int i = getIntent().getIntExtra("position", 0);
		mViewPager.setCurrentItem(i);

	}
	/**
	 * Builds pages on demand from the shared list. Each page is one inflated layout that serves as
	 * both the view and the key object.
	 */
	private class ImagePagerAdapter extends PagerAdapter {


        private List<PicInfo> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(List<PicInfo> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching so it can be inserted at index 0 below.
			View imageLayout = inflater.inflate(R.layout.activity_photo_pager_image, view, false);
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.giv_pic);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// The spinner shows while the image loads and hides on failure or completion; only
			// success makes the image visible.
			imageLoader.displayImage(images.get(position).getPic(), imageView, App.getCurrentApp().getDisplayPhotoImages(), new SimpleImageLoadingListener() {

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
					imageView.setVisibility(View.VISIBLE);

				}
			});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * Nothing is saved or restored, so after recreation the pager rebuilds from the shared
		 * list.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	/**
	 * The confirmed page is already stored in index. The response reads it later, so swiping to
	 * another page while the request runs does not change which position is reported.
	 */
	private synchronized void delPic(long id){
		PhotoAlbumManager.delPic(new DelPicRequest(id), new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				synchronized(mLock){
					// Ignores the reply once the activity is finishing, so a late reply neither
					// sets a result nor finishes it again.
					if(isFinishing()){
						return;
					}
					BaseResponse response = JSON.parseObject(content, BaseResponse.class);
					// Only status 1 counts as deleted. Any other status, or a body that parses to
					// null, keeps the page and shows a toast.
					if(response != null && response.getStatus() == 1){
						getIntent().putExtra("position", index);
						setResult(RESULT_OK, getIntent());
						finish();
					}else{
						showToast(R.string.delete_error);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				showToast(R.string.load_server_failure);
				super.onFailure(error, content);
			}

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
			
		});
	}

}
