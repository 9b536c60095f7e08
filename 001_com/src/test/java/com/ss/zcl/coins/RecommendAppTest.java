/*
 * Drives the recommended-apps screen, opened from the discovery tab, against a catalogue list
 * padded to 23 entries. It checks that the list first shows 20 rows and shows the rest after the
 * load-more footer is tapped. It then downloads the first app and waits for its cache file to
 * fill. Finally it checks that the row's button turns to install and starts a package-install view
 * intent on that file, even when the row is rebound from another item's recycled view.
 */
package com.ss.zcl.coins;

import static com.ss.zcl.coins.Coins.ST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.RecommendAppActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.util.AppDownloadManager;
import totem.widget.PullRefreshListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Recommended apps from discovery: the list by pages, an app downloaded, then its install. */
@RunWith(AppTestRunner.class)
public class RecommendAppTest {

	@Test
	public void theAppsComeByPagesAndADownloadedAppOpensTheInstaller() {
		// Entries are added to the returned list itself until it holds 23, so the list on screen
		// fills 20 rows and needs a second page for the last 3.
		JSONArray apps = ST.catalogueList("recommendApps");
		while (apps.size() < 23) {
			// Each extra entry is a deep copy of the first, made by a JSON round trip, so
			// retitling it leaves the first entry alone. Each title carries the size before the
			// add, so the 23rd entry is numbered 22, which the paged list text is checked for.
			JSONObject more = JSON.parseObject(apps.getJSONObject(0).toJSONString());
			more.put("title", "推荐应用" + apps.size());
			apps.add(more);
		}
		AppDriver app = Coins.start(Coins.newUser("装应用"));
		app.find(SingerFriendCircleActivity.class).findViewById(R.id.tab_discovery).performClick();
		assertTrue(app.waitFor(DiscoveryActivity.class, 5000));
		RecommendAppActivity rec = Coins.open(app, app.top().findViewById(R.id.btn_recommends), RecommendAppActivity.class);
		PullRefreshListView list = (PullRefreshListView) rec.findViewById(R.id.recommend_listView);
		assertTrue(Coins.lists(app, R.id.recommend_listView, "铃声助手"));
		// rows() leaves out the pull-refresh list's header and footer views, so only app items are
		// counted.
		assertEquals(20, rows(list));
		// The footer tap asks for the next page, and the run gives the response time to arrive
		// before 23 rows are expected.
		list.getLoadMoreView().performClick();
		app.run(1500);
		assertEquals(23, rows(list));
		assertTrue(Coins.listText(app, R.id.recommend_listView).contains("推荐应用22"));

		// 下载 the first app: the file arrives, the row offers 安装, which hands the file to the installer
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("下载", Coins.text(row, R.id.recommend_download));
		row.findViewById(R.id.recommend_download).performClick();
		final File apk = new File(AppDownloadManager.cachePath("铃声助手"));
		// Polls until the file at the download manager's cache path for this app name has content,
		// giving up after 10 seconds. The extra second lets the app react before the row is
		// rebuilt.
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return apk.length() > 0;
			}
		}, 10000));
		app.run(1000);
		row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("安装", Coins.text(row, R.id.recommend_download));
		row.findViewById(R.id.recommend_download).performClick();
		// The click's effect is read from the started-activity queue of the recommend screen: a
		// view intent typed as an Android package, on a file URI of the downloaded path.
		Intent install = shadowOf(rec).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk.getPath(), install.getDataString());

		// scrolled back into a row recycled from 「K歌伴奏」, the app still offers 安装 and installs itself
		View other = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		row = list.getAdapter().getView(list.getHeaderViewsCount(), other, list);
		assertEquals("安装", Coins.text(row, R.id.recommend_download));
		row.findViewById(R.id.recommend_download).performClick();
		install = shadowOf(rec).getNextStartedActivity();
		// A missing started activity compares as null, so that case fails the assertion rather
		// than throwing.
		assertEquals("file://" + apk.getPath(), install == null ? null : install.getDataString());
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
