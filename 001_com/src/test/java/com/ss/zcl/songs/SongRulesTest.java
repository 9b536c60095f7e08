/*
 * Tests the rules below the songs screens without any UI. The first test covers how LrcUtil parses
 * and writes .lrc lyrics. The second covers how LocalSong4RecordManager turns a song's two
 * download rows and files into states. The done helper fakes a finished download by writing a
 * small file and marking its row as downloaded. A ServerSocket that never answers keeps a real
 * download in progress for as long as the test needs.
 */
package com.ss.zcl.songs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.TestUtil;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.util.LocalSong4RecordManager;
import com.ss.zcl.util.LocalSong4RecordManager.LocalSongState;
import com.ss.zcl.util.LrcUtil;
import com.ss.zcl.util.download.DownloadDBManager;
import com.ss.zcl.util.download.DownloadData;
import com.ss.zcl.util.download.DownloadManager;
import com.ss.zcl.widget.LyricView.LyricObject;

import java.io.File;
import java.net.ServerSocket;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import totem.util.FileUtil;

/** The rules the songs' jobs rest on: reading and writing .lrc lyrics, the states of a song's two downloads. */
@RunWith(AppTestRunner.class)
public class SongRulesTest {

	@Test
	public void lrcLinesAreReadByTimeAndWrittenBackToTheHundredth() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rules.lrc");
		// The file mixes a title tag, text before a time tag, one line with two times, an empty
		// line and a line whose time has two digits of hundredths.
		FileUtil.writeFile(f.getPath(), "[ti:春天的风]\nxx[00:01.50][01:02.30]副歌\n[00:03.00]\n[00:04.05]第二句\n");
		TreeMap<Integer, LyricObject> lrc = LrcUtil.readLrc(f.getPath());
		// the title tag is no time, the text before the first tag is dropped, one line may carry two times
		assertEquals("[1500, 3000, 4050, 62300]", lrc.keySet().toString());
		assertEquals("副歌", lrc.get(1500).getLrc());
		assertEquals("副歌", lrc.get(62300).getLrc());
		assertEquals("", lrc.get(3000).getLrc());
		assertEquals("第二句", lrc.get(4050).getLrc());

		TreeMap<Integer, LyricObject> lines = new TreeMap<Integer, LyricObject>();
		lines.put(0, line(62345, "改过的词"));
		lines.put(1, line(500, ""));
		LrcUtil.write(f.getPath(), lines);
		// Lines are written in map-key order, not time order, and times are cut to the hundredth:
		// 62345 ms becomes [01:02.34]. The 5 ms is lost, which is why reading back finds the key
		// 62340.
		assertEquals("[01:02.34]改过的词\n[00:00.50]\n", FileUtil.readFile(f.getPath()));
		assertEquals("改过的词", LrcUtil.readLrc(f.getPath()).get(62340).getLrc());
		// A missing file yields an empty map and does not throw.
		assertEquals(0, LrcUtil.readLrc(new File(f.getParent(), "missing.lrc").getPath()).size());
	}

	@Test
	public void aSongIsDownloadedOnlyWhenBothRowsAreDoneAndBothFilesThere() throws Exception {
		// Port 0 binds a free port, and the socket never accepts, so a download from it stays in
		// progress until it is cancelled.
		ServerSocket silent = new ServerSocket(0);
		try {
			LocalSong4RecordManager songs = LocalSong4RecordManager.getInstance();
			Song4Record song = JSON.parseObject("{\"id\":\"901\",\"name\":\"规则歌\",\"yurl\":\"http://127.0.0.1:" + silent.getLocalPort()
					+ "/y.mp3\",\"burl\":\"http://127.0.0.1:" + silent.getLocalPort() + "/b.mp3\"}", Song4Record.class);
			File yuan = new File(songs.getYuanFilePath(song));
			File ban = new File(songs.getBanFilePath(song));
			// getSongStates gives the original's state, then the accompaniment's.
			assertArrayEquals(new LocalSongState[] { LocalSongState.NONE, LocalSongState.NONE }, songs.getSongStates(song));

			// the original done, the accompaniment still coming (its server never answers)
			done(song.getYurl(), yuan);
			DownloadManager.getInstance().download(song.getBurl(), ban.getPath(), "伴奏");
			assertArrayEquals(new LocalSongState[] { LocalSongState.DOWNLOADED, LocalSongState.DOWNLOADING }, songs.getSongStates(song));
			// The single state reports DOWNLOADING while one part is downloaded and the other is
			// still in progress.
			assertEquals(LocalSongState.DOWNLOADING, songs.getSongState(song));
			// The running task is cancelled before done() marks the same URL and path, so it
			// cannot overwrite the faked row.
			DownloadManager.getInstance().cancelTask(song.getBurl(), ban.getPath(), "伴奏");

			done(song.getBurl(), ban);
			assertEquals(LocalSongState.DOWNLOADED, songs.getSongState(song));
			// a file deleted outside the app: the row's flag alone does not count
			ban.delete();
			// Deleting the accompaniment's file makes both parts NONE, although the original's
			// file is still on disk.
			assertArrayEquals(new LocalSongState[] { LocalSongState.NONE, LocalSongState.NONE }, songs.getSongStates(song));
			done(song.getBurl(), ban);
			yuan.delete();
			assertEquals(LocalSongState.NONE, songs.getSongState(song));
		} finally {
			// The socket is closed in finally, so the port is freed even when an assertion fails.
			silent.close();
			TestUtil.idle(50);
		}
	}

	private static LyricObject line(int time, String text) {
		LyricObject o = new LyricObject();
		o.setBegintime(time);
		o.setLrc(text);
		return o;
	}

	/** A finished download row of url, with its file on disk. */
	private static void done(String url, File file) {
		// Creates the directory first, because the song's paths may point into one that doesn't
		// exist yet.
		file.getParentFile().mkdirs();
		FileUtil.writeFile(file.getPath(), "mp3");
		DownloadDBManager db = DownloadDBManager.getInstance();
		// An existing row for the URL and path is reused, so calling done twice for the same file
		// never creates a duplicate row.
		DownloadData d = db.findByUrlAndPath(url, file.getPath());
		if (d == null) {
			d = new DownloadData();
			d.setUrl(url);
			d.setFilePath(file.getPath());
			d.setName(file.getName());
			db.save(d);
			// The row is read back after saving, so the update works on the row as the database
			// stores it.
			d = db.findByUrlAndPath(url, file.getPath());
		}
		d.setDownloaded(true);
		db.update(d);
	}
}
