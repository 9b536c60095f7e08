/*
 * Album calls for listing, adding and deleting pictures and setting the cover. Each posts its own
 * request type under an action of the same name through APIClient. No list is kept here, so a
 * caller sees changes only by calling picList again. Every handler parameter is named
 * rsponseHandler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.AddPicRequest;
import com.ss.zcl.model.net.DelPicRequest;
import com.ss.zcl.model.net.PicListRequest;
import com.ss.zcl.model.net.SetCoverRequest;

public class PhotoAlbumManager {
	
	public static void picList(PicListRequest request, AsyncHttpResponseHandler rsponseHandler) {
		APIClient.post("picList", request, rsponseHandler);
	}
	
	public static void addPic(AddPicRequest request, AsyncHttpResponseHandler rsponseHandler) {
		APIClient.post("addPic", request, rsponseHandler);
	}
	
	public static void delPic(DelPicRequest request, AsyncHttpResponseHandler rsponseHandler) {
		APIClient.post("delPic", request, rsponseHandler);
	}
	
	public static void setCover(SetCoverRequest request, AsyncHttpResponseHandler rsponseHandler) {
		APIClient.post("setCover", request, rsponseHandler);
	}

}
