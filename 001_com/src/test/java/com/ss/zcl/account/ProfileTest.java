/*
 * Exercises my home, the profile editor and another user's details screen under Robolectric. Users
 * are seeded in the shared app server store, and the results are checked there. Photo choices go
 * through AppDriver's record of outside requests. pickPhoto taps the sheet's gallery item, answers
 * ACTION_PICK with a temp JPEG whose path a fake cursor returns, then answers the crop request.
 * openEditor builds on openMyHome, so each test starts from a known screen on top.
 */
package com.ss.zcl.account;

import static com.ss.zcl.account.Accounts.click;
import static com.ss.zcl.AppDriver.toast;
import static com.ss.zcl.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.AreaCitySelectionActivity;
import com.ss.zcl.activity.AreaSelectionActivity;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.HeadPhotoDisplayActivity;
import com.ss.zcl.activity.ModifyPersonDataActivity;
import com.ss.zcl.activity.ModifyPersonEditDataActivity;
import com.ss.zcl.activity.ModifyPersonPasswordDataActivity;
import com.ss.zcl.activity.ModifyPersonSignatureDataActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.PersonalDetailsActivity;
import com.ss.zcl.model.PicInfo;
import com.ss.zcl.model.UserInfo;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zcl.server.AppServer;

/** My home (tabs, the cover), editing my profile, and another user's details. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

	/**
	 * The action the app's crop request carries; it is matched against the recorded outside
	 * requests.
	 */
	private static final String CROP = "com.android.camera.action.CROP";

	@Test
	public void myHomeShowsAFamousUserSwitchesTabsAndTakesANewCover() throws Exception {
		AppDriver app = Accounts.startLoggedIn("13915000041", "小韩");
		// The store is changed before my home opens, so the home's load reads authtype 3 and shows
		// the avatar frame and tip checked below.
		AppServer.shared().store.userByTel("13915000041").put("authtype", 3);
		openMyHome(app);
		Activity home = app.top();
		assertEquals("小韩", textOf(home, R.id.tv_name));
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_avatar_famous).getVisibility());
		assertEquals(home.getString(R.string.enter_private_zone), textOf(home, R.id.tv_famous_frame_tip));
		// Each tab button shows its own fragment container and hides the one shown before it.
		click(home, R.id.rbtn_list_of_works);
		assertEquals(View.VISIBLE, home.findViewById(R.id.fm_list_of_works).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.fm_interactive_information).getVisibility());
		click(home, R.id.rbtn_zhaocai_account);
		assertEquals(View.VISIBLE, home.findViewById(R.id.fm_zhaocai_account).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.fm_list_of_works).getVisibility());

		// The long press on the header raises the photo sheet that pickPhoto then answers.
		home.findViewById(R.id.ly_head_view).performLongClick();
		pickPhoto(app);
		app.run(1500);
		// The new cover must be set on the server and equal to the app's cached user info.
		String cover = AppServer.shared().store.userByTel("13915000041").getString("bgpic");
		assertNotNull(cover);
		assertEquals(cover, Constants.userInfo.getBgpic());
	}

	@Test
	public void editingMyProfileSavesEveryFieldAndMyHomeShowsIt() throws Exception {
		AppDriver app = openEditor("13915000042", "小杨");
		Activity edit = app.top();

		// Each field opens a child editor. save presses its right button and waits for the profile
		// editor to be back on top.
		click(edit, R.id.tr_nickname);
		assertTrue(app.waitFor(ModifyPersonEditDataActivity.class, 10000));
		type(app.top(), R.id.et_content, "阿杨");
		save(app);
		click(edit, R.id.tr_signature);
		assertTrue(app.waitFor(ModifyPersonSignatureDataActivity.class, 10000));
		type(app.top(), R.id.et_content, "爱唱歌");
		save(app);
		click(edit, R.id.tr_password);
		assertTrue(app.waitFor(ModifyPersonPasswordDataActivity.class, 10000));
		type(app.top(), R.id.et_password, "246810");
		type(app.top(), R.id.et_confirm, "246810");
		save(app);
		click(edit, R.id.tr_area);
		assertTrue(app.waitFor(AreaSelectionActivity.class, 10000));
		// The province list arrives from the server, so time passes before its row can be found by
		// its text.
		app.run(1500);
		app.clickText("广东");
		assertTrue(app.waitFor(AreaCitySelectionActivity.class, 10000));
		app.run(500);
		app.clickText("深圳");
		assertTrue(app.waitFor(ModifyPersonDataActivity.class, 10000));
		click(edit, R.id.tr_avatar);
		pickPhoto(app);
		app.run(500);
		// The editor's own right button ends the edit; the store is checked only once my home is
		// on top again.
		click(edit, R.id.navigation_right_button);

		assertTrue(app.waitFor(MyHomeActivity.class, 10000));
		JSONObject me = AppServer.shared().store.userByTel("13915000042");
		assertEquals("阿杨", me.getString("nick"));
		assertEquals("爱唱歌", me.getString("sign"));
		assertEquals("246810", me.getString("pass"));
		assertEquals("深圳", me.getString("city_name"));
		assertNotNull(me.getString("portrait"));
		assertEquals("阿杨", textOf(app.top(), R.id.tv_name));
		// The signature only has to appear within the motto text, not fill it.
		assertTrue(textOf(app.top(), R.id.tv_motto).contains("爱唱歌"));
	}

	@Test
	public void aHeadPhotoCroppedWhileTheEditorIsRecreatedIsStillSaved() throws Exception {
		// Same flow as the full edit, but the editor is recreated while the cropper is out, as a
		// rotation would do. The portrait must still reach the server.
		AppDriver app = openEditor("13915000045", "小秦");
		click(app.top(), R.id.tr_avatar);
		pickPhoto(app, true);
		app.run(500);
		click(app.top(), R.id.navigation_right_button);

		assertTrue(app.waitFor(MyHomeActivity.class, 10000));
		assertNotNull(AppServer.shared().store.userByTel("13915000045").getString("portrait"));
	}

	@Test
	public void anotherUsersDetailsTakeARemarkAndShowTheirHeadPhoto() {
		UserInfo other = Accounts.register("13915000043", "老周");
		// The portrait is a catalogue file URL; the head photo screen must later receive this
		// exact value.
		String portrait = AppServer.shared().catalogueFileUrl("avatar_501.png");
		AppServer.shared().store.user(other.getId()).put("portrait", portrait);
		AppDriver app = Accounts.startLoggedIn("13915000044", "小何");
		// as a tap on a user in a list does
		FriendsHomeActivity.show(app.top(), "老周", other.getId());
		assertTrue(app.waitFor(FriendsHomeActivity.class, 10000));
		app.run(1500);
		click(app.top(), R.id.iv_avatar);
		assertTrue(app.waitFor(PersonalDetailsActivity.class, 10000));
		Activity details = app.top();
		// No remark has been set yet, so the placeholder string shows.
		assertEquals(details.getString(R.string.no_set_mark), textOf(details, R.id.user_mark_name));

		click(details, R.id.setting_remarks);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("老同学");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.run(1500);
		// The label wraps the remark in parentheses.
		assertEquals("(老同学)", textOf(details, R.id.user_mark_name));
		assertEquals(details.getString(R.string.set_mark_success), toast());
		JSONObject me = AppServer.shared().store.userByTel("13915000044");
		// The remark is kept on the viewer's record, keyed by the other user's id.
		assertEquals("老同学", me.getJSONObject("remarks").getString(other.getId()));

		click(details, R.id.userimage);
		assertTrue(app.waitFor(HeadPhotoDisplayActivity.class, 10000));
		// Checks the PicInfo extra handed to the head photo screen, not what that screen draws.
		PicInfo shown = (PicInfo) app.top().getIntent().getSerializableExtra(HeadPhotoDisplayActivity.URLS);
		assertEquals(portrait, shown.getPic());
	}

	/** Logged in, from my home: the profile editor on top. */
	private static AppDriver openEditor(String tel, String nick) {
		AppDriver app = Accounts.startLoggedIn(tel, nick);
		openMyHome(app);
		// My home's bottom layout leads to the profile editor.
		click(app.top(), R.id.bottom_layout);
		assertTrue(app.waitFor(ModifyPersonDataActivity.class, 10000));
		return app;
	}

	/** Logged in, from the home: a tap on the floating sprite opens my home. */
	private static void openMyHome(AppDriver app) {
		app.tapSprite();
		assertTrue(app.waitFor(MyHomeActivity.class, 10000));
		// Extra time for my home's data to load from the server before callers read its views.
		app.run(1500);
	}

	/** The action sheet's gallery item, a photo picked there, and the cropper's OK. */
	private static void pickPhoto(AppDriver app) throws Exception {
		pickPhoto(app, false);
	}

	/** Picks a photo from the gallery and crops it, the screen being recreated meanwhile if asked. */
	private static void pickPhoto(AppDriver app, boolean recreated) throws Exception {
		// A real 64x48 JPEG on disk, so the app has an image to decode from the picked path.
		File photo = File.createTempFile("photo", ".jpg");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		final String path = photo.getPath();
		// The latest dialog must be the photo sheet raised by the caller's click.
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		clickText(sheet, app.top().getString(R.string.btn_pick_photo));
		app.run(300);
		Uri picked = Uri.fromFile(photo);
		// The gallery answers with a file Uri. The fake cursor resolves any column to index 0 and
		// returns the photo's path, so a query on that Uri yields the file.
		shadowOf(app.top().getContentResolver()).setCursor(picked, new BaseCursor() {
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return path;
			}

			public void close() {
			}
		});
		// Delivered to the asker as if the gallery had closed; the app is then expected to ask for
		// a crop.
		app.answerOutside(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(picked));
		app.run(500);
		assertNotNull(app.outside(CROP));
		// recreateTop moves the pending crop request to the new activity, and the answer below
		// reaches it through callOnActivityResult.
		if (recreated) {
			app.recreateTop();
			// the cropper writes its picture back to the file it was given
			Uri cropped = app.outside(CROP).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The crop result is 64x64 against the 48-pixel-high source, so a saved portrait comes
			// from this file.
			ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
		}
		// Null data: the result only reports OK, so the picture has to come from the file named in
		// the request.
		app.answerOutside(CROP, Activity.RESULT_OK, null);
	}

	private static void save(AppDriver app) {
		// The child editor is taken before its button is pressed, since the top screen changes
		// afterwards.
		Activity editor = app.top();
		click(editor, R.id.navigation_right_button);
		assertTrue(app.waitFor(ModifyPersonDataActivity.class, 10000));
	}

	private static String textOf(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Unlike AppDriver.findText, this compares the untrimmed text and ignores visibility. A match
	 * whose performClick returns false lets the search go on to later siblings.
	 */
	private static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (clickText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
