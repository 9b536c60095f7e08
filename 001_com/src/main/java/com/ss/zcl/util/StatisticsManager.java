/*
 * Counts feature uses in a private SharedPreferences file, one int per feature key, and uploads
 * them as a single JSON object. Each add method reads the current count, adds one and commits.
 * uploadStatisticsData snapshots all counts, clears the file before sending, and on any failure
 * merges the snapshot back through add. Uses made during an upload are therefore kept in the fresh
 * counts rather than lost or counted twice.
 */
package com.ss.zcl.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.model.net.CommonStatisticsRequest;
import com.ss.zcl.model.net.CommonStatisticsResponse;

import totem.util.LogUtil;

/**
 * 统计管理器
 */
public class StatisticsManager {

	/**
	 * These string ids serve both as preference keys and as the field names in the uploaded JSON.
	 */
	public static final String KEY_LRC_MODIFY = "3";
	public static final String KEY_WEIBO = "4";
	public static final String KEY_RANKING = "5";
	public static final String KEY_SHAKE = "6";
	public static final String KEY_ZHAOCAI_ACCOUNT = "7";
	
	public static final String PREF_FILE_NAME = "statistics_manager_data";

	private static StatisticsManager instance;

	/**
	 * One editor is shared by every method. Each call puts values and commits straight away.
	 */
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	public StatisticsManager() {
		pref = App.getCurrentApp().getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	public static StatisticsManager getInstance() {
		if (instance == null) {
			instance = new StatisticsManager();
		}
		return instance;
	}

	/**
	 * Adds the given amounts to whatever has been counted since the clear. For example, 3 unsent
	 * weibo uses plus 2 new ones during a failed upload gives 5.
	 */
	private void add(int lrcModifyNum, int weiboNum, int rankingNum,
			int shakeNum, int zhaocajiAccountNum) {
		editor.putInt(KEY_LRC_MODIFY, pref.getInt(KEY_LRC_MODIFY, 0)
				+ lrcModifyNum);
		editor.putInt(KEY_WEIBO, pref.getInt(KEY_WEIBO, 0) + weiboNum);
		editor.putInt(KEY_RANKING, pref.getInt(KEY_RANKING, 0) + rankingNum);
		editor.putInt(KEY_SHAKE, pref.getInt(KEY_SHAKE, 0) + shakeNum);
		editor.putInt(KEY_ZHAOCAI_ACCOUNT, pref.getInt(KEY_ZHAOCAI_ACCOUNT, 0)
				+ zhaocajiAccountNum);
		editor.commit();
	}

	public void addLrcModify() {
		LogUtil.i("添加一次统计：点歌改词");
		// Read, add one, commit. A missing key counts as 0.
		editor.putInt(KEY_LRC_MODIFY, pref.getInt(KEY_LRC_MODIFY, 0) + 1)
				.commit();
	}

	public void addWeibo() {
		LogUtil.i("添加一次统计：微博");
		editor.putInt(KEY_WEIBO, pref.getInt(KEY_WEIBO, 0) + 1).commit();
	}

	public void addRanking() {
		LogUtil.i("添加一次统计：排行版");
		editor.putInt(KEY_RANKING, pref.getInt(KEY_RANKING, 0) + 1).commit();
	}

	public void addShake() {
		LogUtil.i("添加一次统计：摇一摇");
		editor.putInt(KEY_SHAKE, pref.getInt(KEY_SHAKE, 0) + 1).commit();
	}

	public void addZhaocaiAccount() {
		LogUtil.i("添加一次统计：招财账户");
		editor.putInt(KEY_ZHAOCAI_ACCOUNT,
				pref.getInt(KEY_ZHAOCAI_ACCOUNT, 0) + 1).commit();
	}

	/**
	 * 上传统计数据到服务器，上传前清除本地保存的统计数据，失败则重新加回本地
	 */
	public void uploadStatisticsData() {
		// Snapshot taken before clearing. The final locals are what the callbacks add back if the
		// upload fails.
		final int lrcModifyNum = pref.getInt(KEY_LRC_MODIFY, 0);
		final int weiboNum = pref.getInt(KEY_WEIBO, 0);
		final int rankingNum = pref.getInt(KEY_RANKING, 0);
		final int shakeNum = pref.getInt(KEY_SHAKE, 0);
		final int zhaocajiAccountNum = pref.getInt(KEY_ZHAOCAI_ACCOUNT, 0);

		// clear() removes every key in this preferences file, so counting restarts from 0 while
		// the request is in flight.
		editor.clear();
		editor.commit();
		JSONObject jObj = new JSONObject();
		jObj.put(KEY_LRC_MODIFY, lrcModifyNum);
		jObj.put(KEY_WEIBO, weiboNum);
		jObj.put(KEY_RANKING, rankingNum);
		jObj.put(KEY_SHAKE, shakeNum);
		jObj.put(KEY_ZHAOCAI_ACCOUNT, zhaocajiAccountNum);
		CommonStatisticsRequest request = new CommonStatisticsRequest();
		request.setJsonstring(jObj.toJSONString());
		// The request carries the counts as a JSON string, such as one object with keys "3" to "7"
		// mapped to their counts.
		CommonManager.statistics(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				LogUtil.i("上传统计数据：开始");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LogUtil.i("上传统计数据：结束");
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				try {
					CommonStatisticsResponse r = JSON.parseObject(response,
							CommonStatisticsResponse.class);
					// An HTTP success only counts when the parsed response reports success.
					// Otherwise the counts are restored.
					if (r.isSuccess()) {
						LogUtil.i("上传统计数据：成功");
					} else {
						LogUtil.i("上传统计数据：失败-" + r.getMessage());
						add(lrcModifyNum, weiboNum, rankingNum, shakeNum,
								zhaocajiAccountNum);
					}
				} catch (Exception e) {
					// A response that can't be parsed is treated like a rejected upload, and the
					// snapshot is merged back.
					LogUtil.w(e);
					LogUtil.i("上传统计数据：失败-数据异常");
					add(lrcModifyNum, weiboNum, rankingNum, shakeNum,
							zhaocajiAccountNum);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.i("上传统计数据：失败-网络问题");
				// Network failure: the snapshot is merged back, to be sent on the next upload.
				add(lrcModifyNum, weiboNum, rankingNum, shakeNum,
						zhaocajiAccountNum);
			}
		});
	}

}
