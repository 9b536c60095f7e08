/*
 * Builds the content of the bottom share sheet for one OnekeyShare. The items list holds a null
 * for the in-app share entry, placed first when the OnekeyShare asks for it, followed by every
 * platform ShareSDK returns. The inner adapter draws each item from that same list by position. A
 * tap dismisses the dialog, then passes the null item to the in-app share listener and a platform
 * to onPlatFormSelected, which OnekeyShare.show also calls directly when one platform is preset.
 * setData must run before the sheet is shown, since the handlers use the oks and dialog it stores.
 */
package com.ss.zcl.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ss.zcl.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The share sheet's content: the platforms ShareSDK lists, as a grid, led by the in-app share
 * item when the OnekeyShare asks for it, and a cancel button. Picking an item closes the sheet and
 * goes on through onPlatFormSelected.
 */
public class PlatformGridView extends LinearLayout {

	private OnekeyShare oks;
	private Dialog dialog;
	/** The grid's items: a Platform, or null for the in-app share item. */
	private final ArrayList<Platform> items = new ArrayList<Platform>();

	public PlatformGridView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Opaque light grey behind the grid, given in ARGB.
		setBackgroundColor(0xFFF5F5F5);
		LayoutInflater.from(context).inflate(R.layout.oks_platform_grid, this);
	}

	/** Fills the grid for oks; dialog is the sheet that holds this view. */
	public void setData(OnekeyShare oks, Dialog dialog) {
		this.oks = oks;
		this.dialog = dialog;
		// Cleared first, so a second setData does not repeat the items.
		items.clear();
		if (oks.isShowInnerShare()) {
			// With the in-app item and the platforms Wechat and QQ, items is [null, Wechat, QQ],
			// and position 0 is the in-app entry.
			items.add(null);
		}
		Platform[] platforms = ShareSDK.getPlatformList(getContext());
		// A null platform list leaves only the in-app item, if there is one.
		if (platforms != null) {
			for (Platform p : platforms) {
				items.add(p);
			}
		}
		GridView grid = (GridView) findViewById(R.id.oks_platform_grid);
		grid.setAdapter(new PlatformAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions index items directly, because the adapter draws from the same list.
				onItemChosen(items.get(position));
			}
		});
		findViewById(R.id.oks_platform_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareSDK.logDemoEvent(2, null);
				// Cancel only closes the sheet; no listener hears of it.
				PlatformGridView.this.dialog.dismiss();
			}
		});
	}

	private void onItemChosen(Platform platform) {
		// The sheet is closed in every case before the choice is acted on.
		dialog.dismiss();
		if (platform == null) {
			// Without an in-app listener, the tap just closes the sheet.
			if (oks.getInnerShareListener() != null) {
				oks.getInnerShareListener().onInnerShareClicked();
			}
		} else {
			onPlatFormSelected(getContext(), oks, platform, oks.isSilent(), true);
		}
	}

	/**
	 * Shares oks to platform. With customItems, WeChat (friends and moments), text message and
	 * e-mail go to the OnekeyShare's ICustomItemClickListener when it has one. Otherwise a silent
	 * share goes out at once, and any other opens the EditPage.
	 */
	public static void onPlatFormSelected(Context context, OnekeyShare oks, Platform platform, boolean silent,
			boolean customItems) {
		String name = platform.getName();
		OnekeyShare.ICustomItemClickListener custom = oks.getCustomItemClickListener();
		// The custom handlers return without sharing here, so any share from these items is theirs
		// to make. With customItems false, these platforms take the normal path like any other.
		if (customItems && custom != null) {
			if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
				custom.onWechatClicked(platform, oks);
				return;
			}
			if (ShortMessage.NAME.equals(name)) {
				custom.onShare2ShortMessageClicked();
				return;
			}
			if (Email.NAME.equals(name)) {
				custom.onShare2EMailClicked();
				return;
			}
		}
		// A silent share sends a copy of all the data at once. Otherwise the EditPage lets the
		// user change the text first and sends it from its own Send button.
		if (silent) {
			HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
			shareData.put(platform, oks.getData());
			oks.share(shareData);
		} else {
			ShareSDK.logDemoEvent(3, platform);
			EditPage page = new EditPage();
			page.setShareData(oks, platform);
			page.show(context, null);
		}
	}

	/** The name the user sees for a platform. */
	static String getLabel(String name) {
		if (Wechat.NAME.equals(name)) {
			return "微信好友";
		} else if (WechatMoments.NAME.equals(name)) {
			return "微信朋友圈";
		} else if (QQ.NAME.equals(name)) {
			return "QQ";
		} else if (SinaWeibo.NAME.equals(name)) {
			return "新浪微博";
		} else if (TencentWeibo.NAME.equals(name)) {
			return "腾讯微博";
		} else if (Renren.NAME.equals(name)) {
			return "人人网";
		} else if (ShortMessage.NAME.equals(name)) {
			return "短信";
		} else if (Email.NAME.equals(name)) {
			return "邮件";
		}
		// Any other platform shows its SDK name as it stands.
		return name;
	}

	private static int getIcon(String name) {
		if (Wechat.NAME.equals(name)) {
			return R.drawable.invite_wx;
		} else if (WechatMoments.NAME.equals(name)) {
			return R.drawable.invite_circle;
		} else if (QQ.NAME.equals(name)) {
			return R.drawable.invite_qq;
		} else if (SinaWeibo.NAME.equals(name)) {
			return R.drawable.invite_sina;
		} else if (ShortMessage.NAME.equals(name)) {
			return R.drawable.invite_message;
		} else if (Email.NAME.equals(name)) {
			return R.drawable.invite_mail;
		}
		// Platforms with no icon of their own, such as TencentWeibo and Renren here, fall back to
		// the launcher icon.
		return R.drawable.ic_launcher;
	}

	private class PlatformAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused, and both branches below set the icon and the label, so a recycled
			// view never keeps another item's content.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.oks_platform_grid_item, parent, false);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.oks_platform_icon);
			TextView label = (TextView) convertView.findViewById(R.id.oks_platform_name);
			Platform platform = items.get(position);
			if (platform == null) {
				icon.setImageResource(R.drawable.ic_launcher);
				label.setText("站内转发");
			} else {
				icon.setImageResource(getIcon(platform.getName()));
				label.setText(getLabel(platform.getName()));
			}
			return convertView;
		}
	}
}
