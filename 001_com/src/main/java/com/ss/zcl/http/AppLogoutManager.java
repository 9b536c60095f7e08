/*
 * Sends the logout request through APIClient, with the reply going to the caller's handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.AppLogoutRequest;

/**
 * @Description : 应用管理类.
 *              Description: App退出
 */
public class AppLogoutManager
{
    /**
     * @Description: 用户退出接口
     */
    public static void AppLogout(AppLogoutRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // The endpoint is "logout", posted like every other request.
        APIClient.post("logout", request, responseHandler);
    }
}
