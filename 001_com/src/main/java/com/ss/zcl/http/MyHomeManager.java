/*
 * Static wrappers for the user's home page: works info, account info, ringtones, message-centre
 * messages and deleting works, ringtones, messages and listen or favourite records. Each call
 * keeps no state and posts its request under a fixed action through APIClient.post. Replies arrive
 * only through the handler passed to each call.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.BaseRequest;
import com.ss.zcl.model.net.DelMsgNotRequest;
import com.ss.zcl.model.net.DelOpusRequest;
import com.ss.zcl.model.net.DelRecOpusRequest;
import com.ss.zcl.model.net.DelRingtoneRequest;
import com.ss.zcl.model.net.InterInfoRequest;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.OpusInfoRequest;
import com.ss.zcl.model.net.RingtoneRequest;

public class MyHomeManager {

	public static void getOpusInfo(OpusInfoRequest request, AsyncHttpResponseHandler responseHandler) {
		// Fetches works info through getOpusInfo.
		APIClient.post("getOpusInfo", request, responseHandler);
	}
	
	public static void getAccountInfo(AsyncHttpResponseHandler responseHandler) {
		// Builds a new BaseRequest on each call, so the caller passes only the handler for the
		// privateAccount reply.
		APIClient.post("privateAccount", new BaseRequest(), responseHandler);
	}
	
	public static void interInfo(InterInfoRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("interInfo", request, responseHandler);
	}
	
	public static void getRingtone(RingtoneRequest request, AsyncHttpResponseHandler responseHandler) {
		// Lists ringtones; delRingtone below removes one using its own request type.
		APIClient.post("getRingtone", request, responseHandler);
	}
	/**
	 * 删除作品
	 * @param request
	 * @param responseHandler
	 */
	public static void delOpus(DelOpusRequest request, AsyncHttpResponseHandler responseHandler) {
		// Removal goes through delOpus; nothing is added to the request here.
		APIClient.post("delOpus", request, responseHandler);
	}
	
	public static void delRingtone(DelRingtoneRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("delRingtone", request, responseHandler);
	}
	/**
	 * 消息中心消息
	 */
	public static void msgCenter(MsgCenterRequest request,AsyncHttpResponseHandler responseHandler ){
		// Reads message-centre messages; delMsgNot deletes them using its own request type.
		APIClient.post("msgCenter", request, responseHandler);
	}
	
	/**
	 * 删除消息
	 */
	public static void delMsgNot(DelMsgNotRequest request,AsyncHttpResponseHandler responseHandler ){
		APIClient.post("delMsgNot", request, responseHandler);
	}
	/**
	 * 删除收听/收藏
	 */
	public static void delRecOpus(DelRecOpusRequest request,AsyncHttpResponseHandler responseHandler ){
		// One action, delRecOpus, serves both listen and favourite records.
		APIClient.post("delRecOpus", request, responseHandler);
	}
}
