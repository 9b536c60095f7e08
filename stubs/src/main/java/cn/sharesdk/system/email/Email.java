package cn.sharesdk.system.email;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for the sharing SDK's Email platform (e-mail). Like every stand-in platform it takes a
 * share and reports it complete to its listener; nothing leaves the machine.
 */
public class Email extends Platform {

	public static final String NAME = "Email";

	public Email(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getPlatformId() {
		return 18;
	}

	@Override
	public Platform.ShareParams createShareParams(HashMap<String, Object> data) {
		return new Platform.ShareParams(data);
	}
}
