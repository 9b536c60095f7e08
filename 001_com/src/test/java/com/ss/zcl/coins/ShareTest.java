/*
 * Tests sharing the app from the discovery screen's repost button through a weibo platform with
 * its @-friends page, by SMS, and through a WeChat show-message callback. After each one it counts
 * the user's type-1 records in the shares table. shareSheet must run before pick, because pick
 * searches whichever dialog was shown last. A separate test resolves the 360union link URL through
 * the package manager.
 */
package com.ss.zcl.coins;

import static com.ss.zcl.coins.Coins.ST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.OutlinkManager360union;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/** Sharing the app: through a platform with friends picked to @, by SMS, the WeChat reward; the sszcl://360union link. */
@RunWith(AppTestRunner.class)
public class ShareTest {

	/**
	 * Each share starts again from the home screen's discovery tab. The short runs let the
	 * discovery screen and then the share dialog appear, and the discovery screen is returned so
	 * that intents it starts can be read.
	 */
	private static DiscoveryActivity shareSheet(AppDriver app) {
		app.find(SingerFriendCircleActivity.class).findViewById(R.id.tab_discovery).performClick();
		assertTrue(app.waitFor(DiscoveryActivity.class, 5000));
		app.run(500);
		DiscoveryActivity d = app.find(DiscoveryActivity.class);
		d.findViewById(R.id.btn_repost).performClick();
		app.run(500);
		return d;
	}

	/**
	 * Searches only the grid's child views, so only cells already laid out are found. The item
	 * click uses the cell's index as both position and id. A platform that is not offered fails
	 * the test with its name as the message.
	 */
	private static void pick(String platform) {
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.oks_platform_grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (Coins.texts(grid.getChildAt(i)).contains(platform)) {
				grid.performItemClick(grid.getChildAt(i), i, 0);
				return;
			}
		}
		throw new AssertionError(platform);
	}

	/**
	 * Counts the shares rows whose uid matches the user's id and whose type is "1". Each
	 * successful share in the test is expected to add one.
	 */
	private static int shares(JSONObject u) {
		int n = 0;
		for (JSONObject s : ST.table("shares")) {
			if (s.getString("uid").equals(u.getString("id")) && "1".equals(s.getString("type"))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void theAppSharedToAWeiboWithFriendsPickedBySmsAndOnWechatEachEarnsTheReward() {
		JSONObject me = Coins.newUser("分享者");
		AppDriver app = Coins.start(me);
		// The coin count is read before any sharing, so the send through weibo can be checked as
		// adding 10.
		int coins = me.getIntValue("coin");
		shareSheet(app);
		pick("新浪微博");
		app.run(500);
		Activity edit = app.top();
		assertTrue(AppDriver.textOf(edit).contains("分享到新浪微博"));
		assertTrue(Coins.text(edit, R.id.oks_edit_text).contains("http://www.songclub.example/"));

		// @ friends: the sharing page with the two weibos, the follow list, back with none picked
		edit.findViewById(R.id.oks_edit_at).performClick();
		app.run(500);
		Activity friends = app.top();
		friends.findViewById(R.id.sina_weibo_relin).performClick();
		app.run(500);
		assertTrue(Coins.shows(app, "暂无关注的好友"));
		app.top().findViewById(R.id.oks_follow_finish).performClick();
		app.run(500);
		assertTrue(app.top() == friends);
		assertEquals("已@0位好友", Coins.text(friends, R.id.sina_weibo_text));
		friends.findViewById(R.id.finish_btn).performClick();
		app.run(500);
		assertTrue(app.top() == edit);

		edit.findViewById(R.id.oks_edit_send).performClick();
		app.run(1500);
		assertEquals(1, shares(me));
		assertEquals(coins + 10, me.getIntValue("coin"));

		// by SMS: the messaging app gets the text and link, and the share earns the reward too
		DiscoveryActivity d = shareSheet(app);
		pick("短信");
		// SMS needs no edit page: picking it starts a view intent at once, with the share text and
		// link joined in sms_body. The run afterwards gives the share record time to be written.
		Intent sms = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("我在用“歌友圈”唱歌、做彩铃，快来一起玩吧！http://www.songclub.example/", sms.getStringExtra("sms_body"));
		app.run(1500);
		assertEquals(2, shares(me));

		// WeChat shows the shared app: WXEntryActivity sends the reward
		Intent wx = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		wx.putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_SHOWMESSAGE_FROM_WX);
		wx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		RuntimeEnvironment.getApplication().startActivity(wx);
		app.run(1500);
		assertEquals(3, shares(me));
	}

	@Test
	public void theSszcl360unionLinkOpensItsScreen() {
		// Only the manifest's intent filters are exercised: the link must resolve to the 360union
		// activity without anything being started.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(OutlinkManager360union.URL));
		ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertNotNull(found);
		assertEquals(OutlinkManager360union.class.getName(), found.activityInfo.name);
	}
}
