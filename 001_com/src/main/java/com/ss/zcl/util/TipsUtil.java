/*
 * Shows one-time help overlays over an activity's content and remembers, for each tip button,
 * whether the user has dismissed it. Each show method reads its flags from one private preferences
 * file, where a missing key counts as true. If any flag for that screen is still true, the method
 * inflates a full-screen overlay and shows only the buttons whose flag is true. Tapping a button
 * hides it and stores false, so later calls skip it.
 */
package com.ss.zcl.util;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;

public class TipsUtil {

	/**
	 * All five show methods use this one preferences file, so renaming it makes every tip appear
	 * again as if it had never been seen.
	 */
	public static final String PREF_FILE = "TIPS_PREF";

	/**
	 * Each key holds one tip's flag: absent or true means show, false means dismissed. The string
	 * value, not the constant name, is the key on disk, so editing a value makes that tip show
	 * again.
	 */
	public static final String PREF_EDIT_LRC_TITLE = "PREF_EDIT_LRC_TITLE";
	public static final String PREF_WEIBO_PLAY_ALL = "PREF_WEIBO_PLAY_ALL";
	public static final String PREF_WEIBO_REPOST = "PREF_WEIBO_REPOST";
	public static final String PREF_WEIBO_SONGS = "PREF_WEIBO_SONGS";
	public static final String PREF_WEIBO_HOMEPAGE = "PREF_WEIBO_HOMEPAGE";
	public static final String PREF_WEIBO_CENTER = "PREF_WEIBO_CENTER";
	public static final String PREF_SINGER_FRIEND_CIRCLE_FRIENDS = "PREF_SINGER_FIRNED_CIRCLE_FRIENDS";
	public static final String PREF_SINGER_FRIEND_CIRCLE_MONEY = "PREF_SINGER_FIRNED_CIRCLE_MONEY";
	// 个人中心
	public static final String PREF_HOMEPAGE_CONTACTS = "PREF_HOMEPAGE_CONTACTS";
	public static final String PREF_HOMEPAGE_VIP = "PREF_HOMEPAGE_VIP";
	public static final String PREF_HOMEPAGE_COVER = "PREF_HOMEPAGE_COVER";
	public static final String PREF_HOMEPAGE_ACCOUNT = "PREF_HOMEPAGE_ACCOUNT";
	// 账户
	public static final String PREF_HOMEPAGE_ACCOUNT_SPREAD = "PREF_HOMEPAGE_ACCOUNT_SPREAD";
	public static final String PREF_HOMEPAGE_ACCOUNT_STRATEGY = "PREF_HOMEPAGE_ACCOUNT_STRATEGY";
	// 下载歌曲
	public static final String PREF_SONGS_DOWNLOAD_SONG = "PREF_SONGS_DOWNLOAD_SONG";

	/**
	 * Shows the lyric-editing title tip. The overlay is added only while PREF_EDIT_LRC_TITLE is
	 * true, and the reached branch always starts the button visible.
	 */
	public static void showEditLrcTip(final BaseActivity context) {
		// Mode 0 is the private mode. The same pref instance is captured by the click listener
		// below, which writes to it later.
		final SharedPreferences pref = context.getSharedPreferences(
				PREF_FILE, 0);
		boolean title = pref.getBoolean(PREF_EDIT_LRC_TITLE, true);
		if (title) {
			View tipsView = LayoutInflater.from(context).inflate(
					R.layout.activity_tips_edit_lrc, null);
			// addContentView layers the overlay over the existing content at full width and height
			// instead of replacing it. Each call that passes the flag check adds another overlay.
			context.addContentView(tipsView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			View tipsBtnDownload = tipsView.findViewById(R.id.tips_btn_title);
			tipsBtnDownload.setVisibility(title ? View.VISIBLE : View.INVISIBLE);
			tipsBtnDownload.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setVisibility(View.INVISIBLE);
					// commit() writes synchronously. Only the tapped button is hidden; the overlay
					// view itself stays attached.
					pref.edit().putBoolean(PREF_EDIT_LRC_TITLE, false)
							.commit();
				}
			});
		}
	}

	/**
	 * Shows the overlay if any of the four button flags is still true. Each button is then shown or
	 * hidden by its own flag, so dismissed tips stay hidden while the others remain.
	 */
	public static void showWeiboTip(final BaseActivity context) {
		final SharedPreferences pref = context.getSharedPreferences(
				PREF_FILE, 0);
		boolean playAll = pref.getBoolean(PREF_WEIBO_PLAY_ALL, true);
		boolean songs = pref.getBoolean(PREF_WEIBO_SONGS, true);

		boolean homepage = pref.getBoolean(PREF_WEIBO_HOMEPAGE, true);
		boolean center = pref.getBoolean(PREF_WEIBO_CENTER, true);
		
		// The overlay is added while at least one of the four flags is true. For example, with
		// only songs dismissed, it is added with three buttons visible; with all four false,
		// nothing is inflated.
		if (playAll || songs || homepage || center) {
			View tipsView = LayoutInflater.from(context).inflate(
					R.layout.activity_tips_weibo, null);
			context.addContentView(tipsView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			// The bottom margins from the layout are multiplied by this width scale and truncated:
			// with scale 1.5, a 100 px margin becomes 150, and 33 px becomes 49 (49.5 truncated).
			float scale = Constants.screenWidthScale;
			View layoutSongTip = tipsView.findViewById(R.id.layout_song_tip);
			// The cast requires the parent in the layout to be a RelativeLayout; any other parent
			// throws ClassCastException here.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutSongTip
					.getLayoutParams();
			lp.bottomMargin = (int) (lp.bottomMargin * scale);
			layoutSongTip.setLayoutParams(lp);
			View tipsHome = tipsView.findViewById(R.id.tips_btn_homepage);
			lp = (RelativeLayout.LayoutParams) tipsHome.getLayoutParams();
			lp.bottomMargin = (int) (lp.bottomMargin * scale);
			tipsHome.setLayoutParams(lp);

			View tipsBtnPlayAll = tipsView.findViewById(R.id.tips_btn_play_all);
			View tipsBtnSongs = tipsView.findViewById(R.id.tips_btn_songs);
			View tipsBtnHomepage = tipsView.findViewById(R.id.tips_btn_homepage);
			View tipsBtnCenter = tipsView.findViewById(R.id.tips_btn_center);

			// INVISIBLE rather than GONE keeps a hidden button's space, so the remaining buttons
			// keep their layout positions.
			tipsBtnPlayAll.setVisibility(playAll ? View.VISIBLE
					: View.INVISIBLE);
			tipsBtnSongs.setVisibility(songs ? View.VISIBLE : View.INVISIBLE);
			tipsBtnHomepage.setVisibility(homepage ? View.VISIBLE : View.INVISIBLE);
			tipsBtnCenter.setVisibility(center ? View.VISIBLE : View.INVISIBLE);

			// One listener serves all four buttons and tells them apart by view id. An id that
			// matches no case is hidden but stores nothing.
			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setVisibility(View.INVISIBLE);

					switch (v.getId()) {
					case R.id.tips_btn_play_all:
						pref.edit().putBoolean(PREF_WEIBO_PLAY_ALL, false)
								.commit();
						break;
					case R.id.tips_btn_songs:
						pref.edit().putBoolean(PREF_WEIBO_SONGS, false).commit();
						break;
					case R.id.tips_btn_homepage:
						pref.edit().putBoolean(PREF_WEIBO_HOMEPAGE, false)
								.commit();
						break;
					case R.id.tips_btn_center:
						pref.edit().putBoolean(PREF_WEIBO_CENTER, false).commit();
						break;
					}
				}
			};

			tipsBtnPlayAll.setOnClickListener(listener);
			tipsBtnSongs.setOnClickListener(listener);
			tipsBtnHomepage.setOnClickListener(listener);
			tipsBtnCenter.setOnClickListener(listener);
		}
	}

	/**
	 * Follows the same scheme for two friend-circle buttons. The overlay appears if either flag is
	 * true, and each button is shown and dismissed by its own key.
	 */
	public static void showSingerFriendCircle(final BaseActivity context) {
		final SharedPreferences pref = context.getSharedPreferences(
				PREF_FILE, 0);
		boolean friends = pref.getBoolean(PREF_SINGER_FRIEND_CIRCLE_FRIENDS,
				true);
		boolean money = pref
				.getBoolean(PREF_SINGER_FRIEND_CIRCLE_MONEY, true);
		if (friends || money) {
			View tipsView = LayoutInflater.from(context).inflate(
					R.layout.activity_tips_singer_friend_circle, null);
			context.addContentView(tipsView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			// Here the scaled views are the tip buttons themselves, so each button's own bottom
			// margin changes.
			float scale = Constants.screenWidthScale;
			View tipFriends = tipsView.findViewById(R.id.tips_btn_friends);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipFriends
					.getLayoutParams();
			lp.bottomMargin = (int) (lp.bottomMargin * scale);
			tipFriends.setLayoutParams(lp);
			
			View tipMoney = tipsView.findViewById(R.id.tips_btn_money);
			lp = (RelativeLayout.LayoutParams) tipMoney
					.getLayoutParams();
			lp.bottomMargin = (int) (lp.bottomMargin * scale);
			tipMoney.setLayoutParams(lp);

			tipFriends.setVisibility(friends ? View.VISIBLE
					: View.INVISIBLE);
			tipMoney.setVisibility(money ? View.VISIBLE : View.INVISIBLE);

			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setVisibility(View.INVISIBLE);

					switch (v.getId()) {
					case R.id.tips_btn_friends:
						pref.edit()
								.putBoolean(PREF_SINGER_FRIEND_CIRCLE_FRIENDS,
										false).commit();
						break;
					case R.id.tips_btn_money:
						pref.edit()
								.putBoolean(PREF_SINGER_FRIEND_CIRCLE_MONEY,
										false).commit();
						break;
					}
				}
			};

			tipFriends.setOnClickListener(listener);
			tipMoney.setOnClickListener(listener);
		}
	}

	/**
	 * This is the single-flag case: the overlay appears only while the contacts flag is true.
	 */
	public static void showHomepage(final BaseActivity context) {
		final SharedPreferences pref = context.getSharedPreferences(
				PREF_FILE, 0);
		boolean contacts = pref.getBoolean(PREF_HOMEPAGE_CONTACTS,
				true);
		
		if(contacts){
			View tipsView = LayoutInflater.from(context).inflate(
					R.layout.activity_tips_homepage, null);
			context.addContentView(tipsView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	
			View tipsBtnContacts = tipsView.findViewById(R.id.tips_btn_contacts);
			tipsBtnContacts.setVisibility(contacts ? View.VISIBLE : View.INVISIBLE);
	
			OnClickListener listener = new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					v.setVisibility(View.INVISIBLE);
	
					switch (v.getId()) {
					case R.id.tips_btn_contacts:
						pref.edit().putBoolean(PREF_HOMEPAGE_CONTACTS, false).commit();
						break;
					}
				}
			};
	
			tipsBtnContacts.setOnClickListener(listener);
		}
	}
	
	/**
	 * Nothing is read or added while the activity is finishing or its isDestroyed flag is set.
	 * Otherwise it follows the same one-button pattern as showEditLrcTip.
	 */
	public static void showDownloadSong(final BaseActivity context){

		if(!context.isDestroyed && !context.isFinishing()){
			final SharedPreferences pref = context.getSharedPreferences(
					PREF_FILE, 0);
			boolean downloadSongs = pref.getBoolean(PREF_SONGS_DOWNLOAD_SONG,
					true);
			
			if(downloadSongs){
				View tipsView = LayoutInflater.from(context).inflate(
						R.layout.activity_tips_download_song, null);
				context.addContentView(tipsView, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
				View tipsBtnDownload = tipsView.findViewById(R.id.tips_btn_download);
				tipsBtnDownload.setVisibility(downloadSongs ? View.VISIBLE : View.INVISIBLE);
		
				tipsBtnDownload.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View v) {
						v.setVisibility(View.INVISIBLE);
						// Once this flag is false, later calls stop after reading it and inflate
						// nothing.
						pref.edit().putBoolean(PREF_SONGS_DOWNLOAD_SONG, false).commit();
					}
				});
			}
		}
	}

}
