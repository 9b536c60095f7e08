/*
 * Each test seeds album photos for a user on the server through Famous, starts the app, opens the
 * album from a home screen, and drives adding, deleting and viewing. It then compares the
 * adapter's items with the photo ids on the server. Adding a photo is always the same four steps:
 * tap a tile, choose the gallery, answer the pick request with the gallery Uri, then answer the
 * crop request. Tests rely on a limit of five photos for a non-member and ten for a member.
 * Another user's album is shown without add or empty tiles and without delete.
 */
package com.ss.zcl.famous;

import static com.ss.zcl.famous.Famous.open;
import static com.ss.zcl.famous.Famous.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.AlbumListActivity;
import com.ss.zcl.activity.AlbumPhotoDisplayActivity;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.PhotoAlbumManagementActivity;
import com.ss.zcl.activity.PhotoDisplayActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.model.PicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import zcl.server.Store;

/** My album (from my home) and another's (from their home): photos added up to the member limits, viewed, deleted; the cover. */
@RunWith(AppTestRunner.class)
public class AlbumTest {

	@Test
	public void myAlbumTakesAFifthPhotoThenOffersMembershipAndDeletesAndSetsTheCover() throws Exception {
		// The first login creates the user so its id can be used for seeding. The second login
		// repeats the app-side login after the photos exist.
		JSONObject me = Famous.login("13919000051", "相册甲");
		String uid = me.getString("id");
		Famous.pics(uid, 4);
		Famous.login("13919000051", "相册甲");
		Uri photo = Famous.galleryPhoto();
		AppDriver app = Famous.start();
		Famous.myHome(app);
		AlbumListActivity album = open(app, R.id.ly_head_view, AlbumListActivity.class);
		ListView lv = (ListView) album.findViewById(R.id.listview);
		assertEquals(6, lv.getCount()); // the add tile, four photos, the empty tile

		// With four photos, row 5 is the empty tile after them.
		row(lv, 5).findViewById(R.id.hiv_pic).performClick();
		AppDriver.choose("从相册选择");
		Famous.answer(album, "android.intent.action.PICK", photo);
		// The crop request is answered with RESULT_OK and no data Uri, after which three seconds
		// are allowed for the upload.
		Famous.answer(album, "com.android.camera.action.CROP", null);
		app.run(3000);
		assertEquals(5, Famous.picIds(uid).size());
		assertEquals(7, lv.getCount());

		// a sixth needs membership
		row(lv, 6).findViewById(R.id.hiv_pic).performClick();
		AppDriver.choose("立即开通会员");
		assertTrue(app.waitFor(ZhaoCaiBuygoods.class, 5000));
		Famous.back(app);

		// Position 1 is the first photo after the add tile. Its item is kept so that, after
		// deleting it in the viewer, its id can be checked gone from the server and the list can
		// be checked one row shorter.
		PicInfo first = (PicInfo) lv.getItemAtPosition(1);
		AlbumPhotoDisplayActivity display = open(app, row(lv, 1).findViewById(R.id.hiv_pic), AlbumPhotoDisplayActivity.class);
		display.findViewById(R.id.navigation_right_button).performClick();
		Famous.chooseId(R.id.dialog_ok_btn);
		assertTrue(app.waitFor(AlbumListActivity.class, 5000));
		assertFalse(Famous.picIds(uid).contains(String.valueOf(first.getId())));
		assertEquals(6, lv.getCount());

		// A long press on the header view starts the cover change, and the same gallery and crop
		// answers apply. Only a non-null bgpic on the user record is checked afterwards.
		album.findViewById(R.id.ly_head_view).performLongClick();
		AppDriver.choose("从相册选择");
		Famous.answer(album, "android.intent.action.PICK", photo);
		Famous.answer(album, "com.android.camera.action.CROP", null);
		app.run(3000);
		assertNotNull(me.getString("bgpic"));
	}

	@Test
	public void aMembersAlbumStopsAtTenAndTheManagerDeletesThePhotoSwipedTo() throws Exception {
		JSONObject me = Famous.login("13919000052", "相册乙");
		String uid = me.getString("id");
		// memberend is set 30 DAY units past Store.now(), which makes the user a member for the
		// ten-photo limit.
		me.put("memberend", Store.now() + 30 * Famous.DAY);
		Famous.pics(uid, 9);
		Famous.login("13919000052", "相册乙");
		Uri photo = Famous.galleryPhoto();
		AppDriver app = Famous.start();
		Famous.myHome(app);
		AlbumListActivity album = open(app, R.id.ly_head_view, AlbumListActivity.class);
		// Here the first album tile opens the management grid rather than the list flow.
		PhotoAlbumManagementActivity manager = open(app, row((ListView) album.findViewById(R.id.listview), 0).findViewById(R.id.hiv_pic),
				PhotoAlbumManagementActivity.class);
		GridView grid = (GridView) manager.findViewById(R.id.grid_view);
		assertEquals(10, grid.getCount()); // nine photos and the add tile
		// After nine photos, position 9 is the add tile. The item click is made with no view, by
		// position and id only.
		grid.performItemClick(null, 9, 9);
		AppDriver.choose("从相册选择");
		Famous.answer(manager, "android.intent.action.PICK", photo);
		Famous.answer(manager, "com.android.camera.action.CROP", null);
		app.run(3000);
		assertEquals(10, Famous.picIds(uid).size());
		assertEquals(11, grid.getCount());
		// At ten photos the add tile only shows the limit toast.
		grid.performItemClick(null, 10, 10);
		assertEquals("相册照片已达上限", AppDriver.toast());

		// The third photo is kept, then the viewer is opened on the first photo and the pager is
		// moved to index 2. Deleting must remove the page being shown, not the one the viewer was
		// opened on.
		PicInfo third = (PicInfo) grid.getItemAtPosition(2);
		grid.performItemClick(null, 0, 0);
		assertTrue(app.waitFor(PhotoDisplayActivity.class, 5000));
		app.run(1000);
		PhotoDisplayActivity display = app.find(PhotoDisplayActivity.class);
		((ViewPager) display.findViewById(R.id.pager)).setCurrentItem(2);
		app.run(1000);
		display.findViewById(R.id.navigation_right_button).performClick();
		Famous.chooseId(R.id.dialog_ok_btn);
		assertTrue(app.waitFor(PhotoAlbumManagementActivity.class, 5000));
		List<String> left = Famous.picIds(uid);
		assertEquals(9, left.size());
		assertFalse(left.contains(String.valueOf(third.getId())));
		// The grid drops back to 10 items, and position 2 now holds a different photo.
		assertEquals(10, grid.getCount());
		assertFalse(((PicInfo) grid.getItemAtPosition(2)).getId() == third.getId());
	}

	@Test
	public void twoPhotosAddedAndThenAnOlderOneDeletedAreStillInMyAlbumWhenIOpenItAgain() throws Exception {
		JSONObject me = Famous.login("13919000055", "相册丁");
		String uid = me.getString("id");
		Famous.pics(uid, 2);
		Famous.login("13919000055", "相册丁");
		Uri photo = Famous.galleryPhoto();
		AppDriver app = Famous.start();
		Famous.myHome(app);
		AlbumListActivity album = open(app, R.id.ly_head_view, AlbumListActivity.class);
		ListView lv = (ListView) album.findViewById(R.id.listview);
		// Ids seen before the adds let the two new ids be found by difference. picIds builds a new
		// list on each call, so removeAll does not touch the server.
		List<String> old = Famous.picIds(uid);
		for (int i = 0; i < 2; i++) {
			// The last row is taken each time because the empty tile moves down as photos are
			// added.
			row(lv, lv.getCount() - 1).findViewById(R.id.hiv_pic).performClick(); // the empty tile after the photos
			AppDriver.choose("从相册选择");
			Famous.answer(album, "android.intent.action.PICK", photo);
			Famous.answer(album, "com.android.camera.action.CROP", null);
			app.run(3000);
		}
		List<String> added = Famous.picIds(uid);
		added.removeAll(old);
		assertEquals(2, added.size());

		// an older photo deleted in the viewer
		int at = 1;
		while (!old.contains(String.valueOf(((PicInfo) lv.getItemAtPosition(at)).getId()))) {
			at++;
		}
		AlbumPhotoDisplayActivity display = open(app, row(lv, at).findViewById(R.id.hiv_pic), AlbumPhotoDisplayActivity.class);
		display.findViewById(R.id.navigation_right_button).performClick();
		Famous.chooseId(R.id.dialog_ok_btn);
		assertTrue(app.waitFor(AlbumListActivity.class, 5000));

		// Leaving and reopening the album builds its list from a fresh load. Then every new photo
		// must still show, and the shown ids must equal the server's ids.
		Famous.back(app);
		album = open(app, R.id.ly_head_view, AlbumListActivity.class);
		List<String> shown = Famous.column(Famous.rows((ListView) album.findViewById(R.id.listview)), "id");
		shown.removeAll(Collections.singleton("0")); // the add and empty tiles
		assertTrue("the new photos " + added + " in " + shown, shown.containsAll(added));
		List<String> server = Famous.picIds(uid);
		// Both lists are sorted because the screen's order and the table's order need not match.
		Collections.sort(server);
		Collections.sort(shown);
		assertEquals(server, shown);
	}

	@Test
	public void anotherUsersAlbumShowsTheirPhotosWithoutAddOrDelete() {
		JSONObject other = Famous.login("13919000053", "相册丙");
		Famous.pics(other.getString("id"), 2);
		Famous.login("13919000054", "看相册");
		AppDriver app = Famous.start();
		FriendsHomeActivity home = Famous.searchUser(app, Famous.search(app), "相册丙");
		AlbumListActivity album = open(app, R.id.ly_head_view, AlbumListActivity.class);
		ListView lv = (ListView) album.findViewById(R.id.listview);
		// Two photos give exactly two items, since no add or empty tiles are shown for another
		// user.
		assertEquals(2, lv.getCount());
		AlbumPhotoDisplayActivity display = open(app, row(lv, 0).findViewById(R.id.hiv_pic), AlbumPhotoDisplayActivity.class);
		assertTrue(display.findViewById(R.id.navigation_right_button).getVisibility() != View.VISIBLE);
		assertTrue(home != null);
	}
}
