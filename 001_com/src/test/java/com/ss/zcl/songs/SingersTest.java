/*
 * Checks the two singer lists and the shake player. Rows are added straight into the server store
 * through Songs.ST, the lists' activities are started by Intent, and a shadow accelerometer
 * delivers the shake. The follow helper inserts one-way follow rows, and WorksTest's singer and
 * work helpers create the people and works involved. Two follows in opposite directions make a
 * friendship.
 */
package com.ss.zcl.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.BottomSingersActivity;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.FamiliarSingersActivity;
import com.ss.zcl.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import zcl.server.Store;

/** The singer lists from the home, and the shake player. */
@RunWith(AppTestRunner.class)
public class SingersTest {

	/**
	 * The lists' only starter, SingerFriendCirclePieceHead, sits in SingerFriendCirclePieceLine, which no layout
	 * or code places (the home shows its tabs' fragments), so the lists open here as the head opens them.
	 */
	@Test
	public void singerListsOfMyFriendsAndOfAllSingers() {
		// The singer is created before the app starts, while the follows use Songs.uid(), so they
		// are added after Songs.start.
		JSONObject friend = WorksTest.singer("老朋友");
		AppDriver app = Songs.start("歌友", false);
		follow(Songs.uid(), friend.getString("id"));
		follow(friend.getString("id"), Songs.uid());
		// all singers, the most flowers first
		WorksTest.singer("陌生人").put("receivedflower", 100000);

		// The activity is started from whatever activity is on top, and Songs.open then waits for
		// it to come up.
		app.top().startActivity(new Intent(app.top(), FamiliarSingersActivity.class));
		Songs.open(app, FamiliarSingersActivity.class);
		assertTrue(app.shows("老朋友"));
		// The stranger, whom we don't follow, must be missing from the friends list even with the
		// most flowers.
		assertTrue(!app.screenText().contains("陌生人"));
		app.top().finish();
		app.run(300);

		app.top().startActivity(new Intent(app.top(), BottomSingersActivity.class));
		Songs.open(app, BottomSingersActivity.class);
		assertTrue(app.shows("陌生人"));
	}

	@Test
	public void theShakePlayerPlaysAListAndAShakePlaysTheNext() {
		// Every track reports 30 s, so the first track is still playing when the shake arrives.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(30000, 10);
			}
		});
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		// The accelerometer is registered before the app starts, so the shake screen finds a
		// sensor when it registers its listener.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensors.addSensor(accelerometer);
		JSONObject singer = WorksTest.singer("摇歌手");
		// Adds two works by one singer, each with a ringtones row that points at it. These are
		// what the shake player can choose from.
		for (String[] s : new String[][] { { "1", "摇一曲" }, { "2", "摇二曲" } }) {
			JSONObject w = WorksTest.work(singer, s[0], s[1]);
			JSONObject r = new JSONObject();
			r.put("id", Songs.ST.nextId());
			r.put("uid", singer.getString("id"));
			r.put("opusid", w.getString("id"));
			r.put("addtime", Store.now());
			Songs.ST.table("ringtones").add(r);
		}
		AppDriver app = Songs.start("摇一摇", false);
		app.click(R.id.tab_discovery);
		Songs.open(app, DiscoveryActivity.class);
		app.click(R.id.btn_shake);
		MainActivity shake = Songs.open(app, MainActivity.class);
		app.run(1000);
		app.click(R.id.btn_next);
		TextView name = (TextView) shake.findViewById(R.id.tv_song_name);
		String first = name.getText().toString();
		// The first title must start with "摇" or contain "-", the two forms a row's title is
		// accepted in here.
		assertTrue(first, first.startsWith("摇") || first.contains("-"));
		// Exactly one listener is expected, which shows the shake screen registered once and that
		// the event below reaches only it.
		assertEquals(1, shadowSensors.getListeners().size());
		// Each axis reads 12, so the vector's length is √432 ≈ 20.8 m/s², about twice standard
		// gravity.
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 12, 12, 12 }).build());
		app.run(300);
		assertNotEquals(first, name.getText().toString());
	}

	/**
	 * Adds one directed follow from uid to toid, stamped with the store's current time.
	 */
	static void follow(String uid, String toid) {
		JSONObject r = new JSONObject();
		r.put("id", Songs.ST.nextId());
		r.put("uid", uid);
		r.put("toid", toid);
		r.put("addtime", Store.now());
		Songs.ST.table("follows").add(r);
	}
}
