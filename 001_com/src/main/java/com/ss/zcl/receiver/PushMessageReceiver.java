/*
 * Receives the push service's three broadcasts: a message, a bind result and a notification click.
 * A message's JSON body is parsed into a NotificationMessage and routed by hanlerNotification.
 * That either posts a status-bar notification through showNotification, when App.startCount is
 * zero or less, or fetches new-message counts and rebroadcasts them to the in-app views. A
 * successful bind result hands the push user_id to bindUserId, which registers it with the server,
 * while clicks are only logged. The static requestCode is shared by every instance of the
 * receiver.
 */
package com.ss.zcl.receiver;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.R;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.InterInfo;
import com.ss.zcl.model.net.CommonBindUserIdRequest;
import com.ss.zcl.model.net.CommonBindUserIdResponse;
import com.ss.zcl.model.net.InterInfoRequest;
import com.ss.zcl.model.net.InterInfoResponse;
import com.ss.zcl.widget.FloatSprite;

import org.json.JSONException;
import org.json.JSONObject;

import totem.util.LogUtil;

/**
 * 推送消息收发器
 */
public class PushMessageReceiver extends BroadcastReceiver {

	public final static String TAG = PushMessageReceiver.class.getSimpleName();

	/**
	 * Static and incremented per notification, so each PendingIntent gets its own request code and
	 * FLAG_CANCEL_CURRENT only ever cancels an intent with the same code.
	 */
	private static int requestCode = 0;
	/**
	 * Every notification is posted under this one id, so a new message replaces the previous one
	 * in the status bar instead of stacking.
	 */
	private static final int notificationId = 0;

	AlertDialog.Builder builder;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(">>> Receive intent: \r\n" + intent);

		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			// The payload is a JSON string whose fields map onto NotificationMessage.
			String message = intent.getExtras().getString("message_string");
			LogUtil.i("onMessage: " + message);

			// Any parse failure, including malformed JSON, is caught here, so a bad payload is
			// logged and dropped without reaching hanlerNotification.
			try {
				NotificationMessage notification = JSON.parseObject(message, NotificationMessage.class);
				hanlerNotification(context, notification);
			} catch (Exception e) {
				LogUtil.w(e);
				LogUtil.d("格式化消息失败");
			}

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");

			// The result code is read from the "error_msg" extra and defaults to 0 when absent,
			// which the bind branch below treats as success.
			int errorCode = intent.getIntExtra("error_msg", 0);
			String content = "";
			// The content bytes are decoded with the platform default charset.
			if (intent.getByteArrayExtra("content") != null) {
				content = new String(intent
						.getByteArrayExtra("content"));
			}

			LogUtil.d("onMessage: method : " + method);
			LogUtil.d("onMessage: result : " + errorCode);
			LogUtil.d("onMessage: content : " + content);

			if ("method_bind".equals(method)) {
				String toastStr;
				if (errorCode == 0) {
					try {
						JSONObject jsonContent = new JSONObject(content);
						JSONObject params = jsonContent.getJSONObject("response_params");
						// appid and channel_id are read only so that getString throws
						// JSONException when a key is missing; bindUserId runs only if all three
						// keys are present.
						params.getString("appid");
						params.getString("channel_id");
						String userid = params.getString("user_id");

						bindUserId(userid);
					} catch (JSONException e) {
						LogUtil.w(e);
						LogUtil.e("Parse bind json infos error: " + e);
					}
					// The catch above falls through, so this label is also reached when the bind
					// JSON could not be parsed; it is only logged.
					toastStr = "Bind Success";
				} else {
					toastStr = "Bind Fail, Error Code: " + errorCode;
					if (errorCode == 30607) {
						LogUtil.d("Bind Fail", "update channel token-----!");
					}
				}
				LogUtil.d(toastStr);
			}
		} else if (intent
				.getAction()
				.equals("com.baidu.android.pushservice.action.notification.CLICK")) {
			LogUtil.d(TAG, "intent=" + intent.toUri(0));

			String customContentString = intent.getStringExtra("extra_extra_custom_content");
			LogUtil.d("EXTRA_EXTRA = " + customContentString);

			String title = intent.getStringExtra("notification_title");
			String content = intent.getStringExtra("notification_content");
			LogUtil.d("notification[title = " + title + ", content = "
					+ content + "]");
		}
	}

	/**
	 * Sends the push user id to the server with device type "3"; every outcome is only logged and
	 * nothing retries a failed bind.
	 */
	private void bindUserId(String userId) {
		CommonBindUserIdRequest request = new CommonBindUserIdRequest();
		request.setBuser_id(userId);
		request.setDevicetype("3");
		CommonManager.bindUserId(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtil.i("推送绑定用户id：开始");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LogUtil.i("推送绑定用户id：结束");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				try {
					CommonBindUserIdResponse response = JSON.parseObject(content,
							CommonBindUserIdResponse.class);
					if (response.isSuccess()) {
						LogUtil.i("推送绑定用户id：成功");
					} else {
						LogUtil.i("推送绑定用户id：失败" + response.getMessage());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					
					LogUtil.i("推送绑定用户id：失败-数据异常");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);

				LogUtil.i("推送绑定用户id：失败-网络问题");
			}
		});
	}

	/**
	 * Builds the click broadcast for the notification receiver, with the whole message object
	 * carried in the "msg" extra.
	 */
	private void showNotification(Context context, NotificationMessage msg) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(
				"com.ss.zcl.receiver.NotificationReceiver.click_notification");
		intent.putExtra("msg", msg);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				requestCode++, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		Notification n = new Notification(R.drawable.ic_launcher,
				msg.getTitle(), System.currentTimeMillis());
		n.setLatestEventInfo(context, msg.getTitle(), msg.getDescription(),
				pendingIntent);
		// The notification is removed from the status bar once it is tapped.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// Sound and vibration are enabled only when the field is exactly the string "1"; null or
		// any other value leaves them off.
		if ("1".equals(msg.getSound())) {
			n.defaults |= Notification.DEFAULT_SOUND;
		}
		if ("1".equals(msg.getVibrate())) {
			n.defaults |= Notification.DEFAULT_VIBRATE;
		}

		// Removes any notification already shown under the shared id before posting the new one.
		nm.cancel(notificationId);
		nm.notify(notificationId, n);
	}

	/**
	 * 处理推送通知
	 * 
	 * @param notification
	 */
	private void hanlerNotification(final Context context,
			NotificationMessage notification) {
		LogUtil.d("hanlerNotification:" + notification);

		// A null message, such as JSON that parsed to nothing, is ignored entirely.
		if (notification != null) {
			// 处理会话消息
			if ("4".equals(notification
					.getType())) {
				// Type "4" conversation messages always trigger this refresh broadcast, whether or
				// not the app is running, before the branch below.
				context.sendBroadcast(new Intent(
						"com.ss.zcl.activity.MessageDialogueActivity.new_msg"));
			}

			// 如果程序未启动，则直接以通知栏提示消息进行处理
			if (App.startCount <= 0) {
				// The setting defaults to true, so notifications show unless the user has turned
				// them off.
				if (App.getPreferenceManager().getPushShowNotification(true)) {
					showNotification(context, notification);
				}
			} else {
				// 直接更新新消息的数量
				InterInfoRequest request = new InterInfoRequest(App
						.getPreferenceManager().getMsgLoadTime(0L));
				// The request carries the last stored load time, which is 0 when none has been
				// saved.
				MyHomeManager.interInfo(request,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								LogUtil.d("获取新消息数量：开始");
							}

							@Override
							public void onFinish() {
								super.onFinish();
								LogUtil.d("获取新消息数量：结束");
							}

							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);

								InterInfoResponse response = null;
								try {
									response = JSON.parseObject(content,
											InterInfoResponse.class);
								} catch (Exception e) {
									LogUtil.w(e);

									LogUtil.d("获取新消息数量：失败-数据异常");
									return;
								}
								// Guards against a null parse result, which fastjson returns for
								// empty content.
								if (response == null) {
									LogUtil.d("获取新消息数量：失败-数据异常");
									return;
								}
								// The load time is stored in seconds, e.g. 1700000000123 ms
								// becomes 1700000000. It is saved before the counts are passed to
								// FloatSprite and broadcast, so the next request only covers later
								// messages.
								if (response.isSuccess()) {
									// 更新消息刷新时间
									App.getPreferenceManager().setMsgLoadTime(
											System.currentTimeMillis() / 1000);

									InterInfo info = response.getInfo();
									FloatSprite.handleInterInfo(context, info);
									// 通知互动消息列表刷新数据
									context.sendBroadcast(new Intent(
											"com.ss.zcl.fragment.InteractiveInformationFragment.refresh_interinfo")
											.putExtra("InterInfo", info));
								} else {
									LogUtil.d("获取新消息数量：失败-"
											+ response.getMessage());
								}
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);

								LogUtil.d("获取新消息数量：失败-网络原因");
							}
						});
			}
		}
	}

}
