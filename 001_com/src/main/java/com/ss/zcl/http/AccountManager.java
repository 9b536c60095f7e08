/*
 * Maps each account, follow, blacklist and messaging call to a fixed relative endpoint and posts
 * it through APIClient, which turns the request object into parameters and adds the BASE_URL
 * prefix. No method waits: each returns at once, and the outcome reaches only the caller's
 * handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountRegisterRequest;
import com.ss.zcl.model.net.AccountRetrievePasswordRequest;
import com.ss.zcl.model.net.AddToBlacklistRequest;
import com.ss.zcl.model.net.BaseRequest;
import com.ss.zcl.model.net.DelMsgRequest;
import com.ss.zcl.model.net.DelfromblRequest;
import com.ss.zcl.model.net.DialogRequest;
import com.ss.zcl.model.net.DontfollowRequest;
import com.ss.zcl.model.net.ExchangeMemberRequest;
import com.ss.zcl.model.net.ExchangeRequest;
import com.ss.zcl.model.net.FollowRequest;
import com.ss.zcl.model.net.IsFriendRequest;
import com.ss.zcl.model.net.MsgListRequest;
import com.ss.zcl.model.net.RepostListRequest;
import com.ss.zcl.model.net.SearchMsgRequest;
import com.ss.zcl.model.net.SendMsgRequest;

/**
 * @Description 用户管理类
 */
public class AccountManager
{
    /**
     * 用户登录接口
     * @param request
     * @param responseHandler
     */
    public static void login(AccountLoginRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "login"; the handler receives the server reply once the asynchronous post
        // completes.
        APIClient.post("login", request, responseHandler);
    }
    
    /**
     * 用户注册接口
     * @param request
     * @param responseHandler
     */
    public static void register(AccountRegisterRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "register", posted with the parameters built from the request object.
        APIClient.post("register", request, responseHandler);
    }
    
    /**
     * 找回密码取验证码接口(忘记密码)
     * @param request
     * @param responseHandler
     */
    public static void retrievePassword(AccountRetrievePasswordRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // The endpoint is "retrieveCode" rather than the method's own name.
        APIClient.post("retrieveCode", request, responseHandler);
    }
    
    /**
     * 是否是好友关系
     * @param request
     * @param responseHandler
     */
    public static void isFriend(IsFriendRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "isFriend"; the handler reads the relation from the reply.
        APIClient.post("isFriend", request, responseHandler);
    }
    
    /**
     * 关注/取消关注某个用户
     * @param request
     * @param responseHandler
     */
    public static void follow(FollowRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "follow"; which action is taken depends only on the fields in the request.
        APIClient.post("follow", request, responseHandler);
    }
    
    /**
     * 好友圈取消关注某个用户
     * @param request
     * @param responseHandler
     */
    public static void dontfollow(DontfollowRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "dontfollow", kept apart from the follow endpoint above.
        APIClient.post("dontfollow", request, responseHandler);
    }
    
    /**
     * 转发当前话题
     * @param request
     * @param responseHandler
     */
    public static void repostList(RepostListRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "repostList", posted with the request's parameters.
        APIClient.post("repostList", request, responseHandler);
    }
    
    /**
     * 零散话题聊天
     * @param request
     * @param responseHandler
     */
    public static void msgList(MsgListRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "msgList"; any paging or filtering comes from the request fields.
        APIClient.post("msgList", request, responseHandler);
    }
    
    /**
     * 搜索零散话题
     * @param request
     * @param responseHandler
     */
    public static void searchMsg(SearchMsgRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "searchMsg"; the search terms travel in the request object.
        APIClient.post("searchMsg", request, responseHandler);
    }
    
    /**
     * 拉黑用户
     * @param request
     * @param responseHandler
     */
    public static void addToBlacklist(AddToBlacklistRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "addToBlacklist", posted with the request object's parameters.
        APIClient.post("addToBlacklist", request, responseHandler);
    }
    
    /**
     * 解除拉黑
     * @param request
     * @param responseHandler
     */
    public static void delfrombl(DelfromblRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // The endpoint is "delfrombl", the counterpart of addToBlacklist.
        APIClient.post("delfrombl", request, responseHandler);
    }
    
    /**
     * 获取黑名单列表
     * @param responseHandler
     */
    public static void getblacklist(AsyncHttpResponseHandler responseHandler)
    {
        // Callers pass no input, so an empty BaseRequest is built here and still goes through
        // ModelUtil to produce the parameters.
        BaseRequest request = new BaseRequest();
        APIClient.post("getblacklist", request, responseHandler);
    }
    
    /**
     * 会话列表
     * @param request
     * @param responseHandler
     */
    public static void dialog(DialogRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "dialog", posted with the request object's parameters.
        APIClient.post("dialog", request, responseHandler);
    }
    
    /**
     * 零散话题聊天发送消息
     * @param request
     * @param responseHandler
     */
    public static void sendMsg(SendMsgRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "sendMsg"; the message content travels in the request object.
        APIClient.post("sendMsg", request, responseHandler);
    }
    
    /**
     * 删除零散话题
     * @param request
     * @param responseHandler
     */
    public static void delMsg(DelMsgRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "delMsg", posted with the request object's parameters.
        APIClient.post("delMsg", request, responseHandler);
    }
    
    /**
     * 获取代发作品数
     * @param responseHandler
     */
    public static void receivedopus(AsyncHttpResponseHandler responseHandler)
    {
        // Like getblacklist, it builds an empty BaseRequest itself because callers supply nothing.
        BaseRequest request = new BaseRequest();
        APIClient.post("receivedopus", request, responseHandler);
    }
 
    /**
     * 获取招币量
     * @param responseHandler
     */
    public static void getCoin(AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "getCoin", also built from an empty BaseRequest.
        BaseRequest request = new BaseRequest();
        APIClient.post("getCoin", request, responseHandler);
    }
    
    /**
     * 积分转招币
     * @param request
     * @param responseHandler
     */
    public static void exchange(ExchangeRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "exchange", posted with the request object's parameters.
        APIClient.post("exchange", request, responseHandler);
    }
    
    /**
     * 积分转会员
     * @param request
     * @param responseHandler
     */
    public static void exchangeMember(ExchangeMemberRequest request,AsyncHttpResponseHandler responseHandler)
    {
        // Endpoint "exchangeMember", a separate path from exchange.
        APIClient.post("exchangeMember", request, responseHandler);
    }
}
