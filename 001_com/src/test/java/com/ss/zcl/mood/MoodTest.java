package com.ss.zcl.mood;

import static com.ss.zcl.mood.Moods.ST;
import static com.ss.zcl.mood.Moods.click;
import static com.ss.zcl.mood.Moods.open;
import static com.ss.zcl.mood.Moods.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.MingrenHomePageActivity;
import com.ss.zcl.activity.MoodMessageActivity;
import com.ss.zcl.activity.MoodPostNewActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.MoodPublishRequest;
import com.ss.zcl.model.net.ReplyMoodRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Moods: a famous user's feed, publishing, deleting, comments, flowers, the detail. */
@RunWith(AppTestRunner.class)
public class MoodTest {

	/** Posts a mood as the logged-in user through the app's call; returns its mid. */
	static String postMood(String text) {
		MoodPublishRequest r = new MoodPublishRequest();
		r.setContent(text);
		Answer a = new Answer();
		MingrenManager.publishMood(r, a);
		return JSON.parseObject(a.await().content).getString("data");
	}

	static void comment(String mid, String text) {
		ReplyMoodRequest r = new ReplyMoodRequest();
		r.setMid(mid);
		r.setComment(text);
		r.setTouid("0");
		r.setCommentid("0");
		MingrenManager.replyMoodComment(r, new Answer());
	}

	/** As the famous user: my home, the famous zone, its mood button. */
	static MoodPostNewActivity openMyMoods(AppDriver app) {
		Moods.tapSprite(app);
		open(app, MyHomeActivity.class);
		click(app, R.id.layout_enter_famous_zone);
		open(app, MingrenHomePageActivity.class);
		click(app, R.id.btn_mood);
		return open(app, MoodPostNewActivity.class);
	}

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
		assertTrue(shows(app, "今天录了新歌"));
		assertTrue(shows(app, "1条新消息"));
		feed.findViewById(R.id.layout_new_msg_count).performClick();
		open(app, MoodMessageActivity.class);
		assertTrue(shows(app, "好听极了"));
		assertEquals(0, unreadMoodMessages("502"));
	}
}
