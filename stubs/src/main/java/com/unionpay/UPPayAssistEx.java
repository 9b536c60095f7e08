package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.ss.zcl.Constants;

import totem.util.LogUtil;

/**
 * Stand-in for UnionPay's payment plugin entry, UPPayAssistEx. This is billing: it never takes
 * money. The plugin counts as installed. startPay answers the activity the way the plugin does,
 * through its onActivityResult with request code 10, RESULT_OK and extra "pay_result", which is
 * "cancel" (unpaid). Only a test's own call to answerPaidForTests(true) makes it answer "success";
 * then, as UnionPay's service does, it first tells the app server (payNotify under the app's
 * Constants.Url.API_BASE_URL) that order tn is paid. Unpaid posts nothing.
 */
public class UPPayAssistEx {

	/** startPay's answer when the plugin is installed and the payment screen opened. */
	public static final int PLUGIN_VALID = 0;
	/** The request code the plugin's result comes back with. */
	public static final int REQUEST_CODE = 10;

	private static boolean answerPaid;

	/** For tests only: answer "success" instead of "cancel". Nothing in the app sets it. */
	public static void answerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * Opens the payment of order tn and, once the caller's click has run, hands the answer to
	 * activity.onActivityResult. spId and sysProvider are not used; mode "00" is production.
	 */
	public static int startPay(final Activity activity, String spId, String sysProvider, final String tn, String mode) {
		final Intent data = new Intent();
		data.putExtra("pay_result", answerPaid ? "success" : "cancel");
		final Runnable answer = new Runnable() {

			@Override
			public void run() {
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		final Handler main = new Handler(Looper.getMainLooper());
		if (!answerPaid) {
			main.post(answer);
			return PLUGIN_VALID;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(Constants.Url.API_BASE_URL + "payNotify").openConnection();
					c.setDoOutput(true);
					c.getOutputStream().write(("tn=" + URLEncoder.encode(tn, "UTF-8")).getBytes("UTF-8"));
					c.getInputStream().close();
				} catch (Exception e) {
					LogUtil.w(e);
				}
				main.post(answer);
			}
		}.start();
		return PLUGIN_VALID;
	}
}
