/*
 * Models one chat message, both as a row in a local table and as an outgoing JSON payload. The
 * cursor constructor and generateContentValues mirror each other over the Column names, so a row
 * written by one reads back through the other. The fields named with Ofusername are stored under
 * the *_user_id columns. generateJsonStrToSend uses fastjson to carry only the text, media URLs,
 * type code, sender user and send date. Local file paths, state, read flag and ids stay out of the
 * payload.
 */
package com.ss.zcl.util.chat.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Date;

public class ChatMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The database row id. generateContentValues writes it only when hasDbId is true.
	 */
	private long id;

	private String ofusername;// 本地用户ofusername

	/**
	 * The other party in the conversation, kept apart from the sender and recipient fields that
	 * follow.
	 */
	private String friendOfusername;

	private String fromOfusername;

	private String toOfusername;

	/**
	 * Appears only in the JSON payload; no table column stores it.
	 */
	private ChatUser user;

	/**
	 * Stored as epoch milliseconds. generateContentValues dereferences it, so it must be set
	 * before a row is written.
	 */
	private Date time;

	private String msg;

	/**
	 * Defaults to NONE so that getValue works on a freshly built message. State has no default, so
	 * generateContentValues fails on a message whose state was never set.
	 */
	private ChatMessageType type = ChatMessageType.NONE;

	private ChatMessageState state;

	private boolean hasRead;

	private String picUrl;

	private String picNailUrl;

	private String picFilePath;

	private String voiceUrl;

	/**
	 * A value of 0 means "no length" and drops the key from the JSON payload.
	 */
	private long voiceLength;

	private String voiceFilePath;
	/**
	 * Like user, this is sent only in the JSON payload and has no table column.
	 */
	private Date send_date;

	

	public Date getSend_date() {
		return send_date;
	}

	public void setSend_date(Date send_date) {
		this.send_date = send_date;
	}

	/**
	 * These names are shared by the cursor constructor and generateContentValues. Renaming one
	 * without the other breaks the round trip.
	 */
	public static class Column {
		public static final String ID = "id";
		public static final String USER_ID = "user_id";
		public static final String FRIEND_USER_ID = "friend_user_id";
		public static final String FROM_USER_ID = "from_user_id";
		public static final String TO_USER_ID = "to_user_id";
		public static final String TIME = "time";
		public static final String MSG = "msg";
		public static final String TYPE = "type";
		public static final String STATE = "state";
		public static final String HAS_READ = "has_read";
		public static final String PIC_URL = "pic_url";
		public static final String PIC_NAIL_URL = "pic_nail_url";
		public static final String PIC_FILE_PATH = "pic_file_path";
		public static final String VOICE_URL = "voice_url";
		public static final String VOICE_LENGTH = "voice_length";
		public static final String VOICE_FILE_PATH = "voice_file_path";
	}

	public ChatMessage() {
	}

	/**
	 * Reads every Column from the cursor's current row. An unknown state code yields a null state,
	 * and an unknown type code yields NONE.
	 */
	public ChatMessage(Cursor cursor) {
		super();
		this.id = cursor.getLong(cursor.getColumnIndex(Column.ID));
		this.ofusername = cursor
				.getString(cursor.getColumnIndex(Column.USER_ID));
		this.friendOfusername = cursor.getString(cursor
				.getColumnIndex(Column.FRIEND_USER_ID));
		this.fromOfusername = cursor.getString(cursor
				.getColumnIndex(Column.FROM_USER_ID));
		this.toOfusername = cursor.getString(cursor
				.getColumnIndex(Column.TO_USER_ID));
		this.time = new Date(cursor.getLong(cursor.getColumnIndex(Column.TIME)));
		this.msg = cursor.getString(cursor.getColumnIndex(Column.MSG));
		this.type = ChatMessageType.valueOf(cursor.getInt(cursor
				.getColumnIndex(Column.TYPE)));
		this.state = ChatMessageState.valueOf(cursor.getInt(cursor
				.getColumnIndex(Column.STATE)));
		// Only a stored 1 is read as true, matching the 1/0 that generateContentValues writes.
		this.hasRead = cursor.getInt(cursor.getColumnIndex(Column.HAS_READ)) == 1;
		this.picUrl = cursor.getString(cursor.getColumnIndex(Column.PIC_URL));
		this.picNailUrl = cursor.getString(cursor
				.getColumnIndex(Column.PIC_NAIL_URL));
		this.picFilePath = cursor.getString(cursor
				.getColumnIndex(Column.PIC_FILE_PATH));
		this.voiceUrl = cursor.getString(cursor
				.getColumnIndex(Column.VOICE_URL));
		this.voiceLength = cursor.getLong(cursor
				.getColumnIndex(Column.VOICE_LENGTH));
		this.voiceFilePath = cursor.getString(cursor
				.getColumnIndex(Column.VOICE_FILE_PATH));
	}

	@SuppressWarnings("unchecked")
	public String generateJsonStrToSend() {
		JSONObject jObj = new JSONObject();
		jObj.put("msg", msg);
		jObj.put("pic_url", picUrl);
		jObj.put("pic_nail_url", picNailUrl);
		jObj.put("voice_url", voiceUrl);
		// Skipped when the length is zero, so a text message with length 0 carries no voice_length
		// key.
		if (voiceLength != 0)
			jObj.put("voice_length", voiceLength);
		// The type is sent as its int code; for example, IMAGE becomes 3.
		jObj.put("type", type.getValue());
		jObj.put("user", user);
		jObj.put("send_date", send_date);
		
		return jObj.toJSONString();
	}

	/**
	 * With hasDbId false the id column is left out, which suits a row that has no id yet. Both
	 * time and state must be non-null, or this method throws a NullPointerException.
	 */
	public ContentValues generateContentValues(boolean hasDbId) {
		ContentValues cv = new ContentValues();
		if (hasDbId)
			cv.put(Column.ID, id);
		cv.put(Column.USER_ID, ofusername);
		cv.put(Column.FRIEND_USER_ID, friendOfusername);
		cv.put(Column.FROM_USER_ID, fromOfusername);
		cv.put(Column.TO_USER_ID, toOfusername);
		cv.put(Column.TIME, time.getTime());
		cv.put(Column.MSG, msg);
		cv.put(Column.TYPE, type.getValue());
		cv.put(Column.STATE, state.getValue());
		// The boolean is stored as 1 or 0, which is the form the cursor constructor expects.
		cv.put(Column.HAS_READ, hasRead ? 1 : 0);
		cv.put(Column.PIC_URL, picUrl);
		cv.put(Column.PIC_NAIL_URL, picNailUrl);
		cv.put(Column.PIC_FILE_PATH, picFilePath);
		cv.put(Column.VOICE_URL, voiceUrl);
		cv.put(Column.VOICE_LENGTH, voiceLength);
		cv.put(Column.VOICE_FILE_PATH, voiceFilePath);
		return cv;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOfusername() {
		return ofusername;
	}

	public void setOfusername(String ofusername) {
		this.ofusername = ofusername;
	}

	public String getFriendOfusername() {
		return friendOfusername;
	}

	public void setFriendOfusername(String friendOfusername) {
		this.friendOfusername = friendOfusername;
	}

	public String getFromOfusername() {
		return fromOfusername;
	}

	public void setFromOfusername(String fromOfusername) {
		this.fromOfusername = fromOfusername;
	}

	public String getToOfusername() {
		return toOfusername;
	}

	public void setToOfusername(String toOfusername) {
		this.toOfusername = toOfusername;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ChatMessageType getType() {
		return type;
	}

	public void setType(ChatMessageType type) {
		this.type = type;
	}

	public ChatMessageState getState() {
		return state;
	}

	public void setState(ChatMessageState state) {
		this.state = state;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicNailUrl() {
		return picNailUrl;
	}

	public void setPicNailUrl(String picNailUrl) {
		this.picNailUrl = picNailUrl;
	}

	public String getPicFilePath() {
		return picFilePath;
	}

	public void setPicFilePath(String picFilePath) {
		this.picFilePath = picFilePath;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public long getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(long voiceLength) {
		this.voiceLength = voiceLength;
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public void setVoiceFilePath(String voiceFilePath) {
		this.voiceFilePath = voiceFilePath;
	}

	public ChatUser getUser() {
		return user;
	}

	public void setUser(ChatUser user) {
		this.user = user;
	}
}
