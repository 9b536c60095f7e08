/*
 * Follows the purchase of a line to famous user 501: the total shown for a quantity, the refusal
 * of an empty quantity, two unpaid payment answers, and a paid one that opens the line. The lines
 * table in ST is the record checked throughout: endtime() takes the latest endtime of my lines to
 * 501 and lineOpen() compares it with Store.now. MobileSecurePayer's test switch decides whether
 * the pay step answers paid, and it is turned on only around the one click that should succeed.
 * text() is shared with the other tests of this package through a static import.
 */
package com.ss.zcl.famous;

import static com.ss.zcl.famous.Famous.ST;
import static com.ss.zcl.famous.Famous.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.FamousPayActivity;
import com.ss.zcl.activity.FamousPayInfoActivity;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.ImageViewerActivity;
import com.ss.zcl.activity.MingrenHomePageActivity;
import com.ss.zcl.activity.MingrenLineChatActivity;
import com.ss.zcl.activity.MingrenZoneDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import totem.util.alipay.MobileSecurePayer;
import zcl.server.Store;

/** Buying a famous user's line from the user's home, paying through Alipay, and the line's time left. */
@RunWith(AppTestRunner.class)
public class FamousLineTest {

	@Test
	public void anUnpaidLineStaysShutAndAPaidOneOpensTheFamousHomeAndItsChat() throws Exception {
		JSONObject me = Famous.login("13919000011", "买专线");
		AppDriver app = Famous.start();
		MingrenZoneDetailActivity all = Famous.zoneAll(app);
		FriendsHomeActivity friend = open(app, Famous.zoneRow(all, "林小夏"), FriendsHomeActivity.class);
		FamousPayActivity pay = open(app, R.id.layout_enter_famous_zone, FamousPayActivity.class);
		// The default quantity totals 10.00 and a quantity of 3 totals 30.00, so the total is the
		// quantity times 10.00.
		assertEquals("合计：10.00元", text(pay, R.id.tv_count_pice));
		((EditText) pay.findViewById(R.id.et_quantity)).setText("3");
		app.run(1500);
		assertEquals("合计：30.00元", text(pay, R.id.tv_count_pice));
		// no months: the server's refusal in place of the price, and no order
		((EditText) pay.findViewById(R.id.et_quantity)).setText("");
		app.run(1500);
		// With the quantity cleared, tv_play holds the refusal text, and a click on submit must
		// leave the pay screen on top.
		assertEquals("请输入购买数量", text(pay, R.id.tv_play));
		pay.findViewById(R.id.bt_submit_payment_orders).performClick();
		app.run(1500);
		assertTrue(app.top() == pay);
		pay.findViewById(R.id.rbtn_recommend_2).performClick();
		app.run(1500);
		// The second recommended option totals 60.00 and the order title names 6 months, which
		// matches 6 times 10.00.
		assertEquals("合计：60.00元", text(pay, R.id.tv_count_pice));
		FamousPayInfoActivity info = open(app, R.id.bt_submit_payment_orders, FamousPayInfoActivity.class);
		assertTrue(text(info, R.id.famous_pay_title).contains("6个月"));

		// UnionPay and then Alipay answer unpaid: the order stays open, no line
		info.findViewById(R.id.famous_pay_yinlian).performClick();
		info.findViewById(R.id.btn_zhaocai_strategy).performClick();
		app.run(2000);
		// Each pay channel cancels with its own toast text, and neither adds time to a line.
		assertEquals("用户取消了支付", AppDriver.toast());
		assertFalse(lineOpen(me));
		info.findViewById(R.id.famous_pay_zhifubao).performClick();
		info.findViewById(R.id.btn_zhaocai_strategy).performClick();
		app.run(2000);
		assertEquals("用户中途取消支付操作", AppDriver.toast());
		assertTrue(app.top() == info);
		assertFalse(lineOpen(me));

		MobileSecurePayer.answerPaidForTests(true);
		try {
			info.findViewById(R.id.btn_zhaocai_strategy).performClick();
			assertTrue(app.waitFor(FriendsHomeActivity.class, 8000));
		} finally {
			// The paid answer is switched off again in finally, so a failing wait cannot leave
			// later payments in other tests answered as paid.
			MobileSecurePayer.answerPaidForTests(false);
		}
		app.run(2000);
		long left = endtime(me) - Store.now();
		// Six months of line come to at most 180 days; the lower bound of 179 days leaves room for
		// the time that passes between the server's write and this read.
		assertTrue(left > 179 * Famous.DAY && left <= 180 * Famous.DAY);

		// the line is open: the famous home page, and its chat with the days left
		MingrenHomePageActivity home = open(app, R.id.layout_enter_famous_zone, MingrenHomePageActivity.class);
		MingrenLineChatActivity chat = open(app, R.id.btn_chat, MingrenLineChatActivity.class);
		app.run(1500);
		// The chat's counter must show the same 180 days.
		assertEquals("专线剩余180天", text(chat, R.id.tv_channel_left_day));
		assertTrue(home != null && friend != null);

		// a picture sent on the line opens full size in the image viewer
		android.net.Uri photo = Famous.galleryPhoto();
		chat.findViewById(R.id.btn_image).performClick();
		AppDriver.choose("从相册选择");
		Famous.answer(chat, "android.intent.action.PICK", photo);
		// The dialog's positive button confirms sending the chosen picture.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		app.run(3000);
		android.widget.ListView lv = (android.widget.ListView) chat.findViewById(R.id.lv);
		// The count less headers and footers, less one, is the index of the last data row, which
		// holds the picture just sent.
		View sent = Famous.row(lv, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() - 1);
		ImageViewerActivity viewer = open(app, sent.findViewById(R.id.layout_msg_content), ImageViewerActivity.class);
		assertTrue(viewer.getIntent().getStringExtra("uri").length() > 0);
	}

	private static boolean lineOpen(JSONObject me) {
		// True only when some line from me to 501 ends after the store's current time; with no
		// such line endtime returns 0, which is never ahead.
		return endtime(me) > Store.now();
	}

	private static long endtime(JSONObject me) {
		// Starting at 0 and keeping the largest endtime means several lines to 501 yield the one
		// that ends last.
		long end = 0;
		for (JSONObject l : ST.table("lines")) {
			if (l.getString("uid").equals(me.getString("id")) && l.getString("fid").equals("501")) {
				end = Math.max(end, l.getLongValue("endtime"));
			}
		}
		return end;
	}

	static String text(android.app.Activity a, int id) {
		// The view with this id must be a TextView, or the cast throws.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
