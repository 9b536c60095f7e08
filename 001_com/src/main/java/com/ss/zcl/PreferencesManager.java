/*
 * Typed getters and setters for the app's persisted settings, each bound to a fixed key and
 * delegating to the save/get methods of BasePerferencesManager. One shared instance is created
 * lazily from the application context. Every getter takes the default to return when its key has
 * never been saved. Constants.logout clears the user account, luck-coin date and message load time
 * through this class.
 */
package com.ss.zcl;

import android.content.Context;

import totem.util.BasePerferencesManager;

public class PreferencesManager extends BasePerferencesManager {
	private static PreferencesManager instance;

	/**
	 * Created on first call and reused afterwards. The application context is stored so that
	 * passing an Activity does not keep it alive.
	 */
	public static PreferencesManager getInstance(Context context) {
		if (instance == null) {
			instance = new PreferencesManager(context.getApplicationContext());
		}
		return instance;
	}

	private PreferencesManager(Context context) {
		super(context);
	}

	/**
	 * Key strings under which each value is stored. Renaming one makes values saved under the old
	 * key unreadable.
	 */
	private static final String HAS_BIND_CONTACTS = "HAS_BIND_CONTACTS";
	private static final String LAST_LOGINED_ACCOUNT = "LAST_LOGINED_ACCOUNT";

	private static final String USER_ACCOUNT = "USER_ACCOUNT";

	private static final String SHAKE_SONGS = "SHAKE_SONGS";
	private static final String HAS_SHOWN_GUID = "HAS_SHOWN_GUID";// 已经显示过引导页了
	private static final String HAS_SET_DOWNLOAD_NUMBER = "HAS_SET_DOWNLOAD_NUMBER"; // 已经设置了下载的歌曲数量了
    private static final String MSG_LOAD_TIME = "MSG_LOAD_TIME"; // 消息最近加载时间
    private static final String LUCK_COIN_RECEIVED_LAST_TIME = "LUCK_COIN_RECEIVED_LAST_TIME"; // 福币最近领取日期

	/**
	 * The stored key string is FIRST_TIME_RUN even though the constant is HAS_RUN_RECORD, so
	 * changing the string loses existing records.
	 */
	private static final String HAS_RUN_RECORD = "FIRST_TIME_RUN"; // 记录是否已经运行过，true代表已经运行过
	private static final String PUSH_SHOW_NOTIFICATION = "PUSH_SHOW_NOTIFICATION"; // 收到推送消息时，是否显示通知
	private static final String LAST_APP_OPEN_TIME = "LAST_APP_OPEN_TIME"; // 上一次打开应用的时间
	private static final String APP_OPEN_COUNTS = "APP_OPEN_COUNTS"; // 应用打开计数
    private static final String HAS_REGISTERED_ON_THIS_DEVICE = "HAS_REGISTERED_ON_THIS_DEVICE"; // 判断此设备是否已经注册用户

	/**
	 * The argument is stored under HAS_BIND_CONTACTS despite its parameter name.
	 */
	public void setHasBindContacts(boolean hasLogin) {
		saveBoolean(HAS_BIND_CONTACTS, hasLogin);
	}

	public boolean isHasBindContacts(boolean defValue) {
		return getBoolean(HAS_BIND_CONTACTS, defValue);
	}

	public void setLastLoginedAccount(String account) {
		saveString(LAST_LOGINED_ACCOUNT, account);
	}

	public String getLastLoginedAccount(String defValue) {
		return getString(LAST_LOGINED_ACCOUNT, defValue);
	}

	/**
	 * Constants.logout passes null here to clear the account, and initUserInfo reads it back with
	 * a null default.
	 */
	public void setUserAccount(String userAccount) {
		saveString(USER_ACCOUNT, userAccount);
	}

	public String getUserAccount(String defValue) {
		return getString(USER_ACCOUNT, defValue);
	}

	public void setShakeSongs(boolean shakeSongs) {
		saveBoolean(SHAKE_SONGS, shakeSongs);
	}

	public boolean getShakeSongs(boolean defValue) {
		return getBoolean(SHAKE_SONGS, defValue);
	}

	public void setHasShownGuid(boolean hasShownGuid) {
		saveBoolean(HAS_SHOWN_GUID, hasShownGuid);
	}

	public boolean getHasShownGuid(boolean defValue) {
		return getBoolean(HAS_SHOWN_GUID, defValue);
	}

	public void setHasSetDownloadNumber(boolean hasSetDownloadNumber) {
		saveBoolean(HAS_SET_DOWNLOAD_NUMBER, hasSetDownloadNumber);
	}

	public boolean getHasSetDownloadNumber(boolean defValue) {
		return getBoolean(HAS_SET_DOWNLOAD_NUMBER, defValue);
	}

	/**
	 * Constants.logout resets this to 0.
	 */
	public void setMsgLoadTime(long msgLoadTime) {
		saveLong(MSG_LOAD_TIME, msgLoadTime);
	}

	public long getMsgLoadTime(long defValue) {
		return getLong(MSG_LOAD_TIME, defValue);
	}

    /**
     * Kept as a string rather than a long, and reset to null on logout.
     */
    public void setLuckCoinReceivedLastTime(String time) {
        saveString(LUCK_COIN_RECEIVED_LAST_TIME, time);
    }

    public String getLuckCoinReceivedLastTime(String defValue) {
        return getString(LUCK_COIN_RECEIVED_LAST_TIME, defValue);
    }

	public void setHasRunRecord(boolean fisrtTimeRun) {
		saveBoolean(HAS_RUN_RECORD, fisrtTimeRun);
	}

	public boolean getHasRunRecord(boolean defValue) {
		return getBoolean(HAS_RUN_RECORD, defValue);
	}

	public void setPushShowNotification(boolean pushShowNotification) {
		saveBoolean(PUSH_SHOW_NOTIFICATION, pushShowNotification);
	}

	public boolean getPushShowNotification(boolean defValue) {
		return getBoolean(PUSH_SHOW_NOTIFICATION, defValue);
	}

	public void setLastAppOpenTime(long time) {
		saveLong(LAST_APP_OPEN_TIME, time);
	}

	public long getLastAppOpenTime(long defValue) {
		return getLong(LAST_APP_OPEN_TIME, defValue);
	}

	/**
	 * Only stores the number given. Any increment must be done by the caller with
	 * getAppOpenCounts.
	 */
	public void setAppOpenCounts(int counts) {
		saveInt(APP_OPEN_COUNTS, counts);
	}

	public int getAppOpenCounts(int defValue) {
		return getInt(APP_OPEN_COUNTS, defValue);
	}

    public void setHasRegisteredOnThisDevice(boolean value) {
        saveBoolean(HAS_REGISTERED_ON_THIS_DEVICE, value);
    }

    public boolean getHasRegisteredOnThisDevice(boolean defValue) {
        return getBoolean(HAS_REGISTERED_ON_THIS_DEVICE, defValue);
    }

}
