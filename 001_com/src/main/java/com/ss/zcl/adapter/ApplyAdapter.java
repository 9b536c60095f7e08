/*
 * Shows a list of ApplyImage entries as picture rows for album editing. ApplyImageAdd entries show
 * the add placeholder, and every other entry loads its picture from a local file through the
 * shared ImageLoader instance. The list starts empty, and callers fill it in place through getList
 * or swap it out with setList.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.R;
import com.ss.zcl.model.ApplyImage;
import com.ss.zcl.model.ApplyImageAdd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import totem.widget.HighlightImageView;

/**
 * 
 * 像册编辑
 *
 */
public class ApplyAdapter extends BaseAdapter {
	private Context context;
	private List<ApplyImage> list;
	
	public ApplyAdapter(Context context) {
		this.context= context;
		list= new ArrayList<ApplyImage>();
	}

	public int getCount() {
		return list.size();
	}

	public ApplyImage getItem(int position) {
		
		return list.get(position);
	}

	public long getItemId(int position) {
		
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ApplyImage applyImage= null;
		ViewHodler viewHodler= null;
		applyImage= getItem(position);
		if (convertView== null) {
			viewHodler= new ViewHodler();
			convertView= LayoutInflater.from(context).inflate(R.layout.activity_photo_album_management_item, parent, false);
			viewHodler.pic= (HighlightImageView) convertView.findViewById(R.id.hiv_pic);
			convertView.setTag(viewHodler);
		} else {
			viewHodler= (ViewHodler) convertView.getTag();
		}
		// Cancelling the pending load before setting the placeholder stops an image requested for
		// a previous item of this recycled view from replacing it later.
		if (applyImage instanceof ApplyImageAdd) {
			ImageLoader.getInstance().cancelDisplayTask(viewHodler.pic);
			viewHodler.pic.setImageBitmap(null);
			viewHodler.pic.setImageResource(R.drawable.add_album_bg);
		} else {
			ImageLoader.getInstance().displayImage(Uri.fromFile(new File(applyImage.getPic())).toString(), viewHodler.pic);
		}
			
		return convertView;
	}

	public List<ApplyImage> getList() {
		return list;
	}

	/**
	 * Replaces the list reference itself; getCount calls size() without a null check, so a null
	 * list breaks the adapter.
	 */
	public void setList(List<ApplyImage> list) {
		this.list = list;
	}

	class ViewHodler {
		HighlightImageView pic;
	}
}
