/*
 * Backs a looping gallery: getCount reports Integer.MAX_VALUE, and each position is folded onto
 * the image and caption lists with a modulo. The lists are the caller's own instances, stored
 * without copying.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.util.CountUtil;

import java.util.List;

public class RankEventGalleryAdapter extends BaseAdapter {

	private BaseActivity activity;

	private List<String> imageUrlList;
	private List<String> textList;
	private CountUtil countUtil;

	public RankEventGalleryAdapter(BaseActivity activity,
			List<String> imageUrlList, List<String> textList) {
		this.activity = activity;
		this.imageUrlList = imageUrlList;
		countUtil = new CountUtil(activity);
		this.textList = textList;
	}

	// Effectively endless so the gallery can scroll in a loop
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The position wraps around the image list; with 3 URLs, position 7 maps to index 1.
		return imageUrlList.get(position % imageUrlList.size());
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_rank_event_gallery_item, null);
			viewHodler.imageView = (ImageView) convertView
					.findViewById(R.id.rank_event_gallery_iamge);
			viewHodler.textView = (TextView) convertView
					.findViewById(R.id.rank_event_gallery_text);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		// Each list is folded by its own size, so images and captions pair up only when the lists
		// are the same length. With 3 images and 2 captions, position 4 shows image 1 with caption
		// 0. An empty list skips binding for that part.
		if (imageUrlList.size() != 0) {
			ImageLoader.getInstance().displayImage(
					imageUrlList.get(position % imageUrlList.size()),
					viewHodler.imageView);
		}
		if (textList.size() != 0) {
			viewHodler.textView.setText(textList.get(position % textList.size()));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

	/**
	 * Clears only the image list, which is the same list the caller passed in; the caption list is
	 * left as it is.
	 */
	public void cleanDate() {
		imageUrlList.clear();
	}
}
