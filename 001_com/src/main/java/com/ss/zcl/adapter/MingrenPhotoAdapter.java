/*
 * Shows photos in a grid of three per list row. getCount rounds the photo count up to whole rows,
 * and getView cuts the flat photo list into triples. It sets each new row's height to 1.5 times
 * the width of one cell. ViewHolder shows up to three thumbnails and hides empty slots. Tapping a
 * thumbnail passes the photo and its index in the flat list to the activity.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.MingrenPhotoActivity;
import com.ss.zcl.model.net.FamoutMirrorListResponse;
import com.ss.zcl.model.net.FamoutMirrorListResponse.Photo;

import java.util.ArrayList;
import java.util.List;

import totem.util.DensityUtil;

public class MingrenPhotoAdapter extends BaseAdapter {

	private MingrenPhotoActivity context;
	private List<Photo> photos = new ArrayList<FamoutMirrorListResponse.Photo>();
	private String uid;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptionsOfPic;

	public MingrenPhotoAdapter(MingrenPhotoActivity context, String uid) {
		this.context = context;
		this.uid = uid;
		this.imageLoader = ImageLoader.getInstance();
		displayOptionsOfPic = App.getCurrentApp().getDisplayOptionsOfPic();
	}

	@Override
	public int getCount() {
		// This is division rounded up: 7 photos give 2 + 1 = 3 rows, 6 photos give 2 rows, and 0
		// photos give 0.
		return photos.size() / 3 + ((photos.size() % 3 > 0) ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// A row has no single item; getView reads the photos directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mingren_photo_line_item, parent, false);
			convertView.setTag(new ViewHolder(convertView));
			// The height is set only when the view is first inflated, because recycled rows keep
			// their layout params. For example, a 1080 px wide screen where 40 dp is 120 px gives
			// cells of (1080 - 120) / 3 = 320 px and a row height of 480 px.
			int height = (int) (1.5f * ((Constants.screenWidth - DensityUtil
					.dip2px(context, 40)) / 3));
			// Inflating with the parent but without attaching it gives the view layout params made
			// by the parent, so this cast depends on the parent being an AbsListView.
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView
					.getLayoutParams();
			lp.height = height;
			convertView.setLayoutParams(lp);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Slots past the end stay null. With 7 photos, row 2 starts at index 6, so only the first
		// slot is filled.
		Photo[] photoArr = new Photo[3];
		int index = position * 3;
		for (int i = index, j = 0, max = photos.size(); i < index + 3 && i < max; i++, j++) {
			photoArr[j] = photos.get(i);
		}
		holder.setData(position, photoArr[0], photoArr[1], photoArr[2]);
		return convertView;
	}

	private class ViewHolder {

		ImageView iv1;

		ImageView iv2;

		ImageView iv3;

		public ViewHolder(View convertView) {
			iv1 = (ImageView) convertView.findViewById(R.id.iv_1);
			iv2 = (ImageView) convertView.findViewById(R.id.iv_2);
			iv3 = (ImageView) convertView.findViewById(R.id.iv_3);
		}

		/**
		 * index is the row position; each listener rebuilds the flat position as index * 3 plus
		 * the column.
		 */
		public void setData(final int index, final Photo p1, final Photo p2,
				final Photo p3) {
			if (p1 != null) {
				iv1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(getUrlSmallFromPhoto(p1), iv1,
						displayOptionsOfPic);
				iv1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int p = index * 3;
						MingrenPhotoAdapter.this.display(p1, p);
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the remaining
				// thumbnails stay in their columns.
				iv1.setVisibility(View.INVISIBLE);
			}
			if (p2 != null) {
				iv2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(getUrlSmallFromPhoto(p2), iv2,
						displayOptionsOfPic);
				iv2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int p = index * 3 + 1;
						MingrenPhotoAdapter.this.display(p2, p);
					}
				});
			} else {
				iv2.setVisibility(View.INVISIBLE);
			}
			if (p3 != null) {
				iv3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(getUrlSmallFromPhoto(p3), iv3,
						displayOptionsOfPic);
				iv3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int p = index * 3 + 2;
						MingrenPhotoAdapter.this.display(p3, p);
					}
				});
			} else {
				iv3.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Returns null when the photo has no URL object, and the loader receives that null.
	 */
	private String getUrlSmallFromPhoto(Photo p) {
		return p.getUrl() != null ? p.getUrl().getS_pic() : null;
	}

	@SuppressWarnings("unused")
	private String getUrlLargeFromPhoto(Photo p) {
		return p.getUrl() != null ? p.getUrl().getS_pic() : null;
	}

	/**
	 * Returns the live list; the caller fills it and then refreshes the adapter.
	 */
	public List<Photo> getPhotos() {
		return photos;
	}

	private void display(Photo photo, int index) {
		context.gotoDisplayPhoto(photo, index);
	}
}
