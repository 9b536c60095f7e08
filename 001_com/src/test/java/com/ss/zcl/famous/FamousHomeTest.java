/*
 * Drives the app through a famous user's home page, seeding the server store ST before
 * Famous.start and checking both the screens and the store afterwards. Each test logs in, puts
 * rows into store tables such as moneylog and lines, starts the app and walks from a famous zone
 * row's line button into MingrenHomePageActivity. The owner's test then changes the background,
 * shares, reads the account and opens the chat list, while the visitors' tests play a work, set it
 * as a ringtone and watch a line run out. Famous.open takes a view or an id and the activity class
 * expected next, and each test keeps the activity it hands back.
 */
package com.ss.zcl.famous;

import static com.ss.zcl.famous.Famous.ST;
import static com.ss.zcl.famous.Famous.open;
import static com.ss.zcl.famous.Famous.row;
import static com.ss.zcl.famous.FamousLineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ListView;

import java.util.Arrays;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.FamousAccountActivity;
import com.ss.zcl.activity.FamousPayActivity;
import com.ss.zcl.activity.MingrenHomePageActivity;
import com.ss.zcl.activity.MingrenLineChatActivity;
import com.ss.zcl.activity.MingrenLineListActivity;
import com.ss.zcl.activity.MingrenMusicWorksActivity;
import com.ss.zcl.activity.MoodPostNewActivity;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.share.PlatformGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import zcl.server.Store;

/** A famous user's home page: the owner's background, account, chat list and sharing; a visitor's works and line. */
@RunWith(AppTestRunner.class)
public class FamousHomeTest {

	@Test
	public void theOwnerChangesTheBackgroundSharesAndOpensTheAccountAndTheChatList() throws Exception {
		// Logging in as user 501 gives the owner's view of the home page; the rebate below is
		// credited to that same uid.
		Famous.login("13800000501", "林小夏");
		// One rebate of 5.00 from uid 512 goes straight into moneylog, so the account's total can
		// be checked against a known sum: a single row of "5.00" must read back as "5.00".
		JSONObject rebate = new JSONObject();
		rebate.put("uid", "501");
		rebate.put("type", 1);
		rebate.put("rebatetype", 0);
		rebate.put("fid", "512");
		rebate.put("num", "5.00");
		rebate.put("addtime", Store.now());
		ST.table("moneylog").add(rebate);
		Uri photo = Famous.galleryPhoto();
		AppDriver app = Famous.start();
		MingrenHomePageActivity home = open(app, Famous.zoneRow(Famous.zoneAll(app), "林小夏").findViewById(R.id.btn_mingren_line),
				MingrenHomePageActivity.class);
		// The background is read before the upload, so the later assertNotEquals proves the user
		// row changed rather than only that a toast appeared.
		String background = ST.user("501").getString("background");
		home.findViewById(R.id.iv_background).performLongClick();
		AppDriver.choose("从相册选择");
		Famous.answer(home, "android.intent.action.PICK", photo);
		// The picker answers with the gallery photo and the crop step answers null; the upload
		// still has to succeed, as the toast and the store check show.
		Famous.answer(home, "com.android.camera.action.CROP", null);
		app.run(3000);
		assertEquals("上传成功", AppDriver.toast());
		assertNotEquals(background, ST.user("501").getString("background"));

		// The right navigation button opens a dialog holding the share platforms grid; it is
		// dismissed so that later clicks reach the home page again.
		home.findViewById(R.id.navigation_right_button).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Famous.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PlatformGridView.class));
		ShadowDialog.getLatestDialog().dismiss();

		// the account: the rebates' total, the members brought in directly and one level further
		FamousAccountActivity account = open(app, R.id.btn_account, FamousAccountActivity.class);
		// The direct button names its count, one, and the list below holds that one member's nick.
		assertEquals("直接歌友(1)", text(account, R.id.btn_friend_direct));
		assertEquals("5.00", text(account, R.id.tv_total_income));
		assertEquals(Arrays.asList("李清唱"), Famous.column(Famous.rows((ListView) account.findViewById(R.id.listview)), "nick"));
		// The level-one button refills the same ListView with the next level, so the rows are read
		// again only after the click and the wait.
		account.findViewById(R.id.btn_friend_level_1).performClick();
		app.run(1500);
		assertEquals(Arrays.asList("王小麦"), Famous.column(Famous.rows((ListView) account.findViewById(R.id.listview)), "nick"));
		Famous.back(app);
		// The mood screen is opened for the owner's own uid, which its intent carries as an extra.
		assertEquals("501", open(app, R.id.btn_mood, MoodPostNewActivity.class).getIntent().getStringExtra("uid"));
		Famous.back(app);
		assertTrue(AppDriver.findText(home.findViewById(R.id.btn_chat), "聊天列表") != null);
		open(app, R.id.btn_chat, MingrenLineListActivity.class);
	}

	@Test
	public void aLineHolderPlaysTheWorksAndSetsOneAsRingtone() {
		// The visitor's membership end is set thirty days ahead on the login object, and a
		// thirty-day line to 502 is given before a work of 502 is added.
		JSONObject me = Famous.login("13919000021", "听作品");
		me.put("memberend", Store.now() + 30 * Famous.DAY);
		Famous.line(me, "502", 30);
		JSONObject w = Famous.work("502", "演员的歌");
		AppDriver app = Famous.start();
		open(app, Famous.zoneRow(Famous.zoneAll(app), "陈子航").findViewById(R.id.btn_mingren_line), MingrenHomePageActivity.class);
		MingrenMusicWorksActivity works = open(app, R.id.btn_works, MingrenMusicWorksActivity.class);
		ListView lv = (ListView) works.findViewById(R.id.lv);
		assertEquals(Arrays.asList("演员的歌"), Famous.column(Famous.rows(lv), "name"));
		row(lv, 0).findViewById(R.id.btn_set_as_ringtone).performClick();
		app.run(3000);
		// The ringtone is checked on the server: a ringtones row with my id and the work's id as
		// opusid.
		assertTrue(Famous.has("ringtones", me.getString("id"), "opusid", w.getString("id")));
		// Tapping the row itself, not its button, opens the player for that same work.
		SongsPlayActivity play = open(app, row(lv, 0), SongsPlayActivity.class);
		assertEquals(w.getString("id"), play.getIntent().getStringExtra("opusId"));
	}

	@Test
	public void theLineShowsItsDaysLeftRoundedUpAndAnEndedLineOffersAPurchase() {
		JSONObject me = Famous.login("13919000031", "专线将尽");
		Famous.line(me, "503", 1);
		// The line just added is the last row of lines, so its endtime is overwritten to one day
		// and one hour ahead; the line to 502 is added only after that overwrite.
		ST.table("lines").get(ST.table("lines").size() - 1).put("endtime", Store.now() + Famous.DAY + 3600);
		Famous.line(me, "502", 5);
		AppDriver app = Famous.start();
		com.ss.zcl.activity.MingrenZoneDetailActivity all = Famous.zoneAll(app);
		open(app, Famous.zoneRow(all, "王悦").findViewById(R.id.btn_mingren_line), MingrenHomePageActivity.class);
		MingrenLineChatActivity chat = open(app, R.id.btn_chat, MingrenLineChatActivity.class);
		// One day plus 3600 seconds left is shown as 2 days: a part day counts as a whole one.
		assertEquals("专线剩余2天", text(chat, R.id.tv_channel_left_day));
		Famous.back(app);
		Famous.back(app);

		// the line to 陈子航 ends while the list still shows it open: his home page offers a new one
		for (JSONObject l : ST.table("lines")) {
			if (l.getString("uid").equals(me.getString("id")) && l.getString("fid").equals("502")) {
				// Only the store rows change; nothing reloads the detail list opened earlier, and
				// the same row is tapped again below.
				l.put("endtime", Store.now() - 1);
			}
		}
		MingrenHomePageActivity home = open(app, Famous.zoneRow(all, "陈子航").findViewById(R.id.btn_mingren_line),
				MingrenHomePageActivity.class);
		// On the home of an ended line the photos button brings a chooser offering a new line, and
		// choosing it must reach the pay screen within five seconds.
		home.findViewById(R.id.btn_pics).performClick();
		AppDriver.choose("开通与TA的名人专线");
		assertTrue(app.waitFor(FamousPayActivity.class, 5000));
	}
}
