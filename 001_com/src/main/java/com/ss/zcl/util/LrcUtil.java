/*
 * Maps a lyric URL to a local .lrc path built from the MD5 of that URL. Parses an LRC file into a
 * TreeMap keyed by start time in milliseconds, and writes such a map back as "[mm:ss.xx]text"
 * lines.
 */
package com.ss.zcl.util;

import com.ss.zcl.Constants;
import com.ss.zcl.model.Song;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.widget.LyricView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import totem.util.FileUtil;
import totem.util.LogUtil;
import totem.util.StringUtil;

public class LrcUtil {
	public static String getLrcFilePath(Song4Record song) {
		return getLrcFilePath(song.getLyric());
	}
	public static String getLrcFilePath(Song song) {
		return getLrcFilePath(song.getLyric());
	}
	public static String getLrcFilePath(String lrcUrl) {
		return Constants.Directorys.LRC + StringUtil.toMD5(lrcUrl) + ".lrc";
	}

	/**
	 * Exceptions are printed, not thrown, and whatever was parsed before the error is returned. A
	 * missing file therefore gives an empty map.
	 */
	public static TreeMap<Integer, LyricView.LyricObject> readLrc(String file) {
		TreeMap<Integer, LyricView.LyricObject> lrc_read = new TreeMap<Integer, LyricView.LyricObject>();
		try {
			File saveFile = new File(file);
			FileInputStream stream = new FileInputStream(saveFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(stream,
					"UTF-8"));
			String data = "";
			Pattern pattern = Pattern.compile("\\d{2}");
			while ((data = br.readLine()) != null) {
				// Text before the first '[' is dropped. A line with no '[' produces no entries.
				int index1 = data.indexOf("[");
				if (index1 > 0) {
					data = data.substring(index1);// 删除类似 "jfhasdhf[02:23.11]text" 中第一个时间标签之前的不相干信息
				}
				data = data.replace("[", "");
				data = data.replace("]", "@");
				// For example, "[01:02.50][01:30.00]Hi" becomes "01:02.50@01:30.00@Hi" and splits
				// into two tags plus the lyric "Hi". The lyric is the last piece.
				String splitdatas[] = data.split("@");

				// split drops trailing empty strings, so every piece here is a tag, and each gets
				// empty lyric text.
				if (data.endsWith("@")) {// 只有时间标签, 没有歌词
					for (int k = 0; k < splitdatas.length; k++) {
						String str = splitdatas[k];
						str = str.replace(":", ".");
						str = str.replace(".", "@");
						String timedata[] = str.split("@");
						Matcher matcher = pattern.matcher(timedata[0]);
						// A tag is kept only with three parts and a two-digit minute, so
						// "ti:Title" is skipped. Non-numeric seconds throw NumberFormatException,
						// which ends parsing.
						if (timedata.length == 3 && matcher.matches()) {
							int m = Integer.parseInt(timedata[0]);
							int s = Integer.parseInt(timedata[1]);
							int ms = Integer.parseInt(timedata[2]);
							// The third part is hundredths: 01:02.50 gives (1*60+2)*1000+50*10 =
							// 62500 ms. A repeated time replaces the earlier entry.
							int currTime = (m * 60 + s) * 1000 + ms * 10;
							LyricView.LyricObject item1 = new LyricView.LyricObject();
							item1.begintime = currTime;
							item1.lrc = "";
							lrc_read.put(currTime, item1);
						}
					}
				}

				else {// 时间标签后跟歌词
					String lrcContenet = splitdatas[splitdatas.length - 1];
					for (int j = 0; j < splitdatas.length - 1; j++) {
						String tmpstr = splitdatas[j];
						tmpstr = tmpstr.replace(":", ".");
						tmpstr = tmpstr.replace(".", "@");
						tmpstr.replace('-', '0');
						String timedata[] = tmpstr.split("@");
						Matcher matcher = pattern.matcher(timedata[0]);
						if (timedata.length == 3 && matcher.matches()) {
							int m = Integer.parseInt(timedata[0]);
							int s = Integer.parseInt(timedata[1]);
							int ms = Integer.parseInt(timedata[2]);
							int currTime = (m * 60 + s) * 1000 + ms * 10;
							LyricView.LyricObject item1 = new LyricView.LyricObject();
							item1.begintime = currTime;
							item1.lrc = lrcContenet;
							lrc_read.put(currTime, item1);
						}
					}

				}

			}
			stream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lrc_read;

	}

	public static void write(String filePath,
			TreeMap<Integer, LyricView.LyricObject> lrc_map) {
		File dstFile = new File(filePath);
		Util.mkParentDirectories(dstFile);
		String timeFormat = "%1$02d:%2$02d.%3$02d";
		StringBuilder sb = new StringBuilder();
		for (int i = 0, lrcSize = lrc_map.size(); i < lrcSize; i++) {
			LyricView.LyricObject lrcObj = lrc_map.get(i);
			int time = lrcObj.getBegintime();
			// This reverses readLrc's math: 62500 ms gives 62 s, which is minute 1 and second 2.
			// The 500 ms remainder prints as 50, so the tag is [01:02.50].
			int totalSecond = time / 1000;
			int minute = totalSecond / 60;

			int second = totalSecond % 60;

			int milliSecond = time - totalSecond * 1000;
			milliSecond = milliSecond / 10;

			String t = String.format(timeFormat, minute, second, milliSecond);
			sb.append('[').append(t).append(']').append(lrcObj.getLrc())
					.append("\n");
			LogUtil.d("time:" + lrcObj.getBegintime());
			LogUtil.d("time:" + t);
			LogUtil.d("lrc:" + lrcObj.getLrc());
		}

		FileUtil.writeFile(filePath, sb.toString());
	}
}
