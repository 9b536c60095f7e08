/*
 * Counts song listens and sends them to the server. Counts that fail to send are kept in a map
 * saved as JSON in the file song_listen_record. A lazily created singleton loads that file once.
 * addAListenRecord sends one listen of one song straight away and, on a server rejection or
 * network failure, adds it to the stored counts. uploadRecord later sends all stored positive
 * counts in one request and subtracts them on success. Each change to the map after loading is
 * written back to the file.
 */
package com.ss.zcl.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.model.net.AddListenRecordRequest;
import com.ss.zcl.model.net.AddListenRecordResponse;

import java.util.HashMap;
import java.util.Map;

import totem.util.FileUtil;
import totem.util.LogUtil;

public class ListenRecordManager {
	
	private static ListenRecordManager instance;
	
	private boolean isUploadingRecord = false;
	
	/** 记录播放次数 MusicID,监听次数 */
	private Map<String, Integer> listenRecord = new HashMap<String, Integer>();
	
	public static ListenRecordManager getInstance() {
		if (instance == null) {
			
			instance = new ListenRecordManager();
		}
		
		return instance;
	}
	
	private ListenRecordManager() {
		// 载入保存起来的播放次数
		try {
			String jsonStr = FileUtil.readFile(App.getCurrentApp(), "song_listen_record");
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject jObj = JSON.parseObject(jsonStr);
				// Keys are song ids and values listen counts. An empty read leaves the map empty,
				// and any exception is logged and keeps whatever was loaded before it.
				for (String key : jObj.keySet()) {
					listenRecord.put(key, jObj.getInteger(key));
				}
			}
		} catch (Exception e) {
			LogUtil.w(e);
		}
	}
	
	public void addAListenRecord(final String songId) {
		LogUtil.d("addAListenRecord:" +songId);
		final JSONObject jObj = new JSONObject();
		// The body maps the song id to 1, e.g. {"42":1}.
		jObj.put(songId, 1);
		AddListenRecordRequest request = new AddListenRecordRequest();
		request.setCountstr(jObj.toJSONString());
		CommonManager.addListenRecord(request, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				LogUtil.d("上传播放次数：开始");
			}
			@Override
			public void onFinish() {
				super.onFinish();
				LogUtil.d("上传播放次数：结束");
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LogUtil.d("上传播放次数：开始");
				AddListenRecordResponse response = null;
				// A body that fails to parse drops this listen; it is neither retried nor stored.
				try { 
					response = JSON.parseObject(content,
							AddListenRecordResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					LogUtil.d("上传播放次数：失败（数据格式错误）");
					return;
				}
				if (response.isSuccess()) {
					LogUtil.d("上传播放次数：成功");
				} else {
					LogUtil.d("上传播放次数：失败（" + response.getMessage() + "）");
					// The rejected listen joins the stored counts for a later uploadRecord.
					addListenRecords(jObj);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.d("上传播放次数：失败（网络问题）");
				addListenRecords(jObj);
			}
		});
	}
	
	/**
	 * Uploads the stored counts, unless an upload of them is running or none are stored. A success
	 * takes the sent counts off the stored ones; a server rejection or a network failure keeps them.
	 */
	public void uploadRecord() {
		final JSONObject jObj = getUploadJsonObject();
		// The flag stops a second upload from sending the same counts while one is running;
		// onFinish clears it.
		if (isUploadingRecord || jObj.isEmpty()) {
			return;
		}
		isUploadingRecord = true;
		AddListenRecordRequest request = new AddListenRecordRequest();
		request.setCountstr(jObj.toJSONString());
		CommonManager.addListenRecord(request, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				isUploadingRecord = false;
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				AddListenRecordResponse response = null;
				try {
					response = JSON.parseObject(content, AddListenRecordResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					LogUtil.d("上传保存的播放次数：失败（数据格式错误）");
					return;
				}
				if (response.isSuccess()) {
					LogUtil.d("上传保存的播放次数：成功");
					// Only the sent amounts are subtracted, so listens stored during the upload
					// survive. For example, 5 stored, 3 sent and 2 added meanwhile leave 7 - 3 =
					// 4.
					for (String key : jObj.keySet()) {
						int left = listenRecord.get(key) - jObj.getInteger(key);
						if (left > 0) {
							listenRecord.put(key, left);
						} else {
							listenRecord.remove(key);
						}
					}
					saveToFile();
				} else {
					LogUtil.d("上传保存的播放次数：失败（" + response.getMessage() + "）");
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.d("上传保存的播放次数：失败（网络问题）");
			}
		});
	}

	private void saveToFile() {
		FileUtil.writeFile(App.getCurrentApp(), "song_listen_record", JSON.toJSONString(listenRecord));
	}

	private JSONObject getUploadJsonObject() {
		JSONObject jObj = new JSONObject();
		for (String key:listenRecord.keySet()) {
			Integer value = listenRecord.get(key);
			// Null and non-positive counts are left out of the upload.
			if (value != null && value.intValue()>0) {
				jObj.put(key, value.intValue());
			}
		}
		return jObj;
	}
	
	/**
	 * Merges by adding: stored 2 plus incoming 1 gives 3, and a song not yet stored starts from 0.
	 */
	private void addListenRecords(JSONObject jObj) {
		for (String key : jObj.keySet()) {
			Integer count = listenRecord.get(key);
			if (count == null) {
				count = 0;
			}
			count += jObj.getInteger(key);
			listenRecord.put(key, count);
		}
		saveToFile();
	}
	
}
