/*
 * Wraps the default SharedPreferences for the given context behind protected typed getters and
 * savers, so only subclasses use them directly. Each save opens its own editor and commits it, so
 * several saves in a row each write separately rather than as one batch.
 */
package totem.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed reads and writes of the app's default shared preferences; subclasses name the keys.
 */
public class BasePerferencesManager {

	private SharedPreferences preferences;

	public BasePerferencesManager(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	protected void saveBoolean(String key, boolean value) {
		// commit writes synchronously on the calling thread, and its success result is not passed
		// back to the caller.
		preferences.edit().putBoolean(key, value).commit();
	}

	protected boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	protected void saveString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	protected String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	protected void saveLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	protected long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	protected void saveInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	protected int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
}
