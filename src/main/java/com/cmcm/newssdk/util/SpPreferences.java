/*
 * Generic key-value access to a second private SharedPreferences file named after the package plus
 * "_sp". One instance is built the first time getInstance loads the holder class, and each put
 * goes through PrefsCommitter.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.storage.PrefsCommitter;

public class SpPreferences {

	private final static String suffix = "_sp";

	private SharedPreferences prefs;

	/**
	 * The holder class is loaded, and the instance built, only on first access, and JVM class
	 * initialisation runs once even across threads.
	 */
	private static final class Holder {
		public static SpPreferences instance = new SpPreferences();
	}

	public static SpPreferences getInstance() {
		return Holder.instance;
	}

	private SpPreferences() {
		prefs = NewsSdk.INSTAMCE.getAppContext().getSharedPreferences(
				NewsSdk.INSTAMCE.getAppContext().getPackageName() + suffix, Context.MODE_PRIVATE);
	}

	public int getInt(String key, int value) {
		return prefs.getInt(key, value);
	}

	public long getLong(String key, long value) {
		return prefs.getLong(key, value);
	}

	public String getString(String key, String value) {
		return prefs.getString(key, value);
	}

	/**
	 * The Boolean default is unboxed for the SharedPreferences call.
	 */
	public boolean getBoolean(String key, Boolean value) {
		return prefs.getBoolean(key, value);
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		PrefsCommitter.commit(editor);
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		PrefsCommitter.commit(editor);
	}

	public void putBoolean(String key, Boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		PrefsCommitter.commit(editor);
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		PrefsCommitter.commit(editor);
	}
}
