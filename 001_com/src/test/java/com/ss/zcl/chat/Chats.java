package com.ss.zcl.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.MingrenHomePageActivity;
import com.ss.zcl.activity.MingrenLineChatActivity;
import com.ss.zcl.activity.MingrenLineListActivity;
import com.ss.zcl.activity.MingrenZoneActivity;
import com.ss.zcl.activity.MingrenZoneDetailActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountLoginResponse;
import com.ss.zcl.model.net.AccountRegisterRequest;
import com.ss.zcl.util.chat.ChatNotificationManager;
import com.ss.zcl.util.chat.XMPPManager;
import com.ss.zcl.util.chat.model.ChatMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import zcl.server.AppServer;
import zcl.server.Store;

/** What the chat tests share: users, the app started as one, the other side of a chat. */
class Chats {

	/**
	 * Tests read server tables from it and add rows to it directly, bypassing the app.
	 */
	static final Store ST = AppServer.shared().store;
	static final String PASS = "123456";
	/**
	 * Counts up across all tests in the JVM, so each call tries a fresh number.
	 */
	private static int next = 0;

	/** A new user (13914xxxxxx) registered through the app's call; the server's record. */
	static JSONObject newUser(String nick) {
		String tel;
		// Skips numbers the store already holds; next = 1 gives 13914000001.
		do {
			tel = String.format("13914%06d", ++next);
		} while (ST.userByTel(tel) != null);
		AccountRegisterRequest reg = new AccountRegisterRequest();
		reg.setTel(tel);
		reg.setPass(PASS);
		reg.setNick(nick);
		reg.setGender("1");
		Answer a = new Answer();
		AccountManager.register(reg, a);
		// Blocks until the server has answered the registration.
		a.await();
		return ST.userByTel(tel);
	}

	/** uid holds a line to fid for ten days. */
	static void line(JSONObject fan, JSONObject famous) {
		JSONObject l = new JSONObject();
		l.put("uid", fan.getString("id"));
		l.put("fid", famous.getString("id"));
		// Ten days in seconds: 10 × 24 × 3600 = 864000 added to Store.now().
		l.put("endtime", Store.now() + 10 * 24 * 3600);
		ST.table("lines").add(l);
	}

	/** Logs in as the user of tel as the app does (its session and its saved user). */
	static void login(String tel) {
		AccountLoginRequest login = new AccountLoginRequest();
		login.setTel(tel);
		login.setPass(PASS);
		Answer a = new Answer();
		AccountManager.login(login, a);
		a.await();
		// Saves the user the way the login screen does, and marks the guide as seen so launching
		// goes to the home screen instead.
		LoginActivity.saveLoginInfo(tel, JSON.parseObject(a.content, AccountLoginResponse.class).getUserInfo());
		App.getPreferenceManager().setHasShownGuid(true);
	}

	/** The app the test started last. */
	static AppDriver app;

	/** The app from its launcher as the user of tel, at its home with the chat logged in. */
	static AppDriver start(String tel) {
		login(tel);
		app = AppDriver.launch(WelcomeActivity.class);
		assertTrue(app.waitFor(SingerFriendCircleActivity.class, 20000));
		// Constants.ofusername was set by the login above, so this waits for the chat to log in as
		// that user.
		assertTrue("chat login", chatLoggedIn(app, Constants.ofusername));
		return app;
	}

	/**
	 * Closes the screens the test left open and its notification, as the end of the app's process
	 * would: the chat's open windows and pending notices outlive a test in the JVM.
	 */
	static void closeAll() {
		// At most 30 screens, each finished and then given 100 ms to close.
		for (int i = 0; app != null && app.top() != null && i < 30; i++) {
			app.top().finish();
			app.run(100);
		}
		// Cleared so a second call, such as the one @After makes, does nothing.
		app = null;
		ChatNotificationManager.getInstance().clearNotification();
	}

	static boolean chatLoggedIn(AppDriver app, final String ofusername) {
		return app.runUntil(new AppDriver.Until() {
			public boolean done() {
				XMPPManager m = XMPPManager.getInstance();
				// Waits for connected when a name is given, and for disconnected when it is null;
				// a given name must also match the logged-in one.
				return m.isConnected() == (ofusername != null) && (ofusername == null || ofusername.equals(m.getUsername()));
			}
		}, 10000);
	}

	/** From the home, the famous zone's list of everyone, the user's home, its line button: the line chat. */
	static MingrenLineChatActivity openChat(AppDriver app, String nick) {
		// Taps the home screen's right button and gives it 1.5 s, then follows radioWealth and the
		// search button to the list of everyone.
		app.top().findViewById(R.id.singer_friend_right).performClick();
		app.run(1500);
		open(app, app.top().findViewById(R.id.radioWealth), MingrenZoneActivity.class);
		MingrenZoneDetailActivity all = open(app, app.top().findViewById(R.id.btn_search), MingrenZoneDetailActivity.class);
		ListView lv = (ListView) all.findViewById(R.id.lv_mingren);
		View row = null;
		// Skips headers and footers; when several rows share the nick, the last one wins.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			// Round-tripping through JSON reads the nick whatever class the list item has.
			if (nick.equals(JSON.parseObject(JSON.toJSONString(lv.getItemAtPosition(i))).getString("nick"))) {
				row = lv.getAdapter().getView(i, null, lv);
			}
		}
		FriendsHomeActivity home = open(app, row, FriendsHomeActivity.class);
		return open(app, home.findViewById(R.id.btn_mingren_line), MingrenLineChatActivity.class);
	}

	static <T extends Activity> T open(AppDriver app, View v, Class<T> cls) {
		// performClick returns true only when a click listener ran, so tapping the wrong view
		// fails right here.
		assertTrue(v.performClick());
		return open(app, cls);
	}

	/** Waits for the screen to open. */
	static <T extends Activity> T open(AppDriver app, Class<T> cls) {
		// On failure, the message names the screen expected and the one actually on top.
		assertTrue(cls.getSimpleName() + ", top is " + app.top(), app.waitFor(cls, 8000));
		// One more second for the screen to load its data.
		app.run(1000);
		return app.find(cls);
	}

	/** A new famous user (the gold one, authtype 3, who has the line list's group row). */
	static JSONObject newFamous(String nick) {
		JSONObject u = newUser(nick);
		// Sets authtype 3 on the record that newUser returned.
		u.put("authtype", 3);
		return u;
	}

	/** As a famous user, from the home: the floating sprite, my home, my famous home, its line button: my line list. */
	static MingrenLineListActivity openLineList(AppDriver app) {
		app.tapSprite();
		MyHomeActivity home = open(app, MyHomeActivity.class);
		MingrenHomePageActivity famous = open(app, home.findViewById(R.id.layout_enter_famous_zone), MingrenHomePageActivity.class);
		return open(app, famous.findViewById(R.id.btn_chat), MingrenLineListActivity.class);
	}

	/** The row of the line list whose name is the nick. */
	static View listRow(MingrenLineListActivity list, String nick) {
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// getView builds a fresh row for each position; rows without a name view are skipped.
		for (int i = 0; i < lv.getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView name = (TextView) row.findViewById(R.id.tv_name);
			if (name != null && nick.equals(name.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + nick);
	}

	/** The messages the chat lists, in order. */
	static List<ChatMessage> messages(MingrenLineChatActivity chat) {
		ListView lv = (ListView) chat.findViewById(R.id.lv);
		List<ChatMessage> msgs = new ArrayList<ChatMessage>();
		for (int i = 0; i < lv.getCount(); i++) {
			// Only ChatMessage items count; other items in the list are left out.
			if (lv.getItemAtPosition(i) instanceof ChatMessage) {
				msgs.add((ChatMessage) lv.getItemAtPosition(i));
			}
		}
		return msgs;
	}

	/** What the chat lists: per message its type, its state and its text, one a line. */
	static String shown(MingrenLineChatActivity chat) {
		StringBuilder sb = new StringBuilder();
		for (ChatMessage m : messages(chat)) {
			// Each line reads TYPE STATE text, the form that tests pass to shows.
			sb.append(m.getType()).append(' ').append(m.getState()).append(' ').append(m.getMsg()).append('\n');
		}
		return sb.toString();
	}

	/** Waits until what the chat lists contains the text. */
	static boolean shows(AppDriver app, final MingrenLineChatActivity chat, final String text) {
		return app.runUntil(new AppDriver.Until() {
			public boolean done() {
				// Matching uses contains, so other messages before or after the text do not
				// matter.
				return shown(chat).contains(text);
			}
		}, 10000);
	}

	/** Types the text and taps send. */
	static void send(MingrenLineChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_input)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	/** Taps the view with the text in the latest dialog or sheet. */
	static void choose(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(text, d);
		View v = withText(d.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		v.performClick();
	}

	static View withText(View v, String text) {
		// Depth-first and first match, using trimmed text, and only views that are shown.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The gallery answers the screen's pick with the picture: the media store gives the file's path. */
	static void pickFromGallery(Activity screen, File file) {
		// Takes the pick the screen started for a result and checks that it asks to pick.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Static because Robolectric creates the provider itself; query reads the path from here.
		Gallery.path = file.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		// query ignores the URI, so any id at the end gives the same row.
		Uri uri = Uri.parse("content://media/external/images/media/78");
		// Delivers the URI as a successful result of the pick.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** The media store: each picture's _data is the picked file. */
	public static class Gallery extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Always one row with only the DATA column, whatever the projection asks for.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public String getType(Uri uri) {
			return "image/png";
		}
	}

	/** What the server serves at the URL. */
	static String get(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// Copies the response until read stops returning bytes.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		// ISO-8859-1 maps each byte to one char, so the text compares byte for byte with what was
		// uploaded.
		return out.toString("ISO-8859-1");
	}

	/** The other side of a chat: its own connection to the chat server, as the user's ofusername. */
	static class Peer {
		final XMPPConnection connection;
		/**
		 * Messages arrive on the connection's thread while the test reads the list.
		 */
		final List<Message> received = new CopyOnWriteArrayList<Message>();
		private final MessageListener listener = new MessageListener() {
			public void processMessage(Chat chat, Message message) {
				// what other tests left for this user while offline comes stamped; only this test's count
				if (message.getExtension("x", "jabber:x:delay") == null) {
					received.add(message);
				}
			}
		};

		Peer(JSONObject user) throws Exception {
			// Connects to the same chat server address the app uses, on port 5222.
			connection = new XMPPConnection(new ConnectionConfiguration(Constants.Url.OPEN_FIRE_SERVER, 5222));
			// The listener goes onto every chat, whether created here by say or opened by the
			// other side.
			connection.getChatManager().addChatListener(new ChatManagerListener() {
				public void chatCreated(Chat chat, boolean createdLocally) {
					chat.addMessageListener(listener);
				}
			});
			connection.connect();
			// Logs in with the user's chat name and password under the resource "Smack", the same
			// one say addresses.
			connection.login(user.getString("ofusername"), user.getString("ofuserpasswd"), "Smack");
		}

		/** Sends a text message in the app's JSON, as that user. */
		void say(JSONObject me, String toOfusername, String text) {
			// The app reads a message's sender from this user object inside the JSON body.
			JSONObject user = new JSONObject();
			user.put("id", me.getString("id"));
			user.put("ofusername", me.getString("ofusername"));
			user.put("nick", me.getString("nick"));
			JSONObject body = new JSONObject();
			body.put("msg", text);
			body.put("type", 1);
			body.put("user", user);
			Message m = new Message();
			m.setBody(body.toJSONString());
			// Addresses the user's Smack resource on this connection's service name.
			connection.getChatManager().createChat(toOfusername + "@" + connection.getServiceName() + "/Smack", null)
					.sendMessage(m);
		}

		/** The texts received so far, in order. */
		String texts() {
			StringBuilder sb = new StringBuilder();
			for (Message m : received) {
				JSONObject b = JSON.parseObject(m.getBody());
				// Each message becomes type:msg on its own line, so "1:hello\n" is one text.
				sb.append(b.getIntValue("type")).append(':').append(b.getString("msg")).append('\n');
			}
			return sb.toString();
		}

		void close() {
			connection.disconnect();
		}
	}
}
