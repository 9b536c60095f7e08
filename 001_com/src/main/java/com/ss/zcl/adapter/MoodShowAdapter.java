/*
 * Feeds a paging image viewer with one picture per MoodPost, loading each through the activity's
 * image loader and showing the activity's loading indicator while a load runs. A WeakHashMap
 * records which position each recycled view currently shows, so a load that finishes after its
 * view was rebound is dropped. The loaded bitmap is kept as the view's tag. Tapping a view that
 * has a bitmap opens an action sheet whose first item writes that bitmap as a JPEG into the camera
 * folder on external storage.
 */
package com.ss.zcl.adapter;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ss.zcl.R;
import com.ss.zcl.activity.MoodImagesShowAndCollectActivity;
import com.ss.zcl.model.MoodPost;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.pw.ActionSheet.IListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import totem.widget.ImageViewer;
import totem.widget.ImageViewerImageView;
import totem.widget.ImageViewerImageView.OnImageclickLister;

public class MoodShowAdapter extends ImageViewer.Adapter implements  OnImageclickLister{

	private List<MoodPost>  list;
	private MoodImagesShowAndCollectActivity context;
	/**
	 * Maps each view to the position it was last bound to; weak keys let views the viewer discards
	 * be collected without removing them here.
	 */
	private final Map<ImageViewerImageView, Integer> boundPositions = new WeakHashMap<ImageViewerImageView, Integer>();
	
	public MoodShowAdapter(List<MoodPost> li,MoodImagesShowAndCollectActivity context){
		list=li;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ImageViewerImageView(context);
		}
		
		final ImageViewerImageView imageView=(ImageViewerImageView) convertView;
		imageView.setOnImageclickLister(this);
		imageView.setPosition(position);
		imageView.setImage(imageView);
		// Clearing the tag first means a tap before the new image arrives finds no bitmap and does
		// nothing, instead of saving the previous position's picture.
		imageView.setTag(null);
		boundPositions.put(imageView, position);
		context.imageLoader.loadImage(list.get(position).getPic(), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				context.showLoading(null);
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				context.hideLoading();
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
				context.hideLoading();
				 // Drops stale results: if a view bound to position 3 was reused for position 5,
				 // the map now holds 5, so a late bitmap for 3 is ignored. The loading indicator
				 // is hidden before this check either way.
				 if (!Integer.valueOf(position).equals(boundPositions.get(imageView))) {
					 return;
				 }
				 imageView.setImageBitmap(loadedImage);
				 imageView.setTag(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				context.hideLoading();
			}
		});
		
		return convertView;
	}

	@Override
	public ImageViewerImageView getImageView(View convertView) {
		return (ImageViewerImageView) convertView;
	}

	@Override
	public void imageOnclick(ImageViewerImageView imageView, int currentItem) {
		// Set in onLoadingComplete, so this stays null until the current position's image has
		// arrived.
		final Bitmap bitmap=(Bitmap) imageView.getTag();
		
		if (bitmap==null) {
			return;
		}
		
		// When storage is not mounted, isSDcark has already shown its own toast, so nothing more
		// is shown here.
		if (isSDcark()){
			
			final ActionSheet actionSheet=ActionSheet.getInstance(context);
			actionSheet.setItems(new String[]{context.getResources().getString(R.string.mood_collect_images),
					context.getResources().getString(R.string.cancel)});
			actionSheet.setListener(new IListener() {
				
				@Override
				public void onItemClicked(int index, String name) {
					// Index 0 is the collect entry; index 1, the cancel entry, falls to default
					// and does nothing.
					switch (index) {
					case 0:
						try {
					        // The file name is the current time in milliseconds, so two saves
					        // within the same millisecond map to the same path.
					        String SDCARD = new StringBuilder(Environment.getExternalStorageDirectory().toString()).append("/DCIM/Camera/").append(String.valueOf(System.currentTimeMillis())).append(".jpg").toString();  
					        File file=new File(SDCARD);
					        FileOutputStream fos=new FileOutputStream(file);
                            bitmap.compress(CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            // Reached only when the write, flush and close all complete without
                            // throwing.
                            context.showToast(R.string.mood_collect_images_ok);
						} catch (Exception e) {

						}
						break;
					default:
						break;
					}
				}
			});
			actionSheet.show();
		}
	}
	
	/**
	 * Returns true only when external storage is mounted read-write; in every other state it shows
	 * a toast and returns false.
	 */
	private boolean isSDcark(){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
			return true;
		}else{
			context.showToast(R.string.rank_activity_sdcard);
			return false;
		}
	}

}
