/*
 * Static helpers for contact-book actions: checking phone contacts, reading and editing the
 * blacklist, listing friends, inviting, and following or unfollowing. Each method forwards a fixed
 * action name, the caller's request and a response handler to APIClient.post. No state is kept
 * between calls, so they can run in any order. Each method returns void, so any reply reaches only
 * the handler passed to that call.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.BaseRequest;
import com.ss.zcl.model.net.CancleGuanZhuFriendRequest;
import com.ss.zcl.model.net.ContactBookDeleteBlackListRequest;
import com.ss.zcl.model.net.ContactBookFromFriendRequest;
import com.ss.zcl.model.net.ContactBookFromPhoneRequest;
import com.ss.zcl.model.net.ContactBookGuanZhuRequest;
import com.ss.zcl.model.net.ContactBookInviteRequest;
import com.ss.zcl.model.net.ContactBookTongGuoRequest;

public class ContactBookManager {
	
	public static void getFromPhone(ContactBookFromPhoneRequest request, AsyncHttpResponseHandler responseHandler) {
		// Sends the phone-contact request under checkContact; callers read the outcome only from
		// the handler's callbacks.
		APIClient.post("checkContact", request, responseHandler);
	}
	
	/**
	 * 本请求中无需传递UID
	 * @param responseHandler
	 */
	public static void getBlack(AsyncHttpResponseHandler responseHandler) {
		// A fresh BaseRequest is built on every call, so the caller supplies only the handler.
		APIClient.post("getblacklist", new BaseRequest(), responseHandler);
	}
	
	public static void deleteBlack(ContactBookDeleteBlackListRequest request, AsyncHttpResponseHandler responseHandler) {
		// Removes entries through delfrombl, which differs from the famousDelBlackList action used
		// in MingrenManager.
		APIClient.post("delfrombl", request, responseHandler);
	}
	
	public static void getFriend(ContactBookFromFriendRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("friendList", request, responseHandler);
	}
	
	public static void inviteFriend(ContactBookInviteRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("invite", request, responseHandler);
	}
	
	public static void guanZhuFriend(ContactBookGuanZhuRequest request, AsyncHttpResponseHandler responseHandler) {
		// Follow and unfollow use separate actions, follow and dontfollow, each with its own
		// request type.
		APIClient.post("follow", request, responseHandler);
	}
	
	public static void cancleGuanZhuFriend(CancleGuanZhuFriendRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("dontfollow", request, responseHandler);
	}
	
	public static void tongGuoYanZhen(ContactBookTongGuoRequest request, AsyncHttpResponseHandler responseHandler) {
		// Uses the same follow action as guanZhuFriend; the two calls differ only in the request
		// type they accept.
		APIClient.post("follow", request, responseHandler);
	}

}
