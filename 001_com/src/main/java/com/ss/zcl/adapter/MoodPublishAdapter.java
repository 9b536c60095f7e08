/*
 * Shows the pictures chosen for a new mood as a grid of `HighlightImageView`s, loading each from
 * its local file path. An `ApplyImageAdd` item is drawn as a fixed "add image" icon instead of a
 * file. The list is set or read by the caller through `setList` and `getList`.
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

public class MoodPublishAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced entirely by `setList`; neither `setList` nor edits through `getList` notify the
     * view.
     */
    private List<ApplyImage> list;
    private ImageLoader imageLoader;

    public MoodPublishAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<ApplyImage>();
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ApplyImage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ApplyImage applyImage = getItem(position);

        ViewHodler viewHodler = null;

        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.mood_publish_item, parent, false);
            viewHodler.pic = (HighlightImageView) convertView
                    .findViewById(R.id.hiv_pic);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // `ApplyImageAdd` marks the add-button slot, which has no file behind it.
        if (applyImage instanceof ApplyImageAdd) {
            // Cancelling any pending load for this view stops a recycled cell's earlier image from
            // arriving after the icon is set and covering it.
            imageLoader.cancelDisplayTask(viewHodler.pic);
            viewHodler.pic.setImageBitmap(null);
            viewHodler.pic.setImageResource(R.drawable.mood_send_image);
        } else {
            imageLoader.displayImage(Uri.fromFile(new File(applyImage.getPic()))
                    .toString(), viewHodler.pic);
        }

        return convertView;
    }

    public List<ApplyImage> getList() {
        return list;
    }

    public void setList(List<ApplyImage> list) {
        this.list = list;
    }

    class ViewHodler {
        HighlightImageView pic;
    }
}
