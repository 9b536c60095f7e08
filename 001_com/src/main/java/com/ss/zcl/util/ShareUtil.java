package com.ss.zcl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.http.shareImageUrlManager;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.ShareImageUrlRequest;
import com.ss.zcl.share.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;

import totem.util.DownloadUtils;
import totem.util.LogUtil;

/**
 * Helpers around sharing: the pictures a share carries, opening the share sheet, and signing out
 * of every share platform.
 */
public class ShareUtil {

	/** Writes the app's share picture to Constants.SHARE_IMAGE_PATH, unless it is there. */
	public static void prepareLogoImage() {
		saveDrawable(R.drawable.share_logo, Constants.SHARE_IMAGE_PATH);
	}

	/**
	 * Fetches the app's QR code picture into Constants.SHARE_APP_QRCODE_IMAGE_PATH, unless it is
	 * there: the server's getPic gives its URL in data.
	 */
	public static void prepareAppQRCodeImage() {
		final File file = new File(Constants.SHARE_APP_QRCODE_IMAGE_PATH);
		if (file.exists()) {
			return;
		}
		shareImageUrlManager.getImageUrl(new ShareImageUrlRequest(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				final String url;
				try {
					JSONObject json = JSON.parseObject(content);
					if (json.getIntValue("status") != BaseResponse.STATUS_SUCCESS) {
						LogUtil.d("no share QR code picture: " + json.getString("message"));
						return;
					}
					url = json.getString("data");
				} catch (Exception e) {
					LogUtil.w(e);
					return;
				}
				if (TextUtils.isEmpty(url)) {
					return;
				}
				new Thread() {

					@Override
					public void run() {
						// Written beside the file and renamed, so a broken download leaves no file.
						File part = new File(file.getPath() + ".part");
						try {
							DownloadUtils.download(url, part, false, null);
							part.renameTo(file);
						} catch (Exception e) {
							LogUtil.w(e);
							part.delete();
						}
					}
				}.start();
			}
		});
	}

	private static void saveDrawable(int drawableId, String path) {
		File file = new File(path);
		if (file.exists()) {
			return;
		}
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			Bitmap bitmap = BitmapFactory.decodeResource(App.getCurrentApp().getResources(), drawableId);
			FileOutputStream os = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.close();
		} catch (Exception e) {
			LogUtil.w(e);
		}
	}

	/**
	 * Opens the share sheet of oks over context; with a platform NAME, shares straight to that
	 * platform instead.
	 */
	public static void showShare(String platform, OnekeyShare oks, Context context) {
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(context);
	}

	/** Signs out of every share platform that has an account signed in. */
	public static void logoutAllAccount(Context context) {
		Platform[] platforms = ShareSDK.getPlatformList(context);
		if (platforms == null) {
			return;
		}
		for (Platform platform : platforms) {
			if (platform.isValid()) {
				platform.removeAccount();
			}
		}
	}
}
