/*
 * Static wrappers for song calls: song lists and details for recording, uploaded works,
 * competitions, song and singer categories, singers, listening to others, ringtones, comments and
 * the song love list. Each method keeps no state and posts its typed request under a fixed action
 * through APIClient.post. Recording follows two steps: a list from getSongList, then details for
 * one song from getSongInfo.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.SongLoveRequest;
import com.ss.zcl.model.net.SongsGetCategoryRequest;
import com.ss.zcl.model.net.SongsGetCommentCountRequest;
import com.ss.zcl.model.net.SongsGetCommentRequest;
import com.ss.zcl.model.net.SongsGetCompetitionsRequest;
import com.ss.zcl.model.net.SongsGetSingerCategoryRequest;
import com.ss.zcl.model.net.SongsGetSingerRequest;
import com.ss.zcl.model.net.SongsGetSong4RecordInfoReqeust;
import com.ss.zcl.model.net.SongsGetSong4RecordListRequest;
import com.ss.zcl.model.net.SongsListenToOthersRequest;
import com.ss.zcl.model.net.SongsSetRingtoneRequest;
import com.ss.zcl.model.net.SongsUploadWorksRequest;

public class SongsManager {
	
	/**
	 * 先获取数据，然后再请求明细信息
	 * @param request
	 * @param responseHandler
	 */
	public static void getSong4RecordList(SongsGetSong4RecordListRequest request, AsyncHttpResponseHandler responseHandler) {
		// Step one of the two; getSong4RecordInfo then fetches the details for one song under
		// getSongInfo.
		APIClient.post("getSongList", request, responseHandler);
	}
	
	public static void uploadWorks(SongsUploadWorksRequest request, AsyncHttpResponseHandler  responseHandler) {
		// Sends the works request under the modifyLyric action.
		APIClient.post("modifyLyric", request, responseHandler);
	}
	
	public static void getCompetitions(SongsGetCompetitionsRequest request, AsyncHttpResponseHandler responseHandler) {
		// Fetches competitions through getCompetition.
		APIClient.post("getCompetition", request, responseHandler);
	}
	
	public static void getCategories(SongsGetCategoryRequest request, AsyncHttpResponseHandler responseHandler) {
		// Song categories use getSongCate; singer categories use getSingerCate below.
		APIClient.post("getSongCate", request, responseHandler);
	}
	
	public static void getSingerCategory(SongsGetSingerCategoryRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("getSingerCate", request, responseHandler);
	}
	
	public static void getSingers(SongsGetSingerRequest request, AsyncHttpResponseHandler responseHandler) {
		// Lists singers through getAllSinger; a category choice, if any, travels in the request.
		APIClient.post("getAllSinger", request, responseHandler);
	}
	
	public static void listenToOthers(SongsListenToOthersRequest request, AsyncHttpResponseHandler responseHandler) {
		// Posts under listenToOthers, an action named like the method.
		APIClient.post("listenToOthers", request, responseHandler);
	}
	
	public static void setRingtone(SongsSetRingtoneRequest request, AsyncHttpResponseHandler responseHandler) {
		// Sets a ringtone; MyHomeManager lists and deletes ringtones through other actions.
		APIClient.post("setRingtone", request, responseHandler);
	}
	
	public static void getComment(SongsGetCommentRequest request, AsyncHttpResponseHandler responseHandler){
		// Comments and their count are separate calls, getComment and getCommentCount, each with
		// its own request type.
		APIClient.post("getComment", request, responseHandler);
	}
	
	public static void getCommentCount(SongsGetCommentCountRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("getCommentCount", request, responseHandler);
	}
	
	public static void getSong4RecordInfo(SongsGetSong4RecordInfoReqeust request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("getSongInfo", request, responseHandler);
	}
	
	public static void songloveList(SongLoveRequest request, AsyncHttpResponseHandler responseHandler){
		// Fetches the song love list through songLoveList.
		APIClient.post("songLoveList", request, responseHandler);
	}
}
