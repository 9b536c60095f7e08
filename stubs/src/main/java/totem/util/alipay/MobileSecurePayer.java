package totem.util.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import totem.util.LogUtil;

/**
 * Stand-in for Alipay's secure payment client, MobileSecurePayer. This is billing: it never takes
 * money. pay() answers the handler, as the payment service does, with a Message of the caller's
 * what whose obj is the result text "resultStatus={code};memo={text};result={...}". The answer is
 * 6001, cancelled by the user (unpaid). Only a test's own call to answerPaidForTests(true) makes
 * it answer 9000 with the order in result and success="true"; then, as the payment service does,
 * it first tells the order's notify_url that the order out_trade_no is paid (TRADE_SUCCESS).
 */
public class MobileSecurePayer {

	private static boolean answerPaid;

	/** For tests only: answer paid instead of cancelled. Nothing in the app sets it. */
	public static void answerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	/** Hands order strOrderInfo to the payment service; true when it was taken. */
	public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity) {
		String result;
		if (answerPaid) {
			result = "resultStatus={9000};memo={};result={" + strOrderInfo + "&success=\"true\"}";
		} else {
			result = "resultStatus={6001};memo={用户中途取消支付操作};result={}";
		}
		final Message msg = callback.obtainMessage(myWhat, result);
		if (!answerPaid) {
			callback.sendMessage(msg);
			return true;
		}
		final String notifyUrl = field(strOrderInfo, "notify_url"), tradeNo = field(strOrderInfo, "out_trade_no");
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
					c.setDoOutput(true);
					c.getOutputStream().write(("out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8")
							+ "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
					c.getInputStream().close();
				} catch (Exception e) {
					LogUtil.w(e);
				}
				msg.sendToTarget();
			}
		}.start();
		return true;
	}

	/** The value of key="value" in the order text, or "". */
	private static String field(String order, String key) {
		int start = order.indexOf(key + "=\"");
		if (start < 0) {
			return "";
		}
		start += key.length() + 2;
		return order.substring(start, order.indexOf('"', start));
	}
}
