/*
 * Pages through a fixed list of ready-built MyImage views in a ViewPager, adding a page's view
 * when the pager instantiates it and removing it when the page is destroyed. Each page's key
 * object is the view itself, which is why isViewFromObject compares by identity.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import java.util.List;

import totem.widget.MyImage;

public class MoodShowImagesAdapter extends PagerAdapter {
	
	private List<MyImage> list_view;
	private Context context;
	
	public MoodShowImagesAdapter(Context context,List<MyImage> list_view) {
		this.context=context;
		this.list_view=list_view;
	}
	
    @Override
    public void destroyItem(View container, int position, Object object) {
    	((ViewPager) container).removeView(list_view.get(position));
    	Log.d("destroyItem", "destroyItem");
    }
	
	
    @Override
    public void finishUpdate(View container) {
    }
	

    @Override
    public int getCount() {
    	Log.d("getCount", list_view.size()+"");
    	return list_view.size();
    }
	
    @Override
    public Object instantiateItem(View container, int position) {
    	Log.d("instantiateItem", "instantiateItem");
    	((ViewPager) container).addView(list_view.get(position), 0);
    	// Returning the view itself makes it the page key that isViewFromObject later matches.
    	return list_view.get(position);
    }
	
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
    	Log.d("isViewFromObject", "isViewFromObject");
    	// Identity comparison works only because instantiateItem returns the view as the key.
    	return arg0 == arg1;
    }
	
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }
	
    @Override
    public Parcelable saveState() {
    	// Nothing is saved, so restoreState has nothing to restore and is left empty.
    	return null;
    }
	
    @Override
    public void startUpdate(View container) {
    }
}
