/*
 * Posts album lookups through APIClient to a fixed endpoint, with the reply going to the caller's
 * handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.GetAlbumRequest;

/**
 * 位置:我的主页. Description: 我的主页的用户详情页查看
 */
public class AlbumManager {
    /**
     * 用户详情页可查看的图片列表
     * 
     * @param request
     * @param responseHandler
     */
    public static void getAlbum(GetAlbumRequest request, AsyncHttpResponseHandler responseHandler) {
        // The endpoint is "picList", not the method's name.
        APIClient.post("picList", request, responseHandler);
    }
}
