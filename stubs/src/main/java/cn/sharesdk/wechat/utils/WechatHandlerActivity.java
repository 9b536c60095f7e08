package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the sharing SDK's WechatHandlerActivity, the base of the app's wxapi.WXEntryActivity
 * that WeChat starts. It reads WeChat's request from the starting intent, hands its message to
 * onGetMessageFromWXReq (command 3, WeChat asks the app for content) or onShowMessageFromWXReq
 * (command 4, WeChat shows the app's shared content), and closes.
 */
public class WechatHandlerActivity extends Activity {

	public static final String EXTRA_COMMAND = "_wxapi_command_type";
	public static final String EXTRA_TITLE = "_wxobject_title";
	public static final String EXTRA_DESCRIPTION = "_wxobject_description";

	public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
	public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = intent.getStringExtra(EXTRA_TITLE);
		msg.description = intent.getStringExtra(EXTRA_DESCRIPTION);
		switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
		case COMMAND_GETMESSAGE_FROM_WX:
			onGetMessageFromWXReq(msg);
			break;
		case COMMAND_SHOWMESSAGE_FROM_WX:
			onShowMessageFromWXReq(msg);
			break;
		default:
			break;
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
