/*
 * Bottom tab bar with five tabs, each starting its screen through gotoPage. init inflates the bar,
 * scales it relative to a 640-pixel-wide design, marks the tab belonging to the hosting activity,
 * and asks a BaseActivity host to check for new messages. While attached, the bar observes the
 * shared BaseActivity.newMsgData and shows the dot on the sing-friends tab when the total count is
 * positive, subscribing on attach and unsubscribing on detach.
 */
package com.ss.zcl.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.MyMicroblogActivity;
import com.ss.zcl.activity.RankMainActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.SongsHomeActivity;
import com.ss.zcl.model.NewMsgData;
import com.ss.zcl.util.Util;

import java.util.Observable;
import java.util.Observer;

import totem.util.LogUtil;

/**
 * 底部菜单
 * */
public class BottomMenuLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
	public static final String RECEIVER_REFRESH_WEIBO = "com.ss.zcl.widget.BottomMenuLayout.refresh_weibo";
	private ImageView ivDotSingFriends;
	private float scale;

	public BottomMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BottomMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BottomMenuLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// 工具类
		LayoutInflater inflater = LayoutInflater.from(context);
		// 获得contentView,Inflates a new view hierarchy from the specified xml resource,
		// inflate(int resource,ViewGroup root,boolean attachToRoot)
		View contentView = inflater.inflate(R.layout.bottom_menu, this, false);
		// Adds a view to this view group，其实就是将contentView加入到当前视图组中
		addView(contentView);

		// 定义缩放比例
		scale = Constants.screenWidth * 1.0F / 640;

		// 获得视图
		ivDotSingFriends = (ImageView) contentView.findViewById(R.id.iv_dot_sing_friends);
		// The dot stays hidden until a message-count update reports a positive total.
		ivDotSingFriends.setVisibility(View.INVISIBLE);
		// 定义各个要对视图进行操作的区域
		View tabWeibo = contentView.findViewById(R.id.tab_weibo);
		View tabSingFriends = contentView.findViewById(R.id.tab_sing_friends);
		View tabSongs = contentView.findViewById(R.id.tab_songs);
		View tabRanking = contentView.findViewById(R.id.tab_ranking);
		View tabDiscovery = contentView.findViewById(R.id.tab_discovery);
		// 设置缩放
		Util.resizeAllView(contentView, scale, false);
		// 设置监听
		tabWeibo.setOnClickListener(this);
		tabSingFriends.setOnClickListener(this);
		tabSongs.setOnClickListener(this);
		tabRanking.setOnClickListener(this);
		tabDiscovery.setOnClickListener(this);

		// Only the songs tab has a long-click action.
		tabSongs.setOnLongClickListener(this);
		// 设置被点击的View
		if (context instanceof Activity) {
			// The tab matching the hosting activity is selected; any other activity selects the
			// songs tab, while a non-Activity context selects none and is logged.
			if (context instanceof MyMicroblogActivity) {
				tabWeibo.setSelected(true);
			} else if (context instanceof SongsHomeActivity) {
				tabSongs.setSelected(true);
			} else if (context instanceof RankMainActivity) {
				tabRanking.setSelected(true);
			}  else if (context instanceof DiscoveryActivity) {
				tabDiscovery.setSelected(true);
			} else if (context instanceof SingerFriendCircleActivity) {
				tabSingFriends.setSelected(true);
			} else {
				tabSongs.setSelected(true);
			}
		} else {
			LogUtil.w("unkown context:" + getContext());
		}
		if (context instanceof BaseActivity) {
			((BaseActivity) context).setNeedToCheckIfHaveMsg(true);//需要检查是否有新消息以显示提示图片
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		LogUtil.d(this, "onAttachedToWindow");
		ViewGroup.LayoutParams lp = getLayoutParams();
		// The top margin becomes -38 design pixels times scale, pulling the bar up over the view
		// above it; on a 720-pixel-wide screen scale is 1.125 and the margin is (int) -42.75,
		// which is -42. Only LinearLayout and RelativeLayout parents get the margin.
		if (lp instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) lp).topMargin = (int) (scale * (-38));
		} else if (lp instanceof RelativeLayout.LayoutParams) {
			((RelativeLayout.LayoutParams) lp).topMargin = (int) (scale * (-38));
		}
		setLayoutParams(lp);
		
		// Subscribing here and unsubscribing in onDetachedFromWindow keeps a bar that is off
		// screen from receiving updates or being held by the shared observable.
		BaseActivity.newMsgData.addObserver(msgCountOberver);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		LogUtil.d(this, "onDetachedFromWindow");
		
		BaseActivity.newMsgData.deleteObserver(msgCountOberver);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		LogUtil.d(this, "onWindowVisibilityChanged");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_weibo: // 微博
				// 发送刷新微博的广播
				getContext().sendBroadcast(new Intent(RECEIVER_REFRESH_WEIBO));
				gotoPage(MyMicroblogActivity.class); // 跳转到指定页面，微博页面
				break;
			case R.id.tab_sing_friends:
				gotoPage(SingerFriendCircleActivity.class);
				break;
			case R.id.tab_songs:
				gotoPage(SongsHomeActivity.class);
				break;
			case R.id.tab_ranking: // 排行
				gotoPage(RankMainActivity.class);
				break;
			case R.id.tab_discovery:
				gotoPage(DiscoveryActivity.class);
				break;
		}
	}

	/**
	 * 跳转至指定界面
	 * */
	private void gotoPage(Class activityClass) {
		Context context = getContext();
		Intent intent = new Intent(context, activityClass);
		// Starting Intent Flags，清除目标界面之上的界面，并复用已在栈顶的目标界面
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);//0x34000000
		context.startActivity(intent);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean onLongClick(View v) {
		// The long click is consumed only for the songs tab, where it acts like a normal tap; for
		// other views false lets default handling continue.
		boolean result = false;
		switch (v.getId()) {
			case R.id.tab_songs:
				gotoPage(SongsHomeActivity.class);
				result = true;
				break;
		}
		return result;
	}

	private final Observer msgCountOberver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			// The bar subscribes only to BaseActivity.newMsgData, so the observable is cast to
			// NewMsgData; a total of zero or less hides the dot.
			NewMsgData newMsgData = (NewMsgData) observable;
			// 更新朋友圈的提示点
			if (newMsgData.getTotalCount() <= 0) {
				ivDotSingFriends.setVisibility(INVISIBLE);
			} else {
				ivDotSingFriends.setVisibility(VISIBLE);
			}
		}
	};
}
