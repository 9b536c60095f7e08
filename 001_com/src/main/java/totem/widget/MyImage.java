/*
 * Built in code only, with no layout constructor. The scale type is set before the load, so the
 * picture fits whenever it arrives.
 */
package totem.widget;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of a picture pager: the picture at a URL, whole, centred in the page. The image
 * loader fetches it (with the app's default options) as soon as the page is made.
 */
public class MyImage extends ImageView {

	public MyImage(Context context, String url) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(url, this);
	}
}
