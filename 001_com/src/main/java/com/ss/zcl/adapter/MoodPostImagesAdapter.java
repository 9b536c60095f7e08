/*
 * Gives a Gallery one ImageView per MoodPost, filling the gallery and scaling the picture to fit
 * whole. The universal image loader fetches each picture into its view asynchronously. setList
 * keeps the given list by reference, so callers notify after changing it.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.model.MoodPost;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a mood, one full-size page each, for a Gallery. A picture is a URL or a local
 * file path.
 */
public class MoodPostImagesAdapter extends BaseAdapter {

	private Context context;
	private List<MoodPost> list = new ArrayList<MoodPost>();

	public MoodPostImagesAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<MoodPost> list) {
		// A null list is swapped for an empty one, so getCount never fails.
		this.list = list != null ? list : new ArrayList<MoodPost>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MoodPost getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		// Only a new view gets layout params and a scale type. A recycled one already has both.
		if (iv == null) {
			iv = new ImageView(context);
			iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		String pic = getItem(position).getPic();
		if (pic != null && !pic.contains("://")) {
			pic = "file://" + pic;
		}
		ImageLoader.getInstance().displayImage(pic, iv);
		return iv;
	}
}
