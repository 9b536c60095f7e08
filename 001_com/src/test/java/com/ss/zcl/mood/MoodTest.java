/*
 * Tests a famous user's moods, both through the real screens and through direct MingrenManager
 * calls. Helpers post moods and comments as whoever is logged in, open the famous zone's mood
 * feed, find comment rows, read tables in the store, and answer a gallery pick. The tests cover
 * the new-message banner, publishing with text, an emoji and a photo, comments, replies and
 * deletes, including refusals for things deleted elsewhere. They also cover flowers until the
 * coins run out, the detail screen with saving a picture, rebinding a row, and how MoodPostUtil
 * builds the flower line.
 */
package com.ss.zcl.mood;

import static com.ss.zcl.mood.Moods.ST;
import static com.ss.zcl.mood.Moods.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.TestUtil;
import com.ss.zcl.R;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.MingrenHomePageActivity;
import com.ss.zcl.activity.MoodMessageActivity;
import com.ss.zcl.activity.MoodPostNewActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.MoodFlower;
import com.ss.zcl.adapter.MoodPostAdapter;
import com.ss.zcl.model.net.MoodPostRequest;
import com.ss.zcl.model.net.MoodPostResponse;
import com.ss.zcl.model.net.MoodPublishRequest;
import com.ss.zcl.model.net.MoodinnCenterMsgResponse;
import com.ss.zcl.util.MoodPostUtil;
import com.ss.zcl.model.net.ReplyMoodRequest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ss.zcl.activity.MessageInputBarActivity;
import com.ss.zcl.activity.MoodDetailActivity;
import com.ss.zcl.activity.MoodImagesShowAndCollectActivity;
import com.ss.zcl.activity.MoodPublishActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import totem.util.FileListToUpload;
import totem.widget.ImageViewerImageView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Moods: a famous user's feed, publishing, deleting, comments, flowers, the detail. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w320dp-h1600dp")
public class MoodTest {

	/** Posts a mood as the logged-in user through the app's call; returns its mid. */
	static String postMood(String text) {
		MoodPublishRequest r = new MoodPublishRequest();
		r.setContent(text);
		Answer a = new Answer();
		MingrenManager.publishMood(r, a);
		// The answer's data field holds the new mood's id, which later calls address the mood by.
		return JSON.parseObject(a.await().content).getString("data");
	}

	static void comment(String mid, String text) {
		ReplyMoodRequest r = new ReplyMoodRequest();
		r.setMid(mid);
		r.setComment(text);
		// touid and commentid are both 0 here. A reply made from the screen instead carries the
		// replied-to user's id in touid, as the owner test checks.
		r.setTouid("0");
		r.setCommentid("0");
		Answer a = new Answer();
		MingrenManager.replyMoodComment(r, a);
		a.await();
	}

	/** The comment row under the mood's row that shows the text. */
	static View commentRow(AbsListView list, String mood, String text) {
		// Looks only under the mood row's comment layout and returns the first child whose text
		// contains the given text. It throws when there is none.
		android.view.ViewGroup comments = (android.view.ViewGroup) Moods.row(list, mood).findViewById(R.id.mood_commend_layout);
		for (int i = 0; i < comments.getChildCount(); i++) {
			if (Moods.textIn(comments.getChildAt(i)).contains(text)) {
				return comments.getChildAt(i);
			}
		}
		throw new AssertionError("no comment " + text);
	}

	static JSONObject last(String table) {
		List<JSONObject> t = ST.table(table);
		return t.get(t.size() - 1);
	}

	/**
	 * Only rows with flowers == 0 are counted, because flower gifts are written to moodcomments as
	 * well, through the same reply call with flowers set.
	 */
	static int commentsOn(String mid) {
		int n = 0;
		for (JSONObject c : ST.table("moodcomments")) {
			if (c.getString("mid").equals(mid) && c.getIntValue("flowers") == 0) {
				n++;
			}
		}
		return n;
	}

	/** As the famous user: my home, the famous zone, its mood button. */
	static MoodPostNewActivity openMyMoods(AppDriver app) {
		// The path runs from the sprite to my home, then to the famous-zone entry, then to the
		// mood button. Each open waits for its screen, so the clicks happen in order.
		app.tapSprite();
		open(app, MyHomeActivity.class);
		app.click(R.id.layout_enter_famous_zone);
		open(app, MingrenHomePageActivity.class);
		app.click(R.id.btn_mood);
		return open(app, MoodPostNewActivity.class);
	}

	/**
	 * Counts famousmsgs rows sent to uid with type 5 that are still unread (isread 0).
	 */
	static int unreadMoodMessages(String uid) {
		int n = 0;
		for (JSONObject m : ST.table("famousmsgs")) {
			if (m.getString("toid").equals(uid) && m.getIntValue("type") == 5 && m.getIntValue("isread") == 0) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void aFamousUsersFeedShowsHerMoodsAndTheNewMessageBannerOpensTheComments() {
		Moods.login("13800000502");
		String mid = postMood("今天录了新歌");
		JSONObject fan = Moods.newUser("小歌迷");
		Moods.login(fan.getString("tel"));
		comment(mid, "好听极了");
		AppDriver app = Moods.start("13800000502");

		MoodPostNewActivity feed = openMyMoods(app);
		assertTrue(app.shows("今天录了新歌"));
		// The banner's number is computed from the store, so the check holds however many unread
		// messages earlier calls left behind.
		assertTrue(app.shows(unreadMoodMessages("502") + "条新消息"));
		feed.findViewById(R.id.layout_new_msg_count).performClick();
		open(app, MoodMessageActivity.class);
		assertTrue(app.shows("好听极了"));
		// Opening the message screen marks every one of these messages read.
		assertEquals(0, unreadMoodMessages("502"));
	}

	@Test
	public void theNewMessageBarAndTheFirstMoodsArrivingInOneTurnBothShow() throws Exception {
		JSONObject star = Moods.newUser("新晋名人");
		star.put("authtype", 3);
		AppDriver app = Moods.start(star.getString("tel"));
		MoodPostNewActivity feed = openMyMoods(app);
		postMood("我的第一条心情");
		MoodPostRequest r = new MoodPostRequest();
		r.setPageindex(1);
		r.setPagesize(20);
		r.setUid(star.getString("id"));
		Answer a = new Answer();
		MingrenManager.getMoodPost(r, a);
		MoodPostResponse moods = JSON.parseObject(a.await().content, MoodPostResponse.class);

		// the bar's answer and the first page's in one turn of the looper, before the list lays out
		MoodinnCenterMsgResponse.Data news = new MoodinnCenterMsgResponse.Data();
		news.setNum(2);
		// showNewMsgCountLayout is private, so it is reached through reflection. It is called with
		// num 2 as the bar's answer would call it.
		java.lang.reflect.Method bar = MoodPostNewActivity.class.getDeclaredMethod("showNewMsgCountLayout", MoodinnCenterMsgResponse.Data.class);
		bar.setAccessible(true);
		bar.invoke(feed, news);
		ListView list = (ListView) feed.findViewById(R.id.new_listView);
		MoodPostAdapter adapter = (MoodPostAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page is added and the adapter notified in the same turn as the bar call,
		// before any app.run. Only app.run(500) then lets the list lay out, and both must show
		// afterwards.
		adapter.getList().addAll(moods.getList());
		adapter.notifyDataSetChanged();
		app.run(500);
		assertTrue(app.shows("我的第一条心情"));
		assertTrue(app.shows("2条新消息"));
	}

	/** The gallery answers the pick with a picture: its row in the media store gives the file's path. */
	static void pickFromGallery(Activity screen, final File file) {
		// The next started-for-result intent must be ACTION_PICK. A media-store row is inserted
		// with the file's name and a PNG type, and the DATA path the resolver gives it is read
		// back. The file is moved to that path, after creating its parent directory. The pick is
		// then answered with RESULT_OK carrying the row's uri, so the screen resolves the path as
		// it would for a real gallery pick.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		android.content.ContentValues v = new android.content.ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		android.database.Cursor c = screen.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File stored = new File(c.getString(0));
		c.close();
		stored.getParentFile().mkdirs();
		// renameTo returns false on failure, so asserting it stops the test from going on without
		// the picture in place.
		assertTrue(file.renameTo(stored));
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Clicks the item with the text in the latest sheet or dialog. */
	static void sheet(AppDriver app, String item) {
		// Taps the item, then runs the looper for 500 ms so the tap's call and its effects finish.
		tapInDialog(item);
		app.run(500);
	}

	static void tapInDialog(String item) {
		// Only the most recent dialog is searched. A missing dialog or item fails with the item's
		// text.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		View v = Moods.findText(d.getWindow().getDecorView(), item);
		assertNotNull("no " + item + " in the dialog", v);
		v.performClick();
	}

	/**
	 * Keeps the table's order, so with a count taken before publishing, get(before) is the first
	 * mood added afterwards.
	 */
	static List<JSONObject> moodsOf(String uid) {
		List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		for (JSONObject m : ST.table("moods")) {
			if (m.getString("uid").equals(uid)) {
				list.add(m);
			}
		}
		return list;
	}

	@Test
	public void publishingAMoodWithTextAnEmojiAndAPhotoPutsItAtTheHeadOfTheFeedAndAnEmptyOneIsCaughtFirst() throws Exception {
		AppDriver app = Moods.start("13800000503");
		MoodPostNewActivity feed = openMyMoods(app);
		// The empty-feed message confirms that this user has no moods before publishing.
		assertTrue(app.shows("你还没有发表心情"));
		feed.findViewById(R.id.btn_publish_mood).performClick();
		MoodPublishActivity pub = open(app, MoodPublishActivity.class);
		int before = moodsOf("503").size();

		// Publishing with neither text nor picture gives a toast and adds no mood row.
		pub.nvGetRightButton().performClick();
		app.run(500);
		assertEquals("请输入心情内容或添加图片", AppDriver.toast());
		assertEquals(before, moodsOf("503").size());

		EditText text = (EditText) pub.findViewById(R.id.edit_content);
		text.setText("新歌上线");
		// Putting the cursor at the end makes the picked face append after the text. The stored
		// content then ends with the face's code.
		text.setSelection(text.length());
		app.click(R.id.input_face);
		GridView faces = (GridView) ((android.view.ViewGroup) pub.findViewById(R.id.layout_face)).getChildAt(0);
		faces.performItemClick(null, 0, 0);
		GridView grid = (GridView) pub.findViewById(R.id.publich_gridview);
		// The grid's last cell is the add cell. After one picked photo the count is 2: the photo
		// plus the add cell.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		tapInDialog("从相册选择");
		pickFromGallery(pub, TestUtil.photo());
		app.run(500);
		assertEquals(2, grid.getAdapter().getCount());

		pub.nvGetRightButton().performClick();
		assertTrue(app.waitFor(MoodPostNewActivity.class, 10000));
		JSONObject mood = moodsOf("503").get(before);
		assertEquals("新歌上线[微笑]", mood.getString("content"));
		assertEquals(1, mood.getJSONArray("pics").size());
		app.run(1000);
		AbsListView list = (AbsListView) feed.findViewById(R.id.new_listView);
		// Child 0 is the list's header, so child 1 is the first mood row and must be the new mood.
		assertTrue(Moods.textIn(list.getChildAt(1)).contains("新歌上线"));
		assertFalse(app.screenText().contains("你还没有发表心情"));
	}

	@Test
	public void theOwnerCommentsRepliesDeletesACommentAndAMoodAndGivesFlowersUntilHerCoinsRunOut() throws Exception {
		Moods.login("13800000501");
		String old = postMood("旧心情");
		String mid = postMood("周末去唱歌");
		JSONObject fan = Moods.newUser("阿杰");
		Moods.login(fan.getString("tel"));
		comment(mid, "带上我");
		Moods.Phone fanPhone = new Moods.Phone(fan.getString("tel"));
		// Posted through the phone so its comment id is returned and kept. That lets the fan
		// delete this comment later, behind the screen's back.
		String gone = fanPhone.post("moodInnComment", "mid", mid, "comment", "算了不去了").getString("data");
		AppDriver app = Moods.start("13800000501");
		MoodPostNewActivity feed = openMyMoods(app);
		AbsListView list = (AbsListView) feed.findViewById(R.id.new_listView);
		assertTrue(app.shows("带上我"));

		// a comment of my own through the dot's comment button
		View row = Moods.row(list, "周末去唱歌");
		row.findViewById(R.id.btn_dot).performClick();
		row.findViewById(R.id.btn_comment).performClick();
		app.run(100);
		MessageInputBarActivity bar = open(app, MessageInputBarActivity.class);
		((EditText) bar.findViewById(R.id.et_input)).setText("好呀");
		app.click(R.id.btn_send);
		assertTrue(app.shows("好呀"));
		// a reply to the fan's comment: tapping it
		View fanComment = commentRow(list, "周末去唱歌", "带上我");
		fanComment.performClick();
		app.run(100);
		bar = open(app, MessageInputBarActivity.class);
		// Tapping the fan's comment opens the input bar with a reply hint naming the fan.
		assertEquals("回复阿杰", String.valueOf(((EditText) bar.findViewById(R.id.et_input)).getHint()));
		((EditText) bar.findViewById(R.id.et_input)).setText("一起去");
		app.click(R.id.btn_send);
		assertTrue(app.shows("回复"));
		JSONObject reply = last("moodcomments");
		assertEquals(fan.getString("id"), reply.getString("touid"));
		assertEquals("一起去", reply.getString("comment"));

		// the owner deletes the fan's comment with a long press
		fanComment = commentRow(list, "周末去唱歌", "带上我");
		assertTrue(fanComment.performLongClick());
		sheet(app, "删除");
		assertFalse(Moods.textIn(list).contains("带上我"));
		// 3 = my comment, my reply and the fan's second comment. The deleted one no longer counts.
		assertEquals(3, commentsOn(mid));

		// a comment its writer deleted meanwhile: the refusal is told once
		fanPhone.post("delMoodComment", "cid", gone);
		ShadowToast.reset();
		assertTrue(commentRow(list, "周末去唱歌", "算了不去了").performLongClick());
		sheet(app, "删除");
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("评论不存在", ShadowToast.getTextOfLatestToast());

		// flowers: two, then with no coins left the coin offer
		row = Moods.row(list, "周末去唱歌");
		row.findViewById(R.id.btn_dot).performClick();
		row.findViewById(R.id.btn_flower).performClick();
		Dialog give = ShadowDialog.getLatestDialog();
		((EditText) give.findViewById(R.id.et_input)).setText("2");
		give.findViewById(R.id.btn_ok).performClick();
		app.run(1000);
		assertEquals("送花成功", AppDriver.toast());
		assertTrue(Moods.textIn(list).contains("林小夏2朵"));
		// The balance is saved before being set to 0 and restored after the coin-offer check, so
		// later steps run with the original coins.
		int coins = ST.user("501").getIntValue("coin");
		ST.user("501").put("coin", 0);
		row = Moods.row(list, "周末去唱歌");
		row.findViewById(R.id.btn_dot).performClick();
		row.findViewById(R.id.btn_flower).performClick();
		give = ShadowDialog.getLatestDialog();
		((EditText) give.findViewById(R.id.et_input)).setText("1");
		give.findViewById(R.id.btn_ok).performClick();
		app.run(1000);
		// With no coins, the flower attempt brings up the offer sheet, and confirming it opens
		// ZhaoCaiBuygoods.
		sheet(app, "立即开通");
		assertTrue(app.waitFor(ZhaoCaiBuygoods.class, 5000));
		ST.user("501").put("coin", coins);
		app.top().finish();
		app.run(500);

		// the old mood deleted with a long press
		assertTrue(Moods.row(list, "旧心情").findViewById(R.id.delete_layout).performLongClick());
		sheet(app, "删除");
		// The deleted mood's row stays in the list with a deleted notice instead of disappearing.
		assertTrue(Moods.textIn(list).contains("该心情已删除"));
		// The server no longer holds the old mood's text, while the other mood of 501 remains.
		assertTrue(moodsOf("501").size() >= 1 && !ST.table("moods").toString().contains("旧心情"));
	}

	@Test
	public void theDetailShowsCommentsAndFlowersAndItsPictureCanBeSavedToTheGallery() throws Exception {
		Moods.login("13800000502");
		MoodPublishRequest r = new MoodPublishRequest();
		r.setContent("海边的照片");
		FileListToUpload pics = new FileListToUpload();
		pics.add(TestUtil.photo());
		r.setList(pics);
		Answer a = new Answer();
		MingrenManager.publishMood(r, a);
		String mid = JSON.parseObject(a.await().content).getString("data");
		JSONObject fan = Moods.newUser("海风");
		Moods.login(fan.getString("tel"));
		comment(mid, "真美");
		ReplyMoodRequest f = new ReplyMoodRequest();
		f.setMid(mid);
		// A reply carrying only flowers = 3 gives flowers, and the detail shows them after the
		// fan's nick.
		f.setFlowers(3);
		Answer fa = new Answer();
		MingrenManager.replyMoodComment(f, fa);
		fa.await();
		AppDriver app = Moods.start("13800000502");
		MoodPostNewActivity feed = openMyMoods(app);
		assertTrue(app.shows("海边的照片"));
		Moods.row((AbsListView) feed.findViewById(R.id.new_listView), "海边的照片").performClick();
		MoodDetailActivity detail = open(app, MoodDetailActivity.class);
		assertTrue(app.shows("真美"));
		assertTrue(app.shows("海风3朵"));

		// a reply after the mood was deleted from her other phone: the refusal is told once
		new Moods.Phone("13800000502").post("moodDel", "mid", mid);
		View head = Moods.first(detail.getWindow().getDecorView(), com.ss.zcl.widget.MoodDetailMoodView.class);
		head.findViewById(R.id.btn_dot).performClick();
		head.findViewById(R.id.btn_comment).performClick();
		app.run(100);
		MessageInputBarActivity bar = open(app, MessageInputBarActivity.class);
		((EditText) bar.findViewById(R.id.et_input)).setText("还在吗");
		ShadowToast.reset();
		app.click(R.id.btn_send);
		app.run(1000);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("心情不存在", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.iv_pic_large).performClick();
		MoodImagesShowAndCollectActivity viewer = open(app, MoodImagesShowAndCollectActivity.class);
		app.run(2000);
		ImageViewerImageView image = (ImageViewerImageView) Moods.first(viewer.getWindow().getDecorView(), ImageViewerImageView.class);
		// External storage is marked mounted so that saving the picture can write to it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long t = SystemClock.uptimeMillis();
		// A down event is sent, then 1.1 s of real time passes before the looper runs. After that
		// the sheet with the save item is expected.
		image.onTouch(image, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Thread.sleep(1100);
		app.run(300);
		// The camera folder is made before saving, and it must hold exactly one file afterwards.
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		sheet(app, "收藏图片");
		assertEquals("图片已收藏", AppDriver.toast());
		assertEquals(1, camera.list().length);
	}

	@Test
	public void aPostsOpenButtonStripStillShowsAfterItsRowIsRebound() {
		Moods.login("13800000502");
		postMood("按钮还在吗");
		AppDriver app = Moods.start("13800000502");
		MoodPostNewActivity feed = openMyMoods(app);
		ListView list = (ListView) feed.findViewById(R.id.new_listView);
		Moods.row(list, "按钮还在吗").findViewById(R.id.btn_dot).performClick();
		app.run(500);

		// scrolling away and back binds the row anew
		((MoodPostAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		app.run(500);
		View row = Moods.row(list, "按钮还在吗");
		assertEquals(View.VISIBLE, row.findViewById(R.id.mood_post_dot_comment_view).getVisibility());
		assertTrue(row.findViewById(R.id.btn_comment).isShown());
		assertTrue(row.findViewById(R.id.btn_flower).isShown());
	}

	static MoodFlower flower(String uid, String nick, int count) {
		MoodFlower f = new MoodFlower();
		f.setUid(uid);
		f.setUnick(nick);
		f.setCount(count);
		return f;
	}

	@Test
	public void theFlowerLineSumsEachGiversFlowersInTheOrderFirstGivenAndInvitesFlowersWhenThereAreNone() {
		android.content.Context c = RuntimeEnvironment.getApplication();
		List<MoodFlower> flowers = new java.util.ArrayList<MoodFlower>();
		flowers.add(flower("1", "阿紫", 2));
		flowers.add(flower("2", "小白", 1));
		flowers.add(flower("1", "阿紫", 3));
		// Gifts are summed per uid in the order each giver first appears, so the first giver's 2 +
		// 3 = 5 comes before the second giver's 1. The line starts with three spaces.
		assertEquals("   阿紫5朵, 小白1朵", MoodPostUtil.getFlowerCharSequence(c, null, flowers).toString());
		// The first entry still holds 2, so the summing does not change the list it is given.
		assertEquals(2, flowers.get(0).getCount());
		// An empty list and a null list give the same invitation line.
		assertEquals("   快来送花吧", MoodPostUtil.getFlowerCharSequence(c, null, new java.util.ArrayList<MoodFlower>()).toString());
		assertEquals("   快来送花吧", MoodPostUtil.getFlowerCharSequence(c, null, null).toString());
	}
}
