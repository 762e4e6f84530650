/*
 * Stores SDK settings (image display, font choice, server scenario and its changed flag) in a
 * private SharedPreferences file named after the package. A lazily created single instance serves
 * all callers, and every setter writes through PrefsCommitter. Typed getters fall back to the
 * given defaults, and the named accessors fix their own defaults.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.storage.PrefsCommitter;

public final class SdkPreferences {

	private static final String showImageKey = "news_item_showimg";
	private static final String selectFontKey = "news_select_font";
	private static final String serverScenarioKey = "news_server_scenario";
	private static final String serverScenarioChangedKey = "news_server_scenario_changed";

	/**
	 * Created on the first getInstance call and reused afterwards; later context arguments are
	 * ignored.
	 */
	private static SdkPreferences instance = null;

	private String prefsName = null;
	private SharedPreferences prefs = null;

	private SdkPreferences(Context ctx) {

		// The file name comes from the passed context's package, while the preferences are opened
		// from NewsSdk.INSTAMCE's app context.
		prefsName = new String(ctx.getPackageName() + "_sdk_preferences");
		prefs = NewsSdk.INSTAMCE.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static SdkPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new SdkPreferences(context.getApplicationContext());
		}
		return instance;
	}

	private SharedPreferences getPrefs() {
		return prefs;
	}

	public int getInt(String key, int value) {
		return getPrefs().getInt(key, value);
	}

	public long getLong(String key, long value) {
		return getPrefs().getLong(key, value);
	}

	public String getString(String key, String value) {
		return getPrefs().getString(key, value);
	}

	public void setSelectFont(int selectFont) {
		setInt(selectFontKey, selectFont);
	}

	public void setServerScenario(String serverScenario) {
		setString(serverScenarioKey, serverScenario);
	}

	public void setLong(String key, Long value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong(key, value);
		PrefsCommitter.commit(editor);
	}

	public void setShowImage(boolean showImage) {
		setBoolean(showImageKey, showImage);
	}

	public boolean isShowImage() {
		return getBoolean(showImageKey, true);
	}

	public boolean getBoolean(String key, boolean value) {
		return getPrefs().getBoolean(key, value);
	}

	public int getSelectFont() {
		// Font index 2 is returned until a font has been stored.
		return getInt(selectFontKey, 2);
	}

	public void setInt(String key, int value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt(key, value);
		PrefsCommitter.commit(editor);
	}

	public void setString(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		PrefsCommitter.commit(editor);
	}

	public void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		PrefsCommitter.commit(editor);
	}

	public void setServerScenarioChanged(boolean changed) {
		setBoolean(serverScenarioChangedKey, changed);
	}

	public String getServerScenario() {
		return getString(SdkPreferences.serverScenarioKey, "");
	}

	public boolean isServerScenarioChanged() {
		return getBoolean(serverScenarioChangedKey, false);
	}

}
