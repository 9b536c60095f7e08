/*
 * Sends group messages over HTTP and pulls new ones from the server into the normal XMPP receive
 * path. sendGroupMsg posts a message's JSON form, records SEND_SUCCESS or SEND_FAILED in ChatDB,
 * then notifies the listener. retrieveGroupMsg asks for messages after the highest id saved in
 * SharedPreferences for the uid. It converts each one through ChatUtil, saves the new highest id
 * and hands the batch to XMPPManager on a background thread. A flag keeps a second fetch from
 * starting while one is running.
 */
package com.ss.zcl.util.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.FamousSendGroupMsgRequest;
import com.ss.zcl.model.net.FamousSendGroupMsgResponse;
import com.ss.zcl.model.net.GetFamousGroupMsgRequest;
import com.ss.zcl.model.net.GetFamousGroupMsgResponse;
import com.ss.zcl.util.chat.model.ChatMessage;
import com.ss.zcl.util.chat.model.ChatMessageState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.util.LogUtil;

public class GroupMessageManager {
	private static GroupMessageManager instance;

	/**
	 * shared preference
	 */
	private final String PREF_FILE = "GroupMessageManager";

	/**
	 * 保存最近获取到的群组消息的id
	 */
	private final String PREF_LATEST_GROUP_MSG_ID_ = "PREF_LATEST_GROUP_MSG_ID_";

	/**
	 * 标识是否正在下载群组消息
	 */
	private boolean isRetrieveGroupMsg = false;

	/**
	 * Both are read once in the constructor, so the first getInstance call must come after ChatDB
	 * and App are available.
	 */
	private final ChatDB chatDB;
	private final Context context;

	private GroupMessageManager() {
		chatDB = ChatDB.getInstance();
		context = App.getCurrentApp();
	}

	public static GroupMessageManager getInstance() {
		if (instance == null) {
			instance = new GroupMessageManager();
		}
		return instance;
	}

	public void sendGroupMsg(final ChatMessage chatMsg,
			final XMPPManager.IListener listener) {
		// Every outcome below calls updateMessage, so the message should already be saved, as
		// ChatUtil's create methods do.
		String jsonStr = chatMsg.generateJsonStrToSend();
		LogUtil.i("jsonStr = " + jsonStr);
		FamousSendGroupMsgRequest request = new FamousSendGroupMsgRequest();
		request.setMsg(jsonStr);
		MingrenManager.famousSendGroupMsg(request,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish follows the success or failure callback, so the listener hears
						// onFinish last.
						listener.onFinish(chatMsg);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						FamousSendGroupMsgResponse response = null;
						try {
							// A body that cannot be parsed counts as a failed send, even when the
							// HTTP request itself succeeded.
							response = JSON.parseObject(content,
									FamousSendGroupMsgResponse.class);
						} catch (Exception e) {
							LogUtil.w(e);
							chatMsg.setState(ChatMessageState.SEND_FAILED);
							chatDB.updateMessage(chatMsg);
							listener.onSendFailed(chatMsg);
							return;
						}
						if (response != null && response.isSuccess()) {
							chatMsg.setState(ChatMessageState.SEND_SUCCESS);
							chatDB.updateMessage(chatMsg);
							listener.onSendSuccess(chatMsg);
						} else {
							chatMsg.setState(ChatMessageState.SEND_FAILED);
							chatDB.updateMessage(chatMsg);
							listener.onSendFailed(chatMsg);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						chatMsg.setState(ChatMessageState.SEND_FAILED);
						chatDB.updateMessage(chatMsg);
						listener.onSendFailed(chatMsg);
					}

				});
	}

	/**
	 * 从服务器获取群组消息
	 */
	public void retrieveGroupMsg() {
		// Nothing is fetched until both the account id and the chat user name are known.
		final String uid = Constants.uid;
		final String ofusername = Constants.ofusername;
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(ofusername)) {
			SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = pref.edit();
			// The last seen id is kept per uid, so accounts on one device keep separate positions;
			// it is 0 when none has been stored.
			final int id = pref.getInt(PREF_LATEST_GROUP_MSG_ID_ + Constants.uid, 0);
			// Prevents overlapping fetches; onFinish clears the flag whether the request succeeded
			// or failed.
			if (!isRetrieveGroupMsg) {
				isRetrieveGroupMsg = true;
				GetFamousGroupMsgRequest request = new GetFamousGroupMsgRequest();
				request.setId(id);
				MingrenManager.getFamousGroupMsg(request,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFinish() {
								super.onFinish();
								isRetrieveGroupMsg = false;
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								GetFamousGroupMsgResponse response = null;
								try {
									response = JSON.parseObject(content,
											GetFamousGroupMsgResponse.class);
								} catch (Exception e) {
									LogUtil.w(e);
									return;
								}
								if (response != null && response.isSuccess()
										&& response.getGroupMsges() != null
										&& response.getGroupMsges().size() > 0) {
									final List<ChatMessage> chatMsgs = new ArrayList<ChatMessage>();
									// The stored id moves to the highest id in the batch, e.g.
									// stored 10 with ids 11, 15 and 12 saves 15; entries with
									// empty content still count.
									int maxId = id;
									for (GetFamousGroupMsgResponse.GroupMessage groupMsg : response
											.getGroupMsges()) {
										if (groupMsg.getId() > maxId) {
											maxId = groupMsg.getId();
										}
										if (!TextUtils.isEmpty(groupMsg
												.getContent())) {
											ChatMessage chatMsg = createChatMessage(
													uid, ofusername, groupMsg);
											if (chatMsg != null) {
												chatMsgs.add(chatMsg);
											}
										}
									}
									// Committed before dispatch, so the next fetch starts after
									// this batch even if handling it fails.
									editor.putInt(PREF_LATEST_GROUP_MSG_ID_
											+ uid, maxId).commit();
									// handleMsgReceived runs off the HTTP callback thread.
									new Thread(new Runnable() {
										@Override
										public void run() {
											XMPPManager.getInstance()
													.handleMsgReceived(chatMsgs);
										}
									}).start();
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
							}
						});
			}
		}
	}

	private ChatMessage createChatMessage(String uid, String ofusername,
			GetFamousGroupMsgResponse.GroupMessage groupMsg) {
		ChatMessage message = null;
		// Returns null for an empty uid or when conversion throws, and the caller drops null
		// results.
		if (!TextUtils.isEmpty(uid)) {
			try {
				message = ChatUtil.createChatMessageWithGroupMessage(
						ofusername, groupMsg.getContent(), new Date(
								groupMsg.getAddtime() * 1000L));
			} catch (Exception e) {
				LogUtil.w(e);
			}
		}
		return message;
	}
}
