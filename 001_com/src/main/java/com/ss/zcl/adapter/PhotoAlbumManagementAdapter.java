/*
 * Fills the album grid from a list of PicInfo held by reference, one
 * activity_photo_album_management_item cell each. The cell's HighlightImageView shows either the
 * item's thumbnail, loaded asynchronously by the universal image loader, or a fixed add picture
 * when the item is a PicAdd. Cells are recycled without a holder, so the image view is looked up
 * again on every call.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.R;
import com.ss.zcl.model.PicAdd;
import com.ss.zcl.model.PicInfo;

import java.util.List;

import totem.widget.HighlightImageView;

/**
 * The album management grid: each photo's thumbnail, and the add tile (a PicAdd) as the add
 * picture. The list is the screen's own, so its changes show after notifyDataSetChanged.
 */
public class PhotoAlbumManagementAdapter extends BaseAdapter {

	private Context context;
	private List<PicInfo> list;

	public PhotoAlbumManagementAdapter(Context context, List<PicInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PicInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_photo_album_management_item, parent, false);
		}
		HighlightImageView pic = (HighlightImageView) convertView.findViewById(R.id.hiv_pic);
		PicInfo item = getItem(position);
		// The add tile is told apart by its type rather than its position, so it can sit anywhere
		// in the list.
		if (item instanceof PicAdd) {
			// a recycled cell must not later receive the picture of its previous item
			ImageLoader.getInstance().cancelDisplayTask(pic);
			pic.setImageResource(R.drawable.add_album_bg);
		} else {
			// The thumbnail is whatever getThumb returns for the item, passed to the loader as it
			// is.
			ImageLoader.getInstance().displayImage(item.getThumb(), pic);
		}
		return convertView;
	}
}
