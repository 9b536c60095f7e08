/*
 * Fetches ad entries from the server, drops those the current user closed or that nothing on the
 * device can open, and shows the rest as a looping image pager that advances every few seconds.
 * init inflates the layout and calls getAd, whose success callback hands the list to setAdList,
 * which sorts, filters and binds a fresh Adapter. The Adapter reports a large fixed page count and
 * maps each position to an ad by modulo, so currentPageIndex and pager positions are raw
 * positions, not list indexes. Closed ads are remembered per user and ad id in the "ad_displayer"
 * preferences, which clearUserInfo wipes. Auto-scroll runs only while the view is attached and
 * untouched.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.BrowserActivity;
import com.ss.zcl.activity.RankEventActivity;
import com.ss.zcl.http.MyMicroblogAdvManager;
import com.ss.zcl.model.net.MyMicroblogAdvRequest;
import com.ss.zcl.model.net.MyMicroblogAdvResponse;
import com.ss.zcl.model.net.MyMicroblogAdvResponse.MicroblogAdvInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

import totem.util.LogUtil;
import totem.widget.HighlightImageView;

public class AdDisplayer extends RelativeLayout implements View.OnClickListener {
	public static final String ADDISPLAYER_REFRESH = "com.ss.zcl.addisplayer";
	private View btnClose;
	private ViewPager viewPager;
	private List<MicroblogAdvInfo> adList = new ArrayList<MicroblogAdvInfo>();
	private DisplayImageOptions displayOptionsOfPic;
	private ImageLoader imageLoader;
	private Adapter adapter;
	private int currentPageIndex;//当前显示的界面的下标
	private SharedPreferences pref;

	public AdDisplayer(Context context) {
		super(context);
		init(context);
	}

	public AdDisplayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdDisplayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Removes every stored close flag for every user, so closed ads become eligible again the next
	 * time the list is filtered.
	 */
	public static void clearUserInfo(Context context){
		SharedPreferences pref = context.getSharedPreferences("ad_displayer", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	private void init(Context context) {
		// Hidden until a successful response yields at least one ad, after which setAdList decides
		// visibility.
		setVisibility(View.GONE);
		pref = getContext().getSharedPreferences("ad_displayer", Context.MODE_PRIVATE);
		displayOptionsOfPic = App.getCurrentApp().getDisplayOptionsOfPic();
		imageLoader = ImageLoader.getInstance();

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root but without attaching gives the content layout params built
		// from the XML, so its height can be read and scaled by Constants.screenWidthScale below.
		View content = inflater.inflate(R.layout.ad_displayer, this, false);
		addView(content);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		lp.height *= Constants.screenWidthScale;
		content.setLayoutParams(lp);

		viewPager = (ViewPager) content.findViewById(R.id.ad_displayer_viewpager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Stores the raw pager position, which can be anywhere up to 4999; the close
				// button reduces it modulo the list size.
				currentPageIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		btnClose = content.findViewById(R.id.ad_displayer_btn_close);
		btnClose.setOnClickListener(this);
		getAd();
	}
	
	/**
	 * @function 发送网络请求以获取广告信息
	 */
	public void getAd(){
		MyMicroblogAdvRequest request = new MyMicroblogAdvRequest();
		request.setFlag(1);
		MyMicroblogAdvManager.getMicroblogAdv(request, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Only a failed request clears the shared flag; a parse error or an unsuccessful
				// response leaves it as it was.
				Constants.advertisement = false;
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				MyMicroblogAdvResponse response;
				try {
					response = JSON.parseObject(content, MyMicroblogAdvResponse.class);

					// A missing list is replaced with an empty one so setAdList can add and sort
					// it without a null check.
					if (response.getMicroblogAdvInfoList() == null) {
						response.setMicroblogAdvInfoList(new ArrayList<MicroblogAdvInfo>());
					}

				} catch (Exception e) {
					LogUtil.w(e);
					// A body that cannot be parsed is logged and ignored, leaving the list and
					// visibility unchanged.
					return;
				}				
				if(response.isSuccess()){
					Constants.advertisement = true;
					setAdList(response.getMicroblogAdvInfoList());
				}
			}

		});
	}
	
	/**@function 筛选广告
	 * */
	private void sortAndSelectAds() {
		// 倒序排序
		Collections.sort(adList, new Comparator<MicroblogAdvInfo>() {
			@Override
			public int compare(MicroblogAdvInfo lhs, MicroblogAdvInfo rhs) {
				// Ids are parsed as integers and ordered largest first, so "12" comes before "5";
				// if either id is not numeric the exception is logged and the pair counts as
				// equal.
				int result = 0;
				try {
					int l = Integer.valueOf(lhs.getId());
					int r = Integer.valueOf(rhs.getId());
					if (l > r) {
						result = -1;
					} else if (l < r) {
						result = 1;
					}
				} catch (Exception e) {
					LogUtil.w(e);
				}
				return result;
			}
		});

		// 如果被用户关闭或不能处理则被删除
		for (int i = adList.size() - 1; i >= 0; i--) {
			// Walking from the end means remove(i) only shifts entries that were already checked.
			MicroblogAdvInfo ad = adList.get(i);

			// The key joins the current uid and the ad id in the same form onClick writes, so a
			// close hides one ad for one user only.
			boolean hasClosed = pref.getBoolean("user_" + Constants.uid + "_ad_" + ad.getId(), false);
			if (hasClosed) {
				adList.remove(i);
				continue;
			}

			String type = ad.getType();
			// Every type "0" ad is checked with ACTION_VIEW on its URL, http links included, and
			// is dropped when no activity resolves it.
			if ("0".equals(type)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
				if (!hasActivityToHandleIntent(intent)) {
					adList.remove(i);
				}
			}
		}
	}
	
	/**@function 设置资源，并将资源显示出来
	 * */
	public void setAdList(List<MicroblogAdvInfo> ads) {
		// New entries are appended to whatever adList already holds before sorting and filtering.
		adList.addAll(ads);

		sortAndSelectAds();

		// A new Adapter is set rather than notifying the old one, so the pager rebuilds all pages
		// from the filtered list.
		adapter = new Adapter();
		viewPager.setAdapter(adapter);

		if (adList == null || adList.size() == 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			// 使页面跳到某个位置
			int pos = 2500 - 2500 % adList.size();
			// Starts at the multiple of the list size just below 2500, the middle of the 5000
			// pages, so the first ad shows with room to swipe both ways; with 3 ads, 2500 % 3 is
			// 1, pos is 2499, and 2499 % 3 is 0.
			viewPager.setCurrentItem(pos);

		}
	}

	private boolean hasActivityToHandleIntent(Intent intent) {
		LogUtil.d("hasActivityToHandleIntent:" + intent);
		PackageManager mPackageManager = getContext().getPackageManager();
		// MATCH_DEFAULT_ONLY limits the query to activities accepting CATEGORY_DEFAULT, which are
		// the ones startActivity can launch for this implicit intent.
		List<ResolveInfo> resolveInfos = mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (resolveInfos != null && resolveInfos.size() > 0) {
			LogUtil.d("has");
			for (ResolveInfo resolveInfo : resolveInfos) {
				LogUtil.d("resolveInfo:" + resolveInfo);
			}
			return true;
		} else {
			LogUtil.d("has not");
			return false;
		}
	}
	
	/**
	 * 当点击广告图片时执行
	 * @function 显示广告或活动
	 * */
	private void onClickAd(MicroblogAdvInfo ad) {
		String adType = ad.getType();

		if ("0".equals(adType)) { // 广告
			String url = ad.getUrl();
			if (!TextUtils.isEmpty(url)) {
				// Web links open in the app's BrowserActivity; any other scheme goes to whichever
				// app handles ACTION_VIEW. Ads whose type is neither "0" nor "1" do nothing when
				// tapped.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					BrowserActivity.show(getContext(), url);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getContext().startActivity(intent);
				}
			}
		} else if ("1".equals(adType)) { // 活动
			Intent intent = new Intent(getContext(), RankEventActivity.class);
			// Event ads pass getC_id, not the ad id, as the event extra.
			intent.putExtra("event_Id", ad.getC_id());
			getContext().startActivity(intent);
		}
	}

	private BaseActivity baseActvity;

	public void setBaseActvity(BaseActivity baseActvity) {
		this.baseActvity = baseActvity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ad_displayer_btn_close:
				LogUtil.d("delete a ad");
				if(adList.size()>0){
					// The raw position modulo the list size gives the list index of the page on
					// screen; position 2501 with 3 ads is index 2.
					int adIndex = currentPageIndex % adList.size();
					MicroblogAdvInfo ad = adList.get(adIndex);
					pref.edit().putBoolean("user_"+Constants.uid+"_ad_" + ad.getId(), true).commit();
					
					adList.remove(adIndex);//adList中移除了这个广告,这个广告在界面中还是有的
					
					if (adList.size() == 0) {
						setVisibility(GONE);
					}
					
					// Replacing the adapter drops pages that still show the removed ad.
					adapter = new Adapter();
					viewPager.setAdapter(adapter);
					// Moving by a whole list length leaves the reported position's index modulo
					// the new size unchanged.
					viewPager.setCurrentItem(viewPager.getCurrentItem()+adList.size());
				}else{
					setVisibility(GONE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * ImageViews that destroyItem detaches are pushed onto recycledView and popped by
	 * instantiateItem, so thousands of positions share a few views; each reused view gets its
	 * image and click listener replaced for its new ad.
	 */
	private class Adapter extends PagerAdapter {
		/** 回收利用的图片 **/
		private Stack<ImageView> recycledView = new Stack<ImageView>();

		@Override
		public int getCount() {
			// 5000 pages lets the pager scroll far in either direction from the start; returning
			// zero for an empty list also keeps instantiateItem from taking a modulo by zero.
			return adList != null && adList.size() > 0 ? 5000 : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page object, so identity is the
			// match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView iv = (ImageView) object;
			container.removeView(iv);
			recycledView.push(iv);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final int i = position % adList.size();
			ImageView iv;
			if (recycledView.size() > 0) {// 如果有可重复利用的
				iv = recycledView.pop();
			} else {
				iv = new HighlightImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			container.addView(iv);
			final MicroblogAdvInfo ad = adList.get(i);
			imageLoader.displayImage(ad.getPic(), iv);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickAd(ad);
				}
			});

			return iv;
		}
	}

	private final int MSG_AUTO_SCROLL = 0;
	private final int SCROLL_DELAY = 4000;
	private boolean isShowing;
	/**
	 * Each MSG_AUTO_SCROLL posts the next one 4000 ms later while isShowing holds, forming a loop
	 * that a touch down or detaching stops by removing pending messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTO_SCROLL:
				if (isShowing) {
					// With one ad the loop keeps running but the page does not move.
					if (adList != null && adList.size() > 1) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
					}
					sendEmptyMessageDelayed(MSG_AUTO_SCROLL, SCROLL_DELAY);
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, SCROLL_DELAY);
		isShowing = true;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeMessages(MSG_AUTO_SCROLL);
		isShowing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch pauses auto-scroll; release or cancel restarts it after a full delay.
			// Every event passes here, also while the pager blocks interception during a drag.
			handler.removeMessages(MSG_AUTO_SCROLL);
			isShowing = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, SCROLL_DELAY);
			isShowing = true;
			break;
		default:
			break;
		}
		// The event is always passed on, so the pager still gets swipes and taps while auto-scroll
		// is paused.
		return super.dispatchTouchEvent(ev);
	}
}
