package us.renbenix.advconfigdata.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad configuration's own preferences; AdvConfigManager.init binds it to the application. */
public class AdvPrefUtil {
    private static final String PREF_NAME = "adv_config";
    private static final AdvPrefUtil instance = new AdvPrefUtil();
    private SharedPreferences prefs;

    public static AdvPrefUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
