package com.ss.zcl.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.GuidActivity;
import com.ss.zcl.activity.MingrenLineChatActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.util.chat.XMPPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/** The chat: its login, a line chat both ways, messages while it is closed, offline ones, group messages, the blacklist. */
@RunWith(AppTestRunner.class)
public class ChatTest {

	@Test
	public void loggingInLogsTheChatInTheNetworkComingAndGoingLogsItInAndOutAndLoggingOutEndsIt() {
		JSONObject u = Chats.newUser("聊天甲");
		if (Constants.hasLogin()) {
			Constants.logout();
		}
		AppDriver app = AppDriver.launch(WelcomeActivity.class);
		assertTrue(app.waitFor(GuidActivity.class, 20000));
		app.clickText("登录");
		assertTrue(app.waitFor(LoginActivity.class, 5000));
		LoginActivity login = (LoginActivity) app.top();
		if (login.findViewById(R.id.navigation_right_button).isShown()) {
			login.findViewById(R.id.navigation_right_button).performClick();
		}
		((TextView) login.findViewById(R.id.et_account)).setText(u.getString("tel"));
		((TextView) login.findViewById(R.id.et_password)).setText(Chats.PASS);
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(app.waitFor(SingerFriendCircleActivity.class, 10000));
		assertTrue(Chats.chatLoggedIn(app, u.getString("ofusername")));
		assertEquals(u.getString("ofusername") + "@127.0.0.1/Smack", XMPPManager.getInstance().getConnection() == null ? null
				: ((org.jivesoftware.smack.XMPPConnection) XMPPManager.getInstance().getConnection()).getUser());

		// the network goes, then comes back
		Context c = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		c.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(Chats.chatLoggedIn(app, null));
		shadowOf(cm).setActiveNetworkInfo(network);
		c.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(Chats.chatLoggedIn(app, u.getString("ofusername")));

		Constants.logout();
		assertTrue(Chats.chatLoggedIn(app, null));
	}
	@Test
	public void aFanSendsTextVoiceAndAPictureOnHerLineTheFamousUserGetsThemAndHisReplyShows() throws Exception {
		JSONObject fan = Chats.newUser("小粉丝");
		JSONObject star = Chats.ST.user("501");
		Chats.line(fan, star);
		AppDriver app = Chats.start(fan.getString("tel"));
		MingrenLineChatActivity chat = Chats.openChat(app, "林小夏");
		assertEquals("专线剩余10天", ((TextView) chat.findViewById(R.id.tv_channel_left_day)).getText().toString());
		Chats.Peer famous = new Chats.Peer(star);
		try {
			Chats.send(chat, "你好，林老师");
			assertTrue(Chats.shows(app, chat, "TEXT SEND_SUCCESS 你好，林老师"));
			assertEquals("1:你好，林老师\n", famous.texts());

			// a voice clip: the button held while the microphone records, then let go
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			View say = chat.findViewById(R.id.btn_say);
			say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			app.run(300);
			FileOutputStream mic = new FileOutputStream(Constants.Directorys.TEMP + "record");
			mic.write("#!AMR\n voice".getBytes());
			mic.close();
			app.run(600);
			say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			assertTrue(Chats.shows(app, chat, "VOICE SEND_SUCCESS"));
			JSONObject voice = JSON.parseObject(famous.received.get(1).getBody());
			assertEquals(2, voice.getIntValue("type"));
			assertEquals("#!AMR\n voice", Chats.get(voice.getString("voice_url")));
			assertTrue(voice.getLongValue("voice_length") >= 500);

			// a picture from the gallery, shown before it goes
			chat.findViewById(R.id.btn_image).performClick();
			Chats.choose("从相册选择");
			Chats.pickFromGallery(chat, Chats.photo());
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(Chats.shows(app, chat, "IMAGE SEND_SUCCESS"));
			JSONObject pic = JSON.parseObject(famous.received.get(2).getBody());
			assertEquals(3, pic.getIntValue("type"));
			assertTrue(pic.getString("pic_nail_url").endsWith("_"));
			assertTrue(Chats.get(pic.getString("pic_url")).length() > 100);
			assertEquals("小粉丝", pic.getJSONObject("user").getString("nick"));

			famous.say(star, fan.getString("ofusername"), "谢谢你的支持");
			assertTrue(Chats.shows(app, chat, "TEXT RECEIVE_SUCCESS 谢谢你的支持"));
		} finally {
			famous.close();
		}
	}
}
