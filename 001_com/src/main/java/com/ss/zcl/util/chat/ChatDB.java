package com.ss.zcl.util.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ss.zcl.App;
import com.ss.zcl.util.chat.model.ChatListItem;
import com.ss.zcl.util.chat.model.ChatMessage;
import com.ss.zcl.util.chat.model.ChatMessageState;
import com.ss.zcl.util.chat.model.ChatUser;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

/**
 * im相关数据库操作
 * 
 */
public class ChatDB {

    private final String DB_NAME = "chat.db";
	private final String TABLE_USER = "user";
	private final String TABLE_MESSAGE = "message";
	private final DBHelper dbHelper;
	private final SQLiteDatabase db;

	/**
	 * Message rows are keyed by an autoincrement id. User rows are unique on ofusername, so
	 * inserting a second row for the same ofusername fails and insert returns -1.
	 */
	private class DBHelper extends SQLiteOpenHelper {

        // 创建消息表
		private final String SQL_CREATE_TABLE_MESSAGE = "CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE + " ("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id" + " TEXT," // 当前登录的帐号oFusername
                + "friend_user_id" + " TEXT," // 好友账号oFusername
                + "from_user_id" + " TEXT," // 发送信息的帐号oFusername
                + "to_user_id" + " TEXT," // 接收信息的帐号oFusername
                + "time" + " INTEGER,"
                + "msg" + " TEXT,"
                + "type" + " INTEGER,"
                + "state" + " INTEGER,"
                + "has_read" + " INTEGER,"
                + "pic_url" + " TEXT," // 图片地址
                + "pic_nail_url" + " TEXT," // 图片缩略图地址
                + "pic_file_path" + " TEXT," // 图片本地存储路径
                + "voice_url" + " TEXT," // 语音文件地址
                + "voice_length" + " TEXT," // 语音文件时间
                + "voice_file_path" + " TEXT" // 语音文件本地存储路径
                + ")";
		// 创建用户表
		private final String SQL_CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS " + TABLE_USER + " ("
                + "id" + " TEXT,"
                + "ofusername" + " TEXT UNIQUE,"
                + "nick" + " TEXT,"
                + "portrait" + " TEXT,"
                + "riches_grade" + " TEXT,"
                + "title" + " TEXT"
                + ")";

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTableIfNotExists(db);
		}
		
		private void createTableIfNotExists(SQLiteDatabase db) {
			db.execSQL(SQL_CREATE_TABLE_MESSAGE);
            db.execSQL(SQL_CREATE_TABLE_USER);	
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops both tables, whatever oldVersion is, so all stored messages
			// and users are lost.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
			createTableIfNotExists(db);
		}

	}

    private ChatDB() {
        // Raising this version number triggers onUpgrade, which wipes the chat history.
        dbHelper = new DBHelper(App.getCurrentApp(), DB_NAME, null, 7);
        db = dbHelper.getWritableDatabase();
        // Messages left in the sending state when the database opens are marked as failed. Because
        // the instance is cached, this runs once per process.
        setSendingMessageToFailed(); // 更新正在发送中的消息为发送失败
    }

    private static ChatDB instance;

    public static ChatDB getInstance() {
        // The instance is created on first call, and later calls reuse the same open database.
        if (instance == null) {
            instance = new ChatDB();
        }
        return instance;
    }

    /**
     * 设置所有正在发送的消息为发送失败
     */
    private void setSendingMessageToFailed() {
        ContentValues cv = new ContentValues();
        cv.put("state", ChatMessageState.SEND_FAILED.getValue());
        // State is stored as an integer, and its string form is bound here.
        db.update(TABLE_MESSAGE, cv, "state = ?", new String[] { ChatMessageState.SEND_ING.getValue() + "" });
    }

	public long saveUser(ChatUser user) {
		// Returns the new row id, or -1 if a row with this ofusername already exists.
		long flag = db.insert(TABLE_USER, null, user.generateContentValues());
		LogUtil.d(this, "save user:" + user);
		LogUtil.d(this, "save user result:" + flag);
		return flag;
	}
	
	public int deleteUser(String ofusername) {
		int flag = db.delete(TABLE_USER, "ofusername = ?", new String[] { ofusername });
		LogUtil.d(this, "delete user:" + ofusername);
		LogUtil.d(this, "delete user result:" + flag);
		return flag;
	}
	
	public ChatUser getUser(String ofusername) {
		Cursor cursor = db.query(TABLE_USER, null, "ofusername = ?", new String[] { ofusername }, null, null, null);
		ChatUser user = null;
		// Returns null when no row matches.
		if(cursor.moveToFirst()) {
			user = new ChatUser(cursor);
		}
		cursor.close();
		return user;
	}
	
	public List<ChatUser> allUsers() {
		List<ChatUser> users = new ArrayList<ChatUser>();
		Cursor cursor = db.query(TABLE_USER, null, null, null, null, null, null);
		// On an empty result isAfterLast is already true, so the loop body never runs.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			users.add(new ChatUser(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}
	
	public int updateUser(ChatUser user) {
		int flag = db.update(TABLE_USER, user.generateContentValues(), "ofusername = ?", new String[] { user.getOfusername() });
		LogUtil.d(this, "update user:" + user);
		LogUtil.d(this, "update user result:" + flag);
		return flag;
	}
	
	public synchronized void saveOrUpdateUser(ChatUser user) {
		// The count check and the following update or insert run in one transaction, so both see
		// the same table state.
		db.beginTransaction();
		Cursor c = db.rawQuery("select count(*) from " + TABLE_USER + " where ofusername = ?", new String[] { user.getOfusername() });
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		if(count > 0) {
			db.update(TABLE_USER, user.generateContentValues(), "ofusername = ?", new String[] { user.getOfusername() });
		}else {
			db.insert(TABLE_USER, null, user.generateContentValues());
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	public void saveOrUpdateUsers(List<ChatUser> users) {
		LogUtil.d("saveOrUpdateUsers: size = " + (users == null ? 0 : users.size()));
		// A null or empty list returns before any transaction is opened.
		if(users == null || users.size() == 0) {
			return;
		}
		
		// All users are written under a single commit rather than one commit per user.
		db.beginTransaction();
		for(ChatUser user : users) {
			Cursor c = db.rawQuery("select count(*) from " + TABLE_USER + " where ofusername = ?", new String[] { user.getOfusername() });
			c.moveToFirst();
			int count = c.getInt(0);
			c.close();
			if(count > 0) {
				db.update(TABLE_USER, user.generateContentValues(), "ofusername = ?", new String[] { user.getOfusername() });
			}else {
				db.insert(TABLE_USER, null, user.generateContentValues());
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

    public int updateMessage(ChatMessage msg) {
        // Matches by row id, so msg must already carry the id that saveMessage assigned.
        int flag = db.update(TABLE_MESSAGE, msg.generateContentValues(false),
                "id = ?", new String[] { msg.getId() + "" });
        return flag;
    }

	/**
	 * 删除用户表中一切数据
	 * @return
	 */
	public int clearUsers() {
		int flag = db.delete(TABLE_USER, null, null);
		LogUtil.d(this, "clearUsers result:" + flag);
		return flag;
	}
	
	/**
	 * 删除消息表中一切数据
	 * @return
	 */
	public int clearMessages() {
		int flag = db.delete(TABLE_MESSAGE, null, null);
		LogUtil.d(this, "clearMessages result:" + flag);
		return flag;
	}
	
    /**
     * 保存消息
     * @param msg
     */
    public synchronized long saveMessage(ChatMessage msg) {
        long flag = db.insert(TABLE_MESSAGE, null, msg.generateContentValues(false));
        // On success the generated row id is written back to msg, so updateMessage and
        // deleteMessage can later address this row. On failure the id is left unchanged.
        if(flag != -1) {
            msg.setId(flag);
        }
        return flag;
    }
    
    public int deleteMessage(long _id) {
        int flag = db.delete(TABLE_MESSAGE, "id = ?", new String[] { _id + "" });
        LogUtil.d(this, "delete message:" + _id);
        LogUtil.d(this, "delete message result:" + flag);
        return flag;
    }
	
	public List<ChatMessage> allMessages() {
		List<ChatMessage> msgs = new ArrayList<ChatMessage>();
		Cursor cursor = db.query(TABLE_MESSAGE, null, null, null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			msgs.add(new ChatMessage(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return msgs;
	}
	
	public List<ChatMessage> allMessages(String ofusername, String friendOfusername) {
		List<ChatMessage> msgs = new ArrayList<ChatMessage>();
		// Since id autoincrements, this returns the newest messages first.
		Cursor cursor = db.query(TABLE_MESSAGE, null, "user_id = ? and friend_user_id = ?", new String[] { ofusername, friendOfusername }, null, null, "id desc");
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			msgs.add(new ChatMessage(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return msgs;
	}

	/**
	 * 删除和好友的聊天记录
	 * @param ofusername
	 * @param friend_fousername
	 */
	public int deleteChat(String ofusername, String friend_fousername) {
		int flag = db.delete(TABLE_MESSAGE,
			"user_id = ? and friend_user_id = ?",
			new String[] { ofusername, friend_fousername });

		LogUtil.d("deleteChat flag:" + flag);
		return flag;
	}
	
	public int getMessageCount(String ofusername, String friendOfusername) {
		Cursor c = db.rawQuery("select count(*) from " + TABLE_MESSAGE + " where user_id = ? and friend_user_id = ?", new String[] { ofusername, friendOfusername });
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}
	
	public List<ChatMessage> getMessages(String ofusername, String friendOfusername, int offset, int pageSize) {
		List<ChatMessage> msgs = new ArrayList<ChatMessage>();
		// The limit is "offset,pageSize" counted from the newest message. For example, offset 20
		// and pageSize 10 return the 21st to 30th newest messages.
		Cursor cursor = db.query(TABLE_MESSAGE, null, "user_id = ? and friend_user_id = ?", new String[] { ofusername, friendOfusername }, null, null, "id desc", offset + "," + pageSize);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			msgs.add(new ChatMessage(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return msgs;
	}

	/**
	 * 获取和好友的未读消息个数
	 * @param ofusername
	 * @param friendOfusername
	 * @return
	 */
    public int getMsgUnreadCount(String ofusername, String friendOfusername) {
        int count = 0;

		// Null or empty names return 0 without querying.
		if (TextUtils.isEmpty(ofusername) || TextUtils.isEmpty(friendOfusername)) {
			return count;
		}

        Cursor c = db.rawQuery(
			"select count(*) from " + TABLE_MESSAGE
				+ " where user_id = ? "
				+ "and friend_user_id = ? "
				+ "and has_read = ?",
			new String[] { ofusername, friendOfusername, "0" });
        if(c.moveToFirst()) {
            count = c.getInt(0);
        }
        c.close();
        return count;
	}

	/**
	 * 获取所有好友未读消息总数
	 * @param ofusername
	 * @return
	 */
	public int getMsgUnreadCount(String ofusername) {
		int count = 0;

		if (TextUtils.isEmpty(ofusername)) {
			return count;
		}

		Cursor c = db.rawQuery("select count(*) from " + TABLE_MESSAGE
				+ " where user_id = ? "
				+ "and has_read = ?",
				new String[]{ofusername, "0"});

		if (c.moveToFirst()) {
			count = c.getInt(0);
		}
		c.close();

		return count;
	}
    
    /**
     * Marks every message in the conversation as read and returns the number of rows changed.
     */
    public int setMsgToRead(String ofusername, String friendOfusername) {
	    ContentValues cv = new ContentValues();
	    cv.put("has_read", 1);
	    int flag = db.update(TABLE_MESSAGE, cv, "user_id = ? and friend_user_id = ?", new String[] { ofusername, friendOfusername });
	    return flag;
    }

	public List<ChatListItem> getChatListItems(String ofusername) {
		List<ChatListItem> msgs = new ArrayList<ChatListItem>();
		//获取聊天对方的信息
		if(ofusername != null){
			// The join keeps only conversations whose friend has a row in the user table. Grouping
			// gives one row per friend.
			String sql = "select m.msg"
					+ " as " + ChatListItem.Column.MSG_CONTENT
					+ ", m.type"
					+ " as " + ChatListItem.Column.MSG_TYPE
					+ ", m.time"
					+ " as " + ChatListItem.Column.MSG_TIME
					+ ", m.state"
					+ " as " + ChatListItem.Column.MSG_STATE
					+ ", m.has_read"
					+ " as " + ChatListItem.Column.HAS_READ
					+ ", u.ofusername"
					+ " as " + ChatListItem.Column.FRIEND_OFUSERNAME
					+ ",u.id"
					+ " as " + ChatListItem.Column.FRIEND_ID
					+ ",u.nick"
					+ " as " + ChatListItem.Column.FRIEND_NICK
					+ ",u.portrait"
					+ " as " + ChatListItem.Column.FRIEND_PORTRAIT
					+ " from " + TABLE_MESSAGE + " as m, " + TABLE_USER + " as u where m.user_id = ? and m.friend_user_id = u.ofusername"
					+ " group by m.friend_user_id order by m.id desc";
		LogUtil.d("sql:" + sql);
		Cursor cursor = db.rawQuery(sql, new String[]{ ofusername });
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			ChatListItem item = new ChatListItem(cursor);
			// The account name is not among the selected columns, so it is set from the argument.
			item.setOfusername(ofusername);
			msgs.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		}

		return msgs;
	}

	/**
	 * This returns the shared handle that every ChatDB method uses.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}

}
