/*
 * Builds chat messages and reads back the file and size details stored with them. Outgoing text,
 * voice and image messages are filled in from the current XMPP user and stored at once through
 * saveMessageAndCheckUser. Incoming XMPP stanzas and group-message JSON bodies are parsed into
 * messages with a receive state and returned without being saved. Helpers name local voice and
 * image files, recover image sizes from file names or URLs, and turn a message into a short
 * description.
 */
package com.ss.zcl.util.chat;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.util.chat.model.ChatMessage;
import com.ss.zcl.util.chat.model.ChatMessageState;
import com.ss.zcl.util.chat.model.ChatMessageType;
import com.ss.zcl.util.chat.model.ChatUser;
import com.ss.zcl.util.chat.model.ImageSize;

import java.io.File;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.DelayInformation;

import totem.util.LogUtil;
import totem.util.StringUtil;

public class ChatUtil {
	private static final String TAG = ChatUtil.class.getSimpleName();

	/**
	 * create ChatMessage of text
	 * 
	 * @param toOfusername
	 * @param text
	 * @return
	 */
	public static ChatMessage createChatMessageOfText(String toOfusername,
			String text) {
		// Owner and sender are both the logged-in account and the friend is the recipient, so the
		// saved row belongs to the conversation with toOfusername.
		final String ofusername = XMPPManager.getInstance().getUsername();
		ChatMessage msg = new ChatMessage();
		msg.setOfusername(ofusername);
		msg.setFriendOfusername(toOfusername);
		msg.setFromOfusername(ofusername);
		msg.setToOfusername(toOfusername);
		// Starts as SEND_TO and already read, since it is our own message;
		// GroupMessageManager.sendGroupMsg later moves it to SEND_SUCCESS or SEND_FAILED.
		msg.setState(ChatMessageState.SEND_TO);
		msg.setTime(new Date());
		msg.setHasRead(true);
		msg.setSend_date(new Date(System.currentTimeMillis()));
		msg.setMsg(text);
		msg.setPicUrl(null);
		msg.setPicNailUrl(null);
		msg.setPicFilePath(null);
		msg.setVoiceLength(0);
		msg.setVoiceUrl(null);
		msg.setVoiceFilePath(null);
		msg.setType(ChatMessageType.TEXT);
		msg.setUser(XMPPManager.getInstance().getUser());
		// Saved before it is returned, so the row exists in ChatDB before any send updates its
		// state.
		ChatUtil.saveMessageAndCheckUser(msg);
		return msg;
	}

	/**
	 * 生成一个语音文件
	 * 
	 * @return
	 */
	public static File generateAVoiceFile() {
		// The random UUID without its dashes gives a 32 hex-character name with a .amr extension.
		File voiceFile = new File(Constants.Directorys.CHAT_VOICE, UUID.randomUUID()
				.toString().replaceAll("-", "")
				+ ".amr");
		return voiceFile;
	}

	/**
	 * 生成一个图片文件
	 * 
	 * @param height
	 * @param width
	 * @return
	 */
	public static File generateAImageFile(int width, int height) {
		// Width and height are written into the name, e.g. 640 by 480 gives <uuid>_640_480.jpg,
		// which getImageSizeByFilePath parses back.
		File imageFile = new File(Constants.Directorys.CHAT_IMAGE, UUID.randomUUID()
				.toString().replaceAll("-", "")
				+ "_" + width + "_" + height + ".jpg");
		return imageFile;
	}

	public static File generateAVoiceFile(String url) {
		// Naming by the MD5 of the URL makes the same URL always map to the same local path.
		File voiceFile = new File(Constants.Directorys.CHAT_VOICE, StringUtil.toMD5(url)
				+ ".amr");
		return voiceFile;
	}

	public static ImageSize getImageSizeByUrlPath(String urlPath) {
		ImageSize size = new ImageSize();
		// 100 by 100 is returned when the path is empty or holds no size.
		size.setWidth(100);
		size.setHeight(100);
		if (!TextUtils.isEmpty(urlPath)) {
			// Only the last path segment is searched, so digits in directory names cannot match.
			String[] paths = Pattern.compile("/").split(urlPath);
			String s = null;
			if (paths != null && paths.length > 0) {
				s = paths[paths.length - 1];
			} else {
				s = urlPath;
			}
			// Takes the first "W*H_" in the name, e.g. "320*240_abc.jpg" gives width 320 and
			// height 240.
			Pattern pattern = Pattern.compile("(\\d+)\\*(\\d+)_");
			Matcher matcher = pattern.matcher(s);
			if (matcher.find()) {
				try {
					size.setWidth(Integer.valueOf(matcher.group(1)));
					size.setHeight(Integer.valueOf(matcher.group(2)));
				} catch (NumberFormatException e) {
					LogUtil.w(e);
				}
			}
		}
		return size;
	}

	public static ImageSize getImageSizeByFilePath(String filePath) {
		ImageSize size = new ImageSize();
		size.setWidth(100);
		size.setHeight(100);
		if (!TextUtils.isEmpty(filePath)) {
			String[] paths = Pattern.compile("/").split(filePath);
			String s = null;
			if (paths != null && paths.length > 0) {
				s = paths[paths.length - 1];
			} else {
				s = filePath;
			}
			// Matches the "_W_H." form written by generateAImageFile, e.g. "abc_640_480.jpg" gives
			// 640 by 480.
			Pattern pattern = Pattern.compile("_(\\d+)_(\\d+)\\.");
			Matcher matcher = pattern.matcher(s);
			if (matcher.find()) {
				try {
					size.setWidth(Integer.valueOf(matcher.group(1)));
					size.setHeight(Integer.valueOf(matcher.group(2)));
				} catch (NumberFormatException e) {
					LogUtil.w(e);
				}
			}
		}
		return size;
	}

	public static ImageSize getImageSzieByFilePath() {
		ImageSize size = new ImageSize();
		return size;
	}

	/**
	 * create ChatMessage of voice
	 * 
	 * @param toOfusername
	 * @param file
	 * @return
	 */
	public static ChatMessage createChatMessageOfVoice(String toOfusername,
			File file, long duration) {
		final String ofusername = XMPPManager.getInstance().getUsername();
		ChatMessage msg = new ChatMessage();
		msg.setOfusername(ofusername);
		msg.setFriendOfusername(toOfusername);
		msg.setFromOfusername(ofusername);
		msg.setToOfusername(toOfusername);
		msg.setState(ChatMessageState.SEND_TO);
		msg.setTime(new Date());
		msg.setHasRead(true);
		msg.setMsg(null);
		msg.setPicUrl(null);
		msg.setPicNailUrl(null);
		msg.setPicFilePath(null);
		// The payload is the local recording path and the caller's duration; no URL is set.
		msg.setVoiceLength(duration);
		msg.setVoiceUrl(null);
		msg.setVoiceFilePath(file.getAbsolutePath());
		msg.setType(ChatMessageType.VOICE);
		msg.setUser(XMPPManager.getInstance().getUser());
		ChatUtil.saveMessageAndCheckUser(msg);
		return msg;
	}

	/**
	 * create ChatMessage of picture
	 * 
	 * @param toOfusername
	 * @param file
	 * @return
	 */
	public static ChatMessage createChatMessageOfImage(String toOfusername,
			File file) {
		final String uid = XMPPManager.getInstance().getUsername();
		ChatMessage msg = new ChatMessage();
		msg.setOfusername(uid);
		msg.setFriendOfusername(toOfusername);
		msg.setFromOfusername(uid);
		msg.setToOfusername(toOfusername);
		msg.setState(ChatMessageState.SEND_TO);
		msg.setTime(new Date());
		msg.setHasRead(true);
		msg.setMsg(null);
		msg.setPicUrl(null);
		msg.setPicNailUrl(null);
		msg.setPicFilePath(file.getAbsolutePath());
		msg.setVoiceLength(0);
		msg.setVoiceUrl(null);
		msg.setVoiceFilePath(null);
		msg.setType(ChatMessageType.IMAGE);
		msg.setUser(XMPPManager.getInstance().getUser());
		ChatUtil.saveMessageAndCheckUser(msg);
		return msg;
	}

	/**
	 * A message with no type is not stored at all; when a user is attached it is saved or updated
	 * alongside.
	 */
	public static void saveMessageAndCheckUser(ChatMessage msg) {
		if (msg.getType() != null) {
			ChatDB.getInstance().saveMessage(msg);
			if (msg.getUser() != null) {
				ChatDB.getInstance().saveOrUpdateUser(msg.getUser());
			}
		}
	}

	/**
	 * Parses a group-message JSON body; ofusername is the local account and becomes owner and
	 * recipient, while the sender comes from the embedded user object.
	 */
	public static ChatMessage createChatMessageWithGroupMessage(
			String ofusername, String content, Date addTime) {
		ChatMessage msg = new ChatMessage();
		try {
			JSONObject bodyObj = JSON.parseObject(content);
			msg.setMsg(bodyObj.getString("msg"));
			msg.setPicUrl(bodyObj.getString("pic_url"));
			msg.setPicNailUrl(bodyObj.getString("pic_nail_url"));
			msg.setVoiceUrl(bodyObj.getString("voice_url"));
			msg.setVoiceLength(bodyObj.getLongValue("voice_length"));
			msg.setVoiceFilePath(null);
			msg.setType(ChatMessageType.valueOf(bodyObj.getIntValue("type")));
			String userJson = bodyObj.getString("user");
			// A missing, empty or literal "null" user string is skipped, leaving the user unset.
			if (userJson != null && userJson.length() > 0
					&& !"null".equalsIgnoreCase(userJson)) {
				msg.setUser(JSON.parseObject(userJson, ChatUser.class));
			}
			if (msg.getUser() == null) {
				// Throwing moves control to the catch below, so a message with no user is kept
				// only as NONE.
				throw new Exception("user不能为空");
			}
			final String fromOfusername = msg.getUser().getOfusername();
			final String toOfusername = ofusername;
			msg.setOfusername(ofusername);
			msg.setFriendOfusername(fromOfusername);
			msg.setFromOfusername(fromOfusername);
			msg.setToOfusername(toOfusername);
			msg.setHasRead(false);
		} catch (Exception e) {
			LogUtil.w(e);
			// Any parse failure, including a body that is not JSON, keeps the message but as NONE,
			// so the switch below still assigns a state.
			msg.setType(ChatMessageType.NONE);
		}
		msg.setTime(addTime);
		// Text and unparsable messages are complete on arrival; voice and image stay RECEIVE_TO
		// because only their URLs have arrived.
		switch (msg.getType()) {
		case NONE:
		case TEXT:
			msg.setState(ChatMessageState.RECEIVE_SUCCESS);
			break;
		case VOICE:
		case IMAGE:
			msg.setState(ChatMessageState.RECEIVE_TO);
			break;
		}
		return msg;
	}

	public static ChatMessage createChatMessageWithXMPPMessage(Message message) {
		XMPPManager manager = XMPPManager.getInstance();
		final String ofusername = XMPPManager.getInstance().getUsername();
		// Sender and recipient come from the stanza JIDs, and the friend is the sender because
		// this path handles incoming messages.
		final String fromOfusername = manager.getUserIdFromUserJID(message
				.getFrom());
		final String toOfusername = manager
				.getUserIdFromUserJID(message.getTo());
		ChatMessage msg = new ChatMessage();
		msg.setOfusername(ofusername);
		msg.setFriendOfusername(fromOfusername);
		msg.setFromOfusername(fromOfusername);
		msg.setToOfusername(toOfusername);
		msg.setHasRead(false);
		try {
			JSONObject bodyObj = JSON.parseObject(message.getBody());
			msg.setMsg(bodyObj.getString("msg"));
			msg.setSend_date(bodyObj.getDate("send_date"));
			msg.setPicUrl(bodyObj.getString("pic_url"));
			msg.setPicNailUrl(bodyObj.getString("pic_nail_url"));
			msg.setVoiceUrl(bodyObj.getString("voice_url"));
			msg.setVoiceLength(bodyObj.getLongValue("voice_length"));
			msg.setVoiceFilePath(null);
			msg.setType(ChatMessageType.valueOf(bodyObj.getIntValue("type")));
			String userJson = bodyObj.getString("user");
			if (userJson != null && userJson.length() > 0
					&& !"null".equalsIgnoreCase(userJson)) {
				msg.setUser(JSON.parseObject(userJson, ChatUser.class));
			}
		} catch (Exception e) {
			LogUtil.w(e);
			msg.setType(ChatMessageType.NONE);
		}
		// A delay stamp carries the original send time of a stored message; without one the
		// arrival time is used.
		Date time = getTimeFromXMPPMessage(message);
		if (time == null) {
			time = new Date();
		}
		msg.setTime(time);
		switch (msg.getType()) {
		case NONE:
		case TEXT:
			msg.setState(ChatMessageState.RECEIVE_SUCCESS);
			break;
		case VOICE:
		case IMAGE:
			msg.setState(ChatMessageState.RECEIVE_TO);
			break;
		}
		return msg;
	}

	public static Date getTimeFromXMPPMessage(Message msg) {
		// Reads the jabber:x:delay extension and returns null when the stanza has none.
		DelayInformation delayInfo = (DelayInformation) msg.getExtension("x",
				"jabber:x:delay");
		return delayInfo != null ? delayInfo.getStamp() : null;
	}

	public static String getTimeString(Date date) {
		return ChatTimeUtil.getTimeLine(date);
	}

	/**
	 * Text gives the message body and voice and image give a localized label; a null or other type
	 * gives an empty string.
	 */
	public static String getMessageDescription(Context context, ChatMessage msg) {
		String description = "";
		if (msg.getType() != null) {
			switch (msg.getType()) {
			case TEXT:
				description = msg.getMsg();
				break;
			case VOICE:
				description = context.getString(R.string.msg_type_voice);
				break;
			case IMAGE:
				description = context.getString(R.string.msg_type_image);
				break;
			}
		}
		return description;
	}
}
