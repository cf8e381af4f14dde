/*
 * Static access to one private preferences file. Each call gets the file through App.getInstance,
 * so the helper only works once App.onCreate has run.
 */
package com.bm.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bm.app.App;

public class SharedPreferencesHelper {

	private static final String NAME = "letaiji";

	private static SharedPreferences getPreferences() {
		return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 没有保存过时返回 null */
	public static String getString(String key) {
		return getPreferences().getString(key, null);
	}

	public static void saveString(String key, String value) {
		// commit writes to disk synchronously, so each save blocks the calling thread until the
		// write finishes.
		getPreferences().edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key) {
		// A key never saved reads as false here, while getBooleanForTS reads it as true.
		return getPreferences().getBoolean(key, false);
	}

	/** 推送、语音提示等开关, 没有保存过时为开 */
	public static boolean getBooleanForTS(String key) {
		return getPreferences().getBoolean(key, true);
	}

	public static void saveBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static boolean contain(String key) {
		return getPreferences().contains(key);
	}
}
