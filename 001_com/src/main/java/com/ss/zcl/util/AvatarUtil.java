/*
 * Loads avatar images into ImageViews through Universal Image Loader, picking a placeholder set by
 * gender. The int overload turns the gender into a string and delegates, and both gender overloads
 * end in the four-argument method, which does the actual display.
 */
package com.ss.zcl.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.R;

public class AvatarUtil {

	/**
	 * Each options set uses one drawable as the loading stub, the empty-URI image and the failure
	 * image, and caches results in memory and on disk.
	 */
	public static final DisplayImageOptions defaoutOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.avatar_default).showImageForEmptyUri(R.drawable.avatar_default)
			.showImageOnFail(R.drawable.avatar_default).cacheInMemory().cacheOnDisc().build();
	public static final DisplayImageOptions manOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.man).showImageForEmptyUri(R.drawable.man)
			.showImageOnFail(R.drawable.man).cacheInMemory().cacheOnDisc().build();
	public static final DisplayImageOptions womanOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.woman).showImageForEmptyUri(R.drawable.woman)
			.showImageOnFail(R.drawable.woman).cacheInMemory().cacheOnDisc().build();

	public static void displayAvatar(ImageView imageView, String uri, int gender, ImageLoader imageLoader) {
		displayAvatar(imageView, uri, String.valueOf(gender), imageLoader);
	}

	public static void displayAvatar(ImageView imageView, String uri, String gender, ImageLoader imageLoader) {
		DisplayImageOptions options;
		// Only the exact strings "1" and "2" select a gendered set; for example gender 1 from the
		// int overload becomes "1" and picks manOptions, while 0, null or any other text falls to
		// defaoutOptions.
		if (!TextUtils.isEmpty(gender) && gender.equals("1")) {
			options = manOptions;
		} else if (!TextUtils.isEmpty(gender) && gender.equals("2")) {
			options = womanOptions;
		} else {
			options = defaoutOptions;
		}
		displayAvatar(imageView, uri, imageLoader, options);
	}

	public static void displayAvatar(ImageView imageView, String uri, ImageLoader imageLoader, DisplayImageOptions options) {
		// Drops whatever drawable the view held before the loader takes over the view.
		imageView.setImageDrawable(null);
		imageLoader.displayImage(uri, imageView, options);
	}

}
