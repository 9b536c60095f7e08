/*
 * Keeps one XMPP (Smack) connection to an Openfire server and handles login, sending chat messages
 * and receiving them. connectAndLogin drops any earlier connection, builds a new one, and
 * registers a send-result listener and a chat-created listener before it connects and logs in. It
 * learns SERVER_NAME from the connection, and every peer JID is built from that name afterwards.
 * sendChatMessage checks the connection state and, for voice or image messages with no remote URL
 * yet, uploads the file first; it then sends the JSON body. Each sent Message waits in
 * sendingRecords until the connection reports success or failure, and the stored ChatMessage state
 * is then updated on the handler's thread. Incoming messages are posted to that handler, saved to
 * ChatDB, routed to a registered ChatWindow or counted as unread, and broadcast when no visible
 * window shows them.
 */
package com.ss.zcl.util.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.activity.MingrenLineListActivity;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.UploadOFRequest;
import com.ss.zcl.model.net.UploadOFResponse;
import com.ss.zcl.service.ChatService;
import com.ss.zcl.util.chat.model.ChatMessage;
import com.ss.zcl.util.chat.model.ChatMessageState;
import com.ss.zcl.util.chat.model.ChatMessageType;
import com.ss.zcl.util.chat.model.ChatUser;
import com.ss.zcl.util.chat.model.ChatWindow;
import com.ss.zcl.util.chat.model.ImageSize;
import com.ss.zcl.util.chat.model.SendingRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

import totem.util.LogUtil;

/**
 * 负责openfire的登录、聊天功能
 */
public class XMPPManager {

	/**
	 * Used as the login resource and as the resource part of every JID from getUserJIDFromUserId,
	 * so outgoing chats address the peer's "Smack" resource.
	 */
	private static final String OPENFIRE_RESOURCE = "Smack";

	/**
	 * Standard XMPP client port.
	 */
	private static final int SERVER_PORT = 5222;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static XMPPManager instance;

	/**
	 * Stays null until connectAndLogin connects, then takes the connection's service name; JIDs
	 * are built from it.
	 */
	private static String SERVER_NAME = null;

	private static final String SERVER_ADDRESS = Constants.Url.OPEN_FIRE_SERVER;

	private final Context context;

	/**
	 * Replaced on every connectAndLogin and set to null after a successful disconnect or a failed
	 * login; sendChatMessage treats null as not logged in.
	 */
	private XMPPConnection connection;

	/**
	 * Chats keyed by full peer JID, created by getChat with messageListener attached; clearChats
	 * detaches the listener from each one and empties the map.
	 */
	private final Map<String, Chat> chats = new HashMap<String, Chat>();

	/**
	 * Messages handed to the connection but not yet confirmed. The list is synchronized because
	 * the connection listener reads and removes entries from its own thread. Entries are matched
	 * by reference identity to the Message object.
	 */
	private final List<SendingRecord> sendingRecords = Collections
			.synchronizedList(new ArrayList<SendingRecord>());

	/**
	 * Bound to the Looper of the thread that runs the constructor; all posted send results and
	 * received-message handling run there.
	 */
	private final Handler handler = new Handler();

	/**
	 * Open chat windows keyed by friend ofusername; handleMsgReceived looks them up with
	 * msg.getFriendOfusername().
	 */
	private final Map<String, ChatWindow> chatWindows = new HashMap<String, ChatWindow>();

	/**
	 * Set only after login succeeds; isConnected() also checks the live connection.
	 */
	private boolean isConnected = false;

	/**
	 * Last credentials given to connectAndLogin, kept even when that login failed.
	 */
	private String username = "";
	private String password = "";

	private final ChatDB chatDB;

	private ChatUser user;

	/**
	 * SmackAndroid.init runs here so it has happened before connectAndLogin builds any connection.
	 */
	private XMPPManager() {
		LogUtil.i("new XMPPManager");
		context = App.getCurrentApp();
		SmackAndroid.init(context);
		chatDB = ChatDB.getInstance();
	}

	public static XMPPManager getInstance() {
		if (instance == null) {
			instance = new XMPPManager();
		}
		return instance;
	}

	/**
	 * True when ChatDB reports zero unread messages between the two users.
	 */
	public boolean isFirst(String ofusername, String friendOfusername) {
		return chatDB.getMsgUnreadCount(ofusername, friendOfusername) == 0;
	}

	private void clearChats() {
		// entrySet is a live view, so clearing it empties chats itself after each listener is
		// detached.
		Set<Map.Entry<String, Chat>> entries = chats.entrySet();
		for (Map.Entry<String, Chat> entry : entries) {
			entry.getValue().removeMessageListener(messageListener);
		}
		entries.clear();
	}

	public void clearChat(String id) {
		Chat chat = chats.remove(id);
		if (chat != null) {
			chat.removeMessageListener(messageListener);
		}
	}

	public boolean existsSameChat(String id) {
		return chats.containsKey(id);
	}

	public Chat getChatWithId(String id) {
		return chats.get(id);
	}

	/**
	 * Builds "userId@SERVER_NAME/Smack"; for example, "1001" with service name "example" gives
	 * "1001@example/Smack".
	 */
	public String getUserJIDFromUserId(String userId) {
		String userJID = new StringBuilder(String.valueOf(userId)).append("@").append(SERVER_NAME)
				.append("/").append(OPENFIRE_RESOURCE).toString();
		return userJID;
	}

	public String getUserIdFromUserJID(String userJID) {
		// Returns the part before the first "@", or "" for a JID without one (a server's own
		// address, e.g. "host").
		String userId = userJID.substring(0, Math.max(0, userJID.indexOf("@")));
		return userId;
	}

	/**
	 * isConnected is cleared first, so isConnected() is false even if disconnect throws. In that
	 * case connection stays non-null, but the chats are still cleared.
	 */
	public void disconnect() {
		LogUtil.i(this, "disconnect");
		isConnected = false;
		long startTime = System.currentTimeMillis();
		if (connection != null) {
			try {
				connection.disconnect();
				connection = null;
				LogUtil.i("disconnect success");
			} catch (Exception e) {
				LogUtil.w(e);
				LogUtil.w("disconnect failed");
			}
		}
		clearChats();
		long endTime = System.currentTimeMillis();
		LogUtil.i("disconnect spend time " + (endTime - startTime) + "ms");
	}

	/**
	 * 创建一个聊天相关的用户
	 */
	public void createChatUser() {
		// With no Constants.userInfo the user becomes null, and getUser tries again on its next
		// call.
		UserInfo userInfo = Constants.userInfo;
		if (userInfo != null) {
			user = new ChatUser();

			user.setId(userInfo.getId());
			user.setNick(userInfo.getNick());
			user.setOfusername(userInfo.getOfusername());
			user.setPortrait(userInfo.getPortrait());
			user.setRiches_grade(userInfo.getRiches_grade());
			user.setTitle(userInfo.getTitle());
		} else {
			user = null;
		}
	}

	/**
	 * Blocking network call. It always disconnects first. On any exception the new connection is
	 * dropped and isConnected stays false. If the configuration step itself throws, connection is
	 * still null and the inner catch absorbs the resulting error.
	 */
	public void connectAndLogin(String username, String password) {
		disconnect();
		LogUtil.i(this, "connectAndLogin");
		LogUtil.i(this, "username = " + username);
		this.username = username;
		this.password = password;
		// 创建用户
		createChatUser();
		long startTime = System.currentTimeMillis();
		ConnectionConfiguration config = null;
		try {
			config = new ConnectionConfiguration(SERVER_ADDRESS, SERVER_PORT);
			connection = new XMPPConnection(config);
			connection.setListener(new XMPPConnection.IListener() {

				@Override
				public void onSendSucceed(final Message msg) {
					synchronized (sendingRecords) {
					// Searches from the newest record and stops at the first match, so removing
					// index i inside the loop is harmless.
					for (int i = sendingRecords.size() - 1; i >= 0; i--) {
						final SendingRecord sendingRecord = sendingRecords.get(i);
						if (sendingRecord.getMsg() == msg) {
							// State change and listener callbacks are posted to the handler
							// thread, while the record is removed at once under the lock.
							handler.post(new Runnable() {

								@Override
								public void run() {
									ChatMessage chatMsg = sendingRecord.getChatMsg();
									chatMsg.setState(ChatMessageState.SEND_SUCCESS);
									chatDB.updateMessage(chatMsg);
									if (sendingRecord.getListener() != null) {
										sendingRecord.getListener().onSendSuccess(chatMsg);
										sendingRecord.getListener().onFinish(chatMsg);
									}
								}

							});
							sendingRecords.remove(i);
							break;
						}
					}
					}
				}

				@Override
				public void onSendFailed(final Message msg) {
					// Same matching as the success path, but the message is marked SEND_FAILED.
					synchronized (sendingRecords) {
					for (int i = sendingRecords.size() - 1; i >= 0; i--) {
						final SendingRecord sendingRecord = sendingRecords.get(i);
						if (sendingRecord.getMsg() == msg) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									ChatMessage chatMsg = sendingRecord.getChatMsg();
									chatMsg.setState(ChatMessageState.SEND_FAILED);
									chatDB.updateMessage(chatMsg);
									if (sendingRecord.getListener() != null) {
										sendingRecord.getListener().onSendFailed(chatMsg);
										sendingRecord.getListener().onFinish(chatMsg);
									}
								}

							});
							sendingRecords.remove(i);
							break;
						}
					}
					}
				}

			});
			// Registered before connect, so chats opened by peers get messageListener from the
			// start.
			connection.getChatManager().addChatListener(chatManagerListener);
			connection.connect();
			// Must be set before login and before getChat builds any JID.
			SERVER_NAME = connection.getServiceName();
			connection.login(username, password, OPENFIRE_RESOURCE);
			isConnected = true;
			LogUtil.i("login success");
			LogUtil.i("SERVER_NAME:" + SERVER_NAME);
			LogUtil.i("getConnectionID:" + connection.getConnectionID());
			LogUtil.i("getHost:" + connection.getHost());
			LogUtil.i("connection:" + connection.getPort());
			LogUtil.i("getServiceCapsNode:" + connection.getServiceCapsNode());
			LogUtil.i("getServiceName:" + connection.getServiceName());
			LogUtil.i("getUser:" + connection.getUser());
		} catch (Exception e) {
			LogUtil.w(e);
			LogUtil.w("connect or login failed");
			try {
				connection.disconnect();
				connection = null;
			} catch (Exception e1) {
				LogUtil.w(e1);
			}
		}
		long endTime = System.currentTimeMillis();
		LogUtil.i("connect&login spend time " + (endTime - startTime) + "ms");
	}

	/**
	 * 发送一条聊天消息
	 */
	public void sendChatMessage(final ChatMessage chatMsg, final IListener listener) {
		// Only with a listener is the message moved to SEND_ING and persisted before the attempt;
		// without one, the state changes only at the outcome.
		if (listener != null) {
			chatMsg.setState(ChatMessageState.SEND_ING);
			chatDB.updateMessage(chatMsg);
			listener.onStart(chatMsg);
		}

		// All three not-ready branches are alike: the message is marked failed, the listener is
		// told directly on the caller's thread, and ChatService is asked to log in again. The
		// message itself is not queued for retry.
		if (connection == null) {
			LogUtil.w("connection is null, send failed");
			chatMsg.setState(ChatMessageState.SEND_FAILED);
			chatDB.updateMessage(chatMsg);
			if (listener != null) {
				listener.onSendFailed(chatMsg);
				listener.onFinish(chatMsg);
			}
			ChatService.login(context);
		} else if (!connection.isConnected()) {
			LogUtil.w("connection is not connected");
			chatMsg.setState(ChatMessageState.SEND_FAILED);
			chatDB.updateMessage(chatMsg);
			if (listener != null) {
				listener.onSendFailed(chatMsg);
				listener.onFinish(chatMsg);
			}
			ChatService.login(context);
		} else if (!connection.isAuthenticated()) {
			LogUtil.w("not has logined, send failed");
			chatMsg.setState(ChatMessageState.SEND_FAILED);
			chatDB.updateMessage(chatMsg);
			if (listener != null) {
				listener.onSendFailed(chatMsg);
				listener.onFinish(chatMsg);
			}
			ChatService.login(context);
		} else {
			// 语音消息先要上传语音文件
			if (chatMsg.getType() == ChatMessageType.VOICE) {
				if (TextUtils.isEmpty(chatMsg.getVoiceUrl())) {
					uploadVoiceMessageFile(chatMsg, listener);
					return;
				}
			}
			// 图片消息先要上传图片文件
			else if (chatMsg.getType() == ChatMessageType.IMAGE) {
				if (TextUtils.isEmpty(chatMsg.getPicUrl())) {
					uploadImageMessageFile(chatMsg, listener);
					return;
				}
			}
			sendMessageAfterLoginedAndUploaded(chatMsg, listener);
		}
	}

	/**
	 * 登录完成或上传完图片和语音消息后，直接发送文字和位置消息，或是图片和语音的描述
	 */
	private void sendMessageAfterLoginedAndUploaded(ChatMessage chatMsg, IListener listener) {
		// 群验证消息
		if ("0".equals(chatMsg.getToOfusername())) {
			// A receiver of "0" goes through GroupMessageManager instead of an XMPP chat.
			GroupMessageManager.getInstance().sendGroupMsg(chatMsg, listener);
		}
		// OF消息
		else {
			// The record is added before chat.sendMessage so the connection listener can find it
			// even if it fires right away. On an exception it is removed, so no later callback
			// reports the message a second time.
			SendingRecord sendingRecord = null;
			try {
				Chat chat = getChat(chatMsg.getToOfusername());
				Message msg = new Message();
				String jsonStr = chatMsg.generateJsonStrToSend();
				LogUtil.i("jsonStr = " + jsonStr);
				msg.setBody(jsonStr);
				sendingRecord = new SendingRecord(msg, chatMsg, listener);
				sendingRecords.add(sendingRecord);
				LogUtil.i("msg is " + msg.toXML());
				chat.sendMessage(msg);
			} catch (Exception e) {
				LogUtil.w(e);
				if (sendingRecord != null) {
					sendingRecords.remove(sendingRecord);
				}
				chatMsg.setState(ChatMessageState.SEND_FAILED);
				chatDB.updateMessage(chatMsg);
				if (listener != null) {
					listener.onSendFailed(chatMsg);
					listener.onFinish(chatMsg);
				}
			}
		}
	}

	/**
	 * On success, the uploaded file's URL becomes the voice URL and sending resumes. A parse
	 * error, an unsuccessful response, missing data or an HTTP failure marks the message
	 * SEND_FAILED instead.
	 */
	private void uploadVoiceMessageFile(final ChatMessage chatMsg, final IListener listener) {
		UploadOFRequest request = new UploadOFRequest();
		request.setFile(new File(chatMsg.getVoiceFilePath()));
		MingrenManager.uploadOF(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				UploadOFResponse response = null;
				try {
					response = JSON.parseObject(content, UploadOFResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					chatMsg.setState(ChatMessageState.SEND_FAILED);
					chatDB.updateMessage(chatMsg);
					listener.onSendFailed(chatMsg);
					listener.onFinish(chatMsg);
					return;
				}

				if (response != null && response.isSuccess() && response.getData() != null) {
					// The upload response carries the file URL in its pic field for voice files as
					// well.
					chatMsg.setVoiceUrl(response.getData().getPic());
					chatDB.updateMessage(chatMsg);
					sendMessageAfterLoginedAndUploaded(chatMsg, listener);
				} else {
					chatMsg.setState(ChatMessageState.SEND_FAILED);
					chatDB.updateMessage(chatMsg);
					listener.onSendFailed(chatMsg);
					listener.onFinish(chatMsg);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				chatMsg.setState(ChatMessageState.SEND_FAILED);
				chatDB.updateMessage(chatMsg);
				listener.onSendFailed(chatMsg);
				listener.onFinish(chatMsg);
			}
		});
	}

	/**
	 * Also sends the width and height read from the local image. On success it stores both the
	 * thumbnail URL (s_pic) and the full URL before sending.
	 */
	private void uploadImageMessageFile(final ChatMessage chatMsg, final IListener listener) {
		UploadOFRequest request = new UploadOFRequest();
		request.setFile(new File(chatMsg.getPicFilePath()));
		ImageSize imageSize = ChatUtil.getImageSizeByFilePath(chatMsg.getPicFilePath());
		request.setWidth(imageSize.getWidth());
		request.setHeight(imageSize.getHeight());
		MingrenManager.uploadOF(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				UploadOFResponse response = null;
				try {
					response = JSON.parseObject(content, UploadOFResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					chatMsg.setState(ChatMessageState.SEND_FAILED);
					chatDB.updateMessage(chatMsg);
					listener.onSendFailed(chatMsg);
					listener.onFinish(chatMsg);
					return;
				}

				if (response != null && response.isSuccess() && response.getData() != null) {
					chatMsg.setPicNailUrl(response.getData().getS_pic());
					chatMsg.setPicUrl(response.getData().getPic());
					chatDB.updateMessage(chatMsg);
					sendMessageAfterLoginedAndUploaded(chatMsg, listener);
				} else {
					chatMsg.setState(ChatMessageState.SEND_FAILED);
					chatDB.updateMessage(chatMsg);
					listener.onSendFailed(chatMsg);
					listener.onFinish(chatMsg);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				chatMsg.setState(ChatMessageState.SEND_FAILED);
				chatDB.updateMessage(chatMsg);
				listener.onSendFailed(chatMsg);
				listener.onFinish(chatMsg);
			}
		});
	}

	/**
	 * Reuses the cached Chat for the peer's JID, or creates one with messageListener and caches
	 * it. Chats opened by peers are not cached here.
	 */
	private Chat getChat(String toUserId) {
		ChatManager chatManager = connection.getChatManager();
		String userJID = getUserJIDFromUserId(toUserId);
		Chat oldChat = getChatWithId(userJID);
		Chat chat = null;
		if (oldChat != null) {
			chat = oldChat;
		} else {
			chat = chatManager.createChat(userJID, messageListener);
			chats.put(userJID, chat);
		}
		return chat;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Called on the connection's thread; conversion and handling are posted so that DB and UI work
	 * run on the handler thread.
	 */
	private final MessageListener messageListener = new MessageListener() {

		@Override
		public void processMessage(Chat chat, final org.jivesoftware.smack.packet.Message xmppMsg) {
			LogUtil.i("receive msgXml:" + xmppMsg.toXML());
			handler.post(new Runnable() {

				@Override
				public void run() {
					ChatMessage msg = ChatUtil.createChatMessageWithXMPPMessage(xmppMsg);
					handleMsgReceived(msg, true);
				}
			});
		}

	};

	/**
	 * Only chats created by peers get the listener here; local chats already receive it through
	 * createChat in getChat, so adding it again would deliver messages twice.
	 */
	private final ChatManagerListener chatManagerListener = new ChatManagerListener() {

		@Override
		public void chatCreated(Chat chat, boolean createdLocally) {
			LogUtil.w("chatCreated:createdLocally = " + createdLocally);
			if (!createdLocally)
				chat.addMessageListener(messageListener);
		}
	};

	/**
	 * Returns null for a null or empty ofusername without looking it up.
	 */
	public ChatWindow getChatWindow(String ofusername) {
		ChatWindow chatWindow = null;
		if (!TextUtils.isEmpty(ofusername))
			chatWindow = chatWindows.get(ofusername);
		return chatWindow;
	}

	/**
	 * 收到消息的处理函数
	 * 
	 * @param showNotificationIfNeed
	 *            if is in a chat window and chat window is visible, do not show
	 *            it
	 * @return whether should show notification to the user
	 */
	public boolean handleMsgReceived(final ChatMessage msg, boolean showNotificationIfNeed) {
		// Messages with a null or NONE type are neither saved nor shown, and the method returns
		// false.
		boolean shouldShowNotification = false;
		if (msg.getType() != null && msg.getType() != ChatMessageType.NONE) {
			chatDB.saveMessage(msg);
			if (msg.getUser() != null) {
				chatDB.saveOrUpdateUser(msg.getUser());
			}
			boolean isChatWindowVisble = false;
			final ChatWindow window = getChatWindow(msg.getFriendOfusername());
			if (window != null) {
				// A thread with a Looper updates the window directly; otherwise the update is
				// posted, but visibility is still read immediately.
				if (Looper.myLooper() != null) {
					msg.setHasRead(true);
					chatDB.updateMessage(msg);
					window.onReceiveMessage(msg);
					isChatWindowVisble = window.isVisible();
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							msg.setHasRead(true);
							chatDB.updateMessage(msg);
							window.onReceiveMessage(msg);
						}
					});
					isChatWindowVisble = window.isVisible();
				}
			} else {

				// With no open window, the unread count for the current user is recomputed and
				// observers are notified.
				if (Looper.myLooper() != null) {
					BaseActivity.newMsgData.setChatMsgCount(chatDB
							.getMsgUnreadCount(Constants.ofusername));
					BaseActivity.newMsgData.notifyObservers();
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							BaseActivity.newMsgData.setChatMsgCount(chatDB
									.getMsgUnreadCount(Constants.ofusername));
							BaseActivity.newMsgData.notifyObservers();
						}
					});
				}
			}

			// The broadcast goes out whenever no visible window showed the message. The
			// notification also needs the caller's flag and a null
			// MingrenLineListActivity.instance.
			if (!isChatWindowVisble) {
				shouldShowNotification = true;
				// send broadcast message
				Intent intent = new Intent(ChatActions.ACTION_RECEIVE_MESSAGE);
				intent.putExtra("msg", msg);
				context.sendBroadcast(intent);
				if (showNotificationIfNeed && MingrenLineListActivity.instance == null) {
					ChatNotificationManager.getInstance().showNitification(msg);
				}
			}
		}
		return shouldShowNotification;
	}

	/**
	 * Each message is handled with its notification suppressed, then one notification covers the
	 * batch. For example, with three to notify, the first two are added to getMsges() and
	 * showNitification is called with the third.
	 */
	public void handleMsgReceived(List<ChatMessage> msgs) {
		List<ChatMessage> msgsToShowNotification = new ArrayList<ChatMessage>();
		for (ChatMessage msg : msgs) {
			boolean showNotification = handleMsgReceived(msg, false);
			if (showNotification) {
				msgsToShowNotification.add(msg);
			}
		}
		if (msgsToShowNotification.size() == 1) {
			ChatNotificationManager.getInstance().showNitification(msgsToShowNotification.get(0));
		} else if (msgsToShowNotification.size() > 1) {
			// One less than the count, so the last message is kept for showNitification.
			int size = msgsToShowNotification.size() - 1;
			for (int i = 0; i < size; i++) {
				ChatNotificationManager.getInstance().getMsges().add(msgsToShowNotification.get(i));
			}
			ChatNotificationManager.getInstance().showNitification(
					msgsToShowNotification.get(msgsToShowNotification.size() - 1));
		}
	}

	/**
	 * The key must equal the messages' friend ofusername for routing to work; registering again
	 * under the same key replaces the earlier window.
	 */
	public void registerChatWindow(String friendId, ChatWindow window) {
		chatWindows.put(friendId, window);
	}

	public void unregisterChatWindow(String friendId) {
		chatWindows.remove(friendId);
	}

	public Connection getConnection() {
		return connection;
	}

	public ChatUser getUser() {
		if (user == null) {
			createChatUser();
		}
		return user;
	}

	/**
	 * True only when login succeeded and the connection is still non-null, connected and
	 * authenticated.
	 */
	public boolean isConnected() {
		return isConnected && connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	/**
	 * Callbacks come as onStart, then onSendSuccess or onSendFailed, then onFinish. Results from
	 * the connection arrive on the handler thread; failures found inside sendChatMessage are
	 * reported on the caller's thread.
	 */
	public static interface IListener {
		/**
		 * 在sendMessage之前调用
		 */
		public void onStart(ChatMessage chatMsg);

		/**
		 * 发送成功时调用
		 */
		public void onSendSuccess(ChatMessage chatMsg);

		/**
		 * 发送失败时调用
		 */
		public void onSendFailed(ChatMessage chatMsg);

		/**
		 * 发送完成时调用
		 */
		public void onFinish(ChatMessage chatMsg);
	}

}
