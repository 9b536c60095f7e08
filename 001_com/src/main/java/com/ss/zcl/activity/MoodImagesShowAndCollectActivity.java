/*
 * Shows a list of mood posts as swipeable full-size images, opening at the page index passed in,
 * with a row of dot marks that follows the current page. onCreate reads the posts and the start
 * index from the intent, sets up the shared image loader, sizes the dots to the list and binds the
 * pager adapter. Each page change then moves the highlighted dot.
 */
package com.ss.zcl.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MoodShowAdapter;
import com.ss.zcl.model.MoodPost;
import com.ss.zcl.util.DotMarks;

import java.util.List;

import totem.widget.ImageViewer;

/**
 * 大图查看
 *
 */
public class MoodImagesShowAndCollectActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	
	/**
	 * Static, so the image loader is configured at most once per process however often this screen
	 * opens; it is set to true before init runs.
	 */
	private static boolean ImageLoadedInited;
	
	private ImageViewer mImageViewer;
	private MoodShowAdapter mAdapter;
	
	private List<MoodPost> list;
	private int position;
	
	private DotMarks dotMarks;
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_mood_show_images);
		Intent intent = getIntent();
		// The extra named imageUrl carries the whole serializable post list, not one URL; it must
		// be present, since list.size() below needs a non-null list.
		list = (List<MoodPost>)intent.getSerializableExtra("imageUrl");
		position = intent.getIntExtra("position",0);
		initImageLoader(this);
		mImageViewer = (ImageViewer) findViewById(R.id.viewpage);
		dotMarks = (DotMarks)findViewById(R.id.dot_marks);
		dotMarks.myInit(this, list.size());
		mImageViewer.setOnPageChangeListener(this);
		mAdapter = new MoodShowAdapter(list, this);
		mImageViewer.setAdapter(mAdapter);
		// Opens on the chosen image; position is 0 when the extra is absent.
		mImageViewer.setCurrentItem(position);
	}
	
	@SuppressWarnings("deprecation")
	private void initImageLoader(Context context) {
		if(!ImageLoadedInited) {
			ImageLoadedInited = true;
			
			context = context.getApplicationContext();
			
			int maxMemory = 2 * 1024 * 1024;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				final int memClass = mActivityManager.getMemoryClass();
				// The memory cache gets one eighth of the heap class in MiB, and the integer
				// division truncates first: a class of 64 gives 8 MiB, and 20 gives 2 MiB. Below
				// Eclair the 2 MiB default stays.
				final int cacheSize = memClass / 8 * 1024 * 1024;
				maxMemory = cacheSize;
			}
			
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					// // 设置当前线程的优先级
					.memoryCacheSize(maxMemory)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					// 将保存的时候的URI名称用MD5 加密
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.defaultDisplayImageOptions(
							new DisplayImageOptions.Builder()
									.showStubImage(R.drawable.ic_launcher)
									// // 设置图片下载期间显示的图片
									.showImageForEmptyUri(R.drawable.ic_launcher)
									// // 设置图片Uri为空或是错误的时候显示的图片
									.cacheInMemory()
									// // 设置下载的图片是否缓存在内存中
									.cacheOnDisc()
									.build()).build();
			
			ImageLoader.getInstance().init(config);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the dot row in step with the pager; arg0 is the newly selected page index.
		dotMarks.updateMark(arg0);
	}
}
