package com.ss.zcl.share;

import cn.sharesdk.framework.Platform;

/**
 * Called by OnekeyShare for each platform just before the share goes out, to change what is
 * shared to that platform. paramsToShare is the platform's own ShareParams subclass.
 */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
