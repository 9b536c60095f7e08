package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for the sharing SDK's TencentWeibo platform (Tencent Weibo). Like every stand-in platform it takes a
 * share and reports it complete to its listener; nothing leaves the machine.
 */
public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	public TencentWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getPlatformId() {
		return 2;
	}

	@Override
	public Platform.ShareParams createShareParams(HashMap<String, Object> data) {
		return new ShareParams(data);
	}

	/** This platform's share fields. */
	public static class ShareParams extends Platform.ShareParams {

		public ShareParams(HashMap<String, Object> data) {
			super(data);
		}
	}
}
