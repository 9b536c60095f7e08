/*
 * Shows an image URL in an ImageView through the shared ImageLoader, caching it on disk; the
 * rank_man drawable appears while loading, for an empty URI and on failure.
 */
package com.ss.zcl.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.R;

public class RankLoadImage {
	private DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.cacheOnDisc().showStubImage(R.drawable.rank_man)
			.showImageForEmptyUri(R.drawable.rank_man)
			.showImageOnFail(R.drawable.rank_man).build();

	public void getImage(String string, ImageView imageview) {

		ImageLoader.getInstance().displayImage(string, imageview, opts);

	}
}
