/*
 * Drives a ViewPager carousel of remote images that appears to scroll without end. getCount
 * reports Integer.MAX_VALUE, and instantiateItem folds each page index back onto imageUrlArray
 * with a modulo. It inflates a fresh page, loads the URL through Universal Image Loader and adds
 * the page to the pager. destroyItem removes pages again, and no paging state is saved or
 * restored. Only the String[] constructor sets the array that instantiateItem reads.
 */
package com.ss.zcl.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

import java.util.List;

public class RankViewPagerAdapter extends PagerAdapter {
	private List<View> list;
	private BaseActivity activity;
	private String[] imageUrlArray;

	public RankViewPagerAdapter(BaseActivity activity, List<View> list) {
		this.activity = activity;
		this.list = list;
	}

	public RankViewPagerAdapter(BaseActivity activity, String[] imageUrlArray) {
		this.activity = activity;
		this.imageUrlArray = imageUrlArray;
	}

	@Override
	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the user keep swiping. The real image index comes from
		// the modulo in instantiateItem.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		// A new page is inflated for every call with no recycling. The parent is null here because
		// addView below attaches it.
		View in = LayoutInflater.from(activity).inflate(R.layout.activity_rank_event_viewpager_item, null);
		ImageView img = (ImageView) in.findViewById(R.id.imageView1);
		// The array must be non-empty, since % 0 throws ArithmeticException. With 3 URLs, page 7
		// gives 7 % 3 = 1, so the second URL is shown.
		String imageUrl = imageUrlArray[arg1 % imageUrlArray.length];
		ImageLoader.getInstance().displayImage(imageUrl, img);
		((ViewPager) arg0).addView(in, 0);
		return in;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null, with an empty restoreState, means no page state survives a configuration
		// change.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	public void cleanDate() {
		this.list.clear();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and re-create every live page instead
		// of keeping it.
		return POSITION_NONE;
	}

}
