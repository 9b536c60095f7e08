package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for the sharing SDK's ShortMessage platform (text message). Like every stand-in platform it takes a
 * share and reports it complete to its listener; nothing leaves the machine.
 */
public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getPlatformId() {
		return 19;
	}

	@Override
	public Platform.ShareParams createShareParams(HashMap<String, Object> data) {
		return new Platform.ShareParams(data);
	}
}
