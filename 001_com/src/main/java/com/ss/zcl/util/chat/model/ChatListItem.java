/*
 * Holds one row of the chat list: the latest message's content, type, time and state, plus the
 * friend's id, name, nickname, portrait and read flag. The cursor constructor looks up each value
 * by the names in Column, so any query feeding it must return columns with exactly those names.
 * The no-arg constructor and the setters build an item by hand instead. The ofusername field is
 * never read from a cursor and can only be filled through its setter.
 */
package com.ss.zcl.util.chat.model;

import android.database.Cursor;

import java.util.Date;

public class ChatListItem
{
	/**
	 * Column names that the cursor constructor looks up. They are non-final static fields, so
	 * reassigning one changes what every later cursor read expects.
	 */
	public static class Column
	{
		public static String MSG_CONTENT = "msg_content";
		public static String MSG_TYPE = "msg_type";
		public static String MSG_TIME = "msg_time";
		public static String MSG_STATE = "msg_state";
		public static String FRIEND_ID = "friend_id";
		public static String FRIEND_OFUSERNAME = "friend_ofusername";
		public static String FRIEND_NICK = "friend_nick";
		public static String FRIEND_PORTRAIT = "friend_portrait";
		public static String HAS_READ = "has_read";
	}
	
	private String msgContent;
	private ChatMessageType msgType;
	private Date msgTime;
	private ChatMessageState msgState;
	private String friendId;
	private String friendOfusername;
	private String friendNick;
	private String friendPortrait;
	private boolean hasRead;
	
	/**
	 * Not listed in Column and not read by the cursor constructor, so it stays null unless
	 * setOfusername is called.
	 */
	private String ofusername;
	
	/**
	 * The cursor must already sit on a row, and its projection must include every name in Column.
	 */
	public ChatListItem(Cursor cursor)
	{
		super();
		this.msgContent = cursor.getString(cursor.getColumnIndex(Column.MSG_CONTENT));
		// Type and state are stored as int codes. An unknown type code becomes NONE, but an
		// unknown state code becomes null; for example, a stored state of 25 leaves msgState null.
		this.msgType = ChatMessageType.valueOf(cursor.getInt(cursor.getColumnIndex(Column.MSG_TYPE)));
		// The time column holds epoch milliseconds.
		this.msgTime = new Date(cursor.getLong(cursor.getColumnIndex(Column.MSG_TIME)));
		this.msgState = ChatMessageState.valueOf(cursor.getInt(cursor.getColumnIndex(Column.MSG_STATE)));
		this.friendId = cursor.getString(cursor.getColumnIndex(Column.FRIEND_ID));
		this.friendOfusername = cursor.getString(cursor.getColumnIndex(Column.FRIEND_OFUSERNAME));
		this.friendNick = cursor.getString(cursor.getColumnIndex(Column.FRIEND_NICK));
		this.friendPortrait = cursor.getString(cursor.getColumnIndex(Column.FRIEND_PORTRAIT));
		// Only a stored 1 counts as read; 0 or any other value gives false.
		this.hasRead = cursor.getInt(cursor.getColumnIndex(Column.HAS_READ)) == 1;
	}
	
	public ChatListItem()
	{
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public ChatMessageType getMsgType() {
		return msgType;
	}

	public void setMsgType(ChatMessageType msgType) {
		this.msgType = msgType;
	}

	public Date getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	public ChatMessageState getMsgState() {
		return msgState;
	}
	
	public void setMsgState(ChatMessageState msgState)
	{
		this.msgState = msgState;
	}

	public String getFriendOfusername() {
		return friendOfusername;
	}

	public void setFriendOfusername(String friendOfusername) {
		this.friendOfusername = friendOfusername;
	}

	public String getFriendNick() {
		return friendNick;
	}

	public void setFriendNick(String friendNick) {
		this.friendNick = friendNick;
	}

	public String getFriendPortrait() {
		return friendPortrait;
	}

	public void setFriendPortrait(String friendPortrait) {
		this.friendPortrait = friendPortrait;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public String getOfusername() {
		return ofusername;
	}

	public void setOfusername(String ofusername) {
		this.ofusername = ofusername;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
}
