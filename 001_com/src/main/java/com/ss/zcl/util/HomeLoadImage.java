/*
 * Loads URL images into ImageViews with the shared Universal Image Loader. It chooses between two
 * static option sets that both cache on disc and differ only in the drawable shown while loading,
 * for an empty URL and on failure.
 */
package com.ss.zcl.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.R;

public class HomeLoadImage {

	/**
	 * Used by getImage; getImageStar uses opts_star instead.
	 */
	private static DisplayImageOptions opts = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.rank_man)		
	.showImageForEmptyUri(R.drawable.rank_man)
	.showImageOnFail(R.drawable.rank_man)
	.cacheOnDisc().build();
	
	private static DisplayImageOptions opts_star = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.rank_mans)		
	.showImageForEmptyUri(R.drawable.rank_mans)
	.showImageOnFail(R.drawable.rank_mans)
	.cacheOnDisc().build();
	
	
	public static void getImage(String url,ImageView imageView) {
		ImageLoader.getInstance().displayImage(url,imageView, opts);
				
	}
	
	public static void getImageStar(String url,ImageView imageView) {
		ImageLoader.getInstance().displayImage(url,imageView, opts_star);
				
	}

	
}
