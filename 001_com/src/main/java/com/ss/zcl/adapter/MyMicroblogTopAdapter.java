/*
 * Serves a ViewPager from a list of ready-made views held by reference. instantiateItem attaches
 * the view at a position and returns that view as the page key. destroyItem detaches it, and
 * isViewFromObject matches keys to views by identity.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the rankings strip at the top of the microblog: each view in the list is a page
 * and is its own key.
 */
public class MyMicroblogTopAdapter extends PagerAdapter {

	private Context context;
	private List<View> viewList;

	public MyMicroblogTopAdapter(Context context, List<View> viewList) {
		this.context = context;
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// a recycled row may still hold the page in its old pager
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the view returned by instantiateItem, so it can be cast back and removed
		// directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
