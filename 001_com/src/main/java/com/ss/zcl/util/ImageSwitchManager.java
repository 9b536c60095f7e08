/*
 * Cycles an ImageSwitcher through a list of image URLs, one every 3000 ms, driven by a Handler
 * message that re-posts itself while isShowing is true. showImages stops any running cycle, stores
 * the list and starts loading the first image at once. cancelShow clears the list, index and tag
 * and removes the pending message. Each image loads asynchronously and is shown only if the
 * switcher's tag still equals its URL, so a load that ends after a newer request or a cancel is
 * dropped. Loaded images take turns among four in/out animation pairs.
 */
package com.ss.zcl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ss.zcl.R;

import java.util.List;

/**	
 * 此类描述的是：图片循环切换
 */

public class ImageSwitchManager{

	private Context context;
	private int defaultImageRes;
	private ImageSwitcher imageSwitcher;                //此控件用于切换图片
	private List<String> imageUrls;
	private int imageIndex;
	private boolean isShowing;
	private int aimationIndex = 0;
	/**
	 * The default drawable stays until a loaded image replaces it.
	 */
	public ImageSwitchManager(Context context,ImageSwitcher imageSwitcher,int defaultImageRes){
		this.context = context; 
		this.imageSwitcher = imageSwitcher;
		this.defaultImageRes = defaultImageRes;
		imageSwitcher.setImageResource(defaultImageRes);
	}
	
	private final int MSG_TIMER = 1;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case MSG_TIMER:
				if(isShowing){
					showNextImage();
					// The next tick is queued only after this one runs and only while showing, so
					// removing the pending message in cancelShow ends the chain.
					sendEmptyMessageDelayed(MSG_TIMER, 3000);
				}
				break;
			default:
				super.handleMessage(msg);
			}
		};
	};
	private void showNextImage(){
		if(imageUrls == null || imageUrls.size() <= 0){
			return;
		}
		String imageUrl = null;
		// An index past the end leaves imageUrl null, so nothing loads but the index still
		// advances.
		if(imageIndex < imageUrls.size()){
			imageUrl = imageUrls.get(imageIndex);
		}
		if(!TextUtils.isEmpty(imageUrl)){
			// The tag marks the newest requested URL, and onLoadingComplete compares against it.
			imageSwitcher.setTag(imageUrl);
			final String url = imageUrl;
			ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				// A failed load keeps the current image; the cycle still moves on.
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(url.equals(imageSwitcher.getTag())){
						setImage(loadedImage);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		// Wraps around: with 3 URLs the index runs 0, 1, 2, 0.
		imageIndex++;
		imageIndex %= imageUrls.size();
	}
	public void showImages(List<String> imageUrls){
		cancelShow();
		isShowing = true;
		this.imageUrls = imageUrls;
		// With a null or empty list the default image shows, and the timer keeps ticking every
		// 3000 ms, each tick returning early in showNextImage.
		if(imageUrls == null || imageUrls.size() == 0){
			setImage(null);
		}
		handler.sendEmptyMessage(MSG_TIMER);
	}
	public void cancelShow(){
		imageSwitcher.setTag(null);
		handler.removeMessages(MSG_TIMER);
		imageUrls = null;
		imageIndex = 0;
		isShowing = false;
	}
	private void setImage(Bitmap bmp){
		if(bmp != null){
			setImageSwitcherAnim();
			imageSwitcher.setImageDrawable(new BitmapDrawable(bmp));
		}else{
			// Animations are cleared so the fallback appears without a transition.
			imageSwitcher.setInAnimation(null);
			imageSwitcher.setOutAnimation(null);
			imageSwitcher.setImageResource(defaultImageRes);
		}
	}
	private void setImageSwitcherAnim() {
		// Reducing before use makes successive images take cases 0, 1, 2, 3, 0 and so on.
		aimationIndex %= 4;
		switch (aimationIndex) {
		case 0:
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.fadein)); // 淡入
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.fadeout)); // 淡出


			break;

		case 1:
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.fadein)); // 淡入
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.right_out_4_musicplayer)); // 右出

			break;

		case 2:
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in_4_musicplayer)); // 右入
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.left_out_4_musicplayer)); // 左出

			break;

		case 3:
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.fadein)); // 淡入
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_out_4_musicplayer)); // 底部出

			break;

		case 4:
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.hyperspace_in));
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.hyperspace_out));

			break;

		default:
			break;
		}
		aimationIndex ++;

	}
}
