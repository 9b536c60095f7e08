/*
 * Checks the owner's photo album, reached from the famous home page, against the mirrors table in
 * ST. mirrors() reads user 501's photo ids from the store and count() reads how many photos the
 * album's adapter holds, so each step compares the store and the screen. There must be one more
 * photo after an upload and the same set again after the delete.
 */
package com.ss.zcl.famous;

import static com.ss.zcl.famous.Famous.ST;
import static com.ss.zcl.famous.Famous.open;
import static com.ss.zcl.famous.Famous.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.MingrenHomePageActivity;
import com.ss.zcl.activity.MingrenPhotoActivity;
import com.ss.zcl.activity.MingrenPhotoDisplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A famous user's photos, from the owner's famous home page: upload, view, swipe, save, delete. */
@RunWith(AppTestRunner.class)
public class FamousPhotosTest {

	@Test
	public void theOwnerUploadsAPhotoAndDeletesTheOneSwipedTo() throws Exception {
		Famous.login("13800000501", "林小夏");
		Uri photo = Famous.galleryPhoto();
		AppDriver app = Famous.start();
		MingrenHomePageActivity home = open(app, Famous.zoneRow(Famous.zoneAll(app), "林小夏").findViewById(R.id.btn_mingren_line),
				MingrenHomePageActivity.class);
		MingrenPhotoActivity photos = open(app, R.id.btn_pics, MingrenPhotoActivity.class);
		List<String> before = mirrors();
		// The album must start with exactly as many photos as the store holds for 501.
		assertEquals(before.size(), count(photos));

		photos.findViewById(R.id.btn_cameara).performClick();
		AppDriver.choose("从相册选择");
		Famous.answer(photos, "android.intent.action.PICK", photo);
		app.run(3000);
		assertEquals("上传成功", AppDriver.toast());
		List<String> after = mirrors();
		// The upload adds exactly one mirrors row, and the album shows it without being reopened.
		assertEquals(before.size() + 1, after.size());
		assertEquals(after.size(), count(photos));

		// the second photo opens; a swipe back to the first (the new one), which is saved and deleted
		ListView lv = (ListView) photos.findViewById(R.id.lv);
		// Row 0's second image is the second photo, so the viewer opens on page 1; moving to page
		// 0 reaches the newest photo, the one just uploaded.
		MingrenPhotoDisplayActivity display = open(app, row(lv, 0).findViewById(R.id.iv_2), MingrenPhotoDisplayActivity.class);
		ViewPager pager = (ViewPager) display.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		app.run(2000);
		display.findViewById(R.id.btn_save).performClick();
		app.run(2000);
		assertEquals("保存成功", AppDriver.toast());
		// Saving adds one entry to Famous.Gallery.saved; the dialog's ok button then confirms the
		// delete, after which the album screen must come back.
		assertEquals(1, Famous.Gallery.saved.size());
		display.findViewById(R.id.navigation_right_button).performClick();
		Famous.chooseId(R.id.dialog_ok_btn);
		assertTrue(app.waitFor(MingrenPhotoActivity.class, 8000));
		app.run(1500);
		List<String> left = mirrors();
		// Deleting the photo just uploaded must restore the store to the ids read before the
		// upload, in the same order.
		assertEquals(before, left);
		assertEquals(before.size(), count(photos));
		assertTrue(home != null);
	}

	/** The owner's photos on the server, newest first. */
	private static List<String> mirrors() {
		List<String> ids = new ArrayList<String>();
		for (JSONObject p : ST.table("mirrors")) {
			if (p.getString("uid").equals("501")) {
				// Inserting each match at index 0 reverses the table's order, so for a table kept
				// in insertion order the newest id comes first.
				ids.add(0, p.getString("id"));
			}
		}
		return ids;
	}

	private static int count(MingrenPhotoActivity a) {
		android.widget.ListAdapter la = ((ListView) a.findViewById(R.id.lv)).getAdapter();
		// A ListView with header or footer views hands back a HeaderViewListAdapter, so the
		// album's own adapter is unwrapped before its photo list is counted.
		if (la instanceof android.widget.HeaderViewListAdapter) {
			la = ((android.widget.HeaderViewListAdapter) la).getWrappedAdapter();
		}
		return ((com.ss.zcl.adapter.MingrenPhotoAdapter) la).getPhotos().size();
	}
}
