/*
 * Maps shared calls (codes, user and work info, listens, check-ins, statistics, comments, boot
 * picture) to fixed relative endpoints and posts each through APIClient. Every method returns at
 * once, and the server reply reaches only the caller's handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.AddListenRecordRequest;
import com.ss.zcl.model.net.CommonBindUserIdRequest;
import com.ss.zcl.model.net.CommonCheckInRequest;
import com.ss.zcl.model.net.CommonGetCityListRequest;
import com.ss.zcl.model.net.CommonGetCodeRequest;
import com.ss.zcl.model.net.CommonGetOpusInfoByIdRequest;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonStatisticsRequest;
import com.ss.zcl.model.net.DelOpusCommentRequest;
import com.ss.zcl.model.net.DontFollowMeRequest;
import com.ss.zcl.model.net.OpusCommentListRequest;
import com.ss.zcl.model.net.OpusCommentRequest;
import com.ss.zcl.model.net.SetDownNumRequest;
import com.ss.zcl.model.net.ShowBootPicRequest;

/**
 * @Description : 应用管理类. Description:统一接口
 */
public class CommonManager {
    /**
     * @Description: 获取验证码接口
     */
    public static void getCode(CommonGetCodeRequest request, AsyncHttpResponseHandler responseHandler) {
        // Endpoint "getCode", posted with the request's parameters.
        APIClient.post("getCode", request, responseHandler);
    }

    /**
     * @Description: 获取用户信息接口
     */
    public static void getUserInfo(CommonGetUserInfoRequest request, AsyncHttpResponseHandler responseHandler) {
        // Endpoint "getUserInfo"; the user's fields come back to the handler.
        APIClient.post("getUserInfo", request, responseHandler);
    }

    /**
     * @Description: 获取国家／城市接口
     */
    public static void getCityList(CommonGetCityListRequest request, AsyncHttpResponseHandler responseHandler) {
        // Endpoint "getCityList", posted with the request's parameters.
        APIClient.post("getCityList", request, responseHandler);
    }

    /**
     * @Description: 根据作品ID获取某个作品详细信息
     */
    public static void getOpusInfoById(CommonGetOpusInfoByIdRequest request, AsyncHttpResponseHandler responseHandler) {
        // Endpoint "getOpusInfoById"; the work's id travels in the request object.
        APIClient.post("getOpusInfoById", request, responseHandler);
    }

    /**
     * @Description: 收听新歌增加听说数
     */
    public static void addListenRecord(AddListenRecordRequest request, AsyncHttpResponseHandler responseHandler) {
        // The endpoint is "listened" rather than the method's name.
        APIClient.post("listened", request, responseHandler);
    }

    /**
     * 位置:我的主页 Description: 用户签到领取招币
     */
    public static void checkIn(CommonCheckInRequest request, AsyncHttpResponseHandler responseHandler) {
        // The endpoint is lowercase "checkin"; the exact spelling is part of the URL.
        APIClient.post("checkin", request, responseHandler);
    }
    
    /**
     * 页面统计
     * @param request
     * @param responseHandler
     */
    public static void statistics(CommonStatisticsRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // The endpoint is "module_statistics", not "statistics".
        APIClient.post("module_statistics", request, responseHandler);
    }
    
    /**
     * 绑定设备唯一标识
     * @param request
     * @param responseHandler
     */
    public static void bindUserId(CommonBindUserIdRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "bindUserId", posted with the request's parameters.
        APIClient.post("bindUserId", request, responseHandler);
    }
    
    /**
     * 下载数统计
     * @param request
     * @param responseHandler
     */
    public static void setDownNum(SetDownNumRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "setDownNum", posted with the request's parameters.
        APIClient.post("setDownNum", request, responseHandler);
    }
    
    /**
     * 歌曲评论
     * @param request
     * @param responseHandler
     */
    public static void opusComment(OpusCommentRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "opusComment"; the comment text travels in the request object.
        APIClient.post("opusComment", request, responseHandler);
    }
    
    /**
     * 获取评论列表
     * @param request
     * @param responseHandler
     */
    public static void opusCommentList(OpusCommentListRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "opusCommentList"; any paging comes from the request fields.
        APIClient.post("opusCommentList", request, responseHandler);
    }
    
    /**
     * 删除歌曲评论
     * @param request
     * @param responseHandler
     */
    public static void delOpusComment(DelOpusCommentRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "delOpusComment", posted with the request's parameters.
        APIClient.post("delOpusComment", request, responseHandler);
    }
    
    /**
     * 不再关注我
     * @param request
     * @param responseHandler
     */
    public static void dontFollowMe(DontFollowMeRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // The endpoint is lowercase "dontfollowme", unlike the method's camel case.
        APIClient.post("dontfollowme", request, responseHandler);
    }
    
    /**
     * 启动图
     * @param request
     * @param responseHandler
     */
    public static void showBootPic(ShowBootPicRequest request,AsyncHttpResponseHandler responseHandler) {
        // Endpoint "showBootPic", posted with the request's parameters.
        APIClient.post("showBootPic", request, responseHandler);
    }
}
