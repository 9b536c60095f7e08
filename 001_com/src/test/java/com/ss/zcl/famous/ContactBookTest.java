/*
 * Drives the contact book from my home. The first test registers users for four of the seven
 * contact numbers, sets one follow in each direction, and registers the Contacts provider under
 * the com.android.contacts authority. It then checks the from-phone list's order, following back,
 * following, and inviting a number that has no account. The second test seeds a follow and a
 * blacklist row on the server, then removes each through a long press and the dialog's OK. Results
 * are read back from the server tables through Famous.has.
 */
package com.ss.zcl.famous;

import static com.ss.zcl.famous.Famous.ST;
import static com.ss.zcl.famous.Famous.open;
import static com.ss.zcl.famous.Famous.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import java.util.Arrays;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.ContactBookActivity;
import com.ss.zcl.activity.ContactBookBlackListActivite;
import com.ss.zcl.activity.ContactBookFromFriend;
import com.ss.zcl.activity.ContactBookFromPhone;
import com.ss.zcl.activity.ContactBookInviteActivite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import zcl.server.Store;

/** The contact book from my home: the phone's contacts (pinyin order, follow, accept, invite), my friends, my blacklist. */
@RunWith(AppTestRunner.class)
public class ContactBookTest {

	/** The phone's contacts: name, number. */
	private static final String[][] CONTACTS = { { "周七", "13919000177" }, { "李四", "13919000073" }, { "王五", "13919000075" },
			{ "张三", "13919000072" }, { "白六", "+86 139 1900 0176" }, { "艾米", "13919000074" }, { "陈八", "13919000178" } };

	@Test
	public void thePhonesContactsComeInPinyinOrderPerStateAndAreFollowedAcceptedAndInvited() {
		JSONObject zhang = Famous.login("13919000072", "甲友");
		JSONObject li = Famous.login("13919000073", "乙友");
		Famous.login("13919000074", "丙友");
		JSONObject wang = Famous.login("13919000075", "丁友");
		JSONObject me = Famous.login("13919000071", "通讯录主");
		Famous.follow(zhang, me);
		Famous.follow(me, wang);
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		AppDriver app = Famous.start();
		Famous.myHome(app);
		open(app, R.id.navigation_right_button, ContactBookActivity.class);
		ContactBookFromPhone phone = open(app, R.id.buttonFromPhone, ContactBookFromPhone.class);
		ListView lv = (ListView) phone.findViewById(R.id.fastlocate_view);
		// one asking to be followed back, the not followed, the followed, then the numbers without an account
		assertEquals(Arrays.asList("张三", "艾米", "李四", "王五", "白六", "陈八", "周七"), Famous.column(Famous.rows(lv), "phoneName"));

		// Row 0's button follows back, and row 2's button follows 李四. Each is checked as a follows
		// row from me on the server.
		row(lv, 0).findViewById(R.id.contact_book_from_phone_bt).performClick();
		app.run(1500);
		assertTrue(Famous.has("follows", me.getString("id"), "toid", zhang.getString("id")));
		row(lv, 2).findViewById(R.id.contact_book_from_phone_bt).performClick();
		app.run(1500);
		assertTrue(Famous.has("follows", me.getString("id"), "toid", li.getString("id")));

		// Row 4 is the number with no account. That number is given with a country code and
		// spaces, yet the invite record's tel is the plain digits, so the stored number is
		// normalized. The list item is then marked invited "1".
		ContactBookInviteActivite invite = open(app, row(lv, 4).findViewById(R.id.contact_book_from_phone_bt), ContactBookInviteActivite.class);
		invite.findViewById(R.id.btn_invite).performClick();
		assertTrue(app.waitFor(ContactBookFromPhone.class, 5000));
		assertEquals("邀请已发送", AppDriver.toast());
		assertTrue(Famous.has("invites", me.getString("id"), "tel", "13919000176"));
		assertEquals("1", Famous.rows(lv).get(4).getString("invited"));
	}

	@Test
	public void myFriendsListUnfollowsAndMyBlacklistReleases() {
		JSONObject friend = Famous.login("13919000082", "好友甲");
		JSONObject blocked = Famous.login("13919000083", "拉黑乙");
		JSONObject me = Famous.login("13919000081", "名单主");
		Famous.follow(me, friend);
		// The blacklist row is written straight into the table with the same uid/toid shape that
		// follow() uses.
		JSONObject b = new JSONObject();
		b.put("id", ST.nextId());
		b.put("uid", me.getString("id"));
		b.put("toid", blocked.getString("id"));
		b.put("addtime", Store.now());
		ST.table("blacklist").add(b);
		AppDriver app = Famous.start();
		Famous.myHome(app);
		open(app, R.id.navigation_right_button, ContactBookActivity.class);
		ContactBookFromFriend friends = open(app, R.id.buttonFriend, ContactBookFromFriend.class);
		ListView lv = (ListView) friends.findViewById(R.id.contact_book_friend_lv);
		assertEquals(Arrays.asList("好友甲"), Famous.column(Famous.rows(lv), "nick"));
		// The long-click listener is called directly for position 0 with no view, and the confirm
		// dialog's OK does the removal. The list must then be empty.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		Famous.chooseId(R.id.dialog_ok_btn);
		app.run(1500);
		assertFalse(Famous.has("follows", me.getString("id"), "toid", friend.getString("id")));
		assertEquals(0, lv.getCount());
		Famous.back(app);

		ContactBookBlackListActivite blacklist = open(app, R.id.buttonBlacklist, ContactBookBlackListActivite.class);
		lv = (ListView) blacklist.findViewById(R.id.contact_book_black_list_left);
		assertEquals(Arrays.asList("拉黑乙"), Famous.column(Famous.rows(lv), "nick"));
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		Famous.chooseId(R.id.dialog_ok_btn);
		app.run(1500);
		assertFalse(Famous.has("blacklist", me.getString("id"), "toid", blocked.getString("id")));
		assertEquals(0, lv.getCount());
	}


	/** The phone's contacts provider: the numbers of CONTACTS as ContactsContract's phones. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "data1", "sort_key" });
			for (int i = 0; i < CONTACTS.length; i++) {
				c.addRow(new Object[] { i + 1, CONTACTS[i][0], CONTACTS[i][1], CONTACTS[i][0] });
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
