/*
 * Shows a URL's image in an ImageView through the shared Universal Image Loader instance, with one
 * static option set that caches on disc and sets no placeholder images.
 */
package com.ss.zcl.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventLoadImage {

	private static DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.cacheOnDisc().build();

	public static void getImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, opts);
	}

}
