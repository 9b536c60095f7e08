/*
 * Shows a swipeable pager of photos taken from the shared Constants.getPhoto() list, opening at
 * the intent's "postion" index, and lets the user save the current photo to the media store or,
 * when the intent's uid equals Constants.uid, delete it on the server. A save click shows a
 * loading dialog and starts a worker thread. save() builds a name from the photo URL, and toAlbum
 * inserts the bitmap that the adapter cached for that page. The handler hides the dialog and shows
 * a toast. The adapter fills its bitmap cache only as the image loader finishes each page, so
 * saving needs the current page to have loaded. A confirmed delete sends the current page's id
 * and, on success, finishes with RESULT_OK and the extra "deleted"=true.
 */
package com.ss.zcl.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.FamousDelMirrorRequest;
import com.ss.zcl.model.net.FamousSetMirrorResponse;
import com.ss.zcl.model.net.FamoutMirrorListResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import lib.widget.gestureImage.GestureImageView;

import totem.util.LogUtil;

public class MingrenPhotoDisplayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the "photo" extra, it is only checked for null in delPic; the id to delete comes
	 * from the shared list at the pager's current index.
	 */
	private FamoutMirrorListResponse.Photo photo;
	/**
	 * Compared with Constants.uid in initView to decide whether the delete button is shown.
	 */
	private String uid;
	/**
	 * Starting page index into the shared photo list, 0 when the extra is absent.
	 */
	private int postion;

	/**
	 * Created on the UI thread in onCreate, before any save thread can start. Every message hides
	 * the loading dialog. what=0 shows the success toast and passes obj to scanPhotos, what=1
	 * shows the failure toast, and any other value (such as 2) only hides the dialog.
	 */
	Handler handler;
	private ViewPager mViewPager;
	private ImagePagerAdapter mAdapter;

	/**
	 * Runs on a worker thread. Sends what=0 with the insertImage result as obj, or what=1 when
	 * that result is null.
	 */
	private void toAlbum(Bitmap mBitmap, String name) {
		// insertImage takes (resolver, bitmap, title, description), so this is the title and
		// "title_" + name is the description.
		String j = "geyouquan";
		String url = MediaStore.Images.Media.insertImage(this.getContentResolver(), mBitmap, j, "title_" + name);
		Message msg = new Message();
		msg.obj = url;
		msg.what = url != null ? 0 : 1;
		handler.sendMessage(msg);

	}

	// 开启一个线程保存
	private void job(final String name, final Bitmap bitmap) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveBitmap(name, bitmap);
			}
		}).start();
	}

	/**
	 * 将Bitmap以PNG格式保存到相册目录下的文件中
	 * 
	 * @param bitName
	 * @param mBitmap
	 */
	public void saveBitmap(String bitName, Bitmap mBitmap) {
		// The directory constant is joined to the name with no separator, so it must end with one
		// for the file to land inside that directory.
		File f = new File(Constants.Directorys.PHOTO_ALBUM + bitName);
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
			LogUtil.d("在保存图片时出错");
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			// PNG is lossless, so the quality value 100 is ignored by compress.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			// Sends what=0 with no obj, so the handler passes a null path to scanPhotos, which
			// returns at once.
			handler.sendEmptyMessage(0);
		} catch (FileNotFoundException e) {
			handler.sendEmptyMessage(1);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		// fOut is still null only when opening the stream threw, and then there is nothing to
		// flush or close.
		if (fOut == null) {
			return;
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// what=2 reaches the handler's default case, which hides the dialog without a toast.
			handler.sendEmptyMessage(2);
		}
		try {
			fOut.close();
		} catch (IOException e) {
			handler.sendEmptyMessage(2);
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_mingren_photo_display);
		super.onCreate(savedInstanceState);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				case 0:
					String file = (String) msg.obj;
					showToast(R.string.save_succeed);
					scanPhotos(file, App.getCurrentApp());
					break;
				case 1:
					showToast(R.string.save_fail);
					break;
				default:
					break;
				}
			}
		};

		// The keys are "uid", "photo" and "postion", spelled as written here; initView below reads
		// uid and postion, so they must be set first.
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		photo = (FamoutMirrorListResponse.Photo) intent.getSerializableExtra("photo");
		postion = intent.getIntExtra("postion", 0);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only btn_save registers this listener. The dialog shown here is hidden by whichever message
	 * the worker thread sends back.
	 */
	@Override
	public void onClick(View view) {
		showLoading(R.string.save);
		toAlbumJob();
	}

	private void toAlbumJob() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				save();
			}
		}).start();
	}

	/**
	 * Runs off the UI thread. URLs with neither .jpg nor .png are not saved and report failure.
	 */
	private void save() {
		// Name example: for "x/12345.jpg", indexOf(".jpg") is 7 and substring(2) gives
		// "12345.jpg". When both extensions occur, the .png name wins because it is assigned last.
		// An extension found before index 5 makes substring throw, which is caught and reported as
		// what=1.
		String url = mAdapter.getUrl();
		int jpg = url.indexOf(".jpg");
		int png = url.indexOf(".png");
		boolean hasJpg = jpg != -1 ? true : false;
		boolean hasPng = png != -1 ? true : false;
		if (hasJpg || hasPng) {
			try {
				String name = "images";
				if (jpg != -1 && jpg != 0) {
					name = url.substring(jpg - 5);
				}
				if (png != -1 && png != 0) {
					name = url.substring(png - 5);
				}
				// Uses the bitmap the adapter cached for the current page; it stays null until
				// that page's image has finished loading.
				toAlbum(mAdapter.getBitmap(), name);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Asks for confirmation; only the dialog's OK button goes on to delPic.
	 */
	private void photograph() {
		Resources res = getResources();
		String title = res.getString(R.string.prompt);
		String message = res.getString(R.string.whether_to_delete);
		String sure = res.getString(R.string.send_flower_btn_ok);
		String cancle = res.getString(R.string.cancel);
		new MyDialog(this, title, message, sure, cancle, null, new MyDialog.DialogBtnOnClickListener() {

			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.dialog_ok_btn) {
					delPic();
				}
			}
		}).show();
	}

	private void initView() {
		// Only the owner of the photo list sees the delete button.
		if (Constants.uid.equals(uid)) {
			nvShowRightButton(true);
		} else {
			nvShowRightButton(false);
		}

		nvSetTitle(null);
		nvSetRightButtonText(R.string.delete);
		nvGetRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photograph();
			}
		});

		findViewById(R.id.btn_save).setOnClickListener(this);

		// The pager is built from the shared Constants.getPhoto() list, and postion indexes into
		// that list.
		mAdapter = new ImagePagerAdapter(Constants.getPhoto());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(postion);
	}

	// 把图片保存到手机中
	private void saveToAlbum(Bitmap bmp) {
		try {
			ContentResolver cr = this.getContentResolver();
			// 插入到Meadia数据库,返回生成的临时URL
			String url = MediaStore.Images.Media.insertImage(cr, bmp, System.currentTimeMillis() + "", "");
			if (url != null && !url.equals("")) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						scanPhotos(url, App.getCurrentApp());
					}
				}).start();
				super.showToast(R.string.save_succeed);
			} else {
				super.showToast(R.string.save_fail);
			}
		} catch (Exception e) {
			super.showToast(R.string.save_fail);
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	public static void scanPhotos(final String filePath, final Context context) {
		// Returns at once for null or empty paths.
		if (null == filePath || filePath.equals(""))
			return;
	}

	/**
	 * 删除照片
	 */
	private void delPic() {
		// A missing "photo" extra disables deletion entirely.
		if (photo == null)
			return;

		FamousDelMirrorRequest request = new FamousDelMirrorRequest();
		request.setId(mAdapter.images.get(mViewPager.getCurrentItem()).getId()); // the photo shown
		MingrenManager.famousDelMirror(request, new AsyncHttpResponseHandler() {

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
				// Once isDestroyed is set, the response is ignored, so there is no toast, result
				// or finish.
				if (isDestroyed)
					return;

				FamousSetMirrorResponse response = null;
				try {
					response = JSON.parseObject(content, FamousSetMirrorResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}

				if (response.isSuccess()) {
					// The caller sees RESULT_OK with the boolean extra "deleted" set to true.
					setResult(RESULT_OK, new Intent().putExtra("deleted", true));
					finish();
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

	/**
	 * The bitmap array runs parallel to images. It is sized once at construction, so the list must
	 * not grow afterwards, or indexes past the array's end will throw.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private List<FamoutMirrorListResponse.Photo> images;
		private LayoutInflater inflater;
		private Bitmap[] bitmap;

		ImagePagerAdapter(List<FamoutMirrorListResponse.Photo> images) {
			this.images = images;
			inflater = getLayoutInflater();
			bitmap = new Bitmap[images.size()];
		}

		public Bitmap getBitmap() {
			// Null until the current page's image has completed loading.
			return bitmap[mViewPager.getCurrentItem()];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		private String getUrl() {
			return images.get(mViewPager.getCurrentItem()).getUrl().getPic();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Each page is inflated fresh and removed again in destroyItem; the inflated layout
			// itself is the page key.
			View imageLayout = inflater.inflate(R.layout.activity_photo_pager_image, view, false);

			GestureImageView imageView = (GestureImageView) imageLayout.findViewById(R.id.giv_pic);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			imageLoader.displayImage(images.get(position).getUrl().getPic(), imageView, App.getCurrentApp().getDisplayPhotoImages(), new SimpleImageLoadingListener() {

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
					// 记录已加载的图片，供保存时使用
					for (int i = 0; i < images.size(); i++) {
						FamoutMirrorListResponse.Photo p = images.get(i);
						if (p != null) {
							if (p.getUrl().getPic().equals(imageUri)) {
								bitmap[i] = loadedImage;
							}
						}
					}
				}
			});

			((ViewGroup) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is equality of view and
			// object.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No state is kept; after recreation the pager opens at the intent's postion again.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

}
